/*
 * Shows a student's exam schedule for one academic year and semester, and lets the user step
 * through semesters with two buttons. The first request sends no year or semester, and the reply
 * sets both fields along with the title. Each button press first changes semester and EduYear
 * locally, then posts them to the server. prepareList turns the reply's Exam array into Exam items
 * and rebuilds the table, with the header first and then one row per item.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StuExam extends Activity
{
	private TableLayout tableLayout;
	private ProgressBar progressbar;
	/**
	 * semester and EduYear stay 0 until the first reply overwrites them. A button press before
	 * that reply steps from 0, so next gives semester 1 of year 0.
	 */
	private int semester=0;
	private int EduYear=0;
	/**
	 * Sent to the server as the StNo field.
	 */
	public String WebUserID="";

	private Button nextButton,previousButton;
	public TextView  titleView;
	
	private ArrayList<Exam> listItem; 
	
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.stuexam);

		setTitle("");
		
		WebUserID = Global.GetWebUserID(getBaseContext());

		titleView=(TextView) findViewById(R.id.textView);
	   
		tableLayout=(TableLayout) findViewById(R.id.tablelayout);
		tableLayout.setStretchAllColumns(true);
		
		nextButton=(Button) findViewById(R.id.button1);
		previousButton=(Button) findViewById(R.id.button2);
		
		setHeader();
		// Index 2 is the lesson-name column. Marking it shrinkable lets long names wrap instead of
		// widening the table.
		tableLayout.setColumnShrinkable(2, true);
		
		progressbar = (ProgressBar)findViewById(R.id.progress);
		
		try {
   				// Only the URL is passed, so doInBackground sends no EduYear or semester field.
   				new HttpAsyncTask().execute(Global.mpooya.trim()+"StudentExamDate.php");
   			} catch (Exception ex) {
		   		Toast.makeText(StuExam.this, "خطا در ارسال اطلاعات"
		   		+ex.toString(), Toast.LENGTH_LONG).show();
   			}
		
		nextButton.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View v) 
		{
			// Semesters run from 1 to 3, and next wraps from 3 to 1 of the following year;
			// semester 3 of year 10, for example, becomes semester 1 of year 11.
			if (semester==3)
			{
				semester=1;
				EduYear++;
			}
			else
			{
				semester++;
			}
			try {
	   			new HttpAsyncTask().execute(Global.mpooya.trim()+"StudentExamDate.php",String.valueOf(EduYear),String.valueOf(semester));
	   			} catch (Exception ex) {
	   			Toast.makeText(StuExam.this, "خطا در ارسال اطلاعات"
	   			+ex.toString(), Toast.LENGTH_LONG).show();
	   			}
		}
		});
		
		previousButton.setOnClickListener(new Button.OnClickListener() {
		public void onClick(View v) 
		{
			// Previous wraps from semester 1 back to semester 3 of the year before; semester 1 of
			// year 10, for example, becomes semester 3 of year 9.
			if (semester>1)
				semester--;
			else
			{
				semester=3;	
				EduYear--;
			}
	   			try {
	   				new HttpAsyncTask().execute(Global.mpooya.trim()+"StudentExamDate.php",String.valueOf(EduYear),String.valueOf(semester));
	   			} catch (Exception ex) {
	   			Toast.makeText(StuExam.this, "خطا در ارسال اطلاعات"
	   			+ex.toString(), Toast.LENGTH_LONG).show();
	   			}
		}
		});
    }
    
    /**
     * Adds three header cells whose order must match the cells that fillTable adds: time, then
     * day, then lesson name.
     */
    public void setHeader()
    {
    	TableRow tr=new TableRow(this);
		tr.setGravity(Gravity.RIGHT);
		tr.setPadding(1, 1, 1,1);
		
		TextView textView1=new TextView(this);
		textView1.setText("ساعت");
		textView1.setTextSize(14);
		textView1.setPadding(5, 5, 5, 5);
		textView1.setTextColor(Color.WHITE);
		textView1.setGravity(Gravity.CENTER_HORIZONTAL);
		textView1.setBackgroundResource(R.color.header);
		
		tr.addView(textView1);
		
		TextView textView2=new TextView(this);
		textView2.setText("روز");
		textView2.setTextSize(14);
		textView2.setPadding(5, 5, 5, 5);
		textView2.setTextColor(Color.WHITE);
		textView2.setGravity(Gravity.CENTER_HORIZONTAL);
		textView2.setBackgroundResource(R.color.header);
		
		tr.addView(textView2);
		

		TextView textView3=new TextView(this);
		textView3.setText("نام درس");
		textView3.setTextSize(14);
		textView3.setPadding(5, 5, 5, 5);
		textView3.setTextColor(Color.WHITE);
		textView3.setBackgroundResource(R.color.header);
		
		tr.addView(textView3);
		
		tableLayout.addView(tr);
    }
    
    /**
     * Builds a fresh listItem from the array, reading PLesName, NDay and FTime from each element.
     * An element with any of those fields missing throws, is logged and skipped, so the list can
     * be shorter than the array.
     */
    public void prepareList(JSONArray jsarr) {

		listItem = new ArrayList<Exam>();

		for (int i = 0; i < jsarr.length(); i++) {
			try {
				JSONObject jsonobject = jsarr.getJSONObject(i);
				Exam item=new Exam(jsonobject.getString("PLesName"),jsonobject.getString("NDay"),
						 			jsonobject.getString("FTime"));
				listItem.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// removeAllViews also removes the header, so setHeader must run again before fillTable
		// appends the data rows.
		tableLayout.removeAllViews();
		setHeader();
		fillTable();
	}
    
    @SuppressWarnings("deprecation")
	public void fillTable()
    {
    	for (int i = 0; i < listItem.size(); i++) {
    		TableRow tr=new TableRow(this);
    		tr.setGravity(Gravity.RIGHT);
    		tr.setPadding(2, 2, 2, 2);
    		
    		
    		// Even indexes get end_released_button_background and odd ones get white2, so rows
    		// alternate in colour starting from the first data row.
    		if (i % 2 == 0) {
				tr.setBackgroundResource(R.color.end_released_button_background);
			}
    		else
    		{
	    		tr.setBackgroundResource(R.color.white2);
    		}

    		Exam item = listItem.get(i); 
    		
    		TextView textViewClass1=new TextView(this);
    		textViewClass1.setText(item.ExamTime);
    		textViewClass1.setTextSize(13);
    		textViewClass1.setPadding(5, 5, 5, 5);
    		textViewClass1.setTextColor(Color.BLACK);
    		textViewClass1.setGravity(Gravity.CENTER);
    		tr.addView(textViewClass1);
    		
    		TextView textViewClass2=new TextView(this);
    		textViewClass2.setText(item.ExamDate);
    		textViewClass2.setTextSize(13);
    		textViewClass2.setPadding(5, 5, 5, 5);
    		textViewClass2.setTextColor(Color.BLACK);
    		textViewClass2.setGravity(Gravity.CENTER);
    		tr.addView(textViewClass2);
    		
    		TextView textViewClass3=new TextView(this);
    		textViewClass3.setText(item.LessonName);
    		textViewClass3.setTextSize(13);
    		textViewClass3.setPadding(5, 5, 5, 5);
    		textViewClass3.setTextColor(Color.BLACK);
    		textViewClass3.setGravity(Gravity.RIGHT);
    		tr.addView(textViewClass3);
    
    		tableLayout.addView(tr);
    	}
    }
    
    /**
     * Returns a label for semester values 1, 2 and 3. Any other value, such as the initial 0,
     * returns "".
     */
    public String getSemesterName()
    {
    	String s="";
		switch (semester)
		{
		case 1:{s="اول"; break;}
		case 2:{s="دوم"; break;}
		case 3:{s="ترم تابستانی"; break;}
		}
    	return s;
    }
    
    public class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() 
        {
        	progressbar.setVisibility(View.VISIBLE);
        }
        
        @Override
        protected String doInBackground(String... urls) 
        {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String sResponse = "";
            
            try {
	            nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));
	            nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
	        	nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));
	        	// When more than the URL is passed, urls[1] and urls[2] are both expected: the
	        	// year and the semester.
	        	if (urls.length>1)
	        	{	
	            	nameValuePairs.add(new BasicNameValuePair("EduYear", urls[1]));
	            	nameValuePairs.add(new BasicNameValuePair("semester", urls[2]));
	        	}

	        	UrlEncodedFormEntity en=null;
				try {
					en = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
				} catch (Exception e) {
				}

				// Any failure here leaves sResponse as "", which makes the JSONObject constructor
				// in onPostExecute throw.
				sResponse = General.POST(urls[0],en,getBaseContext());
	        }
			catch (Exception e) {
		    }
            
            return sResponse;
        }

        @Override
        protected void onPostExecute(String result) {
        	try{
        		JSONObject jObject = new JSONObject(result);
        		// The values from the server replace the locally stepped ones. The next button
        		// press therefore starts from whatever year and semester the server returned.
        		semester=Integer.parseInt(jObject.getString("semester"));
        		EduYear=Integer.parseInt(jObject.getString("EduYear"));
        		
        		// The title shows the year range as EduYear to EduYear+1; year 98, for example,
        		// gives 98-99, followed by the semester label.
        		titleView.setText("برنامه امتحانی سال "+EduYear+"-"+(EduYear+1)+" نیمسال "+getSemesterName());
        		
        		JSONArray exams = jObject.getJSONArray("Exam");
        		prepareList(exams);
        	}catch(JSONException e)
        	{
        		e.printStackTrace();
        		progressbar.setVisibility(View.INVISIBLE);
				Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_LONG).show();  
                return;
			}
        	
        	progressbar.setVisibility(View.INVISIBLE);
        }
    }
}
