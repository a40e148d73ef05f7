/*
 * Shows the current user's messages in a list and lets the user download a message's attached
 * file. onCreate reads the web user id and calls GetList, which runs HttpAsyncTask to POST the
 * user id and two device ids. Its onPostExecute parses the response and hands the "notification"
 * array to prepareList, which builds ClassMessage items and a ListViewMessageAdapter. Tapping a
 * row with an attachment calls DownloadFile, which starts a GetFileMessage task with its own
 * dialog.
 */
package messages;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.TestSplash.General;
import com.example.TestSplash.Global;
import com.example.TestSplash.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListMessages extends AppCompatActivity {
    public String WebUserID = "";
    private ProgressDialog progressbar ;
    private ListView listView ;
    private ArrayList<ClassMessage> listItem;
    private ListViewMessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.move_updown, 0);
        setContentView(R.layout.activity_list_messages);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        myToolbar.setSubtitle("");

        listView = (ListView) findViewById(R.id.list);
        progressbar = new ProgressDialog(this);
        // Must be read before GetList, since the background task and DownloadFile both send this
        // id.
        WebUserID = Global.GetWebUserID(getBaseContext());

        GetList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this activity rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void GetList()
    {
        try
        {
            HttpAsyncTask task = new HttpAsyncTask();
            // The endpoint is the configured base address, trimmed, with UserMessageStu.php
            // appended. execute only starts the task, so the catch covers failures to start it,
            // not network errors.
            task.execute(Global.mpooyaMessage.trim()+"UserMessageStu.php");
        }
        catch (Exception ex)
        {
            Toast.makeText(getApplicationContext(), "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
        }
    }

    public void prepareList(JSONArray iList)
    {
        // A fresh list and adapter replace any earlier ones on each call. An entry that
        // getJSONObject cannot read is logged and skipped, so the list can be shorter than the
        // array.
        listItem = new ArrayList<ClassMessage>();
        for(int i = 0 ; i < iList.length(); i++ )
        {
            try
            {
                JSONObject jObject = iList.getJSONObject(i);
                listItem.add(new ClassMessage (jObject));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        mAdapter = new ListViewMessageAdapter(this, listItem);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClassMessage item = mAdapter.getItem(position);
                // This is the same test the adapter uses for the download icon: link is "YES"
                // ignoring case and surrounding spaces, and FileExtension is not blank. Other rows
                // do nothing on tap.
                if (item.getLink().trim().toUpperCase().equals("YES") && !item.getFileExtension().trim().equals(""))
                {
                    DownloadFile(Global.local("https://portal.example/AndroidClasses/Notification/GetFileMessage.php"),
                            item.getFileName(), item.getMessageID());
                }
            }
        });
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * The spinner is not cancelable, so it blocks the screen until onPostExecute dismisses it
         * on either path.
         */
        protected void onPreExecute() {
            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        protected String doInBackground(String... urls) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String res = "";
            try {
                nameValuePairs.add(new BasicNameValuePair("WebUserID" , WebUserID));
                nameValuePairs.add(new BasicNameValuePair("ssl1" , Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2" , Global.AndroidID));
                UrlEncodedFormEntity mData = null ;
                // If encoding fails, mData stays null and is passed on as is. Any exception from
                // General.POST leaves res empty.
                try { mData = new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8); } catch(Exception ex) {}
                res = General.POST(urls[0], mData, getBaseContext());
            }catch (Exception e){  }
            return res;
        }

        protected void onPostExecute(String result) {
            Log.e("WebUserID",WebUserID);
            Log.e("notification", result);
            JSONArray iList;
            try {
                // An empty or non-JSON result, as left by a failed request, throws here. In that
                // case the dialog is dismissed and an error toast is shown instead of building the
                // list.
                JSONObject response=new JSONObject(result);
                iList = response.getJSONArray("notification");
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is dismissed only after the list is built, so it covers parsing as well
            // as the request.
            prepareList(iList);
            progressbar.dismiss();
        }
    }


    /**
     * Builds the encoded form body from ssl1, ssl2, WebUserID and MsgID, where messageID is the
     * message's ID. Each download gets its own dialog, separate from the list's progressbar field.
     */
    public void DownloadFile(String phpURL, String Filename, String messageID)
    {
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("ssl1",Global.DeviceID).
                appendQueryParameter("ssl2",Global.AndroidID).
                appendQueryParameter("WebUserID",WebUserID).
                appendQueryParameter("MsgID", messageID);
        String query = builder.build().getEncodedQuery();

        ProgressDialog progressbar = new ProgressDialog(this);
        GetFileMessage mAsyncTask = new GetFileMessage();
        mAsyncTask.setFileName(Filename);
        mAsyncTask.setparam(query);
        mAsyncTask.setContext(this.getApplicationContext());
        mAsyncTask.setProgressbar(progressbar);
        mAsyncTask.execute(phpURL);
    }
}
