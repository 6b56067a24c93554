/*
 * Lets the user register a time check-in by typing an address, with a reason chosen from a
 * server-provided list, instead of using GPS. When the view is created the fragment stamps the
 * current date and time, then JSONAsyncTaskGetSpinner fills splist and the spinner; a placeholder
 * entry always comes first. Tapping the start image checks the fields in a fixed order and runs
 * JSONAsyncTaskPostGpsWithout, which posts the snapshot strings, ReasonID and the stamped date and
 * time. On success it opens AllocationTimeFragment, stores the returned id in
 * Constant.Offline_UserCheckID and chains JSONAsyncTaskPostUpdateRegister. The tasks read the
 * fragment's fields, so those fields must be filled before each task starts.
 */
package com.renrerex.Activity.TimeCheckIN.Fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renrerex.Constant;
import com.renrerex.Model.TimeCheckIN_Model.SpinnerGpsWithout;
import com.renrerex.R;
import com.androidadvance.topsnackbar.TSnackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationWithoutGPS extends Fragment implements  View.OnClickListener {

    /**
     * Built only in JSONAsyncTaskGetSpinner.onPostExecute, so the spinner has no items until the
     * reason list has loaded.
     */
    ArrayAdapter<SpinnerGpsWithout> adapter;
    Spinner myspinner;

    EditText edtStreetNm , edtRoadNm , edtZipcode , edtTown , edtSelectDate ;
    /**
     * Snapshots of the edit texts, taken on the start tap; the background post reads these
     * strings, not the views.
     */
    String strStreetNm , strRoadnm , strZipcodenm , strTownNm , strSelectDate ;
    public static LocationWithoutGPS newInstance() {
        return new LocationWithoutGPS();
    }
    /**
     * Shared between the load task, the adapter and the selection listener. Index 0 is always the
     * placeholder, so spinner positions map one-to-one onto list indexes.
     */
    ArrayList<SpinnerGpsWithout> splist = new ArrayList<>();
    int facid;
    /**
     * ReasonName and ReasonID stay empty until the spinner reports a selection. strDate and
     * strTime are set once per created view.
     */
    String ReasonName="" , ReasonID="", strEmployeeID, strDate, strTime;
    DatePickerDialog picker;
    ImageView imgGpsWithout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_location_without_g, container, false);


        // The date and time are captured when the view is built, not when the user taps start. A
        // view opened at 14:05:09 sends starttime 14:05:09, however long the user takes to fill
        // the form.
        Date CurrentDate_Time = Calendar.getInstance().getTime();
        SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");
        strDate = formateDate.format(CurrentDate_Time);
        Log.d("Date" , strDate);

        Calendar newCurrentTime = Calendar.getInstance();
        SimpleDateFormat formatTime=new SimpleDateFormat("HH:mm:ss");
        strTime = formatTime.format(newCurrentTime.getTime());
        Log.d("Time" , strTime);

        myspinner = rootView.findViewById(R.id.spinnerlocationWithout);
        edtStreetNm = rootView.findViewById(R.id.edtStreetname);
        edtRoadNm = rootView.findViewById(R.id.edtRoadname);
        edtZipcode = rootView.findViewById(R.id.edtZipcode);
        edtTown = rootView.findViewById(R.id.edtTown);
        edtSelectDate = rootView.findViewById(R.id.edtSelectDate);
        imgGpsWithout = rootView.findViewById(R.id.imgStart_gpsWithout);

        // The load starts before the listener is attached, but items appear only after the task's
        // onPostExecute sets the adapter.
        new JSONAsyncTaskGetSpinner().execute();
        myspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long i) {
                // The position indexes splist directly because the adapter wraps that same list.
                // Choosing the placeholder sets ReasonID to "0".
                ReasonName = splist.get(position).getReasonname();
                ReasonID = splist.get(position).getReasonid();

                Log.d("spinnerid",ReasonID );
                Log.d("spinnername",ReasonName );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent ) {

            }
        });


        imgGpsWithout.setOnClickListener(this);
        edtSelectDate.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edtSelectDate:

                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                // The dialog opens on today's date.
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                picker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set year, month and day of month value in the edit text
                                edtSelectDate.setText(year + "/"
                                        + (monthOfYear + 1) + "/" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                picker.show();
                // Both the minimum and the maximum are set to the current moment, which restricts
                // the choice to today.
                picker.getDatePicker().setMinDate(System.currentTimeMillis());
                picker.getDatePicker().setMaxDate(new Date().getTime());
                picker.getDatePicker().setMaxDate(new Date().getTime());

                break;

            case R.id.imgStart_gpsWithout:

                // All five fields are copied before validation so the post task sees exactly the
                // values that were checked.
                strStreetNm = edtStreetNm.getText().toString();
                strRoadnm = edtRoadNm.getText().toString();
                strZipcodenm = edtZipcode.getText().toString();
                strTownNm = edtTown.getText().toString();
                strSelectDate = edtSelectDate.getText().toString();

                // Only the first blank field in this order produces a message, and the other
                // checks are skipped. Text made only of spaces counts as blank because of trim().
                if (strStreetNm.trim().equals("")){
                    TSnackbar snackbar = TSnackbar
                            .make(v, "Vejnavn", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                }
                else if (strRoadnm.trim().equals("")){
                    TSnackbar snackbar = TSnackbar
                            .make(v, "Vej Nummer", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                }
                else if (strZipcodenm.trim().equals("")){
                    TSnackbar snackbar = TSnackbar
                            .make(v, "Postnummer", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                }
                else if (strTownNm.trim().equals("")){

                    TSnackbar snackbar = TSnackbar
                            .make(v, "By", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                }
                else if (strSelectDate.trim().equals("")){
                    TSnackbar snackbar = TSnackbar
                            .make(v, "Vælg dato", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                }
                else if (myspinner.getSelectedItem() == null || myspinner.getSelectedItem().toString().trim().equals("Årsag til manglende GPS")){

                    TSnackbar snackbar = TSnackbar
                            .make(v, "Årsag til manglende GPS", TSnackbar.LENGTH_LONG);
                    snackbar.show();
                }
                else {
                    // This is reached only when every field is non-blank and a real reason is
                    // selected.
                    new JSONAsyncTaskPostGpsWithout().execute();
                }
                break;
        }
    }

    /**
     * Loads the missing-GPS reasons for the current employee. The whole result is carried in msg
     * ("1" or "0"), because doInBackground returns true on both paths.
     */
    public class JSONAsyncTaskGetSpinner extends AsyncTask<String , Void , Boolean> {
        ProgressDialog dialog;
        String result = "", msg = "";
        String  strReasonname, strReasonId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The employee id is read on the UI thread before the background request uses it.
            strEmployeeID = Constant.UserRegistrationID;
            // Because the progress dialog cannot be cancelled, the user is blocked until
            // onPostExecute dismisses it.
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Boolean  doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("EmployeeId", strEmployeeID)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_reasonGPSmissing.php")
                    .post(body)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // The body can be read only once, so it is stored in result before it is closed.
                result = response.body().string();
                response.body().close();

                Log.e("TAG", "resultttt: " + result);
                JSONObject object = new JSONObject(result);
                // The key includes the colon and must match the server's JSON exactly; if it is
                // missing, the catch marks the load as failed.
                JSONArray jsonArray = object.getJSONArray("Group:");
                // Clearing first prevents duplicate entries when this task runs more than once.
                splist.clear();

                // placeholder entry shown until a reason is chosen
                splist.add(new SpinnerGpsWithout("Årsag til manglende GPS", "0"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);

                    SpinnerGpsWithout reason = new SpinnerGpsWithout();
                    // getString throws if a key is absent, which sends control to the catch and
                    // leaves splist partly filled.
                    strReasonname = finalObject.getString("ReasonMissingGPSDetail");
                    reason.setReasonname(strReasonname);
                    strReasonId = finalObject.getString("ReasonMissingGPSId");
                    reason.setReasonid(strReasonId);

                    splist.add(reason);
                }
                // When the array is empty, strReasonId and strReasonname are still null, so this
                // line throws and the load is treated as failed.
                Log.d("facid" , strReasonId.toString());
                Log.d("facnm" , strReasonname.toString());
                Log.d("splist" , splist.toString());
                msg = "1";
                return true;
            } catch (Exception e) {
                msg = "0";
                return true;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            dialog.dismiss(); // dismiss progress
            // success is always true here, so only msg decides whether the adapter is built or the
            // toast is shown.
            if (success && !msg.trim().equals("0")) {
                if (success || msg.trim().equals("1")) {

                    // The adapter wraps splist itself, which keeps the listener's position lookups
                    // in step with what the spinner shows.
                    adapter = new ArrayAdapter<SpinnerGpsWithout>(getActivity(), R.layout.spinnerupdate, splist);
                    adapter.setDropDownViewResource(R.layout.spinnerupdate);
                    myspinner.setAdapter(adapter);
                }
            } else {
                Toast.makeText(getActivity(), "List not get from Server", Toast.LENGTH_LONG).show();
            }
        }
    }






    /**
     * Posts the address check-in. A failure is recorded only by setting msg to "0"; on success msg
     * stays empty.
     */
    public class JSONAsyncTaskPostGpsWithout extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "", msg = "";
        String strUserCheckID, strWorkScheduleTime;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            strEmployeeID = Constant.UserRegistrationID;
            Log.d("EmployeeID" , strEmployeeID.toString());
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            // The values come from the onClick snapshot, the spinner's ReasonID and the date and
            // time stamped when the view was created.
            FormBody body = new FormBody.Builder()
                    .add("EmployeeId", strEmployeeID)
                    .add("StreetName", strStreetNm)
                    .add("RoadNumber", strRoadnm)
                    .add("ZipCode", strZipcodenm)
                    .add("Town", strTownNm)
                    .add("ReasonMissingGPSId", ReasonID)
                    .add("isGPS", "0")
                    .add("startdate", strDate)
                    .add("starttime", strTime)
                    .add("TimeEmpNo", Constant.TimeEmpNo)
                    .add("RegistrationDate", strSelectDate)
                    .build();

            Log.d("selectedDate" , strSelectDate);
            Request request = new Request.Builder()
                    .url(Constant .APILinkURL+"insert_timechecking_missinggps.php")
                    .post(body)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();

                JSONObject object = new JSONObject(result);
                // If the array has several entries, the loop keeps only the last one's values. If
                // it is empty, strUserCheckID stays null.
                JSONArray jsonArray = object.getJSONArray("userTimeCheckInId");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);

                    strUserCheckID = finalObject.getString("timemanagementid");
                    strWorkScheduleTime = finalObject.getString("worktimescheduled");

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
            // On failure, or when no check-in id came back, the dialog closes and nothing else
            // changes, so the entered values stay on screen for another try.
            if (msg.equals("0") || strUserCheckID == null) {

            } else {
                // Only the four address fields are cleared; the date text and the spinner
                // selection are kept.
                edtStreetNm.setText("");
                edtRoadNm.setText("");
                edtTown.setText("");
                edtZipcode.setText("");

                Bundle bundle = new Bundle();
                // Passes the flag "OfllineValue" = "1" to AllocationTimeFragment through its
                // arguments.
                bundle.putString("OfllineValue" , "1");
                // set Fragmentclass Arguments
                Fragment fragobj = new AllocationTimeFragment();
                fragobj.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragobj);
                fragmentTransaction.commit();

                // The id is stored in Constant because the chained task reads it from there, not
                // from this task.
                Constant.Offline_UserCheckID = strUserCheckID;
                new JSONAsyncTaskPostUpdateRegister().execute();
            }
        }
}


    /**
     * Sends the registration update for the check-in that was just created, using strTime as the
     * end time. It has no UI, and its result is not reported anywhere.
     */
    private class JSONAsyncTaskPostUpdateRegister extends AsyncTask<Void, Void, Void> {
        String result = "", msg = "";
        String res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            // The end time is the same strTime captured when the view was created, so it equals
            // the start time that was posted.
            FormBody body = new FormBody.Builder()
                    .add("EmployeeId", Constant.UserRegistrationID)
                    .add("timemanagementid", Constant.Offline_UserCheckID)
                    .add("endtime", strTime)
                    .build();

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "update_myregistration.php")
                    .post(body)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                // The parsed object is not used; parsing only decides whether msg becomes "0".
                JSONObject object = new JSONObject(result);
                result.toString();
            } catch (Exception e) {
                msg = "0";
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
