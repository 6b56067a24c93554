/*
 * Feeds an ExpandableListView with garage groups whose children each show two lines of text.
 * Counts, items and rows come from a working list that filterData rebuilds from an unchanged copy
 * of the constructor's data. It keeps only children whose first or second text contains the query,
 * ignoring case, and drops groups left empty. Group headers are bold, expand themselves when
 * drawn, and take their background from the "coloradmin" setting in HomeActivity.homesetting,
 * keeping the layout's own colour when it is empty.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Child.Garage_child;
import com.renrerex.Group.Garage_group;
import com.renrerex.R;

import java.util.ArrayList;

public class GarageListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<Garage_group> continentList;
    private ArrayList<Garage_group> originalList;

    public GarageListAdapter(Context context, ArrayList<Garage_group> continentList)
    {
        // The argument is copied into two new lists, so later changes to the caller's list don't
        // reach the adapter; the group objects are shared between them.
        this.context = context;
        this.continentList= new ArrayList<Garage_group>();
        this.continentList.addAll(continentList);
        this.originalList= new ArrayList<Garage_group>();
        this.originalList.addAll(continentList);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions index the working list, so they follow the last filter rather than the full
        // data.
        ArrayList<Garage_child> stateList = continentList.get(groupPosition).getstateList();
        return stateList.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        final Garage_child child = (Garage_child) getChild( groupPosition,childPosition);
        // A recycled row keeps its list_item_garage layout, and both texts are set again below, so
        // no earlier text survives reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_garage, null);
        }

        TextView txt_grg1 = convertView.findViewById(R.id.txt_grg1);
        TextView txt_grg2 = convertView.findViewById(R.id.txt_grg2);

        txt_grg1.setText(child.getName1().trim());
        txt_grg2.setText(child.getName2().trim());




        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<Garage_child> stateList = continentList.get(groupPosition).getstateList();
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
        Garage_group group = (Garage_group) getGroup(groupPosition);
        // HomeActivity.homesetting must be set before headers are drawn, and parseColor throws on
        // a non-empty value it can't read.
        String colorCode = HomeActivity.homesetting.getString("coloradmin","");
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ExpandableListView el = (ExpandableListView) parent;
        // Expanding on every header draw means each group shows as open whenever its header is
        // laid out.
        el.expandGroup(groupPosition);
        TextView txt_Header= convertView.findViewById(R.id.txt_Header);
        LinearLayout Header_group_background= convertView.findViewById(R.id.Header_group_background);
        txt_Header.setTypeface(null, Typeface.BOLD);

        if (!colorCode.equals("")) Header_group_background.setBackgroundColor(Color.parseColor(colorCode));
        txt_Header.setText(group.getName().trim());

        return convertView;
    }
    /**
     * For query "auto", a group holding "Auto Service" and "Tyres" becomes a new group of the same
     * name with only "Auto Service", and a group with no match disappears. An empty query restores
     * every original group, and a null query throws at toLowerCase.
     */
    public void filterData(String query) {

        query = query.toLowerCase();
        continentList.clear();
        if (query.isEmpty()) {
            continentList.addAll(originalList);
        } else {
            for (Garage_group groups : originalList) {
                ArrayList<Garage_child> list = groups.getstateList();
                ArrayList<Garage_child> newList = new ArrayList<Garage_child>();
                for (Garage_child childlist : list) {
                    if (childlist.getName1().toLowerCase().contains(query) || childlist.getName2().toLowerCase().contains(query)) {
                        newList.add(childlist);
                    }
                }
                if (newList.size() > 0) {
                    Garage_group nCountry = new Garage_group(groups.getName(),newList);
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
}
