/*
 * Fetches the signed-in student's selected lessons from the server and lists them with their total
 * units. onCreateView looks up the user ID, creates the progress dialog and calls GetList, which
 * runs HttpAsyncTask to POST a form off the main thread. onPostExecute parses the reply and hands
 * its "lessons" array to prepareList, which fills the list and the footer total and sets the click
 * handler. Tapping a lesson opens LessonInfoDrop with request code 1, and an OK reply makes
 * onActivityResult call GetList again to refetch the list.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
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

public class SelectedLesson extends Fragment {
    private ListView listView;
    private ArrayList<Lesson> listItem;
    private ListViewLessonAdapter mAdapter;
    private TextView FooterTitle;

    /**
     * Set in onCreateView before GetList runs, then sent as the StNo form field by the background
     * task.
     */
    public String WebUserID = "";
    private ProgressDialog progressbar;

    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selectedlesson, container, false);

        listView = (ListView) view.findViewById(R.id.list);
        FooterTitle = (TextView) view.findViewById(R.id.toolbar_title);

        // Must exist before GetList, because onPreExecute shows this same dialog and onPostExecute
        // and onDestroy dismiss it.
        progressbar = new ProgressDialog(getActivity());
        WebUserID = Global.GetWebUserID(getActivity().getBaseContext());

        GetList();

        return view;
    }

    @Override
    public void onDestroy() {
        // A request still running when the screen goes must not leave its dialog behind.
        progressbar.dismiss();
        super.onDestroy();
    }

    public void GetList() {
        try {
            // A new task is made per call, since an AsyncTask instance can be executed only once;
            // the URL is the trimmed base address with the script name appended.
            new HttpAsyncTask().execute(Global.mpooya.trim()+"ShowCourseSelected.php");
        } catch (Exception e) {
        }
    }


    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Not cancelable, so it stays up until onPostExecute dismisses it on either outcome,
            // or until onDestroy does.
            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String response = "";

            try {

                // Three UTF-8 url-encoded fields: the user ID as StNo, and Global.DeviceID and
                // Global.AndroidID as ssl1 and ssl2.
                nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));

                UrlEncodedFormEntity Entity = null;
                try {
                    Entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                } catch (Exception ex) {
                }

                // If building the form or the POST throws, response keeps its empty string, which
                // onPostExecute then fails to parse.
                response = General.POST(urls[0], Entity, getActivity().getBaseContext());
            } catch (Exception e) {
            }
            return response;
        }

        protected void onPostExecute(String result) {
            // The screen may have gone while the request ran; its reply is then dropped.
            if (getActivity() == null) return;
            Log.e("Lessons selected:",result);

            try {
                // The reply must be an object holding a "lessons" array; plain text, an empty
                // string or a missing key all raise JSONException and take the toast path below.
                JSONObject json = new JSONObject(result);
                JSONArray jsonarray = json.getJSONArray("lessons");
                prepareList(jsonarray);
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getActivity().getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }

            // On success the list is filled before the dialog is dismissed.
            progressbar.dismiss();
        }

    }

    public void prepareList(JSONArray jsonarray) {
        // A fresh list on every load, so a refetch after onActivityResult replaces the rows rather
        // than appending to them.
        listItem = new ArrayList<Lesson>();
        float sum = 0;
        for (int i = 0; i < jsonarray.length(); i++) {
            try {

                JSONObject jsonobject = jsonarray.getJSONObject( i);
                Lesson lesson = new Lesson(jsonobject);
                listItem.add(lesson);
                // For example, units "3", "2" and "1.5" sum to 6.5 in the footer; an element whose
                // getJSONObject throws is skipped and adds nothing.
                sum+=Float.valueOf(lesson.LesUnit);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        FooterTitle.setText("مجموع واحد " + sum);

        // Adapter and listener are rebuilt on each load, so clicks read from the current rows.
        mAdapter = new ListViewLessonAdapter(getActivity(), listItem);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Lesson lesson =  mAdapter.getItem(position);

                Intent intent = new Intent(getActivity(), LessonInfoDrop.class);
                intent.putExtra("LesDesc", lesson.LessName + "-" + lesson.LessDesc);
                intent.putExtra("EduSecName", lesson.EduSecName);
                intent.putExtra("EduName", lesson.EduName);
                intent.putExtra("EduSession", lesson.EduSession);
                intent.putExtra("EduExam", lesson.EduExam);
                intent.putExtra("EduChoise", lesson.EduChoise);

                intent.putExtra("LesID", lesson.LesID);
                // LesNo and GrpNo travel under the keys LesCode and LesGrp.
                intent.putExtra("LesCode", lesson.LesNo);
                intent.putExtra("LesGrp", lesson.GrpNo);

                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent,1);

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    // Only an OK reply reloads; any other result code leaves the list as it is.
                    GetList();
                }
                break;
        }
    }


}
