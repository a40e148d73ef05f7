/*
 * Drives the portal app's timetable, grade, payment and education screens. Each test starts from
 * Steps.begin() and reaches a screen either through Steps.fromMainTab or through the older
 * TabMainFrame built by oldFrame. The tab helper rebuilds a tab's activity from the exact intent
 * its TabSpec carries, and cell addresses R.id.tablelayout by row and column. Web screens run with
 * PostingWebView as a shadow, which holds the posted url and body, so tests compare them with the
 * student number and device suffix and then fetch the response. Most checks come after a
 * Steps.idle() call that follows the click or build.
 */
package com.example.TestSplash;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.ViewPagerAdapter;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import host.AppRunner;

@RunWith(AppRunner.class)
public class TimetableTest {

    @Before
    public void setUp() {
        // Runs before every test, so no test starts from the screens or data another test left
        // behind.
        Steps.begin();
    }

    /** From the start to the older main frame, which only its own update notification opens. */
    private static TabMainFrame oldFrame() {
        // Signing in comes first; the frame is then built directly through Robolectric rather than
        // from a started intent.
        Steps.signIn();
        TabMainFrame frame = Robolectric.buildActivity(TabMainFrame.class).setup().get();
        // The notification test reads the frame's dialog and notification right after this
        // returns, so the idling happens here rather than in each caller.
        Steps.idle();
        return frame;
    }

    /** The screen of TabMainFrame's tab, built from the intent the tab was given. */
    private static <T extends Activity> T tab(TabMainFrame frame, String tag, Class<T> expected) {
        // The spec is found by its tag, and its content is read back as the intent the tab host
        // would launch.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(frame.getTabHost()).getSpecByTag(tag));
        Intent intent = spec.getContentAsIntent();
        // buildActivity below would build the expected class whatever the tab holds, so this check
        // is what ties the tab to that class.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building with the tab's own intent passes its extras on to the screen.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        Steps.idle();
        return activity;
    }

    /**
     * Row and column are zero-based child indexes; each cell must be a TextView, or the cast
     * fails.
     */
    private static TextView cell(Activity activity, int row, int column) {
        TableLayout table = activity.findViewById(R.id.tablelayout);
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void classTimetableShowsSevenDaysFromTodayWithEachDaysClasses() {
        // Main tab 1's entry opens TabSchaduler, whose pager holds one page per weekday.
        TabSchaduler schedule = Steps.fromMainTab(1, "برنامه کلاسی", TabSchaduler.class);
        ViewPager pager = schedule.findViewById(R.id.viewpager);
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        assertEquals(7, pages.getCount());
        // Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot
        // 0 is padding; on a Monday (2) the pager must open on page 4, and on a Saturday (7) on
        // page 6.
        int[] pageOfDay = {0, 5, 4, 3, 2, 1, 0, 6};
        assertEquals(pageOfDay[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)], pager.getCurrentItem());

        // Fixed pages as mapped above: 6 is Saturday with two classes, 4 is Monday and 5 is Sunday
        // with none.
        ListView saturday = pages.getItem(6).getView().findViewById(R.id.list);
        assertEquals(2, saturday.getCount());
        assertEquals("ریاضی عمومی 1", ((Schedule2) saturday.getItemAtPosition(0)).PLesName);
        assertEquals("فیزیک 1", ((Schedule2) saturday.getItemAtPosition(1)).PLesName);
        assertEquals("120", ((Schedule2) saturday.getItemAtPosition(1)).Duration);
        ListView monday = pages.getItem(4).getView().findViewById(R.id.list);
        assertEquals("سایت 2", ((Schedule2) monday.getItemAtPosition(1)).Location);
        ListView sunday = pages.getItem(5).getView().findViewById(R.id.list);
        assertEquals(0, sunday.getCount());
    }

    @Test
    public void examTimetableOpensOnTheCurrentTerm() {
        StuExam exam = Steps.fromMainTab(1, "برنامه امتحانی", StuExam.class);
        assertEquals("برنامه امتحانی سال 1402-1403 نیمسال دوم", text(exam, R.id.textView));
        // Three table rows; in row 2 the columns are time (0), date (1) and lesson (2).
        assertEquals(3, ((TableLayout) exam.findViewById(R.id.tablelayout)).getChildCount());
        assertEquals("فیزیک 1", cell(exam, 2, 2).getText().toString());
        assertEquals("1403/03/23", cell(exam, 2, 1).getText().toString());
        assertEquals("10:30", cell(exam, 2, 0).getText().toString());
    }

