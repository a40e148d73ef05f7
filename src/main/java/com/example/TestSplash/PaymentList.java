/*
 * Shows the signed-in user's micro-payment records and account balance. onCreate reads the web
 * user ID, sets up the toolbar and list, and starts HttpAsyncTask. That task posts the ID and the
 * two device identifiers held in Global to MicroPaymentStaff.php on a worker thread. onPostExecute
 * parses the reply on the UI thread, writes the balance into toolbar_title and passes the
 * micropayment array to prepareList, which binds it through ListViewPaymentAdapter. One
 * ProgressDialog is shown before the request and dismissed once parsing ends.
 */
package com.example.TestSplash;

import adapter.ListViewPaymentAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import classes.PaymentClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentList extends AppCompatActivity {

    private ProgressDialog progressbar;
    /**
     * Set in onCreate before the task starts, then read by doInBackground on the worker thread.
     */
    public String WebUserID = "";
    public TextView toolbar_title;
    /**
     * Rebuilt from scratch on every prepareList call and handed to a new adapter.
     */
    private ArrayList<PaymentClass> listItem;
    private ListViewPaymentAdapter mAdapter;
    private ListView listView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        setContentView(R.layout.activity_payment_list);

        // Must run before the task is started, because doInBackground sends this value as the
        // WebUserID field.
        this.WebUserID = Global.GetWebUserID(getBaseContext());


        this.toolbar_title = (TextView) findViewById(R.id.toolbar_title);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The action bar title and subtitle are cleared; the balance text goes into the separate
        // toolbar_title view.
        getSupportActionBar().setTitle("");
        toolbar.setSubtitle("");

        this.listView = (ListView) findViewById(R.id.list);
        // Created before the task, since onPreExecute configures and shows it.
        this.progressbar = new ProgressDialog(this);
        try {
            // The URL is the trimmed base address from Global followed by the script name.
            new HttpAsyncTask().execute(Global.mpooya.trim() +  "MicroPaymentStaff.php");
        } catch (Exception e) {
        }

    }
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            // Cancelable, so back dismisses the dialog; the request still runs and its reply is
            // still applied.
            progressbar.setCancelable(true);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        protected String doInBackground(String... params) {
            String result = "";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            try {
                nameValuePairs.add(new BasicNameValuePair("WebUserID",WebUserID));
                nameValuePairs.add(new BasicNameValuePair("ssl1",Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2",Global.AndroidID));

                // If the entity cannot be built, urlent stays null and is still passed to
                // General.POST.
                UrlEncodedFormEntity urlent = null;
                try {
                    urlent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                } catch (Exception e2) {
                }
                // Any exception leaves result as the empty string, which onPostExecute treats as a
                // parse failure.
                result = General.POST(params[0], urlent, getBaseContext());


            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Both paths dismiss the dialog. An empty or non-JSON result, or a missing "micropayment"
         * array, lands in the catch, shows the server-error toast and leaves the list without an
         * adapter.
         */
        protected void onPostExecute(String result) {

            General.LogE("salaryprof result :***", result);

            try {
                JSONObject Data = new JSONObject(result);

                // The balance is optional: a missing AccountBalance skips only the title update
                // and parsing goes on to the array.
                try {
                    toolbar_title.setText("مانده حساب "+Data.getString("AccountBalance") + " ریال");
                } catch (Exception e) {
                }

                JSONArray myData = Data.getJSONArray("micropayment");

                prepareList(myData);


            } catch (JSONException e2) {
                e2.printStackTrace();
                progressbar.dismiss();
                General.ToastShow(getBaseContext(), "مشکل ارتباط با سرور");
                return;
            }
            progressbar.dismiss();
        }
    }

    /**
     * Elements that are not JSON objects, or whose PaymentClass constructor throws JSONException,
     * are skipped. For example, an array of three objects whose second is a bare number yields two
     * rows. An empty array gives an empty list.
     */
    public void prepareList(JSONArray myData) {

        listItem = new ArrayList<PaymentClass>();
        for (int j = 0; j < myData.length(); j++) {
            try {
                JSONObject json = myData.getJSONObject(j);
                PaymentClass item = new PaymentClass(json);
                listItem.add(item);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // A new adapter replaces any earlier one each time this runs.
        mAdapter = new ListViewPaymentAdapter(this, listItem);

        listView.setAdapter(mAdapter);

    }

}
