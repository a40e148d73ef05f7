/*
 * Shows one lesson's details, which arrive as Intent extras, and after the user confirms it posts
 * an add request to the OperationSelectedCourse.php endpoint. The button's dialog calls DoAction,
 * which starts HttpAsyncTask with the URL and an action name. The task checks connectivity on the
 * UI thread, then in the background posts the student number, the lesson fields and the device
 * identifiers from Global. It then parses a JSON reply holding msg and id. The lesson fields are
 * set in onCreate and read later by the task, so they must be filled before DoAction runs. A reply
 * id of 3 asks to reserve through the same path, and id 1 returns RESULT_OK and closes the screen.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonInfoSelect extends Activity {

	private ProgressBar progressbar;
	public Button addButton;
	public TextView lesDescView;
	public TextView eduSecNameView;
	public TextView eduNameView;
	public TextView eduSessionView;
	public TextView eduExamView;
	public TextView eduChoiseView;
	/**
	 * Each field starts as an empty string. onCreate replaces it with the matching extra, which
	 * becomes null if the Intent lacks that key.
	 */
	public String LesDesc = "";
	public String EduSecName = "";
	public String EduName = "";
	public String EduSession= "";
	public String EduExam = "";
	public String EduChoise = "";
	/**
	 * LesID, LesCode and LesGrp are not shown on screen, but doInBackground sends them as form
	 * fields.
	 */
	public String LesID = "";
	public String LesCode = "";
	public String LesGrp = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.lessoninfoselect);

	    // getExtras returns null when the Intent carried no extras; in that case every field keeps
	    // its empty default.
	    Bundle extras = getIntent().getExtras();
	    if (extras != null)
	    {
	    	LesDesc = extras.getString("LesDesc");
	    	EduSecName = extras.getString("EduSecName");
	    	EduName = extras.getString("EduName");
	    	EduSession= extras.getString("EduSession");
	    	EduExam = extras.getString("EduExam");
	    	EduChoise = extras.getString("EduChoise");
	    	LesID = extras.getString("LesID");
	    	LesCode = extras.getString("LesCode");
	    	LesGrp = extras.getString("LesGrp");
	    }

        addButton = (Button)findViewById(R.id.button1);
        progressbar = (ProgressBar)findViewById(R.id.progress);

        lesDescView = (TextView)findViewById(R.id.textView1);
        eduSecNameView = (TextView)findViewById(R.id.textView3);
        eduNameView = (TextView)findViewById(R.id.textView5);
        eduSessionView = (TextView)findViewById(R.id.textView7);
        eduExamView = (TextView)findViewById(R.id.textView9);
        eduChoiseView = (TextView)findViewById(R.id.textView11);

       	lesDescView.setText(LesDesc);
       	eduSecNameView.setText(EduSecName);
       	eduNameView.setText(EduName);
       	eduSessionView.setText(EduSession);
       	eduExamView.setText(EduExam );
       	eduChoiseView.setText(EduChoise);

		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LessonInfoSelect.this);
				// The dialog cannot be cancelled by tapping outside it. Only the positive button
				// sends AddLesson; the negative one just closes the dialog.
				builder.setMessage("درس اضافه شود؟")
				.setCancelable(false)
				.setPositiveButton("بله", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
	                    DoAction("AddLesson");
					}
				})
				.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.show();
			}
		});// on click finished
	}

	// send the action to the server
	public void DoAction(String theAction) {
		try {
			// doInBackground reads param[0] as the full URL, built from the server base in
			// Global.mpooya, and param[1] as the action name. execute returns at once, and the
			// reply is handled later in onPostExecute on the UI thread.
			new HttpAsyncTask().execute(Global.mpooya.trim() + "OperationSelectedCourse.php", theAction);
		}
		catch(Exception ex){
			Toast.makeText(getBaseContext(), "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called from onPostExecute when the reply id is 3. If the user accepts, it resends the same
	 * lesson with ReserveLesson through DoAction, so a fresh HttpAsyncTask handles that reply.
	 */
	public void ReserveAction() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LessonInfoSelect.this);
		builder.setMessage("ظرفیت  کامل است. رزرو شود؟")
		.setCancelable(false)
		.setPositiveButton("بله", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
                DoAction("ReserveLesson");
			}
		})
		.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	//Async Task to access the web
	public class HttpAsyncTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			//check connection
			if(General.isConnected(getBaseContext()) == false) { // if connection is disconnected
		    	Toast toast = Toast.makeText(getBaseContext(), "ارتباط اینترنت شما قطع می باشد", Toast.LENGTH_SHORT);
		    	toast.setGravity(Gravity.CENTER, 0, 0);
		    	toast.show();
		    	// A task cancelled before it runs never reaches onPostExecute, so the progress bar
		    	// is not shown for this attempt.
		    	cancel(true);
		    }
		    else {// if connection is connected
				// The progress bar is made visible here and hidden again on both exits of
				// onPostExecute.
				progressbar.setVisibility(View.VISIBLE);
		    }
		}
				
		@Override
		protected String doInBackground(String... param) {
			// Any exception in this block leaves response as the empty string. If encoding fails, ent
			// stays null and is still passed to POST.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    	UrlEncodedFormEntity ent= null;
			String response = "";
			try{ 
				// The form carries the student number and two device identifiers from Global, plus
				// this screen's lesson code, group and ID.
				nameValuePairs.add(new BasicNameValuePair("StNo", Global.StNo));
		        nameValuePairs.add(new BasicNameValuePair("LesCode", LesCode));
		        nameValuePairs.add(new BasicNameValuePair("LesGrp", LesGrp));
		        nameValuePairs.add(new BasicNameValuePair("LesID", LesID));
		        nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
		        nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));
		        nameValuePairs.add(new BasicNameValuePair("Action", param[1].trim()));
		        try{ ent = new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8); }
			    catch (final Exception e) { }
		        response = General.POST(param[0], ent, getBaseContext());
		    } 
		    catch (Exception e) {  }
		    return response;
		}
		
		@Override
		protected void onPostExecute(String result) {
			String message = "";
			int id = 0;
			try {
				// An empty result makes the JSONObject constructor throw, and so does any non-JSON
				// result; the empty case happens when doInBackground failed. A missing msg or an
				// id that cannot be read as an int also ends here, with the server-problem toast.
				JSONObject jsonresult=new JSONObject(result);
				message = jsonresult.getString("msg");
				id = jsonresult.getInt("id");
			} catch (JSONException e) {
				e.printStackTrace();
				progressbar.setVisibility(View.INVISIBLE);
		     	Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_LONG).show();
		     	return;
			}

			// The bar is hidden before any follow-up, so a reserve request started below shows it
			// again from its own onPreExecute.
			progressbar.setVisibility(View.INVISIBLE);
	    	Toast toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.CENTER, 0, 0);
	    	toast.show();

	    	// id 3 opens the reserve prompt while this screen stays open. Ids other than 1 and 3
	    	// only show the server's message.
	    	if(id == 3)
	    		ReserveAction();
	    	
	    	// id 1 returns RESULT_OK with an empty Intent to the activity that started this one
	    	// for a result, then closes this screen.
	    	if(id == 1) {
	    		Intent resultIntent = new Intent();
	    		setResult(RESULT_OK, resultIntent);
                finish();
	    	}

		}
	}
}
