/*
 * Shows the company's news as swipeable pages and themes the screen with the company color.
 * onCreate starts two background requests in a fixed order. The company-detail task reads the
 * Isadmin value, shows a progress dialog, and fetches the logo, colors and accident e-mail
 * address. The news task posts the same value and builds one NewsFragment per news item for the
 * ViewPager. Both tasks fill activity fields that the click handlers read later: the menu and next
 * buttons save them to preferences before opening HomeActivity, and the like icon opens a dialog
 * for recommending the app by SMS or e-mail.
 */
package com.renrerex.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import at.markushi.ui.CircleButton;

import com.renrerex.AleartDialogManager;
import com.renrerex.ConnectionDetector;
import com.renrerex.Constant;
import com.renrerex.FragmentHelper;
import com.renrerex.LoginActivity;
import com.renrerex.Model.ItemNews;
import com.renrerex.Model.NewsModel;
import com.renrerex.NewsFragment;
import com.renrerex.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity  {
    /**
     * Progress dialog of the company-detail task, kept in the activity so onDestroy can dismiss it
     * if the activity goes away while the request is still running.
     */
    ProgressDialog loading;

    LinearLayout Liner_dialog;
    LinearLayout Liner_btn_bg;
    View view_bg;
    /**
     * Company logo decoded off the main thread by the company-detail task; it stays null when the
     * download or decoding fails and is then set as-is on the logo view.
     */
    Bitmap b;


    ConnectionDetector cd;
    List<NewsFragment> gridFragments;
    List<Fragment> fragmentss;

    FragmentPagerAdapter adapterViewPager;
    GradientDrawable gd;

    private PagerAdapter pm;

    ViewPager vpPager;


    Context context;
    ImageView menu,logoimagenews,like;
    LinearLayout bg_liner;
    CircleButton circleButton;
    Toolbar toolbar;
    Button btn_next;
    CirclePageIndicator indicator;
    TextView title,header,textDialog1,txt_thum;
    JSONArray jsonArray;
    private TextView[] dots;
    ImageView img_cancel,imagesms;


    private int []  layouts;
    public ViewPager viewPager;

    private LinearLayout dotsLayout;

    List<FragmentHelper> fragmentarray = new ArrayList<FragmentHelper>();

    //sharedPreferences color
    public static final String PREFS_NAME = "NewsActivity";
    /**
     * Preferences file named by PREFS_NAME, opened in onCreate; being static, it is shared by all
     * instances and reachable without one.
     */
    public static SharedPreferences settings;
    public static int index;
    /**
     * msg is the error flag of the company-detail task, which has no field of its own by that
     * name: "0" means its request or parsing failed. colornews holds the color saved at login.
     */
    String msg = "", colornews = "", Header_compny_bg = "", Toolbar_bg = "";

    List<String> myList = new ArrayList<String>();
    List<String> myList1 = new ArrayList<String>();
    /**
     * value is the Isadmin parameter posted by both requests; status receives AccidentEmailId from
     * the company details.
     */
    String value, status="";

    /**
     * Flat list of every news entry, three strings per item in the order description, image,
     * position; nothing in this class clears it.
     */
    ArrayList<String> newsFields = new ArrayList<>();
    ArrayList<String> newimage = new ArrayList<>();
    List<String> listDiscription;
    ArrayList<NewsModel> codeCategory;
    public static int sizeofdiscr;

    Handler autoUpdateHandler = new Handler();
    AleartDialogManager alert = new AleartDialogManager();

    /**
     * Colors from the company details, "" when the server sends none; an empty AppColor leaves the
     * login color in place.
     */
    String AppColor="", AppBG="";
    ArrayList<String> Alldata;
    SwipeRefreshLayout swipeNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both tasks go through AsyncTask's serial executor, so the company request finishes
        // before the news request starts. The company task must be executed first: its
        // onPreExecute runs at once inside execute() and sets value, which the news request posts
        // as Isadmin.
        new JSONAsyncTaskGetCompnyDetail().execute();
        new JSONAsyncTaskGetNewsDetail().execute();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);


        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // The color saved at login paints the header right away, before the company details
        // arrive; the company task repaints with AppColor if it gets one.
        colornews = LoginActivity.LoginSetting.getString("colorc", "");
           like = findViewById(R.id.imageViewlike);
        logoimagenews = findViewById(R.id.imageView_news_logo);
        txt_thum =findViewById(R.id.txt_thum);
        vpPager = findViewById(R.id.pager1) ;
        indicator = findViewById(R.id.indicator_news);
        Bundle dta = new Bundle();
        bg_liner = findViewById(R.id.news_header);
        toolbar = findViewById(R.id.toolbar_news);
        btn_next = findViewById(R.id.btn_next);



        // An empty color is only logged, because Color.parseColor throws on it.
        if (colornews.isEmpty()) {
            Log.d("Error",colornews);
        } else {

            toolbar.setBackgroundColor(Color.parseColor(colornews));
            bg_liner.setBackgroundColor(Color.parseColor(colornews));
            btn_next.setBackgroundColor(Color.parseColor(colornews));


            // The rounded drawable replaces the flat background just set on btn_next; its corner
            // radius is given in pixels.
            gd = new GradientDrawable();
            gd.setColor(Color.parseColor(colornews));

            gd.setCornerRadius(100);
            btn_next.setBackground(gd);

        }

        Log.d("loginaa",colornews);
        listDiscription = new ArrayList<>();


        context = getApplicationContext();
        menu =  findViewById(R.id.imageView_toolbar);
        // Saves the company values fetched so far under clr, clrbg and AcEmail, then opens
        // HomeActivity with value as the valueadmin extra. Until the company task finishes, these
        // values are still empty strings. commit writes synchronously, before the activity starts.
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = settings.edit();
                editor.putString("clr",AppColor);
                editor.putString("clrbg", AppBG );
                editor.putString("AcEmail",status);
                editor.commit();
                Intent i = new Intent(NewsActivity.this, HomeActivity.class);
                i.putExtra("valueadmin",value);
                startActivity(i);


            }


        });
        // Same save as the menu icon, but HomeActivity is started without the valueadmin extra.
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("clr",AppColor);
                editor.putString("clrbg", AppBG );
                editor.putString("AcEmail",status);
                editor.commit();
                Intent i =new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);

            }
        });

        // Opens a recommendation dialog that closes only through its own buttons, since
        // back-cancel and outside touches are disabled.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(NewsActivity.this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                Log.e("This is ","This is");
                dialog.show();
                view_bg = dialog.findViewById(R.id.view);
                Liner_dialog = dialog.findViewById(R.id.Liner_dialog);
                img_cancel = dialog.findViewById(R.id.img_cancel);


                textDialog1 =dialog.findViewById(R.id.textDialog);

                ImageView imagesms = dialog.findViewById(R.id.imgsms);
                ImageView imageemail = dialog.findViewById(R.id.imageemail);


                // The dialog takes the company color only once AppColor has been fetched;
                // otherwise it keeps its layout colors.
                if (!AppColor.equals(""))
                {
                    view_bg.setBackgroundColor(Color.parseColor(AppColor));
                    Liner_dialog.setBackgroundColor(Color.parseColor(AppColor));
                    textDialog1.setBackgroundColor(Color.parseColor(AppColor));
                }


                img_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                imagesms.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The SMS app is addressed through the MMS/SMS MIME type with a fixed
                        // message body. If no app handles it, the error is only logged, and the
                        // dialog is dismissed either way.
                        try {

                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setType("vnd.android-dir/mms-sms");
                            sendIntent.putExtra("sms_body", "Hej .......\n\nDenne app løsning er måske\nogså interessant for jer!\n\nhttps://www.appmaker.example/\n\nHelt individuelt efter\nvirksomhedens behov og med\narbejdsmiljø og intern\nkommunikation i højsædet!\n\nAltid opdateret - Altid ved\nhånden\n\nMed venlig hilsen\n\n");

                            startActivity(sendIntent);

                        } catch(ActivityNotFoundException e) {
                            Log.e("Gmail Log","Gmail");
                        }



                        dialog.dismiss();
                    }
                });
                imageemail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {

                            // A mailto: URI with no address lets the mail app open with the
                            // subject and body prefilled and the recipient left blank.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"));
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Anbefaling af virksomheds app");
                            intent.putExtra(Intent.EXTRA_TEXT, "Hej .......\n\nDenne app løsning er måske\nogså interessant for jer!\n\nhttps://www.appmaker.example/\n\nHelt individuelt efter\nvirksomhedens behov og med\narbejdsmiljø og intern\nkommunikation i højsædet!\n\nAltid opdateret - Altid ved\nhånden\n\nMed venlig hilsen\n\n");
                            startActivity(intent);
                        } catch(ActivityNotFoundException e) {
                            Log.e("Gmail Log","Gmail");
                        }

                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Serves the prebuilt news fragments to the ViewPager by position. The list is held by
     * reference, so its current size is the page count.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter
    {
        private List<NewsFragment> fragments;
        public PagerAdapter(FragmentManager fm,List<NewsFragment> fragment)
        {
            super(fm);
            this.fragments = fragment;
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
    }



    @Override
    protected void onDestroy() {
        // a request still loading leaves no dialog behind
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the news list and turns it into one NewsFragment per item. Its own msg field shadows
     * the activity's, so only a failure of this request decides whether the pager is filled.
     */
    private class JSONAsyncTaskGetNewsDetail extends AsyncTask<Void, Void, Void>  {

        ProgressDialog dialog;

        String result = "";
        String demmystring = "";
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on the background thread and only builds objects; the views are touched later in
         * onPostExecute on the main thread.
         */
        @Override
        protected Void doInBackground(Void... urls) {

            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("Isadmin", value)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_news.php")
                    .post(formBody)
                    .build();

            try {

                Response responses = client.newCall(request).execute();
                result = responses.body().string();
                responses.body().close();
                Log.d("GroupResponse", result);
                // The body must be a JSON array; anything else throws and is caught below as a
                // failure.
                JSONArray jsonArray = new JSONArray(result);

                // optString gives "" for a missing key, so each object adds exactly three entries.
                // Example: two news objects give six entries: description1, image1, position1,
                // description2, image2, position2.
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject json = jsonArray.getJSONObject(j);
                    newsFields.add(json.optString("Description"));

                    newsFields.add(json.optString("NewsImage"));
                    newsFields.add(json.optString("Position"));

                }
                ArrayList<String> myList =new ArrayList<>();
                NewsModel news =new NewsModel();
                // Copies the entries into the local myList that the fragment loop reads; news.name
                // ends up holding only the last entry.
                for (int i = 0; i < newsFields.size(); i++) {

                    myList.add(i,newsFields.get(i));
                    news.name = myList.get(i);
                }

                for (int k = 0; k < newimage.size(); k++) {
                    myList.add(k,newimage.get(k));
                    news.image = myList.get(k);


                }
                codeCategory = new ArrayList<NewsModel>();
                codeCategory.add(news);



                for (String element : myList) {

                }

                gridFragments=new ArrayList<>();
                // each news item is stored as three consecutive entries: description, image, position
                Iterator<String> i = myList.iterator();
                while (i.hasNext())
                {


                    List<ItemNews> menuItems = new ArrayList<ItemNews>();
                    // The three next() calls consume one item in the same order the entries were
                    // added, so ItemNews receives 0, description, image, position. With six
                    // entries the loop runs twice and creates two fragments, each holding a
                    // one-item array.
                    menuItems.add(new ItemNews(0,i.next(), i.next(),i.next()));
                    ItemNews[] menuArr = menuItems.toArray(new ItemNews[0]);
                    gridFragments.add(new NewsFragment(menuArr, NewsActivity.this));

                }




            } catch (Exception e) {
                // Any failure, whether network or malformed JSON, sets the flag and leaves the
                // pager without an adapter.
                Log.e("TAG", e.getMessage());
                msg = "0";
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread. The adapter is set before the indicator is bound, because
            // CirclePageIndicator.setViewPager needs a pager that already has an adapter.
            if (!msg.equals("0")) {

                pm =new PagerAdapter(getSupportFragmentManager(),gridFragments);
                vpPager.setAdapter(pm);
                indicator.setViewPager(vpPager);



            }

        }


    }
    /**
     * Loads company branding and contact data while a non-cancelable progress dialog is shown,
     * then applies the color and logo and stores them in the preferences.
     */
    private class JSONAsyncTaskGetCompnyDetail extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;


        String result = "";
        String logoUrl = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // value comes from the preferences written at login, or "" if none. This runs
            // synchronously inside execute(), before the news task is executed.
            value = Constant.Isadmin;
            value =LoginActivity.settings.getString("valueadmin","");



            dialog = new ProgressDialog(NewsActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            loading = dialog;

        }

        @Override
        protected Void doInBackground(Void... urls) {

            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("Isadmin", value)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_companydetail.php")
                    .post(formBody)
                    .build();

            try {

                Response responses = client.newCall(request).execute();
                result = responses.body().string();
                responses.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);


                JSONArray jsonArray = new JSONArray(result);

                // Only the first element is used; an empty array throws and counts as a failure.
                JSONObject json = jsonArray.getJSONObject(0);

                // getString throws when appLogo or AccidentEmailId is missing, which fails the
                // whole task. The two color fields instead fall back to "" when missing or null.
                logoUrl = json.getString("appLogo");
                status =json.getString("AccidentEmailId");
                AppColor = json.isNull("AppColor") ? "" : json.getString("AppColor");
                AppBG = json.isNull("appBackground") ? "" : json.getString("appBackground");

                /////////////////// get Bitmap ////////////////////////
                try {


                    // The logo download has its own catch: a bad URL or a failed download only
                    // leaves b null and does not mark the task as failed.
                    URL url = new URL(logoUrl);
                    InputStream in = new BufferedInputStream(url.openStream());
                    b = BitmapFactory.decodeStream(in);
                    in.close();


                } catch (Exception e) {
                    Log.e("TAG", e.getMessage());
                }
                Log.e("TAG of Bitmap", String.valueOf(b));




            } catch (Exception e) {

                Log.e("TAGggggg", e.getMessage());
                msg = "0";

            }




            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The task can finish after the activity is destroyed; returning here avoids touching
            // its views, and onDestroy has already dismissed the dialog through loading.
            if (isDestroyed()) return;
            // The dialog is dismissed before msg is checked, so it also disappears when the
            // request failed.
            dialog.dismiss();
            if (!msg.equals("0")) {
                Log.e("resultfinal", msg);

                logoimagenews.setImageBitmap(b);
                // The server color overrides the login color applied in onCreate, repainting the
                // same three views and the rounded button.
                if (!AppColor.equals("")) {
                    toolbar.setBackgroundColor(Color.parseColor(AppColor));
                    bg_liner.setBackgroundColor(Color.parseColor(AppColor));
                    btn_next.setBackgroundColor(Color.parseColor(AppColor));



                    gd = new GradientDrawable();
                    gd.setColor(Color.parseColor(AppColor));

                    gd.setCornerRadius(100);
                    btn_next.setBackground(gd);
                }

                // Stores the color as clrnews, a key separate from the clr key written by the
                // button handlers.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("clrnews",AppColor);
                editor.putString("AcEmail",status);
                editor.commit();

            }

        }
    }



}
