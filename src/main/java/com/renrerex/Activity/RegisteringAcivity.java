/*
 * Shows a searchable list of categories, fully expanded, where each category holds named document
 * links for one group. onCreate reads the group id and display name from the intent extras. It
 * then starts a background task that posts the admin flag and group id to get_GroupType3.php and
 * parses the JSON reply into Register_group objects with Register_child entries. On the main
 * thread the task hands that list to a RegisterAdapter and expands every group. The search view
 * sends each query change, submit and close to the adapter's filterData. The adapter field is
 * assigned only after a load succeeds; until then the search does nothing.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrerex.Adapters.RegisterAdapter;
import com.renrerex.Child.Register_child;
import com.renrerex.Constant;
import com.renrerex.Group.Register_group;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisteringAcivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    ProgressDialog loading;
    ImageView back;
    /**
     * group_id and name1 come from the extras and value holds the admin flag sent to the server;
     * name and pdflink are overwritten for each child during parsing.
     */
    String group_id, name, list_id, value, pdflink, name1;
    SwipeRefreshLayout swipe;
    TextView groupname;
    RegisterAdapter ExpandRegisterAdapter;
    ExpandableListView expandableListView;
    /**
     * Filled in doInBackground and read in onPostExecute, which runs only after doInBackground has
     * returned. Entries are only ever appended, never cleared.
     */
    private ArrayList<Register_group> continentList = new ArrayList<Register_group>();
    private SearchView search;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // The caller must supply "grpid" and "name". group_id is dereferenced by the log call
        // below, so a missing id throws there.
        group_id = extras.getString("grpid");
        name1 = extras.getString("name");
        // execute() runs onPreExecute at once, but onPostExecute is posted to the main thread and
        // so runs only after onCreate has looked up expandableListView.
        new JSONAsyncTaskGetGroupType3().execute();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registering_acivity);
        Log.d("grppidd", group_id.toString());
        // The stored string must be in a form Color.parseColor accepts, such as "#3F51B5", or
        // parseColor throws.
        String c = HomeActivity.homesetting.getString("coloradmin", "");
        Toolbar toolbar = findViewById(R.id.toolbarReg);
        if (!c.equals("")) toolbar.setBackgroundColor(Color.parseColor(c));
        groupname = findViewById(R.id.groupnm_reg);
        groupname.setText(name1);
        back = toolbar.findViewById(R.id.imageView_toolbar_imageview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        expandableListView = findViewById(R.id.expandableRegister);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = findViewById(R.id.search_Register);
        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        search.setFocusable(false);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // a request still loading leaves no dialog behind
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }

    private class JSONAsyncTaskGetGroupType3 extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        /**
         * msg stays "" on success and becomes "0" if any step of the request or parsing throws;
         * onPostExecute checks only this flag.
         */
        String result = "", msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value = Constant.Isadmin;
            // The admin flag comes from the login settings under "valueadmin"; it is "" if nothing
            // was stored.
            value = LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(RegisteringAcivity.this, R.style.MyTheme);
            dialog.show();
            // The dialog cannot be dismissed by the user; only onPostExecute, or onDestroy of a screen closed first, dismisses it.
            dialog.setCancelable(false);
            loading = dialog;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            final OkHttpClient client = new OkHttpClient();
            final FormBody requestBody = new FormBody.Builder()
                    .add("Isadmin", value)
                    .add("GroupId", String.valueOf(group_id))
                    .build();
            final Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_GroupType3.php")
                    .post(requestBody)
                    .build();
            try {
                // execute() blocks until the reply arrives, which is acceptable because this runs
                // off the main thread.
                final Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                JSONObject jsonObj = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");
                // The array key includes the colon, so it must match the server's reply exactly.
                JSONArray jsonArray = jsonObj.getJSONArray("Group:");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject statusobj = jsonArray.getJSONObject(i);
                    String CategoryName = statusobj.getString("CategoryName");
                    JSONArray jsonArray1 = statusobj.getJSONArray("GroupInfo");
                    ArrayList<Register_child> childList = new ArrayList<Register_child>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject statusobj1 = jsonArray1.getJSONObject(j);
                        String id = statusobj1.getString("Recordid");
                        // A child with Recordid "0" ends the scan of its category, so any entries
                        // after it are dropped. For example, ids "5","0","7" keep only 5, and a
                        // leading "0" gives a group with no children.
                        if (id.equals("0")) {
                            break;
                        } else {
                            pdflink = statusobj1.getString("DocumentLink");
                            name = statusobj1.getString("Name");
                            Register_child tc = new Register_child(pdflink, name);
                            childList.add(tc);
                        }

                    }
                    // The group is added even when childList is empty.
                    Register_group group = new Register_group(CategoryName, childList);
                    continentList.add(group);
                }

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                // Groups parsed before the failure stay in continentList, but the adapter is never
                // built from them.
                msg = "0";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isDestroyed()) return;
            dialog.dismiss();
            if (!msg.equals("0")) {
                ExpandRegisterAdapter = new RegisterAdapter(RegisteringAcivity.this, continentList);
                expandableListView.setAdapter(ExpandRegisterAdapter);

                // Every group is expanded so that all children show without any tapping.
                for (int i = 0; i < ExpandRegisterAdapter.getGroupCount(); i++)
                    expandableListView.expandGroup(i);

            }

        }
    }

    @Override
    public boolean onClose() {
        // Passing "" to filterData resets the filter when the search view closes.
        if (ExpandRegisterAdapter != null) ExpandRegisterAdapter.filterData("");
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (ExpandRegisterAdapter != null) ExpandRegisterAdapter.filterData(newText);
        // Returning false lets the SearchView carry out its default handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (ExpandRegisterAdapter != null) ExpandRegisterAdapter.filterData(query);
        return false;
    }


}
