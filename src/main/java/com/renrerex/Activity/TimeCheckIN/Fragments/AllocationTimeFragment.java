/*
 * Loads payroll lines and the employee's work schedule from two server endpoints, shows how much
 * of the recorded time is still unallocated after the start times entered on the lines, and posts
 * the approval with a comment. onCreateView starts the list task and the schedule task. The list
 * task builds the adapter from listData, and the schedule task fills the schedule field and, when
 * the offline value is "0", the recorded time and TotalScheduleTime. A row tap recomputes the
 * unallocated time from the adapter's documentList1. A tap on the bottom bar joins the timed lines
 * into strAllPayroll, asks for a comment and runs the post task, which opens HomeTime on success.
 */
package com.renrerex.Activity.TimeCheckIN.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Activity.TimeCheckIN.HomeTime;
import com.renrerex.Adapters.TimeCheckIN_Adapter.AllocationTimeAdapter;
import com.renrerex.Constant;
import com.renrerex.Model.RecyclerItemClickListener;
import com.renrerex.Model.TimeCheckIN_Model.AllocationTimeModel;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.StringTokenizer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the bottom bar, so onClick handles only that view's id.
 */
public class AllocationTimeFragment extends Fragment implements  View.OnClickListener{



    RecyclerView recyclerView;
    public AllocationTimeAdapter allocationTimeAdapter;
    AllocationTimeModel item;
    /**
     * Filled by JSONAsyncTaskList with one model per payroll, each starting with an empty start
     * time, and passed to the adapter; onClick later reads the start times from these same items.
     */
    public List<AllocationTimeModel> listData = new ArrayList<>();

    /**
     * strAllPayroll holds the comma-joined "id||time" pairs built in onClick and sent by the post
     * task; it starts empty and keeps its last value when no line has a start time.
     */
    String strPaybleId, strPayrollText,color_code,strAllPayroll = "";
    ArrayList<String> ArrTimeValueID = new ArrayList<>();
    ArrayList<String> ArrTimeValueText = new ArrayList<>();
    /**
     * Rebuilt on each row tap from the adapter's lines and deduplicated, so it holds one
     * "id||time" entry per distinct pair for that tap.
     */
    ArrayList<String> ArrTimeValueTotal = new ArrayList<>();
    ArrayList<String> ArrTokenizer1 = new ArrayList<>();
    ArrayList<Integer> TotalSec = new ArrayList<>();
    ArrayList<Integer> TotalSec_Schedule = new ArrayList<>();
    /**
     * Recorded time in seconds, the base the line times are subtracted from. It is set by the
     * schedule task when offline is "0", or parsed from the edit field on each row tap when
     * offline is "1", and otherwise stays 0; for example "07:30:00" gives 7*3600 + 30*60 = 27000.
     */
    int TotalScheduleTime;
    /**
     * Returns a fragment with no arguments, but onCreateView reads "OfllineValue" from
     * getArguments, so callers must set arguments holding that key.
     */
    public static AllocationTimeFragment newInstance() {
        return new AllocationTimeFragment();
    }

