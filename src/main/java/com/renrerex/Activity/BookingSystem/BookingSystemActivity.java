/*
 * Shows the booking hub screen. It tints the toolbar with the stored admin colour, shows the
 * current group name and sends taps on three tiles and the toolbar back icon to other screens.
 * onCreate registers all four views with this activity's single onClick, which switches on the
 * tapped view's id to start the matching activity.
 */
package com.renrerex.Activity.BookingSystem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Activity.BookingSystem.MessageWorkshop.MessageToWorkshop;
import com.renrerex.Activity.BookingSystem.MyBooking.MyBookingActivity;
import com.renrerex.Activity.HomeActivity;
import com.renrerex.Constant;
import com.renrerex.R;

public class BookingSystemActivity extends AppCompatActivity implements View.OnClickListener{
    Toolbar toolbar;

    ImageView back,img_newBooking,img_myBooking,img_msgtoworkshop;
    TextView txt_grpname;
    String color_code,group_id,name;

    RelativeLayout Rel_NewBooking,Rel_MyBooking,Rel_Message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_system);
        // An empty string is the default when no colour is stored; the next line only parses a
        // non-empty value, so the toolbar otherwise keeps its layout colour.
        color_code = HomeActivity.homesetting.getString("coloradmin", "");
        toolbar = findViewById(R.id.toolbar_Booking);
        if (!color_code.equals("")) toolbar.setBackgroundColor(Color.parseColor(color_code));
        // The back icon is looked up inside the toolbar view, not the whole layout.
        back = toolbar.findViewById(R.id.img_back_booking);

        txt_grpname = findViewById(R.id.grpname_booking);
        txt_grpname.setText(Constant.GridGroupName);
        Rel_NewBooking = findViewById(R.id.Rel_NewBooking);
        Rel_MyBooking = findViewById(R.id.Rel_MyBooking);
        Rel_Message = findViewById(R.id.Rel_Message);
        Rel_NewBooking.setOnClickListener(this);
        Rel_MyBooking.setOnClickListener(this);
        Rel_Message.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // System back starts HomeActivity and finishes this screen, so it does not stay on the
        // back stack.
        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(i);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike system back, the toolbar back icon starts HomeActivity without calling
            // finish, so this screen stays below it.
            case R.id.img_back_booking:
                Intent bookingSysaddactivity = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(bookingSysaddactivity);
                break;
            case R.id.Rel_NewBooking:
                Intent selectTypeActivity = new Intent(getApplicationContext(), Booking_SelectType.class);
                startActivity(selectTypeActivity);
                break;

            case R.id.Rel_MyBooking:
                Intent myBooking = new Intent(getApplicationContext(), MyBookingActivity.class);
                startActivity(myBooking);
                break;

            case R.id.Rel_Message:
                Intent msg = new Intent(getApplicationContext(), MessageToWorkshop.class);
                startActivity(msg);
                break;
        }
    }
}
