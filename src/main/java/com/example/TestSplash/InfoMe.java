/*
 * Static information screen. The first text view scrolls and shows two string resources rendered
 * as HTML, the first wrapped in a paragraph with double line height. The other two text views keep
 * their layout text but make the links in it clickable.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public class InfoMe extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_me);
        TextView txt1 = (TextView) findViewById(R.id.textView);
        TextView txt2 = (TextView) findViewById(R.id.textView2);
        TextView txt3 = (TextView) findViewById(R.id.textView3);
        txt1.setMovementMethod(new ScrollingMovementMethod());
        txt2.setMovementMethod(LinkMovementMethod.getInstance());
        txt3.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml with a flags argument exists only from API 24 (N); older releases use the
        // one-argument form, which renders the same legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           txt1.setText(Html.fromHtml("<p style='line-height: 2.0'>"+getResources().getString(R.string.str_infome)+"</p>"+getResources().getString(R.string.str_infome2),Html.FROM_HTML_MODE_LEGACY));
        } else {
            txt1.setText(Html.fromHtml("<p style='line-height: 2.0'>"+getResources().getString(R.string.str_infome)+"</p>"+getResources().getString(R.string.str_infome2)));
        }
    }
}
