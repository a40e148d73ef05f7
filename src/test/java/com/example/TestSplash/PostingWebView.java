package com.example.TestSplash;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps what WebView.postUrl was given: Robolectric's WebView loads no page. */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
    String url;
    byte[] body;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        this.url = url;
        body = postData;
    }
}
