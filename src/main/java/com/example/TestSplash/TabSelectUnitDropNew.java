/*
 * Asks the server whether the student may drop or add units, then either fills a ViewPager with
 * two lesson fragments under a TabLayout or shows a dialog that closes the screen. onCreate reads
 * the web user ID, wires the toolbar's up button and starts HttpAsyncTask. onPreExecute checks
 * connectivity, doInBackground posts the ID, and onPostExecute parses a JSON reply with "id" and
 * "msg". An id of 1 calls ShowTab, 2 calls AlertAction, and any other id just hides the progress
 * bar. The pager has no adapter until that reply arrives.
 */
package com.example.TestSplash;

import adapter.ViewPagerAdapter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class TabSelectUnitDropNew extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    public String WebUserID = "";
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed right after super.onCreate so the slide animations apply to the transition that
        // opens this activity.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        setContentView(R.layout.activity_tab_select_unit_drop_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Read once here and later sent from the background thread as the StNo parameter. The task
        // is started only after this assignment.
        WebUserID = Global.GetWebUserID(getBaseContext());

        progressbar = (ProgressBar) findViewById(R.id.progress);

        // Enables the toolbar's up arrow. Its press arrives as android.R.id.home in
        // onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        try
        {
            // The URL is the trimmed base address from Global followed by the script name.
            new TabSelectUnitDropNew.HttpAsyncTask().execute(Global.mpooya.trim() + "CheckSelectedUnitDrop.php");
        }
        catch (Exception e1)
        {
            Toast.makeText(getBaseContext(), "خطا در ارسال اطلاعات" + e1.toString(), Toast.LENGTH_LONG).show();
        }

    }

    public void ShowTab()
    {
        // Runs only when the server replies with id 1. Each call builds a new adapter with fresh
        // fragment instances.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new SelectedLessonDrop(), "دروس انتخاب شده");
        adapter.addFragment(new SuggestLessonDrop(), "دروس پیشنهادی");

        viewPager.setAdapter(adapter);

        // With two pages, a limit of one keeps the unselected page alive too, so swiping back does
        // not recreate its fragment.
        viewPager.setOffscreenPageLimit(1);

        // Page 1 is SuggestLessonDrop, the second fragment added. The change listener is attached
        // afterwards, so this initial selection does not call GetList.
        viewPager.setCurrentItem(1);

        //SELECTED TAB CHANGE EVENT

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds one tab per pager page and keeps tab selection and page selection in step.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrollStateChanged(int state)
            { }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            { }

            @Override public void onPageSelected(int position)
            {
                if (position==0)
                {
                    // The casts rely on pages 0 and 1 holding the fragments added above, in that
                    // order. Every page change reloads that page's list through GetList.
                    SelectedLessonDrop fragment = (SelectedLessonDrop)adapter.getItem(position);
                    fragment.GetList();
                }
                else if (position==1)
                {
                    SuggestLessonDrop fragment = (SuggestLessonDrop)adapter.getItem(position);
                    fragment.GetList();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String>
    {
        protected void onPreExecute()
        {
            // When offline the task is cancelled, so AsyncTask calls onCancelled rather than
            // onPostExecute for this run, and the progress bar is not shown.
            if(!General.isConnected(TabSelectUnitDropNew.this.getBaseContext()))
            {
                Toast toast = Toast.makeText(getBaseContext(), "ارتباط اینترنت شما قطع می باشد", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
                toast.show();
                cancel(true);
                return;
            }

            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls)
        {
            String result = "";
            try
            {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The ID is sent under the StNo key, form-encoded as UTF-8.
                params.add(new BasicNameValuePair("StNo", WebUserID));

                UrlEncodedFormEntity entity = null;
                try
                {
                    entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                }
                catch (Exception e)
                {

                }
                // An exception here is only logged and result stays empty. new JSONObject rejects
                // that, so onPostExecute falls into its catch and shows the error toast.
                result = General.POST(urls[0],entity, getBaseContext());
            }
            catch (Exception e)
            {
                Log.e("doInBackground", e.toString());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            Log.e("TabSelectUnit", result + "--");
            // A screen the user has left shows neither its pages nor the dialog.
            if (isFinishing()) return;
            try
            {
                JSONObject jsonResponse = new JSONObject(result);
                String msg = jsonResponse.getString("msg");
                // Both keys are read before branching, so a missing "msg" or a non-numeric "id"
                // goes to the catch even for a reply that would otherwise open the pages.
                int ID = jsonResponse.getInt("id");

                progressbar.setVisibility(View.INVISIBLE);

                if(ID == 1)
                {
                    ShowTab();
                }

                // The checks are separate ifs, but ID holds one value, so at most one branch runs.
                if(ID == 2)
                {
                    AlertAction(msg);
                }
            }
            catch (JSONException e1)
            {
                e1.printStackTrace();
                progressbar.setVisibility(View.INVISIBLE);
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_LONG).show();
                Log.e("ERROR Exception", e1.toString());
            }

        }

    }

    public void AlertAction(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("انتخاب درس به دلایل زیر میسر نمی باشد");
        builder.setMessage(msg);
        // Back cannot dismiss the dialog, so the single button, which finishes the activity, is
        // the only way out.
        builder.setCancelable(false);

        builder.setPositiveButton("تایید",new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    TabSelectUnitDropNew.this.finish();
                }
            }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
}
