/*
 * Lists lessons from ShowCoursePermit.php, with an action-bar search box that filters by lesson
 * title. onCreate fetches the unfiltered list. Every query submit or text change starts another
 * HttpAsyncTask with the trimmed text as a second parameter, which doInBackground sends as
 * LesName. onPostExecute parses the lessons array, and prepareList turns it into Lesson rows in
 * ListViewLessonAdapter. It also installs a click handler that opens LessonInfo with the chosen
 * lesson's fields as extras. LessName is shared between the query callbacks and onPreExecute, and
 * it decides whether the blocking progress dialog appears.
 */
package com.example.TestSplash;

import android.animation.LayoutTransition;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class PermitLesson extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private ProgressDialog progressbar;
    public String WebUserID = "";
    /**
     * Last text typed in the search view; an empty or blank value counts as no search term in
     * onPreExecute.
     */
    public String LessName = "";

    private ArrayList<Lesson> listItem;
    private ListViewLessonAdapter mAdapter;
    private ListView listView;

    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.permitlesson);

        // Read before the first request, since doInBackground sends it as StNo.
        this.WebUserID = Global.GetWebUserID(getBaseContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.collapseActionView();
        this.listView = (ListView) findViewById(R.id.list);
        this.progressbar = new ProgressDialog(this);
        try {
            // Only the URL is passed here, so params has length 1 and no LesName field is posted.
            new HttpAsyncTask().execute(Global.mpooya.trim() + "ShowCoursePermit.php");
        } catch (Exception e) {

            Toast.makeText(PermitLesson.this, "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lessonresult, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItemCompat.collapseActionView(searchItem);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Giving the search bar frame a LayoutTransition animates its children as they appear and
        // disappear.
        LinearLayout searchEditFrame = (LinearLayout) searchView.
                findViewById(R.id.search_bar);
        searchEditFrame.
                setLayoutTransition(new LayoutTransition());
        searchView.onActionViewCollapsed();

        searchView.setQueryHint("عنوان درس");

        // The view is un-iconified and then collapsed again, so the menu is finally left with the
        // search view collapsed.
        searchView.setIconified(false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the view to this activity's searchable configuration from SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.onActionViewCollapsed();
        // From here on, submit and every text edit reach onQueryTextSubmit and onQueryTextChange
        // below.
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is consumed; every other item returns false and gets no handling
        // here.
        int id = item.getItemId();
        if (id == R.id.search) {
            return true;
        }
        return false;
    }



    @Override
    public boolean onQueryTextSubmit(String s) {
        // Stored before execute so that onPreExecute sees the new term when deciding on the
        // dialog.
        LessName = s;
        try {
            new HttpAsyncTask().execute(Global.mpooya.trim() + "ShowCoursePermit.php", LessName.trim());
        } catch (Exception e) {

        }
        return true;

    }

    /**
     * Each keystroke starts a separate request whose reply rebuilds the list. Clearing the box to
     * "" still sends an empty LesName, and since LessName is then blank, the progress dialog is
     * shown.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        LessName = s;
        try {
            new HttpAsyncTask().execute(Global.mpooya.trim() + "ShowCoursePermit.php", LessName.trim());
        } catch (Exception e) {
        }
        return true;
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            // The progress dialog is only shown when no search term is set
            if (LessName.trim().length() < 1) {
                progressbar.setCancelable(false);
                progressbar.setMessage("دریافت اطلاعات ...");
                progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressbar.show();
            }
        }

        protected String doInBackground(String... params) {
            String result = "";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            try {
                nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePairs.add(new BasicNameValuePair("ssl1",Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2",Global.AndroidID));
                // A second parameter marks a search; it is sent even when it trims to an empty
                // string.
                if (params.length == 2) {
                    nameValuePairs.add(new BasicNameValuePair("LesName", params[1].trim()));
                }
                UrlEncodedFormEntity urlent = null;
                try {
                    urlent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                } catch (Exception e) {
                }
                // Exceptions from here are logged, and result stays the empty string.
                result = General.POST(params[0], urlent, getBaseContext());

                Log.e("getresult---",result);
            } catch (Exception e) {
                Log.e("ex getresult-==",e.toString());
            }
            return result;

        }

        protected void onPostExecute(String result) {

            Log.e("onPostExecute==---",result);

            try {
                JSONObject Data = new JSONObject(result);

                // A missing lessons array or a non-JSON reply goes to the catch. The toast there
                // includes the exception text, and dismiss is called even when no dialog was shown
                // for a search.
                JSONArray myData = Data.getJSONArray("lessons");

                prepareList(myData);


            } catch (JSONException e2) {
                e2.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور" + e2.toString(), Toast.LENGTH_LONG).show();

                return;
            }
            progressbar.dismiss();
        }
    }

    /**
     * Builds Lesson rows, skipping elements that fail with JSONException, then replaces the
     * adapter and click listener on every reply.
     */
    public void prepareList(JSONArray myData) {

        listItem = new ArrayList<Lesson>();
        for(int j=0; j<myData.length(); j++){
            try {
                JSONObject json = myData.getJSONObject(j);
                Lesson item = new Lesson(json);
                listItem.add(item);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        mAdapter = new ListViewLessonAdapter(this, listItem);

        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the mAdapter field at click time, which is the adapter most recently set
                // on listView.
                Lesson selected = mAdapter.getItem(position);

                Intent in = new Intent(PermitLesson.this, LessonInfo.class);
                // Name and description are joined with a hyphen, e.g. "Math" and "Basics" become
                // "Math-Basics".
                in.putExtra("LesDesc",selected.LessName + "-" + selected.LessDesc);
                in.putExtra("EduSecName",selected.EduSecName);
                in.putExtra("EduName",selected.EduName);
                in.putExtra("EduSession",selected.EduSession);
                in.putExtra("EduExam",selected.EduExam);
                in.putExtra("EduChoise",selected.EduChoise);
                startActivity(in);
            }
        });

    }



}
