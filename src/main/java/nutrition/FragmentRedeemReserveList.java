/*
 * Lists meal programs open for reservation today and tomorrow, fetched in one request; tapping a
 * row opens a details dialog whose negative button posts a reservation for that program's ID.
 * HttpAsyncTask splits the reply into a today and a tomorrow section and hands both to
 * prepareList, which tags each program with its section and installs a new adapter. After any
 * reservation reply that parses as JSON, successful or not, the list is fetched again;
 * swipe-to-refresh also refetches after a one-second delay. Every task shares one ProgressDialog.
 */
package nutrition;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRedeemReserveList extends Fragment {

    /**
     * Wraps the list and drives the pull-to-refresh gesture wired in onCreateView.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<NutritionRedeemProgram> listItem;
    private ListView listView;
    private ProgressDialog progressbar;
    public String WebUserID = "";


    private ListViewNutRedeemProgramAdapter mAdapter;

    private String Day;

    public static FragmentRedeemReserveList newInstance() {
        FragmentRedeemReserveList fragment = new FragmentRedeemReserveList();
        return fragment;
    }

    public FragmentRedeemReserveList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment_redeem_reserve_list, container, false);
        listView = (ListView) view.findViewById(R.id.list);

        // One dialog is reconfigured and shown by each task's onPreExecute and dismissed in
        // onPostExecute.
        progressbar = new ProgressDialog(getActivity());

        // Read before GetList, because doInBackground posts WebUserID as StNo.
        this.WebUserID = Global.GetWebUserID(this.getActivity().getBaseContext());
        GetList();

        swipeRefreshLayout = ( SwipeRefreshLayout ) view.findViewById( R.id.swipeToRefresh );

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The Handler posts to the thread that created it, so this runs on the UI thread
                // after 1000 ms; it starts a fetch and hides the swipe indicator at once, not when
                // the fetch ends, leaving the progress dialog to cover the wait.
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run() {

                        GetList();
                        swipeRefreshLayout.setRefreshing( false );
                    }
                }, 1000 );
            }

        });
        return view;
    }

    public void GetList() {
        try {
            // The URL is the trimmed base from Global plus the script name and reaches
            // doInBackground as url[0].
            new HttpAsyncTask().execute(Global.mpooyaNutrition.trim() + "NutritionGetRedeemPrograms.php");
        } catch (Exception ex) {
        }
    }

    /**
     * Today's programs are added before tomorrow's, so the list shows them in that order, and each
     * is tagged through setWhen with the section it came from.
     */
    public void prepareList(JSONArray arraysToday, JSONArray arraysTomorrow) {

        listItem = new ArrayList<NutritionRedeemProgram>();

        JSONObject jObj = null;

        NutritionRedeemProgram program;

        for (int i = 0; i < arraysToday.length(); i++) {
            // A malformed element is logged and skipped; the rest of the section still loads.
            try {
                jObj = arraysToday.getJSONObject(i);
                program = new NutritionRedeemProgram(jObj);
                program.setWhen("today");
                listItem.add(program);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        for (int i = 0; i < arraysTomorrow.length(); i++) {
            try {
                jObj = arraysTomorrow.getJSONObject(i);
                program = new NutritionRedeemProgram(jObj);
                program.setWhen("tomorrow");
                listItem.add(program);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Each fetch builds a fresh adapter, replacing the one cleared in onPostExecute.
        mAdapter = new ListViewNutRedeemProgramAdapter(this.getActivity(), listItem);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                final NutritionRedeemProgram nutritionRedeemProgram = mAdapter.getItem(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle3);
                LayoutInflater inflater = getActivity().getLayoutInflater();

                // This layout becomes the whole dialog body through setView, so its fields carry
                // every detail and no message is set.
                View layout = inflater.inflate(R.layout.actionbar_layout_nutreserve, null);
                TextView titleText = (TextView) layout.findViewById(R.id.mytext);
                TextView selfServiceText = (TextView) layout.findViewById(R.id.textView2);
                TextView foodText = (TextView) layout.findViewById(R.id.textView4);
                TextView priceText = (TextView) layout.findViewById(R.id.textView6);
                TextView dessertsText = (TextView) layout.findViewById(R.id.textView8);

                titleText.setText(nutritionRedeemProgram.getMealName() + " در تاریخ " + nutritionRedeemProgram.getJProgramDate());
                selfServiceText.setText(nutritionRedeemProgram.getSelfServicename());
                // Food and desserts are parsed as HTML, so any tags in them are rendered rather
                // than shown literally.
                foodText.setText(Html.fromHtml(nutritionRedeemProgram.getFoodName()));
                // The price is shown as returned, with a unit suffix appended.
                priceText.setText(nutritionRedeemProgram.getPrice() + " ریال ");
                dessertsText.setText(Html.fromHtml(nutritionRedeemProgram.getDessertsList()));

                builder.setView(layout);
                builder.setCancelable(false);
                builder.setNegativeButton("رزرو شود", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The program ID is the second execute argument, read in
                            // doInBackground as url[1].
                            new ReserveHttpAsyncTask().execute(Global.mpooyaNutrition.trim() + "NutritionRedeemReserve.php", nutritionRedeemProgram.getProgramID());

                        } catch (Exception ex) {
                            General.LogE("Exception nutrition Reserve :***", ex.toString());
                            ex.printStackTrace();
                        }
                    }
                });

                builder.setPositiveButton("مشاهده شد", null);

                final AlertDialog dialog = builder.create();
                dialog.show();

                // Buttons exist only after show(), so the coloring must follow it.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#607d8b"));
            }
        });
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... url) {
            String result = "";
            try {
                List<NameValuePair> kv = new ArrayList<NameValuePair>();
                kv.add(new BasicNameValuePair("StNo", WebUserID));
                // Day is always sent as "tomorrow"; onPostExecute still requires both a today and
                // a tomorrow object in the reply.
                kv.add(new BasicNameValuePair("Day", "tomorrow"));
                kv.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                kv.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                UrlEncodedFormEntity data = null;
                try {
                    data = new UrlEncodedFormEntity(kv, "UTF-8");
                } catch (Exception ex) {

                }
                // Exceptions are swallowed, so a failed POST returns "" and takes the JSON-error
                // path.
                result = General.POST(url[0], data, getActivity().getBaseContext());
            } catch (Exception ex) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("WebUserID", WebUserID);
            Log.e("NutritionRedeemProgram", result);
            JSONArray jsonArrayForToday = null;
            JSONArray jsonArrayForTommorow = null;
            try {
                JSONObject jObjAll = new JSONObject(result);
                // Both sections must be present with MessageID and MessageText; any missing key
                // throws, and the list keeps its current contents.
                JSONObject jObjToday = jObjAll.getJSONObject("today");
                JSONObject jObjTomorrow = jObjAll.getJSONObject("tomorrow");

                int messageIDToday = jObjToday.getInt("MessageID");
                String messageTextToday = jObjToday.getString("MessageText");
                int messageIDTomorrow = jObjTomorrow.getInt("MessageID");
                String messageTextTomorrow = jObjTomorrow.getString("MessageText");

                // The old adapter is cleared only after both sections parse, so a bad reply never
                // empties the list.
                listView.setAdapter(null);

                // Each section defaults to an empty array, so a section whose MessageID is not 1
                // adds no rows; for example today with MessageID 1 and 3 results plus tomorrow
                // with MessageID 0 gives a 3-row list.
                jsonArrayForToday = new JSONArray();
                jsonArrayForTommorow = new JSONArray();

                if (messageIDToday == 1) {
                    jsonArrayForToday = jObjToday.getJSONArray("Results");
                }

                if (messageIDTomorrow == 1) {
                    jsonArrayForTommorow = jObjTomorrow.getJSONArray("Results");
                }
                prepareList(jsonArrayForToday, jsonArrayForTommorow);
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();

                // A blank reply closes the dialog silently; other unparseable text also shows an
                // error toast.
                if (!result.trim().equals("")) {
                    Toast.makeText(getActivity().getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            progressbar.dismiss();
        }

    }

    /**
     * Only delegates to GetList, which shows the progress dialog again and rebuilds the adapter.
     */
    private void RefreshNutritionPrograms()
    {
        GetList();
    }

    public class ReserveHttpAsyncTask extends AsyncTask<String, Void, String>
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
        protected String doInBackground(String... url)
        {
            String result = "";
            try
            {
                // Same identifying fields as the list fetch, plus the ProgramID being reserved.
                List<NameValuePair> kv = new ArrayList<NameValuePair>();
                kv.add(new BasicNameValuePair("StNo", WebUserID));
                kv.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                kv.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                kv.add(new BasicNameValuePair("ProgramID", url[1]));

                UrlEncodedFormEntity data = null;
                try
                {
                    data = new UrlEncodedFormEntity(kv, "UTF-8");
                }
                catch (Exception ex)
                {
                }
                // On any exception result stays "", which the JSON parse in onPostExecute rejects.
                result = General.POST(url[0], data, getActivity().getBaseContext());
            }
            catch (Exception ex)
            {
                General.LogE("Exception doInBackground :***", ex.toString());
                ex.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result)
        {
            General.LogE("Diary Remove result :***", result);
            try
            {
                JSONObject jObj = new JSONObject(result);
                int messageID = jObj.getInt("MessageID");
                String messageText = jObj.getString("MessageText");
                // Dismissed first: the refresh below shows the dialog again.
                progressbar.dismiss();

                // Both outcomes refetch so the list follows the server's state; on failure the
                // server's MessageText is stripped of HTML tags through
                // Html.fromHtml(...).toString() before being toasted.
                if (messageID == 1)
                {
                    //انجام عملیات با معتیر بصورت موفقیت آمیز
                    General.ToastShow(getActivity().getApplicationContext(), "برنامه غذایی رزرو شد");
                    RefreshNutritionPrograms();
                }
                else
                {
                    General.ToastShow(getActivity().getApplicationContext(), Html.fromHtml(messageText).toString());
                    RefreshNutritionPrograms();
                }

            }
            catch (JSONException e)
            {
                // An unparseable reply only closes the dialog, with no toast and no refetch.
                e.printStackTrace();
                progressbar.dismiss();
                return;
            }
        }
    }


}
