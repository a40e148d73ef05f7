/*
 * Shows one catalogue record passed in the launching intent and lists the ClassBookInfo entries
 * that the library server returns for it, letting the user reserve one of them. onCreate fills six
 * text views from the "ClassSearchBook" extra, then GetList starts HttpAsyncTask, whose reply goes
 * to prepareList, which builds the list and its tap handler. Tapping an entry whose reservability
 * is 0 opens a confirm dialog. Confirming starts ReserveHttpAsyncTask with that entry's
 * PhysicalInfoID, and a reply MessageID of 1 calls GetList again. Both tasks share one
 * ProgressDialog and send WebUserID, which onCreate loads before the first request.
 */
package library;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

public class LibraryBookInfo extends AppCompatActivity {

    public TextView lccnView;
    public TextView titleView;
    public TextView authorsView;
    public TextView subjectView;
    public TextView apparentSpecsView;
    public TextView publisherView;
    /**
     * Set from the intent extra in onCreate. onCreate reads its getters straight after, and
     * HttpAsyncTask sends its ID, so the launching intent has to carry this extra.
     */
    public ClassSearchBook classSearchBook;
    /**
     * Empty until onCreate loads it from Global. Both request tasks send it as the "WebUserID"
     * form field.
     */
    public String WebUserID="";
    private ListView listView;
    /**
     * Rebuilt on every prepareList call. The tap handler reads entries through mAdapter.getItem,
     * so it always sees the newest list.
     */
    private ArrayList<ClassBookInfo> listItem;
    private ListViewBookInfoAdapter mAdapter;
    /**
     * One dialog shared by both tasks. Each onPreExecute sets its message and shows it, and each
     * onPostExecute dismisses it.
     */
    private ProgressDialog progressbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_book_info);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classSearchBook = (ClassSearchBook) bundle.getSerializable("ClassSearchBook");
        }

        lccnView = (TextView) findViewById(R.id.textView2);
        titleView = (TextView) findViewById(R.id.textView4);
        authorsView = (TextView) findViewById(R.id.textView6);
        subjectView = (TextView) findViewById(R.id.textView8);
        apparentSpecsView = (TextView) findViewById(R.id.textView10);
        publisherView = (TextView) findViewById(R.id.textView12);

        // Writes to the six view fields, so it has to run after the findViewById calls above. It
        // blanks them before the extra's values are written.
        ClearData();
        listView = (ListView) findViewById(R.id.list);
        progressbar = new ProgressDialog(LibraryBookInfo.this);
        // Loaded before GetList at the end of onCreate, because the background task reads this
        // field when it builds its form.
        WebUserID = Global.GetWebUserID(getBaseContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setSubtitle("");


        lccnView.setText(classSearchBook.getLCCN());
        titleView.setText(classSearchBook.getTitle());
        authorsView.setText(classSearchBook.getAuthors());
        subjectView.setText(classSearchBook.getSubject());
        apparentSpecsView.setText(classSearchBook.getApparentSpecs());
        publisherView.setText(classSearchBook.getPublisher());



        // Started only after the header views are filled, so the record stays visible while the
        // spinner shows.
        GetList();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home. Finishing returns to the screen
        // that launched this one. Other items go to the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    public void ClearData(){
        lccnView.setText("");
        titleView.setText("");
        authorsView.setText("");
        subjectView.setText("");
        apparentSpecsView.setText("");
        publisherView.setText("");
    }


    /**
     * Posts to BookLoanInfo.php under the trimmed Global base address, and the reply arrives in
     * HttpAsyncTask.onPostExecute. It runs on create and again after a reservation that returns
     * MessageID 1. The catch only covers errors raised while starting the task, because the
     * request itself runs later on a background thread.
     */
    public void GetList() {

        try {
            new HttpAsyncTask().execute(Global.mpooyaLibrary.trim()+"BookLoanInfo.php");
        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
        }
    }

    public void prepareList(JSONArray array) {

        listItem = new ArrayList<ClassBookInfo>();

        // Any element whose getJSONObject or ClassBookInfo constructor throws JSONException is
        // skipped and the rest are kept. For example, a three-element array whose second element
        // is not an object gives a two-row list.
        for (int i = 0; i < array.length(); i++) {
            try {
                final JSONObject json_data = array.getJSONObject(i);
                ClassBookInfo classBookInfo = new ClassBookInfo(json_data);
                listItem.add(classBookInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A fresh adapter replaces the old one as a whole, so a reload never mixes old and new
        // rows.
        mAdapter = new ListViewBookInfoAdapter(LibraryBookInfo.this, listItem);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final ClassBookInfo classBookInfo = mAdapter.getItem(position);
                // Only entries with reservability 0 open the reserve dialog. A tap on any other
                // value does nothing.
                if(classBookInfo.getReservability()==0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LibraryBookInfo.this,R.style.AppCompatAlertDialogStyle3);
                    final View dialogView = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
                    TextView myTextView= (TextView) dialogView.findViewById(R.id.mytext);
                    myTextView.setText("رزرو کتاب");
                    builder.setCustomTitle(dialogView);
                    // The message joins the book title from the intent extra with the tapped
                    // entry's location.
                    builder.setMessage("کتاب " + classSearchBook.getTitle()+" از مخزن " + classBookInfo.getLocation());
                    builder.setCancelable(false);
                    // The negative button carries the reserve action. The positive button only
                    // closes the dialog through its null listener. Because the dialog is not
                    // cancelable, one of the two has to be pressed.
                    builder.setNegativeButton("رزرو  شود",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {

                                        // doInBackground reads these arguments by position:
                                        // urls[0] is the endpoint and urls[1] the PhysicalInfoID.
                                        new ReserveHttpAsyncTask().execute(Global.mpooyaLibrary.trim()+"BookLoan.php",classBookInfo.getPhysicalInfoID());

                                    } catch (Exception e) {
                                        General.LogE("Exception BookLoan reserve :***",e.toString());

                                        e.printStackTrace();
                                    }
                                }
                            });

                    builder.setPositiveButton("بازگشت",  null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The buttons are looked up after show(), since the dialog builds them only
                    // when it is shown.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#b71c1c"));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#607d8b"));
                }
            }
        });

    }

    /**
     * Loads the entries for the book. onPreExecute shows the spinner on the main thread,
     * doInBackground posts the form, and onPostExecute parses the reply and fills the list.
     */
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
                // Identifies the book by the ID of the record passed in the intent.
                params.add(new BasicNameValuePair("BookID", String.valueOf(classSearchBook.getID())));



                UrlEncodedFormEntity ent = null;
                try {
                    ent = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                } catch (Exception e) {
                }

                // Any exception leaves result as the empty string. onPostExecute then fails to
                // parse it as JSON and reports a connection problem.
                result = General.POST(urls[0], ent,getBaseContext());
            } catch (Exception e) {


            }

            return result;
        }

        protected void onPostExecute(String result) {
            Log.e("WebUserID", WebUserID);
            Log.e("LibraryBookReserve", result);

            JSONObject jsonObject;
            try {


                jsonObject = new JSONObject(result);
                // Expects an object holding a "BookLoanInfo" array. A missing key or a non-JSON
                // reply throws JSONException and takes the catch path.
                JSONArray jArray = jsonObject.getJSONArray("BookLoanInfo");
                prepareList(jArray);


            }

            catch (JSONException e)
            {
                e.printStackTrace();
                // On failure the spinner is dismissed before the toast and return. The success
                // path dismisses it only after the list is built.
                progressbar.dismiss();
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }
            progressbar.dismiss();

        }

    }

    /**
     * Sends a reservation for one entry to BookLoan.php and reports the server's message.
     */
    public class ReserveHttpAsyncTask extends AsyncTask<String, Void, String> {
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
                // The "Operation" field selects the server action. This task sends "4" together
                // with the chosen entry's PhysicalInfoID.
                params.add(new BasicNameValuePair("Operation","4"));
                params.add(new BasicNameValuePair("PhysicalInfoID",urls[1]));



                UrlEncodedFormEntity ent = null;
                try {
                    ent = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                } catch (Exception e) {
                }

                result = General.POST(urls[0], ent,getBaseContext());
            } catch (Exception e) {
                General.LogE("Exception doInBackground :***", e.toString());
                e.printStackTrace();
                // Reset to empty so that a failed request reaches onPostExecute as unparseable
                // input rather than as a partial reply.
                result = "";
            }

            return result;
        }

        protected void onPostExecute(String result) {
            General.LogE("Reserve Remove result :***", result);

            JSONObject jsonObject;
            try {


                jsonObject = new JSONObject(result);
                // The reply has to hold an integer MessageID and a string MessageText. If either
                // is missing, the catch only dismisses the spinner and shows no message.
                int MessageID = jsonObject.getInt("MessageID");
                String MessageText = jsonObject.getString("MessageText");

                // A MessageID of 1 starts GetList so the list shows the new state. MessageText is
                // toasted for every ID.
                if(MessageID==1)
                {
                    GetList();
                }
                General.ToastShow(getApplicationContext(),MessageText);


            }

            catch (JSONException e)
            {
                e.printStackTrace();
                progressbar.dismiss();
                return;
            }
            progressbar.dismiss();

        }

    }

}
