/*
 * Fetches the logged-in user's past bookings and lists them in a RecyclerView. onCreateView
 * empties listEarlierBooking and starts JSONAsyncTaskGetEarlierData, whose onPreExecute shows a
 * non-cancelable progress dialog and records it in loading. doInBackground posts EmployeeId to
 * get_userbooking.php, reads the "Earlier:" array under "Booking:" and appends one
 * Earlier_MyBooking_Model per entry. onPostExecute closes the dialog and, when no error was
 * flagged, binds an Earlier_MyBooking_Adapter over the list.
 */
package com.renrerex.Fragments.BookingSystemFragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Adapters.BookingSystem_Adapter.Earlier_MyBooking_Adapter;
import com.renrerex.Constant;
import com.renrerex.Model.BookingSystem_Model.Earlier_MyBooking_Model;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Earlier_MyBooking extends Fragment{
    /**
     * Holds the latest load's dialog so onDestroy can close it when onPostExecute returns early
     * for a detached fragment.
     */
    ProgressDialog loading;
    Earlier_MyBooking_Model earlier_myBooking_model;
    /**
     * Filled on the background thread and given to the adapter only after the task ends; cleared
     * in each onCreateView so a recreated view shows no duplicates.
     */
    public List<Earlier_MyBooking_Model> listEarlierBooking = new ArrayList<>();
    RecyclerView recyclerView;
    Earlier_MyBooking_Adapter earlier_myBooking_adapter;
    /**
     * Scratch values for the entry being parsed, each copied into the model at once.
     */
    String strCategoryName,strElement,strBookingDate,strBookingTime,strBookingFromTime,strBookingToTime;
    String EmployeeIDlogin;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earlier__my_booking, container, false);
        listEarlierBooking.clear();
        // execute runs onPreExecute right away, so the dialog shows here; onPostExecute is posted
        // to the main thread and so runs only after this method has returned and recyclerView is
        // set.
        new JSONAsyncTaskGetEarlierData().execute();
        recyclerView = view.findViewById(R.id.recycleview_Earlier);
        return view;
    }
    @Override
    public void onDestroy() {
        // a request still loading leaves no dialog behind
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }

    private class JSONAsyncTaskGetEarlierData extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "", res;
        /**
         * "0" is the only error marker; it stays empty on success.
         */
        String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Copied on the main thread before doInBackground builds the form.
            EmployeeIDlogin = Constant.UserRegistrationID;
            dialog = new ProgressDialog(getActivity(),R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            loading = dialog;

        }
        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("EmployeeId", EmployeeIDlogin)
                    .build();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(Constant.APILinkURL+"get_userbooking.php")
                    .post(requestBody)
                    .build();
            Log.e("result....", "1");
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resTab: " + result);
                Log.e("Tag", result);
                JSONObject jsonResponse = new JSONObject(result);
                // The keys include the trailing colon as the server sends them; a missing key
                // throws and lands in the catch.
                JSONObject booking_obj = jsonResponse.getJSONObject("Booking:");
                JSONArray Earlier_array = booking_obj.getJSONArray("Earlier:");
                // A missing field makes getString throw, which stops the loop and leaves the rows
                // already added in the list.
                for (int i = 0; i < Earlier_array.length(); i++) {
                    JSONObject booking = Earlier_array.getJSONObject(i);
                    earlier_myBooking_model = new Earlier_MyBooking_Model();
                    strCategoryName = booking.getString("CategoryName");
                    earlier_myBooking_model.setCategotyName(strCategoryName);
                    strElement = booking.getString("Element");
                    earlier_myBooking_model.setElement(strElement);
                    strBookingDate = booking.getString("bookingdate");
                    earlier_myBooking_model.setBookingDate(strBookingDate);
                    strBookingTime = booking.getString("bookingtime");
                    earlier_myBooking_model.setBookingTime(strBookingTime);
                    strBookingFromTime = booking.getString("bookingfromtime");
                    earlier_myBooking_model.setBookingFromTime(strBookingFromTime);
                    strBookingToTime = booking.getString("bookingtotime");
                    earlier_myBooking_model.setBookingToTime(strBookingToTime);
                    listEarlierBooking.add(earlier_myBooking_model);
                }
            } catch (Exception e) {
                // Any network or JSON failure flags msg, so the list is never bound.
                Log.e("TAG", "" + e.getMessage());
                msg = "0";
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // A detached fragment has no context to bind with; the dialog is then left for
            // onDestroy to close through loading.
            if (!isAdded()) return;
            dialog.dismiss();
            // On failure the RecyclerView gets no adapter and shows nothing.
            if (!msg.equals("0")) {
                earlier_myBooking_adapter = new Earlier_MyBooking_Adapter(listEarlierBooking, getContext());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(earlier_myBooking_adapter);

            }
        }
    }


}
