/*
 * Shows the device position and posts a GPS-based time check-in to the server, then swaps in
 * AllocationTimeFragment once the server returns a check-in id. onCreateView fixes the date and
 * time strings, creates the tracker and shows a position if one is known. The button refreshes the
 * location and either starts JSONAsyncTaskPostGps or offers the location settings. The task reads
 * this fragment's fields (employee id, dates, time, coordinates) and, on success, stores the
 * returned id in Constant.Offline_UserCheckID.
 */
package com.renrerex.Activity.TimeCheckIN.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renrerex.Activity.TimeCheckIN.GPSTrackerTimecheckIn;
import com.renrerex.Constant;
import com.renrerex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationWithGPS extends Fragment implements View.OnClickListener {

    GPSTrackerTimecheckIn gps;
    TextView txtPosition;
    Button btnStartGps;
    /**
     * The date and time strings are set once in onCreateView, so a check-in posted later still
     * carries the time the view was created, not the time of the button press.
     */
    String strEmployeeID, strDate, strRegistrationDate, strTime, strLatitude = "", strLongitude = "";

    public static LocationWithGPS newInstance() {
        return new LocationWithGPS();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_location_with_gps, container, false);

        Date CurrentDate_Time = Calendar.getInstance().getTime();
        SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");
        // Zero-padded year-month-day with dashes, sent as "startdate".
        strDate = formateDate.format(CurrentDate_Time);
        // the same form as LocationWithoutGPS's date picker
        strRegistrationDate = new SimpleDateFormat("yyyy/M/d").format(CurrentDate_Time);
        Log.d("Date" , strDate);

        Calendar newCurrentTime = Calendar.getInstance();
        SimpleDateFormat formatTime=new SimpleDateFormat("HH:mm:ss");
        // 24-hour clock with seconds, sent as "starttime".
        strTime = formatTime.format(newCurrentTime.getTime());
        Log.d("Time" , strTime);

        txtPosition = rootView.findViewById(R.id.txtPosition_gps);
        btnStartGps = rootView.findViewById(R.id.btnStart_gps);

        gps = new GPSTrackerTimecheckIn(getActivity());
        // True only if the tracker already holds a fix from a last known location; otherwise the
        // text stays empty until the button is pressed.
        if (gps.canGetLocation()) {
            showPosition();
        }

        btnStartGps.setOnClickListener(this);

        return rootView;
    }

    private void showPosition() {
        strLatitude = String.valueOf(gps.getLatitude());
        strLongitude = String.valueOf(gps.getLongitude());
        txtPosition.setText("Breddegrad: " + strLatitude + "\nLængdegrad: " + strLongitude);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnStart_gps:
                // Re-queries the providers first, so a fix that arrived since creation, or a
                // provider just switched on, is picked up before the check below.
                gps.getLocation();
                if (gps.canGetLocation()) {
                    showPosition();
                    // The post runs only after showPosition has filled strLatitude and
                    // strLongitude from the current fix.
                    new JSONAsyncTaskPostGps().execute();
                } else {
                    gps.showSettingsAlert();
                }
                break;
        }
    }

    /**
     * Posts the GPS check-in; msg becomes "0" on failure.
     */
    public class JSONAsyncTaskPostGps extends AsyncTask<Void, Void, Void> {
        /**
         * Blocking progress dialog shown for the length of the upload and dismissed in
         * onPostExecute.
         */
        ProgressDialog dialog;
        String result = "", msg = "";
        String strUserCheckID;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Read on the UI thread before doInBackground starts, so the form body uses the id
            // current at execute time.
            strEmployeeID = Constant.UserRegistrationID;
            Log.d("EmployeeID" , strEmployeeID.toString());
            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            // A GPS check-in sends empty address fields, "0" for ReasonMissingGPSId and "1" for
            // isGPS; the position goes only in Latitude and Longitude.
            FormBody body = new FormBody.Builder()
                    .add("EmployeeId", strEmployeeID)
                    .add("StreetName", "")
                    .add("RoadNumber", "")
                    .add("ZipCode", "")
                    .add("Town", "")
                    .add("ReasonMissingGPSId", "0")
                    .add("isGPS", "1")
                    .add("startdate", strDate)
                    .add("starttime", strTime)
                    .add("TimeEmpNo", Constant.TimeEmpNo)
                    .add("RegistrationDate", strRegistrationDate)
                    .add("Latitude", strLatitude)
                    .add("Longitude", strLongitude)
                    .build();

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "insert_timechecking_missinggps.php")
                    .post(body)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // The body is read fully into a string before it is closed and parsed.
                result = response.body().string();
                response.body().close();

                JSONObject object = new JSONObject(result);
                JSONArray jsonArray = object.getJSONArray("userTimeCheckInId");

                // If the array holds several entries the last "timemanagementid" wins; an empty
                // array leaves strUserCheckID null, which onPostExecute treats as no result.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject finalObject = jsonArray.getJSONObject(i);

                    strUserCheckID = finalObject.getString("timemanagementid");
                }

            } catch (Exception e) {
                Log.e("TAG", "" + e.getMessage());
                // Any failure here (network, non-JSON reply, missing key) lands in this catch and
                // marks the run as failed with "0".
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // a check-in that got no id back has nothing to allocate to, so the screen stays
            if (!msg.equals("0") && strUserCheckID != null) {
                Bundle bundle = new Bundle();
                // The key is spelled "OfllineValue" and must match whatever reads it; "0" is the
                // value this online path sends.
                bundle.putString("OfllineValue" , "0");
                Fragment fragobj = new AllocationTimeFragment();
                fragobj.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragobj);
                fragmentTransaction.commit();

                // The id is stored after the transaction is committed, in a static field of
                // Constant.
                Constant.Offline_UserCheckID = strUserCheckID;
            }
        }
    }
}
