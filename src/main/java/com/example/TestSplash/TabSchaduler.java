/*
 * Weekly schedule screen: a ViewPager of seven FragmentSchedule pages with matching tabs, opened
 * on today's page. Pages are added in reverse key order, so page index i holds day key 6 − i, and
 * the switch turns the Calendar weekday into that index. The toolbar's up button just finishes the
 * activity.
 */
package com.example.TestSplash;

import adapter.ViewPagerAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Calendar;

public class TabSchaduler extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide animation applied as this activity opens.
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);

        setContentView(R.layout.activity_tab_schaduler);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow; its press is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


        // The order of these addFragment calls sets the page index, so keys run from "6" on the
        // first page down to "0" on the last.
        adapter.addFragment(FragmentSchedule.newInstance("6"), "جمعه");
        adapter.addFragment(FragmentSchedule.newInstance("5"), "پنج شنبه");
        adapter.addFragment(FragmentSchedule.newInstance("4"), "چهارشنبه");
        adapter.addFragment(FragmentSchedule.newInstance("3"), "سه شنبه");
        adapter.addFragment(FragmentSchedule.newInstance("2"), "دوشنبه");
        adapter.addFragment(FragmentSchedule.newInstance("1"), "یک شنبه");
        adapter.addFragment(FragmentSchedule.newInstance("0"), "شنبه");

        viewPager.setAdapter(adapter);
        // A limit of 6 keeps all seven pages alive once created, so swiping between days does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(6);

        Calendar calendar = Calendar.getInstance();
        // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, using the device's default
        // time zone.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        General.LogE("*********DAY_OF_WEEK", String.valueOf(Calendar.DAY_OF_WEEK));


        General.LogE("*********DAY_OF_WEEK", String.valueOf(Calendar.SUNDAY));
        General.LogE("*********DAY_OF_WEEK", String.valueOf(Calendar.MONDAY));
        General.LogE("*********DAY_OF_WEEK", String.valueOf(Calendar.TUESDAY));
        General.LogE("*********DAY_OF_WEEK", String.valueOf(Calendar.WEDNESDAY));
        General.LogE("*********DAY_OF_WEEK", String.valueOf(Calendar.THURSDAY));
        General.LogE("*********DAY_OF_WEEK", String.valueOf(Calendar.FRIDAY));

        // pages run from Friday (0) to Saturday (6)
        int dayOfWeekInViewPager = 6;
        // For example, Tuesday gives index 3, the page built with key "3"; Saturday keeps 6, the
        // page with key "0".
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayOfWeekInViewPager = 5;
                break;
            case Calendar.MONDAY:
                dayOfWeekInViewPager = 4;
                break;
            case Calendar.TUESDAY:
                dayOfWeekInViewPager = 3;
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekInViewPager = 2;
                break;
            case Calendar.THURSDAY:
                dayOfWeekInViewPager = 1;
                break;
            case Calendar.FRIDAY:
                dayOfWeekInViewPager = 0;
                break;
            case Calendar.SATURDAY:
                dayOfWeekInViewPager = 6;
                break;

        }
        viewPager.setCurrentItem(dayOfWeekInViewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab titles come from the names given to addFragment.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        if (item.getItemId() == android.R.id.home) {
            // The up press closes this screen instead of going to a parent activity.
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

}
