/*
 * Lists the lessons of one education group and lets the user filter them by title. onCreate reads
 * faculty and group values from the intent and starts HttpAsyncTask with an empty LessName. Later
 * requests come from the search view: each query change or submit stores the text in LessName and
 * starts a new task. Every task posts the group, faculty, search text, user id and two device
 * values. On success its onPostExecute parses "lessons" into Lesson objects in prepareList and
 * replaces the list adapter. Tapping a row sends that lesson's fields to LessonInfo.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresentedLessonResult extends AppCompatActivity implements SearchView.OnQueryTextListener{

    private ProgressDialog progressbar;

    private String FacName = "";
    private String PEduName = "";
    private String FacCode= "";
    private String EduGrpCode="";

    public String WebUserID = "";
    /**
     * The current search text, read by each task when it builds its request; it is empty on the
     * first load.
     */
    public String LessName = "";


    /**
     * Rebuilt by each response, so the list only ever shows the most recent result.
     */
    private ArrayList<Lesson> listItem;
    private ListView listView;
    private ListViewLessonAdapter mAdapter;
    private TextView textView;
    private SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        setContentView(R.layout.presentedlessonresult);

        WebUserID=Global.GetWebUserID(getBaseContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared so the header text in textView is the only heading shown.
        getSupportActionBar().setTitle("");
        toolbar.collapseActionView();

        final Bundle extras = getIntent().getExtras();
        // Without extras, all four values stay empty strings and are sent that way.
        if(extras !=null)
        {
            FacName =extras.getString("FacName");
            FacCode =extras.getString("FacCode");
            PEduName = extras.getString("PEduName");
            EduGrpCode = extras.getString("EduGrpCode");
        }
        textView=(TextView)findViewById(R.id.textView);
        textView.setText("دروس ارائه شده " + " -> "   + "دانشکده " +FacName + " -> "+ " گروه " + PEduName );

        listView =(ListView)findViewById(R.id.list);
        progressbar=new ProgressDialog(this);

        try {
            // This first load runs with LessName empty, so onPreExecute shows the progress dialog.
            new PresentedLessonResult.HttpAsyncTask().execute(Global.mpooya.trim()+"PresentedLessonResult.php");
        } catch (Exception e){}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lessonresult, menu);

        MenuItem item = menu.findItem(R.id.search);
        MenuItemCompat.collapseActionView(item);
        searchView = (SearchView)MenuItemCompat.getActionView(item);

        // search_bar is the SearchView's inner layout. A LayoutTransition animates its children as
        // they appear and disappear when the view expands or collapses.
        LinearLayout searchBar = (LinearLayout) searchView.findViewById(R.id.search_bar);
        searchBar.setLayoutTransition(new LayoutTransition());

        searchView.onActionViewCollapsed();
        searchView.setQueryHint("عنوان درس");
        // Opening the field and then calling onActionViewCollapsed again below leaves the view in
        // its collapsed state when the menu first appears.
        searchView.setIconified(false);
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // Links the view to this activity's searchable configuration, taken from its own component
        // name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.onActionViewCollapsed();
        // From here on, text changes and submits go to onQueryTextChange and onQueryTextSubmit,
        // and each one starts a request.
        searchView.setOnQueryTextListener(this);
        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is reported as handled; any other item returns false and is left to
        // other handlers.
        if (id == R.id.search) {
            return true;
        }
        return false;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public void prepareList(JSONArray lessons)
    {
        listItem = new ArrayList<Lesson>();
        // An entry whose getJSONObject call or Lesson construction throws JSONException is
        // skipped; the other entries are still added.
        for (int i=0;i<lessons.length(); i++)
        {
            JSONObject lesson = null;
            try
            {
                lesson = lessons.getJSONObject(i);
                Lesson mLesson = new Lesson(lesson);
                listItem.add(mLesson);

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }



        // A new adapter replaces the old one on every successful response.
        mAdapter = new  ListViewLessonAdapter(PresentedLessonResult.this,  listItem);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lesson presentedLessonItem = mAdapter.getItem(position);
                Intent lessonInfo = new Intent(PresentedLessonResult.this, LessonInfo.class);
                // Name and description are joined with a hyphen: LessName "Math" and LessDesc
                // "101" give "Math-101".
                lessonInfo.putExtra("LesDesc", presentedLessonItem.LessName+"-"+ presentedLessonItem.LessDesc);
                lessonInfo.putExtra("EduSecName", presentedLessonItem.EduSecName);
                lessonInfo.putExtra("EduName", presentedLessonItem.EduName);
                lessonInfo.putExtra("EduSession", presentedLessonItem.EduSession);
                lessonInfo.putExtra("EduExam", presentedLessonItem.EduExam);
                lessonInfo.putExtra("EduChoise", presentedLessonItem.EduChoise);
                startActivity(lessonInfo);
            }
        });
    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        // A submit starts a new request with the same text that onQueryTextChange has already
        // sent.
        LessName = query;
        try {
            new PresentedLessonResult.HttpAsyncTask().execute(Global.mpooya.trim()+"PresentedLessonResult.php");
        } catch (Exception e){}
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Fires on every edit: typing "ab" sends one request for "a" and one for "ab". Clearing
        // the field sends an empty LessName, so the progress dialog appears again.
        LessName = newQuery;
        try {
            new PresentedLessonResult.HttpAsyncTask().execute(Global.mpooya.trim()+"PresentedLessonResult.php");
        } catch (Exception e){}
        return true;
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            List<NameValuePair> list=new ArrayList<NameValuePair>();
            String ret="";
            UrlEncodedFormEntity se = null;
            try {
                // The server key is EducGrp; its value is the EduGrpCode extra received from the
                // group screen.
                list.add(new BasicNameValuePair("EducGrp",EduGrpCode));
                list.add(new BasicNameValuePair("FacCode",FacCode));
                list.add(new BasicNameValuePair("LessName",LessName));

                list.add(new BasicNameValuePair("StNo", WebUserID));
                list.add(new BasicNameValuePair("ssl1",Global.DeviceID));
                list.add(new BasicNameValuePair("ssl2",Global.AndroidID));

                // If encoding fails, se stays null and is still passed to General.POST.
                try { se = new UrlEncodedFormEntity(list, "UTF-8"); } catch(Exception e) { }
                ret=General.POST(urls[0],se,getBaseContext());
            } catch(Exception e) { }
            return ret;
        }
        @Override
        protected void onPreExecute() {
            // the progress dialog is shown only when no search text is entered
            if(LessName.trim().length()<1) {
                // Unlike the group screen, the user can back out of this spinner; that only
                // dismisses the dialog, and onPostExecute still updates the list when the reply
                // arrives.
                progressbar.setCancelable(true);
                progressbar.setMessage("دریافت اطلاعات ...");
                progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressbar.show();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            JSONObject json = null;
            try
            {
                // Expects an object with a "lessons" array; an empty result or a missing key
                // throws JSONException.
                json = new JSONObject(result);
                JSONArray lessons = json.getJSONArray("lessons");
                prepareList(lessons);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // dismiss also runs when the dialog was never shown. On a parse error the previous
                // list stays in place and the server-error toast is shown.
                progressbar.dismiss();
                General.ToastShow(getBaseContext(), "مشکل ارتباط با سرور");
                return;
            }

            progressbar.dismiss();
        }
    }

}
