/*
 * Shows one bookable element with its photo, description, date and time window, lets the user
 * choose a start and end hour or a full day, and posts the booking. onCreate reads the intent
 * extras, builds the hourly choices shared by both spinners, and wires up the full-day checkbox
 * and the buttons. strFromTime, strToTime and strFullday hold the current choice and are read
 * later by the confirm handler and by JSONAsyncTaskPost. On confirmation the chosen range is
 * checked against the free slots passed in StarTimeAll and EndTimeAll, and a range is posted only
 * when a chain of those slots covers it. A successful post returns to Booking_SelectType and
 * clears the shared Config selection state.
 */
package com.renrerex.Activity.BookingSystem;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Constant;
import com.renrerex.LoginActivity;
import com.renrerex.R;
import com.horizontalexpcalendar.common.Config;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class Book_NowActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Booking values come from the intent extras in onCreate. strFromTime, strToTime and
     * strFullday start as the full window and change with the spinners and the full-day checkbox.
     * strTime holds the clock time when the screen was created and is sent as bookingtime.
     */
    String color_code, ElementName, UnderCatDesc,ETimeDisplay,STimeDisplay,SETime,BookId,strFromTime,strToTime,DateDisplay,
            UnderCatID,UnderPhoto,strDate,strTime,EmployeeIDlogin,strFullday,AllTime,strStartTimeAll,strEndTimeAll,strIsFullBooked,strTimeCheckBooked;
    TextView txtTime, txtDate, txtHeader, txtElementName, txtUnderCatDescription,txtTimeBooked;
    EditText Fromdate, Todate;
