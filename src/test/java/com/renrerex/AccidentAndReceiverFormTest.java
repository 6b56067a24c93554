/*
 * Drives the two e-mail forms end to end from the home grid. Each test taps a tile, follows the
 * screen it started, types into fields and taps send. It then checks what the backend's outbox
 * recorded, which snackbar or toast appeared, and where the dismissed answer dialog leads. Tile
 * "105" opens NewScreenActivity and tile "112" opens Form_with_Receiver. Every tapTile call logs
 * in again through AppTest.home.
 */
package com.renrerex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerex.Activity.Form_with_Receiver;
import com.renrerex.Activity.HomeActivity;
import com.renrerex.Activity.NewScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Modules 5 (accident report) and 12 (form with receiver): both e-mail a form through the server. */
public class AccidentAndReceiverFormTest extends AppTest {

    /**
     * The cast to EditText is inferred from the return type, so a view of another type throws
     * ClassCastException at the call site.
     */
    static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void anAccidentIsMailedToTheCompanysAccidentAddressAndTheAutoAnswerShown() {
        // follow asserts that the home screen started exactly NewScreenActivity, then starts it
        // with that intent, so a tile wired to another screen fails here.
        NewScreenActivity form = follow(tapTile("105"), NewScreenActivity.class);
        assertEquals("Ulykke og nærved", ((TextView) form.findViewById(R.id.txt_newscreen)).getText().toString());
        assertEquals("Beskriv hvad der skete", field(form, R.id.edit_happend).getHint().toString());
        assertEquals(View.VISIBLE, field(form, R.id.edit_field1).getVisibility());
        assertEquals("Afdeling", field(form, R.id.edit_field1).getHint().toString());
        assertEquals("Maskine eller køretøj", field(form, R.id.edit_field2).getHint().toString());
        // The third optional field is hidden, so only field1 and field2 are filled below.
        assertEquals(View.GONE, field(form, R.id.edit_field3).getVisibility());

        type(form, R.id.edit_name, "Anna Jensen");
        type(form, R.id.edit_position, "Lagerchef");
        type(form, R.id.edit_happend, "Faldt på trappen");
        type(form, R.id.edit_field1, "Lager");
        type(form, R.id.edit_field2, "Truck 3");
        // click settles the looper, so the send request and its reply have finished before the
        // outbox is read.
        click(form, R.id.btn_send);

        // Exactly one mail is expected; a repeated send would make the count 2.
        assertEquals(1, server.outbox.size());
        Map<String, String> mail = server.outbox.get(0);
        // The recipient is the company's safety address rather than anything typed, and the sender
        // is the e-mail that AppTest.home logs in with.
        assertEquals("sikkerhed@firma.dk", mail.get("to"));
        assertEquals("anna@firma.dk", mail.get("from"));
        assertEquals("Anna Jensen", mail.get("Name"));
        assertEquals("Lagerchef", mail.get("Position"));
        assertEquals("Faldt på trappen", mail.get("Whathappened"));
        assertEquals("Lager", mail.get("NewField1"));
        assertEquals("Truck 3", mail.get("NewField2"));
        // A successful send clears the form's fields.
        assertEquals("", field(form, R.id.edit_name).getText().toString());

        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Tak for din indberetning. Sikkerhedsgruppen kontakter dig.",
                ((TextView) answer.findViewById(R.id.txt_autoValue)).getText().toString());
        answer.findViewById(R.id.btn_dismiss).performClick();
        // back to the home screen that opened the form, not to a new one over it
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Only the two flags are masked out of the intent's flags, so other flags the app sets do
        // not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                home.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        assertFalse(answer.isShowing());
        // Dismissing the answer both closes the dialog and finishes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void theAccidentFormWantsNameAndPositionAndAnnullerClearsIt() {
        NewScreenActivity form = follow(tapTile("105"), NewScreenActivity.class);
        type(form, R.id.edit_position, "Lagerchef");
        // Position is filled but name is empty, so the name message must appear first. The second
        // send then empties position to show that the position check runs once name passes.
        click(form, R.id.btn_send);
        assertEquals("Gå ind Navn", snackbar(form));
        type(form, R.id.edit_name, "Anna Jensen");
        type(form, R.id.edit_position, "");
        click(form, R.id.btn_send);
        assertEquals("Gå ind Stilling", snackbar(form));
        // Neither failed validation reached the server.
        assertTrue(server.outbox.isEmpty());

