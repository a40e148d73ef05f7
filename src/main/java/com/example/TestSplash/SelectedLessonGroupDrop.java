/*
 * Lists the lessons passed in by the starting screen and opens LessonInfoSelect2 for a tapped
 * lesson. onCreate reads the list from the "listitem" intent extra, and prepareList binds it to
 * the ListView and sets the click handler; nothing is fetched from the network. An OK reply from
 * the opened screen makes this activity return OK as well and finish, so the success reaches its
 * caller.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectedLessonGroupDrop extends Activity {
    private ListView listView;
    private ArrayList<Lesson> listItem = new ArrayList<>();

    private ListViewLessonAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_lesson_group_drop);
        // Replaces the field's initial empty list; the starting screen must supply a serializable
        // ArrayList of Lesson under "listitem".
        listItem = (ArrayList<Lesson>) getIntent().getSerializableExtra("listitem");

        listView = (ListView) findViewById(R.id.list);

        prepareList();
    }
    public void prepareList() {
        mAdapter = new ListViewLessonAdapter(SelectedLessonGroupDrop.this, listItem);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Lesson lesson =  mAdapter.getItem(position);

                Intent intent = new Intent(SelectedLessonGroupDrop.this, LessonInfoSelect2.class);
                intent.putExtra("LesDesc", lesson.LessName + "-" + lesson.LessDesc);
                intent.putExtra("EduSecName", lesson.EduSecName);
                intent.putExtra("EduName", lesson.EduName);
                intent.putExtra("EduSession", lesson.EduSession);
                intent.putExtra("EduExam", lesson.EduExam);
                intent.putExtra("EduChoise", lesson.EduChoise);

                intent.putExtra("LesID", lesson.LesID);
                intent.putExtra("LesCode", lesson.LesNo);
                intent.putExtra("LesGrp", lesson.GrpNo);

                // Request code 1 matches the case checked in onActivityResult.
                startActivityForResult(intent,1);

            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
            // Other results, such as a back press, leave this screen open.
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    // An empty intent is enough, since the caller only checks the result code.
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
                break;
        }
    }


}
