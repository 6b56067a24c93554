/*
 * Shows the user's registrations for one month as an expandable list, with one group per start
 * date and that day's pay lines as children. The fragment starts on the current month:
 * onCreateView sets the shared month and year fields and calls updateViews, which turns the month
 * index into a name and starts JSONAsyncTaskGetGroupRegister. The calendar image opens a
 * month-year picker whose callback updates the same fields and calls updateViews again. Every
 * change of month therefore refetches the list and rebuilds the adapter.
 */
package com.renrerex.Activity.TimeCheckIN.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.renrerex.Adapters.TimeCheckIN_Adapter.MyRegistrationAdapter;
import com.renrerex.Child.TimeCheckIN_Child.MyRegister_child;
import com.renrerex.Constant;
import com.renrerex.Group.TimeCheckIN_Adapter.MyRegister_Group;
import com.renrerex.R;
import com.monthcalendar.MonthYearPickerDialog;
import com.monthcalendar.MonthYearPickerDialogFragment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRegistrationFragment extends Fragment implements View.OnClickListener {

    MyRegistrationAdapter ExpandlistAdapter;

    ExpandableListView expandableListView;
    /**
     * Rebuilt on the background thread on each load, then handed to a new adapter in
     * onPostExecute.
     */
    private  ArrayList<MyRegister_Group> MyRegList = new ArrayList<>();
    ImageView imgCalendar;

    public static MyRegistrationFragment newInstance() {
        return new MyRegistrationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_my_registration, container, false);

        expandableListView = rootView.findViewById(R.id.expandableListView_myRegister);
        imgCalendar = rootView.findViewById(R.id.img_calendar_myReg);



        Calendar calendar = Calendar.getInstance();
        // currentYear is set once and later serves as the last year the picker allows.
        currentYear = calendar.get(Calendar.YEAR);
        yearSelected = currentYear;
        // The month is zero-based (0 is January) and is used directly as an index into the
        // month-name array.
        monthSelected= calendar.get(Calendar.MONTH);
        Log.d("CalendarOfMonth",String.valueOf(  calendar.get(Calendar.MONTH)));
        updateViews();



        imgCalendar.setOnClickListener(this);
        return rootView;
    }

    /**
     * These fields are declared below their first use, but onCreateView assigns them before
     * updateViews reads them.
     */
    public int currentYear, monthSelected, yearSelected;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_calendar_myReg:
                // true is always passed, so the range-limited dialog is the one shown.
                displayMonthYearPickerDialogFragment(true);
                break;

        }

    }
    private MonthYearPickerDialogFragment createDialog() {
        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected);
    }

    /**
     * Limits the picker to the range from 1 January 2010 through 31 December of currentYear.
     * clear() before each set() resets every other field, so each bound is midnight of that day.
     */
    private MonthYearPickerDialogFragment createDialogWithRanges() {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2010, Calendar.JANUARY, 1);
        final long startDate = calendar.getTimeInMillis();
        calendar.clear();
        calendar.set(currentYear, Calendar.DECEMBER, 31);
        final long stopDate = calendar.getTimeInMillis();
        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, startDate, stopDate);
    }

    private void displayMonthYearPickerDialogFragment(boolean minMaxRanges) {
        final MonthYearPickerDialogFragment dialogFragment = minMaxRanges ? createDialogWithRanges()
                : createDialog();
        dialogFragment.setOnDateSetListener(new com.monthcalendar.MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                // The picker's month is stored as given and indexes the month names in
                // updateViews, so it must be in the range 0–11.
                monthSelected = monthOfYear;
                yearSelected = year;
                updateViews();
            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), null);
    }
    String strMonthValue;
    private void updateViews() {

        // DateFormatSymbols uses the default locale, so the month name sent to the server depends
        // on the device language. For example, index 2 gives "March" under an English locale.
        strMonthValue = new DateFormatSymbols().getMonths()[monthSelected];
        Log.d("DateFormateValue" , String.format("%s  %s", new DateFormatSymbols().getMonths()[monthSelected], yearSelected));
        Log.d("monthValue" , strMonthValue);
        Log.d("yearValue" , String.valueOf(yearSelected));
        // Each call starts a new task with its own progress dialog.
        new JSONAsyncTaskGetGroupRegister().execute();

    }

    /**
     * Fetches one month's registrations and converts them into groups and children. Any exception
     * sets msg to "0".
     */
    private class JSONAsyncTaskGetGroupRegister extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "", msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext(), R.style.MyTheme);
            dialog.show();

            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("EmployeeId", Constant.UserRegistrationID)
                    .add("month", strMonthValue)
                    .add("year", String.valueOf(yearSelected))
                    .build();
            Request request = new Request.Builder()
                    .url(Constant .APILinkURL+"get_myregistration.php")
                    .post(body)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();

                Log.e("TAG", "resultttt: "+result);

                Log.e("Tag",  result );
                JSONObject object = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  " );
                // The key includes the colon and must match the server's JSON exactly.
                JSONArray jsonArray = object.getJSONArray("Group:");
                // drop the entries of the previously shown month, leaving the shown adapter's list as it is
                MyRegList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);

                    String strStartdate = finalObject.getString("startdate");
                    String starttime = finalObject.getString("starttime");


                    // Each entry's "GroupInfo" array becomes that group's children, kept in the
                    // server's order.
                    JSONArray jgroup = finalObject.getJSONArray("GroupInfo");
                    ArrayList<MyRegister_child> MyRegister_childList = new ArrayList<>();
                    for (int j = 0; j < jgroup.length(); j++) {
                        JSONObject finalObject1 = jgroup.getJSONObject(j);

                        String strPayblText = finalObject1.getString("PayableText");
                        String strPayStartTime = finalObject1.getString("Pay_StartTime");

                        MyRegister_child myRegister_child = new MyRegister_child(strPayblText, strPayStartTime);
                        MyRegister_childList.add(myRegister_child);

                    }

                    // The group is labelled by the entry's start date.
                    MyRegister_Group myRegister_group = new MyRegister_Group(strStartdate, MyRegister_childList);
                    MyRegList.add(myRegister_group);
                }

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // On failure the list is hidden rather than emptied, because MyRegList may have been
            // only partly rebuilt.
            if (msg.equals("0")) {
                expandableListView.setVisibility(View.GONE);
            } else {
                expandableListView.setVisibility(View.VISIBLE);
                // A fresh adapter is built on every load instead of the old one being updated.
                ExpandlistAdapter = new MyRegistrationAdapter(getActivity(), MyRegList);
                expandableListView.setAdapter(ExpandlistAdapter);
                // Every group is expanded so all pay lines are visible without tapping.
                for (int i = 0; i < ExpandlistAdapter.getGroupCount(); i++)
                    expandableListView.expandGroup(i);
            }
        }
    }
}
