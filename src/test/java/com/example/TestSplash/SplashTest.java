/*
 * Tests that the splash screen goes to registration without a stored student number and to login
 * with one.
 */
package com.example.TestSplash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.AppRunner;

@RunWith(AppRunner.class)
public class SplashTest {

    /**
     * Idling the main looper for 2700 ms lets the splash timer fire; the class of the intent it
     * started is returned.
     */
    private String nextScreen() {
        MyActivity splash = Robolectric.buildActivity(MyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutStoredStudentOpensRegistration() {
        assertEquals(RegisterUser.class.getName(), nextScreen());
    }

    @Test
    public void withStoredStudentOpensLogin() {
        // Any stored "stno" value sends the splash to Login.
        General.SetPreferencesValue(RuntimeEnvironment.getApplication(), "stno", "9512345");
        assertEquals(Login.class.getName(), nextScreen());
    }
}
