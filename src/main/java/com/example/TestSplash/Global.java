/*
 * Process-wide settings and state shared by the screens: base server addresses, device
 * identifiers, the student number and one cookie store. Each address passes through local once,
 * when the class loads. So the system property must be set before Global is first used to have any
 * effect.
 */
package com.example.TestSplash;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

public class Global {
    public static String mpooya = local("https://portal.university.example:82/android/"),
            mpooyaLibrary = local("https://portal.university.example:82/AndroidClasses/Library/"),
            mpooyaMessage = local("https://portal.university.example:82/AndroidClasses/Notification/"),
            mpooyaNutrition = local("https://portal.university.example:82/AndroidClasses/nutrition/");
    public static String AndroidID = "", DeviceID = "", SimSerialNumber = "", Model = "", VersionStr = "";
    public static String StNo = "";
    public static student st;
    public static int CounterNetwork = 0;

    public static CookieStore cookieStore = new BasicCookieStore();

    /**
     * The address setting: with the system property "portal.address" set (such as http://127.0.0.1:8082), every
     * server address goes to that host instead, with its path kept; without it the address stays as given.
     */
    public static String local(String address) {
        String host = System.getProperty("portal.address");
        // The pattern matches only the scheme and host up to the first slash after them, so paths
        // such as "/android/" survive the swap.
        return host == null ? address : address.replaceFirst("^https?://[^/]+", host);
    }

    public static String GetWebUserID(Context context) {
        final ContextWrapper ct = new ContextWrapper(context);
        // Device fields are refreshed on every call, before the stored "stno" preference is read
        // and trimmed.
        Global.SetGlobalData(ct);
        return General.GetPreferencesValue(context, "stno").trim();
    }

    public static void SetGlobalData(ContextWrapper contextW) {
        // One try covers every step, so an exception at any step leaves all later fields at their
        // old values; AndroidID is set first.
        try {
            Global.AndroidID = Settings.Secure.getString(contextW.getBaseContext().getContentResolver(),Settings.Secure.ANDROID_ID);
            TelephonyManager telephonyManager = (TelephonyManager) contextW.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            Global.DeviceID = telephonyManager.getDeviceId();
            Global.Model = Build.MODEL;
            Global.VersionStr = Build.VERSION.RELEASE;
            Global.SimSerialNumber = telephonyManager.getSimSerialNumber();
        } catch (Exception ex) {}
    }

}
