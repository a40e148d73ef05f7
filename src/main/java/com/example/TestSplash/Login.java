/*
 * Runs the login screen: it shows the user's photo, starts background services, asks for runtime
 * permissions, and restores a saved password. A floating button posts the hashed password and
 * device identifiers to the login endpoint through HttpAsyncTask, whose JSON reply either opens
 * the main screen through ProcessLogin, offers an activation form, or just shows the server
 * message. Separately, onCreate fires HttpAsyncTaskApp against the version-check endpoint. Its
 * reply can raise an update notification and start a download through UpdateOperation, either at
 * once or after a dialog. Both tasks build their URLs from Global.mpooya, and their results are
 * handled on the UI thread in onPostExecute.
 */
package com.example.TestSplash;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    /**
     * WebUserID is read once in onCreate from Global. It is then reused for the photo URL, both
     * POST bodies, and Global.StNo after a successful login.
     */
    public String WebUserID = "", PortalType = "";
    public CheckBox checkBox_savepass;
    public EditText et_Password;
    public FloatingActionButton floatingActionButton;
    public ImageView imageView;
    ProgressBar progressBar;
    /**
     * The login task shares this dialog: it is created in onCreate, shown in onPreExecute, and
     * dismissed in onPostExecute on both the parse-error and normal paths. It is distinct from the
     * ProgressBar field above.
     */
    private ProgressDialog progressbar;
    private TextInputLayout tl_Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        imageView = (ImageView) findViewById(R.id.profile_image);
        WebUserID = Global.GetWebUserID(getBaseContext());
        // For example, with WebUserID "123" the URL ends in "ShowPhoto2.php?StNo=123". Picasso
        // shows the same mipmap as placeholder and on error, so a failed load leaves the default
        // image.
        String profPath = Global.mpooya.trim() + "ShowPhoto2.php?StNo=" + WebUserID;
        Picasso.with(getBaseContext())
                .load(profPath)
                .fit()
                .placeholder(R.mipmap.arm)
                .error(R.mipmap.arm)
                .into(imageView);

        // These two services are started and the alarm is scheduled on every onCreate, whether or
        // not the user logs in.
        startService(new Intent(this, NetworkService.class));
        startService(new Intent(this, NotificationService.class));
        new ReceiverBoot().scheduleAlarm(getApplicationContext());

        checkBox_savepass = (CheckBox) findViewById(R.id.checkbox_savepass);
        progressbar = new ProgressDialog(this);
        tl_Password = (TextInputLayout) findViewById(R.id.input_layout_password);
        et_Password = (EditText) findViewById(R.id.input_password);

        // If none of the three permissions is granted, all three are requested in one dialog.
        // Otherwise each missing one is requested on its own. All requests use request code 1.
        if (!(checkPermission(Manifest.permission.READ_PHONE_STATE) || checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) || checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            requestPermissionAll();
        } else {
            if (!checkPermission(Manifest.permission.READ_PHONE_STATE))
                requestPermission(Manifest.permission.READ_PHONE_STATE);
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION))
                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // The flag and the stored text are written by ProcessLogin. Only a previous successful
        // login with the box checked restores a password here.
        if (General.GetPreferencesValueBoolean(getBaseContext(), "IsLoginSavePass")) {
            checkBox_savepass.setChecked(true);
            et_Password.setText(General.GetPreferencesValue(getBaseContext(), "LoginPass"));
            et_Password.requestFocus(View.FOCUS_RIGHT);
        }

        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is connectivity first, then a non-empty password, and only then the
                // network task. A failure at either step stops before the progress dialog appears.
                if (General.isConnected(getBaseContext())) {
                    if (!validatePassword()) {
                        return;
                    }
                    try {
                        new HttpAsyncTask().execute(Global.mpooya.trim() + "AndroidLogin.php");
                    } catch (Exception e) {
                        General.ToastShow(Login.this, "خطا در ارسال اطلاعات");
                    }

                } else {
                    General.ToastShow(getBaseContext(), "ارتباط اینترنت شما قطع می باشد");
                }

            }
        });

        // The version check runs only when a connection exists at startup. Without one it is
        // skipped silently and never retried from this screen.
        if (General.isConnected(getBaseContext())) {
            try {
                new HttpAsyncTaskApp().execute(Global.mpooya.trim() + "VersionCheck.php");
            } catch (Exception e) {
                General.LogE("CheckVersionError!", e.toString());
            }
        }
    }

    private boolean checkPermission(String permission) {
        return (ContextCompat.checkSelfPermission(getBaseContext(), permission) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission(String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
    }

    private void requestPermissionAll() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    private boolean validatePassword() {
        // Trimming here only rejects blank or whitespace-only input. The untrimmed text is what
        // gets hashed and sent.
        if (et_Password.getText().toString().trim().isEmpty()) {
            tl_Password.setError("کلمه عبور را وارد نمایید");
            requestFocus(et_Password);
            return false;
        } else {
            tl_Password.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only if the view actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            General.showSoftKeyboard(getBaseContext(), view);
        }
    }

    /**
     * The default back behaviour is replaced: the activity finishes only on the positive button.
     * The negative button has no listener and just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setMessage("آیا مایلید خارج شوید؟");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton("خیر", null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground reads Global.DeviceID,
            // Global.AndroidID and Global.SimSerialNumber, so it must stay ahead of execute's
            // background step.
            Global.SetGlobalData(getApplication());
            progressbar.setCancelable(true);
            progressbar.setMessage("ارسال اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Any exception leaves s as "". onPostExecute then fails to parse it and takes the
            // server-error path.
            String s = "";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            try {
                nameValuePairs.add(new BasicNameValuePair("stno", WebUserID));
                // The password is sent as an MD5 hash from General.md5 rather than as typed text.
                nameValuePairs.add(new BasicNameValuePair("pswd", General.md5(et_Password.getText().toString())));
                nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                nameValuePairs.add(new BasicNameValuePair("simserialnumber", Global.SimSerialNumber));
                nameValuePairs.add(new BasicNameValuePair("VersionCode", String.valueOf(General.GetVersionNumber(getBaseContext()))));
                UrlEncodedFormEntity ent = null;
                try {
                    ent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);

                } catch (Exception e) {

                }
                s = General.POST(urls[0], ent, getBaseContext());

            } catch (Exception e) {
            }

            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            JSONObject jsonObj;
            String msgWer;
            int idWer;
            General.LogE("Login ***************", s);
            try {
                // The reply must be a JSON object with both "msg" and "id". If either is missing
                // or s is not JSON, the dialog is dismissed, a connection-problem toast appears,
                // and nothing else happens.
                jsonObj = new JSONObject(s);
                msgWer = jsonObj.getString("msg");
                idWer = jsonObj.getInt("id");

            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                Log.e("****server json error :**", e.toString() + "**s:" + s);
                General.ToastShow(getBaseContext(), "مشکل ارتباط با سرور");
                return;
            }
            progressbar.dismiss();
            // An id of 5 means success only if a "student" object is present. If it is absent, the
            // JSONException is printed, ProcessLogin is not called, and the user stays on this
            // screen.
            if (idWer == 5) {
                try {

                    JSONObject jsonObjStu = jsonObj.getJSONObject("student");
                    Global.st = new student(jsonObjStu);
                    ProcessLogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The server message is toasted for every id, including 5 after ProcessLogin has
            // already started the next activity.
            General.ToastShow(getBaseContext(), msgWer);
            // An id of 1 offers to open the mainform activity, and finishing this screen happens
            // only if the user confirms.
            if (idWer == 1) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this, R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setMessage("فرم فعال سازی اجرا شود؟");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent ActFileSend = new Intent(Login.this, mainform.class);
                        startActivity(ActFileSend);
                        finish();
                    }
                });

                alertDialogBuilder.setNegativeButton("خیر", null);

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * ProcessLogin is only reached from a successful login reply. It sets Global.StNo before
     * starting MainFrameSTU.
     */
    public void ProcessLogin() {
        Global.StNo = WebUserID;
        final Intent OpenMainFrm = new Intent(this, MainFrameSTU.class);

        General.SetPreferencesValueBoolean(getBaseContext(), "IsLoginSavePass", checkBox_savepass.isChecked());
        // The password is stored as typed, untrimmed and unhashed, when the box is checked.
        // Otherwise it is overwritten with "", so the next onCreate restores nothing.
        if (checkBox_savepass.isChecked()) {
            General.SetPreferencesValue(getBaseContext(), "LoginPass", et_Password.getText().toString());
        } else {
            General.SetPreferencesValue(getBaseContext(), "LoginPass", "");
        }
        startActivity(OpenMainFrm);
        // finish removes the login screen, so pressing back in the main screen does not return
        // here.
        finish();
    }

    /**
     * Unlike the login task, this one has no onPreExecute and shows no progress, so the check runs
     * unseen behind the login form.
     */
    public class HttpAsyncTaskApp extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String s = "";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            try {
                nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePairs.add(new BasicNameValuePair("VersionCode", String.valueOf(General.GetVersionNumber(getBaseContext()))));
                UrlEncodedFormEntity ent = null;
                try {
                    ent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                } catch (Exception e) {
                }
                s = General.POST(urls[0], ent, getBaseContext());

            } catch (Exception e) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {

            String Path, MsgDialog;
            int Update, Dialog;
            try {
                // The expected reply holds "Path", "Update", "Dialog" and "MsgDialog". If any key
                // is missing, it is only logged and no update prompt appears.
                JSONObject jsonObj = new JSONObject(s);
                Path = jsonObj.getString("Path");
                Update = jsonObj.getInt("Update");
                Dialog = jsonObj.getInt("Dialog");
                MsgDialog = jsonObj.getString("MsgDialog");
            } catch (JSONException e) {
                General.LogE("JsonUpdate", e.toString());
                return;
            }

            // With Update 1, Dialog 2 downloads Path at once, Dialog 1 asks first, and any other
            // Dialog value only leaves the notification. For example, {"Update":1,"Dialog":0} just
            // notifies and vibrates. Update values other than 1 do nothing.
            if (Update == 1) {
                showNotification();
                if (Dialog == 2) {
                    UpdateOperation(Path);
                }
                if (Dialog == 1) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this, R.style.AppCompatAlertDialogStyle);
                    alertDialogBuilder.setTitle("بروز رسانی پورتال همراه");
                    alertDialogBuilder.setMessage(MsgDialog);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UpdateOperation(Path);
                        }
                    });

                    alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Declining removes the update notification posted a moment earlier by
                            // showNotification.
                            CancelNotification();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }

            }
        }
    }

    /**
     * The ProgressDialog is built with this activity as context, since a dialog needs an activity
     * window. The download task itself gets the application context.
     */
    public void UpdateOperation(String Path) {
        ProgressDialog progressBar = new ProgressDialog(this);

        UpdateApp downloadTask = new UpdateApp();
        downloadTask.setContext(getApplicationContext());
        downloadTask.setProgressbar(progressBar);
        downloadTask.execute(Path);
    }

    public void showNotification() {
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Tapping the notification reopens this login activity. Request code 0 and flags 0 mean a
        // matching existing PendingIntent is reused.
        final Intent resultIntent = new Intent(this, Login.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity
                (this, 0, resultIntent, 0);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("دانشگاه کاشان");
        builder.setTicker("بروز رسانی پرتال اندرویدی");
        builder.setContentText("نسخه جدید پرتال اندرویدی را دریافت نمایید");
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.arm);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);
        // In Vibrator's pattern form, the first value is the initial delay and the rest alternate
        // on and off in milliseconds. Here that is a 100 ms wait, then three 500 ms buzzes
        // separated by 800 ms pauses, with -1 meaning no repeat.
        long[] pattern = {100, 500, 800, 500, 800, 500};
        v.vibrate(pattern, -1);
        Notification n = builder.build();
        // The id 1 must match the one cancelled in CancelNotification, and a later call replaces
        // this notification instead of adding another.
        mNotifyMgr.notify(1, n);
    }

    public void CancelNotification(){
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(1);
    }
}
