/*
 * Shows the current user's completed tasks. Each time the view is created it posts the
 * registration id to the server, reads the array under "Activity:" into models and, back on the
 * main thread, swaps them into the list behind the RecyclerView. The load runs as an AsyncTask
 * that shows a non-cancelable progress dialog until the reply is handled. A failed call or
 * unparsable reply leaves the list and adapter as they were. Becoming visible again detaches and
 * reattaches the fragment, so its view, and with it the load, is rebuilt.
 */
package com.renrerex.Fragments.ActivatorPlanMyTask;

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

import com.renrerex.Adapters.ActivatorPlanMyTaskAdapter.CloseTaskAdapter;
import com.renrerex.Constant;
import com.renrerex.Model.ActivatorPlanMyTaskModel.CloseTaskModel;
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

public class CloseTaskFragment extends Fragment {
    String ActID;
    String MainActid;
    String ActivatorID;
    CloseTaskModel item;
    String SDate;
    String Sdate;
    String Enddate;
    String arrow;
    String fname;
    String Edate;
    String ActivatorName;

    /**
     * The list the adapter shows; it is changed only on the main thread, in onPostExecute and
     * setUserVisibleHint.
     */
    public List<CloseTaskModel> documentList1 = new ArrayList<>();
    public RecyclerView recyclerView;
    public CloseTaskAdapter closeTaskAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_close_task, container, false);


        // The load starts before recyclerView is looked up; onPostExecute runs later on the main
        // thread, after this method has returned and the field is set.
        new JSONAsyncTaskCloseTask().execute();


        recyclerView = view.findViewById(R.id.CloseTask_recycle);


        return view;


    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);

        if (isFragmentVisible_) {

            if (isFragmentVisible_) {
                // Detach then attach destroys and recreates this fragment's view, so onCreateView
                // runs again and starts a fresh load; commit only schedules the transaction.
                this.getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
            // This clear runs at once, before the scheduled reattach, so the old rows are dropped
            // before the new load's onPostExecute refills the list.
            documentList1.clear();


        }
    }

    private class JSONAsyncTaskCloseTask extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog;
        // this load's rows, filled on the worker and handed to the shown list on the main thread
        List<CloseTaskModel> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        dialog.show();
        // Back cannot close the dialog; onPostExecute dismisses it whether the load worked or not.
        dialog.setCancelable(false);


        }

        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();

            RequestBody formBodyuser = new FormBody.Builder()

                    .add("EmployeeId", Constant.UserRegistrationID)
                    .build();

            Request requestuser = new Request.Builder().url(Constant.APILinkURL + "get_useractivitycompleteddata.php").post(formBodyuser)
                    .build();


            Log.e("result....", "1");
            try {


                // execute blocks this worker thread until the reply arrives; any network, body or
                // JSON error jumps to the catch.
                Response response = client.newCall(requestuser).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " +result );
                Log.e("Tag", result);
                JSONObject jsonObject = new JSONObject(result);

                Log.e("Tag", "JSONARRAY Callaed  ");
                // If the key is missing, or any row lacks a field, an exception is thrown
                // mid-loop; the rows gathered so far are then never shown because msg becomes "0".
                JSONArray accRes = jsonObject.getJSONArray("Activity:");
                for (int i = 0; i < accRes.length(); i++) {
                    JSONObject objGame = accRes.getJSONObject(i);
                    item=new CloseTaskModel();
                    SDate=objGame.getString("notificationdate");
                    item.setStarDateUpClose("Startdato:	"+SDate);
                    ActivatorID=objGame.getString("ActivityId");
                    item.setActivatorIDClose(ActivatorID);
                    arrow=objGame.getString("flag");
                    item.setArrowClose(arrow);
                    Enddate=objGame.getString("confirm_date");
                    item.setStarEnddateClose("Udført dato:	"+Enddate);
                    rows.add(item);
                    Log.d("dataall", rows.toString());
                }

            } catch (Exception ex) {
                // msg "0" is the only failure signal onPostExecute checks.
                Log.e("TAG", ex.getMessage());
                msg = "0";
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            dialog.dismiss();

            if (!msg.equals("0"))
            {
                // Clear then addAll replaces the contents in place, so every adapter built here
                // wraps the same list object.
                documentList1.clear();
                documentList1.addAll(rows);
                // A fresh adapter and layout manager are set on every successful load.
                closeTaskAdapter = new CloseTaskAdapter( documentList1, getContext());

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(closeTaskAdapter);

            }
        }
    }
}
