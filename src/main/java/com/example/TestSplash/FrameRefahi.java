/*
 * Menu screen showing a grid of six labelled icons, built from two parallel lists. Tapping the
 * first tile opens Micropayment and the second opens FinancialLog; the other four only show a
 * toast. Leaving through Back or through the exit menu item goes through the same yes/no
 * confirmation dialog.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

public class FrameRefahi extends Activity {
    private GridView gridView;
    private GridviewAdapter mAdapter;
    private ArrayList<String> listSystem;
    private ArrayList<Integer> listFlag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainframe);
        // prepareList has to run first, since the adapter keeps the two lists it is given and
        // reads them on every draw.
        prepareList();
        mAdapter = new GridviewAdapter(this,listSystem,listFlag);
        gridView = (GridView)findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Branches go by grid position, so they follow the order of listSystem; reordering
                // prepareList without changing these branches sends taps to the wrong screen.
                if(position==0){
                    Intent myIntent = new Intent(FrameRefahi.this, Micropayment.class);
                    FrameRefahi.this.startActivity(myIntent);
                }else if(position==1){
                    Intent myIntent = new Intent(FrameRefahi.this, FinancialLog.class);
                    FrameRefahi.this.startActivity(myIntent);
                }else if(position==2) {
                    // Positions 2 to 5 all show the same fixed toast and open nothing.
                    Toast.makeText(FrameRefahi.this, "این بخش در حال آماده سازی است", Toast.LENGTH_SHORT).show();
                }else if(position==3) {
                    Toast.makeText(FrameRefahi.this, "این بخش در حال آماده سازی است", Toast.LENGTH_SHORT).show();
                }else if(position==4) {
                    Toast.makeText(FrameRefahi.this, "این بخش در حال آماده سازی است", Toast.LENGTH_SHORT).show();
                }else if(position==5) {
                    Toast.makeText(FrameRefahi.this, "این بخش در حال آماده سازی است", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menumainframe, menu);
        return true;
    }
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if(item.getItemId()==R.id.itemexit2){
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage("آیا مایلید خارج شوید؟");
            // Not cancelable, so the dialog closes only through its buttons; the negative button
            // has no listener and just dismisses it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton("بله",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            dialogBuilder.setNegativeButton("خیر", null);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour: the activity finishes only after the positive
        // button, so pressing Back alone never closes it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("آیا مایلید خارج شوید؟");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("بله",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        dialogBuilder.setNegativeButton("خیر", null);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }
    /**
     * The lists are parallel by index: label i in listSystem goes with drawable i in listFlag. The
     * adapter reads both at the same position, so the lists must stay the same length and order.
     */
    public void prepareList() {
        listSystem = new ArrayList<String>();
        listSystem.add("گردش حساب");
        listSystem.add("کارنامه مالی");
        listSystem.add("قوانین تغذیه");
        listSystem.add("رزرو غذا");
        listSystem.add("بازخرید غذا");
        listSystem.add("برنامه غذایی");
        listFlag = new ArrayList<Integer>();
        listFlag.add(R.drawable.gardesh);
        listFlag.add(R.drawable.karnamemali);
        listFlag.add(R.drawable.ghavanin);
        listFlag.add(R.drawable.reserve);
        listFlag.add(R.drawable.bazkharid);
        listFlag.add(R.drawable.barnamefood);
    }
}
