/*
 * Asks the server whether the student may drop or add units, then either builds two tabs hosting
 * lesson activities or shows a dialog that closes the screen. onCreate starts HttpAsyncTask:
 * onPreExecute checks connectivity, doInBackground posts the student number, and onPostExecute
 * parses a JSON reply carrying "id" and "msg". An id of 1 leads to ShowTab and 2 to AlertAction,
 * while any other id only hides the progress bar. The tabs exist only after that reply, so the
 * screen stays empty while waiting.
 */
package com.example.TestSplash;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class TabSelectUnitDrop extends TabActivity
{
	Intent intentSelectedLesson;
	private TabHost tabHost;
	private ProgressBar progressbar;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.tabselectunitdrop);
		
		progressbar = (ProgressBar) findViewById(R.id.progress);
		
		try
		{
			// The URL is the trimmed base address from Global followed by the script name.
			// Exceptions thrown while starting the task show a toast with the error text appended.
			new HttpAsyncTask().execute(Global.mpooya.trim() + "CheckSelectedUnitDrop.php");
		}
		catch (Exception e1)
		{
			Toast.makeText(getBaseContext(), "خطا در ارسال اطلاعات" + e1.toString(), Toast.LENGTH_LONG).show();
		}
	}	
	
	public void ShowTab()
	{
		// getTabHost needs the layout set in onCreate to contain a TabHost with the platform
		// tabhost id.
		tabHost = getTabHost();
		tabHost.onTouchModeChanged(true);
		
		// Each tab's content is a whole activity, started from this intent inside the tab.
		intentSelectedLesson = new Intent().setClass(this, SelectedLessonDrop.class);
		intentSelectedLesson.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		TabHost.TabSpec tabSpecSelectedLesson = tabHost
		        .newTabSpec("SelectedLessonDrop")
		        .setIndicator("دروس انتخاب شده")
		        .setContent(intentSelectedLesson);
		
		Intent intentSuggestLesson = new Intent().setClass(this, SuggestLessonDrop.class);
		TabHost.TabSpec tabSpecSuggestLesson = tabHost
		        .newTabSpec("SuggestLessonDrop")
		        .setIndicator("دروس پیشنهادی")
		        .setContent(intentSuggestLesson);

		tabHost.addTab(tabSpecSelectedLesson);
		tabHost.addTab(tabSpecSuggestLesson);
		// Index 1 is the second tab added, so the screen opens on the SuggestLessonDrop activity.
		tabHost.setCurrentTab(1);
	}
	
	public class HttpAsyncTask extends AsyncTask<String, Void, String>
	{
		protected void onPreExecute()
		{
			if(!General.isConnected(TabSelectUnitDrop.this.getBaseContext()))
			{
				Toast toast = Toast.makeText(getBaseContext(), "ارتباط اینترنت شما قطع می باشد", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
				toast.show();
				// Returning right after the cancel keeps the progress bar hidden. With the task
				// cancelled, neither ShowTab nor AlertAction runs, so an offline screen stays
				// empty.
				cancel(true);
				return;
			}

			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... urls)
		{
			String result = "";
			try
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("StNo", Global.StNo));
				
				UrlEncodedFormEntity entity = null;
				try
				{
					entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				}
				catch (Exception e)
				{
					
				}
				// Any exception here is swallowed and result stays empty. new JSONObject then
				// throws on it, so the catch in onPostExecute shows its error toast.
				result = General.POST(urls[0],entity, getBaseContext());
			}
			catch (Exception e)
			{
				
			}
			
			return result;	
		}
		
	    @Override
	    protected void onPostExecute(String result)
	    {
            try
			{
            	JSONObject jsonResponse = new JSONObject(result);
            	// Both keys are read before branching, so a missing "msg" or a non-numeric "id"
            	// lands in the catch even when the id would be 1.
            	String msg = jsonResponse.getString("msg");
            	int ID = jsonResponse.getInt("id");
            	
            	progressbar.setVisibility(View.INVISIBLE);
            	
            	if(ID == 1)
                {
            		ShowTab();
                }

                if(ID == 2)
                {
                	AlertAction(msg);
                }
			}
            catch (JSONException e1)
			{
				e1.printStackTrace();
				progressbar.setVisibility(View.INVISIBLE);
				Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_LONG).show();
			}
			
	    }
	}
	
	public void AlertAction(String msg)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(TabSelectUnitDrop.this).create();
		alertDialog.setTitle("انتخاب درس به دلایل زیر میسر نمی باشد");
		
		alertDialog.setMessage(msg);
		// Back cannot dismiss the dialog, so its button, which finishes the activity, is the only
		// way out.
		alertDialog.setCancelable(false);
		alertDialog.setButton("تایید", new DialogInterface.OnClickListener()
		{
		    public void onClick(DialogInterface dialog, int which)
		    {
		    	TabSelectUnitDrop.this.finish();
		    }
		});
		alertDialog.show();
	}
}
