/*
 * Shows a fixed menu of location categories and opens LocationList for the chosen one. prepareList
 * builds two parallel lists, display labels and category keys, and hands them to
 * ListViewSimpleLocation. The click listener passes both the label and the key of the clicked
 * position as the extras "ItemName" and "ItemValue". The toolbar's Up button simply finishes the
 * activity.
 */
package com.example.TestSplash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class Location extends AppCompatActivity {
    private ListView listView;
    private ArrayList<String> listItem,listID;

    private ListViewSimpleLocation mAdapter;
    private ProgressDialog progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//Enable Up button

        getSupportActionBar().setTitle("");
        myToolbar.setSubtitle("");

        // The list view must be found before prepareList runs, because prepareList sets its
        // adapter and click listener.
        listView = (ListView) this.findViewById(R.id.list);
        prepareList();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes this activity and returns to whatever started it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    public void prepareList(){
        listItem = new ArrayList<String>();
        listID = new ArrayList<String>();
        // The order of the labels defines the row positions used by the click listener.
        listItem.add("دانشکده ها");
        listItem.add("غذاخوری ها");
        listItem.add("خوابگاه ها");
        listItem.add("اماکن ورزشی");
        listItem.add("درب ها");
        listItem.add("سایر");

        // Keys in the same order as the labels: the n-th key belongs to the n-th label, and
        // LocationList sends it to the server as LocationType.
        listID.add("college");
        listID.add("self");
        listID.add("dorm");
        listID.add("sport");
        listID.add("door");
        listID.add("other");

        mAdapter = new ListViewSimpleLocation(Location.this, listItem,listID);
        listView.setAdapter(mAdapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // LocationList uses ItemName for its title and ItemValue for its request.
                Intent intent = new Intent(Location.this, LocationList.class);
                intent.putExtra("ItemName",mAdapter.getItem(position));
                intent.putExtra("ItemValue",mAdapter.getID(position));
                startActivity(intent);

            }
        });
    }

}
