/*
 * Shows the student's account log as a server-rendered page inside a WebView. onCreate sets up the
 * toolbar and a zoomable, overview-width WebView. It then posts the student number and two device
 * identifiers to ShowAccLog.php under Global.mpooya. A progress bar follows page loads, and a load
 * error or a missing connection clears the view and shows a toast.
 */
package com.example.TestSplash;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.apache.http.util.EncodingUtils;

public class FinancialLog extends AppCompatActivity {
    WebView webView;
    private ProgressBar progressbar;
    public String WebUserID="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        setContentView(R.layout.financiallog);
        // GetWebUserID also refreshes Global.DeviceID and Global.AndroidID, which the post body
        // below sends, so it has to run before the posted Runnable.
        WebUserID = Global.GetWebUserID(getBaseContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setSubtitle("");
        progressbar = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setUserAgentString("Android-Application-FUM");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // onPageStarted and onPageFinished toggle the progress bar on every page load, so it is
        // visible only while a page is loading.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Keeps the default handling, which cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }

            public void onPageFinished(WebView view, final String url) {
                progressbar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Swapping in an empty document hides the WebView's own error page before the
                // toast appears.
                view.loadData("", "text/html", "UTF-8");
                Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
        final Handler h = new Handler();
        // A Handler made on the main thread defers this work until onCreate has returned, still
        // running it on the main thread.
        h.post(new Runnable() {
            public void run() {
                if (General.isConnected(FinancialLog.this)) {
                    // Form body: StNo carries the web user id, ssl1 the device id and ssl2 the
                    // Android id, joined with "&".
                    String postData = "StNo=" + WebUserID + "&ssl1=" + Global.DeviceID + "&ssl2=" + Global.AndroidID;
                    final String URL = Global.mpooya.trim() + "ShowAccLog.php";
                    webView.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));
                    webView.refreshDrawableState();
                } else {
                    webView.loadData("", "text/html", "UTF-8");
                    Toast toast = Toast.makeText(FinancialLog.this, "ارتباط اینترنت شما قطع می باشد", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow just finishes this activity, returning to whichever screen opened
        // it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
