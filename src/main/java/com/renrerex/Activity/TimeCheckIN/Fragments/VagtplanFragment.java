/*
 * Shows one month's shift schedule for the signed-in employee in a RecyclerView. onCreateView
 * selects the current month and year and loads that month straight away. Tapping the calendar icon
 * opens a month-year picker, and its result overwrites monthSelected and yearSelected and calls
 * updateViews again. updateViews turns the month index into a month name and starts
 * JSONAsyncTaskList. That task posts employee, month and year to the server on a background thread
 * and fills listData from the JSON reply. Back on the UI thread it either hides the list on
 * failure or attaches a new VagtPlanAdatper over listData.
 */
package com.renrerex.Activity.TimeCheckIN.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Adapters.TimeCheckIN_Adapter.VagtPlanAdatper;
import com.renrerex.Constant;
import com.renrerex.Model.TimeCheckIN_Model.VagtPlanModel;
import com.renrerex.R;
import com.monthcalendar.MonthYearPickerDialog;
import com.monthcalendar.MonthYearPickerDialogFragment;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class VagtplanFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared between the background parse and the adapter: it is cleared and refilled on every
     * load, and each new adapter is given this same list.
     */
    public List<VagtPlanModel> listData = new ArrayList<>();
    RecyclerView recyclerView;
    public VagtPlanAdatper vagtPlanAdatper;
    ImageView imgCalendar;
    /**
     * Written by each load. strMonthValue feeds the request body, and the other three keep only
     * the values of the last row parsed.
     */
    String strStartTime, strStartDate, strEndTime, strMonthValue, strPlace;
    VagtPlanModel item;
    public int currentYear;
    public int yearSelected;
    /**
     * Zero-based month as used by Calendar, so 0 is January and 11 is December. Together with
     * yearSelected it is both the picker's starting selection and what the request sends.
     */
    public int monthSelected;

    public static VagtplanFragment newInstance() {
        return new VagtplanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_vagtplan, container, false);
        recyclerView = view.findViewById(R.id.recyclerView_Vagtplan);
        imgCalendar = view.findViewById(R.id.img_calendar);

        // The default selection is the device's current month and year, so the first load runs
        // before the user touches the picker.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        yearSelected = currentYear;
        monthSelected = calendar.get(Calendar.MONTH);

        updateViews();

        imgCalendar.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_calendar) {
            // Always passes true, so the picker shown is the ranged one built by
            // createDialogWithRanges.
            displayMonthYearPickerDialogFragment(true);
        }
    }

    /**
     * Create a new month-year picker dialog without any minimum or maximum
     * dates.
     *
     * @return new {@link MonthYearPickerDialogFragment}
     */
    private MonthYearPickerDialogFragment createDialog() {
        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected);
    }

    /**
     * Creates a new month-year picker dialog with minimum and maximum dates.
     *
     * @return new {@link MonthYearPickerDialogFragment}
     */
    private MonthYearPickerDialogFragment createDialogWithRanges() {
        // The upper bound uses the year captured in onCreateView, not the year currently selected.
        final int currentYear = this.currentYear;

        // clear the hour, minute, second and millisecond to get the first
        // of January 2010.
        Calendar toClear = Calendar.getInstance();
        toClear.clear();
        toClear.set(2010, Calendar.JANUARY, 1);
        final long startRange = toClear.getTimeInMillis();

        // clear the hour, minute, second and millisecond to get the last
        // day of December of the current year.
        toClear.clear();
        // After clear() the time fields are zero, so the range ends at the start of that last day.
        toClear.set(currentYear, Calendar.DECEMBER, 31);
        final long endRange = toClear.getTimeInMillis();

        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, startRange,
                endRange);
    }

    /**
     * Show the {@link MonthYearPickerDialogFragment} fragment and add setting
     * an {@link MonthYearPickerDialog.OnDateSetListener} to handle new
     * selected date (month-year).
     *
     * @param showCurrent true if the dialog should be limited to the range from 2010 to the current year
     */
    private void displayMonthYearPickerDialogFragment(boolean showCurrent) {
        MonthYearPickerDialogFragment pickerDialogFragment;
        if (showCurrent) {
            pickerDialogFragment = createDialogWithRanges();
        } else {
            pickerDialogFragment = createDialog();
        }
        pickerDialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month) {
                // The picker reports the month in the same zero-based form, so it is stored as is
                // and becomes the next dialog's starting month.
                monthSelected = month;
                yearSelected = year;
                updateViews();

            }
        });
        // getActivity() must be non-null here, so the dialog can only be shown while the fragment
        // is attached.
        pickerDialogFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Update the views for the new selected date.
     */
    private void updateViews() {
        // Indexes the default locale's month names; for example, monthSelected 2 gives "March" in
        // an English locale. The server receives this name, not a number.
        strMonthValue = new DateFormatSymbols().getMonths()[monthSelected];
        Log.d("monthValue", strMonthValue);
        Log.d("yearValue", String.valueOf(yearSelected));
        // An AsyncTask instance can execute only once, so a new one is created for every load.
        new JSONAsyncTaskList().execute();
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread before and after doInBackground, which
     * runs on a worker thread.
     */
    private class JSONAsyncTaskList extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        String result = "";
        String res;
        /**
         * Stays empty on success. It is set to "0" when the request or the JSON parsing throws,
         * and onPostExecute checks it to pick the failure path.
         */
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.show();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();

            // Form-encoded POST fields: the employee id from Constant, the localized month name,
            // and the year as a decimal string.
            FormBody formBody = new FormBody.Builder()
                    .add("EmployeeId", Constant.UserRegistrationID)
                    .add("month", strMonthValue)
                    .add("year", String.valueOf(yearSelected))
                    .build();
            Log.d("MonthData", strMonthValue);
            Log.d("YearData", String.valueOf(yearSelected));

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_securityplan.php")
                    .post(formBody)
                    .build();
            Log.e("result....", "1");
            try {
                Response response = client.newCall(request).execute();
                // Reads the whole response body into one string before it is parsed.
                result = response.body().string();
                response.body().close();

                Log.d("responseAll", result);

                // A new list, so the shown adapter's list is not changed off the UI thread, and a new
                // month's rows replace the old ones. If parsing fails partway, the rows added before
                // the failure stay in the list.
                listData = new ArrayList<>();
                //parse json array
                JSONArray jsonArray = new JSONArray(result);
                // Each element must be an object with the string fields WorkScheduleDate, timefrom
                // and timeto. A missing key makes getString throw, which ends the loop in the
                // catch below and marks the load as failed.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    item = new VagtPlanModel();

                    strStartDate = jsonObject.getString("WorkScheduleDate");
                    item.setStartDate(strStartDate);

                    strStartTime = jsonObject.getString("timefrom");
                    item.setStartTime(strStartTime);

                    strEndTime = jsonObject.getString("timeto");
                    item.setEndTime(strEndTime);

                    //adding all response item to list
                    listData.add(item);
                    Log.d("dataall", listData.toString());

                }

            } catch (Exception e) {
                // Any exception, whether from the network, the body or the JSON, is reduced to
                // this flag, and no message is shown.
                msg = "0";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();

            //check if the request or parsing failed
            if (msg.equals("0")) {
                // On failure the list is hidden, not cleared. It becomes visible again only after
                // a later successful load.
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);

                // Every successful load builds a new adapter, layout manager and animator rather
                // than updating the existing adapter.
                vagtPlanAdatper = new VagtPlanAdatper(listData, getActivity());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(vagtPlanAdatper);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                recyclerView.setAdapter(vagtPlanAdatper);
            }
        }
    }
}
