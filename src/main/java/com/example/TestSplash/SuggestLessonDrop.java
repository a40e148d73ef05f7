/*
 * Fragment that fetches the student's suggested courses from the server and lists each distinct
 * course once; tapping a course opens SelectedLessonGroupDrop with every fetched Lesson that
 * matches it. onCreateView starts GetList, whose HttpAsyncTask posts the student and device
 * identifiers and shows a blocking spinner, then hands the "lessons" array to prepareList on the
 * UI thread. prepareList rebuilds listItem (all rows) and lessonLimits (distinct courses), and the
 * click listener later reads both. When the opened activity returns RESULT_OK for request code 2,
 * the whole fetch runs again.
 */
package com.example.TestSplash;

import adapter.ListViewLessonLimitAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestLessonDrop extends Fragment {

    /**
     * All Lesson rows from the last response; the click handler scans this list, so it must be
     * replaced together with lessonLimits.
     */
    private ArrayList<Lesson> listItem = null;
    /**
     * One entry per distinct course, in the order first seen; this is what the adapter shows.
     */
    private ArrayList<LessonLimit> lessonLimits = null;
    private ListView listView;
    /**
     * Rebuilt on each tap and sent to the next screen as the "listitem" extra.
     */
    private ArrayList<Lesson> matchingLessons = null;
    private ListViewLessonLimitAdapter mAdapter;

    private ProgressDialog progressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.suggestlessondrop, container,
                false);

        listView = (ListView) view.findViewById(R.id.list);
        // WebUserID must be set before GetList runs, because doInBackground sends it as StNo.
        WebUserID = Global.GetWebUserID(getActivity().getBaseContext());
        // Created once per view; every later fetch reuses it and shows it again.
        progressbar = new ProgressDialog(getActivity());
        GetList();
        return view;
    }

    /**
     * Empty until onCreateView fills it from Global.
     */
    public String WebUserID = "";

    public void GetList() {
        try {
            // Only the URL is passed here, so the optional LesName field in doInBackground is not
            // sent.
            new HttpAsyncTask()
                    .execute(Global.mpooya.trim() + "ShowCourseSuggest.php");
        } catch (Exception ex) {

        }
    }




    public void prepareList(JSONArray array) {
        /**
         * accessing the array and putting the elements into model class then
         * finally adding model class to array list.
         */
        listItem = new ArrayList<Lesson>();
        lessonLimits = new ArrayList<LessonLimit>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                Lesson lesson = new Lesson(object);
                listItem.add(lesson);
                try {
                    // Deduplication depends on LessonLimit.equals, so several rows for one course,
                    // such as two groups, collapse into a single list entry.
                    LessonLimit lessonlimit = new LessonLimit(lesson.LesNo, lesson.LessName, lesson.LesUnit);
                    if (!lessonLimits.contains(lessonlimit)) {
                        lessonLimits.add(lessonlimit);
                    }
                } catch (Exception ex) {
                    // A row that cannot form a LessonLimit is still kept in listItem, so it can
                    // match a tap but never gets a list entry of its own.
                    ex.printStackTrace();
                }

            } catch (JSONException e) {
                // A malformed element is skipped and the remaining rows still load.
                e.printStackTrace();
            }
        }

        /**
         * Adding model data to the adapter so that it will in turn set the
         * data to the fields of the list row.
         **/
        mAdapter = new ListViewLessonLimitAdapter(getActivity(), lessonLimits);
        // Setting a new adapter replaces the previous list when the data is reloaded.
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view, final int position, final long id) {

                // A fresh list on each tap keeps earlier selections from piling up.
                matchingLessons = new ArrayList<Lesson>();
                LessonLimit item = mAdapter.getItem(position);
                Toast.makeText(getActivity(), item.toString(),
                        Toast.LENGTH_SHORT).show();
                for (Lesson lesson : listItem) {
                    // Uses Lesson.equals against the tapped LessonLimit; every match, for example
                    // each group of that course, goes to the next screen.
                    if (lesson.equals(item)) {
                        matchingLessons.add(lesson);
                    }
                }
                Intent intentSelectedLesson = new Intent(getActivity(),
                        SelectedLessonGroupDrop.class);
                // An ArrayList goes through the Serializable overload of putExtra, so its Lesson
                // elements must serialize.
                intentSelectedLesson.putExtra("listitem", matchingLessons);
                // Request code 2 is what onActivityResult checks before reloading.
                startActivityForResult(intentSelectedLesson, 2);
            }
        });

    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user waits for the load; onPostExecute dismisses it on both
            // the success and the failure path.
            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();

        }

        @Override
        protected String doInBackground(String... query) {
            String result = "";
            List<NameValuePair> nameValuePairs;
            try {
                nameValuePairs = new ArrayList<NameValuePair>();
                // StNo comes from this fragment, and the two device identifiers come from Global.
                nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePairs.add(new BasicNameValuePair("ssl1",
                        Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2",
                        Global.AndroidID));
                // LesName is added only when execute receives a second argument.
                if (query.length == 2) {
                    nameValuePairs.add(new BasicNameValuePair("LesName", query[1].trim()));
                }
                UrlEncodedFormEntity encodedFormEntity = null;
                try {
                    encodedFormEntity = new UrlEncodedFormEntity(
                            nameValuePairs, "UTF-8");
                } catch (Exception ex) {

                }
                // Any exception leaves result as the empty string, which then fails JSON parsing
                // in onPostExecute and ends in the error toast.
                result = General.POST(query[0], encodedFormEntity,
                        getActivity().getBaseContext());

            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Expects an object holding a "lessons" array; a missing key also lands in the
                // catch.
                JSONObject jObj = new JSONObject(result);
                JSONArray Lessons = jObj.getJSONArray("lessons");
                prepareList(Lessons);
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getActivity().getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }
            // Dismissed only after prepareList has filled the list.
            progressbar.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // RESULT_OK is the static Activity constant, read through the instance.
            if (resultCode == getActivity().RESULT_OK) {
                GetList();
            }
        }
    }
}
