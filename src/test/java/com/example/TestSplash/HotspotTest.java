/*
 * Drives the hotspot feature end to end under Robolectric: the settings screen reached from the
 * main menu, NetworkService's check started at sign-in, and RunWebview's portal login. The WebView
 * is shadowed by PostingWebView so the login post is actually sent over HTTP. Each test starts
 * from Steps.begin and a scan list holding just the campus network. check runs one service start
 * and waits for its Timer thread, and follow replays what a device's WebView does with the login
 * post.
 */
package com.example.TestSplash;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.AppRunner;

@RunWith(AppRunner.class)
@Config(shadows = PostingWebView.class)
public class HotspotTest {

    /**
     * The scanned network name. Saved configurations carry it in quotes, the form
     * WifiConfiguration uses for SSIDs.
     */
    private static final String CAMPUS = "FUM Students";
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() {
        Steps.begin();
        ScanResult campus = new ScanResult();
        campus.SSID = CAMPUS;
        // A single visible network, so the service finds the campus network unless a test replaces
        // the list.
        shadowOf(wifi).setScanResults(Collections.singletonList(campus));
    }

    private NetworkConfig settings(MainFrameSTU main) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.conf, 0);
        return Steps.next(main, NetworkConfig.class);
    }

    private void save(NetworkConfig config, boolean autoconnect, String password) {
        ((CheckBox) config.findViewById(R.id.checkbox_autoconnect)).setChecked(autoconnect);
        ((EditText) config.findViewById(R.id.input_hotspotpass)).setText(password);
        config.findViewById(R.id.button_save).performClick();
        // Saving must close the screen; a later settings call opens a new instance that reads the
        // preferences again.
        assertTrue(config.isFinishing());
    }

    private Intent startedByLogin() {
        // Signing in starts NetworkService, and the returned intent is reused to run its check
        // directly.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NetworkService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    /** Whether the thread is still inside the app's task (and not the Timer waiting for a next one). */
    private static boolean running(Thread thread) {
        // A Timer thread waiting for its next run has no frame in the app's package, while one
        // running the task does. This tells idle waiting apart from waiting inside the task.
        for (StackTraceElement frame : thread.getStackTrace())
            if (frame.getClassName().startsWith("com.example.TestSplash"))
                return true;
        return false;
    }

    /** Runs NetworkService's check and waits for its Timer thread, if still there; returns the screen it started, if any. */
    private Intent check(Intent service) throws Exception {
        // Threads present before the start are remembered, so the service's new Timer thread can
        // be picked out by its name, since java.util.Timer names its threads "Timer-" plus a
        // number.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Robolectric.buildService(NetworkService.class, service).create().startCommand(0, 1);
        Thread timer = null;
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!before.contains(thread) && thread.getName().startsWith("Timer"))
                timer = thread;
        long end = System.currentTimeMillis() + 20000;
        // Loops until the Timer thread ends or waits outside app code, meaning its scheduled run
        // is done. Each pass calls Steps.idle and sleeps 20 ms, and the assertion fails the test
        // if this takes longer than 20 s.
        while (timer != null && timer.isAlive() && !(timer.getState() == Thread.State.WAITING && !running(timer))) {
            assertTrue("check still running", System.currentTimeMillis() < end);
            Steps.idle();
            Thread.sleep(20);
        }
        Steps.idle();
        // Null means the check opened no screen.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * What a device's WebView does with RunWebview's post: sends it to the stand-in, follows the redirects, calls
     * onPageFinished with the final address, then runs the script the app loads, which hands the page's errorval
     * text to HTMLOUT.processHTML.
     */
    private String follow(RunWebview activity) throws Exception {
        // The WebView is read from the activity's private field "view", and its shadow exposes
        // what the page loaded and sent.
        WebView view = ReflectionHelpers.getField(activity, "view");
        PostingWebView web = Shadow.extract(view);
        HttpURLConnection connection = web.send();
        String page = new String(connection.getInputStream().readAllBytes(), UTF_8);
        // Reports the final address after redirects, as a device does once the page has loaded.
        web.getWebViewClient().onPageFinished(view, connection.getURL().toString());
        Matcher error = Pattern.compile("id=\"errorval\">([^<]*)<").matcher(page);
        // A destroyed WebView runs no script, so only a live page that has an errorval element
        // reaches the interface.
        if (!web.wasDestroyCalled() && error.find()) {
            assertEquals("javascript:window.HTMLOUT.processHTML(document.getElementById('errorval').innerHTML);",
                    web.getLastLoadedUrl());
            ((RunWebview.MyJavaScriptInterface) web.getJavascriptInterface("HTMLOUT")).processHTML(error.group(1));
        }
        Steps.idle();
        // Returns the body of the post the page sent, so a test can check the submitted form.
        return new String(web.body, UTF_8);
    }

    /**
     * Stores the student number and hotspot password that the login page reads, then starts that
     * page directly, without the service.
     */
    private RunWebview hotspotLogin(String password) {
        General.SetPreferencesValue(app, "stno", Steps.STNO);
        General.SetPreferencesValue(app, "hotspotpass", password);
        return Robolectric.buildActivity(RunWebview.class).setup().get();
    }

    @Test
    public void settingsAreKeptAndAutoconnectOffDoesNothing() throws Exception {
        MainFrameSTU main = Steps.signIn();
        NetworkConfig config = settings(main);
        // Autoconnect reads as false when it has never been saved.
        assertFalse(((CheckBox) config.findViewById(R.id.checkbox_autoconnect)).isChecked());
        save(config, true, "net456");
        config = settings(main);
        assertTrue(((CheckBox) config.findViewById(R.id.checkbox_autoconnect)).isChecked());
        assertEquals("net456", ((EditText) config.findViewById(R.id.input_hotspotpass)).getText().toString());
        save(config, false, "net456");
        assertFalse(General.GetPreferencesValueBoolean(app, "autoconnect"));

        // With autoconnect off, the check opens no screen and enables no network.
        assertNull(check(startedByLogin()));
        assertNull(shadowOf(wifi).getLastEnabledNetwork());
    }

    @Test
    public void checkOpensHotspotLoginWhichSignsTheDeviceIn() throws Exception {
        MainFrameSTU main = Steps.signIn();
        save(settings(main), true, "net456");
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"" + CAMPUS + "\"";
        saved.BSSID = "02:00:00:00:00:01";
        int id = wifi.addNetwork(saved);

        Intent service = startedByLogin();
        Intent intent = check(service);
        assertEquals(RunWebview.class.getName(), intent.getComponent().getClassName());
        // The check enables the saved configuration by its id before opening the login screen.
        assertEquals(id, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        RunWebview login = Robolectric.buildActivity(RunWebview.class, intent).setup().get();
        PostingWebView web = Shadow.extract(ReflectionHelpers.getField(login, "view"));
        assertEquals(System.getProperty("portal.address") + "/login", web.url);
        // The form carries the stored student number and the saved hotspot password.
        assertEquals("username=" + Steps.STNO + "&password=net456", follow(login));
        assertEquals("دستگاه شما به hotspot وصل شد", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        // A second check after a successful login opens nothing.
        assertNull(check(service));
    }

    @Test
    public void campusNetworkWithoutSavedConfigurationIsAddedWithoutProbing() throws Exception {
        // Autoconnect is set directly and no one signs in, so the service is started with a plain
        // intent.
        General.SetPreferencesValueBoolean(app, "autoconnect", true);
        assertNull(check(new Intent(app, NetworkService.class)));
        // With no saved configuration for the scanned network, the check adds one and enables it
        // instead of opening the login page.
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"" + CAMPUS + "\"", added.SSID);
        assertEquals(added.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
    }

    @Test
    public void withoutScanResultsTheStatusPageIsProbed() throws Exception {
        General.SetPreferencesValueBoolean(app, "autoconnect", true);
        // Null scan results make the check open the login page.
        shadowOf(wifi).setScanResults(null);
        assertEquals(RunWebview.class.getName(), check(new Intent(app, NetworkService.class)).getComponent().getClassName());
    }

    @Test
    public void certificateErrorAsksWhetherToGoOn() {
        RunWebview login = hotspotLogin("net456");
        WebView view = ReflectionHelpers.getField(login, "view");
        boolean[] proceeded = {false};
        // Records whether the dialog's answer led to proceed being called.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        };
        SslCertificate certificate = new SslCertificate("hotspot", "campus", new Date(), new Date());
        Shadow.<PostingWebView>extract(view).getWebViewClient().onReceivedSslError(view, handler,
                new SslError(SslError.SSL_UNTRUSTED, certificate, "https://hotspot/login"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button lets the load go on despite the certificate error.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertTrue(proceeded[0]);
    }

    @Test
    public void hotspotLoginWithoutPasswordSaysSoAndCloses() throws Exception {
        RunWebview login = hotspotLogin("");
        follow(login);
        assertEquals("کلمه عبور برای hotspot ثبت نشده است", ShadowToast.getTextOfLatestToast());
        // Without a saved password the page shows a toast and closes.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongHotspotPasswordShowsTheErrorAndLeadsToSettings() throws Exception {
        RunWebview login = hotspotLogin("wrong");
        follow(login);
        // The portal's error text appears in a snackbar, and the screen stays open.
        TextView text = login.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("رمز عبور hotspot اشتباه است", text.getText().toString());
        assertFalse(login.isFinishing());
        // The snackbar action closes the login and opens the settings screen so the password can
        // be changed.
        login.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertTrue(login.isFinishing());
        assertEquals(NetworkConfig.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
