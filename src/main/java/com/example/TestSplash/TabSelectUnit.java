/*
 * Course-selection screen that first asks the server whether this student may select courses and
 * builds its tabs only afterwards. onCreate starts HttpAsyncTask, which shows a progress bar and
 * posts the student number; onPostExecute reads msg and id from the reply. An id of 1 calls
 * ShowTab to add the selected and suggested lesson tabs. An id of 2 shows msg in a dialog whose
 * button closes the activity. With no network the task is cancelled before any request goes out.
 */
package com.example.TestSplash;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TabSelectUnit extends TabActivity {

    /**
     * Assigned only in ShowTab.
     */
    Intent intentSelectedLesson;
    private TabHost tabHost;
    private ProgressBar progressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.tabselectunit);

        // onPreExecute makes it visible, and it is hidden again once the reply is parsed or fails.
        progressbar = (ProgressBar) findViewById(R.id.progress);

        try {

            // The check runs once for each onCreate.
            new HttpAsyncTask()
                    .execute(Global.mpooya.trim() + "CheckSelectedUnit.php");

        } catch (Exception ex) {
            Toast.makeText(getBaseContext(),
                    "خطا در ارسال اطلاعات" + ex.toString(), Toast.LENGTH_LONG)
                    .show();
        }
    }


    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            // Checks connectivity before any network work.
            if (!General.isConnected(getBaseContext())) {
                Toast toast = Toast.makeText(getBaseContext(),
                        "ارتباط اینترنت شما قطع می باشد", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // After cancel, AsyncTask skips onPostExecute, so no tabs or dialog appear and the
                // progress bar keeps its layout state.
                cancel(true);
                return;
            }
            progressbar.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... query) {
            String result = "";
            List<NameValuePair> nameValuePairs;
            try {
                nameValuePairs = new ArrayList<NameValuePair>();
                // Only the student number is sent.
                nameValuePairs.add(new BasicNameValuePair("StNo", Global.StNo));

                UrlEncodedFormEntity encodedFormEntity = null;
                try {
                    encodedFormEntity = new UrlEncodedFormEntity(
                            nameValuePairs, "UTF-8");
                } catch (Exception ex) {

                }
                // On any exception result stays empty, and parsing then fails in onPostExecute.
                result = General.POST(query[0], encodedFormEntity,
                        getBaseContext());

            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The trailing marker keeps an empty reply visible in the log.
            Log.e("TabSelectUnit", result + "--");
            String msg;
            int id;
            try {

                JSONObject jObj = new JSONObject(result);
                msg = jObj.getString("msg");
                // Both keys are required; a missing one is handled like a connection failure.
                id = jObj.getInt("id");
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.setVisibility(View.INVISIBLE);
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور",
                        Toast.LENGTH_LONG).show();
                Log.e("ERROR Exception", e.toString());
                return;
            }
            progressbar.setVisibility(View.INVISIBLE);
            // id 1 means selection is allowed.
            if (id == 1) {
                ShowTab();
            }
            // id 2 shows the reasons; any other id leaves the screen without tabs and with the bar
            // hidden.
            if (id == 2) {
                AlertAction(msg);
            }
            return;
        }

    }

    public void ShowTab() {

        // Tabs are built only here, so they exist only after a reply with id 1.
        tabHost = getTabHost();
        tabHost.onTouchModeChanged(true);

        // Tab for selected lessons
        intentSelectedLesson = new Intent().setClass(this,
                SelectedLesson.class);
        // With CLEAR_TOP, if SelectedLesson is already on the stack, the activities above it are
        // cleared rather than a new copy being stacked.
        intentSelectedLesson.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabSpec tabSpecSelectedLesson = tabHost.newTabSpec("SelectedLesson");
        // setting Title for the Tab
        tabSpecSelectedLesson.setIndicator("دروس انتخاب شده");
        tabSpecSelectedLesson.setContent(intentSelectedLesson);

        // Tab for suggested lessons
        Intent intentSuggestLesson = new Intent().setClass(this,
                SuggestLesson.class);
        TabSpec tabSpecSuggestLesson = tabHost.newTabSpec("SuggestLesson");
        tabSpecSuggestLesson.setIndicator("دروس پیشنهادی");
        tabSpecSuggestLesson.setContent(intentSuggestLesson);

        // Adding all TabSpec to TabHost
        tabHost.addTab(tabSpecSelectedLesson);
        tabHost.addTab(tabSpecSuggestLesson);
        // Opens on the suggested lessons tab, index 1.
        this.tabHost.setCurrentTab(1);
        return;
    }

    public void AlertAction(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        // Setting Dialog Title

        alertDialog.setTitle("انتخاب درس به دلایل زیر میسر نمی باشد");

        // Setting Dialog Message

        alertDialog.setMessage(msg);


        // Back and outside touches do not close it; the only way out is the button.
        alertDialog.setCancelable(false);

        // Setting Positive Btn
        alertDialog.setPositiveButton("تایید",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves the screen entirely, since no tabs were built.
                        finish();
                    }
                });
        // Showing Alert Dialog
        alertDialog.create().show();
    }
}
