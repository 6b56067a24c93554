/*
 * Feeds an ExpandableListView with booking category groups, each holding child rows that show an
 * element and a placing. getGroupView keeps every group expanded and tints its header with a
 * colour read from HomeActivity.homesetting. getChildView wires each child row so a tap writes the
 * group name, sub-booking ID and the child's under-category ID into static fields of Constant and
 * then starts CalenderListActivity. The selection is handed on through those static fields.
 * filterData rebuilds the shown groups from a kept copy of the full set.
 */
package com.renrerex.Adapters.BookingSystem_Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerex.Activity.BookingSystem.CalenderListActivity;
import com.renrerex.Activity.HomeActivity;
import com.renrerex.Child.BookingSystem_Child.Category_Child;
import com.renrerex.Constant;
import com.renrerex.Group.BookingSystem_Group.Category_Group;
import com.renrerex.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseExpandableListAdapter {

    public static final String PREFS_NAME = "ExpandbleAdapter";
    /**
     * Static, so it is shared by all instances; getChildView reassigns it on every call.
     */
    public static SharedPreferences prefs;
    /**
     * Holds the group most recently drawn by getGroupView.
     */
    Category_Group continent;
    private Context context;
    /**
     * The groups the view shows; filterData clears and refills it.
     */
    private ArrayList<Category_Group> continentList;
    /**
     * The full set from the constructor. filterData never changes it, so an empty query brings
     * every group back. Both lists are new, so later changes to the caller's list do not reach the
     * adapter.
     */
    private ArrayList<Category_Group> originalList;


    public CategoryAdapter(Context context, ArrayList<Category_Group> continentList) {
        this.context = context;
        this.continentList = new ArrayList<Category_Group>();
        this.continentList.addAll(continentList);
        this.originalList = new ArrayList<Category_Group>();
        originalList.addAll(continentList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        ArrayList<Category_Child> chList = continentList.get(groupPosition).getChildList();
        return chList.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        final Category_Child country = (Category_Child) getChild(groupPosition, childPosition);

        // Inflate only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.booking_list_child_category, null);
        }

        TextView Element = convertView.findViewById(R.id.txt_Element);

        Element.setText(country.getElement().trim());

        TextView Placing = convertView.findViewById(R.id.txt_Placing);
        Placing.setText(country.getPlacing().trim());


        final LinearLayout liner_child = convertView.findViewById(R.id.liner_child);
        // Each bind sets a new listener that captures this bind's groupPosition and child,
        // replacing the one left by the row's previous use.
        liner_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are written before startActivity so they are already in place when
                // the activity is started.
                Constant.BookingCatGroupName = continentList.get(groupPosition).getName();
                Constant.SubBookingTypeID = continentList.get(groupPosition).getSub_bookingID();
                Constant.BookingUnderCatID = country.getUnderCategoryid();
                Intent intent = new Intent(context, CalenderListActivity.class);
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<Category_Child> chList = continentList.get(groupPosition).getChildList();
        return chList.size();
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
        continent = (Category_Group) getGroup(groupPosition);

        // HomeActivity.homesetting must already be set before any group header is drawn.
        SharedPreferences homesetting = HomeActivity.homesetting;
        String strcoloradmin = homesetting.getString("coloradmin", "");


        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.booking_list_group_category,
                    null);
        }


        // expandGroup is called on every header draw, so the groups are always shown open.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);

        TextView Item = convertView.findViewById(R.id.txt_Header_CategoryBooking);
        LinearLayout Header_group_CategoryBooking_bg = convertView.findViewById(R.id.Header_group_CategoryBooking_bg);
        Item.setTypeface(null, Typeface.BOLD);
        // An empty value means no colour is stored, so the header keeps its layout background.
        // parseColor accepts forms such as "#FF5722"; other strings throw
        // IllegalArgumentException.
        if (!strcoloradmin.equals("")) Header_group_CategoryBooking_bg.setBackgroundColor(Color.parseColor(strcoloradmin));
        Item.setText(continent.getName().trim());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // Keeps children whose element, placing or group name contains the query
    public void filterData(String query) {

        // The query and each field are lowercased, so matching ignores case: "Court" matches
        // "court".
        query = query.toLowerCase();
        continentList.clear();

        // An empty query restores every original group, including groups with no children.
        if (query.isEmpty()) {
            continentList.addAll(originalList);

        } else {
            // Example: with groups "Tennis" {Court 1, Court 2} and "Pool" {Lane A}, the query
            // "court" keeps Tennis with both courts and drops Pool. The query "pool" keeps Pool
            // with Lane A, because a match on the group name takes every child.
            for (Category_Group model : originalList) {
                ArrayList<Category_Child> childList = model.getChildList();
                ArrayList<Category_Child> newList = new ArrayList<Category_Child>();
                for (Category_Child child : childList) {

                    if (child.getElement().toLowerCase().contains(query) || child.getPlacing().toLowerCase().contains(query)) {

                        newList.add(child);
                    } else if (model.getName().toLowerCase().contains(query) || model.getName().toLowerCase().contains(query)) {

                        newList.add(child);
                    }
                }
                // Groups left with no matching child are dropped. A new Category_Group is built so
                // the original group's child list stays whole.
                if (newList.size() > 0) {
                    Category_Group group = new Category_Group(model.getName(), model.getBookingID(), model.getSub_bookingID(), newList);
                    continentList.add(group);
                }


            }

        }
        // Tells the list to redraw from the rebuilt continentList.
        notifyDataSetChanged();
    }
}
