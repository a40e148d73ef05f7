/*
 * Exercises the library screens reached from main tab 0: the search form, the book and thesis
 * result tabs, the detail screens, and the loan and reserve tabs of LibraryNavBottom's bottom
 * navigation. setUp keeps both the ActivityController and the activity. Leaving a screen mid-load
 * needs the controller, while most steps only need the activity. Results sit on a two-page pager
 * read through ViewPagerAdapter, with books on page 0 and theses on page 1. Confirmation dialogs
 * are accepted through their negative button. PortalServer's library data can be edited before a
 * search to change what the screens receive.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.TestSplash.R;
import com.example.TestSplash.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import adapter.ViewPagerAdapter;
import host.AppRunner;
import portal.PortalServer;

@RunWith(AppRunner.class)
public class LibraryTest {

    private ActivityController<LibraryNavBottom> navScreen;
    private LibraryNavBottom nav;

    @Before
    public void setUp() {
        Steps.begin();
        // Steps.open returns the controller for the library entry of main tab 0; it is kept in
        // navScreen so the last leave-while-loading step can use it.
        navScreen = Steps.open(Steps.mainTab(0, "کتابخانه"), LibraryNavBottom.class);
        Steps.idle();
        nav = navScreen.get();
    }

    private static void tap(ListView list, int position) {
        // The adapter builds the row view and it is passed as the clicked view, so handlers that
        // read the clicked row get a real one; idling afterwards lets any dialog or screen it
        // opens appear.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Steps.idle();
    }

    /**
     * In these dialogs the negative button is the one that carries out the action, as the toasts
     * checked after each call show.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Steps.idle();
    }

    private ListView tab(int item) {
        ((BottomNavigationView) nav.findViewById(R.id.navigation)).setSelectedItemId(item);
        Steps.idle();
        // The list is looked up again after switching, not cached, so the caller gets the list
        // shown for the newly selected tab.
        return (ListView) nav.findViewById(R.id.list);
    }

    /** Fills the search form (title, author, repository at that spinner position) and runs it. */
    private LibraryTabSearchReasult search(String title, String author, int repository) {
        find(title, author, repository);
        return Steps.next(nav, LibraryTabSearchReasult.class);
    }

    private void find(String title, String author, int repository) {
        ((EditText) nav.findViewById(R.id.editText3)).setText(title);
        ((EditText) nav.findViewById(R.id.editText5)).setText(author);
        ((Spinner) nav.findViewById(R.id.spinner4)).setSelection(repository);
        // The spinner position picks the repository before the search runs; the form offers three.
        Steps.idle();
        // find only starts the search, which lets a test open the result screen itself, as the
        // leave-while-loading test does.
        nav.findViewById(R.id.fab).performClick();
    }

    private static ListView results(LibraryTabSearchReasult tabs, int page) {
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        return (ListView) ((ViewPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.list);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchShowsBooksAndThesesMatchingEveryField() {
        // Repository 1 with only the title filled gives one book and one thesis.
        assertEquals(3, ((Spinner) nav.findViewById(R.id.spinner4)).getCount());
        LibraryTabSearchReasult tabs = search("شبکه", "", 1);
        ListView books = results(tabs, 0), theses = results(tabs, 1);
        assertEquals(1, books.getCount());
        assertEquals("مبانی شبکه های کامپیوتری", ((ClassSearchBook) books.getItemAtPosition(0)).getTitle());
        assertEquals(1, theses.getCount());
        assertEquals("1401", ((ClassSearchThesis) theses.getItemAtPosition(0)).getDefenseYear());
    }

    @Test
    public void emptySearchFormAsksForOneFieldAndOpensNothing() {
        ((EditText) nav.findViewById(R.id.editText4)).setText("   ");
        ((android.widget.CheckBox) nav.findViewById(R.id.checkBox2)).setChecked(true);
        // Whitespace in editText4 and a ticked checkbox still count as no text field, so the form
        // toasts and starts no activity.
        nav.findViewById(R.id.fab).performClick();
        assertEquals("جهت جستجو دقیق تر لطفا یکی از فیلدهای متنی را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(nav).getNextStartedActivity());
    }

    @Test
    public void bookCopyIsReservedOnlyWhenReservable() {
        // Author search in repository 0; the first book's detail screen lists two copies.
        LibraryTabSearchReasult tabs = search("", "تننبام", 0);
        tap(results(tabs, 0), 0);
        LibraryBookInfo book = Steps.next(tabs, LibraryBookInfo.class);
        assertEquals("TK5105.5 .T3 1395", text(book, R.id.textView2));
        ListView copies = (ListView) book.findViewById(R.id.list);
        assertEquals(2, copies.getCount());

        // Copy 1 cannot be reserved, so tapping it must open no new dialog; the latest dialog
        // stays the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(copies, 1);
        assertSame(before, ShadowDialog.getLatestDialog());

        // Confirming a reservation of copy 0 toasts and rewrites that copy's status in place,
        // including the reserve count.
        tap(copies, 0);
        confirm();
        assertEquals("کتاب مبانی شبکه های کامپیوتری برای شما رزرو شد", ShadowToast.getTextOfLatestToast());
        assertEquals("در امانت تا 1403/03/01 - 1 رزرو", ((ClassBookInfo) copies.getItemAtPosition(0)).getStatus());

        // The reserve tab now holds the earlier reservation plus the new one at position 1, for
        // copy 5001 and first in turn.
        ListView reserves = tab(R.id.navigation_reserve);
        assertEquals(2, reserves.getCount());
        ClassReserve added = (ClassReserve) reserves.getItemAtPosition(1);
        assertEquals("5001", added.getPhysicalInfoID());
        assertEquals("1", added.getReserveTurn());
    }

    @Test
    public void thesisDetailsExpandAndDownloadOpensTheFile() throws Exception {
        LibraryTabSearchReasult tabs = search("حسگر", "", 0);
        tap(results(tabs, 1), 0);
        LibraryThesisInfo thesis = Steps.next(tabs, LibraryThesisInfo.class);
        assertEquals("کریمی، سارا", text(thesis, R.id.textView2));
        assertEquals("Design of low-power wireless sensor networks", text(thesis, R.id.textView6));

        // Each tap on the abstract toggles it between unlimited lines and three.
        TextView abstract18 = (TextView) thesis.findViewById(R.id.textView18);
        abstract18.performClick();
        assertEquals(Integer.MAX_VALUE, abstract18.getMaxLines());
        abstract18.performClick();
        assertEquals(3, abstract18.getMaxLines());

        // The pdf mapping is registered so the download's view intent can carry application/pdf as
        // its type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // The download must save Ferdowsi/Thesis7.pdf on external storage, byte for byte equal to
        // the stub file, and open it through the app's FileProvider authority.
        thesis.findViewById(R.id.button1).performClick();
        Steps.idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.example.TestSplash.fileprovider", view.getData().getAuthority());
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "Ferdowsi/Thesis7.pdf");
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/portal/data/thesis.pdf")),
                Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void thesisWithoutFileShowsItsDetails() throws Exception {
        // Before the search, the File key is removed from thesis 7 in the portal stub's library
        // data; the detail screen must still show its fields.
        PortalServer.find(PortalServer.start().data("library").getJSONArray("theses"), "ID", "7").remove("File");
        LibraryTabSearchReasult tabs = search("حسگر", "", 0);
        tap(results(tabs, 1), 0);
        LibraryThesisInfo thesis = Steps.next(tabs, LibraryThesisInfo.class);
        assertEquals("Design of low-power wireless sensor networks", text(thesis, R.id.textView6));
    }

    @Test
    public void screensLeftWhileTheyLoadCloseTheirDialogs() {
        // The first search only starts; the work it queues is taken by Steps.hold() and handed
        // with the opened results screen's controller to leaveWhileLoading.
        find("حسگر", "", 0);
        List<Runnable> held = Steps.hold();
        Steps.leaveWhileLoading(Steps.open(nav, LibraryTabSearchReasult.class), held);

        // The search runs again and its results open normally, to reach a thesis detail screen
        // that is then left mid-load.
        find("حسگر", "", 0);
        LibraryTabSearchReasult tabs = Steps.next(nav, LibraryTabSearchReasult.class);
        tap(results(tabs, 1), 0);
        held = Steps.hold();
        Steps.leaveWhileLoading(Steps.open(tabs, LibraryThesisInfo.class), held);

        // Last, the loan tab starts loading and the library screen itself is left.
        held = Steps.hold();
        tab(R.id.navigation_loan);
        Steps.leaveWhileLoading(navScreen, held);
    }

    @Test
    public void loanIsRenewedOnceAndOverdueLoanIsRefused() {
        // Two loans; the second carries a fine, whose text ends with a space.
        ListView loans = tab(R.id.navigation_loan);
        assertEquals(2, loans.getCount());
        assertEquals("25000 ریال ", ((ClassLoan) loans.getItemAtPosition(1)).getFineAmount());

        // The first confirmation renews loan 0 and updates its due date in the shown list.
        tap(loans, 0);
        confirm();
        assertEquals("کتاب اصول طراحی پایگاه داده تا 1403/03/12 تمدید شد", ShadowToast.getTextOfLatestToast());
        assertEquals("1403/03/12", ((ClassLoan) loans.getItemAtPosition(0)).getDueDate());

        // A second renewal of the same loan is refused. Overdue loan 1 is refused too, and its due
        // date stays unchanged.
        tap(loans, 0);
        confirm();
        assertEquals("این کتاب یک بار تمدید شده است", ShadowToast.getTextOfLatestToast());
        tap(loans, 1);
        confirm();
        assertEquals("مهلت امانت این کتاب گذشته است و تمدید نمی شود", ShadowToast.getTextOfLatestToast());
        assertEquals("1403/02/10", ((ClassLoan) loans.getItemAtPosition(1)).getDueDate());
    }

    @Test
    public void cancelledReservationLeavesTheListForGood() {
        // The single active reservation is the one that gets cancelled.
        ListView reserves = tab(R.id.navigation_reserve);
        assertEquals(1, reserves.getCount());
        assertEquals("فعال", ((ClassReserve) reserves.getItemAtPosition(0)).getStatus());

        // The list empties at once, and reselecting the tab still shows it empty, so the removal
        // does not live only in the adapter.
        tap(reserves, 0);
        confirm();
        assertEquals("رزرو کتاب طراحی الگوریتم ها لغو شد", ShadowToast.getTextOfLatestToast());
        assertEquals(0, reserves.getCount());
        assertEquals(0, tab(R.id.navigation_reserve).getCount());
    }
}
