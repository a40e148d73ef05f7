/*
 * Shows the current student's details and photo. onCreate fills four labels at once from
 * Global.st, then starts an HttpAsyncTask that posts the photo id, the student number and two
 * device identifiers to ShowPhoto.php. The worker decodes the returned stream into a Bitmap, and
 * onPostExecute shows it and hides the spinner.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class StudentInfo extends Activity {
	private ProgressBar progressbar;
	public ImageView imageView;
	private TextView txtfullname, txtnationalcode, txtreshte, txtmaghta;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Applies the fade-in and fade-out animation resources to the transition into this screen.
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		setContentView(R.layout.studentinfo);

		
		progressbar = (ProgressBar)findViewById(R.id.progress);
		
		imageView = (ImageView) findViewById(R.id.imageView);
		
		txtfullname = (TextView) findViewById(R.id.txtfullname);
		txtnationalcode = (TextView) findViewById(R.id.txtnationalcode);
		txtreshte = (TextView) findViewById(R.id.txtreshte);
		txtmaghta = (TextView) findViewById(R.id.txtmaghta);
		
		// Global.st must already be filled before this screen opens, because its fields are read
		// directly here.
		txtfullname.setText("نام و نام خانوادگی : " + Global.st.fname+" "+Global.st.lname);
		txtnationalcode.setText("کد ملی : " + Global.st.NID);
		txtreshte.setText("رشته : " + Global.st.PFldName);
		txtmaghta.setText("مقطع : " + Global.st.PEduSecName);

		try {
			new HttpAsyncTask().execute(Global.mpooya.trim() + "ShowPhoto.php");
		} catch (Exception e) {
			Toast.makeText(this, "خطا در ارسال اطلاعات" + e.toString(), Toast.LENGTH_LONG).show();
		}
	}


	public class HttpAsyncTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// bitmap stays null if any step throws or decodeStream cannot decode the stream.
			// onPostExecute then passes null to the ImageView, which clears it.
			Bitmap bitmap = null;
			try {


				nameValuePairs.add(new BasicNameValuePair("photoid",Global.st.PhotoID));
				nameValuePairs.add(new BasicNameValuePair("StNo",Global.StNo));
				
				nameValuePairs.add(new BasicNameValuePair("ssl1",Global.DeviceID));
				nameValuePairs.add(new BasicNameValuePair("ssl2",Global.AndroidID));

				UrlEncodedFormEntity entity = null;
				try {
					entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				} catch (Exception ex) {
				}

				// The stream returned by General.POSTImage is decoded as it arrives, with no
				// separate buffering step.
				InputStream inputStream = General.POSTImage(params[0], entity,getBaseContext());

				bitmap = BitmapFactory.decodeStream(inputStream);

			} catch (Exception e) {
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			imageView.setImageBitmap(bitmap);
			progressbar.setVisibility(View.INVISIBLE);
		}
	}
}
