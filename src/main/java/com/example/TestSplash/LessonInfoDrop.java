/*
 * Shows the details of one selected course, received through intent extras, and lets the student
 * drop it or move it to another group. Each button opens a confirmation dialog whose positive
 * choice calls DoAction with an action name, which starts an HttpAsyncTask posting a form to
 * OperationSelectedCourse.php. The task reads LesCode, LesGrp and LesID straight from the
 * activity's fields, so those must hold the intended values before DoAction runs. When the server
 * answers with id 1 the activity returns RESULT_OK and closes; otherwise it stays open after
 * showing the server's message.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonInfoDrop extends Activity {
    private ProgressBar progressbar;

    public Button dropButton;
    public Button changeGroupButton;
    public TextView lesDescView;
    public TextView eduSecNameView;
    public TextView eduNameView;
    public TextView eduSessionView;
    public TextView eduExamView;
    public TextView eduChoiseView;

    /**
     * The "" defaults remain only when the intent carries no extras at all; with extras present,
     * Bundle.getString gives null for any key that is missing.
     */
    public String LesDesc="";
    public String EduSecName="";
    public String EduName="";
    public String EduSession="";
    public String EduExam="";
    public String EduChoise="";
    public String LesID="";
    public String LesCode="";
    public String LesGrp="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.lessoninfodrop);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            LesDesc = extras.getString("LesDesc");
            EduSecName = extras.getString("EduSecName");
            EduName = extras.getString("EduName");
            EduSession = extras.getString("EduSession");
            EduExam = extras.getString("EduExam");
            EduChoise = extras.getString("EduChoise");
            LesID = extras.getString("LesID");
            LesCode = extras.getString("LesCode");
            LesGrp = extras.getString("LesGrp");
        }

        //تعریف متغیر ها
        dropButton = (Button) findViewById(R.id.button1);
        changeGroupButton = (Button) findViewById(R.id.button2);
        progressbar = (ProgressBar) findViewById(R.id.progress);
        lesDescView = (TextView) findViewById(R.id.textView1);
        eduSecNameView = (TextView) findViewById(R.id.textView3);
        eduNameView = (TextView) findViewById(R.id.textView5);
        eduSessionView = (TextView) findViewById(R.id.textView7);
        eduExamView = (TextView) findViewById(R.id.textView9);
        eduChoiseView = (TextView) findViewById(R.id.textView11);

        //آماده سازی جزئیات درس
        lesDescView.setText(LesDesc);
        eduSecNameView.setText(EduSecName);
        eduNameView.setText(EduName);
        eduSessionView.setText(EduSession);
        eduExamView.setText(EduExam);
        eduChoiseView.setText(EduChoise);

        // Drop path: nothing is sent until the user confirms, and the dialog is not cancelable, so
        // it closes only through one of its two buttons.
        dropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(LessonInfoDrop.this);
                dialog.setMessage("درس حذف شود؟");
                dialog.setCancelable(false);
                dialog.setPositiveButton("بله",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {

                                // Reloads the group received in the intent, discarding any new
                                // group typed in an earlier change-group attempt that did not
                                // close the screen, so the drop request carries the originally
                                // received group.
                                LesGrp = getIntent().getStringExtra("LesGrp");
                                DoAction("DropLesson");
                            }
                        });
                dialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        });

        // Change-group path: asks for the new group number in a numeric text field placed inside
        // the dialog, then sends it with the AddLesson action.
        changeGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(LessonInfoDrop.this);
                dialog.setMessage("تغییر گروه درس");
                dialog.setCancelable(false);
                final EditText input = new EditText(LessonInfoDrop.this);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setHint("گروه جدید را وارد نمایید");
                input.setTextColor(Color.BLACK);
                input.setBackgroundResource(R.drawable.edit_text_style);
                dialog.setView(input);
                dialog.setPositiveButton("تایید",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {

                                String Grp = "";
                                // The typed text goes through General.convertNumbersToEnglish
                                // before the check, so the value sent is what that helper returns,
                                // not the raw keyboard input.
                                Grp = General.convertNumbersToEnglish(input.getText().toString());
                                // Blank input, for example "  ", trims to "" and only shows a
                                // toast; no request is sent and LesGrp keeps its previous value.
                                if (Grp.trim().equals("")) {
                                    input.requestFocus();
                                    Toast.makeText(getBaseContext(), "گروه را وارد نمایید", Toast.LENGTH_SHORT).show();
                                    dialog.cancel();
                                }
                                else
                                {
                                    // LesGrp must be set before DoAction, because doInBackground
                                    // reads the field, not a parameter. The field keeps the new
                                    // value even if the request fails; a drop takes the received
                                    // group again.
                                    LesGrp = Grp.trim();
                                    DoAction("AddLesson");
                                }
                            }
                        });
                dialog.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        });
    }


    /**
     * The script URL goes as the first task parameter and the action name as the second;
     * doInBackground reads them as urls[0] and urls[1]. A new task is built per call because an
     * AsyncTask instance can execute only once.
     */
    public void DoAction(String action)
    {
        try {
            new HttpAsyncTask().execute(Global.mpooya.trim() + "OperationSelectedCourse.php", action);
        }
        catch (Exception ex)
        {
            Toast.makeText(getBaseContext(),"خطا در ارسال اطلاعات", Toast.LENGTH_SHORT).show();
        }
    }

    public class HttpAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {  //این متد قبل از متد ذیل اجرا میشود
            if (General.isConnected(getBaseContext())) {
                progressbar.setVisibility(View.VISIBLE);
            }
            else
            {
                Toast toast = Toast.makeText(getBaseContext(), "ارتباط اینترنت شما قطع می باشد", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
                // Cancelling before the background work starts means no request is sent and
                // onPostExecute is not called for this run, so the progress bar is not shown or
                // touched.
                this.cancel(true);
            }
        }


        @Override
        protected String doInBackground(String... urls) {
            //read data from server
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String json = "";
            try {

                // Form fields posted for every action: student number, course code, group, course
                // id, the device identifiers from Global under the names ssl1 and ssl2, and the
                // action name.
                nameValuePairs.add(new BasicNameValuePair("StNo", Global.StNo));
                nameValuePairs.add(new BasicNameValuePair("LesCode", LesCode));
                nameValuePairs.add(new BasicNameValuePair("LesGrp", LesGrp));
                nameValuePairs.add(new BasicNameValuePair("LesID", LesID));
                nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                nameValuePairs.add(new BasicNameValuePair("Action", urls[1].trim()));
                // If encoding fails the exception is swallowed and postData stays null, which is
                // still handed to General.POST.
                UrlEncodedFormEntity postData = null;
                try {
                    postData = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
                }
                catch (Exception ex)
                {
                }

                // json starts as "", so an exception anywhere above returns "" and onPostExecute
                // falls into its JSONException branch with the server-problem toast.
                json = General.POST(urls[0], postData,getBaseContext());
            } catch (Exception ex) {
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) { //این متد پس از متد بالا اجرا میشود

            try {
                // The reply must be a JSON object holding both msg and id; if either is missing,
                // or the text is not JSON, the constructor, getString or getInt throws
                // JSONException and the catch below hides the progress bar and shows a generic
                // error.
                JSONObject obj = new JSONObject(result);
                String msg = obj.getString("msg");
                int id = obj.getInt("id");
                progressbar.setVisibility(View.INVISIBLE);

                Toast toast = Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();

                // id 1 means success: a reply such as {"msg":"done","id":1} toasts the message and
                // closes the screen, while id 0 toasts it and leaves the screen open for another
                // try.
                if (id == 1)
                {
                    //بازگشت به صفحه قبل
                    Intent intent = new Intent();
                    // The result intent carries no extras, so the caller learns that an operation
                    // succeeded but not which one.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.setVisibility(View.INVISIBLE);
                Toast.makeText(getBaseContext(),"مشکل ارتباط با سرور", Toast.LENGTH_LONG).show();
            }
        }
    }
}
