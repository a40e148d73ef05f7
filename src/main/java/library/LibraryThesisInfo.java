/*
 * Shows the details of one thesis and lets the user download its file. onCreate reads DocID and
 * Author from the intent, binds and blanks the text views, sets up the toolbar with an up arrow,
 * makes both abstracts toggle between three lines and full length on tap, then calls GetData.
 * GetData posts the user and device identifiers with DocID to the thesis-info script; the reply's
 * "ThesisInfo" object goes to prepareData, which fills the views and derives URLDownload. The
 * download button passes URLDownload to DownloadFile, which hands it to GetFileApp with a file
 * name, query parameters and a dialog. URLDownload stays "" until a reply with a usable FileURL
 * arrives.
 */
package library;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryThesisInfo extends AppCompatActivity {



    public TextView authorView;
    public TextView farsiTitleView;
    public TextView latinTitleView;
    public TextView eduSecView;
    public TextView studyFieldView;
    public TextView studyPlaceView;
    public TextView universityView;
    public TextView facultyView;
    public TextView farsiAbstractView;
    public TextView latinAbstractView;
    public Button downloadButton;
    public  String WebUserID="";
    private ProgressDialog progressbar;
    /**
     * One flag per abstract, each flipped only by that abstract's click listener; both start
     * collapsed.
     */
    boolean isFarsiAbstractExpanded = false;
    boolean isLatinAbstractExpanded = false;
    String DocID = "";
    String Author = "";

    /**
     * Set only by prepareData, and only when FileURL contains "?".
     */
    String URLDownload = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_thesis_info);

        Bundle bundle =  getIntent().getExtras();
        // With no extras the bundle is null and the exception is caught, leaving DocID and Author
        // as ""; a missing "DocID" key instead gives getInt's default, so DocID becomes "0".
        try {
            DocID=String.valueOf(bundle.getInt("DocID"));
            Author=bundle.getString("Author");
        }catch(Exception e){}


        authorView = (TextView) findViewById(R.id.textView2);
        farsiTitleView = (TextView) findViewById(R.id.textView4);
        latinTitleView = (TextView) findViewById(R.id.textView6);
        eduSecView = (TextView) findViewById(R.id.textView8);
        studyFieldView = (TextView) findViewById(R.id.textView10);
        studyPlaceView = (TextView) findViewById(R.id.textView12);
        universityView = (TextView) findViewById(R.id.textView14);
        facultyView = (TextView) findViewById(R.id.textView16);
        farsiAbstractView = (TextView) findViewById(R.id.textView18);
        latinAbstractView = (TextView) findViewById(R.id.textView20);
        downloadButton = (Button) findViewById(R.id.button1);
        // Must run after the views are found, since it calls setText on each of them.
        ClearData();
        // Created before GetData because the task's onPreExecute shows this dialog.
        progressbar = new ProgressDialog(this);
        WebUserID = Global.GetWebUserID(getBaseContext());


        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myChildToolbar);
        ActionBar ab = getSupportActionBar();
        // The up arrow sends android.R.id.home, which onOptionsItemSelected answers by finishing
        // the activity.
        ab.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        myChildToolbar.setSubtitle("");
        // The author comes from the intent and is shown at once; the server reply never changes
        // this view.
        authorView.setText(Author);

        farsiAbstractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap always expands, because the flag starts false.
                if(isFarsiAbstractExpanded){
                    //This will shrink textview to 3 lines if it is expanded.
                    farsiAbstractView.setMaxLines(3);
                    isFarsiAbstractExpanded = false;
                }else {

                    //This will expand the textview if it is collapsed
                    farsiAbstractView.setMaxLines(Integer.MAX_VALUE);
                    isFarsiAbstractExpanded = true;
                }
            }
        });
        latinAbstractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLatinAbstractExpanded){
                    //This will shrink textview to 3 lines if it is expanded.
                    latinAbstractView.setMaxLines(3);
                    isLatinAbstractExpanded = false;
                }else {

                    //This will expand the textview if it is collapsed
                    latinAbstractView.setMaxLines(Integer.MAX_VALUE);
                    isLatinAbstractExpanded = true;
                }
            }
        });

        // Starts the request; the views it fills are already found and blanked above.
        GetData();

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFile(URLDownload);

            }
        });
    }



    @Override
    protected void onDestroy() {
        // A request still running when the screen goes must not leave its dialog behind.
        progressbar.dismiss();
        super.onDestroy();
    }

    public void GetData() {

        try {
            // The endpoint is the trimmed base address plus the script name; a failure to start
            // the task shows a short error toast.
            new HttpAsyncTask().execute(Global.mpooyaLibrary.trim() + "ThesisInfo.php");
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
        }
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
        protected String doInBackground(String... urls) {

            List<NameValuePair> parmas = new ArrayList<>();
            String resultJSON = "";


            try {
                parmas.add(new BasicNameValuePair("WebUserID", WebUserID));
                parmas.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                parmas.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                // DocID is sent as text, so an unread extra sends "" and a missing key sends "0".
                parmas.add(new BasicNameValuePair("DocID", DocID));
                UrlEncodedFormEntity Entity = null;
                try {
                    Entity = new UrlEncodedFormEntity(parmas, HTTP.UTF_8);

                } catch (Exception e) {
                }
                // Any exception while posting leaves resultJSON as "", which onPostExecute then
                // fails to parse.
                resultJSON = General.POST(urls[0],Entity,getBaseContext());

            } catch (Exception e) {
            }

            return resultJSON;
        }

        @Override
        protected void onPostExecute(String result) {


            Log.e("WebUserID", WebUserID);
            Log.e("ThesisINFO", result);

            JSONObject jsonObjMain = null;
            JSONObject jsonThesis = null;
            try {
                // An empty or non-JSON reply, or one without a "ThesisInfo" object, throws
                // JSONException; the dialog is dismissed, an error toast is shown and the blanked
                // views stay empty.
                jsonObjMain = new JSONObject(result);
                jsonThesis = jsonObjMain.getJSONObject("ThesisInfo");
                prepareData(jsonThesis);

            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }
            progressbar.dismiss();
        }

    }

    public void prepareData(JSONObject json) {

        // Each getter below fills one view; authorView is not among them.
        ClassThesisInfo item=new ClassThesisInfo(json);
        farsiTitleView.setText(item.getFarsiTitle());
        latinTitleView.setText(item.getLatinTitle());
        eduSecView.setText(item.getEduSecText());
        studyFieldView.setText(item.getStudyFieldText());
        studyPlaceView.setText(item.getStudyPlace());
        universityView.setText(item.getUniversity());
        facultyView.setText(item.getFacultyText());
        farsiAbstractView.setText(item.getFarsiAbstract());
        latinAbstractView.setText(item.getLatinAbstract());
        // Only the query part of FileURL is kept, from the first "?" onward. For example,
        // "x/f.php?id=7&t=2" gives "?id=7&t=2", which is appended to the fixed download script.
        // A thesis without FileURL, or with one that has no "?", keeps URLDownload "".
        String tmp =item.getFileURL();
        if (tmp != null && tmp.contains("?")) {
            tmp= tmp.substring(tmp.indexOf("?"));
            URLDownload = Global.local("https://library.example/AndroidClasses/Library/DownloadFile.php")+tmp;
        }

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes this screen and returns to the one that opened it.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Blanks the nine fields that prepareData fills. authorView is left out because onCreate sets
     * it from Author.
     */
    public void ClearData() {
        farsiTitleView.setText("");
        latinTitleView.setText("");
        eduSecView.setText("");
        studyFieldView.setText("");
        studyPlaceView.setText("");
        universityView.setText("");
        facultyView.setText("");
        farsiAbstractView.setText("");
        latinAbstractView.setText("");
    }


    public void DownloadFile(String pdfUrl) {

        // The saved file is named from DocID, for example DocID "42" gives "Thesis42.pdf" and
        // DocID "" gives "Thesis.pdf".
        String filename="Thesis"+DocID+".pdf";
        // A Uri.Builder with no scheme or path yields only the encoded query, such as
        // "ssl1=…&ssl2=…&WebUserID=…", with each value percent-encoded.
        String params =new Uri.Builder()
                .appendQueryParameter("ssl1",Global.DeviceID)
                .appendQueryParameter("ssl2",Global.AndroidID)
                .appendQueryParameter("WebUserID",WebUserID).build().getEncodedQuery();
        // A new dialog for each download, separate from progressbar, so onDestroy does not dismiss
        // this one.
        ProgressDialog progressBar = new ProgressDialog(LibraryThesisInfo.this);
        GetFileApp getFileApp=new GetFileApp();
        getFileApp.setFileName(filename);
        getFileApp.setparam(params);
        getFileApp.setContext(getApplicationContext());
        getFileApp.setProgressbar(progressBar);
        // The setters above run first so GetFileApp has its file name, parameters, context and
        // dialog before the task starts with pdfUrl.
        getFileApp.execute(pdfUrl);

    }

}
