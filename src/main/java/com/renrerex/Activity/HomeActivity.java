/*
 * Shows a home screen whose look and group grid come from two POST requests to the app's API, both
 * started from onCreate once a connectivity check passes. The company-detail task loads the name,
 * logo, background and colours, then stores the app colour under "coloradmin" in homesetting. The
 * group task turns the group list into GridFragment pages for a ViewPager with a circle indicator.
 * Both tasks share fields of the activity, keep their dialogs in loading and gridLoading so
 * onDestroy can dismiss them, and skip UI work if the activity is already destroyed.
 */
package com.renrerex.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.renrerex.Adapters.Grid_HomeAdapter;
import com.renrerex.AleartDialogManager;
import com.renrerex.Category;
import com.renrerex.ConnectionDetector;
import com.renrerex.Constant;
import com.renrerex.GridFragment;
import com.renrerex.GridItems;
import com.renrerex.LoginActivity;
import com.renrerex.Model.Grid_Home_Model;
import com.renrerex.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * Hold the dialogs of the two tasks so onDestroy can dismiss whichever is still showing.
     */
    ProgressDialog loading, gridLoading;

    /**
     * Static so other screens can read it; NewGroupActivity reads "coloradmin" from it to colour
     * its toolbar, and it is only assigned once onCreate gets past the connectivity check.
     */
    public static SharedPreferences homesetting;
    public static final String PREFS_NAME = "HomeActivity";
    private static final int REQUEST_RUNTIME_PERMISSION = 123;
    LinearLayout Header_background;
    LinearLayout Toolbar_background;
    LinearLayout layoutBackground;
    CirclePageIndicator indicator;
    ImageView imageViewnews;
    ImageView imageViewDocs;
    ImageView imageViewregister;
    ImageView imageViewtelephone;
    ImageView imageViewgerrige;
    ImageView imageViewlogo;
    ImageView back;
    TextView header;
    Toolbar mToolbar;
    ConnectionDetector cd;
    GridView grid;
    String msgg = "";
    /**
     * Written on the background thread by the company task and read in its onPostExecute; an empty
     * string means no colour was sent.
     */
    String compny_backgraoung = "";
    String header_background = "";
    String value;
    String Acc_status;
    String strTimeRegstration;
    String colorchange;
    String color_code = "";
    String color_code_bg = "";

    SwipeRefreshLayout swipe;

    /**
     * Flat list with four strings per group in the order name, icon, list type id, group id, which
     * the paging loop in GridPager depends on.
     */
    ArrayList<String> groupFields = new ArrayList<>();
    ArrayList<String> newimage = new ArrayList<>();
    ArrayList<String> listidd = new ArrayList<>();
    ArrayList<String> groupidd = new ArrayList<>();
    ArrayList<Category> codeCategory;
    private GridLayoutManager lLayout;
    private Grid_HomeAdapter productAdapter;
    private ArrayList<Grid_Home_Model> productData;
    public ViewPager awesomePager;

    private PagerAdapter pm;
    /**
     * Built in GridPager.doInBackground and handed to PagerAdapter in its onPostExecute.
     */
    List<GridFragment> gridFragments;
    /**
     * b is the logo, bmImg the background image and d a drawable wrapping bmImg; each stays null
     * if its download fails.
     */
    Bitmap b, bmImg;
    BitmapDrawable d;


    /**
     * AsyncTask.execute runs tasks one after another on a single background thread, so the group
     * request starts only after the company request has finished.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        checkAndRequestPermissions();
        AleartDialogManager alert = new AleartDialogManager();
        cd = new ConnectionDetector(this);
        // Both tasks start before the views below are looked up; their onPostExecute runs later on
        // the main thread, after onCreate has returned, so the views and homesetting are set by
        // then.
        if (cd.isConnectingToInternet()) {
            new JSONAsyncTaskGetCompnyDetail().execute();
            new GridPager().execute();

        } else {
            // Returns right after the alert, so the preferences, toolbar and colours below are not
            // set up on this path.
            alert.showAlertDialog(this, "Arbejdsmiljø", "Ingen internet til rådighed.", false);
            return;
        }
        homesetting = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Colours come from NewsActivity's preferences; an empty string means none is stored.
        color_code = NewsActivity.settings.getString("clr", "");
        color_code_bg = NewsActivity.settings.getString("clrbg", "");
        mToolbar = findViewById(R.id.toolbar_home);
        back = mToolbar.findViewById(R.id.imageView_toolbar_imageview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gotonewsactivity = new Intent(HomeActivity.this, NewsActivity.class);
                startActivity(gotonewsactivity);
            }
        });

        awesomePager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        imageViewlogo = findViewById(R.id.imageView_home_logo);
        header = findViewById(R.id.editText_home_header);
        layoutBackground = findViewById(R.id.layoutChange_Background);
        // Colours are applied only when both are present; Color.parseColor throws
        // IllegalArgumentException on a malformed value such as a missing '#'.
        if (!color_code_bg.equals("") && !color_code.equals("")) {
            layoutBackground.setBackgroundColor(Color.parseColor(color_code_bg));
            Header_background = findViewById(R.id.header_background);
            Header_background.setBackgroundColor(Color.parseColor(color_code));
            Toolbar_background = findViewById(R.id.Toolbar_linerlayout);
            Toolbar_background.setBackgroundColor(Color.parseColor(color_code));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts a new HomeActivity and finishes this one, so back never leaves the home
        // screen; other keys return false so the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent clostactivity = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(clostactivity);
            finish();
            return true;
        }

        return false;
    }


    @Override
    protected void onDestroy() {
        // a request still loading leaves no dialog behind
        if (loading != null) loading.dismiss();
        if (gridLoading != null) gridLoading.dismiss();
        super.onDestroy();
    }

    //class get companyDetail
    private class JSONAsyncTaskGetCompnyDetail extends AsyncTask<Void, Void, Void> {

        /**
         * Filled in doInBackground and read in onPostExecute; msg becomes "0" when the request or
         * its parsing fails.
         */
        ProgressDialog dialog;
        String result = "";
        String compny_name = "";
        String compny_logo = "";
        String backgroung_img = "";
        String isbackgimg = "";
        String toolbar_background="";
        String msg = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The admin flag actually sent is the "valueadmin" preference from LoginActivity, with
            // an empty string as default.
            value = Constant.Isadmin;
            value = LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(HomeActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            loading = dialog;
        }


        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();
            FormBody body;
            Request request;
            body = new FormBody.Builder()
                    .add("Isadmin", value).build();
            // The POST carries only the admin flag as a form field.
            request = new Request.Builder().url(Constant.APILinkURL + "get_companydetail.php").post(body).build();
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                // Only the first object of the returned array is read; an empty array throws and
                // takes the failure path.
                JSONArray jsonArray = new JSONArray(result);
                JSONObject explrObject = jsonArray.getJSONObject(0);
                compny_name = explrObject.getString("CompanyName");
                compny_logo = explrObject.getString("appLogo");
                // A JSON null becomes an empty string, which onPostExecute treats as no colour.
                compny_backgraoung = explrObject.isNull("appBackground") ? "" : explrObject.getString("appBackground");
                header_background = explrObject.isNull("AppColor") ? "" : explrObject.getString("AppColor");
                backgroung_img = explrObject.getString("Backgroundimg");
                isbackgimg = explrObject.getString("isbackgimgexist");

            } catch (Exception e) {
                // Marks the failure so onPostExecute applies nothing, and returns before the image
                // downloads.
                msg = "0";
                return null;
            }
            URL url = null;
            // Any download or decode error is swallowed, so the text and colours are still applied
            // while the logo or background image may be missing.
            try {
                url = new URL(compny_logo);
                BufferedInputStream inputStream = new BufferedInputStream(url.openStream());
                b = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                URL mImg = new URL(backgroung_img);
                BufferedInputStream inputStreammImg = new BufferedInputStream(mImg.openStream());
                bmImg = BitmapFactory.decodeStream(inputStreammImg);
                inputStreammImg.close();
                // Uses the deprecated constructor without Resources, so the drawable is not scaled
                // to the screen density.
                d = new BitmapDrawable(bmImg);

            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Guards against touching views of an activity that was destroyed while the request
            // ran.
            if (isDestroyed()) return;
            dialog.dismiss();
            if (!msg.equals("0")) {
                // "0" means no background image: the screen uses the colour from appBackground if
                // any, otherwise the downloaded image drawable becomes the background.
                if (isbackgimg.equals("0")) {
                    imageViewlogo.setImageBitmap(b);
                    header.setText(compny_name);
                    if (!compny_backgraoung.equals("")) layoutBackground.setBackgroundColor(Color.parseColor(compny_backgraoung));
                    // commit writes synchronously on the main thread, so "coloradmin" is stored
                    // before any later screen reads it.
                    SharedPreferences.Editor editor = homesetting.edit();
                    editor.putString("coloradmin", header_background);
                    editor.commit();
                } else {
                    imageViewlogo.setImageBitmap(b);
                    header.setText(compny_name);
                    layoutBackground.setBackgroundDrawable(d);
                    SharedPreferences.Editor editor = homesetting.edit();
                    editor.putString("coloradmin", header_background);
                    editor.commit();

                }
            }
        }
    }

    /**
     * Serves the prebuilt GridFragment list as pages; the page count equals the list size, and the
     * list must not change while the adapter is in use.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        private List<GridFragment> fragments;

        public PagerAdapter(FragmentManager fm, List<GridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            return this.fragments.get(position);

        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    /**
     * Fetches the groups for the current user and splits them into pages of up to four GridItems
     * each.
     */
    private class GridPager extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String demmystring = "";
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Reads the admin flag and the stored accident status and registration time that are
            // sent with the request; missing values become empty strings.
            value = Constant.Isadmin;
            value = LoginActivity.settings.getString("valueadmin", "");
            Acc_status = LoginActivity.LoginSetting.getString("accStatus", "");
            strTimeRegstration = LoginActivity.LoginSetting.getString("TimeRegistration", "");

            dialog = new ProgressDialog(HomeActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            gridLoading = dialog;
        }

        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();
            FormBody body;
            // EmployeeId comes from Constant.UserRegistrationID; OkHttp's FormBody.Builder rejects
            // a null value with an exception, which here is thrown outside the try block.
            body = new FormBody.Builder()
                    .add("Isadmin", value)
                    .add("AccidentStatus", Acc_status)
                    .add("Timeregistration", strTimeRegstration)
                    .add("EmployeeId", Constant.UserRegistrationID)
                    .build();

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_group.php")
                    .post(body)
                    .build();

            try {
                Response response = client.newCall(request).execute();

                result = response.body().string();
                response.body().close();
                Log.d("GroupResponse",result);

                JSONArray jsonArray = new JSONArray(result);
                // optString turns a missing key into an empty string, so each group always adds
                // exactly four entries and the list size stays a multiple of four.
                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject object = jsonArray.getJSONObject(j);


                    String temp = object.optString("GroupName");
                    groupFields.add(temp);

                    final String icon = object.optString("Icon");
                    groupFields.add(icon);

                    final String list_id =  object.optString("ListTypeId");
                    groupFields.add(list_id);

                    final String group_id =  object.optString("GroupId");
                    groupFields.add(group_id);

                }

                // temp ends up as a copy of groupFields in the same order, and the paging loop
                // below reads from it.
                ArrayList<String> temp=new ArrayList<String>();
                Category category=new Category();
                for(int i=0;i<groupFields.size();i++)
                {
                    temp.add(i,groupFields.get(i));
                    category.name= temp.get(i);
                }

                for(int i=0;i<newimage.size();i++)
                {
                    temp.add(i,newimage.get(i));
                    category.image= temp.get(i);
                }
                for(int i=0;i<listidd.size();i++)
                {
                    temp.add(i,listidd.get(i));
                    category.listId= temp.get(i);
                }
                for(int i=0;i<groupidd.size();i++)
                {
                    temp.add(i,groupidd.get(i));
                    category.groupId= temp.get(i);
                }

                // A single Category is stored, holding the last value written to each field.
                codeCategory=new ArrayList<Category>();
                codeCategory.add(category);



                Iterator<String> it = temp.iterator();
                gridFragments = new ArrayList<GridFragment>();

                // Every four strings (name, icon, list type id, group id) form one grid item, up to four items per page
                while(it.hasNext()){
                    ArrayList<GridItems> gitem = new ArrayList<GridItems>();
                    // For example, 6 groups give 24 strings: the first page takes the first 16 as
                    // items 0 to 3, the second page takes the last 8 as items 0 and 1.
                    gitem.add(new GridItems(0, it.next(), it.next(), it.next(),it.next()));

                    if(it.hasNext()){
                        gitem.add(new GridItems(1, it.next(), it.next(),it.next(), it.next()));
                    }

                    if(it.hasNext()){
                        gitem.add(new GridItems(2, it.next(), it.next(),it.next(), it.next()));
                    }

                    if(it.hasNext()){
                        gitem.add(new GridItems(3, it.next(), it.next(),it.next(), it.next()));
                    }

                    // Each page gets an array sized to the items it actually received, from 1 to
                    // 4.
                    GridItems[] grGridItems = gitem.toArray(new GridItems[0]);
                    gridFragments.add(new GridFragment(grGridItems, HomeActivity.this));

                }
            } catch (Exception e) {
                // Log.e throws if the exception message is null; otherwise msgg "0" stops the
                // pager from being set up.
                Log.e("TAG", e.getMessage());
                msgg = "0";


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isDestroyed()) return;
            dialog.dismiss();

            // On failure the pager is left without an adapter, so the grid stays empty.
            if(!msgg.equals("0"))
            {
                pm = new PagerAdapter(getSupportFragmentManager(), gridFragments);
                awesomePager.setAdapter(pm);
                indicator.setViewPager(awesomePager);
            }
        }
    }

    /**
     * Checks camera, external storage read and write, and fine location, and requests all missing
     * permissions in a single dialog; it returns true only when all four are already granted and
     * does not wait for the user's answer.
     */
    private boolean checkAndRequestPermissions() {

        int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int ext = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ext != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The result arrives in onRequestPermissionsResult with request code 123.
            ActivityCompat.requestPermissions(
                    this, listPermissionsNeeded.toArray(new
                            String[listPermissionsNeeded.size()]), REQUEST_RUNTIME_PERMISSION);
            return false;
        }
        return true;
    }
}
