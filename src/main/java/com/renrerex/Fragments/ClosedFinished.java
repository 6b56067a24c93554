/*
 * Shows the completed activity log entries for the logged-in employee and for the activity whose
 * ids arrive in the host activity's intent extras. onCreateView reads those ids and starts a
 * background task. The task shows a blocking progress dialog, posts the ids to the completed-data
 * endpoint and parses the reply into a private list off the main thread. Back on the main thread
 * it swaps those rows into the shown list under a fresh adapter. When the tab becomes visible, the
 * fragment is detached and reattached, which rebuilds its view and so runs the load again.
 */
package com.renrerex.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrerex.Adapters.CloseFinishAdapter;
import com.renrerex.Constant;
import com.renrerex.LoginActivity;
import com.renrerex.Model.CloseFinish_Model;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClosedFinished extends Fragment {
    public CloseFinishAdapter closeFinishAdapter;
    public RecyclerView recyclerView;
    /**
     * Scratch model, replaced for each parsed row on the worker thread.
     */
    CloseFinish_Model item;
    /**
     * The list handed to the adapter; it is only changed on the main thread.
     */
    public List<CloseFinish_Model> documentList1 = new ArrayList<>();
    String EmployeeIDlogin;
    /**
     * These keep just the last parsed row's values and are written from the worker thread.
     */
    String ActivatorID,SDate,Enddate,arrow;
    String ActID,fname,ActivatorName,Sdate,Edate,MainActid;
    static Context context;
    private boolean _hasLoadedOnce= false;
    SwipeRefreshLayout swipeRefreshLayout;


    public ClosedFinished() {
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_closed_finished, container, false);


        // Empty string if no employee id was saved at login; the request still sends it.
        EmployeeIDlogin = LoginActivity.LoginSetting.getString("Empl", "");

        Log.d("EmpActive",EmployeeIDlogin);

        // Activity details passed in through the host activity's intent
        Bundle bundle = getActivity().getIntent().getExtras();

        // Every extra read here must be present: the toString calls below need non-null values,
        // and the load task posts them as form fields.
        if (bundle != null) {
            ActID = bundle.getString("actid");

            fname = bundle.getString("fname");

            ActivatorName = bundle.getString("actname");

            Sdate = bundle.getString("sdate");

            Edate = bundle.getString("Enddate");

            MainActid = bundle.getString("Mactid");

        }

        Log.d("actnametabf",ActivatorName.toString());
        Log.d("fnametabf",fname.toString());
        Log.d("actidtabf",ActID.toString());
        Log.d("sdatetabf",Sdate.toString());
        Log.d("Edatetabf",Edate.toString());
        Log.d("Mactid",MainActid.toString());

        // Starting the load before recyclerView is assigned is fine: onPostExecute is posted to
        // the main thread, which is still busy in this method, so it runs only after the
        // assignment below.
        new JSONAsyncTaskGetActivityLogData().execute();

        recyclerView = rootView.findViewById(R.id.CloseFinish_recycle);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isVisibleToUser) {
                getFragmentManager()
                        .beginTransaction()
                        .detach(this)
                        .attach(this)
                        .commit();
            }
            documentList1.clear();
        }
    }


    // Loads the completed activity log entries
    private class JSONAsyncTaskGetActivityLogData extends AsyncTask<Void, Void, Void> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute whether the load succeeded or
         * failed.
         */
        ProgressDialog dialog;
        String result = "";
        String msg = "";
        String res;
        // this load's rows, filled on the worker and handed to the shown list on the main thread
        List<CloseFinish_Model> rows = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            dialog.show();

            // Back-press cannot close it, so it blocks the screen until the load finishes.
            dialog.setCancelable(false);


        }

        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();

            // The three ids come from the login preferences and the intent extras read in
            // onCreateView.
            FormBody formBody = new FormBody.Builder()
                    .add("ActDetailId", ActID)
                    .add("Activityid", MainActid)
                    .add("EmployeeId", EmployeeIDlogin)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_activitycompleteddata.php")
                    .post(formBody)
                    .build();

            Log.d("comDActid",ActID.toString());
            Log.d("comActid",MainActid.toString());
            Log.d("comEid",EmployeeIDlogin.toString());

            Log.e("result....", "1");

            Response responses = null;
            try {
                responses = client.newCall(request).execute();
                // string() consumes the body, so it is read exactly once here and kept in result.
                result = responses.body().string();
                responses.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                JSONObject jsnobject = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");

                // The key is matched literally, including its trailing colon. If it is missing,
                // getJSONArray throws, and the catch below marks the whole load as failed.
                JSONArray jsonArray = jsnobject.getJSONArray("Activity:");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    item = new CloseFinish_Model();

                    SDate = object.getString("notificationdate");
                    // The label and date are joined by a tab. For a notificationdate value v, the
                    // row shows "Startdato:", then a tab, then v.
                    item.setStarDateUpClose("Startdato:"+"\t"+SDate);


                    ActivatorID = object.getString("ActivityId");
                    item.setActivatorIDClose(ActivatorID);

                    arrow = object.getString("flag");
                    item.setArrowClose(arrow);

                    Enddate = object.getString("confirm_date");
                    // The completion date gets the same label-tab-value shape as the start date.
                    item.setStarEnddateClose("Udf\u00f8rt dato:"+"\t"+Enddate);

                    // Rows collect in the task's own list, so the adapter's list is never touched
                    // from the worker thread.
                    rows.add(item);
                    Log.d("dataall",rows.toString());
                }

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                msg = "0";
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();

            // On success the shown list's content is replaced, never appended to, and a new
            // adapter and layout manager are installed. An empty array leaves an empty list.
            if (!msg.equals("0")) {

                documentList1.clear();
                documentList1.addAll(rows);
                closeFinishAdapter = new CloseFinishAdapter(documentList1,getContext());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(closeFinishAdapter);
            }


        }

    }
}
