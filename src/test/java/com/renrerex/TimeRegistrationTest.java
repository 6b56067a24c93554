/*
 * Walks the time registration module, opened from tile 113, through check-in with and without GPS,
 * allocating the recorded time to payroll lines, approval, the monthly list of own registrations
 * and the shift plan. The static helpers act as a user would: they tap tiles and dialog options,
 * type digits key by key so the app's time formatting runs on each key, scroll RecyclerView rows
 * into view before touching them, and call settle after each action. Results are checked against
 * the fake server's stored timeRegistrations, the fragment shown in container_body, snackbars and
 * toasts. Most tests start with timeHome and then a check-in, since the allocation screen opens
 * after a check-in that got an id back from the server.
 */
package com.renrerex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Activity.TimeCheckIN.Fragments.AllocationTimeFragment;
import com.renrerex.Activity.TimeCheckIN.Fragments.LocationWithGPS;
import com.renrerex.Activity.TimeCheckIN.Fragments.LocationWithoutGPS;
import com.renrerex.Activity.TimeCheckIN.Fragments.MyRegistrationFragment;
import com.renrerex.Activity.TimeCheckIN.Fragments.VagtplanFragment;
import com.renrerex.Activity.TimeCheckIN.HomeTime;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimeRegistrationTest extends AppTest {
    /**
     * Formatted once when the class loads, in the default time zone, in the yyyy-MM-dd form the
     * app stores as startdate and uses for My registrations headers.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private static HomeTime timeHome() {
        return follow(tapTile("113"), HomeTime.class);
    }

    private static Fragment shown(HomeTime time) {
        // The fragment now in the container, which is how the tests tell which step of the flow is
        // on screen.
        return time.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** "Ny registrering", then the dialog's option (liner_medGps or liner_UdenGps). */
    private static void newRegistration(HomeTime time, int option) {
        click(time, R.id.Liner_NewReg);
        // Must follow the tap, since the option is looked up in the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        settle();
    }

    private JSONObject lastRegistration() throws Exception {
        JSONArray regs = server.db.getJSONArray("timeRegistrations");
        // The last entry of the fake server's array is taken as the newest registration; an empty
        // array gives index -1, which getJSONObject rejects with an exception.
        return regs.getJSONObject(regs.length() - 1);
    }

    /** Fills the address form without GPS up to the field given; the date through its picker. */
    private static void fillAddress(HomeTime time, int fields) {
        String[] values = {"Søndergade", "7", "8000", "Aarhus C"};
        int[] ids = {R.id.edtStreetname, R.id.edtRoadname, R.id.edtZipcode, R.id.edtTown};
        // Fields are filled in the form's order, so fields = 2 types only Søndergade and 7; any
        // value of 4 or more fills all four.
        for (int i = 0; i < Math.min(fields, 4); i++) type(time, ids[i], values[i]);
        // Only 5 or more also sets the date, accepting the picker's preset, which the first
        // check-in test shows is today.
        if (fields > 4) {
            click(time, R.id.edtSelectDate);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        }
    }

    private static void checkInWithoutGps(HomeTime time) {
        newRegistration(time, R.id.liner_UdenGps);
        fillAddress(time, 5);
        ((Spinner) time.findViewById(R.id.spinnerlocationWithout)).setSelection(1);
        settle();
        // Position 1 of the reason spinner was chosen just above; the first test shows it stored
        // as ReasonMissingGPSId 1.
        click(time, R.id.imgStart_gpsWithout);
    }

    /** The list's row at that position, scrolled to as a user does. */
    private static View row(RecyclerView list, int position) {
        // findViewByPosition finds only laid-out rows, so the row is scrolled to and settled
        // first.
        list.scrollToPosition(position);
        settle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        // The row's centre in the list's own coordinates, since getLeft and getTop are relative to
        // the parent list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap; the tests tap a row after typing
        // and then check the recomputed unallocated total.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Selects what the field holds and types the digits over it key by key, at the cursor, as a keyboard does. */
    private static void typeKeys(EditText field, String digits) {
        // Selecting all first makes the first key replace the old text.
        field.selectAll();
        for (char key : digits.toCharArray()) {
            // After each replace the selection collapses to the cursor after the new char, so
            // later keys are inserted there; any formatting the field adds runs per key, e.g.
            // "0800" leaves "08:00:" in the recorded-time field.
            field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), String.valueOf(key));
        }
    }

    private static void typeLine(RecyclerView list, int position, String digits) {
        // The digits go into the row's edt_startTime field, which holds that line's time.
        typeKeys(row(list, position).findViewById(R.id.edt_startTime), digits);
    }

    /** The expanded list as "group: line time, line time" per group. */
    private static List<String> registrations(HomeTime time) {
        ExpandableListView view = time.findViewById(R.id.expandableListView_myRegister);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        List<String> days = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View group = adapter.getGroupView(g, true, null, view);
            // Each day is its header and a colon, followed by its lines as payroll text and time,
            // e.g. "<day>: Normal tid 07:30:00, Overtid 50% 00:30:00".
            StringBuilder day = new StringBuilder(((TextView) group.findViewById(R.id.txt_Header_myregister)).getText() + ":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, view);
                // A space before the first line, a comma and a space before each later one.
                day.append(c == 0 ? " " : ", ").append(((TextView) child.findViewById(R.id.txt_childValue)).getText())
                        .append(" ").append(((TextView) child.findViewById(R.id.txt_childValue_time)).getText());
            }
            days.add(day.toString());
        }
        return days;
    }

    private static String day(int monthOffset, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DAY_OF_MONTH, day);
        // The result is that day of the month monthOffset months from now; day(-1, 15) is the 15th
        // of the previous month.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static LocationManager locations() {
        // The application's LocationManager, whose Robolectric shadow the tests use to switch
        // providers and feed a location.
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void checkInWithoutGpsStoresTheRegistrationAndOpensTheAllocation() throws Exception {
        HomeTime time = timeHome();
        checkInWithoutGps(time);
        JSONObject reg = lastRegistration();
        assertEquals("1", reg.getString("EmployeeId"));
        assertEquals("1001", reg.getString("TimeEmpNo"));
        // Address, reason id, isGPS 0 and the picked date in one string, so a mismatch shows every
        // field at once.
        assertEquals("Søndergade|7|8000|Aarhus C|1|0|" + TODAY, reg.getString("StreetName") + "|" + reg.getString("RoadNumber")
                + "|" + reg.getString("ZipCode") + "|" + reg.getString("Town") + "|" + reg.getString("ReasonMissingGPSId")
                + "|" + reg.getString("isGPS") + "|" + reg.getString("startdate"));
        // RegistrationDate uses an unpadded year/month/day form, unlike startdate.
        assertEquals(new SimpleDateFormat("yyyy/M/d").format(new Date()), reg.getString("RegistrationDate"));
        assertTrue(shown(time) instanceof AllocationTimeFragment);
        // The stored id is also kept in the static Constant.Offline_UserCheckID.
        assertEquals(reg.getString("timemanagementid"), Constant.Offline_UserCheckID);
    }

    @Test
    public void eachEmptyFieldIsNamedInTheAppsOrderAndAReasonMustBeChosen() throws Exception {
        HomeTime time = timeHome();
        newRegistration(time, R.id.liner_UdenGps);
        // Taken before any attempt, so the later count proves no refused start stored a row.
        int before = server.db.getJSONArray("timeRegistrations").length();
        String[] messages = {"Vejnavn", "Vej Nummer", "Postnummer", "By", "Vælg dato", "Årsag til manglende GPS"};
        // With fields = n the first n items are filled and the next missing one is named: n = 0
        // names the street, n = 4 the date, n = 5 the reason, which is never chosen here.
        for (int fields = 0; fields < messages.length; fields++) {
            fillAddress(time, fields);
            click(time, R.id.imgStart_gpsWithout);
            assertEquals(messages[fields], snackbar(time));
        }
        assertEquals(before, server.db.getJSONArray("timeRegistrations").length());
        // Each refused start leaves the address form on screen.
        assertTrue(shown(time) instanceof LocationWithoutGPS);
    }

    /** GPS is on and the device is in Aarhus. */
    private static void hereByGps() {
        // The fix below is stamped with the current time.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(56.1629);
        here.setLongitude(10.2039);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations()).simulateLocation(here);
    }

    /** The bottom bar, a comment, OK. */
    private static void approve(HomeTime time, String comment) {
        // The bottom bar opens the approval dialog, the latest one shown.
        click(time, R.id.Rel_bottom);
        Dialog approve = ShadowDialog.getLatestDialog();
        ((EditText) approve.findViewById(R.id.edit_commentTime)).setText(comment);
        approve.findViewById(R.id.btn_approved_ok).performClick();
        settle();
    }

    @Test
    public void checkInWithGpsStoresThePosition() throws Exception {
        hereByGps();
        HomeTime time = timeHome();
        newRegistration(time, R.id.liner_medGps);
        // The position shown before starting comes from the simulated fix.
        assertEquals("Breddegrad: 56.1629\nLængdegrad: 10.2039",
                ((TextView) time.findViewById(R.id.txtPosition_gps)).getText().toString());
        click(time, R.id.btnStart_gps);
        JSONObject reg = lastRegistration();
        // isGPS 1 with the fix's coordinates and today's start date.
        assertEquals("1|56.1629|10.2039|" + TODAY, reg.getString("isGPS") + "|" + reg.getString("Latitude") + "|"
                + reg.getString("Longitude") + "|" + reg.getString("startdate"));
        assertTrue(shown(time) instanceof AllocationTimeFragment);
        assertEquals(reg.getString("timemanagementid"), Constant.Offline_UserCheckID);
    }

    @Test
    public void aGpsCheckInThatGetsNoIdStaysOnTheGpsScreen() throws Exception {
        // The GPS check-in also goes through insert_timechecking_missinggps.php; an empty
        // userTimeCheckInId array means no id comes back.
        server.on("insert_timechecking_missinggps.php", r -> new JSONObject().put("userTimeCheckInId", new JSONArray()));
        hereByGps();
        HomeTime time = timeHome();
        newRegistration(time, R.id.liner_medGps);
        click(time, R.id.btnStart_gps);
        // Without an id the allocation screen is not opened.
        assertTrue(shown(time) instanceof LocationWithGPS);
    }

    @Test
    public void withoutALocationTheSettingsAlertShowsAndNothingIsStored() throws Exception {
        // With both providers off there is no location source, so choosing GPS shows the settings
        // alert.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeTime time = timeHome();
        int before = server.db.getJSONArray("timeRegistrations").length();
        newRegistration(time, R.id.liner_medGps);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("GPS er ikke slået til. Vil du åbne indstillingerne?",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(time).getNextStartedActivity().getAction());
        click(time, R.id.btnStart_gps);
        // Starting again without a location shows a new dialog and stores nothing.
        assertTrue(ShadowDialog.getLatestDialog() != alert && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, server.db.getJSONArray("timeRegistrations").length());
        assertTrue(shown(time) instanceof LocationWithGPS);
    }

    @Test
    public void theAllocatedHoursGoForApprovalAndShowInMyRegistrations() throws Exception {
        HomeTime time = timeHome();
        checkInWithoutGps(time);
        // The work schedule served for the user gives 07:30:00 as the scheduled time.
        assertEquals("07:30:00", ((TextView) time.findViewById(R.id.edit_TimeSchedule_Workschedule)).getText().toString());
        RecyclerView lines = time.findViewById(R.id.recyclerView_AllocationTime);
        assertEquals("Normal tid", ((TextView) row(lines, 0).findViewById(R.id.txtPayrollText)).getText().toString());
        typeKeys(time.findViewById(R.id.edit_TimeRec_Workschedule), "080000");
        typeLine(lines, 0, "060000");
        typeLine(lines, 4, "013000");
        tapRow(lines, 1);
        // Unallocated time is recorded time less all lines: 08:00:00 - 06:00:00 - 01:30:00 =
        // 00:30:00.
        assertEquals("Uallokeret tid \t00:30:00", text(time, R.id.text_Timeset));
        click(time, R.id.Rel_bottom);
        Dialog approve = ShadowDialog.getLatestDialog();
        approve.findViewById(R.id.btn_approved_ok).performClick();
        settle();
        // Approving with an empty comment is refused with a toast; the same dialog is used again
        // below.
        assertEquals("Indtast kommentar", ShadowToast.getTextOfLatestToast());
        // The refused approval writes no comment to the registration.
        assertEquals("", lastRegistration().optString("comment"));
        ((EditText) approve.findViewById(R.id.edit_commentTime)).setText("Kørsel til kunde");
        approve.findViewById(R.id.btn_approved_ok).performClick();
        settle();
        JSONObject reg = lastRegistration();
        // Each allocated line is stored as its id, two bars and its time, lines joined by commas;
        // lines left empty are not included.
        assertEquals("1||06:00:00,9||01:30:00", reg.getString("AllocationPayRoll"));
        // timerecorded is the typed time, timeviacallschedule the schedule's time and timeapproval
        // 1 after approval.
        assertEquals("08:00:00|07:30:00|1|Kørsel til kunde", reg.getString("timerecorded") + "|"
                + reg.getString("timeviacallschedule") + "|" + reg.getString("timeapproval") + "|" + reg.getString("comment"));
        // Approval leads to a new instance of the module's activity.
        HomeTime again = follow(time, HomeTime.class);
        click(again, R.id.Liner_MyReg);
        String today = null;
        // Other days of the month may be listed too, so only today's group is picked out and only
        // its ending checked.
        for (String day : registrations(again)) if (day.startsWith(TODAY + ":")) today = day;
        assertTrue(today, today.endsWith(" Normal tid 06:00:00, Weekendtillæg 01:30:00"));
    }

    @Test
    public void theUnallocatedTimeIsTheRecordedTimeLessAllLines() {
        HomeTime time = timeHome();
        checkInWithoutGps(time);
        RecyclerView lines = time.findViewById(R.id.recyclerView_AllocationTime);
        TextView left = time.findViewById(R.id.text_Timeset);
        typeKeys(time.findViewById(R.id.edit_TimeRec_Workschedule), "080000");
        typeLine(lines, 0, "020000");
        typeLine(lines, 1, "030000");
        tapRow(lines, 2);
        // 08:00:00 - 02:00:00 - 03:00:00 = 03:00:00.
        assertEquals("Uallokeret tid \t03:00:00", left.getText().toString());
        typeLine(lines, 2, "003000");
        typeLine(lines, 0, "010000");
        tapRow(lines, 3);
        assertEquals("Uallokeret tid \t03:30:00", left.getText().toString());
        typeLine(lines, 3, "090000");
        tapRow(lines, 0);
        assertEquals("Uallokeret tid \t00:00:00", left.getText().toString());
    }

    @Test
    public void theAddressFormStaysWhenTheReasonsFailToLoadOrTheCheckInGetsNoId() throws Exception {
        // The reasons request fails, so the reason spinner has nothing to choose.
        server.on("get_reasonGPSmissing.php", r -> {
            throw new Exception("database down");
        });
        HomeTime time = timeHome();
        newRegistration(time, R.id.liner_UdenGps);
        assertEquals("List not get from Server", ShadowToast.getTextOfLatestToast());
        fillAddress(time, 5);
        click(time, R.id.imgStart_gpsWithout);
        // With the address and date filled, the missing reason is what blocks the start.
        assertEquals("Årsag til manglende GPS", snackbar(time));
        // Reasons are served again from the fake server's timeReasons, while the check-in itself
        // now gets no id.
        server.on("get_reasonGPSmissing.php", r -> new JSONObject().put("Group:", server.db.getJSONArray("timeReasons")));
        server.on("insert_timechecking_missinggps.php", r -> new JSONObject().put("userTimeCheckInId", new JSONArray()));
        // Reopening the form through the dialog loads the reasons again and fills every field
        // again.
        checkInWithoutGps(time);
        assertTrue(shown(time) instanceof LocationWithoutGPS);
        // The form and its input stay on screen when the check-in gets no id.
        assertEquals("Søndergade", text(time, R.id.edtStreetname));
    }

    @Test
    public void unfinishedOrCorrectedRecordedTimesKeepTheAllocationOpen() {
        HomeTime time = timeHome();
        checkInWithoutGps(time);
        RecyclerView lines = time.findViewById(R.id.recyclerView_AllocationTime);
        EditText recorded = time.findViewById(R.id.edit_TimeRec_Workschedule);
        // Tapping a row while the recorded time is empty or half typed must not move away from the
        // allocation.
        tapRow(lines, 0);
        typeKeys(recorded, "0800");
        // Four digits fill hours and minutes; the field's formatting has already added the colon
        // before the seconds.
        assertEquals("08:00:", recorded.getText().toString());
        tapRow(lines, 0);
        typeKeys(recorded, "080000");
        // Removing index 4 of "08:00:00" leaves a one-digit minute part.
        recorded.getText().delete(4, 5);
        assertEquals("08:0:00", recorded.getText().toString());
        // Removing the hours leaves a value that starts with a colon.
        recorded.getText().delete(0, 2);
        assertEquals(":0:00", recorded.getText().toString());
        // None of these partial or damaged values moves the screen away from the allocation.
        assertTrue(shown(time) instanceof AllocationTimeFragment);
    }

    @Test
    public void correctedLineTimesKeepTheScreenAndAClearedLineIsNotAllocated() throws Exception {
        HomeTime time = timeHome();
        checkInWithoutGps(time);
        RecyclerView lines = time.findViewById(R.id.recyclerView_AllocationTime);
        typeKeys(time.findViewById(R.id.edit_TimeRec_Workschedule), "080000");
        EditText first = row(lines, 0).findViewById(R.id.edt_startTime);
        // Three keys give "10:5", so deleting the first two chars leaves ":5".
        typeKeys(first, "105");
        first.getText().delete(0, 2);
        assertEquals(":5", first.getText().toString());
        typeKeys(first, "060000");
        // Index 4 of "06:00:00" is the second minute digit.
        first.getText().delete(4, 5);
        assertEquals("06:0:00", first.getText().toString());
        typeKeys(first, "060000");
        typeLine(lines, 1, "013000");
        EditText second = row(lines, 1).findViewById(R.id.edt_startTime);
        second.getText().delete(0, second.length());
        tapRow(lines, 2);
        // The cleared line counts for nothing: 08:00:00 - 06:00:00 = 02:00:00.
        assertEquals("Uallokeret tid \t02:00:00", text(time, R.id.text_Timeset));
        approve(time, "Rettet");
        assertEquals("1||06:00:00", lastRegistration().getString("AllocationPayRoll"));
    }

    @Test
    public void withoutAWorkScheduleTheGpsCheckInIsStillAllocatedAndApproved() throws Exception {
        // An empty array means the user has no work schedule.
        server.on("get_workschedule.php", r -> new JSONArray());
        hereByGps();
        HomeTime time = timeHome();
        newRegistration(time, R.id.liner_medGps);
        click(time, R.id.btnStart_gps);
        assertTrue(shown(time) instanceof AllocationTimeFragment);
        // The scheduled-time field stays empty and is later stored as an empty
        // timeviacallschedule.
        assertEquals("", text(time, R.id.edit_TimeSchedule_Workschedule));
        typeLine(time.findViewById(R.id.recyclerView_AllocationTime), 0, "020000");
        approve(time, "Ingen vagtplan");
        JSONObject reg = lastRegistration();
        assertEquals("|1||02:00:00|Ingen vagtplan", reg.getString("timeviacallschedule") + "|"
                + reg.getString("AllocationPayRoll") + "|" + reg.getString("comment"));
    }

    @Test
    public void myRegistrationsShowTheDaysOfTheMonthPicked() {
        HomeTime time = timeHome();
        click(time, R.id.Liner_MyReg);
        // On opening, the list shows the current month, here one day with two lines.
        assertEquals("[" + day(0, 1) + ": Normal tid 07:30:00, Overtid 50% 00:30:00]", registrations(time).toString());
        click(time, R.id.img_calendar_myReg);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The first wheel found takes the month and the second the year.
        collect(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker, wheels);
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        // Calendar.MONTH is zero-based and that value is set on the month wheel as it is.
        wheels.get(0).setValue(last.get(Calendar.MONTH));
        wheels.get(1).setValue(last.get(Calendar.YEAR));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After OK the list holds the previous month's days instead.
        assertEquals("[" + day(-1, 15) + ": Normal tid 07:00:00, Kørsel 00:30:00]", registrations(time).toString());
    }

    /**
     * The da qualifier gives the activity Danish resources and locale for this test.
     */
    @Test
    @Config(qualifiers = "da")
    public void theShiftPlanShowsTheMonthsShiftsOnADanishDevice() {
        HomeTime time = timeHome();
        click(time, R.id.Liner_Vagplan);
        RecyclerView shifts = time.findViewById(R.id.recyclerView_Vagtplan);
        List<String> rows = new ArrayList<>();
        // Rows are scrolled into view one at a time, since only laid-out rows can be read.
        for (int i = 0; i < shifts.getAdapter().getItemCount(); i++) {
            View row = row(shifts, i);
            // Each row's three text views joined as date, space, place view, dash, time view; the
            // expected strings below pin what they hold.
            rows.add(((TextView) row.findViewById(R.id.txtStartDate)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txtPlace)).getText() + "-"
                    + ((TextView) row.findViewById(R.id.txtStartTime_EndTime)).getText());
        }
        assertEquals("[" + day(0, 3) + " 07:00-15:00, " + day(0, 10) + " 07:00-15:00, " + day(0, 17) + " 14:00-22:00]",
                rows.toString());
    }

    @Test
    public void theToolbarMenuOpensWhatTheTilesOpen() {
        HomeTime time = timeHome();
        // New registration from the menu shows the same GPS choice dialog as the tile.
        shadowOf(time).clickMenuItem(R.id.action_newReg);
        ShadowDialog.getLatestDialog().findViewById(R.id.liner_UdenGps).performClick();
        settle();
        assertTrue(shown(time) instanceof LocationWithoutGPS);
        shadowOf(time).clickMenuItem(R.id.action_myreg);
        settle();
        assertTrue(shown(time) instanceof MyRegistrationFragment);
        shadowOf(time).clickMenuItem(R.id.action_vagtplan);
        settle();
        assertTrue(shown(time) instanceof VagtplanFragment);
        // Home starts the module's own activity anew, not the app's home screen.
        shadowOf(time).clickMenuItem(R.id.action_home);
        assertEquals(HomeTime.class.getName(), shadowOf(time).getNextStartedActivity().getComponent().getClassName());
        // Logout leads to the app's HomeActivity.
        shadowOf(time).clickMenuItem(R.id.action_logout);
        Intent next = shadowOf(time).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
