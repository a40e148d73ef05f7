/*
 * Loads the signed-in student's selected lessons from the server, shows them with a footer total
 * of their units, and opens LessonInfoDrop2 for a tapped lesson. onCreateView reads the user ID,
 * builds the progress dialog and starts GetList, whose HttpAsyncTask posts the form in the
 * background. The parsed "lessons" array goes to prepareList, which builds the rows, the total and
 * the click handler. When the detail screen returns OK under request code 1, onActivityResult
 * calls GetList again so the list reflects the change.
 */
package com.example.TestSplash;

import android.app.Activity;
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

public class SelectedLessonDrop extends Fragment {
    private ListView listView;
    private ArrayList<Lesson> listItem;
    private ListViewLessonAdapter mAdapter;
    private TextView FooterTitle;

    /**
     * Filled in onCreateView before GetList and posted as StNo.
     */
    public String WebUserID = "";
    private ProgressDialog progressbar;

    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selectedlessondrop, container, false);

        listView = (ListView) view.findViewById(R.id.list);
        FooterTitle = (TextView) view.findViewById(R.id.toolbar_title);

        // Created before GetList because the task's onPreExecute shows it, and onPostExecute or
        // onDestroy dismisses it.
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
            // Each call needs its own task, since an AsyncTask runs only once; the base address is
            // trimmed before the script name is appended.
            new HttpAsyncTask().execute(Global.mpooya.trim() + "ShowCourseSelected.php");
        } catch (Exception e) {
        }
    }


    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute or
            // onDestroy closes it.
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

                // Sent as UTF-8 url-encoded form fields: user ID under StNo, Global.DeviceID under
                // ssl1 and Global.AndroidID under ssl2.
                nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));

                UrlEncodedFormEntity Entity = null;
                try {
                    Entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                } catch (Exception ex) {
                }

                // Any exception while building or posting leaves response as the empty string,
                // which the JSON parse below rejects.
                response = General.POST(urls[0], Entity, getActivity().getBaseContext());
            } catch (Exception e) {
            }
            return response;
        }

        protected void onPostExecute(String result) {
            // The screen may have gone while the request ran; its reply is then dropped.
            if (getActivity() == null) return;
            try {
                // Expects an object with a "lessons" array; anything else, including an empty
                // reply, throws JSONException and shows the server-problem toast.
                JSONObject json = new JSONObject(result);
                JSONArray jsonarray = json.getJSONArray("lessons");
                prepareList(jsonarray);
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getActivity().getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached only after prepareList has filled the list.
            progressbar.dismiss();
        }

    }

    public void prepareList(JSONArray jsonarray) {
        // Replaced on every load so a reload shows only the newly fetched rows.
        listItem = new ArrayList<Lesson>();

        float sum = 0;
        for (int i = 0; i < jsonarray.length(); i++) {
            try {

                JSONObject jsonobject = jsonarray.getJSONObject( i);
                Lesson lesson = new Lesson(jsonobject);
                listItem.add(lesson);
                // For example, units "4" and "2.5" give 6.5 after the footer label; an element
                // whose getJSONObject throws is skipped and adds nothing.
                sum+=Float.valueOf(lesson.LesUnit);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        FooterTitle.setText("مجموع واحد " + sum);

        // A new adapter and listener each load keep the clicks tied to the current rows.
        mAdapter = new ListViewLessonAdapter(getActivity(), listItem);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Lesson lesson =  mAdapter.getItem(position);

                Intent intent = new Intent(getActivity(), LessonInfoDrop2.class);
                intent.putExtra("LesDesc", lesson.LessName + "-" + lesson.LessDesc);
                intent.putExtra("EduSecName", lesson.EduSecName);
                intent.putExtra("EduName", lesson.EduName);
                intent.putExtra("EduSession", lesson.EduSession);
                intent.putExtra("EduExam", lesson.EduExam);
                intent.putExtra("EduChoise", lesson.EduChoise);

                intent.putExtra("LesID", lesson.LesID);
                // The lesson number and group go under the keys LesCode and LesGrp.
                intent.putExtra("LesCode", lesson.LesNo);
                intent.putExtra("LesGrp", lesson.GrpNo);

                // Request code 1 matches the case handled in onActivityResult.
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
                    // A non-OK result leaves the current list untouched.
                    GetList();
                }

                break;
        }
    }





}
