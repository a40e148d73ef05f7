/*
 * Opens a web page inside a WebView by POSTing the student number and two device identifiers to a
 * fixed page under Global.mpooya. The WebViewClient shows the progress bar when a page starts and
 * hides it when the page finishes. On a load error it blanks the view and shows a toast. The
 * request is sent from a Handler post, after a connectivity check.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.apache.http.util.EncodingUtils;

public class Micropayment extends Activity {
	
	private ProgressBar progressbar; 
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.micropayment);
		
		 //get a progressbar from resource
		progressbar = (ProgressBar) findViewById(R.id.progress);

		//get a webview from resource
		webView = (WebView) findViewById(R.id.webview);
		
		webView.getSettings().setUserAgentString("Android-Application-Campus");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	
		webView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url,Bitmap favicon) {
                progressbar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            public void onPageFinished(WebView view, String url) {
            	progressbar.setVisibility(ProgressBar.INVISIBLE);
            }
            
            // Replaces the error page with an empty document before showing the toast.
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
            	view.loadData("", "text/html", "UTF-8");
            	Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
		});

		// Posting defers the request until onCreate has returned; the runnable then runs on the
		// main thread that created the Handler.
		Handler mHand = new Handler();
		mHand.post(new Runnable(){
		   @Override
		   public void run()
		   {
				if(!General.isConnected(Micropayment.this)){
					webView.loadData("", "text/html", "UTF-8");
					Toast toast = Toast.makeText(Micropayment.this, "ارتباط اینترنت شما قطع می باشد", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					// Form body in key=value&key=value form, sent as UTF-8 bytes.
					String postData 	   = "StNo="+Global.StNo+"&ssl1="+Global.DeviceID+"&ssl2="+Global.AndroidID;
					// trim drops stray whitespace around the base address before the page name is
					// appended.
					String url = Global.mpooya.trim() + "MicroPayment.php";
					webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
					webView.refreshDrawableState();
				}
			}
		});
	}
}
