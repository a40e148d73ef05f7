/*
 * Walks the course screens under Robolectric against the portal's test data. It covers browsing
 * offered and permitted lessons with search, choosing, reserving and dropping lessons during unit
 * selection, changing a lesson's group, the closed-selection dialog, and add/drop. Each test opens
 * its first screen from a main tab through Steps and follows the chain of screens with Steps.next.
 * Helpers press list rows, buttons and confirmation dialogs, and back hands a finished screen's
 * result to its caller so the caller's lists show the change.
 */
package com.example.TestSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import adapter.ViewPagerAdapter;
import host.AppRunner;
import portal.PortalServer;

@RunWith(AppRunner.class)
public class LessonsTest {

    @Before
    public void setUp() {
        Steps.begin();
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.list);
    }

    private static ListView page(Activity tabs, int page) {
        // Selecting the page and idling lets its fragment create its view. The list is read from
        // the fragment the adapter holds at that position, which is the one shown.
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        Steps.idle();
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.list);
    }

    private static void click(ListView list, int row) {
        // Clicks by position only, with a null view and id 0.
        list.performItemClick(null, row, 0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void search(Activity screen, String text) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
        Steps.idle();
    }

    /** Presses the button, then "yes" in the confirmation, and lets the reply arrive. */
    private static void confirm(Activity screen, int button) {
        screen.findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
    }

    /** The finished screen hands its result to the one that started it, as the system does. */
    private static void back(Activity done, Activity caller) {
        assertTrue(done.isFinishing());
        // The caller's onActivityResult receives the original intent, the result code and the
        // result intent.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        Steps.idle();
    }

    private static Lesson row(ListView list, int row) {
        // Rows are Lesson objects, and the tests read their public fields.
        return (Lesson) list.getAdapter().getItem(row);
    }

    @Test
    public void offeredLessonsByFacultyAndGroupWithSearch() {
        PresentedLesson3 faculties = Steps.fromMainTab(1, "دروس ارائه شده", PresentedLesson3.class);
        // Three faculties, the first with id "20".
        assertEquals(3, list(faculties).getCount());
        assertEquals("20", ((ListViewSimple) list(faculties).getAdapter()).getID(0));
        click(list(faculties), 0);
        PresentedLessonGroup groups = Steps.next(faculties, PresentedLessonGroup.class);
        assertEquals("دروس ارائه شده ترم -> دانشکده علوم -> انتخاب گروه", text(groups, R.id.textView));
        ListViewSimple rows = (ListViewSimple) list(groups).getAdapter();
        assertEquals(3, rows.getCount());
        // The group list starts with an "all" entry before the real groups, so row 1 is the first
        // group, id "203".
        assertEquals("all", rows.getID(0));
        assertEquals("203", rows.getID(1));
        click(list(groups), 1);
        PresentedLessonResult result = Steps.next(groups, PresentedLessonResult.class);
        assertEquals(5, list(result).getCount());
        // Searching narrows the five results to two.
        search(result, "آمار");
        assertEquals(2, list(result).getCount());
        click(list(result), 1);
        LessonInfo info = Steps.next(result, LessonInfo.class);
        assertEquals("آمار و احتمال-نظری", text(info, R.id.textView1));
        // textView11 shows the EduChoise extra, since LessonInfo pairs its last extra with its
        // last view.
        assertEquals("الزامی", text(info, R.id.textView11));
    }

    @Test
    public void permittedLessonsWithSearch() {
        PermitLesson permit = Steps.fromMainTab(1, "دروس مجاز", PermitLesson.class);
        // Seven permitted lessons, of which one matches the search.
        assertEquals(7, list(permit).getCount());
        search(permit, "فیزیک");
        assertEquals(1, list(permit).getCount());
        click(list(permit), 0);
        LessonInfo info = Steps.next(permit, LessonInfo.class);
        assertEquals("فیزیک پایه ۱-نظری", text(info, R.id.textView1));
    }

    @Test
    public void unitSelectionAddsSuggestedLesson() {
        TabSelectUnitNew tabs = Steps.fromMainTab(1, "انتخاب واحد", TabSelectUnitNew.class);
        // Page 1 holds the suggested lessons and page 0 the selected ones.
        ListView suggested = page(tabs, 1);
        assertEquals(3, suggested.getCount());
        click(suggested, 1);
        SelectedLessonGroup groups = Steps.next(tabs, SelectedLessonGroup.class);
        click(list(groups), 0);
        LessonInfoSelect info = Steps.next(groups, LessonInfoSelect.class);
        confirm(info, R.id.button1);
        assertEquals("درس جبر خطی گروه 1 اضافه شد", ShadowToast.getTextOfLatestToast());
        // The result travels back through two screens, the groups and then the tabs, so the
        // selected page is refreshed.
        back(info, groups);
        back(groups, tabs);
        ListView selected = page(tabs, 0);
        assertEquals(2, selected.getCount());
        assertEquals("2031102", row(selected, 0).LesNo);
        assertEquals("1", row(selected, 0).NumRegd);
        // The toolbar shows the sum of the selected lessons' units.
        assertEquals("مجموع واحد 6.0", text(tabs, R.id.toolbar_title));
    }

    @Test
    public void fullGroupOffersReserveAndLessonHeldIsRefused() {
        TabSelectUnitNew tabs = Steps.fromMainTab(1, "انتخاب واحد", TabSelectUnitNew.class);
        click(page(tabs, 1), 0);
        SelectedLessonGroup groups = Steps.next(tabs, SelectedLessonGroup.class);
        // Row 1 is a full group, marked by Bgcolor "Full".
        assertEquals("Full", row(list(groups), 1).Bgcolor);
        click(list(groups), 1);
        LessonInfoSelect info = Steps.next(groups, LessonInfoSelect.class);
        confirm(info, R.id.button1);
        // A full group is not added; a second dialog offers a reserve instead, which is accepted
        // below.
        assertFalse(info.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertEquals("درس مبانی آنالیز ریاضی گروه 2 رزرو شد", ShadowToast.getTextOfLatestToast());
        back(info, groups);
        back(groups, tabs);
        ListView selected = page(tabs, 0);
        // The reserved lesson shows as RESERVE with a reserve count of 1.
        assertEquals("RESERVE", row(selected, 0).Bgcolor);
        assertEquals("1", row(selected, 0).RNumRegd);

        // Suggested row 2 is a lesson already taken, and trying to add it keeps the screen open
        // with a refusal.
        click(page(tabs, 1), 2);
        groups = Steps.next(tabs, SelectedLessonGroup.class);
        click(list(groups), 0);
        info = Steps.next(groups, LessonInfoSelect.class);
        confirm(info, R.id.button1);
        assertFalse(info.isFinishing());
        assertEquals("درس آمار و احتمال گروه 1 را قبلا گرفته اید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dropRemovesSelectedLesson() {
        TabSelectUnitNew tabs = Steps.fromMainTab(1, "انتخاب واحد", TabSelectUnitNew.class);
        click(page(tabs, 0), 0);
        LessonInfoDrop drop = Steps.next(tabs, LessonInfoDrop.class);
        confirm(drop, R.id.button1);
        back(drop, tabs);
        // Dropping the only selected lesson empties the page and brings the total to zero.
        assertEquals(0, page(tabs, 0).getCount());
        assertEquals("مجموع واحد 0.0", text(tabs, R.id.toolbar_title));
    }

    @Test
    public void changeOfGroupTakesPersianDigitsAndRefusesEmptyOrUnknownGroup() {
        TabSelectUnitNew tabs = Steps.fromMainTab(1, "انتخاب واحد", TabSelectUnitNew.class);
        click(page(tabs, 0), 0);
        LessonInfoDrop drop = Steps.next(tabs, LessonInfoDrop.class);
        // Toasts expected for a blank group, a group not offered and a valid group, in that order.
        String[] toasts = {"گروه را وارد نمایید", "گروه 9 درس 2031103 ارائه نشده است",
                "درس آمار و احتمال گروه 2 جایگزین گروه 1 شد"};
        // Group entries typed in Persian digits, one per pass.
        String[] groups = {" ", "۹", "۲"};
        for (int i = 0; i < groups.length; i++) {
            drop.findViewById(R.id.button2).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(groups[i]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Steps.idle();
            // The second toast shows the typed Persian nine as ASCII "9".
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // Only the accepted change closes the screen.
            assertEquals(i == 2, drop.isFinishing());
        }
        back(drop, tabs);
        ListView selected = page(tabs, 0);
        assertEquals(1, selected.getCount());
        // The lesson is still selected once, now in group 2.
        assertEquals("2", row(selected, 0).GrpNo);
    }

    @Test
    public void closedSelectionPeriodShowsReasonsAndCloses() throws Exception {
        // Changes the end of this student's selection period in the portal data so that selection
        // counts as closed.
        PortalServer.start().data("lessons").getJSONObject("students").getJSONObject(Steps.STNO)
                .getJSONObject("selection").put("to", "2024-09-07");
        TabSelectUnitNew tabs = Steps.fromMainTab(1, "انتخاب واحد", TabSelectUnitNew.class);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("زمان انتخاب واحد شما از 2024-09-01 تا 2024-09-07 است",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The pager gets no adapter while the period is closed.
        assertNull(((ViewPager) tabs.findViewById(R.id.viewpager)).getAdapter());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
        // Confirming the dialog closes the tabs screen.
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void selectionLeftBeforeItsPeriodIsCheckedShowsNoReasons() throws Exception {
        PortalServer.start().data("lessons").getJSONObject("students").getJSONObject(Steps.STNO)
                .getJSONObject("selection").put("to", "2024-09-07");
        MainFrameSTU main = Steps.mainTab(1, "انتخاب واحد");
        // The screen is left while the work captured by Steps.hold is pending, and releasing it
        // afterwards must not bring up the period dialog.
        List<Runnable> held = Steps.hold();
        Steps.leave(Steps.open(main, TabSelectUnitNew.class));
        Steps.release(held);
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
    }

    @Test
    public void selectionLeftWhileItsListLoadsClosesTheDialog() {
        ActivityController<TabSelectUnitNew> tabs = Steps.open(Steps.mainTab(1, "انتخاب واحد"), TabSelectUnitNew.class);
        List<Runnable> held = Steps.hold();
        ((ViewPager) tabs.get().findViewById(R.id.viewpager)).setCurrentItem(0);
        Steps.leaveWhileLoading(tabs, held);
    }

    @Test
    public void addDropAddsAndDropsThroughItsOwnScreens() {
        // Add/drop runs through its own screens for groups, adding and dropping.
        TabSelectUnitDropNew tabs = Steps.fromMainTab(1, "حذف و اضافه", TabSelectUnitDropNew.class);
        click(page(tabs, 1), 1);
        SelectedLessonGroupDrop groups = Steps.next(tabs, SelectedLessonGroupDrop.class);
        click(list(groups), 0);
        LessonInfoSelect2 add = Steps.next(groups, LessonInfoSelect2.class);
        confirm(add, R.id.button1);
        back(add, groups);
        back(groups, tabs);
        ListView selected = page(tabs, 0);
        // The added lesson joins the one already selected.
        assertEquals(2, selected.getCount());
        click(selected, 1);
        LessonInfoDrop2 drop = Steps.next(tabs, LessonInfoDrop2.class);
        confirm(drop, R.id.button1);
        assertEquals("درس آمار و احتمال گروه 1 حذف شد", ShadowToast.getTextOfLatestToast());
        back(drop, tabs);
        // Dropping row 1 leaves the lesson that was selected at the start.
        assertEquals("2031102", row(page(tabs, 0), 0).LesNo);
    }
}
