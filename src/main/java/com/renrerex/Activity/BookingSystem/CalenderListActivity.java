/*
 * Shows a horizontal calendar and the booking elements the server returns for the chosen dates;
 * the Book now button gathers the rows that are not fully booked and opens Book_NowActivity. The
 * dates come from the calendar library's static Config.AllselectedArray. When it is empty, the
 * request uses today's date in yyyy-MM-dd form. onResume loads data only when that string is
 * empty, and the date-selected callback loads data only when it is not empty. Each load builds its
 * own list on the worker thread and swaps it into listCalender on the UI thread. The back icon
 * resets Config's static selection state.
 */
package com.renrerex.Activity.BookingSystem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Adapters.BookingSystem_Adapter.CalenderListAdapter;
import com.renrerex.Constant;
import com.renrerex.Model.BookingSystem_Model.CalenderListModel;
import com.renrerex.R;
import com.horizontalexpcalendar.HorizontalExpCalendar;
import com.horizontalexpcalendar.adapter.CalendarAdapter;
import com.horizontalexpcalendar.common.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class CalenderListActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = CalenderListActivity.class.getName();
    public static final String PAYLOAD_NAME = "PAYLOAD_NAME";
    private HorizontalExpCalendar horizontalExpCalendar;

    CalenderListModel item;
    public List<CalenderListModel> listCalender = new ArrayList<>();
    public CalenderListAdapter calenderListAdapter;
    public CalendarAdapter calendarAdapter;
    Toolbar toolbar;
    RecyclerView recyclerView;

    TextView txtHeader;
    ImageView back;
    LinearLayout Liner_BookNow;
    String color_code, strBookingID, strCalSelectedDate, strCatName, strImgBookIcon,
            strBookingDescription, strBookingId, strUnderCatID, strTimeBook, strBookingSearch,
            strTotlaElement,strFull,strAvailble,strEndTime, strTime, strCurrentDate,AllBookingTime,strusername;
    /**
     * The current date is taken once, when the activity object is created, so strCurrentDate is
     * that day even if the screen stays open past midnight.
     */
    Calendar currentDate = Calendar.getInstance();
    /**
     * The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
     * hyphens, the form sent as BookingSearchDate.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both lists are cleared and rebuilt on each Book now tap.
     */
    List<String> arrSearchDate= new ArrayList<>();
    List<String> arrBookingTime= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only fields are used here, so formatting before super.onCreate does not depend on the
        // view.
        strCurrentDate = df.format(currentDate.getTime());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_list);
        color_code = HomeActivity.homesetting.getString("coloradmin", "");

        toolbar = findViewById(R.id.toolbar_Booking_CalenderList);
        if (!color_code.equals("")) toolbar.setBackgroundColor(Color.parseColor(color_code));
        back = findViewById(R.id.back_Booking_CalenderList);
        txtHeader = toolbar.findViewById(R.id.headername_CalenderList);
        // The header text comes from the static Constant.BookingCatGroupName set elsewhere.
        txtHeader.setText(Constant.BookingCatGroupName);
        recyclerView = findViewById(R.id.recycleview_Category_Calender);
        Liner_BookNow = findViewById(R.id.Liner_BookNow);

        horizontalExpCalendar = findViewById(R.id.calendar);
        horizontalExpCalendar.setHorizontalExpCalListener(new HorizontalExpCalendar.HorizontalExpCalListener() {
            @Override public void onDateSelected(DateTime dateTime) {
               // A selection reloads the list only when the library's combined selection string is
               // non-empty; with an empty string this callback does nothing.
               if(!Config.AllselectedArray.equals("")){
                   new JSONAsyncTaskGetDateBooking().execute();
               }
            } @Override public void onCalendarScroll(DateTime dateTime) {

            } @Override public void onChangeViewPager(Config.ViewPagerType viewPagerType) {
            } });
        back.setOnClickListener(this);
        Liner_BookNow.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Today's date string is added to the library's selection list on every resume.
        Config.SelectedArray.add(strCurrentDate);
           // The resume load happens only when there is no combined selection; otherwise the list
           // from the last load stays on screen.
           if(Config.AllselectedArray.equals("")){
               new JSONAsyncTaskGetDateBooking().execute();
           }

    }

    private class JSONAsyncTaskGetDateBooking extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog;
        /**
         * Each task has its own list, so the worker thread never writes to listCalender, which the
         * adapter and the click handler read.
         */
        List<CalenderListModel> listLoaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(CalenderListActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Request request = null;
            OkHttpClient client = new OkHttpClient();
            // BookingSearchDate carries either the library's combined selection string or today's
            // date; the other three fields are static Constant values.
            if(!Config.AllselectedArray.equals("")){
                FormBody formBody = new FormBody.Builder().add("BookingTypeid", Constant.BookingTypeID).add("BookingSearchDate", Config.AllselectedArray).add("booking_SubcategoryID", Constant.SubBookingTypeID).add("UnderCategoryID", Constant.BookingUnderCatID).build();
                request = new Request.Builder().url(Constant.APILinkURL + "get_datecategorylist.php").post(formBody).build();
            }else{
                FormBody formBody = new FormBody.Builder().add("BookingTypeid", Constant.BookingTypeID).add("BookingSearchDate", strCurrentDate).add("booking_SubcategoryID", Constant.SubBookingTypeID).add("UnderCategoryID", Constant.BookingUnderCatID).build();
                request = new Request.Builder().url(Constant.APILinkURL + "get_datecategorylist.php").post(formBody).build();
            }

            Log.d("AllSelectedDateJson",Config.AllselectedArray );
            Log.d("AllSelectedDateJson1",strCurrentDate);
            Log.d("BookingTypeid",Constant.BookingTypeID );
            Log.d("booking_SubcategoryID",Constant.SubBookingTypeID );
            Log.d("UnderCategoryID",Constant.BookingUnderCatID );
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resTab: " + result);
                Log.e("Tag", result);
                // The reply must be a JSON array of objects. Every key read below is required, and
                // a missing key throws and jumps to the catch block, leaving the earlier rows in
                // listLoaded.
                JSONArray jArray = new JSONArray(result);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    // item and the str fields belong to the activity and are overwritten for each
                    // row; only listLoaded keeps each row's values.
                    item = new CalenderListModel();
                    strBookingID = json.getString("BookingTypeid");
                    item.setBookingID(strBookingID);

                    strUnderCatID = json.getString("UnderCategoryid");
                    item.setUnderCatID(strUnderCatID);

                    strCatName = json.getString("Element");
                    item.setCatName(strCatName);

                    strImgBookIcon = json.getString("UnderCategoryPhoto");
                    item.setBookingIcon(strImgBookIcon);

                    strBookingDescription = json.getString("UnderCategoryDescription");
                    item.setBookingDescription(strBookingDescription);

                    strTimeBook = (json.getString("booking_time"));
                    // The time list is kept twice: the form from replaceCommas, where
                    // "10:00,11:00" becomes "10:00\n11:00\n", and the raw string on the next
                    // lines.
                    String timeBook = replaceCommas(strTimeBook);
                    item.setTimeBook(timeBook);

                    String timeBookCheck = (json.getString("booking_time"));
                    item.setTimeBookCheck(timeBookCheck);

                    String startTimeAll = json.getString("starttime");
                    item.setStartTimeAll(startTimeAll);
                    Log.d("StartTimeData", startTimeAll);

                    String endTimeAll = json.getString("endtime");
                    item.setEndTimeAll(endTimeAll);

                    String isFullBooked = json.getString("isfullbook");
                    item.setIsFullBooked(isFullBooked);

                    strCalSelectedDate = json.getString("BookingSearchDate");
                    item.setStrCalDateSelected(strCalSelectedDate);

                    String intervalStart = json.getString("BookingIntervalstart");
                    item.setStrBookingIntervalstart(intervalStart);

                    String intervalEnd = json.getString("BookingIntervalend");
                    item.setStrBookingIntervalend(intervalEnd);

                    listLoaded.add(item);
                }

            } catch (Exception e) {
                Log.e("TAG", "" + e.getMessage());
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            // the shown list changes here, on the UI thread, and not while the worker reads the answer
            listCalender.clear();
            // After a failure this still swaps in the rows parsed before the error, but the list
            // view is hidden below.
            listCalender.addAll(listLoaded);
            if (msg.equals("0")) {
                // On failure the list is hidden rather than emptied.
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                // Every successful load creates a new adapter over listCalender.
                calenderListAdapter = new CalenderListAdapter(listCalender, getApplicationContext());
                RecyclerView.LayoutManager mLayoutMnager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutMnager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(calenderListAdapter);
                calenderListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_Booking_CalenderList:
                Intent intent = new Intent(getApplicationContext(), BookingCategoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The library's static selections are reset, so the calendar starts with no dates
                // chosen on the next visit.
                Config.SelectedArray.clear();
                Config.UnSelectedArray.clear();
                Config.AllselectedArray = "";
                break;
            case R.id.Liner_BookNow:
                // Clearing here keeps dates and times from an earlier tap out of this one.
                arrSearchDate.clear();
                arrBookingTime.clear();
                AllBookingTime = "";
                Intent intentBookNow = null;
                // The loop count is the adapter's item count, which matches listCalender because
                // the adapter is built from it; before a successful load the adapter is null, so
                // the loop is skipped and nothing starts.
                for (int i = 0; calenderListAdapter != null && i<calenderListAdapter.getItemCount();i++) {
                    String IsfullBook = listCalender.get(i).getIsFullBooked();
                    // Only rows whose isfullbook value is "0" contribute dates and times.
                    if (IsfullBook.equals("0")) {
                        String SearchDate = listCalender.get(i).getStrCalDateSelected();
                        arrSearchDate.add(SearchDate);
                        // The list's toString has its brackets stripped, so dates from earlier
                        // qualifying rows build up: ["a", "b"] gives "a, b".
                        String strSearchDate = arrSearchDate.toString().replace("[", "").replace("]", "");
                        Log.d("SearchDate", strSearchDate);

                            String ArrayStr = listCalender.get(i).getTimeBook();
                            // getTimeBook returns the replaceCommas form, which has newlines
                            // instead of commas. So "0" arrives as "0\n", and the check below
                            // skips it. "10:00,11:00" arrives as "10:00\n11:00\n", which is a
                            // single split piece and is added whole.
                            String[] ArrayMain = ArrayStr.split(",");
                            for (String SeprateData : ArrayMain) {
                                if(!SeprateData.equals("0\n")){
                                    arrBookingTime.add(SeprateData);
                                    // Times from all qualifying rows are joined with ", ".
                                    AllBookingTime = arrBookingTime.toString().replace("[","").replace("]","");
                                    Log.d("BookingTime", AllBookingTime);

                                }
                                Log.d("SeprateData", SeprateData);

                            }
                            // A new intent is built for each qualifying row, so the element
                            // details come from the last qualifying row, while TimeValue and Date
                            // hold the values gathered from all of them.
                            intentBookNow = new Intent(getApplicationContext(), Book_NowActivity.class);
                            intentBookNow.putExtra("ElementName", listCalender.get(i).getCatName());
                            intentBookNow.putExtra("UnderCategoryDescription", listCalender.get(i).getBookingDescription());
                            intentBookNow.putExtra("UnderCategoryPhoto", listCalender.get(i).getBookingIcon());
                            intentBookNow.putExtra("UnderCategoryid", listCalender.get(i).getUnderCatID());
                            intentBookNow.putExtra("BookingTypeid", listCalender.get(i).getBookingID());
                            intentBookNow.putExtra("TimeValue", AllBookingTime);
                            intentBookNow.putExtra("StarTimeAll", listCalender.get(i).getStartTimeAll());
                            intentBookNow.putExtra("EndTimeAll", listCalender.get(i).getEndTimeAll());
                            intentBookNow.putExtra("isFullBooked", listCalender.get(i).getIsFullBooked());
                            intentBookNow.putExtra("StartTime", listCalender.get(i).getStrBookingIntervalstart());
                            intentBookNow.putExtra("EndTime", listCalender.get(i).getStrBookingIntervalend());
                            intentBookNow.putExtra("Date", strSearchDate);
                    }
                }
                // The intent stays null when no row has isfullbook "0", and then the tap does
                // nothing.
                if (intentBookNow != null) startActivity(intentBookNow);
                break;
        }
    }

    // Puts each comma-separated value on its own line.
    String replaceCommas(String str) {
        // Each token gets a trailing newline, the last one included: "a,b" gives "a\nb\n", and an
        // empty input gives an empty string.
        Scanner scanner = new Scanner(str);
        scanner.useDelimiter(",");
        String result = "";
        while (scanner.hasNext()) {
            result += scanner.next() + "\n";
        }
        return result;
    }
}
