/*
 * Runs a thesis search against the library server and lists the matches. onCreate copies the
 * search criteria from the fragment arguments into string fields. onCreateView finds the list,
 * builds the progress dialog, reads the web user ID and calls GetList, which starts HttpAsyncTask.
 * The task shows the dialog, posts the criteria as a UTF-8 form in the background, then hands the
 * reply's "Results" array to prepareList. prepareList builds the adapter and opens
 * LibraryThesisInfo for a tapped row; the dialog is dismissed on both the success and the
 * parse-failure path, and again in onDestroy.
 */
package library;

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

public class LibraryFrgmentSearchResultThesis extends Fragment {



    public String WebUserID="";
    private ProgressDialog progressbar;
    private ListView listView;
    private ArrayList<ClassSearchThesis> listItem;
    private ListViewSearchThesisAdapter mAdapter;


    /**
     * Search criteria sent as form fields; each stays "" when the fragment has no arguments.
     */
    String title = "";
    String subject = "";
    String author = "";
    String publiclibrary = "";
    String isrefrence = "";
    String language = "";
    String repository = "";

    public LibraryFrgmentSearchResultThesis() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("Title");
            subject = getArguments().getString("Subject");
            author = getArguments().getString("Author");
            publiclibrary = getArguments().getString("Public");
            // These three are read as ints and sent as decimal text; a missing key gives getInt's
            // default 0, so "0" is sent.
            isrefrence = String.valueOf(getArguments().getInt("Refrence"));
            language = String.valueOf(getArguments().getInt("Language"));
            repository = String.valueOf(getArguments().getInt("Repository"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_library_frgment_search_result_thesis, container, false);


        listView = (ListView) view.findViewById(R.id.list);

        // The dialog is created before GetList because the task's onPreExecute shows it.
        progressbar = new ProgressDialog(getActivity());
        WebUserID = Global.GetWebUserID(getActivity().getBaseContext());
        // The request starts each time the view is built, so recreating the view fetches the
        // results again.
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
            // The endpoint is the trimmed base address followed by the script name; if starting
            // the task throws, the catch below shows a short error toast instead.
            new HttpAsyncTask().execute(Global.mpooyaLibrary.trim() + "LibrarySearch.php");
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), "خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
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

            // Fields go into the form body in the order they are added here.
            List<NameValuePair> parmas = new ArrayList<>();
            String resultJSON = "";

            try {
                parmas.add(new BasicNameValuePair("WebUserID", WebUserID));
                parmas.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                parmas.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                // MaterialType is fixed at "2" for every request from this screen.
                parmas.add(new BasicNameValuePair("MaterialType", "2"));
                parmas.add(new BasicNameValuePair("Title", title));
                parmas.add(new BasicNameValuePair("Subject", subject));
                parmas.add(new BasicNameValuePair("Author", author));
                parmas.add(new BasicNameValuePair("General", publiclibrary));
                parmas.add(new BasicNameValuePair("IsReference", isrefrence));
                parmas.add(new BasicNameValuePair("Language", language));
                parmas.add(new BasicNameValuePair("Location", repository));

                UrlEncodedFormEntity Entity = null;
                try {
                    // If building the entity throws, Entity stays null and is passed on to
                    // General.POST as null.
                    Entity = new UrlEncodedFormEntity(parmas, HTTP.UTF_8);

                } catch (Exception e) {
                }
                // Runs on the background thread; any exception here leaves resultJSON as "", which
                // onPostExecute then fails to parse.
                resultJSON = General.POST(urls[0], Entity, getActivity().getBaseContext());

            } catch (Exception e) {
            }

            return resultJSON;
        }

        @Override
        protected void onPostExecute(String result) {
            // The screen may have gone while the request ran; its reply is then dropped.
            if (getActivity() == null) return;


            Log.e("WebUserID", WebUserID);
            Log.e("SearchThesis", result);

            JSONObject jsonObjMain = null;
            JSONArray jsonResults = null;
            try {
                // An empty or non-JSON reply, or one with no "Results" array, throws
                // JSONException; the dialog is then dismissed, an error toast is shown and the
                // list is left as it was.
                jsonObjMain = new JSONObject(result);
                jsonResults = jsonObjMain.getJSONArray("Results");
                prepareList(jsonResults);

            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getActivity().getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }
            progressbar.dismiss();
        }

    }

    /**
     * Rebuilds the list from scratch on each call; an element that getJSONObject cannot read as an
     * object, or any other JSONException while building an item, is logged and that element
     * skipped.
     */
    public void prepareList(JSONArray json) {

        listItem = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            try {
                JSONObject jsonObj = json.getJSONObject(i);
                ClassSearchThesis item = new ClassSearchThesis(jsonObj);
                listItem.add(item);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new adapter replaces any earlier one, so the list shows only this reply's items.
        mAdapter = new ListViewSearchThesisAdapter(getActivity(), listItem);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The item comes from the current adapter, so the tapped position matches the list
                // just shown.
                ClassSearchThesis item = mAdapter.getItem(i);

                Intent intent = new Intent(getActivity(), LibraryThesisInfo.class);
                // LibraryThesisInfo reads "DocID" with getInt, so it arrives as a number only when
                // getID returns an int; "Author" is read there with getString.
                intent.putExtra("DocID", item.getID());
                intent.putExtra("Author", item.getAuthors());
                getActivity().startActivity(intent);

            }
        });

    }
}
