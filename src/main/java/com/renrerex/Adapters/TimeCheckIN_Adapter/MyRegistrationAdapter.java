/*
 * Feeds an ExpandableListView with registration groups. Each group header shows the group's name
 * and each child row shows a name and a time. The constructor copies the given groups into two
 * separate lists, but only continentList is read by the getters. Group and child positions index
 * straight into continentList and into each group's child list. Group backgrounds alternate
 * between a fixed grey and an admin colour read from HomeActivity.homesetting.
 */
package com.renrerex.Adapters.TimeCheckIN_Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Child.TimeCheckIN_Child.MyRegister_child;
import com.renrerex.Group.TimeCheckIN_Adapter.MyRegister_Group;
import com.renrerex.R;

import java.util.ArrayList;

public class MyRegistrationAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<MyRegister_Group> continentList;
    private ArrayList<MyRegister_Group> originalList;
    /**
     * Static and public, so all instances share it. getChildView reassigns it to the
     * ExpandbleAdapter preferences file on every call.
     */
    public static SharedPreferences prefs;



    public MyRegistrationAdapter(Context context, ArrayList<MyRegister_Group> listData) {
        this.context = context;
        this.continentList = new ArrayList<MyRegister_Group>();
        this.continentList.addAll(listData);
        this.originalList = new ArrayList<MyRegister_Group>();
        this.originalList.addAll(listData);
    }



    @Override
    public Object getChild(int groupPosition, int childPosistion) {
        // Positions come from the list view; an index outside either list throws
        // IndexOutOfBoundsException.
        ArrayList<MyRegister_child> myRegisterChildren = continentList.get(groupPosition).getChildArrayList();
        return myRegisterChildren.get(childPosistion);
    }




    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        prefs  = context.getSharedPreferences("ExpandbleAdapter", Context.MODE_PRIVATE);
        MyRegister_child child = (MyRegister_child) getChild(groupPosition, childPosition);
        // Recycled views are reused and only a null convertView is inflated, so the name and time
        // must be set again on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_child_timein_register, null);
        }

        TextView textChild = convertView.findViewById(R.id.txt_childValue);
        // Both values are trimmed before display; a null name or time would throw here.
        textChild.setText(child.getName().trim());

        TextView textChild_time = convertView.findViewById(R.id.txt_childValue_time);
        textChild_time.setText(child.getTime().trim()  );


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<MyRegister_child> myRegisterChildren = continentList.get(groupPosition).getChildArrayList();
        return myRegisterChildren.size();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyRegister_Group myRegisterGroup = (MyRegister_Group) getGroup(groupPosition);
        // Empty when the key is missing or blank. In that case the odd-row branch sets nothing,
        // and an odd row keeps whatever background its recycled view already had.
        String coloradmin =HomeActivity.homesetting.getString("coloradmin", "");
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_timein_myregister, null);
        }
        final TextView textHeader = convertView.findViewById(R.id.txt_Header_myregister);
            LinearLayout linerListBg = convertView.findViewById(R.id.Header_group_TimeIn_myRegister_bg);

        textHeader.setTypeface(null, Typeface.BOLD);
        textHeader.setText(myRegisterGroup.getName().trim());





        // alternate grey and the configured admin colour
        if (groupPosition % 2 == 0) {
            linerListBg.setBackgroundColor(Color.parseColor("#bbbcbf"));

        } else {

            if (!coloradmin.equals("")) linerListBg.setBackgroundColor(Color.parseColor(coloradmin));

        }

            return convertView;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's ID is its position within its group, and a group's ID is its position in
        // continentList.
        return childPosition;
    }



    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }
}
