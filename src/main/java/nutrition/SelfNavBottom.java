/*
 * Hosts the reserve screens behind a bottom navigation bar. Each of the three items swaps a newly
 * created fragment into main_container, so the previous tab's fragment and its state are dropped
 * when another item is chosen. On a fresh start the reserve fragment is put in place directly,
 * without going through the listener, to match the first tab.
 */
package nutrition;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.example.TestSplash.R;

public class SelfNavBottom extends AppCompatActivity {


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment = null;
            switch (item.getItemId()) {

                case R.id.navigation_calendar:

                    fragment = FragmentReserve.newInstance();
                    break;

                case R.id.navigation_list_reserve:

                    fragment = FragmentListReserve.newInstance();
                    break;

                case R.id.navigation_redeem:

                    fragment = FragmentRedeemReserveList.newInstance();
                    break;
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment is already in the container, so only one tab's
            // fragment exists at a time. The transaction is not added to the back stack, so back
            // leaves the activity and does not step through earlier tabs.
            fragmentTransaction.replace(R.id.main_container, fragment);
            fragmentTransaction.commit();
            // Returning true lets the bar mark the tapped item as selected.
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_nav_bottom);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);

        // The listener only reacts to later taps, so the starting fragment has to be placed
        // separately below.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The reserve tab comes first; a fragment the framework restored stays with its tab.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_container, FragmentReserve.newInstance());
            fragmentTransaction.commit();
        }
    }

}