        type(form, R.id.edit_position, "Lagerchef");
        type(form, R.id.edit_field1, "Lager");
        // Annuller empties every field it was given, including the optional field1, and sends
        // nothing.
        click(form, R.id.btn_annuller);
        for (int id : new int[]{R.id.edit_name, R.id.edit_position, R.id.edit_field1}) {
            assertEquals("", field(form, id).getText().toString());
        }
        assertTrue(server.outbox.isEmpty());
    }

    @Test
    public void theFormGoesToTheReceiverInTheField() {
        Form_with_Receiver form = follow(tapTile("112"), Form_with_Receiver.class);
        assertEquals("Formular med modtager", ((TextView) form.findViewById(R.id.txt_newscreen_Reciever)).getText().toString());
        // The receiver arrives prefilled. The test overwrites it below, so the mail must follow
        // the field and not the prefilled value.
        assertEquals("hr@firma.dk", field(form, R.id.edit_EmailSend_Reciever).getText().toString());
        assertEquals("Hvad skete der", field(form, R.id.edit_happend_Reciever).getHint().toString());
        assertEquals("Dato", field(form, R.id.edit_field1_Reciever).getHint().toString());
        assertEquals(View.GONE, field(form, R.id.edit_field2_Reciever).getVisibility());

        type(form, R.id.edit_EmailSend_Reciever, "leder@firma.dk");
        type(form, R.id.edit_name_Reciever, "Anna Jensen");
        type(form, R.id.edit_position_Reciever, "Lagerchef");
        type(form, R.id.edit_field1_Reciever, "3. juni");
        click(form, R.id.btn_send_Reciever);

        assertEquals(1, server.outbox.size());
        Map<String, String> mail = server.outbox.get(0);
        assertEquals("leder@firma.dk", mail.get("to"));
        assertEquals("anna@firma.dk", mail.get("from"));
        assertEquals("Anna Jensen", mail.get("Name"));
        assertEquals("3. juni", mail.get("NewField1"));
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Tak, vi vender tilbage hurtigst muligt.",
                ((TextView) answer.findViewById(R.id.txt_autoValue_Reciever)).getText().toString());
        answer.findViewById(R.id.btn_dismiss_Reciever).performClick();
        // Unlike the accident test, only the target class is checked here, not the CLEAR_TOP and
        // SINGLE_TOP flags.
        assertEquals(HomeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertFalse(answer.isShowing());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aReceiverThatFailsToLoadIsShown() {
        // Every request to this endpoint now throws inside the server, so the form's receiver
        // lookup fails.
        server.on("get_formwithreceiver.php", r -> {
            throw new IllegalStateException("down");
        });
        Form_with_Receiver form = follow(tapTile("112"), Form_with_Receiver.class);
        // The receiver field stays empty and a toast reports the failure.
        assertEquals("", field(form, R.id.edit_EmailSend_Reciever).getText().toString());
        assertEquals("Modtager kunne ikke hentes", ShadowToast.getTextOfLatestToast());

        // tapTile taps tile 105 but nothing is followed yet. This lets the failing company-detail
        // handler be installed before NewScreenActivity is created and makes its request.
        HomeActivity home = tapTile("105");
        // Clearing the earlier toast means the assertion below can only see a toast from the
        // accident form.
        ShadowToast.reset();
        server.on("get_companydetail.php", r -> {
            throw new IllegalStateException("down");
        });
        follow(home, NewScreenActivity.class);
        assertEquals("Modtager kunne ikke hentes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormWantsNameAndPositionAndAFormTheServerRefusesIsNotSent() {
        Form_with_Receiver form = follow(tapTile("112"), Form_with_Receiver.class);
        type(form, R.id.edit_position_Reciever, "Lagerchef");
        click(form, R.id.btn_send_Reciever);
        assertEquals("Gå ind Navn", snackbar(form));
        type(form, R.id.edit_name_Reciever, "Anna Jensen");
        type(form, R.id.edit_position_Reciever, "");
        click(form, R.id.btn_send_Reciever);
        assertEquals("Gå ind Stilling", snackbar(form));
        // No toast has been shown at all; validation failures surface only as snackbars.
        assertNull(ShadowToast.getLatestToast());

        // the app does not check the receiver; the server refuses a form without one
        type(form, R.id.edit_position_Reciever, "Lagerchef");
        type(form, R.id.edit_EmailSend_Reciever, "");
        click(form, R.id.btn_send_Reciever);
        // The server's refusal appears as this toast, and the typed fields are kept, unlike after
        // a successful send.
        assertEquals("email ikke send !!", ShadowToast.getTextOfLatestToast());
        assertEquals("Anna Jensen", field(form, R.id.edit_name_Reciever).getText().toString());
        // The outbox stays empty because the server recorded no mail.
        assertTrue(server.outbox.isEmpty());
    }
}
