/*
 * Hosts the library section behind a bottom navigation bar, showing one fragment at a time in
 * main_container. The listener maps the search, reserve and loan menu items to new instances of
 * their fragments and replaces the container's contents with the chosen one. onCreate installs the
 * listener and, on first creation only, puts the search fragment in place.
 */
package library;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.example.TestSplash.R;

public class LibraryNavBottom extends AppCompatActivity {


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each tap builds a fresh fragment, so a tab does not keep the state it had before the
            // user left it.
            Fragment fragment = null;
            switch (item.getItemId()) {

                case R.id.navigation_search:

                    fragment = LibraryFragmentSearch.newInstance();
                    break;

                case R.id.navigation_reserve:

                    fragment = LibraryFragmentReserve.newInstance();
                    break;

                case R.id.navigation_loan:

                    fragment = LibraryFragmentLoan.newInstance();
                    break;
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment the container held before adding the new one.
            fragmentTransaction.replace(R.id.main_container, fragment);
            fragmentTransaction.commit();
            // Returning true shows the tapped item as the selected one in the bar.
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_nav_bottom);



        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);

        // The listener is a field, so it exists before onCreate attaches it here.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        // The search tab comes first; a fragment the framework restored stays with its tab.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_container, LibraryFragmentSearch.newInstance());
            fragmentTransaction.commit();
        }
    }





}
