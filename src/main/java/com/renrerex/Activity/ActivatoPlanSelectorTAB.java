/*
 * Shows a screen with a toolbar and two swipeable tabs, one holding an open-task fragment and one
 * a closed-task fragment. The tab strip is bound to the view pager, and the pager's adapter
 * creates each page's fragment on demand by position and supplies its tab title.
 */
package com.renrerex.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrerex.Fragments.ActivatorPlanMyTask.CloseTaskFragment;
import com.renrerex.Fragments.ActivatorPlanMyTask.OpenTaskFragment;
import com.renrerex.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivatoPlanSelectorTAB extends AppCompatActivity {
    ImageView back;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView txt_ActivatorName;
    String color_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activato_plan_selector_tab);
        // An empty default means no admin color is stored, and the check below then keeps the
        // layout's own toolbar color.
        color_code = HomeActivity.homesetting.getString("coloradmin","");
        Toolbar toolbar = findViewById(R.id.toolbarActivatorSelectorTAB);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it cannot parse.
        if (!color_code.equals("")) toolbar.setBackgroundColor(Color.parseColor(color_code));
        back = toolbar.findViewById(R.id.img_activatorSelector_backTAB);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The toolbar arrow does the same as the system back key, which finishes this
               // activity.
               onBackPressed();
            }
        });

        viewPager = findViewById(R.id.pagerActivatorMyTaskTAB);
        tabLayout = findViewById(R.id.tab1);
        // The pager has no adapter yet; the tab layout listens for adapter changes on the pager,
        // so the tabs are built once setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

    }
    /**
     * FragmentPagerAdapter keeps each created fragment in the fragment manager, so getItem runs
     * only when no fragment exists yet for that position.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the open-task page and position 1 the closed-task page; getCount of
            // 2 keeps the pager's positions inside these two cases.
            switch (position) {
                case 0:
                    return new OpenTaskFragment();
                case 1:
                    return new CloseTaskFragment();
                default:
                    return null;
            }
        }


        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            // This count must match the cases in getItem and getPageTitle.
            return 2;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem, so each tab label matches its page.
            switch (position) {
                case 0:
                    return "Åbne opgave";
                case 1:
                    return "Lukket opgave";
                default:
                    return "";
            }
        }

    }
}
