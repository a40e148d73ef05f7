/*
 * Shows search results in two swipeable tabs, one fragment for books and one for theses. Each
 * fragment gets the intent's extras as its arguments, so both run from the same search input. The
 * ViewPagerAdapter keeps the fragments in the order they are added, and the TabLayout takes its
 * labels from the adapter's page titles.
 */
package library;

import adapter.ViewPagerAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.example.TestSplash.R;

public class LibraryTabSearchReasult extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_tab_search_reasult);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar shows only the up arrow, with title and subtitle blanked.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setSubtitle("");

        LibraryFrgmentSearchResultBook fragmentBook = new LibraryFrgmentSearchResultBook();
        fragmentBook.setArguments(getIntent().getExtras());
        LibraryFrgmentSearchResultThesis fragmentThesis = new LibraryFrgmentSearchResultThesis();
        fragmentThesis.setArguments(getIntent().getExtras());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Added order fixes the tab order: the book results come first, at position 0.
        adapter.addFragment(fragmentBook, "کتاب");
        adapter.addFragment(fragmentThesis, "پایان نامه");
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // This comes after setAdapter, so the tabs are built from the adapter's two page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen and returns to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

}
