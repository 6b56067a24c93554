/*
 * Acts as the hub of the time check-in section: tiles and matching toolbar menu items each swap a
 * fragment into container_body and hide the tile panel linerAll and the RelGpsOK layout. New
 * registration first opens a dialog that offers a choice between registering with GPS or without
 * it. With GPS it shows LocationWithGPS and creates a GPSTrackerTimecheckIn, which brings up its
 * settings alert when it cannot get a location. Without GPS it only shows LocationWithoutGPS. The
 * field fragment always holds whichever fragment was placed last.
 */
package com.renrerex.Activity.TimeCheckIN;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Activity.TimeCheckIN.Fragments.LocationWithGPS;
import com.renrerex.Activity.TimeCheckIN.Fragments.LocationWithoutGPS;
import com.renrerex.Activity.TimeCheckIN.Fragments.MyRegistrationFragment;
import com.renrerex.Activity.TimeCheckIN.Fragments.VagtplanFragment;
import com.renrerex.R;

public class HomeTime extends AppCompatActivity implements View.OnClickListener {
    /**
     * linerAll holds the three tiles. Every navigation hides it, and nothing in this class makes
     * it visible again, so only restarting HomeTime brings the tiles back.
     */
    LinearLayout liner_NewReg, liner_MyReg, liner_Vegplan,linerAll;
    RelativeLayout RelGpsOK;
    Fragment fragment=null;
    Toolbar toolbar;
    ImageView imgSettings;
    GradientDrawable gd;
    /**
     * A new tracker is created each time the GPS option is chosen, replacing the previous one.
     */
    GPSTrackerTimecheckIn gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_time);
        // Read with an empty default; the toolbar keeps its own colour until one has been saved
        // under "coloradmin".
        String colorCode= HomeActivity.homesetting.getString("coloradmin","");

        toolbar= findViewById(R.id.toolbar_TimeHome);
        // Making the toolbar the action bar is what lets onCreateOptionsMenu inflate toolbarmenu
        // into it. The default title is turned off.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (!colorCode.equals("")) toolbar.setBackgroundColor(Color.parseColor(colorCode));


        RelGpsOK= findViewById(R.id.Rel_GpsOK);
        liner_NewReg= findViewById(R.id.Liner_NewReg);
        liner_MyReg= findViewById(R.id.Liner_MyReg);
        liner_Vegplan= findViewById(R.id.Liner_Vagplan);
        linerAll= findViewById(R.id.LinerTimeAll);

        liner_NewReg.setOnClickListener(this);
        liner_MyReg.setOnClickListener(this);
        liner_Vegplan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Liner_NewReg:

                // The dialog cannot be closed with back or by touching outside it, so the user
                // must pick one of the two options. Each option dismisses the dialog once its
                // fragment is in place.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialogtimecheckgps);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                LinearLayout liner_medGps = dialog.findViewById(R.id.liner_medGps);
                LinearLayout liner_UdenGps = dialog.findViewById(R.id.liner_UdenGps);
                liner_medGps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tiles and RelGpsOK are hidden before the GPS fragment goes into
                        // container_body.
                        linerAll.setVisibility(View.GONE);
                        RelGpsOK.setVisibility(View.GONE);
                        fragment = LocationWithGPS.newInstance();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // replace removes any fragment already in container_body. The transaction
                        // is not added to the back stack, so pressing back leaves the activity
                        // instead of returning to the tiles.
                        fragmentTransaction.replace(R.id.container_body, fragment);
                        fragmentTransaction.commit();


                        // canGetLocation decides the path. If a location is available the
                        // coordinates are read. Otherwise the tracker first shows its settings
                        // alert and then tries getLocation.
                        gps = new GPSTrackerTimecheckIn(HomeTime.this);
                        if (gps.canGetLocation()) {
                            gps.getLatitude();
                            gps.getLongitude();
                        } else {
                            gps.showSettingsAlert();
                            if (ActivityCompat.checkSelfPermission(HomeTime.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.checkSelfPermission(HomeTime.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                            }
                            gps.getLocation();
                        }

                        dialog.dismiss();
                    }
                });

                liner_UdenGps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same layout changes as the GPS option, but only the fragment is swapped
                        // and no tracker is created.
                        linerAll.setVisibility(View.GONE);
                        RelGpsOK.setVisibility(View.GONE);
                        fragment = LocationWithoutGPS.newInstance();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container_body, fragment);
                        fragmentTransaction.commit();

                        dialog.dismiss();
                    }
                });

                break;

            case R.id.Liner_MyReg:
                // The My registrations tile hides RelGpsOK, unlike the matching menu item below,
                // which shows it.
                linerAll.setVisibility(View.GONE);
                RelGpsOK.setVisibility(View.GONE);
                fragment = MyRegistrationFragment.newInstance();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
                break;

            case R.id.Liner_Vagplan:

                // The Vagtplan tile follows the same hide-then-replace steps with
                // VagtplanFragment.
                linerAll.setVisibility(View.GONE);
                RelGpsOK.setVisibility(View.GONE);
                fragment = VagtplanFragment.newInstance();
                FragmentManager fragmentM = getSupportFragmentManager();
                FragmentTransaction fragmentTransactionV = fragmentM.beginTransaction();
                fragmentTransactionV.replace(R.id.container_body, fragment);
                fragmentTransactionV.commit();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu items are handled in onOptionsItemSelected, where several repeat the tile
        // actions from onClick.
        getMenuInflater().inflate(R.menu.toolbarmenu,menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_newReg:
                // This builds the same non-cancellable GPS/no-GPS dialog as the Liner_NewReg tile.
                // A change to one copy must be repeated in the other to keep both entry points in
                // line.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialogtimecheckgps);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                LinearLayout liner_medGps = dialog.findViewById(R.id.liner_medGps);
                LinearLayout liner_UdenGps = dialog.findViewById(R.id.liner_UdenGps);
                liner_medGps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        linerAll.setVisibility(View.GONE);
                        RelGpsOK.setVisibility(View.GONE);
                        fragment = LocationWithGPS.newInstance();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container_body, fragment);
                        fragmentTransaction.commit();
                        gps = new GPSTrackerTimecheckIn(HomeTime.this);
                        if (gps.canGetLocation()) {
                            gps.getLatitude();
                            gps.getLongitude();
                        } else {
                            gps.showSettingsAlert();
                            if (ActivityCompat.checkSelfPermission(HomeTime.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.checkSelfPermission(HomeTime.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                            }
                            gps.getLocation();
                        }
                        dialog.dismiss();
                    }
                });

                liner_UdenGps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linerAll.setVisibility(View.GONE);
                        RelGpsOK.setVisibility(View.GONE);
                        fragment = LocationWithoutGPS.newInstance();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container_body, fragment);
                        fragmentTransaction.commit();

                        dialog.dismiss();
                    }
                });

                // Returning true marks the item as handled, so super.onOptionsItemSelected is not
                // called.
                return true;
            case R.id.action_myreg:
                linerAll.setVisibility(View.GONE);
                // Unlike the Liner_MyReg tile, this item makes RelGpsOK visible next to the
                // registrations fragment.
                RelGpsOK.setVisibility(View.VISIBLE);
                fragment = MyRegistrationFragment.newInstance();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
                return true;

            case R.id.action_vagtplan:
                RelGpsOK.setVisibility(View.GONE);
                linerAll.setVisibility(View.GONE);
                fragment = VagtplanFragment.newInstance();
                FragmentManager fragmentV = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentV.beginTransaction();
                transaction.replace(R.id.container_body, fragment);
                transaction.commit();
                return true;

            case R.id.action_logout:
                // Logout hides the tiles and starts HomeActivity without finishing this activity.
                // The break then passes the item to super.
                linerAll.setVisibility(View.GONE);
                startActivity(new Intent(getApplicationContext(),HomeActivity.class));
                break;

            case R.id.action_home:
                // Starts a new HomeTime instance, which runs onCreate again with the tiles
                // visible. This is the only path in this class that restores them.
                startActivity(new Intent(getApplicationContext(),HomeTime.class));

        }
        // Reached by logout, home and any item not listed, and returns whatever the superclass
        // decides.
        return super.onOptionsItemSelected(item);
    }
}