    RelativeLayout RelTimeBottom;
    EditText edtTimeRec_Workschedule,edtTimeSche_Workschedule,edtComment;
    TextView txtTimeset;
    String strTime_Recored,strTime_Schedule = "",strStartTime,strRegisterTime,strOfflineValue,strComment;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allocation_time, container, false);
        // Both tasks show a progress dialog and update views in onPostExecute, which runs only
        // after this method has returned the inflated view.
        new JSONAsyncTaskList().execute();
        new JSONAsyncTaskWorkSchedule().execute();

        color_code = HomeActivity.homesetting.getString("coloradmin", "");

        RelTimeBottom = view.findViewById(R.id.Rel_bottom);
        // An empty admin colour keeps the layout's own background; any other value must be a
        // string Color.parseColor accepts, or it throws here.
        if (!color_code.equals("")) RelTimeBottom.setBackgroundColor(Color.parseColor(color_code));

        recyclerView = view.findViewById(R.id.recyclerView_AllocationTime);
        edtTimeRec_Workschedule = view.findViewById(R.id.edit_TimeRec_Workschedule);
        edtTimeSche_Workschedule = view.findViewById(R.id.edit_TimeSchedule_Workschedule);
        txtTimeset = view.findViewById(R.id.text_Timeset);
        strOfflineValue = getArguments().getString("OfllineValue");

        // "1" lets the user type the recorded time, and "0" locks the field so the server value
        // from the schedule task is used; any other value leaves the field's default enabled
        // state.
        if(strOfflineValue.equals("1")){
            edtTimeRec_Workschedule.setEnabled(true);
        }else if(strOfflineValue.equals("0")){
            edtTimeRec_Workschedule.setEnabled(false);
        }

        // Both tasks post their results later on this same thread, so the value logged here is the
        // field's value before either has finished.
        Log.d("ScheduleTiming", String.valueOf(TotalScheduleTime));
        // Shapes typing into an hh:mm:ss form. Each setText below re-enters this watcher with
        // start 0, which takes no branch and only moves the caret.
        edtTimeRec_Workschedule.addTextChangedListener(new TextWatcher() {
            String beforeTXT;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text before the change is kept so the branches below can restore it when a
                // keystroke is rejected.
                beforeTXT = "" + s;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if (charSequence.toString().equals("")){
                    return;
                }
                int typed;
                // typed is the digit used by the branches below: the first digit while the hour
                // part is edited, the last digit of the minutes or seconds part when the change is
                // at position 3 or later, otherwise the last digit typed; for "12:34" typed at
                // position 4 it is 34 % 10 = 4.
                if (charSequence.toString().length()>2 && start<=2){
                    typed = Integer.parseInt("0"+charSequence.toString().substring(0,1).replace(":", ""))%10;
                }else if (charSequence.toString().length()>2 && start>=3) {
                    if (charSequence.toString().length()>2 && start>=6){
                         typed = Integer.parseInt("0"+charSequence.toString().substring(6).replace(":", ""))%10;
                    }else{
                         typed = Integer.parseInt("0"+charSequence.toString().substring(3).replace(":", ""))%10;
                    }
                } else if(charSequence.toString().indexOf(":") == 1){
                    typed = Integer.parseInt(""+charSequence.toString().charAt(0));
                } else{
                    typed = Integer.parseInt("0"+charSequence.toString().replace(":", ""))%10;
                }
                // A change at position 0, such as typing the first hour digit, leaves the text as
                // it is.
                if (typed > 9 || start != 0) {
                    if (typed > 1 && start == 0) {
                        edtTimeRec_Workschedule.setText(charSequence + ":");
                    } else if ((typed >= 24) && start == 1 && !charSequence.toString().startsWith("0")) {
                        edtTimeRec_Workschedule.setText(beforeTXT);
                    } else if (start == 1 && !beforeTXT.contains(":")) {
                        // append a ':' after the hours
                        edtTimeRec_Workschedule.setText(charSequence.toString() + ":");
                        // Backspacing a two-digit hour down to "0" clears the field instead of
                        // leaving "0:", while a lone "1" keeps the appended colon.
                        if (charSequence.toString().length()==1 && charSequence.toString().startsWith("0"))
                            edtTimeRec_Workschedule.setText("");
                        if (charSequence.toString().startsWith("1") && charSequence.toString().length()==1){
                            edtTimeRec_Workschedule.setText(edtTimeRec_Workschedule.getText().toString());
                        }
                    } else if (start == 3 && typed > 5) {
                        // minutes cannot start with a digit above 5, keep the previous text
                        edtTimeRec_Workschedule.setText(beforeTXT);
                    } else if (start > 3 && charSequence.toString().length() == 5 && !beforeTXT.endsWith(":")) {
                        edtTimeRec_Workschedule.setText(charSequence.toString() + ":");
                        if (charSequence.toString().length()==1 && charSequence.toString().startsWith("0"))
                            edtTimeRec_Workschedule.setText("");
                        if (charSequence.toString().startsWith("1") && charSequence.toString().length()==1){
                            edtTimeRec_Workschedule.setText(edtTimeRec_Workschedule.getText().toString());
                        }
                    } else if (start < 2 && beforeTXT.length()>2) {
                        edtTimeRec_Workschedule.setText(beforeTXT);
                    }
                }
                // setText puts the caret at the start, so it is moved back to the end after every
                // change, including each programmatic one.
                edtTimeRec_Workschedule.setSelection(edtTimeRec_Workschedule.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A row tap recomputes the unallocated time shown in txtTimeset from the start times
        // currently held by the adapter's lines.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                        // With manual entry, the recorded time is re-read on every tap and must be
                        // in h:m:s form; a missing part or a non-number throws, and the catch
                        // below skips the whole update for that tap.
                        if (strOfflineValue.equals("1")) {
                            strTime_Recored = edtTimeRec_Workschedule.getText().toString();

                            StringTokenizer timeToken = new StringTokenizer(strTime_Recored, ":");
                            String hour = timeToken.nextToken();
                            String minutes = timeToken.nextToken();
                            String Seconds = timeToken.nextToken();

                            int hours = Integer.parseInt(hour);
                            int minute = Integer.parseInt(minutes);
                           int second = Integer.parseInt(Seconds);

                            TotalScheduleTime = (hours * 3600) + (minute * 60) + second;
                            Log.d("ScheduleTiming", String.valueOf(TotalScheduleTime));
                        }
                            // allocationTimeAdapter stays null until the list task succeeds, so a
                            // tap before that throws inside the try and changes nothing.
                            if (allocationTimeAdapter.documentList1 != null) {
                                ArrTimeValueTotal.clear();
                                for (int i = 0; i < allocationTimeAdapter.documentList1.size(); i++) {
                                    StringBuilder sbbranch = new StringBuilder();
                                    String strPaybleID = allocationTimeAdapter.documentList1.get(i).getPayableId();
                                    String startTime = allocationTimeAdapter.documentList1.get(i).getStartTime();

                                    // Only lines with a start time take part in the sum.
                                    if (!startTime.equals("")) {
                                        ArrTimeValueID.add(strPaybleID);
                                        ArrTimeValueText.add(startTime);
                                        if (!ArrTimeValueID.contains(ArrTimeValueText)) {
                                            // Builds the pair "id||time", for example
                                            // "5||01:30:00".
                                            String strIDTime = String.valueOf(sbbranch.append("").append(strPaybleID + "||" + startTime));
                                            ArrTimeValueTotal.add(strIDTime);
                                            // Passing the list through a LinkedHashSet removes
                                            // repeated pairs while keeping first-seen order, so an
                                            // identical id and time is counted only once.
                                            LinkedHashSet<String> hashSet = new LinkedHashSet<>();
                                            hashSet.addAll(ArrTimeValueTotal);
                                            ArrTimeValueTotal.clear();
                                            ArrTimeValueTotal.addAll(hashSet);
                                            Log.d("TotalDataSet", String.valueOf(ArrTimeValueTotal));
                                            if (ArrTimeValueTotal != null) {
                                                // The sum is recomputed over every collected pair
                                                // after each addition, so the label ends up showing
                                                // the total for all timed lines.
                                                int sum = 0;
                                                for (String strID_Text : ArrTimeValueTotal) {
                                                    // StringTokenizer treats each '|' as a separate
                                                    // delimiter and skips runs of them, so "5||01:30:00"
                                                    // yields "5" and then "01:30:00".
                                                    StringTokenizer totalSet = new StringTokenizer(strID_Text, "||");
                                                    // skip the payable id
                                                    totalSet.nextToken();
                                                    String Time = totalSet.nextToken();
                                                    StringTokenizer timeToken = new StringTokenizer(Time, ":");
                                                    String hour = timeToken.nextToken();
                                                    String minutes = timeToken.nextToken();
                                                    // Each start time needs hours, minutes and seconds;
                                                    // a value like "01:30" throws here and the label
                                                    // keeps its previous text.
                                                    String Seconds = timeToken.nextToken();

                                                    int hours = Integer.parseInt(hour);
                                                    int minute = Integer.parseInt(minutes);
                                                    int second = Integer.parseInt(Seconds);

                                                    sum += (hours * 3600) + (minute * 60) + second;
                                                }
                                                // the time left: total minus the sum of the lines, none when they exceed it
                                                int left = Math.max(TotalScheduleTime - sum, 0);
                                                String TotalTime = String.format("%02d:%02d:%02d", left / 3600, (left % 3600) / 60, left % 60);
                                                txtTimeset.setText("Uallokeret tid \t" + TotalTime);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }


                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
        // Bottom-bar taps go to this fragment's onClick.
        RelTimeBottom.setOnClickListener(this);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Joins every line from listData that has a start time, for example ids 3 and 9 with times
        // 01:00:00 and 00:30:00, into "3||01:00:00,9||00:30:00". Lines without a time add neither
        // a pair nor a comma.
        if (v.getId() == R.id.Rel_bottom) {
            String strIDText;
            StringBuilder sbTotal = new StringBuilder();
            String separator = "";
            for (int j = 0; j < listData.size(); j++) {
                if (!listData.get(j).getStartTime().equals("")) {
                    strIDText = listData.get(j).getPayableId().concat("||" + listData.get(j).getStartTime());
                    Log.d("strStartTime", strIDText);
                    sbTotal.append(separator);
                    sbTotal.append(strIDText);
                    strAllPayroll = String.valueOf(sbTotal);
                    Log.d("TotalSet", strAllPayroll);
                    separator = ",";
                }
           }
            // The dialog cannot be dismissed by back or an outside touch, so only its two buttons
            // close it.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_allocated_timegps);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Button btn_Cancel = dialog.findViewById(R.id.btn_approved_cancel);
            Button btn_Ok = dialog.findViewById(R.id.btn_approved_ok);
            edtComment = dialog.findViewById(R.id.edit_commentTime);

            btn_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty comment shows a toast and keeps the dialog open. Otherwise
                    // execute() runs onPreExecute at once on this thread, so the task reads the
                    // comment and the recorded time before the dialog is dismissed.
                    if (!edtComment.getText().toString().equals("")){
                        new JSONAsyncTaskPostApproved().execute();
                    dialog.dismiss();
                }
                    else {
                        Toast.makeText(getActivity(),"Indtast kommentar", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
    /**
     * Posts the employee id and expects a JSON array of objects carrying timerecorded and
     * timescheduled.
     */
    private class JSONAsyncTaskWorkSchedule extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "",msg="",res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity(),R.style.MyTheme);
            dialog.show();
            // The progress dialog cannot be cancelled by the user and is dismissed in
            // onPostExecute whether or not the request succeeded.
            dialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("EmployeeId", Constant.UserRegistrationID)
                    .build();

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL+"get_workschedule.php")
                    .post(formBody)
                    .build();
            Log.e("result....", "1");
            try {
                Response response = okHttpClient.newCall(request).execute();
                // The body is read in full into result before it is closed.
                result = response.body().string();
                response.body().close();
                Log.d("responseAll", result);
                JSONArray jArray = new JSONArray(result);

                // With several entries the last one's values are kept; with an empty array the
                // fields keep their earlier values.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    strTime_Recored = json_data.getString("timerecorded");
                    strTime_Schedule = json_data.getString("timescheduled");
                    Log.d("TimeSchedule", strTime_Recored);
                }
            } catch (Exception e) {
                // Any network or parsing failure sets msg to "0", and onPostExecute then leaves
                // every view unchanged.
                msg="0";
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            dialog.dismiss();
            if (!msg.equals("0")) {

                // The scheduled time is always shown on success, while the recorded field and
                // TotalScheduleTime are filled only when manual entry is off.
                edtTimeSche_Workschedule.setText(strTime_Schedule);
                if (strOfflineValue.equals("0")) {
                    edtTimeRec_Workschedule.setText(strTime_Recored);
                    try {
                    // Converts the recorded time to seconds, for example "08:15:00" to 29700; a
                    // value not in h:m:s form leaves TotalScheduleTime at its previous value.
                    StringTokenizer timeToken = new StringTokenizer(strTime_Recored, ":");
                    String hour = timeToken.nextToken();
                    String minutes = timeToken.nextToken();
                    String Seconds = timeToken.nextToken();

                    int hours = Integer.parseInt(hour);
                    int minute = Integer.parseInt(minutes);
                    int second = Integer.parseInt(Seconds);

                    TotalScheduleTime = (hours * 3600) + (minute * 60) + second;
                    Log.d("ScheduleTiming", String.valueOf(TotalScheduleTime));
                    } catch (Exception e) {

                    }
                }

            }
        }
    }
    /**
     * Sends the approval, with timeapproval fixed at "1", the recorded and scheduled times, the
     * comment and the joined payroll pairs.
     */
    private class JSONAsyncTaskPostApproved extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "",msg="",res;
        /**
         * Captured when the task object is created, which happens on the OK tap, so later edits to
         * the field are not sent.
         */
        String strTimeRec = edtTimeRec_Workschedule.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            strComment = edtComment.getText().toString();
            dialog = new ProgressDialog(getActivity(),R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("EmployeeId", Constant.UserRegistrationID)
                    .add("timerecorded", strTimeRec)
                    .add("timeviacallschedule", strTime_Schedule)
                    .add("timeapproval", "1")
                    .add("comment", strComment)
                    .add("AllocationPayRoll", strAllPayroll)
                    .add("TimeEmpNo", Constant.TimeEmpNo)
                    .add("timemanagementid", Constant.Offline_UserCheckID)
                    .build();
            Log.d("AllLocationPayroll",strAllPayroll);

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL+"insert_timeapproval.php")
                    .post(formBody)
                    .build();
            Log.e("result....", "1");
            try {
                Response response = okHttpClient.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.d("responseAllPost", result);
                // fails when the response is not a JSON object
                new JSONObject(result);

            } catch (Exception e) {
               msg="0";
            }
            return null;
        }

        /**
         * On success HomeTime is started; on failure only the progress dialog is closed and no
         * message is shown.
         */
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            if (!msg.equals("0")) {
                Intent intent = new Intent(getActivity(), HomeTime.class);
                startActivity(intent);

            }
        }
    }
    /**
     * Fetches all payrolls with a GET and turns each object's payrollsid and PayableText into a
     * model with an empty start time.
     */
    private class JSONAsyncTaskList extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "",msg="",res;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity(),R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);

        }
        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL+"get_payrolls.php")
                    .get()
                    .build();
            Log.e("result....", "1");
            try {
                Response response = okHttpClient.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.d("responseAll", result);
                // listData is emptied before parsing, so a failure part way leaves only the lines
                // parsed so far and the adapter is not created.
                listData.clear();
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json_data = jArray.getJSONObject(i);
                    item = new AllocationTimeModel();

                    strPaybleId = json_data.getString("payrollsid");
                    item.setPayableId(strPaybleId);
                    strPayrollText = json_data.getString("PayableText");
                    item.setPayableText(strPayrollText);
                    item.setStartTime("");
                    listData.add(item);
                    Log.d("dataall", listData.toString());
                }
            } catch (Exception e) {
                msg="0";
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            dialog.dismiss();
            if (!msg.equals("0")) {
                // The adapter is built here, on the UI thread, from the same listData object that
                // onClick later reads.
                allocationTimeAdapter = new AllocationTimeAdapter(listData,getActivity());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(allocationTimeAdapter); // set adapter on recyclerview
                // A divider is added each time this runs; the list task runs once per
                // onCreateView.
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                        DividerItemDecoration.VERTICAL));


                recyclerView.setAdapter(allocationTimeAdapter);

            }
        }
    }

}
