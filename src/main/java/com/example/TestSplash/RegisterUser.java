/*
 * Registers the user with a server. The floating button checks connectivity, validates the user ID
 * and national ID fields, and then starts HttpAsyncTask with the endpoint and both values. The
 * task shows progressbar and posts a form with those values plus device fields read from Global.
 * It then parses a JSON reply holding "msg" and "id". On ids 1 and 5 it stores stno, clears the
 * saved password and opens Login. onCreate also requests three runtime permissions, and
 * onBackPressed asks for confirmation before closing.
 */
package com.example.TestSplash;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUser extends AppCompatActivity {

    private ProgressDialog progressbar;
    private CoordinatorLayout coordinatorLayout;
    public EditText et_NationalID, et_UserID;
    public FloatingActionButton floatingActionButton;
    private TextInputLayout tl_NationalID, tl_UserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");

        progressbar = new ProgressDialog(this);
        tl_NationalID = (TextInputLayout) findViewById(R.id.input_layout_nationalid);
        tl_UserID = (TextInputLayout) findViewById(R.id.input_layout_userid);
        et_NationalID = (EditText) findViewById(R.id.input_nationalid);
        et_UserID = (EditText) findViewById(R.id.input_userid);

        coordinatorLayout = (CoordinatorLayout)
                findViewById(R.id.coordinatorLayout);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so no field errors are shown and no request is
                // started while offline.
                if (!General.isConnected(getBaseContext())) {
                    General.ToastShow(getBaseContext(), "ارتباط اینترنت شما قطع می باشد");
                    return;
                }

                // The user ID is checked before the national ID, and the first failure returns, so
                // only one field error is shown per tap.
                if (!validateUserID())
                    return;
                if (!validateNationalID())
                    return;
                // The argument order matters: urls[0] is the endpoint, urls[1] the user ID and
                // urls[2] the national ID, which is how doInBackground reads them.
                new HttpAsyncTask().execute(Global.mpooya + "ActiveMobile.php",
                        General.convertNumbersToEnglish(et_UserID.getText().toString()), General.convertNumbersToEnglish(et_NationalID.getText().toString()));

            }
        });

        // This is true only when all three permissions are missing, and then a single request
        // covers them. Otherwise each missing one is requested on its own. For example, if only
        // READ_PHONE_STATE is granted, two separate requests go out, one for storage and one for
        // location. Every request uses request code 1.
        if (!checkPermission(Manifest.permission.READ_PHONE_STATE) && !checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestPermissionAll();
        } else {
            if (!checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                requestPermission(Manifest.permission.READ_PHONE_STATE);
            }
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }

    }


    /**
     * check accept permission
     */
    private boolean checkPermission(String permission) {
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, counts as not
        // granted.
        int result = ContextCompat.checkSelfPermission(getBaseContext(), permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * start accept one permission
     */
    private void requestPermission(String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission},
                1);
    }

    /**
     * start accept all permission
     */
    private void requestPermissionAll() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION},
                1);
    }

    /**
     * Text that is blank after trim counts as missing, so "   " fails. A passing check calls
     * setErrorEnabled(false) to clear an error left from an earlier tap.
     */
    private boolean validateUserID() {
        if (et_UserID.getText().toString().trim().isEmpty()) {
            tl_UserID.setError("نام کاربری را وارد نمایید");
            requestFocus(et_UserID);
            return false;
        } else {
            tl_UserID.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Follows the same rules as validateUserID, but for the national ID field and its layout.
     */
    private boolean validateNationalID() {
        if (et_NationalID.getText().toString().trim().isEmpty()) {
            tl_NationalID.setError("کد ملی یا شماره گذرنامه را وارد نمایید");
            requestFocus(et_NationalID);
            return false;
        } else {
            tl_NationalID.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            General.showSoftKeyboard(getBaseContext(), view);
        }
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("آیا مایلید خارج شوید؟");
        // Because the dialog is not cancelable, it closes only through its buttons. The negative
        // button has a null listener, so it just dismisses the dialog and stays on this screen.
        builder.setCancelable(false);

        builder.setPositiveButton("بله"
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.setNegativeButton("خیر", null);

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * An inner class, so it can reach the activity's progressbar and et_UserID and call finish on
     * success.
     */
    public class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, which reads Global.DeviceID,
            // AndroidID, Model, VersionStr and SimSerialNumber.
            Global.SetGlobalData(getApplication());
            // A cancelable spinner can be dismissed by the user, but the request keeps running and
            // onPostExecute still runs.
            progressbar.setCancelable(true);
            progressbar.setMessage("ارسال اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // Any exception below leaves result as "". new JSONObject("") then throws
            // JSONException in onPostExecute, which shows the server-connection toast.
            String result = "";
            try {

                list.add(new BasicNameValuePair("stno", urls[1]));
                list.add(new BasicNameValuePair("nationalcode", urls[2]));
                list.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                list.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                list.add(new BasicNameValuePair("model", Global.Model));
                list.add(new BasicNameValuePair("versionrom", Global.VersionStr));
                list.add(new BasicNameValuePair("simserialnumber", Global.SimSerialNumber));

                UrlEncodedFormEntity urlEncodedFormEntity = null;
                try {
                    // UTF-8 form encoding turns non-ASCII characters into percent-escaped UTF-8
                    // bytes, and "&" in a value becomes "%26".
                    urlEncodedFormEntity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
                } catch (Exception e) {

                }
                result = General.POST(urls[0], urlEncodedFormEntity, getBaseContext());

            } catch (Exception e) {

            }
            return result;

        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            General.LogE("Retern Active ********", result);

            try {
                // The reply must be an object with a string "msg" and an int "id". A missing key
                // or a non-JSON body jumps to the catch block, which also dismisses progressbar.
                JSONObject json = new JSONObject(result);
                String messagse = json.getString("msg");
                int id = json.getInt("id");

                progressbar.dismiss();

                General.ToastShow(getApplicationContext(), messagse);

                // Only ids 1 and 5 count as success. Any other id just shows msg and leaves the
                // user here to correct the input.
                if (id == 5 || id == 1) {
                    //save stno is Login
                    General.SetPreferencesValue(getApplication(), "stno", General.convertNumbersToEnglish(et_UserID.getText().toString().trim()));
                    // Clearing the saved-password flag and value means Login starts without a
                    // stored password for this stno.
                    General.SetPreferencesValueBoolean(getBaseContext(), "IsLoginSavePass", false);
                    General.SetPreferencesValue(getBaseContext(), "LoginPass", "");

                    Intent go2 = new Intent(RegisterUser.this, Login.class);
                    startActivity(go2);// Start Activity Login
                    // Finishing here means pressing back from Login does not return to
                    // registration.
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();

            }

        }
    }
}
