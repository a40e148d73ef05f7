package com.example.TestSplash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows one lesson from the intent extras, as LessonInfoSelect does. It has no actions and sends nothing to the server.
 */
public class LessonInfo extends Activity {

	private static final String[] EXTRAS = {"LesDesc", "EduSecName", "EduName", "EduSession", "EduExam", "EduChoise"};
	private static final int[] VIEWS = {R.id.textView1, R.id.textView3, R.id.textView5, R.id.textView7, R.id.textView9, R.id.textView11};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.lessoninfo);
		for (int i = 0; i < EXTRAS.length; i++)
			((TextView) findViewById(VIEWS[i])).setText(getIntent().getStringExtra(EXTRAS[i]));
	}
}
