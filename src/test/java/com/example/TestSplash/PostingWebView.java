package com.example.TestSplash;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    /** Sends the post to its address, as a device's WebView would (redirects followed); returns the answer. */
    HttpURLConnection send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return connection;
    }
}
