/*
 * Shows the bookable items for a date and time range picked on the previous screen, and opens the
 * booking screen for a tapped item. The date and the start and end times arrive as intent extras,
 * and the booking type and subcategory come from static fields on Constant. A background task
 * posts these to the server and turns the returned JSON array into models in listAvailble. Once
 * the task finishes, the list is bound to the RecyclerView. A tap copies that row's fields, plus
 * the chosen date and times, into extras for Book_NowActivity.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Adapters.BookingSystem_Adapter.Availble_PerticularAdapter;
import com.renrerex.Constant;
import com.renrerex.Model.BookingSystem_Model.AvailblePerticularModel;
import com.renrerex.Model.RecyclerItemClickListener;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Availble_PerticularListActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView txtHeader,txtDate,txtTime;
   /**
    * Filled by the background task. Each tap looks up the row by its adapter position, so the list
    * order must match what the adapter shows.
    */
   public List<AvailblePerticularModel> listAvailble = new ArrayList<AvailblePerticularModel>();
    /**
     * strTime, strTimeEnd and strDateSelected come from the launching intent. The other strings
     * are scratch values that are overwritten for each JSON entry while parsing.
     */
    String strBookingID,strCatName,strImgBookIcon,strUnderCatID,strBookingDescription,strTimeBook,strTime,strTimeEnd,strDateSelected;
    RecyclerView recyclerView;
    public Availble_PerticularAdapter availble_perticularAdapter;
    AvailblePerticularModel item;
    String color_code;
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get bundle;
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            strDateSelected=bundle.getString("CurrentDateSelected");
            strTime=bundle.getString("Time");
            strTimeEnd=bundle.getString("TimeEnd");
        }
        // The task starts before setContentView. This works because onPostExecute runs on the main
        // thread and cannot run until onCreate returns, and by then recyclerView has been
        // assigned. doInBackground reads strDateSelected, so the bundle must be read first.
        new JSONAsyncTaskPerticularList().execute();

        Log.d("AvBookID", Constant.BookingTypeID);
        Log.d("CatIDvalue", Constant.BookingUnderCatID);
        Log.d("CurrentDateSelected",strDateSelected.toString());
        setContentView(R.layout.activity_availble__perticular_list);
        // An empty "coloradmin" setting keeps the layout's toolbar colour. A non-empty value must
        // be a format Color.parseColor accepts, such as "#3F51B5", or it throws.
        color_code = HomeActivity.homesetting.getString("coloradmin", "");
        toolbar= findViewById(R.id.toolbar_Booking_AvailbleList);
        if (!color_code.equals("")) toolbar.setBackgroundColor(Color.parseColor(color_code));
        txtHeader= toolbar.findViewById(R.id.headername_AvailbleList);
        txtHeader.setText(Constant.BookingCatGroupName);
        recyclerView= findViewById(R.id.recycleview_Availble);
        back= findViewById(R.id.back_Booking_AvailbleList);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtDate= findViewById(R.id.txtDate);
        txtTime= findViewById(R.id.txtTime);

        txtDate.setText(strDateSelected);
        // For example, "10:00" and "11:00" display as "10:00 - 11:00".
        txtTime.setText(strTime+" - "+strTimeEnd);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //redirect book now class
                Intent i=new Intent(getApplicationContext(),Book_NowActivity.class);
                // TimeValue receives the per-line formatted text built by replaceCommas.
                // TimeCheckBooked receives the raw comma-separated server string, so the next
                // screen gets both forms.
                i.putExtra("ElementName",listAvailble.get(position).getCatName());
                i.putExtra("UnderCategoryDescription",listAvailble.get(position).getBookingDescription());
                i.putExtra("UnderCategoryPhoto",listAvailble.get(position).getBookingIcon());
                i.putExtra("UnderCategoryid",listAvailble.get(position).getUnderCatID());
                i.putExtra("BookingTypeid",listAvailble.get(position).getBookingID());
                i.putExtra("TimeValue",listAvailble.get(position).getTimeBook());
                i.putExtra("TimeCheckBooked",listAvailble.get(position).getTimeBookCheck());
                i.putExtra("StarTimeAll",listAvailble.get(position).getStartTimeAll());
                i.putExtra("EndTimeAll",listAvailble.get(position).getEndTimeAll());
                i.putExtra("isFullBooked",listAvailble.get(position).getIsFullBooked());
                // StartTime, EndTime and Date are the values this screen was opened with, not
                // per-item values, so every item forwards the same range.
                i.putExtra("StartTime",strTime);
                i.putExtra("EndTime",strTimeEnd);
                i.putExtra("Date",strDateSelected);

                startActivity(i);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Splits on commas and puts each part on its own line with a booked suffix. For example,
     * "09:00,10:00" becomes "09:00\t booked\n10:00\t booked\n". An empty string returns "" because
     * the scanner finds no token.
     */
    String replaceCommas(String str) {
        String returnStr = "";
        Scanner scan = new Scanner(str);
        scan.useDelimiter(",");
        while (scan.hasNext()) {
            returnStr = returnStr + scan.next() + "\t"+ " booked"+"\n";

        }
        return returnStr;
    }

    private class JSONAsyncTaskPerticularList extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        String res;
        String result = "";
        String msg = "";





        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the screen is blocked until onPostExecute dismisses
            // it, whether the task succeeds or fails.
            dialog = new ProgressDialog(Availble_PerticularListActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            OkHttpClient client = new OkHttpClient();
            // The search is keyed by the booking type, the selected date and the subcategory, all
            // sent as form fields.
            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("BookingTypeid", Constant.BookingTypeID)
                    .add("BookingSearchDate", strDateSelected)
                    .add("booking_SubcategoryID", Constant.SubBookingTypeID);


            FormBody formBody=formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(Constant.APILinkURL + "get_datecategorylist.php")
                    .post(formBody);

            Request request = requestBuilder.build();
            try {
                Response response = client.newCall(request).execute();
                // The body can be read only once, so it is saved into result before closing.
                result = response.body().string();
                response.body().close();

                Log.e("TAG", "resTab: " + result);
                Log.e("Tag", result);
                // The response must be a top-level JSON array. An object or error text throws and
                // sends control to the catch block.
                JSONArray imginfo = new JSONArray(result);

                for (int i = 0; i < imginfo.length(); i++) {

                    JSONObject userDetail = imginfo.getJSONObject(i);
                    // A fresh model is created for each entry. Reusing the previous instance would
                    // make every list row point to the last entry.
                    item= new AvailblePerticularModel();

                    strBookingID= userDetail.getString("BookingTypeid");
                    item.setBookingID(strBookingID);

                    strUnderCatID= userDetail.getString("UnderCategoryid");
                    item.setUnderCatID(strUnderCatID);

                    strCatName= userDetail.getString("Element");
                    item.setCatName(strCatName);

                    strImgBookIcon= userDetail.getString("UnderCategoryPhoto");
                    item.setBookingIcon(strImgBookIcon);

                    strBookingDescription= userDetail.getString("UnderCategoryDescription");
                    item.setBookingDescription(strBookingDescription);

                    strTimeBook= userDetail.getString("booking_time");
                    String timeCheck=replaceCommas(strTimeBook);


                    item.setTimeBook(timeCheck);


                    // booking_time is read a second time so the raw value is stored next to the
                    // formatted one.
                    String timeBookCheck= userDetail.getString("booking_time");
                    item.setTimeBookCheck(timeBookCheck);

                    String startTimeAll= userDetail.getString("starttime");
                    item.setStartTimeAll(startTimeAll);
                    Log.d("StartTimeData",startTimeAll);
                    String endTimeAll= userDetail.getString("endtime");
                    item.setEndTimeAll(endTimeAll);

                    String isFullBooked= userDetail.getString("isfullbook");
                    item.setIsFullBooked(isFullBooked);
                    // If a required key is missing, getString throws, so entries before the bad
                    // one stay in the list and the rest are skipped.
                    listAvailble.add(item);
                }

            } catch (Exception e) {
                Log.e("TAG", "" + e.getMessage());

                // "0" marks a failed load or parse. onPostExecute checks it and does not attach an
                // adapter.
                msg = "0";
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();

            // On failure no adapter is set, so the list stays empty and taps have nothing to
            // index.
            if (!msg.equals("0")) {
                availble_perticularAdapter=new Availble_PerticularAdapter(listAvailble,getApplicationContext());
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(availble_perticularAdapter);

            }
        }

    }

}
