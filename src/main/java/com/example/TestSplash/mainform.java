/*
 * Collects a student number and national code, checks them locally, then posts them with device
 * fields read from Global to the ActiveMobile.php endpoint and shows the server's reply. The Ok
 * listener runs its checks in order (connectivity, student number, national code presence, then
 * national code length) and stops at the first failure with a centred toast and focus on the field
 * at fault. When every check passes it starts HttpAsyncTask, an inner class that shares the
 * activity's progressbar and EditTexts. The task's onPreExecute shows a spinner, doInBackground
 * builds and sends the form, and onPostExecute parses the JSON reply and dismisses the spinner.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class mainform extends Activity {
    /**
     * Created once in onCreate and reused by every HttpAsyncTask run, which restyles and shows it
     * when the task starts and dismisses it when the task finishes.
     */
    private ProgressDialog progressbar;
    private Button btn_Ok, btn_Cancel;
    public EditText et_NationalCode, et_StNo;
    public MsgGson msgGson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainform);
        setTitle("");
        btn_Ok = (Button) findViewById(R.id.button1);
        btn_Cancel = (Button) findViewById(R.id.button2);
        et_NationalCode = (EditText) findViewById(R.id.editText2);
        et_StNo = (EditText) findViewById(R.id.editText);
        progressbar = new ProgressDialog(this);
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so with no network no field is validated and no
                // request is sent.
                if(!General.isConnected(mainform.this)){
                    Toast Mtoast= Toast.makeText(mainform.this, "ارتباط اینترنت شما قطع می باشد",Toast.LENGTH_SHORT);
                    Mtoast.setGravity(Gravity.CENTER, 0, 0);
                    Mtoast.show();
                    return;
                }
                // Trimmed before comparing, so an entry made only of spaces counts as empty.
                if( et_StNo.getText().toString().trim().equals("")){
                    Toast Mtoast= Toast.makeText(mainform.this, "شماره دانشجویی را وارد نمایید",Toast.LENGTH_SHORT);
                    Mtoast.setGravity(Gravity.CENTER, 0, 0);
                    Mtoast.show();
                    et_StNo.requestFocus();
                    General.showSoftKeyboard(mainform.this,et_StNo);
                    return;
                }
                if( et_NationalCode.getText().toString().trim().equals("")){
                    Toast Mtoast= Toast.makeText(mainform.this, "کد ملی را وارد نمایید",Toast.LENGTH_SHORT);
                    Mtoast.setGravity(Gravity.CENTER, 0, 0);
                    Mtoast.show();
                    et_NationalCode.requestFocus();
                    General.showSoftKeyboard(mainform.this,et_NationalCode);
                    return;
                }
                else if( et_NationalCode.getText().length() < 10){
                    Toast Mtoast= Toast.makeText(mainform.this, "کد ملی را درست وارد نمایید",Toast.LENGTH_SHORT);
                    Mtoast.setGravity(Gravity.CENTER, 0, 0);
                    Mtoast.show();
                    et_NationalCode.requestFocus();
                    General.showSoftKeyboard(mainform.this,et_NationalCode);
                    return;
                }
                // Each valid tap starts a new task instance, since an AsyncTask instance can be
                // executed only once.
                new HttpAsyncTask().execute(Global.mpooya + "ActiveMobile.php");
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both fields and returns focus to the student number, the first field
                // checked on submit.
                et_NationalCode.setText("");et_StNo.setText("");et_StNo.requestFocus();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menumainform, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.itemexit){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("آیا مایلید خارج شوید؟");
            builder.setCancelable(false);
            builder.setPositiveButton("بله",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }

            });
            builder.setNegativeButton("خیر",null);
            builder.create().show();
        }
        else if(item.getItemId()==R.id.itementer){
            // Finishing after starting Login removes this screen from the back stack, so pressing
            // back in Login does not return here.
            Intent IntentGoolaee = new Intent(mainform.this, Login.class);
            startActivity(IntentGoolaee);// open new form
            finish();// destroy this form
        }
        // Returns true for every item, so the selection counts as handled even when it matches
        // neither id.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Not cancelable, so the dialog closes only through its buttons; the negative button's
        // null listener just dismisses it and leaves the activity open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("آیا مایلید خارج شوید؟");
        builder.setCancelable(false);
        builder.setPositiveButton("بله",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }

        });
        builder.setNegativeButton("خیر",null);
        builder.create().show();
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressbar.setCancelable(false);
            progressbar.setMessage("ارسال اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Stays empty if anything below throws, and an empty string fails JSON parsing in
            // onPostExecute, so any failure here ends in the server-error toast.
            String Result="";
            try
            {
                // The first argument of each pair is the form key sent to the server; the five
                // pairs after the two entered values come from shared Global fields.
                nameValuePairs.add(new BasicNameValuePair("stno", et_StNo.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("nationalcode", et_NationalCode.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                nameValuePairs.add(new BasicNameValuePair("model", Global.Model));
                nameValuePairs.add(new BasicNameValuePair("versionrom", Global.VersionStr));
                nameValuePairs.add(new BasicNameValuePair("simserialnumber", Global.SimSerialNumber));
                UrlEncodedFormEntity query=null;
                try {
                    // If encoding throws, the exception is swallowed and query stays null, and
                    // that null is what gets passed on to General.POST.
                    query = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                } catch (Exception e) {
                }
                Result = General.POST(urls[0],query,getBaseContext());
            }
            catch (Exception e){}
            return Result;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            String Result="";
            try {
                final JSONObject jsonObject = new JSONObject(result);
                Result=jsonObject.getString("msg");
                // The id value is not kept; the call only makes the parse fail unless the reply
                // holds an id readable as an int, so a reply with msg but no id is treated as a
                // server error.
                jsonObject.getInt("id");
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.dismiss();
                Toast.makeText(getBaseContext(),"مشکل ارتباط با سرور",Toast.LENGTH_SHORT).show();
                return;
            }
                // Both branches of onPostExecute dismiss the spinner before showing their toast.
                progressbar.dismiss();
                // The server's msg text is shown as is, long and centred.
                Toast MToast = Toast.makeText(mainform.this, Result, Toast.LENGTH_LONG);
                MToast.setGravity(Gravity.CENTER, 0, 0);
                MToast.show();
        }
    }
}
