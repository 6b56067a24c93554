/*
 * Shows the inventory list fetched from the server, with a search box that filters it. onCreate
 * builds the views and then starts JSONAsyncTaskGetInventory. That task GETs get_inventorylist.php
 * on a background thread, turns each JSON object into an InventoryList_Model appended to
 * list_models, and on success creates InventoryList_Adapter and attaches it to the RecyclerView.
 * Until then inventoryList_adapter is null, which is why every search callback checks it first.
 * The add button opens ADD_InventarActivity, and the back image opens HomeActivity.
 */
package com.renrerex.Activity.InventoryList;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Adapters.Inventory_Adapter.InventoryList_Adapter;
import com.renrerex.Constant;
import com.renrerex.Model.Inventory_Model.InventoryList_Model;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventarListActivity extends AppCompatActivity implements View.OnClickListener,
        SearchView.OnQueryTextListener,SearchView.OnCloseListener{

    TextView title_toolbar;
    ImageView back;
    Button btnAdd;
    Toolbar mToolbar;
    /**
     * Filled on the background thread and handed to the adapter in onPostExecute. The list is
     * never cleared, so it only starts empty because each activity instance gets a new one.
     */
    public List<InventoryList_Model> list_models =new ArrayList<>();
    SearchView searchView;
    /**
     * These are shared scratch fields that the parse loop overwrites for every row. After loading
     * they hold the values of the last row parsed.
     */
    InventoryList_Model inventoryList_model;
    InventoryList_Adapter inventoryList_adapter;
    RecyclerView recyclerView;
    String strUserName, strDescription, strQuantity, strImage;

    String color_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventar_list);

        initView();

        new JSONAsyncTaskGetInventory().execute();
    }
    public void initView(){

        color_code= HomeActivity.homesetting.getString("coloradmin","");
        mToolbar=findViewById(R.id.toolbar_inventoryList);

        // Color.parseColor throws unless the stored "coloradmin" value is a valid colour string
        // or none is saved yet, as on the edit screen.
        if (!color_code.equals("")) mToolbar.setBackgroundColor(Color.parseColor(color_code));

        back = mToolbar.findViewById(R.id.img_toolbar_inventar);
        btnAdd= findViewById(R.id.btnAdd_inventar);
        if (!color_code.equals("")) btnAdd.setBackgroundColor(Color.parseColor(color_code));

        recyclerView= findViewById(R.id.Recycleview_inventar);

        // setSearchableInfo links the view to this activity's searchable configuration.
        // setIconifiedByDefault(false) keeps the text field expanded instead of showing only an
        // icon.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.search_inventoryList);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        // listening to search query text change
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setFocusable(false);


        btnAdd.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public boolean onClose() {
        // the adapter only exists once the list has loaded
        if (inventoryList_adapter != null) {
            inventoryList_adapter.filter("");
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (inventoryList_adapter != null) {
            inventoryList_adapter.filter(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (inventoryList_adapter != null) {
            inventoryList_adapter.filter(query);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnAdd_inventar:
                startActivity(new Intent(getApplicationContext(),ADD_InventarActivity.class));
                break;

            case R.id.img_toolbar_inventar:
                // Back starts HomeActivity as a new activity and does not finish this one.
                startActivity(new Intent(getApplicationContext(),HomeActivity.class));

                break;
        }
    }


    private class JSONAsyncTaskGetInventory extends AsyncTask<Void, Void, Void> {

        /**
         * msg is set to "0" only by the catch block, and onPostExecute reads it to decide whether
         * to build the adapter.
         */
        ProgressDialog dialog;
        String result = "";
        String res;
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(InventarListActivity.this,R.style.MyTheme);

            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL+"get_inventorylist.php")
                    .get()
                    .build();
            Log.e("result....","1");
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resTab: "+result);

                Log.e("Tag",result);

                 // The response must be a top-level JSON array whose objects have the keys
                 // Invt_Desc, Invt_Quantity, Name, stockimage, InventoryId and EmployeeId.
                 // getString throws JSONException when a key is missing. Example: with three
                 // objects where the second lacks "Name", the first row is already in list_models,
                 // the catch sets msg to "0", and nothing is displayed.
                 JSONArray jsonArray = new JSONArray(result);
                for ( int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);

                    inventoryList_model = new InventoryList_Model();

                    strDescription = object.getString("Invt_Desc");
                    inventoryList_model.setDescription(strDescription);
                    strQuantity = object.getString("Invt_Quantity");
                    inventoryList_model.setQuantity(strQuantity);
                    strUserName = object.getString("Name");
                    inventoryList_model.setUsername(strUserName);
                    strImage = object.getString("stockimage");
                    inventoryList_model.setImageset(strImage);

                    String strInventoryID=object.getString("InventoryId");
                    inventoryList_model.setInventoryID(strInventoryID);

                    String strEmployeeId=object.getString("EmployeeId");
                    inventoryList_model.setEmployeeId_perticular(strEmployeeId);

                    // Rows are appended in server order, and the adapter receives them in that
                    // order.
                    list_models.add(inventoryList_model);
                }

            }

            catch (Exception e) {
                Log.e("TAG", e.getMessage());
                // Any failure (network, non-array body, missing key) marks the load as failed for
                // onPostExecute.
                msg="0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dialog.dismiss();

            // After a failure no adapter is created, so the list stays blank and the search
            // callbacks do nothing.
            if (!msg.equals("0")) {

                // The adapter receives the same list_models instance, not a copy, along with this
                // activity, from which it starts the edit screen and the new list.
                inventoryList_adapter = new InventoryList_Adapter(list_models, InventarListActivity.this);
                LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(manager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(inventoryList_adapter);
            }
        }
    }

}
