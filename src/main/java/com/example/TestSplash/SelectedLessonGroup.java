/*
 * Shows a list of lessons handed over by the starting screen and opens LessonInfoSelect for the
 * one tapped. onCreate takes the list from the "listitem" intent extra, and prepareList binds it
 * to the ListView with a click handler; no request is made here. When the opened screen returns
 * OK, this activity returns OK too and finishes, passing the success back to its caller.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectedLessonGroup extends Activity {
    private ListView listView;
    private ArrayList<Lesson> listItem = new ArrayList<>();

    private ListViewLessonAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_lesson_group);

        // Overwrites the empty list from the field initializer; the caller must put a serializable
        // ArrayList of Lesson under "listitem".
        listItem = (ArrayList<Lesson>) getIntent().getSerializableExtra("listitem");

        listView = (ListView) findViewById(R.id.list);

        prepareList();
    }
    public void prepareList() {
        mAdapter = new ListViewLessonAdapter(SelectedLessonGroup.this, listItem);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Lesson lesson =  mAdapter.getItem(position);

                Intent intent = new Intent(SelectedLessonGroup.this, LessonInfoSelect.class);
                intent.putExtra("LesDesc", lesson.LessName + "-" + lesson.LessDesc);
                intent.putExtra("EduSecName", lesson.EduSecName);
                intent.putExtra("EduName", lesson.EduName);
                intent.putExtra("EduSession", lesson.EduSession);
                intent.putExtra("EduExam", lesson.EduExam);
                intent.putExtra("EduChoise", lesson.EduChoise);

                intent.putExtra("LesID", lesson.LesID);
                intent.putExtra("LesCode", lesson.LesNo);
                intent.putExtra("LesGrp", lesson.GrpNo);

                // Request code 1 is the one onActivityResult reacts to.
                startActivityForResult(intent,1);

            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
            // Any other result, such as pressing back, keeps this list open.
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    // The reply carries no extras; only the OK code matters to the caller.
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
                break;
        }
    }



}
