/*
 * Shows the logged-in user's current bookings and lets a left swipe delete one after confirmation.
 * onCreateView clears listBooking and starts JSONAsyncTaskGetPresentData, which shows a
 * non-cancelable progress dialog, posts EmployeeId to get_userbooking.php, turns the "Present:"
 * entries into MyBooking_Model rows and binds MyBooking_Adapter on the main thread. A swipe opens
 * a confirm dialog: confirming removes the row from the adapter and starts JSONAsyncTaskDelete,
 * while cancelling draws the row back. The delete posts the booking ID to
 * delete_userbooking_byempid.php and, on any failure, restores the removed item.
 */
package com.renrerex.Fragments.BookingSystemFragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Adapters.BookingSystem_Adapter.MyBooking_Adapter;
import com.renrerex.Constant;
import com.renrerex.Model.BookingSystem_Model.MyBooking_Model;
import com.renrerex.Model.RecyclerItemTouchHelper;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Present_MyBooking extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    /**
     * Holds the latest load's progress dialog so onDestroy can dismiss it when onPostExecute skips
     * that for a detached fragment.
     */
    ProgressDialog loading;
    MyBooking_Model myBooking_model;
    /**
     * Backing list shared with MyBooking_Adapter: the load task appends to it, and swipe handling
     * reads it by position to find the booking ID.
     */
    public List<MyBooking_Model> listBooking = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * strBookingID carries the ID chosen in onSwiped to the delete task, which reads it when its
     * background work runs.
     */
    String strBookingDate,strBookingTime,strBookingFromTime,strBookingToTime,strBookingID,strElement;
    String EmployeeIDlogin ,color_code,strCategoryName,strUserBookingID;
    private CoordinatorLayout coordinatorLayout;
    MyBooking_Adapter booking_adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_present__my_booking, container, false);
        color_code = HomeActivity.homesetting.getString("coloradmin","");
        listBooking.clear();
        // onPreExecute runs inside execute, so the progress dialog shows before the view is
        // returned.
        new JSONAsyncTaskGetPresentData().execute();
        recyclerView = view.findViewById(R.id.recycleview_Present);
        // Left swipes on a row reach onSwiped below, with this fragment as the listener.
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
        return  view;
    }
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        // Only booking rows start a delete.
        if (viewHolder instanceof MyBooking_Adapter.MyViewHolder) {
           strBookingID = listBooking.get(position).getUserBookingID();
            Log.d("DelPos",strBookingID);
            // The item and its position are captured before the dialog opens, so a failed delete
            // can put that same booking back where it was.
            final MyBooking_Model itemfordel = listBooking.get(viewHolder.getAdapterPosition());
            final int deletedPosition = viewHolder.getAdapterPosition();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Er du sikker?");
            builder.setPositiveButton("Bekræft", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The row leaves the list at once, before the server replies;
                    // JSONAsyncTaskDelete puts it back if the call fails.
                    booking_adapter.removeItem(viewHolder.getAdapterPosition());
                    // call delete code

                    new JSONAsyncTaskDelete(itemfordel, deletedPosition).execute();

                }
            });

            builder.setNegativeButton("Annuller", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The swiped row was moved off screen; rebinding it at its current position
                    // draws it back in place.
                    booking_adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            });
            AlertDialog dialog = builder.show();

        }
    }


    @Override
    public void onDestroy() {
        // a request still loading leaves no dialog behind
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }

    private class JSONAsyncTaskDelete extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog dialog;
        String result = "", res;
        /**
         * The position the row had when it was swiped, used to restore it.
         */
        int position;
        String msg = "";
        MyBooking_Model item;

        JSONAsyncTaskDelete(MyBooking_Model item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // No progress dialog is shown here, so the list stays usable while the delete runs.
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            /************ MAKE POST CALL TO DELETE THE BOOKING  ************/
            OkHttpClient client = new OkHttpClient();
            // The booking ID is read from the strBookingID field set in onSwiped.
            RequestBody requestBody = new FormBody.Builder()
                    .add("EmployeeId",Constant.UserRegistrationID)
                    .add("UserbookingID",strBookingID)
                    .build();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(Constant.APILinkURL+"delete_userbooking_byempid.php")
                    .post(requestBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                // A non-2xx status counts as failure just like a thrown exception; the body is
                // still read and closed before the check.
                if (!response.isSuccessful()) msg = "0";

            } catch (Exception e) {
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // the booking is still on the server: its row comes back
            if (msg.equals("0") && isAdded()) booking_adapter.restoreItem(item, Math.min(position, listBooking.size()));
        }
    }

    private class JSONAsyncTaskGetPresentData extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "", res;
        String msg = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
            Log.d("EmpIDv",EmployeeIDlogin);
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
                JSONObject booking_obj = jsonResponse.getJSONObject("Booking:");
                // The keys carry the trailing colon the server sends; only the "Present:" array is
                // read from the same endpoint the earlier list uses.
                JSONArray present_array = booking_obj.getJSONArray("Present:");
                for (int i = 0; i < present_array.length(); i++) {
                    JSONObject booking = present_array.getJSONObject(i);
                    myBooking_model = new MyBooking_Model();
                    // userbookingID is kept on the model because the delete call needs it.
                    strUserBookingID = booking.getString("userbookingID");
                    myBooking_model.setUserBookingID(strUserBookingID);
                    strCategoryName = booking.getString("CategoryName");
                    myBooking_model.setCategotyName(strCategoryName);
                    strElement = booking.getString("Element");
                    myBooking_model.setElement(strElement);
                    strBookingDate = booking.getString("bookingdate");
                    myBooking_model.setBookingDate(strBookingDate);
                    strBookingTime = booking.getString("bookingtime");
                    myBooking_model.setBookingTime(strBookingTime);
                    strBookingFromTime = booking.getString("bookingfromtime");
                    myBooking_model.setBookingFromTime(strBookingFromTime);
                    strBookingToTime = booking.getString("bookingtotime");
                    myBooking_model.setBookingToTime(strBookingToTime);
                    listBooking.add(myBooking_model);
                }
            } catch (Exception e) {
                // Any network or parse error sets msg to "0"; rows added before it stay in the
                // list but are never bound.
                Log.e("TAG", "" + e.getMessage());
                msg = "0";
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            // Without a host there is no context; the dialog is then left to onDestroy.
            if (!isAdded()) return;
            dialog.dismiss();
            if (!msg.equals("0")) {
                // booking_adapter is created only here, on success; the swipe callbacks and the
                // delete task act through it.
                booking_adapter = new MyBooking_Adapter(listBooking, getContext());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(booking_adapter);

            }
        }
    }


}