Spinner spinnerFrom,spinnerTo;
String[] TimeFrom = {};
    private int mHour, mMinute;

    Toolbar toolbar;
    ImageView imgPhoto, back;
    Button bookNow;
    GradientDrawable gd;
    LinearLayout popupBg;
    CheckBox chk_fullday;

    /**
     * Collects the comma-joined hour labels once in onCreate before they are split into TimeFrom.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Set to 1 only when free slots cover the chosen range, and reset to 0 after each check so the
     * next confirmation starts clean.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every extra is read as a string and is null if absent. StartTime and EndTime must begin
        // with a two-digit hour, because both onCreate and the confirm handler parse their first
        // two characters.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            ElementName = bundle.getString("ElementName");
            UnderCatDesc = bundle.getString("UnderCategoryDescription");
            UnderPhoto = bundle.getString("UnderCategoryPhoto");
            BookId = bundle.getString("BookingTypeid");
            UnderCatID = bundle.getString("UnderCategoryid");
            STimeDisplay = bundle.getString("StartTime");
            ETimeDisplay = bundle.getString("EndTime");
            DateDisplay = bundle.getString("Date");
            AllTime = bundle.getString("TimeValue");
            strStartTimeAll  = bundle.getString("StarTimeAll");
            strEndTimeAll  = bundle.getString("EndTimeAll");
            strIsFullBooked  = bundle.getString("isFullBooked");

        }

        setContentView(R.layout.activity_book__now);

        EmployeeIDlogin = LoginActivity.LoginSetting.getString("Empl", "");

        Log.d("EmployeeIDlogin", EmployeeIDlogin);

        // The default choice is a partial booking that spans the whole displayed window; it is
        // used if the spinners never report a selection.
        strFullday = "0";
        strFromTime = STimeDisplay;
        strToTime = ETimeDisplay;
        //Calculate date
        Date Cday = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        strDate = dateFormat.format(Cday);
        Log.d("Date", strDate);
        //Calculate time HH:mm:ss
        Calendar c = Calendar.getInstance();
        // The time of day the screen opened, in 24-hour form, sent unchanged as bookingtime.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        strTime = timeFormat.format(c.getTime());

        Log.d("Time", strTime);

        // An empty colour setting keeps the layout's own colours, so Color.parseColor is reached
        // only for a non-empty value.
        color_code = HomeActivity.homesetting.getString("coloradmin", "");

        toolbar = findViewById(R.id.toolbar_Book);
        if (!color_code.equals("")) toolbar.setBackgroundColor(Color.parseColor(color_code));
        txtHeader = toolbar.findViewById(R.id.headername_Category_book);
        txtHeader.setText(Constant.BookingCatGroupName);
        spinnerFrom = findViewById(R.id.spinnerFrom);
        spinnerTo = findViewById(R.id.spinnerTo);

        txtTimeBooked = findViewById(R.id.txtTimeBookedList);
        txtTimeBooked.setText(AllTime);

        // Only the hour part counts. For a window of "08:30:00" to "17:00:00" this yields 8 and
        // 17, and the minutes are dropped.
        int stTime = Integer.parseInt(STimeDisplay.substring(0,2));
        int enTime = Integer.parseInt(ETimeDisplay.substring(0,2));

        // count marks the first entry so that no leading comma is written. Hours under 10 get a
        // leading zero, so hours 8 to 10 build "08:00:00,09:00:00,10:00:00", with both ends
        // included.
        int count = 0;
        for (int i = stTime; i<= enTime ; i++){

            if (count ==0){
                if (i<=9){
                    sb.append("0"+i+":00:00");
                }else {
                    sb.append(i+":00:00");
                }


                count++;

            }else{

                if (i<=9){
                    sb.append(",0"+i+":00:00");
                }else {
                    sb.append(","+i+":00:00");
                }



            }

        }

        // If the start hour is later than the end hour, the loop adds nothing and this split gives
        // a single empty label.
        TimeFrom = String.valueOf(sb).split(",");

        final ArrayAdapter<String> FromAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, TimeFrom);
        FromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerFrom.setAdapter(FromAdapter);
        spinnerTo.setAdapter(FromAdapter);

        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ((TextView) view).setTextColor(Color.BLACK);
                // Selecting position i stores that hour label as the range start; the end spinner
                // below does the same for strToTime.
                strFromTime = TimeFrom[i];

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ((TextView) view).setTextColor(Color.BLACK);
                strToTime = TimeFrom[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        chk_fullday = findViewById(R.id.checkbox_fullday);
        chk_fullday.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Full day empties both spinners and sets the range back to the whole displayed
                // window, with strFullday "1". Unchecking restores the shared adapter and
                // strFullday "0", leaving the range to the spinners.
                if(isChecked == true){
                    spinnerFrom.setAdapter(null);
                    spinnerTo.setAdapter(null);
                    strFullday = "1";
                    strFromTime = STimeDisplay;
                    strToTime = ETimeDisplay;
                }
                else {
                    spinnerFrom.setAdapter(FromAdapter);
                    spinnerTo.setAdapter(FromAdapter);
                    strFullday = "0";
                }
            }
        });


        txtElementName = findViewById(R.id.txtCategoryNameBookNow);
        txtElementName.setText(ElementName);
        txtUnderCatDescription = findViewById(R.id.txt_DescriptionBookNow);
        txtUnderCatDescription.setText(UnderCatDesc);
        SETime = STimeDisplay + "-" + ETimeDisplay;
        txtTime = findViewById(R.id.txtTimeBookNow);
        txtTime.setText(SETime);
        txtDate = findViewById(R.id.txtDateBookNow);
        txtDate.setText(DateDisplay);
        imgPhoto = findViewById(R.id.imgBooknow);
        Picasso.with(getApplicationContext()).load(UnderPhoto).fit().into(imgPhoto);
        back = toolbar.findViewById(R.id.back_Book);
        bookNow = findViewById(R.id.btn_booknow);
        if (!color_code.equals("")) bookNow.setBackgroundColor(Color.parseColor(color_code));
        bookNow.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_booknow:

                // The confirmation dialog can close only through its two buttons, because
                // back-press and outside touches are disabled.
                final Dialog dialog = new Dialog(Book_NowActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_book_confirm);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                dialog.show();
                Button JaBook = dialog.findViewById(R.id.btn_Ja_book);
                Button NejBook = dialog.findViewById(R.id.btn_Nej_book);
                if (!color_code.equals("")) JaBook.setBackgroundColor(Color.parseColor(color_code));
                if (!color_code.equals("")) NejBook.setBackgroundColor(Color.parseColor(color_code));


                // The rounded drawable, with a radius of 33 pixels, replaces the flat background
                // colour just set on both buttons. Without a colour setting, no fill colour is set
                // on it.
                gd = new GradientDrawable();
                if (!color_code.equals("")) gd.setColor(Color.parseColor(color_code));
                gd.setCornerRadius(33);

                JaBook.setBackground(gd);
                NejBook.setBackground(gd);

                JaBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Any value other than "0" stops here with a message. Otherwise the start
                        // and end hours are compared, and an end that is not later than the start
                        // is refused.
                        if (strIsFullBooked.equals("0")) {

                            // Only the hour digits are compared, so a choice of 10:00:00 to
                            // 10:00:00 fails the start-before-end test below.
                            int stTimeCheck = Integer.parseInt(strFromTime.substring(0, 2));
                            int enTimeCheck = Integer.parseInt(strToTime.substring(0, 2));

                            if (stTimeCheck < enTimeCheck) {

                                //Get Array for StartTimeAll
                                String[] StartTimeArrays = strStartTimeAll.split(",");
                                int intStartTime[] = new int[StartTimeArrays.length];

                                for (int i = 0; i < StartTimeArrays.length; i++) {

                                    intStartTime[i] = Integer.parseInt(StartTimeArrays[i]);
                                }

                                //Get Array for EndTimeAll
                                String[] EndTimeArrays = strEndTimeAll.split(",");
                                int intEndTime[] = new int[EndTimeArrays.length];

                                for (int i = 0; i < EndTimeArrays.length; i++) {

                                    intEndTime[i] = Integer.parseInt(EndTimeArrays[i]);
                                }

                                //Check TimeBookingList and Selected Time are they same or not?
                                //Free slot i runs from StartTimeAll[i] to EndTimeAll[i]; from the start hour, each slot must lead on to the next until the end hour
                                int reached = stTimeCheck;
                                // The scan restarts from slot 0 each time a slot extends the
                                // reach. Example: free slots 8-10, 10-12 and 12-16, with a choice
                                // of 10 to 16. Slot 10-12 starts at 10 and ends before 16, so
                                // reached becomes 12; on the restart, slot 12-16 starts at 12 and
                                // ends at 16, so flag becomes 1. A choice of 10 to 14 fails
                                // instead, because 12-16 neither ends at 14 nor before it, so the
                                // scan breaks.
                                for (int s = 0; s < intStartTime.length && s < intEndTime.length; s++) {
                                    int StartItem = intStartTime[s];

                                    System.out.println(StartItem);
                                    // A one-element list, so contains is a plain equality test
                                    // between this slot's start and reached.
                                    List<Integer> intArray = Arrays.asList(StartItem);
                                    if (intArray.contains(reached)) {
                                        int EndItem = intEndTime[s];

                                        System.out.println(EndItem);
                                        List<Integer> EndArray = Arrays.asList(EndItem);
                                        // An exact end match completes the chain. A slot ending
                                        // inside the range moves reached forward, and with s set
                                        // to -1 the loop resumes at slot 0. Any other end stops
                                        // the scan, so only the first slot starting at reached is
                                        // ever tried.
                                        if (EndArray.contains(enTimeCheck)) {

                                            flag = 1;

                                        } else if (EndItem > reached && EndItem < enTimeCheck) {
                                            reached = EndItem;
                                            s = -1;
                                            continue;
                                        }
                                        break;
                                    }



                                }

                                //Insert Time when pass Flag == 1
                                if (flag == 1){

                                    new JSONAsyncTaskPost().execute();
                                    flag = 0;

                                }else {

                                    Toast.makeText(Book_NowActivity.this,"Allerede booket",Toast.LENGTH_SHORT).show();
                                    flag = 0;

                                }

                            }else {

                                Toast.makeText(getApplicationContext(),"Tjek venligst sluttid altid stor",Toast.LENGTH_LONG).show();

                            }

                        }else {


                            Toast.makeText(getApplicationContext(),"Allerede fullday Booking..",Toast.LENGTH_SHORT).show();


                        }



                        // The confirmation dialog closes after any outcome, including the refusals
                        // above; the posting task shows its own progress dialog.
                        dialog.dismiss();
                    }
                });
                NejBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.back_Book:

                // The back arrow opens the category list with the clear-top and clear-task flags,
                // then empties the shared Config selection lists and string.
                Intent back = new Intent(getApplicationContext(), BookingCategoryActivity.class);
                back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(back);

                Config.SelectedArray.clear();
                Config.UnSelectedArray.clear();
                Config.AllselectedArray = "";

                break;


        }

    }

    /**
     * Posts the chosen booking to insert_userbooking.php and reports the result. It reads the
     * activity's fields while it runs, so it sends the values current at that moment.
     */
    public class JSONAsyncTaskPost extends AsyncTask<Void, Void, Void> {

        String result = "", bookId = "";
        String msg = "";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Book_NowActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            OkHttpClient client = new OkHttpClient();

            // The form sends DateDisplay from the extras as the booking date, the creation-time
            // clock value as bookingtime, the chosen hour labels, and strFullday as isfullbook.
            FormBody formBody = new FormBody.Builder()
                    .add("EmployeeId", Constant.UserRegistrationID)
                    .add("UnderCategoryid", UnderCatID)
                    .add("BookingTypeid", BookId)
                    .add("bookingdate", DateDisplay)
                    .add("bookingtime", strTime)
                    .add("bookingfromtime", strFromTime)
                    .add("bookingtotime", strToTime)
                    .add("booking_SubcategoryID", Constant.SubBookingTypeID)
                    .add("isfullbook",strFullday)

                    .build();

            Log.d("SubCatID", Constant.SubBookingTypeID);
            Log.d("bookingfromtime", strFromTime);
            Log.d("bookingtotime", strToTime);
            Log.d("isfullbook",strFullday);

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "insert_userbooking.php")
                    .post(formBody)
                    .build();

            // Any failure sets msg to "0", whether from the network, an unreadable body or a reply
            // without userbookingID. Success means only that the JSON reply carried that key.
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();

                response.body().close();

                JSONObject objInfo = new JSONObject(result);
                bookId = objInfo.getString("userbookingID");

                Log.d("UserBookID", bookId);

            } catch (Exception ex) {
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            dialog.dismiss();
            // msg stays empty unless the request failed, so any other outcome is treated as a
            // completed booking.
            if (msg.equals("0")) {
                Toast.makeText(Book_NowActivity.this, "Bestilling mislykkedes", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(Book_NowActivity.this, "Booking Gennemf\u00f8rt", Toast.LENGTH_SHORT).show();

                // After a success the user returns to Booking_SelectType, and the shared Config
                // selection is cleared as on the back path.
                Intent i = new Intent(getApplicationContext(), Booking_SelectType.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

                Config.SelectedArray.clear();
                Config.UnSelectedArray.clear();
                Config.AllselectedArray = "";

            }
        }

    }


}
