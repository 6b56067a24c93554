/*
 * Shows the user's bookings under two tabs and swaps a fresh fragment into fragment_container
 * whenever a tab is picked. Tab position 0, "Nuværende", loads Present_MyBooking, and position 1,
 * "Tidligere", loads Earlier_MyBooking. The current bookings are loaded once in onCreate before
 * any tab event, so the screen is not empty at start. The toolbar is tinted with the admin colour
 * from HomeActivity.homesetting when that value is non-empty.
 */
package com.renrerex.Activity.BookingSystem.MyBooking;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Fragments.BookingSystemFragment.Earlier_MyBooking;
import com.renrerex.Fragments.BookingSystemFragment.Present_MyBooking;
import com.renrerex.R;
import com.google.android.material.tabs.TabLayout;

public class MyBookingActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    TextView txt_HeaderName;
    ImageView back;
    TabLayout tabLayout;

    private LinearLayout container;
    ViewPager viewPager;
    String color_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);

        color_code = HomeActivity.homesetting.getString("coloradmin", "");
        mToolbar = findViewById(R.id.toolbar_mybooking);
        if (!color_code.equals("")) mToolbar.setBackgroundColor(Color.parseColor(color_code));

        back = mToolbar.findViewById(R.id.img_back_mybooking);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_HeaderName = mToolbar.findViewById(R.id.txt_header_mybooking);
        tabLayout = findViewById(R.id.tabBar_mybooking);
        container = findViewById(R.id.fragment_container);

        tabLayout.addTab(tabLayout.newTab().setText("Nuværende"));
        tabLayout.addTab(tabLayout.newTab().setText("Tidligere"));

        // Adding the first tab selects it without firing the listener, which is set afterwards, so
        // the initial fragment has to be placed here by hand.
        replaceFragment(new Present_MyBooking());

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order of the addTab calls above; adding or reordering tabs
                // means updating these indexes.
                if (tab.getPosition() == 0) {
                    replaceFragment(new Present_MyBooking());
                } else if (tab.getPosition() == 1) {
                    replaceFragment(new Earlier_MyBooking());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so the shown fragment is not rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A view holds one click listener, so this replaces the anonymous listener set earlier;
        // both just call onBackPressed.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back_mybooking:
                onBackPressed();
                break;

        }
    }

    /**
     * Each call builds a new fragment transaction, so earlier fragment state is dropped on every
     * tab switch. Nothing is added to the back stack, so the back button leaves the activity
     * instead of stepping back through tabs.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }
}
