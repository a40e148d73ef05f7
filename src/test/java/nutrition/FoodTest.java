/*
 * Tests the food screen SelfNavBottom, reached from main tab 0. It covers the calendar page with a
 * day's meals, the reserve-list tab and the buy-back tab, each shown as the fragment in
 * R.id.main_container. Helpers read that fragment's view, switch bottom tabs, tap list rows with
 * no view and grab the dialog that opens, then press its negative button, which performs the
 * action. The calendar helpers read the month's layout from GrideViewAdapter alone: seven header
 * cells, then blank cells up to the first day, then one cell per day. One test posts to the portal
 * stub directly and fires a pull-to-refresh.
 */
package nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.TestSplash.R;
import com.example.TestSplash.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import host.AppRunner;

@RunWith(AppRunner.class)
public class FoodTest {

    /**
     * The row colour checked for meal 2 at first, and for meal 1 once it is reserved.
     */
    private static final int GREEN = Color.parseColor("#90EE90");

    @Before
    public void setUp() {
        Steps.begin();
    }

    /** From the start: the finance tab's food entry. */
    private static SelfNavBottom food() {
        return Steps.fromMainTab(0, "تغذیه", SelfNavBottom.class);
    }

    private static View page(SelfNavBottom food) {
        return food.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    private static View tab(SelfNavBottom food, int item) {
        ((BottomNavigationView) food.findViewById(R.id.navigation)).setSelectedItemId(item);
        Steps.idle();
        return page(food);
    }

    private static AlertDialog tap(ListView list, int row) {
        // The row is clicked with a null view, so the list's handler must work from the position;
        // the dialog it opens is returned.
        list.performItemClick(null, row, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Steps.idle();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int colour(ListView list, int row) {
        // The row's textView1 background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) list.getAdapter().getView(row, null, list).findViewById(R.id.textView1).getBackground()).getColor();
    }

    private static GrideViewAdapter days(View page) {
        return (GrideViewAdapter) ((GridView) page.findViewById(R.id.gridView)).getAdapter();
    }

    /** The column (0 = Saturday) of the shown month's first day: the blank cells after the header row. */
    private static int firstColumn(View page) {
        // Cells 0 to 6 are the weekday header, so counting empty day numbers from cell 7 gives the
        // column; a month starting on Monday has two blanks, Saturday and Sunday, and returns 2.
        int blanks = 0;
        while (days(page).getItem(7 + blanks).getDayNumber().isEmpty())
            blanks++;
        return blanks;
    }

    private static int monthLength(View page) {
        // Assumes no blank cells after the last day: a grid of 7 + 2 + 31 = 40 cells gives 31
        // days.
        return days(page).getCount() - 7 - firstColumn(page);
    }

    @Test
    public void calendarShowsThisMonthWithTodayMarkedAndTheMealsOfATappedDay() {
        View page = page(food());
        GridView grid = page.findViewById(R.id.gridView);
        int today = -1;
        View todayCell = null;
        // Exactly one cell may be marked today; a second mark fails the -1 check.
        for (int i = 0; i < days(page).getCount(); i++) {
            View cell = days(page).getView(i, null, grid);
            if (days(page).getItem(i).today) {
                assertEquals(-1, today);
                today = i;
                todayCell = cell;
            }
        }
        // DayOfWeek runs from Monday 1 to Sunday 7, so (value + 1) % 7 makes Saturday 0 and Friday
        // 6; with seven header cells, today % 7 equals its column.
        assertEquals((LocalDate.now().getDayOfWeek().getValue() + 1) % 7, today % 7);
        int day = Integer.parseInt(days(page).getItem(today).getDayNumber());
        String month = text(page, R.id.toolbar_title);
        assertEquals("برنامه غذایی امروز " + day + " " + month, text(page, R.id.current_date));
        ListView meals = page.findViewById(R.id.list);
        assertEquals(3, meals.getAdapter().getCount());
        assertEquals(GREEN, colour(meals, 2));

        // Two days away stays inside the month, going back after the 15th and forward otherwise;
        // that day has a single meal, lunch.
        int away = day > 15 ? -2 : 2;
        grid.performItemClick(days(page).getView(today + away, null, grid), today + away, 0);
        Steps.idle();
        assertEquals(1, meals.getAdapter().getCount());
        assertEquals("ناهار", ((NutritionProgramsClass) meals.getAdapter().getItem(0)).getMealName());

        // Ten days away is a day with no meals. It gives a toast, a null adapter and a heading
        // with that day's name and number.
        int empty = day > 15 ? -10 : 10;
        grid.performItemClick(days(page).getView(today + empty, null, grid), today + empty, 0);
        Steps.idle();
        assertEquals("برای این روز برنامه غذایی ثبت نشده است", ShadowToast.getTextOfLatestToast());
        assertNull(meals.getAdapter());
        assertEquals("برنامه غذایی " + days(page).getItem(today + empty).getDayName() + " " + (day + empty) + " " + month,
                text(page, R.id.current_date));

        // After moving to the next month, rebinding the old today cell at the same position must
        // clear its mark.
        page.findViewById(R.id.imagebtnnext).performClick();
        Steps.idle();
        assertNull(days(page).getView(today, todayCell, grid).findViewById(R.id.textname).getBackground());
    }

    @Test
    public void monthSteppingCrossesTheYearWithWeekdaysRunningOn() {
        View page = page(food());
        // The title is month name then year, so the year is its second word.
        int year = Integer.parseInt(text(page, R.id.toolbar_title).split(" ")[1]);
        do {
            // Weekdays run on from month to month: a month that starts in column 3 with 30 days
            // puts the next month's first day at (3 + 30) % 7 = 5.
            int next = (firstColumn(page) + monthLength(page)) % 7;
            page.findViewById(R.id.imagebtnnext).performClick();
            Steps.idle();
            assertEquals(next, firstColumn(page));
        } while (!text(page, R.id.toolbar_title).startsWith("فروردین"));
        // Stepping stops at Farvardin, which must fall in the next year and have 31 days.
        assertEquals("فروردین " + (year + 1), text(page, R.id.toolbar_title));
        assertEquals(31, monthLength(page));
        int farvardin = firstColumn(page);

        // One step back is Esfand of the starting year, with 29 or 30 days, and its end must meet
        // Farvardin's first column.
        page.findViewById(R.id.imagebtnprev).performClick();
        Steps.idle();
        assertEquals("اسفند " + year, text(page, R.id.toolbar_title));
        assertTrue(monthLength(page) == 29 || monthLength(page) == 30);
        assertEquals(farvardin, (firstColumn(page) + monthLength(page)) % 7);
    }

    @Test
    public void reservingAnOpenMealBooksItForTheStudent() {
        SelfNavBottom food = food();
        ListView meals = page(food).findViewById(R.id.list);
        // Reserving meal 1 turns its row green and adds it as the fifth entry of the reserve list.
        press(tap(meals, 1));
        assertEquals(GREEN, colour(meals, 1));

        ListView mine = tab(food, R.id.navigation_list_reserve).findViewById(R.id.list);
        assertEquals(5, mine.getAdapter().getCount());
        assertEquals("چلو کباب کوبیده", ((ReportNutritionClass) mine.getAdapter().getItem(4)).getFoodName());
    }

    @Test
    public void closedOrReservedMealOffersNoReserveButton() {
        ListView meals = page(food()).findViewById(R.id.list);
        // The reserve button is hidden for meals 0 and 2 and shown only for meal 1, which is open.
        assertEquals(View.GONE, tap(meals, 0).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, tap(meals, 2).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, tap(meals, 1).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void cancellingABookingPutsTheMealIntoTheBuyBackList() {
        SelfNavBottom food = food();
        ListView mine = tab(food, R.id.navigation_list_reserve).findViewById(R.id.list);
        assertEquals(4, mine.getAdapter().getCount());
        // Cancelling the fourth booking drops it from the list. It then appears in the buy-back
        // pool at position 1, due tomorrow.
        press(tap(mine, 3));
        assertEquals(3, mine.getAdapter().getCount());

        ListView pool = tab(food, R.id.navigation_redeem).findViewById(R.id.list);
        assertEquals(3, pool.getAdapter().getCount());
        NutritionRedeemProgram given = (NutritionRedeemProgram) pool.getAdapter().getItem(1);
        assertEquals("چلو خورش قورمه سبزی", given.getFoodName());
        assertEquals("tomorrow", given.getWhen());
    }

    @Test
    public void pastMealCannotBeCancelled() {
        ListView mine = tab(food(), R.id.navigation_list_reserve).findViewById(R.id.list);
        // Booking 1 lies in the past, so the cancel is refused by toast and the list keeps four
        // entries.
        press(tap(mine, 1));
        assertEquals("تاریخ این وعده گذشته است و لغو نمی شود", ShadowToast.getTextOfLatestToast());
        assertEquals(4, mine.getAdapter().getCount());
    }

    @Test
    public void buyingBackBooksAMealAndTheListReloadsAlsoOnPull() throws Exception {
        View page = tab(food(), R.id.navigation_redeem);
        ListView pool = page.findViewById(R.id.list);
        // Buying back the first of the two pool entries books it and removes it from the pool.
        assertEquals(2, pool.getAdapter().getCount());
        press(tap(pool, 0));
        assertEquals("برنامه غذایی رزرو شد", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pool.getAdapter().getCount());

        // another student gives back tomorrow's dinner meanwhile
        HttpURLConnection cancel = (HttpURLConnection) new URL(System.getProperty("portal.address")
                + "/AndroidClasses/nutrition/NutritionCancel.php").openConnection();
        // The cancel goes straight to the portal stub at the portal.address property, as another
        // student giving up record 506.
        cancel.setDoOutput(true);
        cancel.getOutputStream().write("StNo=9512345&RecID=506".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, cancel.getResponseCode());
        // SwipeRefreshLayout keeps its refresh listener in the private mListener field, so it is
        // read by reflection and called the way a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipeToRefresh))).onRefresh();
        // After idling for a second, the first pool entry must show a count of 2, which includes
        // the meal given back.
        Steps.idleFor(1000);
        assertEquals(2, ((NutritionRedeemProgram) pool.getAdapter().getItem(0)).getCount());
    }
}