    @Test
    public void termSteppingWrapsSummerToNextYearAndFirstToLastYearsSummer() {
        StuExam exam = Steps.fromMainTab(1, "برنامه امتحانی", StuExam.class);
        // button1 steps forward. Two steps from the current second term pass through that year's
        // summer term into the next year's first term.
        exam.findViewById(R.id.button1).performClick();
        exam.findViewById(R.id.button1).performClick();
        Steps.idle();
        assertEquals("برنامه امتحانی سال 1403-1404 نیمسال اول", text(exam, R.id.textView));
        assertEquals("ریاضی عمومی 2", cell(exam, 1, 2).getText().toString());

        // button2 steps back one term, from the next year's first term to the summer term of the
        // year before.
        exam.findViewById(R.id.button2).performClick();
        Steps.idle();
        assertEquals("برنامه امتحانی سال 1402-1403 نیمسال ترم تابستانی", text(exam, R.id.textView));
        // Three more steps go through the second term and the first term, then to the summer term
        // of the previous year.
        exam.findViewById(R.id.button2).performClick();
        exam.findViewById(R.id.button2).performClick();
        exam.findViewById(R.id.button2).performClick();
        Steps.idle();
        assertEquals("برنامه امتحانی سال 1401-1402 نیمسال ترم تابستانی", text(exam, R.id.textView));
        assertEquals("تربیت بدنی", cell(exam, 1, 2).getText().toString());
    }

    @Test
    public void gradesShowCurrentTermWithUnitsAndAverageOfGradedLessons() {
        StuGrade grade = Steps.fromMainTab(1, "اطلاعیه نمرات", StuGrade.class);
        assertEquals("اطلاعیه نمرات سال 1402-1403 نیمسال دوم", text(grade, R.id.textView));
        // Six rows; the last row holds the average in column 0 and the unit total in column 2, and
        // row 3 shows a failed mark in column 1.
        assertEquals(6, ((TableLayout) grade.findViewById(R.id.tablelayout)).getChildCount());
        assertEquals("مردود", cell(grade, 3, 1).getText().toString());
        assertEquals("13.06", cell(grade, 5, 0).getText().toString());
        assertEquals("8", cell(grade, 5, 2).getText().toString());
    }

    @Test
    public void termWithoutGradesIsReportedAndKeepsTheTable() {
        StuGrade grade = Steps.fromMainTab(1, "اطلاعیه نمرات", StuGrade.class);
        // The next term has no grades. A toast reports this, and the table keeps the previous
        // term's rows instead of being cleared.
        grade.findViewById(R.id.button1).performClick();
        Steps.idle();
        assertEquals("نمره ای ثبت نشده است.", ShadowToast.getTextOfLatestToast());
        assertEquals("ریاضی عمومی 1", cell(grade, 1, 3).getText().toString());
    }

