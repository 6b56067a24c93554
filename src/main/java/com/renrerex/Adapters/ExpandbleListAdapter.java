/*
 * Feeds an ExpandableListView with contact groups whose child entries each show two names, a phone
 * number, an email address and a picture. The view's count, item and row calls all read a working
 * list. filterData rebuilds that list from an unchanged copy of the constructor's data and then
 * tells the view to redraw. Tapping a child's email opens a send chooser, and tapping its number
 * places a call when CALL_PHONE is granted, asking for that permission on Android 6.0 and later
 * when it is not. Group headers are bold, expand themselves when drawn, and take their background
 * from the "coloradmin" setting in HomeActivity.homesetting.
 */
package com.renrerex.Adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Child.Telephony_child;
import com.renrerex.Group.Telephony_group;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ExpandbleListAdapter extends BaseExpandableListAdapter {
    public static final String PREFS_NAME = "ExpandbleAdapter";
    private Context context;

    /**
     * Working list that every count and lookup reads; filterData clears and refills it, so
     * positions passed in by the view refer to the latest filter result.
     */
    private ArrayList<Telephony_group> continentList;
    /**
     * Full data that every filter starts from; nothing after the constructor changes it, so
     * clearing the query brings every group back.
     */
    private ArrayList<Telephony_group> originalList;
    public static SharedPreferences prefs;

    public ExpandbleListAdapter(Context context, ArrayList<Telephony_group> continentList) {
        this.context = context;
        // Both lists are new ArrayLists filled from the argument, so later additions or removals
        // in the caller's list reach neither of them; the group objects themselves are shared.
        this.continentList= new ArrayList<Telephony_group>();
        this.continentList.addAll(continentList);
        this.originalList= new ArrayList<Telephony_group>();
        this.originalList.addAll(continentList);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<Telephony_child> stateList = continentList.get(groupPosition).getstateList();
        return stateList.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandbleListAdapter.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final Telephony_child Tel_child = (Telephony_child) getChild(groupPosition, childPosition);
        // Only a null convertView gets a fresh list_item layout; on a recycled row every text,
        // click listener and the picture below is set again, so nothing of the row's earlier
        // contact stays.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        TextView txt_fname = convertView.findViewById(R.id.txt_fname);
        // Values are trimmed for display only; the click handlers below read the untrimmed
        // getters, and a null from any getter throws here.
        txt_fname.setText(Tel_child.getName1().trim());

        TextView txt_lname = convertView.findViewById(R.id.txt_lname);
        txt_lname.setText(Tel_child.getName2().trim());

        TextView txt_phno = convertView.findViewById(R.id.txt_phno);
        txt_phno.setText(Tel_child.getName3().trim());


        TextView txt_email = convertView.findViewById(R.id.txt_email);
        txt_email.setText(Tel_child.getEmail().trim());
        txt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in a
                // one-element array.
                String [] to = {Tel_child.getEmail()};
                Log.d("emailget",to[0]);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("plain/text");
                i.putExtra(Intent.EXTRA_EMAIL,to);
                context.startActivity(Intent.createChooser(i,""));

            }
        });

        txt_phno.setOnClickListener(new View.OnClickListener()
        {
            Intent call = new Intent(Intent.ACTION_DIAL);

            @Override
            public void onClick(View v)
            {

                String phone=Tel_child.getName3();
                StringBuilder strphone=new StringBuilder(phone);
                // When the number contains "tlf." in any case, its first four characters are
                // removed, e.g. "Tlf.12345678" becomes "12345678" and "tlf. 12345678" becomes "
                // 12345678", which then goes into the tel: URI.
                if( strphone.toString().toLowerCase().contains( "tlf." )){
                    Log.d("strphone",strphone.toString());
                    Log.d("phone",phone);
                    strphone.delete( 0,4 );
                }
                // Before Android 6.0 CALL_PHONE is granted at install time, so this path either
                // calls or shows a toast and never requests the permission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    if (ActivityCompat.checkSelfPermission( context, Manifest.permission.CALL_PHONE ) == PackageManager.PERMISSION_GRANTED)
                    {
                        //Creating intent
                        Intent call = new Intent( Intent.ACTION_CALL );
                        //datafection uri and number
                        call.setData( Uri.parse( "tel:" + strphone.toString() ) );
                        //start activity call to number
                        context.startActivity( call );
                    }
                    else
                    {
                        Toast.makeText(context,"You don't assign permission.",Toast.LENGTH_SHORT).show();
                    }

                }

                else
                {
                    if(ActivityCompat.checkSelfPermission( context, Manifest.permission.CALL_PHONE ) == PackageManager.PERMISSION_GRANTED)
                    {
                        if (ActivityCompat.checkSelfPermission( context, Manifest.permission.CALL_PHONE ) == PackageManager.PERMISSION_GRANTED)
                        {
                            //Creating intent
                            Intent call = new Intent( Intent.ACTION_CALL );
                            //datafection uri and number
                            call.setData( Uri.parse( "tel:" + strphone.toString() ) );
                            //start activity call to number
                            context.startActivity( call );
                        }
                        else
                        {
                            Toast.makeText(context,"You don't assign permission.",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // The context is cast to Activity, so the adapter must be built with an
                        // Activity context or this throws; the request uses code 9, its answer
                        // goes to that Activity's onRequestPermissionsResult, and this tap itself
                        // places no call.
                        String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};
                        //if permission not granted request permission
                        ActivityCompat.requestPermissions( (Activity) context, PERMISSIONS,9);
                    }
                }
            }
        } );


        CircleImageView img_profile= convertView.findViewById(R.id.img_profile);
        // Picasso loads the image URL, shows the none drawable if the load fails, and fit() scales
        // it to the view's measured size; a new load into a reused view replaces its earlier
        // request.
        Picasso.with( context ).load(Tel_child.getImage() ).error( R.drawable.none ).fit().into( img_profile );


        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<Telephony_child> stateList = continentList.get(groupPosition).getstateList();
        return stateList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return continentList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return continentList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Telephony_group Tel_group = (Telephony_group) getGroup(groupPosition);
        // HomeActivity.homesetting must be set before any header is drawn; an empty value keeps
        // the layout's own background.
        String colorCode = HomeActivity.homesetting.getString("coloradmin","");
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_telephony, null);
        }
        ExpandableListView el = (ExpandableListView) parent;
        // Expanding on every header draw means groups show as open whenever their header is laid
        // out.
        el.expandGroup(groupPosition);
        TextView txt_Header_telephony= convertView.findViewById(R.id.txt_Header_telephony);
        LinearLayout Header_group_telephony_bg= convertView.findViewById(R.id.Header_group_telephony_bg);
        txt_Header_telephony.setTypeface(null, Typeface.BOLD);

        // Color.parseColor reads forms such as "#RRGGBB" and throws IllegalArgumentException on
        // any other non-empty text.
        if (!colorCode.equals("")) Header_group_telephony_bg.setBackgroundColor(Color.parseColor(colorCode));

        txt_Header_telephony.setText(Tel_group.getName().trim());

        return convertView;
    }
    /**
     * Both sides are lowercased with the default locale and only the first and second names are
     * searched. For query "an", a group holding "Anna" and "Bo" becomes a new group of the same
     * name with only "Anna", and a group with no match is left out. An empty query restores the
     * original groups, and a null query throws.
     */
    public void filterData(String query) {

        query = query.toLowerCase();
        continentList.clear();
        if (query.isEmpty()) {
            continentList.addAll(originalList);
        } else {
            for (Telephony_group groups : originalList) {
                ArrayList<Telephony_child> list = groups.getstateList();
                ArrayList<Telephony_child> newList = new ArrayList<Telephony_child>();
                for (Telephony_child childlist : list) {
                    if (childlist.getName1().toLowerCase().contains(query) || childlist.getName2().toLowerCase().contains(query)) {
                        newList.add(childlist);
                    }
                }
                if (newList.size() > 0) {
                    Telephony_group nCountry = new Telephony_group(groups.getName(),newList);
                    continentList.add(nCountry);}
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class PhoneCallListener extends PhoneStateListener {

        private boolean isPhoneCalling = false;

        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // phone ringing
                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // active
                Log.i(LOG_TAG, "OFFHOOK");

                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_IDLE == state) {
                // run when class initial and phone call ended, need detect flag

                Log.i(LOG_TAG, "IDLE");

                if (isPhoneCalling) {

                    Log.i( LOG_TAG, "restart app" );
                    // restart app
                    Intent i = context.getPackageManager().
                            getLaunchIntentForPackage( context.getPackageName() );


                    i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

                    context.startActivity( i );

                    isPhoneCalling = false;
                }

            }
        }
    }
}
