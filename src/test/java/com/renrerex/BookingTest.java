/*
 * Robolectric tests that drive the booking screens as a user does, through tiles, lists, the
 * calendar, spinners and confirmation dialogs. Each test checks what the screens show and what the
 * server's "userBookings" array in server.db holds afterwards. A walk starts at tapTile and goes
 * on with follow, which yields the next screen of the given class. The private helpers string
 * these steps together (category, calendar, bookToday, myBookings) and perform the gestures
 * (tapRow, swipe, pick, confirm). Bookings are put into the db with seed before a screen loads and
 * are read back with stored. Views are laid out at a fixed 480 by 4000 size before rows are read.
 */
package com.renrerex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.horizontalexpcalendar.common.Config;
import com.renrerex.Activity.BookingSystem.Availble_PerticularListActivity;
import com.renrerex.Activity.BookingSystem.BookingCategoryActivity;
import com.renrerex.Activity.BookingSystem.BookingSystemActivity;
import com.renrerex.Activity.BookingSystem.Book_NowActivity;
import com.renrerex.Activity.BookingSystem.Booking_SelectType;
import com.renrerex.Activity.BookingSystem.CalenderListActivity;
import com.renrerex.Activity.BookingSystem.MessageWorkshop.MessageToWorkshop;
import com.renrerex.Activity.BookingSystem.MyBooking.MyBookingActivity;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTest {
    /**
     * Element name the Caddy tests search for. calendar() and the assertions compare it as an
     * exact string with the txt_Element text in the category list and the txt_Element_Present text
     * in the bookings list.
     */
    private static final String CADDY = "VW Caddy AB 12 345";
    /**
     * Both strings are computed from the clock when the test instance is made, in the same
     * yyyy-MM-dd form the calendar uses for the tags of its day cells.
     */
    private final String today = day(0), tomorrow = day(1);

    // the calendar module's selection is process state: a new app process starts without one
    @Before
    public void freshCalendar() {
        // Config's selection lists and string are static, so a day picked in one test would
        // otherwise still be selected when the next test opens the calendar.
        Config.SelectedArray.clear();
        Config.UnSelectedArray.clear();
        Config.AllselectedArray = "";
        // a spinner tells its listener about a pick with the row view it shows, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Test
    public void bookTwoDaysOfAVanAndTheHoursShowAsTaken() throws Exception {
        // Tile "111" leads to the booking system's screen, which is where every booking walk in
        // this class starts.
        BookingSystemActivity system = follow(tapTile("111"), BookingSystemActivity.class);
        click(system, R.id.Rel_NewBooking);
        Booking_SelectType types = follow(system, Booking_SelectType.class);
        RecyclerView typeList = types.findViewById(R.id.Recycleview_SelectType);
        // The type list shows the types in server order; row 0, tapped next, is the one whose
        // elements include the Caddy.
        assertEquals("[Firmabiler, Mødelokaler]", texts(typeList, R.id.txt_name_select).toString());
        tapRow(typeList, 0);
        BookingCategoryActivity category = follow(types, BookingCategoryActivity.class);
        ExpandableListView elements = category.findViewById(R.id.expandableListView_booking_category);
        // childCount sums the children of every group, so this counts all elements whether or not
        // a group is expanded; the lower-case query must then leave only the Caddy.
        assertEquals(3, childCount(elements));
        ((SearchView) category.findViewById(R.id.search_Category_Booking)).setQuery("caddy", false);
        assertEquals(1, childCount(elements));

        CalenderListActivity calendar = calendar(category, CADDY);
        RecyclerView days = calendar.findViewById(R.id.recycleview_Category_Calender);
        // The calendar list opens with today already chosen, before any day is tapped.
        assertEquals("[" + today + "]", texts(days, R.id.txtCurrentDateselect_calendarlist).toString());
        // The calendar's day cells are found by their tag, which is the same string day()
        // produces.
        calendar.findViewById(R.id.calendar).findViewWithTag(tomorrow).performClick();
        settle();
        assertEquals("[" + today + ", " + tomorrow + "]", texts(days, R.id.txtCurrentDateselect_calendarlist).toString());
        click(calendar, R.id.Liner_BookNow);
        Book_NowActivity bookNow = follow(calendar, Book_NowActivity.class);
        // follow took the booking screen, so a null here means tapping Book Now started one screen
        // for both days rather than one per day.
        assertNull("one booking screen for the chosen days", shadowOf(calendar).getNextStartedActivity());
        assertEquals(today + ", " + tomorrow, text(bookNow, R.id.txtDateBookNow));
        pickHours(bookNow, "08:00:00", "10:00:00");
        confirm(bookNow);
        assertEquals("Booking Gennemført", ShadowToast.getTextOfLatestToast());
        // One stored row per chosen day, each with the same hours; stored filters to user "1" and
        // element "31", the Caddy.
        assertEquals("[" + today + " 08:00:00-10:00:00, " + tomorrow + " 08:00:00-10:00:00]", stored("1", "31").toString());

        // After confirming, the app returns to the type list. Choosing type 0 and the Caddy again
        // must show the new hours in today's row.
        calendar = calendar(typeOf(follow(bookNow, Booking_SelectType.class), 0), CADDY);
        days = calendar.findViewById(R.id.recycleview_Category_Calender);
        assertEquals("[08:00:00-10:00:00]", texts(days, R.id.txtBookTime_calendarlist).toString());
    }

    @Test
    public void myBookingsShowTheBookingJustMadeAndTheEarlierOne() {
        // Makes a booking through the screens, so the present list holds a row created in this
        // test rather than seeded data.
        BookingSystemActivity system = bookToday("08:00:00", "10:00:00");
        click(system, R.id.Rel_MyBooking);
        MyBookingActivity mine = follow(system, MyBookingActivity.class);
        RecyclerView present = mine.findViewById(R.id.recycleview_Present);
        assertEquals("[" + CADDY + "]", texts(present, R.id.txt_Element_Present).toString());
        assertEquals("[08:00:00 To 10:00:00]", texts(present, R.id.txt_BookingTime_Present).toString());
        // startsWith, because the row's date text continues after the date.
        assertTrue(texts(present, R.id.txt_BookingDate_Present).get(0).startsWith(today));
        ((TabLayout) mine.findViewById(R.id.tabBar_mybooking)).getTabAt(1).select();
        settle();
        RecyclerView earlier = mine.findViewById(R.id.recycleview_Earlier);
        // The earlier tab shows a booking already in the server's db; the booking made above must
        // not appear there.
        assertEquals("[2024-03-12  08:12:40]", texts(earlier, R.id.txt_BookingDate_Earlier).toString());
        assertEquals("[09:00:00 To 12:00:00]", texts(earlier, R.id.txt_BookingTime_Earlier).toString());
    }

    @Test
    public void myBookingsTurnedWhileTheyLoadLeaveNoDialogOverTheList() throws Exception {
        // A one-hour, not-full-day booking for user "1" on element "41", so the bookings list has
        // a row to load.
        seed("1", "41", today, "10:00:00", "11:00:00", "0");
        BookingSystemActivity system = follow(tapTile("111"), BookingSystemActivity.class);
        click(system, R.id.Rel_MyBooking);
        // From here, background tasks are collected rather than run, so the list is still loading
        // when the activity is recreated.
        List<Runnable> waiting = holdTasks();
        ActivityController<MyBookingActivity> mine = Robolectric.buildActivity(MyBookingActivity.class,
                shadowOf(system).getNextStartedActivity()).setup();
        mine.recreate();
        // The held tasks run only after the recreate, so their results arrive after the first
        // instance is gone. The recreated screen must still fill its list and leave no dialog
        // open.
        runHeld(waiting);
        noDialogShows();
        assertEquals("[Mødelokale A]", texts(mine.get().findViewById(R.id.recycleview_Present), R.id.txt_Element_Present).toString());
    }

    @Test
    public void aSwipedBookingIsCancelledOnlyWhenConfirmed() throws Exception {
        seed("1", "41", today, "10:00:00", "11:00:00", "0");
        BookingSystemActivity system = follow(tapTile("111"), BookingSystemActivity.class);
        click(system, R.id.Rel_MyBooking);
        MyBookingActivity mine = follow(system, MyBookingActivity.class);
        RecyclerView present = mine.findViewById(R.id.recycleview_Present);
        // The swipe only asks for confirmation; pressing the negative button must leave both the
        // row and the stored booking in place.
        swipe(present, 0);
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Er du sikker?", ((TextView) sure.findViewById(android.R.id.message)).getText().toString());
        sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("[Mødelokale A]", texts(present, R.id.txt_Element_Present).toString());
        assertEquals(1, stored("1", "41").size());

        // This time the positive button is pressed, so the row leaves the list and the db entry is
        // deleted.
        swipe(present, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("[]", texts(present, R.id.txt_Element_Present).toString());
        assertEquals("[]", stored("1", "41").toString());
        // Reopening the screen loads from the server again, so an empty list here shows the
        // deletion reached the db and not only the adapter.
        click(system, R.id.Rel_MyBooking);
        mine = follow(system, MyBookingActivity.class);
        assertEquals("[]", texts(mine.findViewById(R.id.recycleview_Present), R.id.txt_Element_Present).toString());
    }

    @Test
    public void aMessageReachesTheWorkshopAndAnEmptyOneIsRefused() {
        BookingSystemActivity system = follow(tapTile("111"), BookingSystemActivity.class);
        click(system, R.id.Rel_Message);
        MessageToWorkshop message = follow(system, MessageToWorkshop.class);
        // Sending with an empty field must show the snackbar and put nothing in the outbox.
        click(message, R.id.btn_send_MsgToWorkshop);
        assertEquals("Indtast venligst besked", snackbar(message));
        assertEquals(0, server.outbox.size());

        type(message, R.id.edit_msg_MsgToWorkshop, "Bremserne på VW Caddy hviner");
        click(message, R.id.btn_send_MsgToWorkshop);
        assertEquals("Beskeden er sendt", ShadowToast.getTextOfLatestToast());
        // The outbox entry's "to" and "from" fields come from the app's data, not from this test,
        // which only types the message text.
        assertEquals("vaerksted@firma.dk", server.outbox.get(0).get("to"));
        assertEquals("anna@firma.dk", server.outbox.get(0).get("from"));
        assertEquals("Bremserne på VW Caddy hviner", server.outbox.get(0).get("message"));
        // A successful send returns to the booking system's screen.
        follow(message, BookingSystemActivity.class);
    }

    @Test
    public void theFreeSlotsOfADateListTheElementsAndATapBooksOne() throws Exception {
        // User "2" holds a partial booking on the Caddy ("31") and a full-day one ("32",
        // isfullbook "1") today. These fill the free-slots list without touching user "1"'s stored
        // rows.
        seed("2", "31", today, "09:00:00", "12:00:00", "0");
        seed("2", "32", today, "07:00:00", "17:00:00", "1");
        CalenderListActivity calendar = calendar(category(0), CADDY);
        // The free-slots screen is started directly, with the date and the day's hour range in the
        // extras it reads.
        Intent extras = new Intent(calendar, Availble_PerticularListActivity.class).putExtra("CurrentDateSelected", today)
                .putExtra("Time", "07:00:00").putExtra("TimeEnd", "17:00:00");
        Availble_PerticularListActivity free = start(Availble_PerticularListActivity.class, extras);
        RecyclerView list = free.findViewById(R.id.recycleview_Availble);
        assertEquals("[" + CADDY + ", Ford Transit CD 67 890]", texts(list, R.id.txtCatName).toString());
        // Each row shows its booked hours followed by a tab and a fixed word; trim in texts
        // removes only the outer spaces.
        assertEquals("[09:00:00-12:00:00\t booked, 07:00:00-17:00:00\t booked]", texts(list, R.id.txtBookTime).toString());

        // Row 1 is the full-day booked element: its booking screen opens, but confirming must be
        // refused with the full-day toast.
        tapRow(list, 1);
        confirm(follow(free, Book_NowActivity.class));
        assertEquals("Allerede fullday Booking..", ShadowToast.getTextOfLatestToast());
        tapRow(list, 0);
        Book_NowActivity bookNow = follow(free, Book_NowActivity.class);
        assertEquals(CADDY, text(bookNow, R.id.txtCategoryNameBookNow));
        pickHours(bookNow, "13:00:00", "15:00:00");
        confirm(bookNow);
        assertEquals("Booking Gennemført", ShadowToast.getTextOfLatestToast());
        // Only user "1"'s new booking is listed; the seeded rows belong to user "2" and are
        // filtered out by stored.
        assertEquals("[" + today + " 13:00:00-15:00:00]", stored("1", "31").toString());
    }

    @Test
    public void theBookingScreenRefusesTakenHoursAndAnEndBeforeTheStart() throws Exception {
        seed("2", "31", today, "09:00:00", "12:00:00", "0");
        // Tomorrow is fully booked, so tapping it adds a row that cannot be chosen for booking.
        seed("2", "31", tomorrow, "07:00:00", "17:00:00", "1");
        CalenderListActivity calendar = calendar(category(0), CADDY);
        calendar.findViewById(R.id.calendar).findViewWithTag(tomorrow).performClick();
        settle();
        RecyclerView days = calendar.findViewById(R.id.recycleview_Category_Calender);
        // Row 1 is tomorrow; its check mark is hidden because the day is full.
        assertEquals(View.GONE, days.getLayoutManager().findViewByPosition(1).findViewById(R.id.imgChecked).getVisibility());
        click(calendar, R.id.Liner_BookNow);
        Book_NowActivity bookNow = follow(calendar, Book_NowActivity.class);
        assertEquals("the fully booked day is left out", today, text(bookNow, R.id.txtDateBookNow));
        // The booking screen lists today's taken hours so that the choices below can be checked
        // against them.
        assertEquals("09:00:00-12:00:00", text(bookNow, R.id.txtTimeBookedList).trim());

        // An end equal to the start is refused with the end-time toast before any overlap check.
        pickHours(bookNow, "10:00:00", "10:00:00");
        confirm(bookNow);
        assertEquals("Tjek venligst sluttid altid stor", ShadowToast.getTextOfLatestToast());
        // 10 to 11 lies inside the taken 9 to 12 span.
        pickHours(bookNow, "10:00:00", "11:00:00");
        confirm(bookNow);
        assertEquals("Allerede booket", ShadowToast.getTextOfLatestToast());
        // free from 8 and free until 13, but 9 to 12 lies between: refused before anything is sent
        pickHours(bookNow, "08:00:00", "13:00:00");
        confirm(bookNow);
        assertEquals("Allerede booket", ShadowToast.getTextOfLatestToast());
        // None of the three attempts stored anything for user "1".
        assertEquals("[]", stored("1", "31").toString());
    }

    @Test
    public void theSearchBoxTakesTextWhenTheElementsFailedToLoad() {
        // Every request for the elements now throws on the server, so the category screen never
        // gets its list.
        server.on("get_BookingTypedetail.php", r -> {
            throw new IllegalStateException("database down");
        });
        BookingCategoryActivity category = category(0);
        ((SearchView) category.findViewById(R.id.search_Category_Booking)).setQuery("caddy", true);
        assertNull(((ExpandableListView) category.findViewById(R.id.expandableListView_booking_category)).getExpandableListAdapter());
    }

    @Test
    public void aRecycledRowShowsTheBookedTimesAndTheCheckOfItsOwnItem() throws Exception {
        // Today is fully booked for user "2", so today's row shows booked times and no check mark.
        seed("2", "31", today, "07:00:00", "17:00:00", "1");
        CalenderListActivity calendar = calendar(category(0), CADDY);
        // Adds the day after tomorrow, which has no bookings, as row 1.
        calendar.findViewById(R.id.calendar).findViewWithTag(day(2)).performClick();
        settle();
        // row 0: today, fully booked; row 1: the day after tomorrow, with no bookings
        RecyclerView days = calendar.findViewById(R.id.recycleview_Category_Calender);
        // The holder is made and bound for row 1, then rebound to today's row. The booked times
        // must show again after the free day hid them.
        RecyclerView.ViewHolder row = recycled(days, 1, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.txtBookTime_calendarlist).getVisibility());
        // Binding the same holder back to row 1 must restore the check mark that today's full
        // booking hid.
        days.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imgChecked).getVisibility());

        Intent extras = new Intent(calendar, Availble_PerticularListActivity.class).putExtra("CurrentDateSelected", today)
                .putExtra("Time", "07:00:00").putExtra("TimeEnd", "17:00:00");
        RecyclerView free = start(Availble_PerticularListActivity.class, extras).findViewById(R.id.recycleview_Availble);
        // the Transit has no bookings, so its row hides the booked times
        assertEquals(View.VISIBLE, recycled(free, 1, 0).itemView.findViewById(R.id.txtBookTime).getVisibility());
    }

    @Test
    public void aCancelTheServerFailsKeepsTheBookingInTheList() throws Exception {
        seed("1", "41", today, "10:00:00", "11:00:00", "0");
        RecyclerView present = myBookings().findViewById(R.id.recycleview_Present);
        // The failure is installed only after the list has loaded, so only the cancel request
        // fails.
        server.on("delete_userbooking_byempid.php", r -> {
            throw new IllegalStateException("database down");
        });
        swipe(present, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("[Mødelokale A]", texts(present, R.id.txt_Element_Present).toString());
        // The failed delete leaves the booking in both the list and the db.
        assertEquals(1, stored("1", "41").size());
    }

    @Test
    public void myBookingsShownAgainAreNotDoubled() throws Exception {
        seed("1", "41", today, "10:00:00", "11:00:00", "0");
        MyBookingActivity mine = myBookings();
        // Detach and attach rebuild the present tab's view; the rows loaded before must not be
        // added again.
        showAgain(mine);
        assertEquals("[Mødelokale A]", texts(mine.findViewById(R.id.recycleview_Present), R.id.txt_Element_Present).toString());
        ((TabLayout) mine.findViewById(R.id.tabBar_mybooking)).getTabAt(1).select();
        settle();
        // The same check for the earlier tab, which holds the booking already in the server's db.
        showAgain(mine);
        assertEquals("[2024-03-12  08:12:40]", texts(mine.findViewById(R.id.recycleview_Earlier), R.id.txt_BookingDate_Earlier).toString());
    }

    // ---- steps a user takes ----

    /** From the tile to the elements of a booking type (row of the type grid). */
    private BookingCategoryActivity category(int typeRow) {
        BookingSystemActivity system = follow(tapTile("111"), BookingSystemActivity.class);
        click(system, R.id.Rel_NewBooking);
        // typeRow is the row in the type list; row 0 is the type that holds the Caddy.
        return typeOf(follow(system, Booking_SelectType.class), typeRow);
    }

    private BookingCategoryActivity typeOf(Booking_SelectType types, int row) {
        tapRow(types.findViewById(R.id.Recycleview_SelectType), row);
        return follow(types, BookingCategoryActivity.class);
    }

    /** Taps the element in the category list and opens its calendar. */
    private CalenderListActivity calendar(BookingCategoryActivity category, String element) {
        // The whole walk fails with an AssertionError if no child in any group has exactly this
        // text.
        ExpandableListView list = category.findViewById(R.id.expandableListView_booking_category);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                // Each child view is built from the adapter with no view to reuse, so groups need
                // not be expanded on screen for the click to work.
                View child = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                if (((TextView) child.findViewById(R.id.txt_Element)).getText().toString().equals(element)) {
                    child.findViewById(R.id.liner_child).performClick();
                    // The click on liner_child is what opens the calendar; follow then takes that
                    // screen.
                    return follow(category, CalenderListActivity.class);
                }
            }
        }
        throw new AssertionError("no element " + element);
    }

    private MyBookingActivity myBookings() {
        BookingSystemActivity system = follow(tapTile("111"), BookingSystemActivity.class);
        click(system, R.id.Rel_MyBooking);
        return follow(system, MyBookingActivity.class);
    }

    /** Takes the tab's list off the screen and puts the same fragment back, so that its view is made again. */
    private static void showAgain(MyBookingActivity mine) {
        // The tab's list lives in the fragment held in fragment_container; finding it there gets
        // whichever tab is selected.
        FragmentManager fragments = mine.getSupportFragmentManager();
        Fragment tab = fragments.findFragmentById(R.id.fragment_container);
        // commitNow runs each transaction at once, so the view is destroyed before the attach
        // rebuilds it.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        settle();
    }

    /** A row view made for one item of the list, then bound to another, as the list does when it scrolls. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder recycled(RecyclerView list, int first, int then) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is made for the view type of the first item, as a list would do before it
        // recycles the holder.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(row, first);
        // Binding the same holder a second time, without a new view, is the case where visibility
        // left over from the first item would show through.
        adapter.bindViewHolder(row, then);
        return row;
    }

    /** Books today's hours of the Caddy through the app and returns to the booking system's screen. */
    private BookingSystemActivity bookToday(String from, String to) {
        CalenderListActivity calendar = calendar(category(0), CADDY);
        // Nothing is tapped in the calendar, so today, which it selects on opening, is the only
        // day booked.
        click(calendar, R.id.Liner_BookNow);
        Book_NowActivity bookNow = follow(calendar, Book_NowActivity.class);
        pickHours(bookNow, from, to);
        confirm(bookNow);
        // After the booking the app moves to the type list; its back button leads to the booking
        // system's screen.
        Booking_SelectType types = follow(bookNow, Booking_SelectType.class);
        click(types, R.id.img_back_booking_selectType);
        return follow(types, BookingSystemActivity.class);
    }

    /** Swipes the row to the left, through the list's ItemTouchHelper. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // The layout makes the list bind its rows, so the holder for this position exists when
        // onSwiped is called.
        layOut(list.getRootView());
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is read from ItemTouchHelper's private field and called directly,
                // which skips the drag gesture and its thresholds.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
                settle();
                return;
            }
        }
        // Reached when the list has no ItemTouchHelper, so no swipe could be sent.
        throw new AssertionError("no swipe on the list");
    }

    private static void pickHours(Book_NowActivity bookNow, String from, String to) {
        // From is chosen before To, each followed by layout and settling.
        pick(bookNow.findViewById(R.id.spinnerFrom), from);
        pick(bookNow.findViewById(R.id.spinnerTo), to);
    }

    private static void pick(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Values match the spinner's items by equals, so a value must be given exactly in the
            // form the spinner holds, e.g. "08:00:00".
            if (spinner.getItemAtPosition(i).equals(value)) {
                spinner.setSelection(i);
                // The layout makes the spinner build its selected row view, which it passes to its
                // listener along with the pick.
                layOut(spinner.getRootView());
                settle();
                return;
            }
        }
        throw new AssertionError("no " + value);
    }

    /** "Book nu" and "Ja" in the confirmation. */
    private static void confirm(Book_NowActivity bookNow) {
        click(bookNow, R.id.btn_booknow);
        // The dialog's own btn_Ja_book button is clicked; the test expects it on the latest dialog
        // shown after Book Now.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ja_book).performClick();
        settle();
    }

    private static void tapRow(RecyclerView list, int position) {
        layOut(list.getRootView());
        // Taps the row's center, which holds only after the layout has placed the rows.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 20 ms after the down at the same point, so the list sees a tap, not a long
        // press or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    // ---- what the user sees and the stand-in stored ----

    private static void layOut(View root) {
        // Exactly 480 wide and 4000 high, tall enough that every row of these short lists is laid
        // out and findViewByPosition returns it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** The texts of that view in each row of the list. */
    private static List<String> texts(RecyclerView list, int id) {
        layOut(list.getRootView());
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = list.getLayoutManager().findViewByPosition(i).findViewById(id);
            // A hidden view is given as "-", so an assertion also shows which rows hide the text.
            found.add(t.getVisibility() == View.VISIBLE ? t.getText().toString().trim() : "-");
        }
        return found;
    }

    private static int childCount(ExpandableListView list) {
        int n = 0;
        // Adds the children of every group from the adapter, so collapsed groups count too.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) n += list.getExpandableListAdapter().getChildrenCount(g);
        return n;
    }


    /** A booking the stand-in holds already. */
    private void seed(String user, String element, String date, String from, String to, String fullDay) throws Exception {
        // The element's row gives its subcategory, and the subcategory row gives the booking type.
        // get(0) fails when the element or subcategory is not in the db.
        JSONObject e = BackendServer.where(server.db.getJSONArray("bookingElements"), "UnderCategoryid", element).get(0);
        JSONObject c = BackendServer.where(server.db.getJSONArray("bookingSubcategories"), "booking_SubcategoryID",
                e.getString("booking_SubcategoryID")).get(0);
        // The id is 2000 plus the array's current length, so each seed made this way gets a new id
        // while entries are only added. bookingtime is always "08:00:00".
        server.db.getJSONArray("userBookings").put(new JSONObject().put("userbookingID", String.valueOf(2000 + server.db.getJSONArray("userBookings").length()))
                .put("EmployeeId", user).put("UnderCategoryid", element).put("BookingTypeid", c.getString("BookingTypeid"))
                .put("booking_SubcategoryID", c.getString("booking_SubcategoryID")).put("bookingdate", date).put("bookingtime", "08:00:00")
                .put("bookingfromtime", from).put("bookingtotime", to).put("isfullbook", fullDay));
    }

    /** "date from-to" of the stored bookings of that user and element from today on. */
    private List<String> stored(String user, String element) throws Exception {
        List<String> found = new ArrayList<>();
        JSONArray all = server.db.getJSONArray("userBookings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (b.getString("EmployeeId").equals(user) && b.getString("UnderCategoryid").equals(element)
                    && b.getString("bookingdate").compareTo(today) >= 0) {
                found.add(b.getString("bookingdate") + " " + b.getString("bookingfromtime") + "-" + b.getString("bookingtotime"));
            }
        }
        return found;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so an offset of 1 on the last day of a
        // month gives the first of the next.
        c.add(Calendar.DATE, offset);
        // Locale.US keeps the digits ASCII, whatever the default locale of the machine running the
        // test.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }
}
