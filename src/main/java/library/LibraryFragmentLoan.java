/*
 * Lists the user's ClassLoan entries from the library server and lets the user send a per-entry
 * request for any of them. onCreateView builds the view, loads WebUserID and calls GetList, which
 * runs HttpAsyncTask with Operation 1; its reply fills the list through prepareList. Tapping an
 * item opens a confirm dialog whose action runs CancelHttpAsyncTask with Operation 2 and the
 * item's PhysicalInfoID, and a reply MessageID of 1 reloads the list. Both tasks share one
 * ProgressDialog and post to the same BookLoan.php endpoint.
 */
package library;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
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

public class LibraryFragmentLoan extends Fragment {

    public String WebUserID = "";
    /**
     * Set to the tapped row's position on every tap, before the dialog opens.
     */
    public int PositionItemSelected;
    private ListView listView;
    private ArrayList<ClassLoan> listItem;
    private ListViewLoanAdapter mAdapter;
    /**
     * Shared by both tasks. Each onPreExecute reconfigures and shows it.
     */
    private ProgressDialog progressbar;


    /**
     * Takes no arguments. Everything the fragment shows comes from the request that onCreateView
     * starts.
     */
    public static LibraryFragmentLoan newInstance() {
        LibraryFragmentLoan fragment = new LibraryFragmentLoan();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_fragment_loan, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        // Bound to the hosting activity and created before GetList, because the task's
        // onPreExecute shows it straight away.
        progressbar = new ProgressDialog(getActivity());
        WebUserID = Global.GetWebUserID(getActivity().getBaseContext());

        // Runs each time the view is created, so coming back to the fragment fetches the list
        // again.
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
            // The same endpoint serves both the list and the per-item action. The "Operation" form
            // field tells them apart.
            new HttpAsyncTask().execute(Global.mpooyaLibrary.trim()+"BookLoan.php");
        } catch (Exception e) {

            Toast.makeText(getActivity().getApplicationContext(), "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
        }
    }

    public void prepareList(JSONArray array) {

        listItem = new ArrayList<ClassLoan>();

        // Elements that fail getJSONObject or the ClassLoan constructor with JSONException are
        // skipped. For example, two bad elements out of five leave three rows.
        for (int i = 0; i < array.length(); i++) {
            try {
                final JSONObject json_data = array.getJSONObject(i);
                ClassLoan classLoan = new ClassLoan(json_data);
                listItem.add(classLoan);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A new adapter replaces the old rows as a whole. The click handler reads through
        // mAdapter, so it follows the latest list.
        mAdapter = new ListViewLoanAdapter(getActivity(), listItem);
        listView.setAdapter(mAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PositionItemSelected = position;
                final ClassLoan classLoan = mAdapter.getItem(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle3);
                final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.actionbar_layout, null);
                TextView myTextView= (TextView) dialogView.findViewById(R.id.mytext);
                myTextView.setText("تمدید کتاب");
                builder.setCustomTitle(dialogView);
                // The message names the tapped loan's title and repository.
                builder.setMessage("کتاب " + classLoan.getTitle()+" از مخزن " + classLoan.getRepository());
                builder.setCancelable(false);
                // The negative button runs the request. The positive button only closes the
                // dialog, and the dialog cannot be dismissed any other way.
                builder.setNegativeButton("تمدید شود",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {

                                    // urls[0] is the endpoint and urls[1] the PhysicalInfoID.
                                    // CancelHttpAsyncTask reads both by position.
                                    new CancelHttpAsyncTask().execute(Global.mpooyaLibrary.trim()+"BookLoan.php",classLoan.getPhysicalInfoID());

                                } catch (Exception e) {
                                    General.LogE("Exception nutrition cancel :***",e.toString());

                                    e.printStackTrace();
                                }
                            }
                        });

                builder.setPositiveButton("بازگشت",  null);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Colours are applied after show(), since the dialog creates its buttons when
                // shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#102368"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#23870a"));

            }
        });

    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {

            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        protected String doInBackground(String... urls) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String result = "";
            try {
                params.add(new BasicNameValuePair("WebUserID",WebUserID));
                params.add(new BasicNameValuePair("ssl1",Global.DeviceID));
                params.add(new BasicNameValuePair("ssl2",Global.AndroidID));
                // Operation "1" asks BookLoan.php for the list, while CancelHttpAsyncTask hits the
                // same endpoint with "2".
                params.add(new BasicNameValuePair("Operation","1"));



                UrlEncodedFormEntity ent = null;
                try {
                    ent = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                } catch (Exception e) {
                }

                // On any exception result stays empty, so onPostExecute fails to parse it and
                // shows the connection-problem toast.
                result = General.POST(urls[0], ent,getActivity().getBaseContext());
            } catch (Exception e) {


            }

            return result;
        }

        protected void onPostExecute(String result) {
            // The screen may have gone while the request ran; its reply is then dropped.
            if (getActivity() == null) return;
            Log.e("WebUserID", WebUserID);
            Log.e("LibraryLoan", result);

            JSONObject jsonObject;
            try {


                jsonObject = new JSONObject(result);
                // The loans arrive under the key "List". A missing key throws JSONException and
                // takes the toast path.
                JSONArray jArray = jsonObject.getJSONArray("List");
                prepareList(jArray);


            }

            catch (JSONException e)
            {
                e.printStackTrace();
                // Dismissed before the toast on failure. On success it is dismissed after
                // prepareList has filled the list.
                progressbar.dismiss();
                Toast.makeText(getActivity().getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }
            progressbar.dismiss();

        }

    }

    public class CancelHttpAsyncTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {

            progressbar.setCancelable(false);
            progressbar.setMessage("انجام عملیات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        protected String doInBackground(String... urls) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String result = "";
            try {
                params.add(new BasicNameValuePair("WebUserID",WebUserID));
                params.add(new BasicNameValuePair("ssl1",Global.DeviceID));
                params.add(new BasicNameValuePair("ssl2",Global.AndroidID));
                // Sends "2" plus the chosen loan's PhysicalInfoID.
                params.add(new BasicNameValuePair("Operation","2"));
                params.add(new BasicNameValuePair("PhysicalInfoID",urls[1]));



                UrlEncodedFormEntity ent = null;
                try {
                    ent = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                } catch (Exception e) {
                }

                result = General.POST(urls[0], ent,getActivity().getBaseContext());
            } catch (Exception e) {
                General.LogE("Exception doInBackground :***", e.toString());
                e.printStackTrace();
                // Forced to empty so a failed request arrives in onPostExecute as unparseable
                // input.
                result = "";
            }

            return result;
        }

        protected void onPostExecute(String result) {
            // The screen may have gone while the request ran; its reply is then dropped.
            if (getActivity() == null) return;
            General.LogE("Reserve Remove result :***", result);

            JSONObject jsonObject;
            try {


                jsonObject = new JSONObject(result);
                int MessageID = jsonObject.getInt("MessageID");
                String MessageText = jsonObject.getString("MessageText");
                // Dismissed before GetList, so the reload can show this same dialog again and
                // nothing in this method hides it afterwards.
                progressbar.dismiss();

                // MessageID 1 reloads the loan list, which shows the dialog again. MessageText is
                // toasted regardless of the ID.
                if(MessageID==1)
                {
                    GetList();
                }
                General.ToastShow(getActivity().getApplicationContext(),MessageText);


            }

            catch (JSONException e)
            {
                e.printStackTrace();
                // A reply without MessageID or MessageText only closes the spinner, with no toast.
                progressbar.dismiss();
                return;
            }

        }

    }

}
