package com.example.TestSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adapter.ViewPagerAdapter;
import host.AppHost;

import portal.PortalServer;

/** The user's steps through the app that many tests share, with the portal stand-in behind them. */
public final class Steps {

    /** The screen the main screen's new-message check opened at the last signIn(), or null. */
    public static Intent messagesOnSignIn;

    /** A student the stand-in knows, whose phone is activated, and his password. */
    public static final String STNO = "9654321", PASSWORD = "pass2";

    /**
     * Fresh stand-in data; the permissions the app asks for granted, as the user does at the first start; AsyncTasks
     * run their background part at once, their results on the next idle().
     */
    public static void begin() {
        PortalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            // FileProvider keeps the storage roots it resolved; every test has new ones.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the screen that {@code from} started last, as the system would; its first replies arrive at idle(). */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Opens the screen that {@code from} started last, with its first replies. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        T activity = open(from, expected).get();
        idle();
        return activity;
    }

    /** The user leaves the screen with back. */
    public static void leave(ActivityController<?> screen) {
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    /** AsyncTasks started from now on wait in the list that is returned. */
    public static List<Runnable> hold() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** The held AsyncTasks run, and their results arrive. */
    public static void release(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        held.forEach(Runnable::run);
        idle();
    }

    /**
     * The user leaves the screen while the requests held since hold() still run: its loading dialog goes with it, and
     * the replies that arrive after bring none back.
     */
    public static void leaveWhileLoading(ActivityController<?> screen, List<Runnable> held) {
        leave(screen);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        release(held);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The start: the splash, then the screen it opens after its timer. */
    public static Activity splash() {
        try {
            return AppHost.launch();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From the start: the main screen's tab page (0 finance and welfare, 1 education), then its entry with that label;
     * returns the screen the entry opens.
     */
    public static <T extends Activity> T fromMainTab(int page, String label, Class<T> expected) {
        return next(mainTab(page, label), expected);
    }

    /** From the start: taps the main screen's tab entry; returns the main screen. */
    public static MainFrameSTU mainTab(int page, String label) {
        MainFrameSTU main = signIn();
        ViewPager pager = main.findViewById(R.id.viewpager);
        ListView list = ((ViewPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++)
            if (label.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return main;
            }
        throw new AssertionError("no entry " + label);
    }

    /** From the start to the main screen: splash, login with the activated student's password. */
    public static MainFrameSTU signIn() {
        General.SetPreferencesValue(RuntimeEnvironment.getApplication(), "stno", STNO);
        Login login = (Login) splash();
        ((EditText) login.findViewById(R.id.input_password)).setText(PASSWORD);
        login.findViewById(R.id.fab).performClick();
        idle();
        MainFrameSTU main = next(login, MainFrameSTU.class);
        messagesOnSignIn = shadowOf(main).getNextStartedActivity();
        return main;
    }
}
