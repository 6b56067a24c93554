/*
 * Walks the activator plan from its home tile through the all-tasks category list, an activity's
 * detail with its schedules, a schedule's tabs of active and closed occurrences, and the user's
 * own open and closed tasks. Rows are read back as joined text with the name of any left icon in
 * brackets, so each row's arrow or colour is part of its expected string. Confirm and cancel
 * dialogs write to the backend's activityNotifications records, which note and date read back.
 * holdTasks and runHeld pause AsyncTasks so that the last three tests can let a reply arrive
 * between two taps.
 */
package com.renrerex;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renrerex.Activity.ActivatoPlanSelectorTAB;
import com.renrerex.Activity.ActivatorPlanActivity;
import com.renrerex.Activity.ActivatorPlanDetailActivator;
import com.renrerex.Activity.ActivatorPlanDetailTABHOST;
import com.renrerex.Activity.ActivatorPlanSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Module 9, the activator plan, from its tile (group 109); a tall screen, so every row of a list is on it. */
@Config(qualifiers = "h1000dp")
public class ActivatorPlanTest extends AppTest {

    @Test
    public void theAllTasksListShowsTheCategoriesWithTheirActivities() {
        // categories builds these strings from views the adapter inflates, so the groups need not
        // be expanded on screen.
        ActivatorPlanActivity plan = allTasks();
        ExpandableListView list = plan.findViewById(R.id.expandableActivator);
        assertEquals(Arrays.asList("Brandsikkerhed: Tjek brandslukkere, Brandøvelse", "Førstehjælp: Tjek førstehjælpskasse"),
                categories(list));
    }

    @Test
    public void withNoAdminColourSavedThePlanStillOpensItsCategories() throws JSONException {
        // An empty AppColor in the company record must still let the same two categories load.
        server.db.getJSONObject("company").put("AppColor", "");
        ActivatorPlanActivity plan = allTasks();
        assertEquals(Arrays.asList("Brandsikkerhed: Tjek brandslukkere, Brandøvelse", "Førstehjælp: Tjek førstehjælpskasse"),
                categories(plan.findViewById(R.id.expandableActivator)));
    }

    @Test
    public void tappingAnActivityShowsItAndItsSchedules() {
        // activity finds the child row by its exact name text and clicks that row's view.
        ActivatorPlanDetailActivator detail = activity("Tjek brandslukkere");
        assertEquals("Tjek brandslukkere", text(detail.findViewById(R.id.txt_name_activatorDetail)));
        assertEquals("Tjek tryk og plombe på alle brandslukkere.", text(detail.findViewById(R.id.description_detail)));
        // Each schedule row joins the employee name with the repeat text. Anna's schedule is row
        // 0, which schedule() relies on when it taps that row.
        assertEquals(Arrays.asList("Anna Jensen Månedlig", "Bo Hansen Ugentlig"),
                rows(detail.findViewById(R.id.actovatorDetail_recycle), R.id.txt_fname, R.id.txt_Repeat));
    }

    @Test
    public void tappingAScheduleShowsItsActiveAndClosedOccurrences() throws JSONException {
        ActivatorPlanDetailTABHOST tabs = schedule();
        assertEquals("Tjek brandslukkere", text(tabs.findViewById(R.id.txt_name_activatorDetailTabhost)));
        // Occurrence 501 is Active with a green arrow and 502 is Upcoming with a grey one. Their
        // dates are read from the stored records, so the expectations hold whatever date the
        // server keeps.
        assertEquals(Arrays.asList("Startdato:\t" + date("501") + " Active [actarrowgreen]", "Startdato:\t" + date("502") + " Upcoming [actarrowgray]"),
                rows(tabs.findViewById(R.id.UpcomingOngoing_recycle), R.id.txt_ActStartDateUP, R.id.txt_arrow));
        // closed switches to tab 1 before reading, so this also checks that the closed list is
        // filled when its tab is shown.
        assertEquals(Arrays.asList("Startdato:\t2024-12-01 Udført dato:\t2024-12-02 green [green]"), closed(tabs));
    }

    @Test
    public void confirmingAnActiveOccurrenceClosesItGreen() throws JSONException {
        ActivatorPlanDetailTABHOST tabs = schedule();
        RecyclerView active = tabs.findViewById(R.id.UpcomingOngoing_recycle);
        // tapRow dispatches a real down and up touch, so the list's own touch handling decides
        // which row was hit.
        tapRow(active, 0);
        assertEquals("Bekræft", text(confirmDialog().findViewById(R.id.save)));
        click(confirmDialog(), R.id.save);
        assertEquals("Log afsluttet med succes", ShadowToast.getTextOfLatestToast());
        // The confirmed occurrence leaves the active list, and only the upcoming one remains.
        assertEquals(Arrays.asList("Startdato:\t" + date("502") + " Upcoming [actarrowgray]"), rows(active, R.id.txt_ActStartDateUP, R.id.txt_arrow));
        assertEquals("1", note("501").getString("confirm_status"));
        assertEquals("1", note("501").getString("Employeeid"));
        // The new closed row comes second, after the older 2024-12-01 row, and its done date is
        // whatever confirm_date the server wrote.
        assertEquals("Startdato:\t" + date("501") + " Udført dato:\t" + note("501").getString("confirm_date") + " green [green]",
                closed(tabs).get(1));
    }

