/*
 * Shows the signed-in user's book reservations and lets each one be cancelled. onCreateView reads
 * the user ID and calls GetList, whose HttpAsyncTask posts to BookLoan.php and hands the reply's
 * "List" array to prepareList. prepareList builds the adapter and a click handler. A tap records
 * the row in PositionItemSelected and opens a confirm dialog; confirming runs CancelHttpAsyncTask
 * against the same script, and on MessageID 1 CanceledReserve drops that row from the adapter.
 * Both tasks share the one ProgressDialog, shown in onPreExecute and dismissed in onPostExecute
 * once the reply has been parsed or has failed to parse.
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
import android.widget.Button;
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

public class LibraryFragmentReserve extends Fragment
{
    /**
     * Built anew by each prepareList call; CanceledReserve and the item click handler read from
     * it, so they depend on a list having been loaded.
     */
    private ListViewReserveLibraryAdapter mAdapter;
    private ArrayList<ClassReserve> listItem;
    private ListView listView;
    private ProgressDialog progressbar;
    /**
     * Filled from Global in onCreateView before GetList runs, so both requests send the stored ID
     * rather than this empty default.
     */
    public String WebUserID="";
    /**
     * Written by each row tap and read by CanceledReserve when the cancel reply arrives, so the
     * row removed is the one tapped most recently before that reply comes back.
     */
    public int PositionItemSelected;

    public LibraryFragmentReserve(){}

    public static LibraryFragmentReserve newInstance()
    {
        LibraryFragmentReserve fragment = new LibraryFragmentReserve();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.fragment_library_fragment_reserve, container, false);
        listView=(ListView)v.findViewById(R.id.list);
        // Created here rather than in the constructor because it needs the activity as its
        // context; onDestroy dismisses it.
        progressbar=new ProgressDialog(getActivity());
        WebUserID=Global.GetWebUserID(getActivity().getBaseContext());
        // Loading starts as soon as the view exists, so the list is fetched again each time the
        // view is recreated.
        GetList();
        return v;
    }

    @Override
    public void onDestroy()
    {
        // A request still running when the screen goes must not leave its dialog behind.
        progressbar.dismiss();
        super.onDestroy();
    }

    public void GetList()
    {
        try
        {
            // The base address is trimmed before the script name is appended, so surrounding
            // whitespace in Global.mpooyaLibrary does not end up in the URL.
            new HttpAsyncTask().execute(Global.mpooyaLibrary.trim() + "BookLoan.php");
        }
        catch (Exception e)
        {
            Toast.makeText(getActivity().getApplicationContext(),"خطا در ارسال اطلاعات",Toast.LENGTH_SHORT).show();
        }
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            // Non-cancelable, so the user cannot close the spinner with back while the request is
            // running.
            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... urls)
        {
            String tempResponse="";
            List<NameValuePair> postDataParams = new ArrayList<NameValuePair>();
            try
            {
                postDataParams.add(new BasicNameValuePair("WebUserID",WebUserID));
                postDataParams.add(new BasicNameValuePair("ssl1",Global.DeviceID));
                postDataParams.add(new BasicNameValuePair("ssl2",Global.AndroidID));
                // Operation is the fixed value 3 for this list request; the cancel request below
                // sends 5 to the same script.
                postDataParams.add(new BasicNameValuePair("Operation","3"));
                UrlEncodedFormEntity entity =null;
                // If building the form body fails, entity stays null and is still passed on to
                // General.POST.
                try
                {
                    entity = new UrlEncodedFormEntity(postDataParams, HTTP.UTF_8);
                }
                catch(Exception e){}

                // getActivity is called here on the background thread; if it or POST throws, the
                // outer catch leaves tempResponse empty.
                tempResponse=General.POST(urls[0],entity,getActivity().getBaseContext());
            }
            catch (Exception e)
            {
            }
            return tempResponse;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The screen may have gone while the request ran; its reply is then dropped.
            if (getActivity() == null) return;
            //Fill list view
            Log.e("WebUserID", WebUserID);
            Log.e("LibraryReserve", result);
            try
            {
                // An empty reply, such as the one a failed request leaves, makes the JSONObject
                // constructor throw, as does a reply without a "List" array, so both end in the
                // server-problem toast.
                JSONObject jsonInfoObject=new JSONObject(result);
                JSONArray jsonInfoArray = jsonInfoObject.getJSONArray("List");
                prepareList(jsonInfoArray);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getActivity().getBaseContext(),"مشکل ارتباط با سرور",Toast.LENGTH_SHORT).show();
                return;
            }
            progressbar.dismiss();
        }
    }

    public void prepareList(JSONArray dataList)
    {
        // A fresh list per call, so rows from an earlier load are not kept.
        listItem = new ArrayList<>();
        for (int i = 0; i < dataList.length(); i++)
        {
            try
            {
                // An element that raises JSONException is skipped, so the list can hold fewer rows
                // than the array has elements, and click positions index listItem, not the JSON
                // array.
                JSONObject jsonProductObject = dataList.getJSONObject(i);
                ClassReserve productItem = new ClassReserve(jsonProductObject);
                listItem.add(productItem);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // Create an adapter from List
        mAdapter = new ListViewReserveLibraryAdapter(getActivity(), listItem);
        // DataBind ListView with items from adapter
        listView.setAdapter(mAdapter);
        //set action listView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                //set position item selected
                PositionItemSelected = position;
                // Taken from the adapter at the clicked position and kept final so the cancel
                // button's listener can read its PhysicalInfoID later.
                final ClassReserve SelectedItem = mAdapter.getItem(position);
                //create alertDialog for cancelling the reserve
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle3);
                View titleView = getActivity().getLayoutInflater().inflate(R.layout.actionbar_layout, null);
                TextView titleTextView = (TextView) titleView.findViewById(R.id.mytext);
                titleTextView.setText("لغو رزرو کتاب");
                builder.setCustomTitle(titleView);
                builder.setMessage("کتاب " + SelectedItem.getTitle() + " از مخزن " + SelectedItem.getRepository());
                builder.setCancelable(false);
                builder.setNegativeButton("رزرو لغو شود", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            // The second execute argument reaches doInBackground as urls[1] and is
                            // sent as PhysicalInfoID.
                            new CancelHttpAsyncTask().execute(Global.mpooyaLibrary.trim() + "BookLoan.php",SelectedItem.getPhysicalInfoID());
                        }
                        catch (Exception x)
                        {
                            General.LogE("Exception nutrition cancel :***",x.toString());
                            x.printStackTrace();
                        }
                    }
                });
                // A null listener means this button only closes the dialog.
                builder.setPositiveButton("بازگشت", null);
                AlertDialog dialog = builder.create();
                dialog.show();
                //set color button
                Button positive = dialog.getButton(DialogInterface.BUTTON1);
                positive.setTextColor(Color.parseColor("#607d8b"));
                Button negative = dialog.getButton(DialogInterface.BUTTON2);
                negative.setTextColor(Color.parseColor("#b71c1c"));
            }
        });
    }

    private void CanceledReserve()
    {
        // Removes the row through the adapter by the stored position, so the displayed list
        // shrinks without a new request.
        mAdapter.removeReserve(PositionItemSelected);
    }


    public class CancelHttpAsyncTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            progressbar.setCancelable(false);
            progressbar.setMessage("انجام عملیات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... urls)
        {
            String tempResponse="";
            List<NameValuePair> postDataParams = new ArrayList<NameValuePair>();
            try
            {
                postDataParams.add(new BasicNameValuePair("WebUserID",WebUserID));
                postDataParams.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                postDataParams.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                postDataParams.add(new BasicNameValuePair("Operation","5"));
                postDataParams.add(new BasicNameValuePair("PhysicalInfoID",urls[1]));
                UrlEncodedFormEntity entity =null;
                try
                {
                    entity = new UrlEncodedFormEntity(postDataParams, HTTP.UTF_8);
                }
                catch(Exception e){}
                tempResponse=General.POST(urls[0],entity,getActivity().getBaseContext());
            }
            catch (Exception e)
            {
                General.LogE("Exception doInBackground :***",e.toString());
                e.printStackTrace();
                // Reset so that a failure partway through still returns an empty string, which
                // onPostExecute then fails to parse.
                tempResponse="";
            }
            return tempResponse;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // The screen may have gone while the request ran; its reply is then dropped.
            if (getActivity() == null) return;
            General.LogE("Reserve Remove result :***", result);
            try
            {
                JSONObject jsonObject=new JSONObject(result);
                // getInt throws when MessageID is missing or not a number, which skips both the
                // removal and the toast.
                int MessageID=jsonObject.getInt("MessageID");
                String MessageText=jsonObject.getString("MessageText");
                // Only MessageID 1 removes the row; any other ID keeps it, but MessageText is
                // shown whenever both fields parse.
                if (MessageID==1)
                    CanceledReserve();
                General.ToastShow(getActivity().getApplicationContext(), MessageText);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // Unlike the list task, no toast follows here; the user only sees the spinner
                // close.
                progressbar.dismiss();
                return;
            }
            progressbar.dismiss();
        }
    }

}
