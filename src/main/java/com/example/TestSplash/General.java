/*
 * Requests go through execute, which builds a new HTTP client for each call but gives it the
 * shared Global.cookieStore, so a session cookie set by one request is sent with the next. POST
 * reads the reply as UTF-8 text, and POSTImage reads it as an in-memory byte stream. Preferences
 * use the default shared preferences, where a missing key reads as an empty string or false.
 * Failures in requests, version lookup and hashing are caught and returned as empty, null or zero
 * results instead of being thrown.
 */
package com.example.TestSplash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Static helpers every screen uses: the portal requests, preferences, toasts and small conversions.
 */
public class General {

    /**
     * Milliseconds. It is applied both to opening the connection and to each socket read, so a
     * stalled request gives up after about 20 s at either stage.
     */
    private static final int TIMEOUT = 20000;

    private static HttpResponse execute(String url, UrlEncodedFormEntity entity) throws Exception {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        client.setCookieStore(Global.cookieStore);
        HttpPost post = new HttpPost(url);
        // A null entity sends the POST with no body.
        if (entity != null)
            post.setEntity(entity);
        return client.execute(post);
    }

    public static String POST(String url, UrlEncodedFormEntity entity, Context context) {
        try {
            // The whole reply is read into memory. Any failure, a timeout included, is logged and
            // yields an empty string, so an empty string stands both for an empty reply and for a
            // failure.
            return EntityUtils.toString(execute(url, entity).getEntity(), "UTF-8");
        } catch (Exception e) {
            LogE("POST", e.toString());
            return "";
        }
    }

    public static InputStream POSTImage(String url, UrlEncodedFormEntity entity, Context context) {
        try {
            // The body is fully buffered before returning, so the stream can still be read after
            // the connection is done. Any failure yields null.
            return new ByteArrayInputStream(EntityUtils.toByteArray(execute(url, entity).getEntity()));
        } catch (Exception e) {
            LogE("POSTImage", e.toString());
            return null;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String GetPreferencesValue(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void SetPreferencesValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean GetPreferencesValueBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void SetPreferencesValueBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static void ToastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String GetVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the name comes back empty and the number below comes
            // back as 0.
            return "";
        }
    }

    public static int GetVersionNumber(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Maps Persian (U+06F0 to U+06F9) and Arabic-Indic (U+0660 to U+0669) digits to ASCII by their
     * offset from the start of their range, e.g. U+06F5 gives '0' + 5 = '5'. Every other character
     * is copied unchanged.
     */
    public static String convertNumbersToEnglish(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '\u06F0' && c <= '\u06F9')
                c = (char) ('0' + c - '\u06F0');
            else if (c >= '\u0660' && c <= '\u0669')
                c = (char) ('0' + c - '\u0660');
            sb.append(c);
        }
        return sb.toString();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 makes the digest a non-negative number, and %032x pads it to 32 hex digits
            // so leading zero bytes survive, e.g. a digest starting with byte 0x0a prints as "0a…"
            // and not "a…".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        // The keyboard is requested only when the view actually took focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
