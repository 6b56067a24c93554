/*
 * Lists the user's open activity-plan tasks and lets the user confirm or cancel an active one.
 * onCreateView clears the list and starts a load that posts the registration id, reads the array
 * under "Activity:" into models and, on success, attaches an adapter over that same list. Tapping
 * a row whose status is "Active" opens a dialog whose save and cancel buttons post the row's ids
 * to one log endpoint with confirm_status 1 or 0. Each post removes the tapped row through delete,
 * but only after the server answered with a success status and while the fragment is still added.
 */
package com.renrerex.Fragments.ActivatorPlanMyTask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Adapters.ActivatorPlanMyTaskAdapter.OpenTaskAdapter;
import com.renrerex.Constant;
import com.renrerex.Model.ActivatorPlanMyTaskModel.OpenTaskModel;
import com.renrerex.Model.RecyclerItemClickListener;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenTaskFragment extends Fragment {
    String strCategory;
    String strName;
    String strActName;
    String strStartDate;
    String strArrow;
    String strActivityDetailID;
    String strActivityID;
    String strNotificationID;
    Button cancel,save;
    String color_code;

    OpenTaskModel item;

    /**
     * Appended to by the load task on its worker thread; read by position in the tap handler and
     * shrunk by delete.
     */
    public List<OpenTaskModel> documentList1 = new ArrayList<>();
    public RecyclerView recyclerView;
    public OpenTaskAdapter openTaskAdapter;
    String NotificationID;
    String ActivityID,FirstName,Activityname,ActDetailID;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_task, container, false);
        // An empty color_code keeps the dialog buttons' own background; otherwise it must be a
        // string Color.parseColor accepts, such as "#RRGGBB".
        color_code= HomeActivity.homesetting.getString("coloradmin","");
        // Cleared before every load because the load appends straight into this list; without it a
        // recreated view would show each row twice.
        documentList1.clear();
        new JSONAsyncTaskGetOpenTaskData().execute();


        recyclerView = view.findViewById(R.id.OpenTask_recycle);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {

                // Only rows whose status is exactly "Active" react to a tap; any other status,
                // including a different case, does nothing.
                if(documentList1.get(position).getArrowback().equals("Active"))
                {
                    Dialog dialog=new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialogactivator);
                    // Neither back nor a touch outside closes the dialog, so it ends only through
                    // save or cancel.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);

                    dialog.show();
                    // the row tapped: a reply that comes while the dialog is open may shift the list
                    final OpenTaskModel tapped = documentList1.get(position);
                    // Stored in fragment fields so that the task built when a button is pressed
                    // can copy them into its own final fields.
                    ActDetailID=documentList1.get(position).getActivityDetailID();
                    ActivityID=documentList1.get(position).getActivityID();
                     NotificationID  =documentList1.get(position).getActivityNotificationID();
                    Activityname=documentList1.get(position).getActivityname();
                    FirstName=documentList1.get(position).getName();





                    save= dialog.findViewById(R.id.save);
                    if (!color_code.isEmpty()) save.setBackgroundColor(Color.parseColor(color_code));
                    cancel= dialog.findViewById(R.id.cancel);
                    if (!color_code.isEmpty()) cancel.setBackgroundColor(Color.parseColor(color_code));
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes at once; the row stays listed until the task's
                            // onPostExecute sees a successful reply.
                            new JSONAsyncTaskGetGroupType9insert(tapped).execute();
                            dialog.dismiss();
                        }
                    });


                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts the same ids with confirm_status 0 instead of 1; the row is
                            // likewise kept until the server answers.
                            new JSONAsyncTaskGetGroupType9insertcancel(tapped).execute();

                            dialog.dismiss();
                        }
                    });


                }



            }



            @Override
            public void onLongItemClick(View view, int position) {

            }




        }));
        return view;

    }

    /**
     * Removes by index and tells the adapter, so only that row animates out. It needs
     * openTaskAdapter, which is set only after a successful load, and an index inside the list.
     * Callers pass indexOf(row) right after checking contains: with rows [A, B, C] and B tapped,
     * if A is removed meanwhile, B is still deleted at its new index 0.
     */
    public void delete(int position)
    {
        documentList1.remove(position);
        openTaskAdapter.notifyItemRemoved(position);


    }

    private class JSONAsyncTaskGetOpenTaskData extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);


        }

        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();

            RequestBody formBodyuser = new FormBody.Builder()

                    .add("EmployeeId", Constant.UserRegistrationID)
                    .build();

            Request requestuser = new Request.Builder().url(Constant.APILinkURL + "get_useractivitylogdata.php").post(formBodyuser)
                    .build();


            Log.e("result....", "1");
            try {


                Response response = client.newCall(requestuser).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resTab: " + result);
                Log.e("Tag", result);
                JSONObject jsonObject = new JSONObject(result);

                Log.e("Tag", "JSONARRAY Callaed  ");
                // A missing key or field throws to the catch; rows appended before the throw stay
                // in documentList1, but this load attaches no adapter.
                JSONArray accRes = jsonObject.getJSONArray("Activity:");

                for (int i = 0; i < accRes.length(); i++) {
                    JSONObject objGame = accRes.getJSONObject(i);
                    item = new OpenTaskModel();
                    strCategory = objGame.getString("Category");
                    item.setCategory(strCategory);
                    strName = objGame.getString("Name");
                    item.setName(strName);
                    strActName = objGame.getString("Activity");
                    item.setActivityname(strActName);
                    strStartDate = objGame.getString("notificationdate");
                    item.setStartdate("Startdato:	" + strStartDate);
                    // The server's "ActiviyStatus" becomes the arrowback value the tap handler
                    // compares with "Active".
                    strArrow = objGame.getString("ActiviyStatus");
                    item.setArrowback(strArrow);
                    strActivityDetailID = objGame.getString("ActDetailId");
                    item.setActivityDetailID(strActivityDetailID);
                    strActivityID = objGame.getString("ActivityId");
                    item.setActivityID(strActivityID);
                    strNotificationID = objGame.getString("ActivitynotificationId");
                    item.setActivityNotificationID(strNotificationID);
                    // Rows go straight into the shown list from the worker thread; the adapter is
                    // only created afterwards, in onPostExecute, over this same list.
                    documentList1.add(item);
                }


            } catch (Exception ex) {
                Log.e("TAG", ex.getMessage());
                msg = "0";
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            dialog.dismiss();

            if (!msg.equals("0")) {

                // The adapter wraps documentList1 itself, so removals through delete appear once
                // the adapter is notified.
                openTaskAdapter = new OpenTaskAdapter(documentList1, getContext());

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(openTaskAdapter);


            }

        }
    }


    private class JSONAsyncTaskGetGroupType9insert extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog;
        // the tapped row and its ids, kept as they were at the tap: opening another row overwrites the fragment's
        final OpenTaskModel row;
        /**
         * Field initialisers run when the task is constructed in the button handler on the main
         * thread, so these copies exist before doInBackground starts.
         */
        final String ActDetailID = OpenTaskFragment.this.ActDetailID, ActivityID = OpenTaskFragment.this.ActivityID,
                NotificationID = OpenTaskFragment.this.NotificationID, Activityname = OpenTaskFragment.this.Activityname,
                FirstName = OpenTaskFragment.this.FirstName;

        JSONAsyncTaskGetGroupType9insert(OpenTaskModel row) {
            this.row = row;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();

            // confirm_status "1" is the only field that differs from the cancel task's post, which
            // sends "0".
            RequestBody formBodyuser = new FormBody.Builder()
                    .add("ActDetailId",ActDetailID)
                    .add("Activity", Activityname)
                    .add("Firstname", FirstName)
                    .add("Employeeid", Constant.UserRegistrationID)
                    .add("ActivityId",ActivityID)
                    .add("confirm_status", "1")
                    .add("ActivitynotificationId",NotificationID)
                    .build();

            Request requestuser = new Request.Builder().url(Constant.APILinkURL + "insert_activityplanlog.php").post(formBodyuser)
                    .build();

            Log.e("result....", "1");
            try {
                Response response = client.newCall(requestuser).execute();
                // A non-2xx status counts as failure even though the body is still read and
                // logged; network or body errors reach the catch and do the same.
                if (!response.isSuccessful()) msg = "0";
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " +result );
                Log.e("Tag", result);
                Log.e("Tag", "JSONARRAY Callaed  ");

            } catch (Exception ex) {
                Log.e("TAG", ex.getMessage());
                msg = "0";
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // success shows, and the row goes, only once the server has the confirmation
            if (!msg.equals("0") && isAdded() && documentList1.contains(row)) {
                // isAdded above keeps getContext from returning null for this toast.
                Toast.makeText(getContext(),"Log afsluttet med succes", Toast.LENGTH_LONG).show();
                // indexOf is taken now, not at the tap, because rows may have moved since; the
                // contains check guarantees it is not -1.
                delete(documentList1.indexOf(row));
            }
        }
    }




    private class JSONAsyncTaskGetGroupType9insertcancel extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog;
        // the tapped row and its ids, kept as they were at the tap: opening another row overwrites the fragment's
        final OpenTaskModel row;
        /**
         * The same copy at construction as the confirm task, taken when cancel is pressed.
         */
        final String ActDetailID = OpenTaskFragment.this.ActDetailID, ActivityID = OpenTaskFragment.this.ActivityID,
                NotificationID = OpenTaskFragment.this.NotificationID, Activityname = OpenTaskFragment.this.Activityname,
                FirstName = OpenTaskFragment.this.FirstName;

        JSONAsyncTaskGetGroupType9insertcancel(OpenTaskModel row) {
            this.row = row;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();

            // Apart from confirm_status "0", these are the exact fields the confirm task posts.
            RequestBody formBodyuser = new FormBody.Builder()
                    .add("ActDetailId",ActDetailID)
                    .add("Activity", Activityname)
                    .add("Firstname", FirstName)
                    .add("Employeeid", Constant.UserRegistrationID)
                    .add("ActivityId",ActivityID)
                    .add("confirm_status", "0")
                    .add("ActivitynotificationId",NotificationID)
                    .build();

            Request requestuser = new Request.Builder().url(Constant.APILinkURL + "insert_activityplanlog.php").post(formBodyuser)
                    .build();

            Log.e("result....", "1");
            try {
                Response response = client.newCall(requestuser).execute();
                // Failure here means a non-2xx status or an exception; either one keeps the row
                // listed.
                if (!response.isSuccessful()) msg = "0";
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " +result );
                Log.e("Tag", result);
                Log.e("Tag", "JSONARRAY Callaed  ");

            } catch (Exception ex) {
                Log.e("TAG", ex.getMessage());
                msg = "0";
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // the row goes only once the server has the cancel, and only while it is still listed
            if (!msg.equals("0") && isAdded() && documentList1.contains(row)) {
                // A successful cancel removes the row without a toast, unlike confirm.
                delete(documentList1.indexOf(row));
            }
        }
    }



}
