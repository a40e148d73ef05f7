/*
 * Shows the user's notifications. onCreate starts HttpAsyncTask, which shows a blocking spinner
 * and posts the user ID and two device identifiers in the background. On return, the task parses
 * the reply and hands its "notification" array to prepareList, which builds the RecyclerView's
 * adapter. Any failure of the request leaves an empty reply, which fails JSON parsing and ends in
 * a toast instead of a list. The task and onDestroy share the progress dialog.
 */
package com.example.TestSplash;

import adapter.RecyclerAdapterNotification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import classes.notification;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList extends Activity {
    public RecyclerView recyclerView;
    /**
     * Read once in onCreate and sent as the UserID form field.
     */
    public String WebUserID = "";
    private ProgressDialog progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        WebUserID = Global.GetWebUserID(getBaseContext());
        progressbar = new ProgressDialog(NotificationList.this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        try {
            new HttpAsyncTask().execute(Global.mpooya.trim() + "NotificationList.php");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes must not leave its dialog behind.
        progressbar.dismiss();
        super.onDestroy();
    }

    /**
     * Builds one item per array element. An element that throws JSONException while being read or
     * built is skipped, so the list may be shorter than the array, and an empty array gives an
     * empty list.
     */
    public void prepareList(JSONArray jsonArray) {
        ArrayList<notification> notifications = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                notification item = new notification(jsonObject);
                notifications.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RecyclerAdapterNotification recyclerAdapter = new RecyclerAdapterNotification(notifications);
        recyclerView.setAdapter(recyclerAdapter);
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            Global.SetGlobalData(getApplication());
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            String sResponse = "";
            try {
                nameValuePairs.add(new BasicNameValuePair("UserID", WebUserID));
                nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                UrlEncodedFormEntity se = null;
                try {
                    se = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                } catch (Exception e) {
                }
                // Any exception while building or sending leaves sResponse empty, which
                // onPostExecute then reports as a server problem.
                sResponse = General.POST(urls[0], se, getBaseContext());
            } catch (Exception e) {
            }
            return sResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            General.LogE("Notification List ***************", s);
            JSONArray jArray = null;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(s);
                // The reply must be a JSON object holding a "notification" array; otherwise the
                // catch below dismisses the dialog and shows a toast.
                jArray = jsonObject.getJSONArray("notification");
                prepareList(jArray);

            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                General.ToastShow(getBaseContext(), "مشکل ارتباط با سرور");
                return;
            }
            progressbar.dismiss();
        }
    }
}
