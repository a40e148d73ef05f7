/*
 * Robolectric tests of the start of the app: activation on RegisterUser, password login, the
 * activation form offered to a phone that is not activated, and the update offer. The register and
 * login helpers fill the fields, tap the button and idle so that the replies arrive. The checks
 * read the stored preferences, the next started screen, toasts, dialogs and notifications.
 */
package com.example.TestSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import host.AppRunner;

@RunWith(AppRunner.class)
public class StartTest {

    /**
     * The application, used for preferences, the notification manager and the package manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Steps.begin();
    }

    /**
     * Assumes the splash opens RegisterUser, which happens only while no "stno" is stored.
     */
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
        // The student number is typed in Persian digits and stored as the ASCII digits "9512345".
        RegisterUser register = register("۹۵۱۲۳۴۵", "0923456781");
        assertEquals("9512345", General.GetPreferencesValue(app, "stno"));
        Steps.next(register, Login.class);
    }

    @Test
    public void activationWithWrongNationalCodeStays() {
        // A rejected code stores no student; the preference then reads as an empty string, and no
        // screen starts.
        RegisterUser register = register("9512345", "1111111111");
        assertEquals("", General.GetPreferencesValue(app, "stno"));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("کد ملی با شماره دانشجویی مطابقت ندارد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activationWithEmptyFieldsSendsNothing() {
        // Empty fields set an error on the input layout and show no toast, so no request goes out.
        RegisterUser register = register("", "");
        assertTrue(((TextInputLayout) register.findViewById(R.id.input_layout_userid)).getError().length() > 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private Login login(String password, boolean savePassword) {
        // Stores the activated student first, so the splash opens Login.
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
        // The checked box keeps the password under "LoginPass".
        assertEquals(Steps.PASSWORD, General.GetPreferencesValue(app, "LoginPass"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        Login login = login("wrong", false);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("کلمه عبور اشتباه است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notActivatedPhoneOffersActivationFormWhichAsksThePortalAgain() {
        // This student is stored but his phone is not activated; the login then toasts and offers
        // the activation form in a dialog.
        General.SetPreferencesValue(app, "stno", "9512345");
        Login login = (Login) Steps.splash();
        ((EditText) login.findViewById(R.id.input_password)).setText("secret1");
        login.findViewById(R.id.fab).performClick();
        Steps.idle();
        assertEquals("گوشی شما فعال نشده است", ShadowToast.getTextOfLatestToast());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
        mainform form = Steps.next(login, mainform.class);

        ((EditText) form.findViewById(R.id.editText)).setText("9512345");
        ((EditText) form.findViewById(R.id.editText2)).setText("092345678");
        form.findViewById(R.id.button1).performClick();
        assertEquals("کد ملی را درست وارد نمایید", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.editText2)).setText("0923456781");
        form.findViewById(R.id.button1).performClick();
        Steps.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("فعال شد"));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void newerVersionOnPortalIsOfferedAndDownloaded() throws Exception {
        // Even with an empty password the version check runs: a notification whose tap opens Login
        // and a dialog offering the update.
        login("", false);
        PendingIntent tap = shadowOf(notifications()).getAllNotifications().get(0).contentIntent;
        assertEquals(Login.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting downloads the package to Download/AndroidFum.apk with the same bytes as the
        // portal's file, and the notification is removed.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/AndroidFum.apk");
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/portal/data/update.apk")), Files.readAllBytes(saved.toPath())));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void currentVersionIsNotOfferedAnUpdate() {
        // With the installed versionCode set to 2, neither a notification nor a dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        login("", false);
        assertEquals(0, shadowOf(notifications()).size());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
