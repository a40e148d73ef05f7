/*
 * Builds the book search form and opens the results screen with the entered criteria. onCreateView
 * binds the fields and starts HttpAsyncTask to post to LibraryLocations.php, then wires the
 * spinners and the search button. The task's reply fills LocationName and LocationID in
 * prepareList, which then feeds the repository spinner. Spinner choices are kept in
 * SelectedLanguage and SelectedRepository, and the button copies the text fields, the checkbox and
 * these two values into intent extras for LibraryTabSearchReasult.
 */
package library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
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

public class LibraryFragmentSearch extends Fragment
{
    /**
     * Holds the language spinner's position itself, sent as-is; it is 0 until the spinner reports
     * a selection.
     */
    public int SelectedLanguage=0;
    /**
     * Holds a LocationID, not a spinner position; it stays 0 until the repository spinner reports
     * a selection.
     */
    public int SelectedRepository=0;
    public EditText editText_title,editText_subject,editText_author,editText_public;
    public CheckBox checkBox_refrence;
    public Spinner spinner_language,spinner_repository;
    private FloatingActionButton fab;
    private ProgressDialog progressbar;
    /**
     * Parallel to LocationID: the name at index i is shown in the spinner and the ID at the same
     * index is the value sent. As fields, both outlive a recreated view.
     */
    List<String> LocationName = new ArrayList<String>();
    List<Integer> LocationID = new ArrayList<Integer>();
    public String WebUserID="";


    public LibraryFragmentSearch(){}

    public static LibraryFragmentSearch newInstance()
    {
        LibraryFragmentSearch fragment = new LibraryFragmentSearch();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.fragment_library_fragment_search, container, false);
        editText_title=(EditText)v.findViewById(R.id.editText3);
        editText_subject=(EditText)v.findViewById(R.id.editText4);
        editText_author=(EditText)v.findViewById(R.id.editText5);
        editText_public=(EditText)v.findViewById(R.id.editText6);
        checkBox_refrence=(CheckBox)v.findViewById(R.id.checkBox2);
        spinner_language=(Spinner)v.findViewById(R.id.spinner3);
        spinner_repository=(Spinner)v.findViewById(R.id.spinner4);
        fab=(FloatingActionButton) v.findViewById(R.id.fab);
        progressbar=new ProgressDialog(getActivity());
        // Read before GetList so the location request sends the stored ID.
        WebUserID=Global.GetWebUserID(getActivity().getBaseContext());

        //spinner language action
        spinner_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                SelectedLanguage=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {}
        });

        //get repository list
        GetList();

        //spinner repository action
        spinner_repository.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                // Maps the position to the ID at the same index; for example, position 2 stores
                // LocationID.get(2).
                SelectedRepository = LocationID.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {}
        });

        //fab search button
        fabAnimation();
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Trimming is used only for this check: a title of "  " with the other three
                // fields empty counts as empty and shows the hint toast, while the extras below
                // carry the untrimmed text.
                if (editText_title.getText().toString().trim().equals("")
                        && editText_subject.getText().toString().trim().equals("")
                        && editText_author.getText().toString().trim().equals("")
                        && editText_public.getText().toString().trim().equals(""))
                {
                    General.ToastShow(getActivity().getBaseContext(),"جهت جستجو دقیق تر لطفا یکی از فیلدهای متنی را وارد کنید");
                }
                else
                {
                    Intent intent = new Intent(getActivity(), LibraryTabSearchReasult.class);
                    intent.putExtra("Title", editText_title.getText().toString());
                    intent.putExtra("Subject", editText_subject.getText().toString());
                    intent.putExtra("Author", editText_author.getText().toString());
                    intent.putExtra("Public", editText_public.getText().toString());
                    // The checkbox travels as an int, 1 when checked and 0 otherwise.
                    intent.putExtra("Refrence", checkBox_refrence.isChecked() ? 1 : 0);
                    intent.putExtra("Language", SelectedLanguage);
                    intent.putExtra("Repository", SelectedRepository);
                    getActivity().startActivity(intent);
                }
            }
        });
        return v;
    }

    //fab animation
    private void fabAnimation()
    {
        // Plays the fab_show animation once each time the view is created.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_show);
        fab.startAnimation(animation);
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
            // If starting the task throws, the send-error toast is shown and the repository
            // spinner stays without an adapter.
            new HttpAsyncTask().execute(Global.mpooyaLibrary.trim() + "LibraryLocations.php");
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
                // Operation is the fixed value 1 for the location list.
                postDataParams.add(new BasicNameValuePair("Operation","1"));
                UrlEncodedFormEntity entity =null;
                try
                {
                    entity = new UrlEncodedFormEntity(postDataParams, HTTP.UTF_8);
                }
                catch(Exception e){}

                // Any exception here, including one from getActivity on this background thread, is
                // swallowed and leaves an empty response.
                tempResponse=General.POST(urls[0], entity, getActivity().getBaseContext());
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
            //Fill repository spinner
            General.LogE("Library Location result :***", result);
            try
            {
                // An empty or non-JSON reply, or one lacking a "Locations" array, throws here and
                // ends in the server-problem toast, with the repository spinner left unfilled.
                JSONObject jsonInfoObject=new JSONObject(result);
                JSONArray jsonInfoArray = jsonInfoObject.getJSONArray("Locations");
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
        // Refills the lists, which outlive a recreated view. An element whose LocationName
        // cannot be read adds nothing to either list.
        LocationName.clear();
        LocationID.clear();
        for (int i = 0; i < dataList.length(); i++)
        {
            try
            {
                JSONObject jsonProductObject = dataList.getJSONObject(i);
                LocationName.add(jsonProductObject.getString("LocationName"));
                LocationID.add(jsonProductObject.getInt("LocationID"));
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // The adapter is given LocationName itself, so the spinner shows the names in the order
        // the server returned them.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, LocationName);
        spinner_repository.setAdapter(adapter);
    }
}
