package com.example.TestSplash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows one lesson from the intent extras. It has no actions and sends nothing to the server.
 */
public class LessonInfo extends Activity {

	public TextView textView1;
	public TextView textView3;
	public TextView textView5;
	public TextView textView7;
	public TextView textView9;
	public TextView textView11;
	public String LesDesc = "";
	public String EduSecName = "";
	public String EduName = "";
	public String EduSession= "";
	public String EduExam = "";
	public String EduChoise = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.lessoninfo);

	    Bundle extras = getIntent().getExtras();
	    if (extras != null)
	    {
	    	LesDesc = extras.getString("LesDesc");
	    	EduSecName = extras.getString("EduSecName");
	    	EduName = extras.getString("EduName");
	    	EduSession= extras.getString("EduSession");
	    	EduExam = extras.getString("EduExam");
	    	EduChoise = extras.getString("EduChoise");
	    }

        textView1 = (TextView)findViewById(R.id.textView1);
        textView3 = (TextView)findViewById(R.id.textView3);
        textView5 = (TextView)findViewById(R.id.textView5);
        textView7 = (TextView)findViewById(R.id.textView7);
        textView9 = (TextView)findViewById(R.id.textView9);
        textView11 = (TextView)findViewById(R.id.textView11);

       	textView1.setText(LesDesc);
       	textView3.setText(EduSecName);
       	textView5.setText(EduName);
       	textView7.setText(EduSession);
       	textView9.setText(EduExam);
       	textView11.setText(EduChoise);
	}
}
