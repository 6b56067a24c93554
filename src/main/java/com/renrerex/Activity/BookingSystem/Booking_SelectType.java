/*
 * Loads the booking types for the current group from the server and shows them as a two-column
 * staggered grid. Tapping one stores its id and name in static Constant fields and opens
 * BookingCategoryActivity. onCreate starts the JSONSelectType task first; its worker thread fills
 * list, and onPostExecute attaches the adapter. onPostExecute runs on the main thread after
 * onCreate has returned, so recy_Type is already looked up by then.
 */
package com.renrerex.Activity.BookingSystem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Adapters.BookingSystem_Adapter.SelectTypeAdapter;
import com.renrerex.Constant;
import com.renrerex.LoginActivity;
import com.renrerex.Model.BookingSystem_Model.SelectType_Model;
import com.renrerex.Model.RecyclerItemClickListener;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Booking_SelectType extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    RecyclerView recy_Type;
    /**
     * The worker thread fills this list, and the grid's click listener reads it by position.
     */
    public List<SelectType_Model> list = new ArrayList<>();
    public SelectTypeAdapter selectTypeAdapter;
    ImageView back;
    SelectType_Model item;
    String strBookingIcon, strBookingID, strCategoryName, color_code, value_isAdmin, group_id, strGroupName;
    public StaggeredGridLayoutManager staggeredGridLayoutManager;
    TextView txt_headername;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking__select_type);
        // The task starts before any view is looked up; its results only touch views in
        // onPostExecute, which runs later on the main thread.
        new JSONSelectType().execute();

        color_code = HomeActivity.homesetting.getString("coloradmin", "");
        toolbar = findViewById(R.id.toolbar_Booking_selectType);
        if (!color_code.equals("")) toolbar.setBackgroundColor(Color.parseColor(color_code));
        back = toolbar.findViewById(R.id.img_back_booking_selectType);
        txt_headername = findViewById(R.id.grpname_booking_selectType);
        recy_Type = findViewById(R.id.Recycleview_SelectType);
        // Two spans, laid out in vertical columns.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recy_Type.setLayoutManager(staggeredGridLayoutManager);


        //Recycleview List item Click
        recy_Type.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recy_Type, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View arg1, int position) {
                // The position indexes list directly, which works because the adapter is built
                // from this same list in the same order.
                Constant.BookingTypeID = list.get(position).getSelectID();
                Constant.BookingSelectHeader = list.get(position).getName();
                Intent intent = new Intent(getApplicationContext(), BookingCategoryActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon starts BookingSystemActivity without finishing this screen, unlike the
            // system back handler below.
            case R.id.img_back_booking_selectType:
                Intent bookingSysaddactivity = new Intent(getApplicationContext(), BookingSystemActivity.class);
                startActivity(bookingSysaddactivity);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back returns to BookingSystemActivity and finishes this screen.
        Intent i = new Intent(getApplicationContext(), BookingSystemActivity.class);
        startActivity(i);
        finish();
    }

    private class JSONSelectType extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        String res;
        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The value sent as Isadmin is the one read from LoginActivity.settings on the next
            // line, with an empty string when nothing is stored.
            value_isAdmin = Constant.Isadmin;
            value_isAdmin = LoginActivity.settings.getString("valueadmin", "");
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            dialog = new ProgressDialog(Booking_SelectType.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            OkHttpClient client = new OkHttpClient();
            // The request is a form POST with the admin flag and the group id that an earlier
            // screen stored in Constant.GridGroupID.
            FormBody formBody = new FormBody.Builder().add("Isadmin", value_isAdmin).add("GroupId", Constant.GridGroupID).build();
            Request request = new Request.Builder().url(Constant.APILinkURL + "get_BookingType.php").post(formBody).build();
            Log.e("result....", "1");
            try {
                Response response = client.newCall(request).execute();
                // The whole body is read into a string before it is closed and parsed.
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                // The reply must be a top-level JSON array; each object needs BookingIcon,
                // BookingTypeid and CategoryName, and getString throws JSONException on a missing
                // key, which jumps to the catch block.
                JSONArray jArray = new JSONArray(result);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);
                    item = new SelectType_Model();
                    strBookingIcon = json.getString("BookingIcon");
                    item.setImage(strBookingIcon);
                    strBookingID = json.getString("BookingTypeid");
                    item.setSelectID(strBookingID);
                    strCategoryName = json.getString("CategoryName");
                    item.setName(strCategoryName);

                    // Rows parsed before an exception stay in the list, but they are not shown,
                    // because a failure stops the adapter from being set.
                    list.add(item);
                }

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                // "0" marks a failure; onPostExecute checks this flag.
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dialog.dismiss();
            // On failure no adapter is attached, so the grid stays empty.
            if (msg.equals("0")) {
            } else {
                selectTypeAdapter = new SelectTypeAdapter(list, getApplicationContext());
                recy_Type.setAdapter(selectTypeAdapter);
            }
        }
    }

}
