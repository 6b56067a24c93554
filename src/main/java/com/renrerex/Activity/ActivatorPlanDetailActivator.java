/*
 * Shows one activity's name, description and image taken from the launching Intent, and lists that
 * activity's scheduled entries fetched from the server. onCreate reads the extras and starts a
 * task that posts the admin flag and the activity id to get_GroupType9detail.php. That task turns
 * each "Group:" entry into an ActivatorDetail in documentList1, and its onPostExecute attaches the
 * list to the RecyclerView. Tapping a row copies that row's fields into the selected* fields and
 * opens ActivatorPlanDetailTABHOST with the row's dates, name and ids. Two further tasks post the
 * selected row to insert_activityplanlog.php with confirm_status "1" or "0"; they read the
 * selected* fields, so a row must have been tapped first.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Adapters.ActivatorDetailAdapter;
import com.renrerex.Constant;
import com.renrerex.LoginActivity;
import com.renrerex.Model.ActivatorDetail;
import com.renrerex.Model.RecyclerItemClickListener;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivatorPlanDetailActivator extends AppCompatActivity{
    ImageView back;
    String color_code;
    ImageButton img;
    Bitmap b;
    ImageView imagev;
    /**
     * ActivatorID, name, desc and image come from the Intent extras; value is the admin flag set
     * in each task's onPreExecute.
     */
    String ActivatorID,name,desc,image,dataimage,fname,value;
    public RecyclerView recyclerView;
    public ActivatorDetailAdapter activatorDetailAdapter;
    /**
     * The adapter is built on this same list, so a row position in the click handler indexes the
     * row the user sees.
     */
    public List<ActivatorDetail> documentList1 = new ArrayList<>();
    ActivatorDetail item;
    /**
     * The selected* fields are set by a row tap and read by the insert tasks; EmployeeIDlogin
     * comes from the login settings.
     */
    String headername,selectedStartDate,stdate,endate,mainActId,rep,selectedActId,actId,acname,selectedActName,EmployeeIDlogin,selectedFname,selectedLname;
    Button save,cancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();
        // The launching Intent must supply these extras, because ActivatorID, name and desc are
        // dereferenced later in onCreate.
        if (extras != null) {
            ActivatorID= extras.getString("ActivatorIdd");
            name=extras.getString("name");
            desc=extras.getString("description");
            image=extras.getString("image");
            headername=extras.getString("groupheader");
        }
        // The task starts only after the extras are read, so ActivatorID is set before the request
        // is built; its onPostExecute cannot run until onCreate returns and recyclerView is
        // assigned.
        new JSONAsyncTaskGetGroupType9().execute();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activator_plan_detail_activator);
        // An empty default is used when no "Empl" value is stored.
        EmployeeIDlogin= LoginActivity.LoginSetting.getString("Empl", "");
        Log.d("EmpActive",EmployeeIDlogin);
        Log.d("act",ActivatorID.toString());
        color_code = HomeActivity.homesetting.getString("coloradmin","");
        Toolbar toolbar = findViewById(R.id.toolbarActivatorDetail);
        if (!color_code.isEmpty()) toolbar.setBackgroundColor(Color.parseColor(color_code));
        back = toolbar.findViewById(R.id.img_activatorDetail_back);
        recyclerView = findViewById(R.id.actovatorDetail_recycle);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The tapped position indexes documentList1 directly; the rows exist only after the detail
        // task has filled the list and set the adapter.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView , new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // These copies keep the tapped row's values for the insert tasks, which read them
                // later.
                selectedStartDate = documentList1.get(position).getStarDate();
                selectedFname= documentList1.get(position).getFname();
                selectedLname=documentList1.get(position).getLname();
                selectedActId=documentList1.get(position).getActID();
                selectedActName=documentList1.get(position).getActivityname();
                // The next screen receives the start date as "sdate", the end date as "Enddate",
                // the row id as "actid" and the parent activity id as "Mactid"; the last name is
                // not passed on.
                Intent intent = new Intent(getApplicationContext(), ActivatorPlanDetailTABHOST.class);
                intent.putExtra("sdate", documentList1.get(position).getStarDate());
                intent.putExtra("Enddate", documentList1.get(position).getEndDate());
                intent.putExtra("fname", documentList1.get(position).getFname());
                intent.putExtra("actname", documentList1.get(position).getActivityname());
                intent.putExtra("actid", documentList1.get(position).getActID());
                intent.putExtra("Mactid", documentList1.get(position).getMainActID());
                startActivity(intent);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        imagev= findViewById(R.id.newimg);
        // Picasso loads the image URL from the extras, shows R.drawable.none while loading or on
        // failure, and scales the image to 300 by 300 pixels.
        Picasso.with(ActivatorPlanDetailActivator.this).load(image).placeholder(R.drawable.none).error(R.drawable.none).resize(300, 300).into(imagev);

        TextView txt_Name = findViewById(R.id.txt_name_activatorDetail);
        txt_Name.setText(name.toString());
        TextView txt_desc = findViewById(R.id.description_detail);
        txt_desc.setText(desc.toString());


    }
    private class JSONAsyncTaskGetGroupType9 extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value= Constant.Isadmin;
            value= LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(ActivatorPlanDetailActivator.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();

            // The activity id from the extras selects which scheduled entries the server returns.
            FormBody post_data = new FormBody.Builder()
                    .add("Isadmin", value)
                    .add("ActivityId", String.valueOf(ActivatorID))
                    .build();
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(Constant.APILinkURL+"get_GroupType9detail.php").post(post_data).build();
            Log.e("result....", "1");
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " +result);
                Log.e("Tag", result);
                JSONObject json = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");

                // Each entry needs Activity, Startdate, Enddate, Repeatname, ActDetailId, Name and
                // ActivityId; a missing key throws a JSONException and sets msg to "0" below.
                JSONArray array = json.getJSONArray("Group:");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);
                    // A new object for each entry keeps each list element separate even though the
                    // item field is reused.
                    item = new ActivatorDetail();
                    acname =obj.getString("Activity");
                    item.setActivityname(acname);
                    stdate =obj.getString("Startdate");
                    item.setStarDate(stdate);
                    endate =obj.getString("Enddate");
                    item.setEndDate(endate);
                    rep =obj.getString("Repeatname");
                    item.setRepeatName(rep);
                    // ActDetailId identifies this scheduled row, while ActivityId below is the
                    // parent activity it belongs to.
                    actId =obj.getString("ActDetailId");
                    item.setActID(actId);
                    fname =obj.getString("Name");
                    item.setFname(fname);

                    mainActId =obj.getString("ActivityId");
                    item.setMainActID(mainActId);

                    Log.d("aname",acname);
                    Log.d("sdate",stdate);
                    Log.d("endate",endate);
                    Log.d("repp",rep);
                    Log.d("acid",actId);
                    Log.d("fname",fname);
                    Log.d("MActid",mainActId);

                    // For example, a response with three entries leaves documentList1 with three
                    // rows in server order.
                    documentList1.add(item);
                    Log.d("dataall",documentList1.toString());
                }}
            catch (Exception e) {
                Log.e("TAG", e.getMessage());
                msg = "0";
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void feed) {

            // The dialog is dismissed whether or not the request succeeded.
            dialog.dismiss();
            if (!msg.equals("0")) {

                // The adapter is given the same list object that the click handler reads.
                activatorDetailAdapter = new ActivatorDetailAdapter(documentList1, getApplicationContext());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(activatorDetailAdapter);
                recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                recyclerView.setAdapter(activatorDetailAdapter);

            }
        }
    }
    /**
     * Posts the selected row with confirm_status "1". The response is only logged, onPostExecute
     * does nothing, and exceptions from the call are only logged.
     */
    private class JSONAsyncTaskGetGroupType9insert extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value= Constant.Isadmin;
            // Only the stored "valueadmin" setting remains in value after this line.
            value= LoginActivity.settings.getString("valueadmin", "");
        }
        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();

            // The tapped row's id, name and first name are sent together with the logged-in
            // employee id and the activity id from the extras.
            FormBody post_data = new FormBody.Builder()
                    .add("ActDetailId", String.valueOf(selectedActId))
                    .add("Activity", String.valueOf(selectedActName))
                    .add("Firstname", selectedFname)
                    .add("Employeeid",EmployeeIDlogin)
                    .add("ActivityId",ActivatorID)
                    .add("confirm_status","1")
                    .build();
            // These toString calls sit outside the try block, so selectedActId, selectedStartDate,
            // selectedActName, selectedFname and ActivatorID must all be non-null before this task
            // runs.
            Log.d("vaid",selectedActId.toString());
            Log.d("vsd",selectedStartDate.toString());
            Log.d("vanm",selectedActName.toString());
            Log.d("vfnm",selectedFname.toString());
            Log.d("vemp",EmployeeIDlogin);
            Log.d("vactid",ActivatorID.toString());
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(Constant.APILinkURL+"insert_activityplanlog.php").post(post_data).build();
            Log.e("result....", "1");
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " +result);
                Log.e("Tag", result);

                Log.e("Tag", "JSONARRAY Callaed  ");


            }

            catch (Exception e) {

                Log.e("TAG", e.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void feed) {

        }}


    /**
     * Same request as the confirm task, but it posts confirm_status "0" for the selected row.
     */
    private class JSONAsyncTaskGetGroupType9insertcancel extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value= Constant.Isadmin;
            value= LoginActivity.settings.getString("valueadmin", "");

        }
        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();

            FormBody post_data = new FormBody.Builder()
                    .add("ActDetailId", String.valueOf(selectedActId))
                    .add("Activity", String.valueOf(selectedActName))
                    .add("Firstname", selectedFname)
                    .add("Employeeid",EmployeeIDlogin)
                    .add("ActivityId",ActivatorID)
                    .add("confirm_status","0")
                    .build();
            // As in the confirm task, these calls need every selected* field set by a prior row
            // tap.
            Log.d("vaid",selectedActId.toString());
            Log.d("vsd",selectedStartDate.toString());
            Log.d("vanm",selectedActName.toString());
            Log.d("vfnm",selectedFname.toString());
            Log.d("vemp",EmployeeIDlogin);
            Log.d("vactid",ActivatorID.toString());
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(Constant.APILinkURL+"insert_activityplanlog.php").post(post_data).build();
            Log.e("result....", "1");
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " +result);
                Log.e("Tag", result);

                Log.e("Tag", "JSONARRAY Callaed  ");


            }

            catch (Exception e) {

                Log.e("TAG", e.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void feed) {

        }}





    @Override
    public void onBackPressed() {
        // Delegates to the default behaviour, which finishes this activity.
        super.onBackPressed();
    }
}
