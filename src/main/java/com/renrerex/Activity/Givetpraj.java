/*
 * Lets the user write a message to recipients picked in the phone-book screen and hands it to an
 * email app chosen from a system chooser. Tapping the recipient field opens
 * PhoneBook_GivetPrajActivity, and onResume copies Constant.AllEmail back into that field, so the
 * choice shows on return. Sending is blocked with a Snackbar until both the recipient and message
 * fields are non-empty.
 */
package com.renrerex.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Constant;
import com.renrerex.R;
import com.google.android.material.snackbar.Snackbar;

public class Givetpraj extends AppCompatActivity {
    Button btn_send;
    EditText edit_addemail, edit_msg;
    TextView txt_groupname;
    Toolbar mToolbar;
    String color_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_givetpraj);

        // Admin colour from the shared home settings; an empty string leaves the toolbar and
        // button with their layout colours.
        color_code = HomeActivity.homesetting.getString("coloradmin", "");

        mToolbar = findViewById(R.id.toolbar_Givetpraj);
        if (!color_code.equals("")) mToolbar.setBackgroundColor(Color.parseColor(color_code));
        txt_groupname = findViewById(R.id.txt_groupname_Givetpraj);
        txt_groupname.setText(Constant.GridGroupName);

        edit_addemail = findViewById(R.id.edit_addemail_Givetpraj);
        edit_msg = findViewById(R.id.edit_msg_Givetpraj);
        // the recipients are chosen in the phone book, which writes them to Constant.AllEmail
        edit_addemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Givetpraj.this, PhoneBook_GivetPrajActivity.class);
                startActivity(intent);
            }
        });

        btn_send = findViewById(R.id.btn_send_Givetpraj);
        if (!color_code.equals("")) btn_send.setBackgroundColor(Color.parseColor(color_code));
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recipients are checked before the message, so when both are empty only the
                // recipient prompt shows.
                if (edit_addemail.getText().toString().equals("")) {
                    Snackbar.make(view, "Vælg venligst Modtager", Snackbar.LENGTH_LONG).show();
                } else if (edit_msg.getText().toString().equals("")) {
                    Snackbar.make(view, "Skriv venligst besked", Snackbar.LENGTH_LONG).show();
                } else {
                    String[] to = edit_addemail.getText().toString().split(",");
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that declare they handle
                    // email.
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, to);
                    i.putExtra(Intent.EXTRA_TEXT, edit_msg.getText().toString());
                    startActivity(Intent.createChooser(i, ""));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the field is filled on first display as well
        // as on return from the phone book.
        super.onResume();
        // shows the recipients chosen in PhoneBook_GivetPrajActivity
        edit_addemail.setText(Constant.AllEmail);
    }
}
