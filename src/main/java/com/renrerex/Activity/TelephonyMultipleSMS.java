/*
 * Lets the user pick contacts from server-defined groups and opens the device SMS composer
 * addressed to all checked numbers. A background task fetches the groups and fills the app-wide
 * list returned by app.getTelephonySMS(). It then binds an expandable list adapter to that list
 * and expands every group. The select-all button, the OK handler and makeChild all read and change
 * that same shared list, with a child's "Ischecked" string of "1" or "0" as its selection state.
 * The search box passes its query to the adapter's filterData, and an empty query clears the
 * filter.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Adapters.SMSListAdapter;
import com.renrerex.App;
import com.renrerex.Child.Sms_Telephony_child;
import com.renrerex.Constant;
import com.renrerex.Group.Sms_Telephony_group;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TelephonyMultipleSMS extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    SMSListAdapter smsListAdapter;
    ExpandableListView expandableListsms;
    Toolbar mToolbar;
    Button btn_all;
    private ArrayList<Sms_Telephony_group> continentList;
   App app;
    private boolean changeChild = false;
    CheckBox allcheck;
    int childpostion;
    TextView txt_ok;
    ImageView back;
    String value;
    int groupPosition;
    int i;
    int keyCode;
    /**
     * Field-level accumulators, so numbers and text from one OK press would still be present on a
     * later press. The handler leaves the screen after composing, which avoids that.
     */
    List<String> Mobile_Number = new ArrayList<String>();
    StringBuilder sb= new StringBuilder();
   private SearchView search;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephony_multiple_sms);
        app=App.getInstance();
        // The shared list lives on the App instance and outlives this screen, so it is emptied
        // before each load to keep groups from being added twice.
        app.getTelephonySMS().clear();
        new JSONAsyncTaskGetGroupType2sms().execute();

        String colorCode = HomeActivity.homesetting.getString("coloradmin", "");


        mToolbar= findViewById(R.id.toolbar_Telephony_sms);
        if (!colorCode.equals("")) mToolbar.setBackgroundColor(Color.parseColor(colorCode));
        expandableListsms= findViewById(R.id.expSMS);
        btn_all= findViewById(R.id.checkall);
        if (!colorCode.equals("")) btn_all.setBackgroundColor(Color.parseColor(colorCode));
        txt_ok= findViewById(R.id.txt_ok);


        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsListAdapter == null || app.getTelephonySMS().isEmpty()) return;
                // The toggle direction follows the selected flag of the group at groupPosition. If
                // that group is unselected, every group and child is checked; otherwise every one
                // is unchecked.
                if (app.getTelephonySMS().get(groupPosition).isSelected() == false) {
                    for (i = 0; i < smsListAdapter.getGroupCount(); i++) {
                        makeChild(i, true);
                        app.getTelephonySMS().get(i).setSelected(true);
                    }
                } else if (app.getTelephonySMS().get(groupPosition).isSelected()) {
                    for (int j = 0; j < smsListAdapter.getGroupCount(); j++) {
                        makeChild(j, false);
                        app.getTelephonySMS().get(j).setSelected(false);
                    }
                }
                smsListAdapter.notifyDataSetChanged();
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with no groups loaded, apart from the adapter refresh below.
                if (app.getTelephonySMS().size() > 0) {
                    for (int p = 0; p < app.getTelephonySMS().size(); p++) {
                        for (int y = 0; y < app.getTelephonySMS().get(p).getstateList().size(); y++) {
                            if (app.getTelephonySMS().get(p).getstateList().get(y).getIschecked().equalsIgnoreCase("1")) {
                                // Only children whose Ischecked is "1", compared ignoring case,
                                // are collected.
                                Mobile_Number.add("" + app.getTelephonySMS().get(p).getstateList().get(y).getName3());
                            }
                        }
                    }
                    for (int k = 0; k < Mobile_Number.size(); k++) {
                        // Numbers are joined with ";" and a trailing separator. For example, "123"
                        // and "456" become "123;456;", which becomes the recipient part of the
                        // sms: URI.
                        sb.append(Mobile_Number.get(k) + ";");
                    }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", sb.toString(), null)));

                    onBackPressed();

                }
            if (smsListAdapter != null) smsListAdapter.notifyDataSetChanged();
            }
        });

        back= mToolbar.findViewById(R.id.img_back_sms);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    // CLEAR_TOP finishes activities above an existing HomeActivity, and SINGLE_TOP
                    // reuses that instance instead of creating a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);


            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = findViewById(R.id.search_Group_SMS);
        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        search.setFocusable(false);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed by returning true, and this screen is finished so it is not
        // left on the stack. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();


            return true;

        }
       return false;
    }
    @Override
    public boolean onClose() {
        // Closing the search box resets the filter by passing an empty query.
        if (smsListAdapter != null) smsListAdapter.filterData("");
           return false;


    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (smsListAdapter != null) smsListAdapter.filterData(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (smsListAdapter != null) smsListAdapter.filterData(newText);
        return false;
    }



    private class JSONAsyncTaskGetGroupType2sms extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        String result = "";
        String msg = "";




        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value= Constant.Isadmin;
            // The Isadmin form value is the stored "valueadmin" setting, or "" if it is absent.
            value=LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(TelephonyMultipleSMS.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("Isadmin", value);


            FormBody formBody=formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(Constant.APILinkURL + "get_GroupType2sms.php")
                    .post(formBody);

            Request request = requestBuilder.build();
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();

                    Log.e("TAG", "resultttt: " + result);
                    Log.e("Tag",result);
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("Tag","JSONARRAY Callaed  ");

                    // The groups array sits under the key "Group:", including the colon. Any other
                    // shape throws and the load is treated as failed.
                    JSONArray mainArray = jsonObject.getJSONArray("Group:");
                    for (int i = 0; i < mainArray.length(); i++) {

                        JSONObject userDetail = mainArray.getJSONObject(i);
                        String categoryname = userDetail.getString("CategoryName");
                        JSONArray groupInfo = userDetail.getJSONArray("GroupInfo");
                        ArrayList<Sms_Telephony_child> al = new ArrayList<>();

                        for (int ii = 0; ii < groupInfo.length(); ii++) {
                            JSONObject obj = groupInfo.getJSONObject(ii);

                            // A Recordid of "0" ends the group's child list; entries after it are
                            // not read. If the first entry has Recordid "0", the group is still
                            // added with no children.
                            if (obj.getString("Recordid").equals("0")){

                                break;
                            }
                            String fname = obj.getString("Firstname");
                            String lastname = obj.getString("Lastname");
                            String phone = obj.getString("phonenumber");
                            StringBuilder sd= new StringBuilder(phone);
                            Log.d("sdata", sd.toString());
                            // drop a leading "Tlf." prefix from the number
                            if (sd.toString().toLowerCase().contains("tlf.")) {
                                Log.d("strphone", sd.toString());
                                Log.d("phone", phone);
                                // Removes the first four characters; for example, "Tlf.12345678"
                                // becomes "12345678".
                                sd.delete(0, 4);
                            }
                            String img = obj.getString("Image");
                            String isactive = obj.getString("Isactive");
                            String ischecked = obj.getString("Ischecked");

                            al.add(new Sms_Telephony_child(fname,lastname,sd.toString(),img,isactive,ischecked));
                        }

                        Sms_Telephony_group category = new Sms_Telephony_group(categoryname,al);
                        // Groups are added straight into the shared list from the background
                        // thread. If a later entry throws, the groups already added stay in the
                        // list.
                        app.getTelephonySMS().add(category);
                }

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());

                msg = "0";
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();



            // A failed load leaves the adapter null, and the button and search handlers check for
            // that.
            if (!msg.equals("0")) {
                smsListAdapter = new SMSListAdapter(TelephonyMultipleSMS.this, app.getTelephonySMS());
                expandableListsms.setAdapter(smsListAdapter);

                for (int i=0; i<smsListAdapter.getGroupCount(); i++){
            // Every group starts expanded so all contacts are visible without tapping the headers.
            expandableListsms.expandGroup(i);
                }
            }

        }

    }


    /**
     * Sets each child of the group at position to "1" or "0". The group's own selected flag is
     * updated separately by the caller, and the caller must refresh the adapter afterwards.
     */
    private void makeChild(final int position,final boolean checked) {
        for (int j = 0; j < app.getTelephonySMS().get(position).getstateList().size(); j++) {
            if (checked) {
                app.getTelephonySMS().get(position).getstateList().get(j).setIschecked("1");
            } else {
                app.getTelephonySMS().get(position).getstateList().get(j).setIschecked("0");
            }
        }
    }



}
