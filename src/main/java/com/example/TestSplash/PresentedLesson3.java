/*
 * Lists faculties fetched from AndroidFillList.php, with the student's own faculty moved to the
 * top; tapping one opens PresentedLessonGroup for it. onCreate starts HttpAsyncTask, which posts
 * Action=GetFac with the student number and device identifiers. onPostExecute parses the Fac array
 * and hands it to prepareList. prepareList builds parallel name and code lists and binds them
 * through ListViewSimple together with the student's faculty code from Global.st.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresentedLesson3 extends Activity {

    private ProgressDialog progressbar;
    public String WebUserID = "";

    /**
     * Parallel lists: index i of listItem and listID always describe the same faculty, because
     * both are inserted at the same position.
     */
    private ArrayList<String> listItem,listID;
    private ListViewSimple mAdapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        setContentView(R.layout.presetedlesson3);

        this.WebUserID = Global.GetWebUserID(getBaseContext());

        this.listView = (ListView) findViewById(R.id.list);
        this.progressbar = new ProgressDialog(this);
        try {
            new HttpAsyncTask().execute(Global.mpooya.trim() + "AndroidFillList.php");
        } catch (Exception e) {

        }
    }

    /**
     * Uses a fade animation when the user returns to this screen from another activity.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void prepareList(JSONArray myData) {

        listItem = new ArrayList<String>();
        listID = new ArrayList<String>();
        for (int j = 0; j < myData.length(); j++) {
            try {
                JSONObject json = myData.getJSONObject(j);
                // The student's own faculty is placed at the top of the list
                if (Global.st.faccode.trim().equals(json.getString("FacCode").trim())) {
                    listItem.add(0, json.getString("PFacName"));
                    listID.add(0, json.getString("FacCode"));
                } else {
                    listItem.add(json.getString("PFacName"));
                    listID.add(json.getString("FacCode"));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // The adapter also receives the student's faculty code along with the two lists.
        mAdapter = new ListViewSimple(this, listItem, listID, Global.st.faccode);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent in = new Intent(PresentedLesson3.this, PresentedLessonGroup.class);
                // Name and code are read from the adapter at the tapped position, so they stay a
                // matching pair.
                in.putExtra("FacName", mAdapter.getItem(position));
                in.putExtra("FacCode", mAdapter.getID(position));
                startActivity(in);
            }
        });

    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {

            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();

        }

        protected String doInBackground(String... params) {
            String result = "";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            try {
                nameValuePairs.add(new BasicNameValuePair("Action", "GetFac"));
                nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePairs.add(new BasicNameValuePair("ssl1",Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2",Global.AndroidID));

                // If encoding fails, urlent stays null and is still passed to General.POST.
                UrlEncodedFormEntity urlent = null;
                try {
                    urlent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                } catch (Exception e) {
                }


                result = General.POST(params[0], urlent, getBaseContext());


            } catch (Exception e) {
            }
            // Returns the empty string when posting throws, which makes the JSON parse below fail.
            return result;
        }

        protected void onPostExecute(String result) {


            try {
                JSONObject Data = new JSONObject(result);

                // A missing Fac array or a non-JSON reply goes to the catch, which dismisses the
                // dialog, shows the toast and leaves the list unbound.
                JSONArray myData = Data.getJSONArray("Fac");

                prepareList(myData);



            } catch (JSONException e2) {
                e2.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }
            progressbar.dismiss();
        }
    }
}
