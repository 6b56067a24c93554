/*
 * Shows a searchable, fully expanded two-level list of groups and entries that the server returns
 * for the group id passed in the intent. The fetch starts at the top of onCreate, and its
 * background thread fills continentList; onPostExecute, on the UI thread, wraps that list in
 * GarageListAdapter and expands each group. Each change or submit of the search text is passed to
 * the adapter's filterData, and closing the search filters with an empty string. The progress
 * dialog is also kept in loading, so onDestroy can dismiss it if the activity ends while a request
 * is running.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.renrerex.Adapters.GarageListAdapter;
import com.renrerex.Child.Garage_child;
import com.renrerex.Constant;
import com.renrerex.Group.Garage_group;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GarageActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * Progress dialog of the running fetch, kept so onDestroy can dismiss it.
     */
    ProgressDialog loading;
    /**
     * group_id and name come from the intent; value holds the stored admin value that is posted
     * with the request.
     */
    String group_id, name, value, list_id;
    TextView groupname;
    ExpandableListView expandableListView;
    String msg = "";
    ImageView back;
    /**
     * Filled on the background thread and handed to the adapter only after the task finishes.
     */
    private ArrayList<Garage_group> continentList = new ArrayList<>();
    GarageListAdapter garageListAdapter;
    SearchView search;
    SwipeRefreshLayout swipe;
    Bitmap b;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {

        // The intent must carry extras, and grpid must be present because group_id is dereferenced
        // in the log below.
        Bundle bundle = getIntent().getExtras();
        group_id = bundle.getString("grpid");
        name = bundle.getString("name");

        // execute() runs onPreExecute right away, so the dialog opens before super.onCreate;
        // onPostExecute is posted to the main thread and so runs after onCreate has set
        // expandableListView.
        new JSONAsyncTaskGetGroupType4().execute();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_garage);

        Log.d("grppidd", group_id.toString());

        // An empty colour keeps the toolbar's default background; any other value must parse as a
        // colour.
        String color_code = HomeActivity.homesetting.getString("coloradmin", "");

        Toolbar toolbar = findViewById(R.id.toolbarGarage);
        if (!color_code.equals("")) toolbar.setBackgroundColor(Color.parseColor(color_code));

        groupname = findViewById(R.id.groupnm_garage);
        groupname.setText(name);

        // The back arrow is looked up inside the toolbar view.
        back = toolbar.findViewById(R.id.imageView_toolbar_imageview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        expandableListView = findViewById(R.id.expandableListGarage);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = findViewById(R.id.search_Garage);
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

    /**
     * Posts the admin value and the group id to get_GroupType4.php and turns the reply into
     * Garage_group objects.
     */
    private class JSONAsyncTaskGetGroupType4 extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "";
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            value = Constant.Isadmin;
            value = LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(GarageActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            // Shared with the activity so onDestroy can close it.
            loading = dialog;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("Isadmin", value)
                    .add("GroupId", String.valueOf(group_id))
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_GroupType4.php")
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                // The reply is an object whose "Group:" key, colon included, holds an array; each
                // element gives CategoryName and a GroupInfo array of entries with Recordid, Text1
                // and Text2.
                JSONObject jsonObject = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");
                JSONArray jsonArray = jsonObject.getJSONArray("Group:");
                String gname = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    gname = object.getString("CategoryName");
                    JSONArray products = object.getJSONArray("GroupInfo");
                    // A fresh child list for each group keeps entries from mixing across groups.
                    ArrayList<Garage_child> childList = new ArrayList<>();
                    for (int j = 0; j < products.length(); j++) {
                        JSONObject product = products.getJSONObject(j);
                        // For records 5, 0, 7 the group gets one child, since the loop stops at 0;
                        // a group whose first record is 0 is still added, with no children.
                        String check = product.getString("Recordid");
                        // a Recordid of "0" ends the entries of this group
                        if (check.equals("0")) {
                            break;
                        } else {
                            String text = product.getString("Text1");
                            String decription = product.getString("Text2");
                            childList.add(new Garage_child(text, decription));
                        }
                    }
                    Garage_group continent = new Garage_group(gname, childList);
                    continentList.add(continent);
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                // A failure part-way leaves the groups already added in continentList, but msg "0"
                // keeps the adapter from being built.
                msg = "0";
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Returns early when the activity is gone, as onDestroy has already dismissed the
            // dialog.
            if (isDestroyed()) return;
            dialog.dismiss();
            if (msg.equals("0")) {

            } else {
                garageListAdapter = new GarageListAdapter(GarageActivity.this, continentList);
                expandableListView.setAdapter(garageListAdapter);
                // Every group starts expanded.
                for (int i = 0; i < garageListAdapter.getGroupCount(); i++)
                    expandableListView.expandGroup(i);
            }
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // The adapter is null until a fetch succeeds, so search text typed earlier has no effect;
        // returning false lets the SearchView carry out its default handling.
        if (garageListAdapter != null) garageListAdapter.filterData(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (garageListAdapter != null) garageListAdapter.filterData(newText);
        return false;
    }

    @Override
    public boolean onClose() {
        // An empty filter brings back the full list; returning false lets the SearchView close as
        // usual.
        if (garageListAdapter != null) garageListAdapter.filterData("");
        return false;

    }

    }
