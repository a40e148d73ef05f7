/*
 * Logs into a hotspot by POSTing the stored "stno" and "hotspotpass" preferences to a login page
 * in a WebView created in code. Each finished page load increments num and runs a script that
 * passes the page's 'errorval' text to MyJavaScriptInterface.processHTML. onPageFinished then
 * decides the outcome: an empty password, a URL containing "status", or num crossing its
 * thresholds ends the attempt and may set Global.CounterNetwork. Error text reaches snackshow
 * through MSGPersian. snackshow destroys the WebView, and its action opens NetworkConfig.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class RunWebview extends Activity {

    private WebView view;
    /**
     * Counts onPageFinished calls. It is reset to 0 in onPause and onDestroy and after the
     * threshold branches, and set to 20 by stoppage and snackshow.
     */
    public int num = 0;
    ProgressBar progressBar;
    /**
     * Read only at 377. onResume resets it to false.
     */
    private boolean issnackshow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_webview);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        if (num > 19) {
            finish();
        }
        callweb();
    }

    @Override
    protected void onPause() {

        num = 0;
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        num = 0;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        issnackshow = false;
        super.onResume();
    }

    public void callweb() {
        // Any exception here, including UnsupportedEncodingException from URLEncoder, sets
        // Global.CounterNetwork to 10, hides the spinner and closes the screen.
        try {

        General.LogE("------------WebView---------","1");
        view = new WebView(this);
        General.LogE("------------WebView---------","2");
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setUseWideViewPort(true);
        view.getSettings().setLoadWithOverviewMode(true);

        view.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
            General.LogE("------------WebView---------","3");
        String stno = General.GetPreferencesValue(getBaseContext(), "stno");
        String pass2 = General.GetPreferencesValue(getBaseContext(), "hotspotpass");

            General.LogE("------------WebView---------","4");
        // Both values are URL-encoded, so a password like "a&b=c" is sent as "a%26b%3Dc" and
        // cannot break the form fields.
        String postData = "username=" + URLEncoder.encode(stno, "UTF-8") + "&password=" + URLEncoder.encode(pass2, "UTF-8");
        view.postUrl(Global.local("https://hotspot.campus.example/login"), EncodingUtils.getBytes(postData, "UTF-8"));
        view.refreshDrawableState();

            General.LogE("------------WebView---------","5");
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                num++;

                // The script reads the innerHTML of 'errorval' and hands it to processHTML. If the
                // page has no such element, the script fails inside the page and processHTML is
                // not called.
                RunWebview.this.view.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('errorval').innerHTML);");
                General.LogE("------------WebViewPass---------", url);
                General.LogE("------------WebViewPass---------", "onPageFinished" + num);
                General.GetPreferencesValue(getBaseContext(), "stno");
                String pass3 = General.GetPreferencesValue(getBaseContext(), "hotspotpass");

                // The password is re-read after each page load. An empty value sets CounterNetwork
                // to 5 and closes the screen without further checks.
                if (pass3.equals("")) {
                    General.LogE("------------WebViewPass---------","Empty");

                    General.ToastShow(getBaseContext(),"کلمه عبور برای hotspot ثبت نشده است");

                    Global.CounterNetwork = 5;
                    RunWebview.this.view.destroy();
                    progressBar.setVisibility(View.GONE);
                    finish();
                    return;
                }

                General.LogE("------------WebViewPass---------","onPageFinished2" );

                General.LogE("------------WebViewPass---------", "onPageFinished3");
                // A final URL containing "status" is taken as a successful login.
                if (url.contains("status")) {
                    General.ToastShow(getBaseContext(), "دستگاه شما به hotspot وصل شد");
                    RunWebview.this.view.destroy();
                    progressBar.setVisibility(View.GONE);
                    finish();
                } else if (num > 19) {
                    Global.CounterNetwork = 10;
                    if (issnackshow == false)
                        finish();
                    RunWebview.this.view.destroy();
                    num = 0;
                } else if (num > 10 && num < 20) {
                    snackshow("مشکل در اتصال به hotspot");
                    Global.CounterNetwork = 10;
                    RunWebview.this.view.destroy();
                    // snackshow has set num to 20, and this line then puts it back to 0.
                    num = 0;
                }
            }


            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The message names the primary SSL error type. The only button calls
                // handler.proceed, which lets the load continue.
                final android.app.AlertDialog alertDialog = new AlertDialog.Builder(
                        RunWebview.this).create();
                String message = "SSL Certificate error.";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                message += " Do you want to continue anyway?";

                alertDialog.setTitle("SSL Certificate Error");
                alertDialog.setMessage(message);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                alertDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور" + failingUrl, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        } catch (Exception ex) {
            General.LogE("Error on connect to hotspot",ex.toString());
            Global.CounterNetwork = 10;
            progressBar.setVisibility(View.GONE);

            finish();
        }
    }


    public void stoppage() {
        // Setting num to 20 puts it past the num > 19 threshold that onPageFinished checks.
        this.num = 20;

        finish();

        this.view.stopLoading();

    }


    private void snackshow(String msg) {
        // Setting num to 20 puts it past the num > 19 threshold that onPageFinished checks. The
        // snackbar is indefinite, so it stays until its action is tapped, which closes this screen
        // and opens NetworkConfig as a new task.
        num = 20;


        Snackbar snackbar = Snackbar
                .make((RelativeLayout)findViewById(R.id.relativ_view), msg, Snackbar.LENGTH_INDEFINITE);

// Changing message text color
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.cardview_light_background));

        snackbar.setAction("تایید", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
                Intent intent = new Intent(getApplicationContext(), NetworkConfig.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        snackbar.show();

        view.stopLoading();
        this.view.destroy();

    }

    /**
     * The substrings are tested in order, and the first match returns its fixed message. Text that
     * matches nothing is returned unchanged.
     */
    private String MSGPersian(String msgEglish) {
        if (msgEglish.contains("Wrong password")) return "رمز عبور hotspot اشتباه است";
        if (msgEglish.contains("User with Internet username"))
            return "نام کاربری اشتباه است";
        if (msgEglish.contains("Maximum number of concurrent"))
            return "تعداد دستگاه وصل شده با این اکانت بیش از حد مجاز است";
        if (msgEglish.contains("Credit has finished")) return "اینترنت شما تمام شده است";



        return msgEglish;
    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void processHTML(final String text) {

            // Blank error text is ignored, so an empty 'errorval' never raises the snackbar.
            if (!text.trim().isEmpty()) {
                General.LogE("processHTML", text);
                // The script bridge calls this on its own thread; the views are changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RunWebview.this.snackshow(MSGPersian(text));
                    }
                });
            }
        }
    }


}
