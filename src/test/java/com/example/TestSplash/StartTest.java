package com.example.TestSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppRunner;

@RunWith(AppRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Steps.begin();
    }

    private RegisterUser register(String stno, String nationalCode) {
        RegisterUser register = (RegisterUser) Steps.splash();
        ((EditText) register.findViewById(R.id.input_userid)).setText(stno);
        ((EditText) register.findViewById(R.id.input_nationalid)).setText(nationalCode);
        register.findViewById(R.id.fab).performClick();
        Steps.idle();
        return register;
    }

    @Test
    public void activationWithPersianDigitsStoresStudentAndOpensLogin() {
        RegisterUser register = register("۹۵۱۲۳۴۵", "0923456781");
        assertEquals("9512345", General.GetPreferencesValue(app, "stno"));
        Steps.next(register, Login.class);
    }

    @Test
    public void activationWithWrongNationalCodeStays() {
        RegisterUser register = register("9512345", "1111111111");
        assertEquals("", General.GetPreferencesValue(app, "stno"));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("کد ملی با شماره دانشجویی مطابقت ندارد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activationWithEmptyFieldsSendsNothing() {
        RegisterUser register = register("", "");
        assertTrue(((TextInputLayout) register.findViewById(R.id.input_layout_userid)).getError().length() > 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private Login login(String password, boolean savePassword) {
        General.SetPreferencesValue(app, "stno", Steps.STNO);
        Login login = (Login) Steps.splash();
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox_savepass)).setChecked(savePassword);
        login.findViewById(R.id.fab).performClick();
        Steps.idle();
        return login;
    }

    @Test
    public void loginOpensMainScreenAndKeepsPasswordWhenAsked() {
        Login login = login(Steps.PASSWORD, true);
        Steps.next(login, MainFrameSTU.class);
        assertEquals(Steps.STNO, Global.StNo);
        assertEquals("مریم", Global.st.fname);
        assertEquals(Steps.PASSWORD, General.GetPreferencesValue(app, "LoginPass"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        Login login = login("wrong", false);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("کلمه عبور اشتباه است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOnPortalShowsUpdateNotification() {
        Activity login = login("", false);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        assertFalse(login.isFinishing());
    }
}
