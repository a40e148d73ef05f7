/*
 * Robolectric tests of the signed-in main screen, each starting from Steps.begin() and mostly from
 * Steps.signIn(). They drive the tabs, the drawer menu, the message and notification lists, the
 * alarm and boot receivers and the student info screen through their views. They check the
 * intents, services, alarms, notifications and dialogs that result. The helpers pop started
 * intents and services off Robolectric's queues, so each read consumes what it returns and the
 * order of calls decides which intent a check sees.
 */
package com.example.TestSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.ViewPagerAdapter;
import host.AppRunner;
import messages.ListMessages;

@RunWith(AppRunner.class)
public class MainTest {

    /**
     * The Robolectric application; it gives the shadow queues of started services, the system
     * services and the resources that the checks read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test relies on this: it resets the portal data, grants the permissions the app
        // asks for and makes AsyncTask background work run at once.
        Steps.begin();
    }

    /**
     * Pops the next queued activity intent off the shadow, or null when none is queued; each call
     * consumes one intent.
     */
    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Runs the drawer item, then returns the next queued intent; if the item started nothing, that
     * is an older queued intent or null.
     */
    private static Intent select(MainFrameSTU main, int item) {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        return started(main);
    }

    /**
     * Runs the drawer item but leaves its intent queued, so that Steps.next can open the screen
     * from it.
     */
    private static void choose(MainFrameSTU main, int item) {
        main.navigationView.getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Reaches a tab page's fragment through the pager adapter; its view exists only once the main
     * screen has been created, as after signIn.
     */
    private static ListView tab(MainFrameSTU main, int page) {
        ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter();
        return (ListView) pages.getItem(page).getView().findViewById(R.id.list);
    }

    private static Intent click(AdapterView<?> list, int position) {
        // A real row view is built with getView so that click listeners reading the view get one;
        // the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The list's context is cast to Activity, so the list must be inflated inside an activity
        // for this to work.
        return started((Activity) list.getContext());
    }

    /**
     * Drains every service queued on the application since the last drain and sorts the class
     * names, so comparisons with List.of do not depend on start order.
     */
    private List<String> startedServices() {
        List<String> services = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            services.add(i.getComponent().getClassName());
        Collections.sort(services);
        return services;
    }

    private static Bitmap bitmap(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void mainScreenShowsTabsStudentAndPhotoAndAsksBeforeExit() throws Exception {
        MainFrameSTU main = Steps.signIn();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals("مالی و رفاهی", tabs.getTabAt(0).getText());
        assertEquals("آموزشی", tabs.getTabAt(1).getText());
        // Item 1 means the second tab is the one selected when the screen opens.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(5, tab(main, 0).getCount());
        assertEquals(8, tab(main, 1).getCount());

        View header = main.navigationView.getHeaderView(0);
        assertEquals("مریم احمدی", ((TextView) header.findViewById(R.id.username)).getText().toString());
        assertEquals("کارشناسی ارشد ریاضی", ((TextView) header.findViewById(R.id.email)).getText().toString());
        ImageView photo = (ImageView) header.findViewById(R.id.profile_image);
        // The photo loads asynchronously, so this polls up to 100 rounds, each sleeping 50 ms of
        // real time and advancing the main looper 250 ms, until the width is 64 px.
        for (int i = 0; i < 100 && bitmap(photo).getWidth() != 64; i++) {
            Thread.sleep(50);
            Steps.idleFor(250);
        }
        assertEquals(64, bitmap(photo).getWidth());
        // The cache key is built the same way as the photo's address, so removing it forces the
        // next screen to load the photo afresh.
        Picasso.with(app).invalidate(Global.mpooya.trim() + "ShowPhoto2.php?StNo=" + Steps.STNO);
        // Only create runs and the looper is not idled, so the header still shows the R.mipmap.arm
        // placeholder that is compared next.
        MainFrameSTU reopened = Robolectric.buildActivity(MainFrameSTU.class).create().get();
        ImageView loading = (ImageView) reopened.navigationView.getHeaderView(0).findViewById(R.id.profile_image);
        assertTrue(bitmap(loading).sameAs(((BitmapDrawable) app.getResources().getDrawable(R.mipmap.arm)).getBitmap()));

        // Back asks before leaving: the negative button keeps the screen open, and a second back
        // with the positive button finishes it.
        main.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("آیا مایلید خارج شوید؟", ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Steps.idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainFrameSTU main = Steps.signIn();
        // Discards any intent still queued, so that each select below reads only what its own item
        // started.
        started(main);
        assertEquals(ListMessages.class.getName(), select(main, R.id.message).getComponent().getClassName());
        assertEquals(NetworkConfig.class.getName(), select(main, R.id.conf).getComponent().getClassName());
        assertEquals(NotificationList.class.getName(), select(main, R.id.starred).getComponent().getClassName());

        // The suggestion item starts a chooser whose EXTRA_INTENT holds a SENDTO intent with a
        // mailto address.
        Intent chooser = select(main, R.id.sent_suggest);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // Each of the seven rule items must open its own VIEW address under the same prefix; the
        // pages list catches any item that repeats an earlier address.
        int[] rules = {R.id.aeen0, R.id.aeen1, R.id.aeen2, R.id.aeen3, R.id.aeen4, R.id.aeen5, R.id.aeen6};
        List<String> pages = new ArrayList<>();
        for (int rule : rules) {
            Intent page = select(main, rule);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().startsWith("http://regulations.example/index.php?"));
            assertFalse(pages.contains(page.getDataString()));
            pages.add(page.getDataString());
        }

        // Uses choose rather than select, so the InfoMe intent stays queued for Steps.next.
        choose(main, R.id.infome);
        TextView about = (TextView) Steps.next(main, InfoMe.class).findViewById(R.id.textView);
        assertTrue(about.getText().toString().contains(app.getString(R.string.str_infome)));
        assertTrue(about.getText().toString().contains(app.getString(R.string.str_infome2)));

        // The exit item only shows a question dialog and starts no screen, hence the null from
        // started(main).
        select(main, R.id.exit_app);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertNull(started(main));
    }

    @Test
    public void unreadMessagesOpenTheListOnceAndAnAttachmentIsSaved() throws Exception {
        Steps.signIn();
        // signIn stored the intent the main screen started for unread messages; it must name
        // ListMessages.
        assertEquals(ListMessages.class.getName(), Steps.messagesOnSignIn.getComponent().getClassName());
        // setup runs create, start and resume with that intent, and idle delivers the loaded
        // messages.
        ListMessages messages = Robolectric.buildActivity(ListMessages.class, Steps.messagesOnSignIn).setup().get();
        Steps.idle();
        ListView list = (ListView) messages.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // Compound drawables come in the order left, top, right, bottom: the first row has a top
        // drawable and no left one.
        Drawable[] first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView_msg)).getCompoundDrawables();
        assertNotNull(first[1]);
        assertNull(first[0]);

        // Tapping row 1 writes its attachment to AppFiles/form72.txt on external storage and
        // starts a VIEW intent on that file.
        Intent viewer = click(list, 1);
        Steps.idle();
        File saved = new File(Environment.getExternalStorageDirectory(), "AppFiles/form72.txt");
        assertEquals("فرم درخواست خوابگاه\nنام و نام خانوادگی:\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getDataString().endsWith("form72.txt"));

        // A second sign-in in the same test starts no message screen, so the list opens only once
        // for the same messages.
        Steps.signIn();
        assertNull(Steps.messagesOnSignIn);
    }

    @Test
    public void notificationListShowsTheStudentsNotifications() {
        MainFrameSTU main = Steps.signIn();
        choose(main, R.id.starred);
        NotificationList list = Steps.next(main, NotificationList.class);
        RecyclerView.Adapter adapter = ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Binds position 1 directly into a fresh holder of view type 0, so the check does not
        // depend on the RecyclerView laying out rows.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list.recyclerView, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("امتحانات", ((TextView) row.itemView.findViewById(R.id.textView2)).getText().toString());
        assertEquals("1402/09/20", ((TextView) row.itemView.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void notificationListLeftWhileItLoadsClosesItsDialog() {
        MainFrameSTU main = Steps.signIn();
        choose(main, R.id.starred);
        // Holding is switched on before the screen opens, so its load waits until
        // leaveWhileLoading has closed the screen and released it.
        List<Runnable> held = Steps.hold();
        Steps.leaveWhileLoading(Steps.open(main, NotificationList.class), held);
    }

    @Test
    public void alarmChainRunsTheCheckWhichShowsEachNewNotificationOnce() throws Exception {
        Steps.signIn();
        // Draining here also empties the service queue, so the next drain shows only what the
        // alarm receiver starts.
        assertTrue(startedServices().contains(NotificationService.class.getName()));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm signIn armed; its PendingIntent's saved intent is handed to the receiver
        // directly, as the system would on firing.
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();

        // now and after bracket the receive call, so the receiver's own clock reading lies between
        // them.
        long now = System.currentTimeMillis();
        new ReceiverAlarmManger().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        long after = System.currentTimeMillis();
        // The receiver starts NotificationService once and leaves exactly one alarm, due 900000 ms
        // after its clock reading.
        assertEquals(List.of(NotificationService.class.getName()), startedServices());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertTrue(next >= now + 900000 && next <= after + 900000);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        // Start id 1; the service does its work off the main thread, so the loop waits up to 150 ×
        // 100 ms of real time for a notification.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        for (int i = 0; i < 150 && shadowOf(nm).size() == 0; i++)
            Thread.sleep(100);
        // The notification uses id 1, and its tap intent opens NotificationList.
        Notification shown = shadowOf(nm).getNotification(1);
        assertEquals("مرکز آموزشی نمونه امتحانات", shadowOf(shown).getContentTitle().toString());
        assertEquals("برنامه امتحانات پایان ترم منتشر شد", shadowOf(shown).getContentText().toString());
        assertEquals(NotificationList.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        nm.cancelAll();
        // A second run (start id 2) must not show the same notification again; absence cannot be
        // polled, so a fixed 7000 ms wait is used.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 2);
        Thread.sleep(7000);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void bootStartsBothServicesAndArmsTheFirstAlarm() {
        long now = System.currentTimeMillis();
        // now and after bracket the receive call, so the alarm's due time can be checked against
        // the receiver's clock.
        new ReceiverBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        long after = System.currentTimeMillis();
        Steps.idleFor(100);
        // Sorted names put NetworkService before NotificationService; both must have started.
        assertEquals(List.of(NetworkService.class.getName(), NotificationService.class.getName()), startedServices());
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The first alarm may fire while the device idles, is due 10000 ms after the boot is
        // received and targets ReceiverAlarmManger.
        assertTrue(alarm.allowWhileIdle);
        assertTrue(alarm.triggerAtTime >= now + 10000 && alarm.triggerAtTime <= after + 10000);
        assertEquals(ReceiverAlarmManger.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void studentInfoShowsPhotoAndFields() {
        // Page 1 is the education tab; its student entry opens StudentInfo with its reply already
        // delivered.
        StudentInfo info = Steps.fromMainTab(1, "مشخصات دانشجو", StudentInfo.class);
        assertEquals("کد ملی : 0012345678", ((TextView) info.findViewById(R.id.txtnationalcode)).getText().toString());
        assertEquals("رشته : ریاضی", ((TextView) info.findViewById(R.id.txtreshte)).getText().toString());
        // After loading, the photo is 64 px wide and the progress view is hidden again.
        assertEquals(64, bitmap(info.imageView).getWidth());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.progress).getVisibility());
    }
}