    @Test
    public void anUpcomingOccurrenceCannotBeClosedAndACancelIsRed() throws JSONException {
        ActivatorPlanDetailTABHOST tabs = schedule();
        RecyclerView active = tabs.findViewById(R.id.UpcomingOngoing_recycle);
        // Row 1 is the upcoming occurrence; tapping it opens no confirm dialog and writes no
        // status.
        tapRow(active, 1);
        assertNull(confirmDialog());
        // has is false because the record never received a confirm_status key.
        assertFalse(note("502").has("confirm_status"));

        tapRow(active, 0);
        assertEquals("Annuller", text(confirmDialog().findViewById(R.id.cancel)));
        // Cancel, unlike confirm, stores status "0", removes the row and closes it in red.
        click(confirmDialog(), R.id.cancel);
        assertEquals(1, active.getAdapter().getItemCount());
        assertEquals("0", note("501").getString("confirm_status"));
        assertEquals("Startdato:\t" + date("501") + " Udført dato:\t" + note("501").getString("confirm_date") + " red [red]",
                closed(tabs).get(1));
    }

    @Test
    public void myTasksShowTheUsersOpenTasksAndAClosedOneMovesToClosedTasks() throws JSONException {
        ActivatorPlanSelectorActivity selector = follow(tapTile("109"), ActivatorPlanSelectorActivity.class);
        click(selector, R.id.Rel_MyTask_ActPlan);
        ActivatoPlanSelectorTAB mine = follow(selector, ActivatoPlanSelectorTAB.class);
        RecyclerView open = mine.findViewById(R.id.OpenTask_recycle);
        // There are three open rows: two active ones with green arrows and one upcoming one with a
        // grey arrow. Row 1, Brandøvelse, is occurrence 506.
        assertEquals(Arrays.asList("Tjek brandslukkere Brandsikkerhed [actarrowgreen]", "Brandøvelse Brandsikkerhed [actarrowgreen]",
                "Tjek brandslukkere Brandsikkerhed [actarrowgray]"), rows(open, R.id.txt_Activityname, R.id.txt_Category, R.id.txt_arrow));

        tapRow(open, 1);
        click(confirmDialog(), R.id.save);
        // Confirming removes that row locally, leaving 2 of the 3.
        assertEquals(2, open.getAdapter().getItemCount());
        assertEquals("1", note("506").getString("confirm_status"));
        selectTab(mine, 1);
        // The closed-tasks tab lists the earlier 2024-12-01 row first and then the just-confirmed
        // 506, both green.
        assertEquals(Arrays.asList("Startdato:\t2024-12-01 green [green]", "Startdato:\t" + date("506") + " green [green]"),
                rows(mine.findViewById(R.id.CloseTask_recycle), R.id.txt_ActStartDateUPCloseTask, R.id.txt_closeTask));

        // loaded again, the closed task is no longer open
        selector = follow(tapTile("109"), ActivatorPlanSelectorActivity.class);
        click(selector, R.id.Rel_MyTask_ActPlan);
        mine = follow(selector, ActivatoPlanSelectorTAB.class);
        // The category column is left out here; two rows remain, the green active one and then the
        // grey upcoming one.
        assertEquals(Arrays.asList("Tjek brandslukkere [actarrowgreen]", "Tjek brandslukkere [actarrowgray]"),
                rows(mine.findViewById(R.id.OpenTask_recycle), R.id.txt_Activityname, R.id.txt_arrow));
    }

    @Test
    public void aConfirmOrCancelTheServerFailsShowsNoSuccessAndKeepsTheRow() {
        // Every log insert now throws in the server, so both confirm and cancel fail.
        server.on("insert_activityplanlog.php", r -> {
            throw new IllegalStateException("database down");
        });
        RecyclerView active = schedule().findViewById(R.id.UpcomingOngoing_recycle);
        tapRow(active, 0);
        click(confirmDialog(), R.id.save);
        // showedToast checks every toast shown so far, not just the latest one.
        assertFalse(ShadowToast.showedToast("Log afsluttet med succes"));
        // The row stays in the list because the failed request removes nothing.
        assertEquals(2, active.getAdapter().getItemCount());
        tapRow(active, 0);
        click(confirmDialog(), R.id.cancel);
        assertEquals(2, active.getAdapter().getItemCount());

        RecyclerView open = myTasks().findViewById(R.id.OpenTask_recycle);
        tapRow(open, 1);
        click(confirmDialog(), R.id.save);
        assertFalse(ShadowToast.showedToast("Log afsluttet med succes"));
        // The own-tasks screen behaves the same way and keeps all three rows.
        assertEquals(3, open.getAdapter().getItemCount());
    }

