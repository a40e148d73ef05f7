/*
 * Shows the faculty's education groups and opens the lesson list for the group the user taps.
 * onCreate reads the faculty name and code from the intent and starts HttpAsyncTask. The task
 * posts the faculty code, user id and two device values to the server in the background. Its
 * onPostExecute parses the "Grp" array and hands it to prepareList, which builds two parallel
 * lists, binds the adapter and sets the click handler. The click handler forwards the faculty and
 * the chosen group to PresentedLessonResult.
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

public class PresentedLessonGroup extends Activity{
    private ProgressDialog progressbar;
    private String FacName = "";
    private String FacCode= "";
    public String WebUserID = "";
    /**
     * listItem and listID are parallel: the same index holds a group's display name and its code,
     * so every insert must go into both at the same position.
     */
    private ArrayList<String> listItem;
    private ArrayList<String> listID;
    private ListView listView;
    private ListViewSimple mAdapter;
    private TextView textView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        setContentView(R.layout.presentedlessongroup);
        // Read once here; the background task later sends it as the StNo field.
        WebUserID=Global.GetWebUserID(getBaseContext());
        final Bundle extras = getIntent().getExtras();
        // Without extras, FacName and FacCode stay empty strings, so the header shows no faculty
        // name and the request sends an empty FacCode.
        if (extras != null) {
            FacName = extras.getString("FacName");
            FacCode= extras.getString("FacCode");
        }
        textView =(TextView)findViewById(R.id.textView);
        textView.setText("دروس ارائه شده ترم" +" -> "+"دانشکده "+FacName+" -> "+ "انتخاب گروه");
        listView =(ListView)findViewById(R.id.list);
        // Created before the task starts because onPreExecute shows it on the UI thread before any
        // background work.
        progressbar=new  ProgressDialog(PresentedLessonGroup.this);

        try {
            // The URL is the trimmed Global.mpooya with the script name appended; the reply
            // reaches prepareList through onPostExecute.
            new PresentedLessonGroup.HttpAsyncTask().execute(Global.mpooya.trim()+"AndroidFillList.php");
        } catch (Exception e){}
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }


    public void prepareList (JSONArray groups) {
        // Both lists are rebuilt from scratch on each call, and the fixed first entry is paired
        // with the code "all".
        listItem = new ArrayList<String>();
        listID = new ArrayList<String>();
        listItem.add("همه گروهای آموزشی");
        listID.add("all");


        // Each group matching the check below is inserted at index 1 and pushes earlier entries
        // down. For groups A, B, C where only B matches, the lists go [all, A], then [all, B, A],
        // then [all, B, A, C]. If several groups match, the last one processed ends up at index 1.
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = null;
            try {
                group = groups.getJSONObject(i);
                // the student's own group is placed right after "all"
                if (Global.st.EduGrpCode.trim().equals(group.getString("EduGrpCode").trim())) {
                    listItem.add(1, group.getString("PEduName"));
                    listID.add(1, group.getString("EduGrpCode"));
                } else {
                    listItem.add(group.getString("PEduName"));
                    listID.add(group.getString("EduGrpCode"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        // The adapter also receives the same code used for the ordering check above.
        mAdapter = new  ListViewSimple (PresentedLessonGroup.this,  listItem, listID,  Global.st.EduGrpCode);
        listView.setAdapter(mAdapter);
        // Copied into finals so the anonymous listener can read them; they keep the values held
        // when this method ran.
        final String finalFactName = FacName;
        final  String finalFactID = FacCode;



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(PresentedLessonGroup.this, PresentedLessonResult.class);
                intent.putExtra("FacName",finalFactName);
                intent.putExtra("FacCode",finalFactID);
                // The position indexes the adapter built from the two lists, so row 0 is the entry
                // built from "all".
                intent.putExtra("PEduName", mAdapter.getItem(position));
                intent.putExtra("EduGrpCode", mAdapter.getID(position));
                startActivity(intent);
            }
        });
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Form fields for the POST body; FacCode and WebUserID are read from the outer
            // activity at run time.
            List<NameValuePair> list=new ArrayList<NameValuePair>();
            String ret="";
            UrlEncodedFormEntity se = null;
            try {
                list.add(new BasicNameValuePair("Action", "GetGrp"));
                list.add(new BasicNameValuePair("FacCode", FacCode));
                list.add(new BasicNameValuePair("StNo", WebUserID));
                list.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                list.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                // If encoding fails, se stays null and is still passed to General.POST.
                try { se = new UrlEncodedFormEntity(list, "UTF-8"); } catch(Exception e) { }
                ret=General.POST(urls[0],se,getBaseContext());
            } catch(Exception e) { }
            return ret;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject json = null;
            try {
                // Expects an object with a "Grp" array; an empty result or a missing key throws
                // JSONException.
                json = new JSONObject(result);
                JSONArray groups = json.getJSONArray("Grp");
                prepareList(groups);
            } catch (JSONException e) {
                e.printStackTrace();
                // Dismissed here before returning, because the dismiss at the end is skipped on
                // this path.
                progressbar.dismiss();
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }
            progressbar.dismiss();
        }
    }
}
