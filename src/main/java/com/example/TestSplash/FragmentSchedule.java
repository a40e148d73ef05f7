/*
 * One page of a student's class schedule, for the day number given to newInstance. When the view
 * is built, the fragment shows a progress dialog and starts HttpAsyncTask. The task posts the
 * student number, day number and device identifiers to StudentSchedule2.php. Back on the main
 * thread, the reply's "StuLesSchedule" array becomes Schedule2 rows bound to the list, and
 * optional day, mont and year strings are kept in fields. Any failure dismisses the dialog and
 * leaves the list as it was.
 */
package com.example.TestSplash;

import adapter.ListViewSchedule2Adapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSchedule extends Fragment {
    private ProgressDialog progressbar;
    private ListView listView;
    private ArrayList<Schedule2> listItem;
    /**
     * WebUserID and DayNum are written on the main thread before the task starts and read by
     * doInBackground on a worker thread. day, mont and year are filled only from the reply.
     */
    public String WebUserID="",DayNum ="",day="",mont="",year="";
    private ListViewSchedule2Adapter mAdapter;
    public FragmentSchedule(){
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the bare constructor is used instead of newInstance, which
        // leaves DayNum empty.
        if (getArguments() != null) {
            DayNum = getArguments().getString("DayNum");
        }
    }
    public static FragmentSchedule newInstance(String DayNum) {
        Bundle args = new Bundle();
        args.putString("DayNum", DayNum);
        FragmentSchedule fragment = new FragmentSchedule();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_schedule, container, false);
        // Must be set before execute below, because doInBackground sends it.
        WebUserID = Global.GetWebUserID(getActivity().getBaseContext());
        listView = (ListView) view.findViewById(R.id.list);
        progressbar = new ProgressDialog(getActivity());
        try{
            new HttpAsyncTask().execute(Global.mpooya.trim()+"StudentSchedule2.php");
        }catch(Exception ex){
        }
        return view;
    }
    public void prepareList(JSONArray jsonarray){
        // Each call builds a fresh list and adapter, replacing any earlier ones. Array entries
        // that are not JSON objects are skipped.
        listItem = new ArrayList<Schedule2>();
        for (int i = 0; i < jsonarray.length(); i++) {
            try {
                JSONObject json =  jsonarray.getJSONObject(i);
                Schedule2 schedule = new Schedule2(json);
                listItem.add(schedule);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAdapter = new ListViewSchedule2Adapter(getActivity(),listItem);
        listView.setAdapter(mAdapter);
    }
    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressbar.setCancelable(true);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String result = "";
            try {
                nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePairs.add(new BasicNameValuePair("DayNum", DayNum));
                nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                UrlEncodedFormEntity entity = null;
                try {
                    entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                } catch (Exception ex) {

                }
                // Any exception while building or sending leaves result empty, and onPostExecute
                // then fails to parse it.
                result = General.POST(urls[0], entity,getActivity().getBaseContext());
            } catch (Exception e) {
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result){
            General.LogE("Scheduleprof result :***",result);
            try {
                JSONObject json = new JSONObject(result);
                // day, mont and year each have their own try, so a missing key leaves only that
                // field unchanged and the schedule is still shown.
                try {
                    day = json.getString("day");
                } catch (Exception ex) {

                }
                try {
                    mont = json.getString("mont");
                } catch (Exception ex) {

                }
                try {
                    year = json.getString("year");
                } catch (Exception ex) {

                }
                JSONArray jsonarray = json.getJSONArray("StuLesSchedule");
                prepareList(jsonarray);
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                return;
            }
            progressbar.dismiss();
        }
    }
}
