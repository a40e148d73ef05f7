/*
 * Shows a grid of eight student-portal sections and opens the activity for the tapped one.
 * onCreate calls prepareList to fill two parallel lists of labels and drawable ids, hands both to
 * GridviewAdapter, and maps each grid position to an activity class in the same order as the
 * labels. Leaving through the menu's exit item or the back key goes through the same confirm
 * dialog before finish.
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

import java.util.ArrayList;

public class mainframe extends Activity {
    /**
     * Labels by grid position; index i pairs with listFlag at index i, so both lists must keep the
     * same length and order.
     */
    private ArrayList<String> listSystem;
    /**
     * Drawable resource ids, one for each label in listSystem at the same index.
     */
    private ArrayList<Integer> listFlag;
    private GridView gridView;
    private GridviewAdapter mAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainframe);
        // Must run before the adapter is built, since it creates the lists the adapter receives;
        // without it both would still be null.
        prepareList();
        mAdapter = new GridviewAdapter(this, listSystem,listFlag);
        gridView = (GridView)findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position order matches prepareList, so position 0 opens the screen for the first
                // label and 7 for the last; any other position starts nothing.
                if(position == 0)
                {
                    Intent intent=new Intent(mainframe.this,StudentInfo.class);
                    startActivity(intent);
                }
                else if(position == 1)
                {
                    Intent intent=new Intent(mainframe.this,PresentedLesson3.class);
                    startActivity(intent);
                }
                else if(position == 2)
                {
                    Intent intent=new Intent(mainframe.this,PermitLesson.class);
                    startActivity(intent);
                }
                else if(position == 3)
                {
                    Intent intent=new Intent(mainframe.this,TabSelectUnitNew.class);
                    startActivity(intent);
                }
                else if(position == 4)
                {
                    Intent intent=new Intent(mainframe.this,TabSelectUnitDropNew.class);
                    startActivity(intent);
                }
                else if(position == 5)
                {
                    Intent intent=new Intent(mainframe.this,StuClassProgram.class);
                    startActivity(intent);
                }else if(position == 6)
                {
                    Intent intent=new Intent(mainframe.this,StuExam.class);
                    startActivity(intent);
                }else if(position == 7)
                {
                    Intent intent=new Intent(mainframe.this,StuGrade.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menumainframe, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if(item.getItemId()==R.id.itemexit2){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("آیا مایلید خارج شوید؟");
            builder.setCancelable(false);
            builder.setPositiveButton("بله",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }

            });
            builder.setNegativeButton("خیر",null);
            builder.create().show();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("آیا مایلید خارج شوید؟");
        // Not cancelable, so tapping outside does not close it; the negative button's null
        // listener only dismisses the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("بله",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }

        });
        builder.setNegativeButton("خیر",null);
        builder.create().show();
    }

    /**
     * Builds both lists anew on each call, replacing any earlier ones.
     */
    public void prepareList() {
        listSystem = new ArrayList<>();
        listSystem.add("مشخصات دانشجو");
        listSystem.add("دروس ارائه شده");
        listSystem.add("دروس مجاز");
        listSystem.add("انتخاب واحد");
        listSystem.add("حذف و اضافه");
        listSystem.add("برنامه کلاسی");
        listSystem.add("برنامه امتحانی");
        listSystem.add("اطلاعیه نمرات");
        listFlag = new ArrayList<>();
        // Eight entries, matching the eight labels above and the eight positions handled in the
        // click listener.
        listFlag.add(R.drawable.infoperson);
        listFlag.add(R.drawable.droserae);
        listFlag.add(R.drawable.etelanomre2);
        listFlag.add(R.drawable.entekhabvahed);
        listFlag.add(R.drawable.hazfoezafe);
        listFlag.add(R.drawable.barnameclass);
        listFlag.add(R.drawable.emtehan);
        listFlag.add(R.drawable.etelnomarat);
    }
}
