/*
 * Drives the multi-recipient SMS picker, the in-app SMS sender and the Giv et praj mail screen
 * through the home tiles and fake server inherited from AppTest, and checks rendered list rows,
 * started intents and sent messages. The rows, tick and tickGroup helpers read and toggle the
 * pickers' expandable lists by asking the adapter for fresh views, so what they see is the
 * adapter's own data rather than what is laid out on screen. The SentSms shadow collects every
 * text the app sends into a static list that the @Before method empties, together with the static
 * Constant.AllEmail, so no test sees another test's sends or chosen addresses. Several tests
 * depend on call order: the SMS screen takes the picker's ticks when it starts or resumes, and the
 * mail screen takes the phone book's selection when it is opened again after OK.
 */
package com.renrerex;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.renrerex.Activity.Givetpraj;
import com.renrerex.Activity.HomeActivity;
import com.renrerex.Activity.PhoneBook_GivetPrajActivity;
import com.renrerex.Activity.SMSActivity;
import com.renrerex.Activity.TelephonyMultipleSMS;

import org.junit.Before;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Modules 7 (SMS to several), 10 (Giv et praj) and the in-app SMS sender. */
public class SmsAndGivEtPrajTest extends AppTest {

    /** Keeps every SMS sent, not only the last one, from the phone's one SIM. */
    @Implements(SmsManager.class)
    public static class SentSms extends ShadowSmsManager {
        /**
         * Static, so it collects across every send in a test whatever shadow instance handles it;
         * nothingChosenYet empties it before each test. Entries read "number: text", e.g.
         * "12345678: Hej".
         */
        static final List<String> sent = new ArrayList<>();

        /**
         * A fixed subscription id, so app code that asks the SmsManager for one gets a value under
         * the test.
         */
        @Implementation
        protected int getSubscriptionId() {
            return 1;
        }

        @Implementation
        @Override
        protected void sendMultipartTextMessage(String to, String sc, ArrayList<String> parts,
                                                ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
            // Parts are joined with no separator, so a message the app splits into several parts
            // still gives one entry per recipient.
            sent.add(to + ": " + String.join("", parts));
            // Passing the call on keeps the base shadow's own record of the last message as well.
            super.sendMultipartTextMessage(to, sc, parts, sentIntents, deliveryIntents);
        }
    }

    @Before
    public void nothingChosenYet() {
        // Both are static and would otherwise carry sends and an address list from an earlier test
        // into this one.
        SentSms.sent.clear();
        Constant.AllEmail = "";
    }

