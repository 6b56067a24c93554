/*
 * Composes a text message and sends it to phone numbers that were selected elsewhere in the app.
 * onResume collects the numbers of entries marked checked in the App's shared telephony selection,
 * shows them comma-joined in the recipient field, and then clears that shared selection. The send
 * button checks both fields, then calls MultipleSMS with the recipient field text and with each
 * collected number. MultipleSMS splits the text into parts, registers receivers for the sent and
 * delivered broadcasts once (unregistered at destroy), and sends through SmsManager. The back icon
 * opens TelephonyMultipleSMS.
 */
package com.renrerex.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.renrerex.Adapters.SMSListAdapter;
import com.renrerex.App;
import com.renrerex.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class SMSActivity extends AppCompatActivity  {
    Button btn_send_sms;
    EditText sms_add, sms_msg;
    String group_id, name,color_code="";
    /**
     * Refilled from checked entries in onResume when there is a new selection.
     */
    List<String>Mobile_Number;
    Toolbar mToolbar;
    public App app;
    ImageView back;
    SMSListAdapter smsListAdapter;
    String text = "";
    /**
     * Builds the recipient text that is written into sms_add; onResume rebuilds it for a new
     * selection.
     */
    StringBuilder sb = new StringBuilder();
    BroadcastReceiver sentReceiver, deliveredReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        app=App.getInstance();

        // Requests SEND_SMS at runtime with request code 1. This class does not override
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, 1);

        // Must be a colour string that Color.parseColor accepts, because it colours both the
        // toolbar and the button.
        color_code = HomeActivity.homesetting.getString("coloradmin", "");
        Mobile_Number = new ArrayList<String>();

        mToolbar = findViewById(R.id.toolbar_sms);

        LinearLayout toolbar_mail = findViewById(R.id.Toolbar_smsLiner);
        if (!color_code.equals("")) toolbar_mail.setBackgroundColor(Color.parseColor(color_code));

        sms_add = findViewById(R.id.edit_addsms);

        sms_msg = findViewById(R.id.edit_msg);
        sms_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btn_send_sms = findViewById(R.id.btn_send_sms);
        if (!color_code.equals("")) btn_send_sms.setBackgroundColor(Color.parseColor(color_code));

        back = mToolbar.findViewById(R.id.imageView_toolbarsms);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SMSActivity.this, TelephonyMultipleSMS.class);
                startActivity(intent);
            }
        });
        btn_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The checks run in order: an empty recipient is caught first, then an empty
                // message. Each shows a snackbar and sends nothing.
                if (sms_add.getText().toString().equals("")) {
                    Snackbar.make(view, "Vælg venligst Modtager", Snackbar.LENGTH_LONG).show();
                } else  if (sms_msg.getText().toString().equals("")) {
                    Snackbar.make(view, "Skriv venligst besked", Snackbar.LENGTH_LONG).show();
                } else {
                    // The first number of the recipient field is the destination of the first
                    // send; after onResume the field is, for example, "111,222,".
                    MultipleSMS(sms_add.getText().toString().split(",")[0], sms_msg.getText().toString());

                    if (Mobile_Number != null) {

                        // Each collected number from the second one on gets the same message text.
                        // After the loop the activity starts HomeActivity.
                        for (int i = 1; i < Mobile_Number.size(); i++) {
                            text = sms_msg.getText().toString();
                            String number = Mobile_Number.get(i);

                            MultipleSMS(number, text);
                        }
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);


                    }
                    sms_msg.setText("");

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Walks every category and its state list, taking getName3 of each entry whose flag equals
        // "1" in any letter case. For example, flags "1","0","1" add two numbers.
        if (app.getTelephonySMS().size() > 0) {
            Mobile_Number.clear();
            sb.setLength(0);

            for (int i = 0; i < app.getTelephonySMS().size(); i++) {//looping categories.

                for (int j = 0; j < app.getTelephonySMS().get(i).getstateList().size(); j++) {

                    if (app.getTelephonySMS().get(i).getstateList().get(j).getIschecked().equalsIgnoreCase("1")) {

                       Mobile_Number.add("" + app.getTelephonySMS().get(i).getstateList().get(j).getName3());
                    }

                }

            }

            // Each number is followed by a comma, so ["111","222"] becomes "111,222,".
            for (int k = 0; k < Mobile_Number.size(); k++) {
                sb.append(Mobile_Number.get(k) + ",");

            }
            sms_add.setText(sb.toString());

        }
        // Clearing the shared selection on every resume stops the same checked entries from being
        // collected again on the next resume.
        app.getTelephonySMS().clear();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sentReceiver != null) unregisterReceiver(sentReceiver);
        if (deliveredReceiver != null) unregisterReceiver(deliveredReceiver);
    }

    private void MultipleSMS(String number, String text) {

        // These action strings tie the PendingIntents below to the receivers registered with
        // matching IntentFilters.
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        ArrayList<PendingIntent> sentPIs = new ArrayList<PendingIntent>();

        ArrayList<PendingIntent> deliveredPIs = new ArrayList<PendingIntent>();

        Intent sentIntent = new Intent(SENT);

        // One PendingIntent with request code 0 and flags 0 is built for each action and reused
        // for every message part.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                sentIntent, 0);

        Intent deliveryIntent = new Intent(DELIVERED);

        // Create delivery PendingIntents
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                deliveryIntent, 0);

        // Reports the result of sending
        if (sentReceiver == null) registerReceiver(sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The system sets the result code when it fires the sent PendingIntent, and the
                // case chosen decides which toast appears.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:

                        ContentValues values = new ContentValues();
                        for (int i = 0; i < Mobile_Number.size()-1; i++) {
                            values.put("address", Mobile_Number.get(i));
                            values.put("body", sms_msg.getText().toString());
                        }
                        // On a successful send report, a row with address and body is inserted
                        // into the system's sent-SMS content provider.
                        getContentResolver().insert(
                                Uri.parse("content://sms/sent"), values);
                        Toast.makeText(getBaseContext(), "SMS sendt",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(getBaseContext(),
                                "\n" + "Generisk svigt", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(getBaseContext(), "\n" + "Ingen service",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(getBaseContext(), "Null PDU",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(getBaseContext(), "Radio off",
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }, new IntentFilter(SENT));

        // Reports whether the SMS was delivered

        if (deliveredReceiver == null) registerReceiver(deliveredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Delivery reports only toast; result codes other than OK and CANCELED show
                // nothing.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(getBaseContext(), "SMS leveret",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getBaseContext(), "\n" + "SMS ikke leveret",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));
        try {
            SmsManager smsManager = SmsManager.getDefault();

            // divideMessage splits the text into parts that each fit in one SMS. A 200-character
            // plain-text message, for example, yields two parts.
            ArrayList<String> messageText = smsManager.divideMessage(text);
            // One sent and one delivery intent per message part
            for (int i = 0; i < messageText.size(); i++) {
                // The intent lists must have one entry per part. Because every part gets the same
                // intents, the receivers can fire once for each part.
                sentPIs.add(i, sentPI);
                deliveredPIs.add(i, deliveredPI);

            }


            // A null service centre address makes SmsManager use the device default.
            smsManager.sendMultipartTextMessage(number, null, messageText, sentPIs,
                    deliveredPIs);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getBaseContext(), "\n" + "SMS-afsendelse mislykkedes ...",
                    Toast.LENGTH_SHORT).show();
        }


    }
}