    @Test
    public void eachSaveRecordsAndRemovesTheRowItsDialogWasOpenedOnThoughAReplyComesBetween() throws JSONException {
        RecyclerView open = myTasks().findViewById(R.id.OpenTask_recycle);
        // Tasks are held before the first save, so its request has not run when row 1 is tapped.
        // runHeld then delivers the reply, which removes row 0 and shifts the open dialog's row
        // from position 1 to 0.
        List<Runnable> waiting = holdTasks();
        tapRow(open, 0);
        click(confirmDialog(), R.id.save);
        tapRow(open, 1);
        runHeld(waiting);
        assertEquals("1", note("501").getString("confirm_status"));
        // Only the first save has reached the server at this point.
        assertFalse(note("506").has("confirm_status"));
        // the reply moved the open dialog's row up; its save still takes that row
        click(confirmDialog(), R.id.save);
        assertEquals("1", note("506").getString("confirm_status"));
        // Both 501 and 506 are gone, and only the upcoming row stays.
        assertEquals(Arrays.asList("Tjek brandslukkere [actarrowgray]"), rows(open, R.id.txt_Activityname, R.id.txt_arrow));
    }

    @Test
    public void aScheduleRowOpenedAgainWhileItsConfirmWaitsRemovesNoOtherRowOnItsSecondSave() throws JSONException {
        RecyclerView active = schedule().findViewById(R.id.UpcomingOngoing_recycle);
        // Row 0 is tapped again while its first confirm is held, so the second dialog is for the
        // same occurrence 501. After the reply removes 501, that second save must not take 502 in
        // its place.
        List<Runnable> waiting = holdTasks();
        tapRow(active, 0);
        click(confirmDialog(), R.id.save);
        tapRow(active, 0);
        runHeld(waiting);
        click(confirmDialog(), R.id.save);
        assertEquals(Arrays.asList("Startdato:\t" + date("502") + " Upcoming [actarrowgray]"),
                rows(active, R.id.txt_ActStartDateUP, R.id.txt_arrow));
    }

    @Test
    public void aClosedTabShownWhileItsFirstLoadWaitsListsEachRowOnce() {
        ActivatorPlanDetailActivator detail = activity("Tjek brandslukkere");
        tapRow(detail.findViewById(R.id.actovatorDetail_recycle), 0);
        // The closed tab is selected while the tab screen's first load is still held. Showing the
        // tab and the held reply could each fill the list, so exactly one row is expected.
        List<Runnable> waiting = holdTasks();
        ActivatorPlanDetailTABHOST tabs = follow(detail, ActivatorPlanDetailTABHOST.class);
        selectTab(tabs, 1);
        runHeld(waiting);
        assertEquals(Arrays.asList("Startdato:\t2024-12-01 Udført dato:\t2024-12-02 green [green]"),
                rows(tabs.findViewById(R.id.CloseFinish_recycle), R.id.txt_ActStartDateUPClose, R.id.txt_ActEndDateUPClose, R.id.txt_close));

        ActivatorPlanSelectorActivity selector = follow(tapTile("109"), ActivatorPlanSelectorActivity.class);
        click(selector, R.id.Rel_MyTask_ActPlan);
        // The same check runs for the own-tasks screen's closed tab.
        waiting = holdTasks();
        ActivatoPlanSelectorTAB mine = follow(selector, ActivatoPlanSelectorTAB.class);
        selectTab(mine, 1);
        runHeld(waiting);
        assertEquals(Arrays.asList("Startdato:\t2024-12-01 green [green]"),
                rows(mine.findViewById(R.id.CloseTask_recycle), R.id.txt_ActStartDateUPCloseTask, R.id.txt_closeTask));
    }

    private ActivatorPlanActivity allTasks() {
        // Each call starts from a fresh login, because tapTile goes through home().
        ActivatorPlanSelectorActivity selector = follow(tapTile("109"), ActivatorPlanSelectorActivity.class);
        click(selector, R.id.Rel_AllTask_ActPlan);
        return follow(selector, ActivatorPlanActivity.class);
    }