    @Test
    public void accountTurnoverBalanceSumsDepositsWithdrawalsAndRefundsAndCardsTakeTheirTypesColour() {
        PaymentList payments = Steps.fromMainTab(0, "گردش حساب", PaymentList.class);
        // The title's 280000 must agree with the five rows: one deposit, two withdrawals and two
        // refunds.
        assertEquals("مانده حساب 280000 ریال", text(payments, R.id.toolbar_title));
        ListView list = payments.findViewById(R.id.list);
        assertEquals(5, list.getCount());
        // Expected card colour for each row position, in list order; the resource names are used
        // as they stand.
        int[] colours = {R.color.deposit, R.color.withdrwal, R.color.withdrwal, R.color.refund, R.color.refund};
        for (int i = 0; i < colours.length; i++) {
            // Each row is built fresh with no recycled view, so its card colour can only come from
            // that row's own type.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(payments.getResources().getColor(colours[i]),
                    ((CardView) row.findViewById(R.id.cardview01)).getCardBackgroundColor().getDefaultColor());
        }
        // Row 3, the first refund, carries transaction number 1003 in its label.
        View refund = list.getAdapter().getView(3, null, list);
        assertEquals("برگشت تراکنش شماره 1003", ((TextView) refund.findViewById(R.id.textView13)).getText().toString());
    }

    @Test
    public void oldMainFrameChecksVersionAndItsNotificationOpensIt() {
        oldFrame();
        // Notification id 1 must open TabMainFrame itself, and the latest alert dialog must carry
        // the new-version prompt.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(1);
        assertEquals(TabMainFrame.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("نسخه جدید پورتال همراه آماده است. دریافت شود؟",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Suffix appended to the posted bodies: the two ids from Global under the keys ssl1 and ssl2.
     */
    private static String device() {
        return "&ssl1=" + Global.DeviceID + "&ssl2=" + Global.AndroidID;
    }

    /**
     * Sends the request the shadowed web view holds and reads the whole response as UTF-8 text.
     */
    private static String fetch(PostingWebView web) throws Exception {
        return new String(web.send().getInputStream().readAllBytes(), UTF_8);
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void welfarePaymentTilePostsTheStudentToThePaymentPage() throws Exception {
        // Refahi is the welfare tab of the old frame, and grid position 0 is its payment tile.
        FrameRefahi welfare = tab(oldFrame(), "Refahi", FrameRefahi.class);
        ((AdapterView<?>) welfare.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // The next started screen is Micropayment; its web view is unwrapped to the PostingWebView
        // shadow so the test can read what it posted.
        PostingWebView page = Shadow.extract(Steps.next(welfare, Micropayment.class).findViewById(R.id.webview));
        // The url is the trimmed Global.mpooya base plus the page name.
        assertEquals(Global.mpooya.trim() + "MicroPayment.php", page.url);
        assertEquals("StNo=" + Steps.STNO + device(), new String(page.body, UTF_8));
        String html = fetch(page);
        // The fetched page must list 1002 and must not list 1001.
        assertTrue(html.contains("1002") && !html.contains("1001"));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void accountLogEntryPostsTheStudentToTheAccountLogPage() throws Exception {
        FinancialLog screen = Steps.fromMainTab(0, "کارنامه مالی", FinancialLog.class);
        PostingWebView log = Shadow.extract(screen.findViewById(R.id.webview));
        // Same posting pattern as the welfare page, against ShowAccLog.php.
        assertEquals(Global.mpooya.trim() + "ShowAccLog.php", log.url);
        assertEquals("StNo=" + Steps.STNO + device(), new String(log.body, UTF_8));
        // The fetched table must end with the same 280000 figure that the turnover screen shows as
        // its balance.
        assertTrue(fetch(log).contains("<td>280000</td></tr></table>"));
    }

    @Test
    public void educationFrameHasEightTilesEachOpeningTheScreenItNames() {
        mainframe education = tab(oldFrame(), "Amozesh", mainframe.class);
        // labels and screens are parallel arrays: tile i must read labels[i] and start screens[i].
        AdapterView<?> grid = education.findViewById(R.id.gridView);
        String[] labels = {"مشخصات دانشجو", "دروس ارائه شده", "دروس مجاز", "انتخاب واحد", "حذف و اضافه",
                "برنامه کلاسی", "برنامه امتحانی", "اطلاعیه نمرات"};
        Class<?>[] screens = {StudentInfo.class, PresentedLesson3.class, PermitLesson.class, TabSelectUnitNew.class,
                TabSelectUnitDropNew.class, StuClassProgram.class, StuExam.class, StuGrade.class};
        assertEquals(8, grid.getCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], grid.getItemAtPosition(i));
            // Position and id are both i, and the clicked view is null, so the grid's handler must
            // work from the position alone.
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(),
                    shadowOf(education).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void weekGridShowsTheStudentsClassesByHourAndMarksClashes() {
        mainframe education = tab(oldFrame(), "Amozesh", mainframe.class);
        ((AdapterView<?>) education.findViewById(R.id.gridView)).performItemClick(null, 5, 5);
        // Tile 5 of the education grid opens this week grid.
        StuClassProgram week = Steps.next(education, StuClassProgram.class);
        // Sixteen table rows; each cell is addressed by row and day column.
        assertEquals(16, ((TableLayout) week.findViewById(R.id.tablelayout)).getChildCount());
        assertEquals("ریاضی عمومی 1 - کلاس 101", cell(week, 3, 5).getText().toString());
        assertEquals("زبان عمومی - کلاس 110", cell(week, 4, 1).getText().toString());
        // A free slot holds an empty string rather than a missing view.
        assertEquals("", cell(week, 4, 4).getText().toString());
        // Row 9, column 3 holds a single class, so it has no " * " separator.
        assertFalse(cell(week, 9, 3).getText().toString().contains(" * "));
        TextView clash = cell(week, 10, 3);
        // Two classes in one slot are joined with " * ", and the cell takes the tablestyleclick3
        // background.
        assertEquals("آمار - کلاس 105 * مبانی کامپیوتر - سایت 2", clash.getText().toString());
        assertEquals(R.drawable.tablestyleclick3, shadowOf(clash.getBackground()).getCreatedFromResId());

        // Tapping a cell toasts its hour; this clashing cell is the 15 o'clock slot.
        clash.performClick();
        assertEquals("ساعت 15", ShadowToast.getTextOfLatestToast());
    }
}
