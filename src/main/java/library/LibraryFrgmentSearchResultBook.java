/*
 * Runs a book search using criteria from the fragment arguments and lists the matches. onCreate
 * copies the arguments into string fields; onCreateView then calls GetList, and HttpAsyncTask
 * posts those fields to LibrarySearch.php. The reply's "Results" array goes to prepareList, which
 * builds the adapter and a click handler that opens LibraryBookInfo with the tapped
 * ClassSearchBook. The request shows the ProgressDialog that onDestroy dismisses.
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

public class LibraryFrgmentSearchResultBook extends Fragment
{
    private ListViewSearchBookAdapter mAdapter;
    private ArrayList<ClassSearchBook> listItem;
    private ListView listView;
    private ProgressDialog progressbar;
    public String WebUserID="";
    /**
     * All are sent as strings; the three int criteria are converted in onCreate, and all keep
     * their empty defaults when no arguments are set.
     */
    public String title="",subject="",author="",publiclibrary="",isrefrence="",language="",repository="";

    public LibraryFrgmentSearchResultBook(){}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so these fields are set before GetList sends them.
        if (getArguments() != null)
        {
            title=getArguments().getString("Title");
            subject=getArguments().getString("Subject");
            author=getArguments().getString("Author");
            publiclibrary=getArguments().getString("Public");
            // getInt yields 0 for a missing key, so an absent Refrence, Language or Repository is
            // sent as "0". The keys match the extras the search form puts on its intent.
            isrefrence=String.valueOf(getArguments().getInt("Refrence"));
            language=String.valueOf(getArguments().getInt("Language"));
            repository=String.valueOf(getArguments().getInt("Repository"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v=inflater.inflate(R.layout.fragment_library_frgment_search_result_book, container, false);
        listView=(ListView)v.findViewById(R.id.list);
        progressbar=new ProgressDialog(getActivity());
        // Read before GetList so the search sends the stored user ID.
        WebUserID=Global.GetWebUserID(getActivity().getBaseContext());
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
            new HttpAsyncTask().execute(Global.mpooyaLibrary.trim() + "LibrarySearch.php");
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
                // MaterialType is the fixed value 1 in this request.
                postDataParams.add(new BasicNameValuePair("MaterialType","1"));
                postDataParams.add(new BasicNameValuePair("Title",title));
                postDataParams.add(new BasicNameValuePair("Subject",subject));
                postDataParams.add(new BasicNameValuePair("Author",author));
                // The form's public field is sent under the name General.
                postDataParams.add(new BasicNameValuePair("General",publiclibrary));
                postDataParams.add(new BasicNameValuePair("IsReference",isrefrence));
                postDataParams.add(new BasicNameValuePair("Language",language));
                postDataParams.add(new BasicNameValuePair("Location",repository));
                UrlEncodedFormEntity entity =null;
                try
                {
                    entity = new UrlEncodedFormEntity(postDataParams, HTTP.UTF_8);
                }
                catch(Exception e){}

                // Any exception here, including one from getActivity on this background thread, is
                // swallowed and leaves an empty response.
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
            Log.e("SearchBook", result);
            try
            {
                // An empty reply, or one lacking a "Results" array, throws here, shows the
                // server-problem toast and leaves the list without an adapter.
                JSONObject jsonInfoObject=new JSONObject(result);
                JSONArray jsonInfoArray = jsonInfoObject.getJSONArray("Results");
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
        // A fresh list per call; an element raising JSONException is skipped, so there can be
        // fewer rows than array elements.
        listItem = new ArrayList<>();
        for (int i = 0; i < dataList.length(); i++)
        {
            try
            {
                JSONObject jsonProductObject = dataList.getJSONObject(i);
                ClassSearchBook productItem = new ClassSearchBook(jsonProductObject);
                listItem.add(productItem);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // Create an adapter from List
        mAdapter = new ListViewSearchBookAdapter(getActivity(), listItem);
        // DataBind ListView with items from adapter
        listView.setAdapter(mAdapter);
        //set action listView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // The position indexes the adapter's items, which are the parsed elements in array
                // order with skipped ones left out.
                ClassSearchBook SelectedItem =mAdapter.getItem(position);
                Intent intent=new Intent(getActivity(),LibraryBookInfo.class);
                // Putting the whole object into the intent requires ClassSearchBook to be
                // Serializable or Parcelable.
                intent.putExtra("ClassSearchBook",SelectedItem);
                getActivity().startActivity(intent);
            }
        });
    }

}