    /** The rows the list shows: "Group" headers and "first last | number-or-email" children, with [x] when ticked. */
    static List<String> rows(ExpandableListView list) {
        // Reads the adapter rather than the laid-out list, so every group's children are listed
        // whether or not the group is expanded, each view built fresh from the adapter's current
        // data.
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Each group contributes its header text first, then its children in adapter order; an
            // empty group such as Vikarer gives a header with nothing after it.
            rows.add(((TextView) a.getGroupView(g, true, null, list).findViewById(R.id.txt_Header_telephony)).getText().toString());
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View row = a.getChildView(g, c, false, null, list);
                // Example: first name Bo, last name Hansen, number 23456789 with its box ticked
                // gives "Bo Hansen | 23456789 [x]".
                rows.add(text(row, R.id.txt_Reg_item1) + " " + text(row, R.id.txt_Reg_item2) + " | " + text(row, R.id.txt_Reg_item3)
                        + (((CheckBox) row.findViewById(R.id.chid_chekbox)).isChecked() ? " [x]" : ""));
            }
        }
        return rows;
    }


    static void tick(ExpandableListView list, int group, int child) {
        // The child view is built just for this click and then dropped, so the tick only shows in
        // later rows() calls because the adapter's click handler stores it in its data, as the
        // tests assert. Positions are those of the list as currently filtered.
        list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.chid_chekbox).performClick();
    }

    static void tickGroup(ExpandableListView list, int group) {
        // Clicks the group header's own box, which the tests show ticks every child of that group.
        list.getExpandableListAdapter().getGroupView(group, true, null, list).findViewById(R.id.group_checkbox).performClick();
    }

    @Test
    public void tickedColleaguesAndGroupsGetTheSms() {
        TelephonyMultipleSMS screen = follow(tapTile("107"), TelephonyMultipleSMS.class);
        ExpandableListView list = screen.findViewById(R.id.expSMS);
        // The server's data has Bo already ticked and Vikarer empty; the later ticks are compared
        // against this starting list.
        assertEquals(Arrays.asList("Ledelse", "Anna Jensen | 12345678", "Bo Hansen | 23456789 [x]",
                "Kontor", "Carla Nielsen | 34567890", "Vikarer", "Værksted", "Erik Madsen | 45678901", "Frida Lund | 56789012"),
                rows(list));

        ((SearchView) screen.findViewById(R.id.search_Group_SMS)).setQuery("erik", false);
        // With the query "erik" only the matching group and child remain, so position (0, 0) now
        // means Erik, not Anna.
        assertEquals(Arrays.asList("Værksted", "Erik Madsen | 45678901"), rows(list));
        tick(list, 0, 0);
        ((SearchView) screen.findViewById(R.id.search_Group_SMS)).setQuery("", false);
        // With the query cleared, positions are those of the full list again: (0, 1) is Bo, whose
        // server-set tick is toggled off, and group 1 is Kontor, whose box ticks Carla.
        tick(list, 0, 1);
        tickGroup(list, 1);
        assertEquals(Arrays.asList("Ledelse", "Anna Jensen | 12345678", "Bo Hansen | 23456789",
                "Kontor", "Carla Nielsen | 34567890 [x]", "Vikarer", "Værksted", "Erik Madsen | 45678901 [x]",
                "Frida Lund | 56789012"), rows(list));

        click(screen, R.id.txt_ok);
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        // Only ticked numbers reach the sms: URI, each followed by a semicolon, in list order.
        assertEquals("34567890;45678901;", sms.getData().getSchemeSpecificPart());
    }

    @Test
    public void selectAllTicksEveryoneAndASecondTapNobody() {
        TelephonyMultipleSMS screen = follow(tapTile("107"), TelephonyMultipleSMS.class);
        click(screen, R.id.checkall);
        // Two taps of select-all leave nothing ticked, Bo's tick from the server included; the
        // third tap below ticks everyone.
        click(screen, R.id.checkall);
        for (String row : rows(screen.findViewById(R.id.expSMS))) assertTrue(row, !row.endsWith("[x]"));
        click(screen, R.id.checkall);
        click(screen, R.id.txt_ok);
        // Every number of every group appears in list order; the exact string the app builds is
        // pinned, spaces included.
        assertEquals("12345678; 23456789;34567890;45678901; 56789012;",
                shadowOf(screen).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void selectAllSearchAndOkDoNothingWhenTheListFailedToLoadOrIsEmpty() {
        // A throwing handler makes the group list request fail, so the screen has no list data.
        server.on("get_GroupType2sms.php", r -> {
            throw new IllegalStateException("down");
        });
        TelephonyMultipleSMS screen = follow(tapTile("107"), TelephonyMultipleSMS.class);
        click(screen, R.id.checkall);
        ((SearchView) screen.findViewById(R.id.search_Group_SMS)).setQuery("erik", false);
        click(screen, R.id.txt_ok);
        // Select-all, search and OK on the unloaded list must neither crash nor start the SMS app.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The phone book behind Giv et praj loads from the same endpoint, so the same failing
        // handler leaves it unloaded too.
        Givetpraj praj = follow(tapTile("110"), Givetpraj.class);
        click(praj, R.id.edit_addemail_Givetpraj);
        PhoneBook_GivetPrajActivity book = follow(praj, PhoneBook_GivetPrajActivity.class);
        click(book, R.id.checkall_GivetPraj);
        ((SearchView) book.findViewById(R.id.search_Group_GivetPraj)).setQuery("erik", false);

        // An answer whose "Group:" array is empty loads a list with no groups, so select-all has
        // nothing to tick.
        server.on("get_GroupType2sms.php", r -> new JSONObject().put("Group:", new JSONArray()));
        click(praj, R.id.edit_addemail_Givetpraj);
        book = follow(praj, PhoneBook_GivetPrajActivity.class);
        click(book, R.id.checkall_GivetPraj);
        assertEquals(0, ((ExpandableListView) book.findViewById(R.id.expGivetPraj)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void theSmsScreenSendsTheMessageToEachTickedNumber() {
        TelephonyMultipleSMS picker = follow(tapTile("107"), TelephonyMultipleSMS.class);
        ExpandableListView list = picker.findViewById(R.id.expSMS);
        tick(list, 0, 0);
        tick(list, 0, 1);
        tick(list, 1, 0);
        // nothing in the app starts the SMS screen; it reads what was ticked in the picker
        SMSActivity sms = start(SMSActivity.class);
        // Anna goes from unticked to ticked, Bo from the server's tick to unticked, and Carla is
        // ticked; the field lists the ticked numbers, each followed by a comma.
        assertEquals("12345678,34567890,", ((TextView) sms.findViewById(R.id.edit_addsms)).getText().toString());
        type(sms, R.id.edit_msg, "Mødet er flyttet til kl. 10");
        click(sms, R.id.btn_send_sms);
        // One SMS per recipient, each with the same text, in the field's order.
        assertEquals(Arrays.asList("12345678: Mødet er flyttet til kl. 10", "34567890: Mødet er flyttet til kl. 10"), SentSms.sent);
        // After sending, the screen moves on to the home screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSmsScreenTakesANewSelectionAndReportsEachSendOnce() {
        follow(tapTile("107"), TelephonyMultipleSMS.class); // Bo is ticked by the server
        // Built through a controller so the test can later pause and resume this same instance.
        ActivityController<SMSActivity> controller = Robolectric.buildActivity(SMSActivity.class).setup();
        settle();
        SMSActivity sms = controller.get();
        // With only Bo ticked the field's exact text, leading space included, is pinned.
        assertEquals(" 23456789,", text(sms, R.id.edit_addsms));

        // back in the picker Bo is unticked and Carla and Erik ticked
        click(sms, R.id.imageView_toolbarsms);
        // The toolbar image leads back to the picker, whose list is then changed while the SMS
        // screen stays alive.
        ExpandableListView list = follow(sms, TelephonyMultipleSMS.class).findViewById(R.id.expSMS);
        tick(list, 0, 1);
        tick(list, 1, 0);
        // Group 3 is Værksted, since Vikarer at index 2 has no children; its child 0 is Erik.
        tick(list, 3, 0);
        // Pausing and resuming makes the SMS screen take the picker's new ticks.
        controller.pause().resume();
        settle();
        assertEquals("34567890,45678901,", text(sms, R.id.edit_addsms));
        type(sms, R.id.edit_msg, "Hej");
        click(sms, R.id.btn_send_sms);
        assertEquals(Arrays.asList("34567890: Hej", "45678901: Hej"), SentSms.sent);

        // the phone reports a part sent: one toast; the screen's receivers go with it
        ShadowToast.reset();
        // Simulates the platform reporting a sent part with RESULT_OK to the receiver the screen
        // registered for SMS_SENT.
        sms.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        settle();
        // Exactly one toast for the one report.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("SMS sendt", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        // After destroy no receiver is left registered for either action.
        for (String action : new String[]{"SMS_SENT", "SMS_DELIVERED"}) {
            assertTrue(action, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).isEmpty());
        }
    }

    @Test
    public void theSmsScreenWantsARecipientAndAMessage() {
        SMSActivity sms = start(SMSActivity.class);
        type(sms, R.id.edit_msg, "Hej");
        click(sms, R.id.btn_send_sms);
        // The recipient is checked before the message: with a message but no recipient the
        // recipient prompt shows.
        assertEquals("Vælg venligst Modtager", snackbar(sms));
        type(sms, R.id.edit_addsms, "12345678");
        type(sms, R.id.edit_msg, "");
        click(sms, R.id.btn_send_sms);
        assertEquals("Skriv venligst besked", snackbar(sms));
        // Neither refused attempt sends anything.
        assertTrue(SentSms.sent.isEmpty());
    }

    @Test
    public void givEtPrajMailsTheMessageToThePeopleChosenInThePhoneBook() {
        Givetpraj praj = follow(tapTile("110"), Givetpraj.class);
        // Tile 110 opens the mail screen under this title.
        assertEquals("Giv et praj", ((TextView) praj.findViewById(R.id.txt_groupname_Givetpraj)).getText().toString());
        click(praj, R.id.edit_addemail_Givetpraj);
        PhoneBook_GivetPrajActivity book = follow(praj, PhoneBook_GivetPrajActivity.class);
        ExpandableListView list = book.findViewById(R.id.expGivetPraj);
        // The phone book shows the same groups as the SMS picker with e-mail addresses instead of
        // numbers, again with Bo ticked by the server.
        assertEquals(Arrays.asList("Ledelse", "Anna Jensen | anna@firma.dk", "Bo Hansen | bo@firma.dk [x]",
                "Kontor", "Carla Nielsen | carla@firma.dk", "Vikarer", "Værksted", "Erik Madsen | erik@firma.dk",
                "Frida Lund | frida@firma.dk"), rows(list));
        tick(list, 1, 0);
        click(book, R.id.txt_ok_GivetPraj);

        praj = follow(book, Givetpraj.class);
        // Chosen addresses come back joined by commas with no trailing comma, unlike the SMS
        // picker's numbers.
        assertEquals("bo@firma.dk,carla@firma.dk", ((TextView) praj.findViewById(R.id.edit_addemail_Givetpraj)).getText().toString());
        type(praj, R.id.edit_msg_Givetpraj, "Husk mødet kl. 10");
        click(praj, R.id.btn_send_Givetpraj);
        Intent chooser = shadowOf(praj).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail is wrapped in a chooser; EXTRA_EMAIL holds the addresses split at the commas
        // and EXTRA_TEXT the typed message.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"bo@firma.dk", "carla@firma.dk"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Husk mødet kl. 10", mail.getStringExtra(Intent.EXTRA_TEXT));

        // back in the phone book, a second OK takes the ticks as they are now
        tick(list, 3, 0);
        // The phone book's list is still used after the mail screen opened; Erik from group 3 is
        // added to the earlier two.
        click(book, R.id.txt_ok_GivetPraj);
        assertEquals("bo@firma.dk,carla@firma.dk,erik@firma.dk", text(follow(book, Givetpraj.class), R.id.edit_addemail_Givetpraj));
    }

    @Test
    public void givEtPrajWantsARecipientAndAMessage() {
        Givetpraj praj = follow(tapTile("110"), Givetpraj.class);
        type(praj, R.id.edit_msg_Givetpraj, "Hej");
        click(praj, R.id.btn_send_Givetpraj);
        // Same order as the SMS screen: recipient first, then message.
        assertEquals("Vælg venligst Modtager", snackbar(praj));
        type(praj, R.id.edit_addemail_Givetpraj, "bo@firma.dk");
        type(praj, R.id.edit_msg_Givetpraj, "");
        click(praj, R.id.btn_send_Givetpraj);
        assertEquals("Skriv venligst besked", snackbar(praj));
        // No chooser is started after either refused attempt.
        assertNull(shadowOf(praj).getNextStartedActivity());
    }
}
