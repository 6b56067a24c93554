/*
 * Lists upcoming and ongoing activity log entries for the logged-in employee and the activity
 * passed in the host activity's intent extras, and lets the user confirm or cancel an entry whose
 * status is "Active". onCreateView reads the ids, clears the list and starts a load task that
 * appends parsed rows and then installs an adapter. A touch listener opens a modal dialog for
 * Active rows. Its buttons start a post task with confirm_status 1 or 0, carrying the tapped row
 * and ids copied when the task is built. When the server accepts the post, that row is removed
 * from the list with an item-removed notification. The load task and the tap handler both write
 * the fragment's id fields, which is why each post task keeps its own copies.
 */
package com.renrerex.Fragments;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Adapters.UpcomingOutgoingAdapter;
import com.renrerex.Constant;
import com.renrerex.LoginActivity;
import com.renrerex.Model.RecyclerItemClickListener;
import com.renrerex.Model.UpcomingOutgoing_Model;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingOngoing extends Fragment {
    public UpcomingOutgoingAdapter upcomingOutgoingAdapter;
    public RecyclerView recyclerView;
    /**
     * Scratch model, replaced for each parsed row on the worker thread.
     */
    UpcomingOutgoing_Model item;
    /**
     * The adapter's list: the load task appends to it, and delete removes from it.
     */
    public List<UpcomingOutgoing_Model> documentList1 = new ArrayList<>();
    String EmployeeIDlogin;
    String ActivatorID,SDate;
    String strArrow;
    /**
     * Written both by the tap handler and by the load task's parse loop, so its value depends on
     * whichever ran last.
     */
    String StractNotificationID;
    String ActID, fname, ActivatorName, Sdate, Edate, MainActid;
    Button save, cancel;
    String selectedActivatorID;
    /**
     * Admin button colour from the home settings. An empty value leaves the default background;
     * any other value must be a string Color.parseColor accepts, such as a #RRGGBB hex code.
     */
    String color_code;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_upcoming_ongoing, container, false);

        color_code =  HomeActivity.homesetting.getString("coloradmin", "");

        EmployeeIDlogin = LoginActivity.LoginSetting.getString("Empl", "");

        Log.d("EmpActive", EmployeeIDlogin);

        // Activity details passed in through the host activity's intent
        Bundle bundle = getActivity().getIntent().getExtras();

        // All these extras must be present, since the toString calls below dereference each one.
        if (bundle != null) {
            ActID = bundle.getString("actid");

            fname = bundle.getString("fname");

            ActivatorName = bundle.getString("actname");

            Sdate = bundle.getString("sdate");

            Edate = bundle.getString("Enddate");

            MainActid = bundle.getString("Mactid");

        }

        Log.d("actnametabf", ActivatorName.toString());
        Log.d("fnametabf", fname.toString());
        Log.d("actidtabf", ActID.toString());
        Log.d("sdatetabf", Sdate.toString());
        Log.d("Edatetabf", Edate.toString());
        Log.d("Mactid", MainActid.toString());

        recyclerView = rootView.findViewById(R.id.UpcomingOngoing_recycle);

        // The load task appends rather than replaces, so the list is emptied first to keep a
        // recreated view from doubling its rows.
        documentList1.clear();
        new JSONAsyncTaskGetActivityLogData().execute();

        // Tapping an active entry asks to confirm or cancel it
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, final int position) {

                // Only a status string exactly equal to "Active" opens the dialog; taps on any
                // other row do nothing. The position indexes documentList1 directly, so the list
                // and the adapter must stay in step.
                if (documentList1.get(position).getArrowback().equals("Active")){

                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialogactivator);
                    // With both of these off, the dialog closes only through its two buttons.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);

                    dialog.show();

                    // the row tapped: a reply that comes while the dialog is open may shift the list
                    final UpcomingOutgoing_Model tapped = documentList1.get(position);
                    // These go into fragment fields, and the post task copies them when it is
                    // constructed, inside the button's click handler.
                    selectedActivatorID =  documentList1.get(position).getActivatorID();
                    StractNotificationID = documentList1.get(position).getActNotificationId();

                    Log.d("accdd", selectedActivatorID);
                    Log.d("Notificationidd",StractNotificationID);

                    save = dialog.findViewById(R.id.save);

                    // An empty colour string skips the call, because parseColor would throw on it.
                    if (!color_code.isEmpty()) save.setBackgroundColor(Color.parseColor(color_code));


                    cancel = dialog.findViewById(R.id.cancel);

                    if (!color_code.isEmpty()) cancel.setBackgroundColor(Color.parseColor(color_code));

                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog closes at once without waiting for the reply; the row is
                            // removed later, only if the post succeeds.
                            new JSONAsyncTaskGetGroupType9insert(tapped).execute();

                            dialog.dismiss();

                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same flow as save, but the task sends the cancel status.
                            new JSONAsyncTaskGetGroupType9insertcancel(tapped).execute();
                            dialog.dismiss();

                        }
                    });

                }

            }
            // Long presses are ignored.
            @Override public void onLongItemClick(View view, int position) {
            }
        }));

        return rootView;
    }

    /**
     * The position must be a valid index in documentList1, and an adapter must already be
     * installed. Removing from the list and notifying with the same index lets the adapter animate
     * the matching row away.
     */
    public void delete(int position) {
        documentList1.remove(position);
        upcomingOutgoingAdapter.notifyItemRemoved(position);
    }


    // Posts the activity log entry as cancelled (confirm_status 0)
    private class JSONAsyncTaskGetGroupType9insertcancel extends AsyncTask<Void, Void, Void> {

        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog;
        // the tapped row and its ids, kept as they were at the tap: a later tap or load overwrites the fragment's
        final UpcomingOutgoing_Model row;
        /**
         * Field initializers run when the task object is built in the click handler, so these
         * copies are taken then, not when doInBackground runs.
         */
        final String selectedActivatorID = UpcomingOngoing.this.selectedActivatorID, StractNotificationID = UpcomingOngoing.this.StractNotificationID;

        JSONAsyncTaskGetGroupType9insertcancel(UpcomingOutgoing_Model row) {
            this.row = row;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();

            // Same fields as the confirm task except confirm_status, which is "0" here.
            FormBody formBody = new FormBody.Builder()
                    .add("ActDetailId", ActID)
                    .add("Activity", ActivatorName)
                    .add("Firstname", fname)
                    .add("Employeeid", EmployeeIDlogin)
                    .add("ActivityId", selectedActivatorID)
                    .add("confirm_status", "0")
                    .add("ActivitynotificationId", StractNotificationID)
                    .build();

            Log.d("caaid", ActID.toString());
            Log.d("caanm", ActivatorName.toString());
            Log.d("cafnm", fname.toString());
            Log.d("caemp", EmployeeIDlogin.toString());
            Log.d("cactid", selectedActivatorID.toString());
            Log.d("canNid", StractNotificationID.toString());

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "insert_activityplanlog.php")
                    .post(formBody)
                    .build();

            Log.e("result....", "1");

            Response responses = null;
            try {
                responses = client.newCall(request).execute();
                // A non-2xx status counts as failure, but the body is still read so it can be
                // logged.
                if (!responses.isSuccessful()) msg = "0";
                result = responses.body().string();
                responses.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                Log.e("Tag", "JSONARRAY Callaed  ");

            } catch (Exception e) {
                // A network or read error also counts as failure, so the row stays listed.
                Log.e("TAG", e.getMessage());
                msg = "0";
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // the row goes only once the server has the cancel, and only while it is still listed
            if (!msg.equals("0") && isAdded() && documentList1.contains(row)) {
                // The index is looked up right before removal, so rows removed while this post was
                // in flight cannot shift it. indexOf returns the first element equal to row.
                delete(documentList1.indexOf(row));
            }
        }
    }

    // Posts the activity log entry as confirmed (confirm_status 1)
    private class JSONAsyncTaskGetGroupType9insert extends AsyncTask<Void, Void, Void> {

        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog;
        // the tapped row and its ids, kept as they were at the tap: a later tap or load overwrites the fragment's
        final UpcomingOutgoing_Model row;
        final String selectedActivatorID = UpcomingOngoing.this.selectedActivatorID, StractNotificationID = UpcomingOngoing.this.StractNotificationID;

        JSONAsyncTaskGetGroupType9insert(UpcomingOutgoing_Model row) {
            this.row = row;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();

            // confirm_status "1" marks the confirmation; every other field matches the cancel
            // task.
            FormBody formBody = new FormBody.Builder()
                    .add("ActDetailId", ActID)
                    .add("Activity", ActivatorName)
                    .add("Firstname", fname)
                    .add("Employeeid", EmployeeIDlogin)
                    .add("ActivityId", selectedActivatorID)
                    .add("confirm_status", "1")
                    .add("ActivitynotificationId", StractNotificationID)
                    .build();

            Log.d("vaid", ActID.toString());
            Log.d("vanm", ActivatorName.toString());
            Log.d("vfnm", fname.toString());
            Log.d("vemp", EmployeeIDlogin.toString());
            Log.d("vactid", selectedActivatorID.toString());
            Log.d("vaNid", StractNotificationID.toString());

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "insert_activityplanlog.php")
                    .post(formBody)
                    .build();

            Log.e("result....", "1");

            Response responses = null;
            try {
                responses = client.newCall(request).execute();
                // A non-2xx status blocks both the toast and the removal.
                if (!responses.isSuccessful()) msg = "0";
                result = responses.body().string();
                responses.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                Log.e("Tag", "JSONARRAY Callaed  ");

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                msg = "0";
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // success shows, and the row goes, only once the server has the confirmation
            if (!msg.equals("0") && isAdded() && documentList1.contains(row)) {
                // The toast shows only after the server accepted the post and the row is still
                // present.
                Toast.makeText(getContext(), "Log afsluttet med succes",Toast.LENGTH_LONG).show();
                delete(documentList1.indexOf(row));
            }
        }
    }


    // Loads the upcoming and ongoing activity log entries
    private class JSONAsyncTaskGetActivityLogData extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "";
        String msg = "";
        String res;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so it blocks the screen until onPostExecute dismisses it, on success
            // or failure.
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.show();

            dialog.setCancelable(false);


        }

        @Override
        protected Void doInBackground(Void... params) {


            OkHttpClient client = new OkHttpClient();

            FormBody formBody = new FormBody.Builder()
                    .add("ActDetailId", ActID)
                    .add("Activityid", MainActid)
                    .add("EmployeeId", EmployeeIDlogin)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_activitylogdata.php")
                    .post(formBody)
                    .build();


            Log.e("result....", "1");

            Response responses = null;
            try {
                responses = client.newCall(request).execute();
                result = responses.body().string();
                responses.body().close();
                Log.e("TAG", "resTab: " + result);
                Log.e("Tag", result);
                JSONObject jsnobject = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");

                // The key, including its trailing colon, must exist; otherwise getJSONArray throws
                // and the catch marks the load failed.
                JSONArray jsonArray = jsnobject.getJSONArray("Activity:");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    item = new UpcomingOutgoing_Model();

                    SDate = object.getString("notificationdate");
                    // For a notificationdate value v, the label becomes "Startdato:", a tab, then
                    // v.
                    item.setStarDateUp("Startdato:"+"\t"+SDate);

                    ActivatorID = object.getString("ActivityId");
                    item.setActivatorID(ActivatorID);

                    // This overwrites the fragment-wide notification id as each row is parsed.
                    StractNotificationID =  object.getString("ActivitynotificationId");
                    item.setActNotificationId(StractNotificationID);
                    Log.d("Notiddddd", StractNotificationID);

                    strArrow = object.getString("ActiviyStatus");
                    // The tap handler compares this status string against "Active" to decide
                    // whether a row is actionable.
                    item.setArrowback(strArrow);

                    Log.d("sdate",SDate);

                    // Rows go straight into the shown list as they are parsed; the clear in
                    // onCreateView is what keeps a reload from duplicating them.
                    documentList1.add(item);
                    Log.d("dataall",documentList1.toString());
                }

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                // On failure msg is "0", so no adapter is installed and the list view is left as
                // it was.
                msg = "0";
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();

            if (!msg.equals("0")) {

                // A new adapter wraps the same list on every successful load; delete notifies
                // whichever adapter was installed last.
                upcomingOutgoingAdapter = new UpcomingOutgoingAdapter(documentList1, getContext());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(upcomingOutgoingAdapter);


            }


        }


    }
}
