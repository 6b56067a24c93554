/*
 * Backs an ExpandableListView of named groups, each holding Activator_child rows from its
 * getstateList(). Group headers are drawn bold on a background color read from
 * HomeActivity.homesetting. Every group is expanded whenever its header is drawn, so its children
 * show. Tapping a child's name opens ActivatorPlanDetailActivator with that child's fields as
 * extras.
 */
package com.renrerex.Adapters;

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

import com.renrerex.Activity.ActivatorPlanDetailActivator;
import com.renrerex.Activity.HomeActivity;
import com.renrerex.Child.Activator_child;
import com.renrerex.Group.Activator_group;
import com.renrerex.R;

import java.util.ArrayList;

public class ActivatorAdapter extends BaseExpandableListAdapter {

    /**
     * A copy of the caller's list made in the constructor, so later changes to the caller's list
     * are not seen. All group and child lookups go through this list.
     */
    private ArrayList<Activator_group> continentList;
    private ArrayList<Activator_group> originalList;
    private Context context;

    public ActivatorAdapter(Context context, ArrayList<Activator_group> continentList){
        this.context = context;
        this.continentList = new ArrayList<Activator_group>();
        this.continentList.addAll(continentList);
        this.originalList = new ArrayList<Activator_group>();
        this.originalList.addAll(continentList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return continentList.get(groupPosition).getstateList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast depends on getstateList() holding Activator_child items; any other type throws
        // ClassCastException here.
        final Activator_child child = (Activator_child) getChild(groupPosition, childPosition);

        // Reuses the recycled row when one is passed in. The views are still looked up on every
        // call because no holder is cached.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_activatorplan, null);
        }

        TextView activatorID = convertView.findViewById(R.id.txt_activatorID);
        TextView name = convertView.findViewById(R.id.txt_activator_name);
        TextView description = convertView.findViewById(R.id.txt_Description);
        TextView img = convertView.findViewById(R.id.txt_image);
        // Text is trimmed for display, but the click handler below passes the untrimmed values.
        activatorID.setText(child.getActivatorID().trim());
        name.setText(child.getName().trim());
        description.setText(child.getDescription().trim());
        img.setText(child.getImage().trim());

        // A new listener is set on every bind and replaces the one on a recycled row, so a tap
        // always opens the child bound here.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivatorPlanDetailActivator.class);
                intent.putExtra("ActivatorIdd",child.getActivatorID());
                intent.putExtra("name",child.getName());
                intent.putExtra("description",child.getDescription());
                intent.putExtra("image",child.getImage());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return continentList.get(groupPosition).getstateList().size();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Activator_group group = (Activator_group) getGroup(groupPosition);
        SharedPreferences  homesetting = HomeActivity.homesetting;
        // The color string stored under "coloradmin", empty until one is saved; the header keeps
        // the layout's background until then.
        String colorAdmin = homesetting.getString("coloradmin","");
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_activatorplan, null);
        }
        // Treats parent as the ExpandableListView. Expanding here means a collapsed group opens
        // again the next time its header is drawn.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);
        TextView heading = convertView.findViewById(R.id.txt_Header_Activator);
        LinearLayout groupbackground = convertView.findViewById(R.id.Header_group_background_Activator);
        heading.setTypeface(null, Typeface.BOLD);

        if (!colorAdmin.isEmpty()) groupbackground.setBackgroundColor(Color.parseColor(colorAdmin));

        heading.setText(group.getName().trim());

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
}
