/*
 * Fetches the locations of one category from the server and lists them, opening MapsActivity for a
 * tapped entry. onCreate reads the category label and key sent by Location, titles the screen,
 * then starts HttpAsyncTask. The task shows a spinner, POSTs the user ID, category key and two
 * device identifiers as a UTF-8 form, and parses the reply. prepareList turns each element of the
 * reply's "Location" array into a LocationClass, builds a ListViewLocation adapter and wires row
 * clicks. The task and onDestroy share one spinner dialog.
 */
package com.example.TestSplash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import classes.LocationClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationList extends AppCompatActivity {
    private ListView listView;
    private ArrayList<LocationClass> listItem;
    private ListViewLocation mAdapter;
    /**
     * These empty defaults stay only when the intent carries no extras at all.
     */
    private String ItemName = "";
    private String ItemValue = "";
    public String WebUserID = "";
    private ProgressDialog progressbar;
    private TextView toolbartitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);
        Bundle extras = getIntent().getExtras();

        // Read before the task starts, since doInBackground sends it as StNo.
        WebUserID = Global.GetWebUserID(getBaseContext());

        if (extras != null) {
            ItemName = extras.getString("ItemName");
            ItemValue = extras.getString("ItemValue");
        }

        toolbartitle = (TextView) findViewById(R.id.toolbar_title);
        // The title is a fixed prefix followed by the category label from the intent.
        toolbartitle.setText("لیست "+ItemName);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//Enable Up button
        getSupportActionBar().setTitle("");
        myToolbar.setSubtitle("");


        // Created before execute, because onPreExecute shows this dialog and both onPostExecute
        // and onDestroy dismiss it.
        progressbar = new ProgressDialog(this);
        listView = (ListView) this.findViewById(R.id.list);

        try {
            // The URL is the trimmed base address from Global with the script name appended; it
            // arrives as urls[0].
            new HttpAsyncTask().execute(Global.mpooya.trim()+"LocationFUM.php");
        }
        catch (Exception err){

        }
    }

    /**
     * An inner class, so it reads ItemValue, WebUserID and progressbar straight from the activity.
     */
    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            // Cancelable, so Back hides the spinner; nothing here stops the request, whose reply
            // is still handled.
            progressbar.setCancelable(true);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressbar.show();


        }
        @Override
        protected String doInBackground(String... urls) {
            // Stays empty if building or sending the request throws; an empty string then fails
            // the JSON parse in onPostExecute.
            String result ="";

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            try {
                params.add(new BasicNameValuePair("StNo", WebUserID));
                params.add(new BasicNameValuePair("LocationType", ItemValue));
                params.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                params.add(new BasicNameValuePair("ssl2", Global.AndroidID));

                UrlEncodedFormEntity Entity = null;
                try {
                    Entity = new UrlEncodedFormEntity(params,"UTF-8");
                } catch (Exception e) {

                }
                // General.POST sends the form to the single URL passed to execute and returns the
                // reply body as the result.
                result = General.POST(urls[0],Entity,getBaseContext());
            }
            catch (Exception err){
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            General.LogE("LocationList result :***",result);
            // Runs on the UI thread, so the adapter can be set directly. A reply that is not an
            // object with a "Location" array ends here with the spinner dismissed, the list left
            // empty and the server-error toast.
            try {

                JSONObject jsonObj = new JSONObject(result);

                JSONArray locations = jsonObj.getJSONArray("Location");

                // The list is built before the spinner is dismissed, so the spinner stays up until
                // the rows are set.
                prepareList(locations);

            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                General.ToastShow(getBaseContext(), "مشکل ارتباط با سرور");
                return;
            }
            progressbar.dismiss();

        }
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes must not leave its dialog behind.
        progressbar.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * An element that is not a JSON object, or whose LocationClass construction throws
     * JSONException, is skipped with its trace printed. The list can therefore be shorter than the
     * array, and an empty array gives an empty list.
     */
    public void prepareList(JSONArray locations){
        listItem = new ArrayList<LocationClass>();
        for (int i = 0; i < locations.length(); i++) {
            try {
                JSONObject jsonObject = locations.getJSONObject(i);


                LocationClass lc = new LocationClass(jsonObject);

                listItem.add(lc);
            }
            catch (JSONException er)
            {
                er.printStackTrace();
            }
        }


        // A new adapter is made for each reply instead of updating an existing one.
        mAdapter = new ListViewLocation(this, listItem);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener reads from mAdapter, so it sees the list built in this call. The
                // chosen LocationClass goes to MapsActivity as the "location" extra.
                LocationClass location = mAdapter.getItem(position);
                Intent intent = new Intent(LocationList.this, MapsActivity.class);
                intent.putExtra("location", location);

                startActivity(intent);

            }
        });
    }


}