    private ActivatorPlanDetailActivator activity(String name) {
        ActivatorPlanActivity plan = allTasks();
        ExpandableListView list = plan.findViewById(R.id.expandableActivator);
        // Searches group by group and child by child, and clicks the first child whose name text
        // matches exactly.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                // getChildView with a null convertView inflates a fresh row, so the click reaches
                // only a listener set on that row view itself.
                TextView row = list.getExpandableListAdapter().getChildView(g, c, false, null, list).findViewById(R.id.txt_activator_name);
                if (text(row).equals(name)) {
                    row.performClick();
                    settle();
                    return follow(plan, ActivatorPlanDetailActivator.class);
                }
            }
        }
        // An AssertionError is thrown when no child in any group carries that name.
        throw new AssertionError("no activity " + name);
    }

    /** Anna's schedule (88) of "Tjek brandslukkere". */
    private ActivatorPlanDetailTABHOST schedule() {
        ActivatorPlanDetailActivator detail = activity("Tjek brandslukkere");
        // Tapping position 0 picks the first schedule row of the detail list.
        tapRow(detail.findViewById(R.id.actovatorDetail_recycle), 0);
        return follow(detail, ActivatorPlanDetailTABHOST.class);
    }

    private ActivatoPlanSelectorTAB myTasks() {
        ActivatorPlanSelectorActivity selector = follow(tapTile("109"), ActivatorPlanSelectorActivity.class);
        click(selector, R.id.Rel_MyTask_ActPlan);
        return follow(selector, ActivatoPlanSelectorTAB.class);
    }

    /** Opens the "Lukket" tab and returns its rows. */
    private static List<String> closed(Activity tabs) {
        selectTab(tabs, 1);
        return rows(tabs.findViewById(R.id.CloseFinish_recycle), R.id.txt_ActStartDateUPClose, R.id.txt_ActEndDateUPClose, R.id.txt_close);
    }

    private static List<String> categories(ExpandableListView list) {
        List<String> seen = new ArrayList<>();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            StringBuilder s = new StringBuilder(text(list.getExpandableListAdapter().getGroupView(g, true, null, list)
                    .findViewById(R.id.txt_Header_Activator)) + ":");
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                s.append(c == 0 ? " " : ", ").append(text(list.getExpandableListAdapter().getChildView(g, c, false, null, list)
                        .findViewById(R.id.txt_activator_name)));
            }
            seen.add(s.toString());
        }
        return seen;
    }

    /** The rows the list shows, each as the texts of those views joined by spaces. */
    private static List<String> rows(RecyclerView list, int... ids) {
        List<String> seen = new ArrayList<>();
        // Only attached child views are read, in layout order, so the tall screen set on the class
        // is what keeps every row attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder s = new StringBuilder();
            // The texts are joined with single spaces, for example a date text and an arrow text
            // give "Startdato:\t... Active [actarrowgreen]".
            for (int id : ids) s.append(s.length() == 0 ? "" : " ").append(text(list.getChildAt(i).findViewById(id)));
            seen.add(s.toString());
        }
        return seen;
    }

    /** A finger's tap on the row at that position. */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap targets the row's centre in the list's own coordinates, since the row's left and
        // top are relative to the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 50 ms after a DOWN at the same point reads as a tap, not as a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static void selectTab(Activity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tab1)).getTabAt(index).select();
        settle();
    }

    /** The confirm/cancel dialog of an active occurrence, if one is showing. */
    private static Dialog confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog that has a save button counts, so a dismissed dialog or another
        // kind of dialog gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.save) != null ? d : null;
    }

    private static void click(Dialog dialog, int id) {
        // A null dialog fails with this message instead of a NullPointerException on findViewById.
        assertNotNull("no confirm dialog", dialog);
        dialog.findViewById(id).performClick();
        settle();
    }

    /** A text view's text, and the name of the icon drawn at its left, if any. */
    private static String text(View v) {
        TextView t = (TextView) v;
        // Index 0 of getCompoundDrawables is the left drawable.
        Drawable icon = t.getCompoundDrawables()[0];
        if (icon == null) return t.getText().toString();
        // The entry name comes from the resource id the shadow recorded. trim drops the leading
        // space when the text is empty, so " [green]" becomes "[green]".
        return (t.getText() + " [" + t.getResources().getResourceEntryName(shadowOf(icon).getCreatedFromResId()) + "]").trim();
    }

    private JSONObject note(String id) throws JSONException {
        // Finds the backend record whose ActivitynotificationId matches and takes the first one,
        // so an unknown id throws on get(0).
        return backend.BackendServer.where(server.db.getJSONArray("activityNotifications"), "ActivitynotificationId", id).get(0);
    }

    private String date(String id) throws JSONException {
        // Expected rows use the stored notificationdate, so they match whatever date the server
        // keeps.
        return note(id).getString("notificationdate");
    }
}
