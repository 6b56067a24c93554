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
    String ActivatorID,name,desc,image,dataimage,fname,value;
    public RecyclerView recyclerView;
    public ActivatorDetailAdapter activatorDetailAdapter;
    public List<ActivatorDetail> documentList1 = new ArrayList<>();
    ActivatorDetail item;
    String headername,STdate,stdate,endate,mainActId,rep,ActID,actId,acname,ACTname,EmployeeIDlogin,FFname,LLname;
    Button save,cancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ActivatorID= extras.getString("ActivatorIdd");
            name=extras.getString("name");
            desc=extras.getString("description");
            image=extras.getString("image");
            headername=extras.getString("groupheader");
        }
        new JSONAsyncTaskGetGroupType9().execute();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activator_plan_detail_activator);
        EmployeeIDlogin= LoginActivity.LoginSetting.getString("Empl", "");
        Log.d("EmpActive",EmployeeIDlogin.toString());
        Log.d("act",ActivatorID.toString());
        color_code = HomeActivity.homesetting.getString("coloradmin","");
        Toolbar toolbar = findViewById(R.id.toolbarActivatorDetail);
        if (!color_code.isEmpty()) toolbar.setBackgroundColor(Color.parseColor(color_code.toString()));
        back = toolbar.findViewById(R.id.img_activatorDetail_back);
        recyclerView = findViewById(R.id.actovatorDetail_recycle);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView , new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                STdate = documentList1.get(position).getStarDate();
                FFname= documentList1.get(position).getFname();
                LLname=documentList1.get(position).getLname();
                ActID=documentList1.get(position).getActID();
                ACTname=documentList1.get(position).getActivityname();
                Intent i3 = new Intent(getApplicationContext(), ActivatorPlanDetailTABHOST.class);
                i3.putExtra("sdate", documentList1.get(position).getStarDate());
                i3.putExtra("Enddate", documentList1.get(position).getEndDate());
                i3.putExtra("fname", documentList1.get(position).getFname());
                i3.putExtra("actname", documentList1.get(position).getActivityname());
                i3.putExtra("actid", documentList1.get(position).getActID());
                i3.putExtra("Mactid", documentList1.get(position).getMainActID());
                startActivity(i3);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        imagev= findViewById(R.id.newimg);
        Picasso.with(ActivatorPlanDetailActivator.this).load(image).placeholder(R.drawable.none).error(R.drawable.none).resize(300, 300).into(imagev);

        TextView txxt_Name = findViewById(R.id.txt_name_activatorDetail);
        txxt_Name.setText(name.toString());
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

            FormBody post_data = new FormBody.Builder()
                    .add("Isadmin", String.valueOf(value))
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
                Log.e("Tag", String.valueOf(result.toString()));
                JSONObject json = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");

                JSONArray array = json.getJSONArray("Group:");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);
                    item = new ActivatorDetail();
                    acname =obj.getString("Activity");
                    item.setActivityname(acname);
                    stdate =obj.getString("Startdate");
                    item.setStarDate(stdate);
                    endate =obj.getString("Enddate");
                    item.setEndDate(endate);
                    rep =obj.getString("Repeatname");
                    item.setRepeatName(rep);
                    actId =obj.getString("ActDetailId");
                    item.setActID(actId);
                    fname =obj.getString("Name");
                    item.setFname(fname);

                    mainActId =obj.getString("ActivityId");
                    item.setMainActID(mainActId);

                    Log.d("aname",acname.toString());
                    Log.d("sdate",stdate.toString());
                    Log.d("endate",endate.toString());
                    Log.d("repp",rep.toString());
                    Log.d("acid",actId.toString());
                    Log.d("fname",fname.toString());
                    Log.d("MActid",mainActId.toString());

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

            dialog.dismiss();
            if (!msg.equals("0")) {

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
    private class JSONAsyncTaskGetGroupType9insert extends AsyncTask<Void, Void, Void> {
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
                    .add("ActDetailId", String.valueOf(ActID))
                    .add("Activity", String.valueOf(ACTname))
                    .add("Firstname", FFname)
                    .add("Employeeid",EmployeeIDlogin)
                    .add("ActivityId",ActivatorID)
                    .add("confirm_status","1")
                    .build();
            Log.d("vaid",ActID.toString());
            Log.d("vsd",STdate.toString());
            Log.d("vanm",ACTname.toString());
            Log.d("vfnm",FFname.toString());
            Log.d("vemp",EmployeeIDlogin.toString());
            Log.d("vactid",ActivatorID.toString());
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(Constant.APILinkURL+"insert_activityplanlog.php").post(post_data).build();
            Log.e("result....", "1");
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " +result);
                Log.e("Tag", String.valueOf(result.toString()));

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
                    .add("ActDetailId", String.valueOf(ActID))
                    .add("Activity", String.valueOf(ACTname))
                    .add("Firstname", FFname)
                    .add("Employeeid",EmployeeIDlogin)
                    .add("ActivityId",ActivatorID)
                    .add("confirm_status","0")
                    .build();
            Log.d("vaid",ActID.toString());
            Log.d("vsd",STdate.toString());
            Log.d("vanm",ACTname.toString());
            Log.d("vfnm",FFname.toString());
            Log.d("vemp",EmployeeIDlogin.toString());
            Log.d("vactid",ActivatorID.toString());
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(Constant.APILinkURL+"insert_activityplanlog.php").post(post_data).build();
            Log.e("result....", "1");
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " +result);
                Log.e("Tag", String.valueOf(result.toString()));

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
        super.onBackPressed();
    }
}
