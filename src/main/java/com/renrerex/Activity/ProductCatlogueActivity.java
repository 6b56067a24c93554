/*
 * Shows the product entries of one group, given by the launching intent's grpid and name extras,
 * in an ExpandableListView with every section expanded and a search box that filters it. onCreate
 * reads the extras and starts a background task that posts the admin flag and the group id to the
 * server. That task parses the sections into ProductList and then, back on the main thread, builds
 * the ProductAdapter. The search callbacks ignore input until that adapter exists, and the
 * progress dialog is kept in a field so that onDestroy can dismiss it if the screen closes during
 * loading.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Adapters.ProductAdapter;
import com.renrerex.Child.Product_child;
import com.renrerex.Constant;
import com.renrerex.Group.Product_group;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCatlogueActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * Points to the same dialog the task creates, so that onDestroy can reach it.
     */
    ProgressDialog loading;
    Toolbar mToolbar;
    ExpandableListView expProduct;
    SearchView search;
    ProductAdapter productAdapter;
    TextView txt_groupname;
    String group_id;
    String name;
    String color_code;
    ImageView back;
    String value;
    /**
     * Filled only by the background task, which runs once for each onCreate.
     */
    private ArrayList<Product_group> ProductList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requires the launching intent to carry extras with grpid. Otherwise getExtras or the
        // toString call below throws.
        Bundle extras = getIntent().getExtras();
        group_id = extras.getString("grpid");
        name = extras.getString("name");
        // Started before the layout is set. Its result is applied in onPostExecute, which runs on
        // the main thread after onCreate returns, by which time the list view has been found.
        new JSONAsyncTaskGetGroupType8().execute();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_catlogue);
        String colorAdmin = HomeActivity.homesetting.getString("coloradmin", "");
        Log.d("grppidd", group_id.toString());
        mToolbar = findViewById(R.id.toolbar_Product);
        if (!colorAdmin.equals("")) mToolbar.setBackgroundColor(Color.parseColor(colorAdmin));
        txt_groupname = findViewById(R.id.gropnm_product);
        txt_groupname.setText(name);
        back = mToolbar.findViewById(R.id.img_product);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back icon behaves exactly like the system back button.
                onBackPressed();


            }
        });
        expProduct = findViewById(R.id.exp_product);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = findViewById(R.id.search_Product);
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
    public boolean onClose() {
        // Closing the search box passes an empty query to the adapter's filter.
        if (productAdapter != null) productAdapter.filterData("");
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (productAdapter != null) productAdapter.filterData(query);

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, and returning false leaves SearchView's own handling in
        // place.
        if (productAdapter != null) productAdapter.filterData(newText);

        return false;
    }

    @Override
    protected void onDestroy() {
        // a request still loading leaves no dialog behind
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }

    /**
     * Posts Isadmin and GroupId to get_GroupType8.php and parses the reply into product sections
     * for the adapter.
     */
    private class JSONAsyncTaskGetGroupType8 extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        String result = "";
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value = Constant.Isadmin;
            value = LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(ProductCatlogueActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            loading = dialog;
            Log.d("admint", value);
        }

        @Override
        protected Void doInBackground(Void... params) {
            final OkHttpClient okHttpClient = new OkHttpClient();
            // String.valueOf turns a missing group id into the text "null".
            FormBody requestBody = new FormBody.Builder().add("Isadmin", value).add("GroupId", String.valueOf(group_id)).build();
            Request request = new Request.Builder().url(Constant.APILinkURL + "get_GroupType8.php").post(requestBody).build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                JSONObject jsonObject = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");
                // The reply has the same layout as the contact groups: a "Group:" array of
                // sections, each holding a CategoryName and a GroupInfo array whose entries carry
                // Text1 to Text3 and an Image.
                JSONArray Group = jsonObject.getJSONArray("Group:");
                for (int i = 0; i < Group.length(); i++) {
                    JSONObject Object = Group.getJSONObject(i);
                    String CategoryName = Object.getString("CategoryName");
                    JSONArray GroupInfo_JSONArray = Object.getJSONArray("GroupInfo");
                    ArrayList<Product_child> userdetals = new ArrayList<>();
                    //GroupInfo Loop....
                    for (int j = 0; j < GroupInfo_JSONArray.length(); j++) {
                        JSONObject userOBject_user_info = GroupInfo_JSONArray.getJSONObject(j);
                        // a Recordid of 0 ends the entries of this group
                        if (userOBject_user_info.getString("Recordid").equals("0")) {
                            break;
                        }
                        String text1 = userOBject_user_info.getString("Text1");
                        String text2 = userOBject_user_info.getString("Text2");
                        String text3 = userOBject_user_info.getString("Text3");
                        String image = userOBject_user_info.getString("Image");
                        //Collection of child for each group
                        userdetals.add(new Product_child(text1,text2,text3,image));
                    }
                    //Group Collection for passing to the adapter.
                    Product_group product_group=new Product_group(CategoryName,userdetals);
                    // Sections are added as they are parsed, so a failure partway through leaves
                    // only the earlier ones in the list.
                    ProductList.add(product_group);
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                // Any exception sets the "0" marker, and onPostExecute then leaves the list
                // without an adapter.
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the activity closed during loading, onDestroy has already dismissed the dialog,
            // and returning here avoids touching views that are gone.
            if (isDestroyed()) return;
            dialog.dismiss();
            if (!msg.equals("0")) {
                //Set the Adapter
                productAdapter =new ProductAdapter(ProductCatlogueActivity.this,ProductList);
                expProduct.setAdapter(productAdapter);
                // Expands every section so that all products are shown at once.
                for (int i=0;i<productAdapter.getGroupCount();i++){
                    expProduct.expandGroup(i);
                }
            }
        }

    }
}
