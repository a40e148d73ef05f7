/*
 * Shows a student's weekly class timetable as a grid of hours by days, filled from a JSON reply
 * posted by the server. onCreate builds the header row and starts HttpAsyncTask. The task posts
 * the student and device fields, and onPostExecute splits the reply into one JSONObject per day,
 * stored in the fields. fillTable then reads those fields through GetProgramTime, one cell per day
 * and hour. The scroll view is moved to its right edge after layout, both at start and after
 * filling, because the hour column is the rightmost one.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StuClassProgram extends Activity {
	private TableLayout tableLayout;
	private HorizontalScrollView horizontalScrollView; 
	private ProgressBar progressbar;
	
	/**
	 * Each day object maps an hour, written as a string key, to the cell text. A field stays null
	 * when the reply lacks that day, and GetProgramTime then turns every cell of that column into
	 * an empty one.
	 */
	JSONObject jsonObjectSat=null;
	JSONObject jsonObjectSun=null;
	JSONObject jsonObjectMon=null;
	JSONObject jsonObjectTue=null;
	JSONObject jsonObjectWen=null;
	JSONObject jsonObjectThu=null;
	JSONObject jsonObjectFri=null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.stuclassprogram);
		

		setTitle("");
	    
	    progressbar = (ProgressBar)findViewById(R.id.progress);

		tableLayout=(TableLayout) findViewById(R.id.tablelayout);
		// Stretching all columns lets the seven columns share the full table width.
		tableLayout.setStretchAllColumns(true);
		
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview); 
		
		// The header is added before the request starts, so the rows that fillTable appends later
		// sit below it.
		setHeader();		

		// fullScroll is posted so that it runs after the layout pass, when the scroll view knows
		// its content width. Called directly here, it would have nothing yet to scroll to.
		horizontalScrollView.post(new Runnable() {
        @Override
        public void run() {
        	horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        }
    });
		
		GetServerData();
    }

	/**
	 * The URL is Global.mpooya, trimmed, with the script name appended. The response is handled
	 * later in HttpAsyncTask.onPostExecute, not here, so this catch only covers failures that
	 * happen while starting the task.
	 */
	public void GetServerData() {
		try {
			new HttpAsyncTask().execute(Global.mpooya.trim()+"StudentSchedule.php");
	   			} catch (Exception ex) {
	   			Toast.makeText(getBaseContext(), "خطا در ارسال اطلاعات"
	   			+ ex.toString(), Toast.LENGTH_SHORT).show();
	   			}
	}
    
    @SuppressWarnings("deprecation")
	public void setHeader()
    {
    	TableRow tr=new TableRow(this);
		tr.setGravity(Gravity.CENTER_HORIZONTAL);
		tr.setPadding(1, 1, 1,1);
		tr.setBackgroundResource(R.color.header);
		
		TextView textView1=new TextView(this);
		textView1.setText("پنج شنبه");
		textView1.setTextSize(14);
		textView1.setPadding(5, 5, 5, 5);
		textView1.setMinEms(5);
		textView1.setTextColor(Color.WHITE);
		textView1.setGravity(Gravity.CENTER_HORIZONTAL);
		tr.addView(textView1);
		
		TextView textView2=new TextView(this);
		textView2.setText("چهارشنبه");
		textView2.setTextSize(14);
		textView2.setPadding(5, 5, 5, 5);
		textView2.setMinEms(5);
		textView2.setTextColor(Color.WHITE);
		textView2.setGravity(Gravity.CENTER_HORIZONTAL);
		tr.addView(textView2);
		
		TextView textView3=new TextView(this);
		textView3.setText("سه شنبه");
		textView3.setTextSize(14);
		textView3.setPadding(5, 5, 5, 5);
		textView3.setMinEms(5);
		textView3.setTextColor(Color.WHITE);
		textView3.setGravity(Gravity.CENTER_HORIZONTAL);
		tr.addView(textView3);
		
		TextView textView4=new TextView(this);
		textView4.setText("دوشنبه");
		textView4.setTextSize(14);
		textView4.setPadding(5, 5, 5, 5);
		textView4.setMinEms(5);
		textView4.setTextColor(Color.WHITE);
		textView4.setGravity(Gravity.CENTER_HORIZONTAL);
		tr.addView(textView4);
		
		TextView textView5=new TextView(this);
		textView5.setText("یکشنبه");
		textView5.setTextSize(14);
		textView5.setPadding(5, 5, 5, 5);
		textView5.setMinEms(5);
		textView5.setMaxEms(8);
		textView5.setTextColor(Color.WHITE);
		textView5.setGravity(Gravity.CENTER_HORIZONTAL);
		tr.addView(textView5);
		
		TextView textView6=new TextView(this);
		textView6.setText("شنبه");
		textView6.setTextSize(14);
		textView6.setPadding(5, 5, 5, 5);
		textView6.setMinEms(5);
		textView6.setTextColor(Color.WHITE);
		textView6.setGravity(Gravity.CENTER_HORIZONTAL);
		tr.addView(textView6);
		
		TextView textView7=new TextView(this);
		textView7.setText("ساعت");
		textView7.setTextSize(14);
		textView7.setPadding(5, 5, 5, 5);
		textView7.setMinEms(5);
		textView7.setTextColor(Color.WHITE);
		textView7.setGravity(Gravity.CENTER_HORIZONTAL);
		tr.addView(textView7);

		tableLayout.addView(tr);
    }
    
    @SuppressWarnings("deprecation")
	public void fillTable()
    {
    	for(Integer i=6;i<21;i++)
    	{
    		TableRow tr=new TableRow(this);
    		tr.setGravity(Gravity.RIGHT);
    		tr.setPadding(2, 2, 2, 2);
    		tr.setBackgroundResource(R.color.white);

    		TextView textViewClass5=new TextView(this);
    		GetProgramTime(jsonObjectThu,i,textViewClass5,R.drawable.tablestyleclick2);
    		tr.addView(textViewClass5);
    		
    		TextView textViewClass4=new TextView(this);
    		GetProgramTime(jsonObjectWen,i,textViewClass4,R.drawable.tablestyleclick1);
    		tr.addView(textViewClass4);
    		
    		TextView textViewClass3=new TextView(this);
    		GetProgramTime(jsonObjectTue,i,textViewClass3,R.drawable.tablestyleclick2);
    		tr.addView(textViewClass3);
    		
    		TextView textViewClass2=new TextView(this);
    		GetProgramTime(jsonObjectMon,i,textViewClass2,R.drawable.tablestyleclick1);
    		tr.addView(textViewClass2);
    		
    		TextView textViewClass1=new TextView(this);
    		GetProgramTime(jsonObjectSun,i,textViewClass1,R.drawable.tablestyleclick2);
    		tr.addView(textViewClass1);
    		
    		TextView textViewClass0=new TextView(this);
    		GetProgramTime(jsonObjectSat,i,textViewClass0,R.drawable.tablestyleclick1);
    		tr.addView(textViewClass0);
    		
    		TextView textView=new TextView(this);
    		textView.setText(i.toString());
    		textView.setTextSize(14);
    		textView.setPadding(5, 5, 5, 5);
    		textView.setTextColor(Color.WHITE);
    		textView.setBackgroundResource(R.color.header);
    		textView.setGravity(Gravity.CENTER);
    		tr.addView(textView);
    		
    		tableLayout.addView(tr);
    	}
    	// The new rows make the table wider, so the scroll to the right edge is posted again after
    	// they are laid out.
    	horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
            	horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Fills one cell by looking up the key String.valueOf(hour) in the day object; hour 9, for
     * example, reads key "9". A null object or a missing key throws, the exception is swallowed,
     * and the cell text stays "". The cell is still styled and still gets a click listener.
     */
    public void GetProgramTime(JSONObject jsonObject,int hour,TextView finalTextView,int background)
    {
			String text="";
			final String hourText=String.valueOf(hour);
			
	    	try {
	    		text = jsonObject.getString(String.valueOf(hour));
			} catch (Exception e) {
			}

			finalTextView.setText(text);
			finalTextView.setTextSize(13);
			finalTextView.setTypeface(null,Typeface.BOLD);
			finalTextView.setPadding(5, 5, 5, 5);
	        finalTextView.setTextColor(Color.BLACK);
	        // Text containing " * " gets the tablestyleclick3 background instead of the column's
	        // usual one.
	        if (text.indexOf(" * ") >= 0)
	        	finalTextView.setBackgroundResource(R.drawable.tablestyleclick3);
	        else
	        	finalTextView.setBackgroundResource(background);

	        finalTextView.setGravity(Gravity.CENTER);

			finalTextView.setOnClickListener(new View.OnClickListener(){
	        	
	            @Override
	            public void onClick(View v) {
	            	// Empty or single-character cells ignore taps. Otherwise the toast shows the
	            	// hour captured in hourText, not the cell text.
	            	if (finalTextView.getText().length() > 1)
	            		Toast.makeText(getBaseContext(), "ساعت "+hourText, Toast.LENGTH_SHORT).show();
	            }
	        });
    }

    /**
     * Maps 1 through 6 to day labels, in the order Saturday to Thursday that the JSON keys SAT to
     * THU follow. Any other value, including 0 and 7, returns an empty string.
     */
    public String NumberToDay(int day)
    {
    	String sday="";
    	if (day==1)
    		sday="شنبه";
    	else if (day==2)
    		sday="یکشنبه";
    	else if (day==3)
    		sday="دوشنبه";
    	else if (day==4)
    		sday="سه شنبه";
    	else if (day==5)
    		sday="چهارشنبه";
    	else if (day==6)
    		sday="پنجشنبه";
    	
    	return sday;
    }
 
    public class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        	// When offline, the task is cancelled before it runs. AsyncTask then calls onCancelled
        	// instead of onPostExecute, so the table keeps only its header and the progress bar is
        	// never shown.
        	if(!General.isConnected(getBaseContext()))
     	   {
     		   Toast toast =  Toast.makeText(getBaseContext(), "ارتباط اینترنت شما قطع می باشد", Toast.LENGTH_SHORT);
     		   toast.setGravity(Gravity.CENTER, 0, 0);
     		   toast.show();
     		   cancel(true);
     		   return;
     	   }
        	progressbar.setVisibility(View.VISIBLE);
        }
  
        //Make POST request 
        @Override
        protected String doInBackground(String... urls) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String sResponse = "";

            // POST 
	        try {
	        	// The form carries StNo from Global.StNo plus the two device identifiers as ssl1
	        	// and ssl2.
	        	nameValuePairs.add(new BasicNameValuePair("StNo", Global.StNo));
	        	nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
	        	nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));
	
	        	UrlEncodedFormEntity en=null;
				// If building the entity fails, en stays null and is passed to General.POST
				// unchanged.
				try {
					en = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				} catch (Exception e) {
				}
	    	   
				// Any failure here leaves sResponse as "", which onPostExecute's JSON parse then
				// rejects.
				sResponse = General.POST(urls[0],en,getBaseContext());
	        }
			catch (Exception e) {
		    }
            
            return sResponse;
        }

        @Override
        protected void onPostExecute(String result) {
        	JSONObject jsonObject;
			try {
				// An empty or invalid reply throws JSONException. fillTable still runs with every
				// day object null, which gives 15 rows of empty cells, then the bar is hidden and
				// an error toast is shown.
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				fillTable();
				Log.e("json",e.toString());
				progressbar.setVisibility(View.INVISIBLE);
				Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_LONG).show();  
               return;
			}
			// Each day is read in its own try block, so a missing key only blanks that day's
			// column and the other days still load.
			try {
	    		jsonObjectSat = jsonObject.getJSONObject("SAT");
			} catch (JSONException e) {
				Log.e("jsonObjectSat",e.toString());
			}
			try {
	    		jsonObjectSun = jsonObject.getJSONObject("SUN");
			} catch (JSONException e) {
				Log.e("jsonObjectSun",e.toString());
			}
			try {
	    		jsonObjectMon = jsonObject.getJSONObject("MON");
			} catch (JSONException e) {
				Log.e("jsonObjectMon",e.toString());
			}
			try {
	    		jsonObjectTue = jsonObject.getJSONObject("TUE");
			} catch (JSONException e) {
				Log.e("jsonObjectTue",e.toString());
			}
			try {
	    		jsonObjectWen = jsonObject.getJSONObject("WEN");
			} catch (JSONException e) {
				Log.e("jsonObjectWen",e.toString());
			}
			try {
	    		jsonObjectThu = jsonObject.getJSONObject("THU");
			} catch (JSONException e) {
				Log.e("jsonObjectThu",e.toString());
			}
			try {
	    		jsonObjectFri = jsonObject.getJSONObject("FRI");
			} catch (JSONException e) {
				Log.e("jsonObjectFri",e.toString());
			}

            // fillTable must run only after every day field has been assigned, because it reads
            // those fields directly.
            fillTable();
            
            progressbar.setVisibility(View.INVISIBLE);
        }
    }
}
