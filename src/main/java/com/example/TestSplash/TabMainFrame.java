/*
 * Main tabbed screen with two activity tabs that opens on the second tab and runs a version check
 * in the background. onCreate builds the tabs and starts HttpAsyncTask, which posts the student
 * number and the installed version code. onPostExecute reads Path, Update, Dialog and MsgDialog
 * from the reply. When Update is 1 it posts notification id 1 and then starts UpdateApp at once
 * (Dialog 2) or asks first (Dialog 1); declining removes that same notification. Horizontal swipes
 * seen by onTouchEvent move between the tabs through switchTabs, which wraps around at both ends.
 */
package com.example.TestSplash;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TabMainFrame extends TabActivity {

    /**
     * Set in onCreate and read by switchTabs on every swipe.
     */
    TabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.tabmainframe);

        Resources ressources = getResources();
        tabHost = getTabHost();

        // Tab for Refahi
        Intent RefahiIntent = new Intent().setClass(this, FrameRefahi.class);
        TabSpec specRefahi = tabHost.newTabSpec("Refahi");
        // setting Title and Icon for the Tab
        specRefahi.setIndicator("رفاهی", getResources().getDrawable(
                R.drawable.refahi_tab));
        // Each tab hosts a full activity started from its Intent.
        specRefahi.setContent(RefahiIntent);

        // Tab for Amozesh
        Intent amozeshIntent = new Intent().setClass(this, mainframe.class);
        TabSpec specAmozesh = tabHost.newTabSpec("Amozesh");
        specAmozesh.setIndicator("آموزشی",
                getResources().getDrawable(R.drawable.amozesh_tab));
        specAmozesh.setContent(amozeshIntent);

        // Adding all TabSpec to TabHost
        tabHost.addTab(specRefahi);
        tabHost.addTab(specAmozesh);
        // Index 1 is the second tab added, so the screen opens on the mainframe tab.
        this.tabHost.setCurrentTab(1);
        tabHost.setActivated(true);

        try {

            // The check runs each time this activity is created.
            new HttpAsyncTask().execute(Global.mpooya.trim()
                    + "VersionCheck.php");

        } catch (Exception ex) {
            Log.e("CheckVersionError!", ex.toString());
        }
    }

    public void UpdateOperation(String path) {

        // UpdateApp gets this dialog and the application context; path is the download location
        // taken from the server reply.
        ProgressDialog progressbar = new ProgressDialog(TabMainFrame.this);
        UpdateApp downloadTask = new UpdateApp();
        downloadTask.setContext(getApplicationContext());
        downloadTask.setProgressbar(progressbar);
        downloadTask.execute(path);
    }

    public void showNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        Intent i = new Intent(this, TabMainFrame.class);

        // Tapping the notification reopens this activity; the request code and flags are both 0.
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this);
        builder.setTicker("بروز رسانی پورتال همراه دانشجویی");
        builder.setContentText("نسخه جدید پورتال همراه دانشجویی را دریافت نمایید");
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.arm);

        builder.setSound(RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(pi);
        builder.setAutoCancel(true);
        // The pattern waits 100 ms, then alternates 500 ms on with 800 ms off; -1 plays it once
        // without repeating.
        v.vibrate(new long[]{100, 500, 800, 500, 800, 500}, -1);
        // Id 1 is also the id CancelNotification removes; a later notify with id 1 replaces this
        // one.
        nm.notify(1, builder.build());
    }

    public void CancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);

    }

    /**
     * X coordinate from the last ACTION_DOWN, compared on ACTION_UP.
     */
    private float lastX;

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        switch (touchevent.getAction()) {
            // when user first touches the screen we get the x coordinate
            case MotionEvent.ACTION_DOWN: {
                lastX = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A swipe must travel more than 100 pixels; down at 50 and up at 200 is left to
                // right and moves to the next tab.
                float currentX = touchevent.getX();

                // Handling left to right screen swap.
                if (lastX < currentX - 100) {

                    // Tab current position and tab count.
                    switchTabs(false);
                    // Break here so one gesture switches tabs at most once.
                    break;
                }

                // Handling right to left screen swap.
                if (lastX > currentX + 100) {

                    // Tab current position and tab count.
                    switchTabs(true);

                }
                // Movement of 100 pixels or less either way changes nothing.
                break;
            }
        }
        // Returning false reports the event as not consumed.
        return false;
    }

    /**
     * Method to switch among tabs using swipe gestures, wrapping around at
     * either end.
     */
    public void switchTabs(boolean optimizeRight) {
        // true moves to the previous index and wraps from 0 to the last tab; with two tabs, 0 goes
        // to 1.
        if (optimizeRight) {
            if (tabHost.getCurrentTab() == 0) {
                tabHost.setCurrentTab(tabHost.getTabWidget().getTabCount() - 1);
            } else {
                tabHost.setCurrentTab(tabHost.getCurrentTab() - 1);
            }
        } else {
            // false moves to the next index and wraps from the last tab back to 0.
            if (tabHost.getCurrentTab() != tabHost.getTabWidget().getTabCount() - 1) {
                tabHost.setCurrentTab(tabHost.getCurrentTab() + 1);
            } else {
                tabHost.setCurrentTab(0);
            }
        }
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... query) {
            String result = "";
            List<NameValuePair> nameValuePairs;
            try {
                nameValuePairs = new ArrayList<NameValuePair>();
                // Sends the student number and this build's version code.
                nameValuePairs.add(new BasicNameValuePair("StNo", Global.StNo));
                nameValuePairs.add(new BasicNameValuePair("VersionCode",
                        String.valueOf(General.GetVersionNumber(getBaseContext()))));

                UrlEncodedFormEntity encodedFormEntity = null;
                try {
                    encodedFormEntity = new UrlEncodedFormEntity(
                            nameValuePairs, "UTF-8");
                } catch (Exception ex) {

                }
                // On any failure result stays empty, and onPostExecute then only logs the parse
                // error and shows nothing.
                result = General.POST(query[0], encodedFormEntity,
                        getBaseContext());

            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            String finalPath;
            int Update, Dialog;
            String MsgDialog;
            try {

                // All four keys must be present; if any is missing, the update flow stops and only
                // a log line remains.
                JSONObject jObj = new JSONObject(result);
                finalPath = jObj.getString("Path");
                Update = jObj.getInt("Update");
                Dialog = jObj.getInt("Dialog");
                MsgDialog = jObj.getString("MsgDialog");
            } catch (JSONException e) {

                Log.e("JsonUpdate", e.toString());

                return;
            }
            // Any Update value other than 1 ends with no notification and no dialog.
            if (Update == 1) {
                showNotification();
                // Dialog 2 starts the download without asking.
                if (Dialog == 2) {
                    UpdateOperation(finalPath);
                }
                // Dialog 1 asks first; any other Dialog value leaves only the notification.
                if (Dialog == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            TabMainFrame.this);
                    builder.setTitle("بروز رسانی پورتال همراه");
                    builder.setMessage(MsgDialog);
                    // Not cancelable, so the user must press one of the two buttons.
                    builder.setCancelable(false);
                    builder.setPositiveButton("بله",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    UpdateOperation(finalPath);
                                }
                            });
                    builder.setNegativeButton("خیر",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {
                                    // Declining removes the notification posted above and
                                    // downloads nothing.
                                    CancelNotification();
                                }
                            });
                    builder.create().show();
                }
                return;
            }
        }
    }

}
