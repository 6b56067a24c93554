/*
 * Loads the booking categories for the current booking type from the server and shows them as an
 * expandable list, with a search box that filters it. onCreate starts
 * JSONAsyncTaskGetBooking_Category straight away. Its onPostExecute runs on the main thread only
 * after onCreate has returned, so expandableListView is already set when the adapter is attached.
 * Each server group becomes a Category_Group holding Category_Child entries, and all groups are
 * shown expanded. Search callbacks pass the query to CategoryAdapter.filterData once the adapter
 * exists.
 */
package com.renrerex.Activity.BookingSystem;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Adapters.BookingSystem_Adapter.CategoryAdapter;
import com.renrerex.Child.BookingSystem_Child.Category_Child;
import com.renrerex.Constant;
import com.renrerex.Group.BookingSystem_Group.Category_Group;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingCategoryActivity extends AppCompatActivity implements View.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    TextView txtHeader;
    Toolbar mToolbar;
    ImageView back;
    ExpandableListView expandableListView;
    /**
     * Filled by the background task. After a parse error it may hold a partial list, which is not
     * shown because the adapter is created only on success.
     */
    private ArrayList<Category_Group> category_List = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    private SearchView search;
    String strBooking_SelectID, strBooking_SelectName,Isadmin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_category);


        // onPreExecute runs inside this call on the main thread, so the progress dialog appears
        // before the layout's views are looked up.
        new JSONAsyncTaskGetBooking_Category().execute();

        String getColorBooking = HomeActivity.homesetting.getString("coloradmin", "");
        mToolbar = findViewById(R.id.toolbar_Booking_Category);
        if (!getColorBooking.equals("")) mToolbar.setBackgroundColor(Color.parseColor(getColorBooking));
        back = mToolbar.findViewById(R.id.back_Booking_Category);

        txtHeader = findViewById(R.id.headername_Category_booking);
        txtHeader.setText(Constant.BookingSelectHeader);

        expandableListView = findViewById(R.id.expandableListView_booking_category);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = findViewById(R.id.search_Category_Booking);

        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        search.setFocusable(false);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_Booking_Category:
                 // The toolbar back arrow starts Booking_SelectType without extra flags, while the
                 // system back button keeps its default behaviour.
                 startActivity(new Intent(getApplicationContext(), Booking_SelectType.class));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onClose() {
        // The null check covers callbacks that arrive before the load has finished. Closing the
        // search resets the filter with an empty query, and returning false leaves the
        // SearchView's default handling in place.
        if (categoryAdapter != null) categoryAdapter.filterData("");
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (categoryAdapter != null) categoryAdapter.filterData(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (categoryAdapter != null) categoryAdapter.filterData(query);
        return false;
    }

    private class JSONAsyncTaskGetBooking_Category extends AsyncTask<Void, Void, Void> {

        String result = "";
        String msg = "";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The value from Constant is overwritten at once by the saved login setting, so an
            // empty string is sent when nothing was stored.
            Isadmin = Constant.Isadmin;

            Isadmin = LoginActivity.settings.getString("valueadmin", "");

            dialog = new ProgressDialog(BookingCategoryActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            Log.d(" ",Isadmin);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            //add to fetch Json
            OkHttpClient client = new OkHttpClient();

            // Posts the admin setting and Constant.BookingTypeID to get_BookingTypedetail.php.
            FormBody requestBody = new FormBody.Builder()
                    .add("Isadmin", Isadmin)
                    .add("BookingTypeid", Constant.BookingTypeID)
                    .build();


            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_BookingTypedetail.php")
                    .post(requestBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);

                Log.e("Tag", result);
                JSONObject objInfo = new JSONObject(result);

                Log.e("Tag", "JSONARRAY Callaed  ");
                // The reply must hold a "Group:" array, colon included. Each entry supplies
                // SubCategoryname, BookingTypeid, booking_SubcategoryID and a GroupInfo array,
                // whose items give Element, Location and UnderCategoryid. A missing key throws and
                // ends the parse.
                JSONArray groupProductArray = objInfo.getJSONArray("Group:");


                for (int i = 0; i < groupProductArray.length(); i++) {
                    JSONObject individualProductObject = groupProductArray.getJSONObject(i);

                    String Sub_Category_name = individualProductObject.getString("SubCategoryname");
                    String Booking_Type_id = individualProductObject.getString("BookingTypeid");
                    String BookingSubcategoryID = individualProductObject.getString("booking_SubcategoryID");

                    JSONArray info = individualProductObject.getJSONArray("GroupInfo");
                    ArrayList<Category_Child> category_childList = new ArrayList<Category_Child>();
                    for (int a = 0; a < info.length(); a++) {
                        JSONObject individualInfo = info.getJSONObject(a);

                        String elementname = individualInfo.getString("Element");
                        String elelocation = individualInfo.getString("Location");
                        String underCategoryid = individualInfo.getString("UnderCategoryid");


                        Category_Child category_child_new = new Category_Child(elementname, elelocation,underCategoryid);
                        category_childList.add(category_child_new);
                    }

                    Category_Group category_group_new = new Category_Group(Sub_Category_name, Booking_Type_id, BookingSubcategoryID, category_childList);

                    category_List.add(category_group_new);

                }
            } catch (Exception ex) {
                // Any exception, from the network or from JSON parsing, marks the load as failed
                // with msg "0".
                Log.e("TAG", "" + ex.getMessage());
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // On failure the list stays empty once the progress dialog is dismissed. On success
            // every group is expanded, so all elements are visible without tapping.
            if (!msg.equals("0")) {
                categoryAdapter = new CategoryAdapter(BookingCategoryActivity.this, category_List);
                expandableListView.setAdapter(categoryAdapter);

                for (int i = 0; i < categoryAdapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
            }
        }
    }

}
