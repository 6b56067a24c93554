/*
 * Shows a plan's details as a two-tab pager under a toolbar. The toolbar gets the admin colour
 * from the shared home settings and the name passed in the launching intent. The page fragments
 * and their tab titles come from the inner adapter. The other extras are read into fields and
 * logged.
 */
package com.renrerex.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.renrerex.Fragments.ClosedFinished;
import com.renrerex.Fragments.UpcomingOngoing;
import com.renrerex.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivatorPlanDetailTABHOST extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    String fname, ActivatorID, ActivatorName, Sdate, Edate, color_code, MainActid;
    TextView txt_ActivatorName;
    ImageView back;


    SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read by the keys "actid", "fname", "actname", "sdate", "Enddate" and
        // "Mactid"; without extras every field stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ActivatorID = bundle.getString("actid");
            fname = bundle.getString("fname");
            ActivatorName = bundle.getString("actname");
            Sdate = bundle.getString("sdate");
            Edate = bundle.getString("Enddate");
            MainActid = bundle.getString("Mactid");

        }
        Log.d("actnametab", ActivatorName.toString());
        Log.d("fnametab", fname.toString());
        Log.d("actidtab", ActivatorID.toString());
        Log.d("sdatetab", Sdate.toString());
        Log.d("Edatetab", Edate.toString());
        Log.d("Mactid",MainActid.toString());


        setContentView(R.layout.activity_activator_plan_detail_tabhost);
        // An empty "coloradmin" value leaves the toolbar's layout colour in place; any other value
        // goes to Color.parseColor, so it must be a colour string it accepts, such as "#RRGGBB".
        color_code = HomeActivity.homesetting.getString("coloradmin", "");
        Log.d("color", color_code);
        Toolbar mToolbar = findViewById(R.id.toolbarActivatorDetailTabhost);
        if (!color_code.equals("")) mToolbar.setBackgroundColor(Color.parseColor(color_code));
        back = mToolbar.findViewById(R.id.img_activatorDetailTabhost_back);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_ActivatorName = mToolbar.findViewById(R.id.txt_name_activatorDetailTabhost);
        txt_ActivatorName.setText(ActivatorName);

        viewPager = findViewById(R.id.pagerActivator);
        tabLayout = findViewById(R.id.tab1);
        // The tab layout is linked before the adapter exists. It picks up the adapter set on the
        // next line and builds its tabs from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));


    }
    /**
     * Serves a fixed two-page set. FragmentPagerAdapter keeps the fragments it creates in the
     * fragment manager, so getItem runs only for a page that has no fragment yet.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the upcoming/ongoing fragment and position 1 the closed/finished
            // one; getCount keeps the pager within these two positions.
            switch (position) {
                case 0:
                    return new UpcomingOngoing();

                case 1:
                    return new ClosedFinished();
            }
            return null;
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            // This must match the number of cases handled in getItem and getPageTitle.
            return 2;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels follow the same position order as getItem.
            switch (position) {
                case 0:
                    return "Aktive";

                case 1:
                    return "Lukket";
            }
            return "";
        }
    }
}
