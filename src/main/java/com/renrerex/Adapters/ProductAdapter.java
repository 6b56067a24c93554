/*
 * Shows products grouped under headers in an expandable list, each row with three lines of text
 * and an image, plus a search filter on the first line. continentList is what the list draws,
 * while originalList keeps the full set so filterData can rebuild from it each time. Groups are
 * expanded whenever they are drawn, and headers take the admin colour from the shared home
 * settings.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Child.Product_child;
import com.renrerex.Group.Product_group;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<Product_group> continentList;
    private ArrayList<Product_group> originalList;

    public ProductAdapter(Context context, ArrayList<Product_group> continentList)
    {
        this.context = context;
        // Both lists are new ArrayLists, so clearing continentList never empties the caller's
        // list, though they share the same group objects.
        this.continentList= new ArrayList<Product_group>();
        this.continentList.addAll(continentList);
        this.originalList= new ArrayList<Product_group>();
        this.originalList.addAll(continentList);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<Product_child> stateList = continentList.get(groupPosition).getstateList();
        return stateList.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        final Product_child child = (Product_child) getChild( groupPosition,childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_product, null);
        }

        TextView txt_product1 = convertView.findViewById(R.id.txt_product1);
        TextView txt_product2 = convertView.findViewById(R.id.txt_product2);
        TextView txt_product3 = convertView.findViewById(R.id.txt_product3);
        ImageView img_productitem = convertView.findViewById(R.id.img_productitem);

        txt_product1.setText(child.getName1().trim());
        txt_product2.setText(child.getName2().trim());
        txt_product3.setText(child.getName3().trim());

        // Picasso is called only when an image URL is present, showing R.drawable.none while
        // loading and on failure.
        if (!child.getImage().isEmpty()) {
            Picasso.with(context)
                    .load(child.getImage())
                    .placeholder(R.drawable.none)
                    .error(R.drawable.none)
                    .into(img_productitem);
        }

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<Product_child> stateList = continentList.get(groupPosition).getstateList();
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
        Product_group group = (Product_group) getGroup(groupPosition);
        // The admin colour is read on each header draw; an empty string keeps the layout's own
        // background.
        String colorCode = HomeActivity.homesetting.getString("coloradmin","");
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ExpandableListView el = (ExpandableListView) parent;
        // Expanding on every draw keeps all groups open, so the user cannot collapse a group for
        // good.
        el.expandGroup(groupPosition);
        TextView txt_Header= convertView.findViewById(R.id.txt_Header);
        LinearLayout Header_group_background= convertView.findViewById(R.id.Header_group_background);
        txt_Header.setTypeface(null, Typeface.BOLD);

        if (!colorCode.equals("")) Header_group_background.setBackgroundColor(Color.parseColor(colorCode));
        txt_Header.setText(group.getName().trim());

        return convertView;
    }
    public void filterData(String query) {

        // The query and each first name are lowercased, so "BOLT" and "bolt" both match "Bolt M8".
        query = query.toLowerCase();
        continentList.clear();
        // An empty query restores every original group.
        if (query.isEmpty()) {
            continentList.addAll(originalList);
        } else {
            for (Product_group groups : originalList) {
                ArrayList<Product_child> list = groups.getstateList();
                ArrayList<Product_child> newList = new ArrayList<Product_child>();
                for (Product_child childlist : list) {
                    // Only the first name line is searched; the other two lines and the group name
                    // are not.
                    if (childlist.getName1().toLowerCase().contains(query)) {
                        newList.add(childlist);
                    }
                }
                // Groups with no matching product are left out; a match gives a new group with the
                // same name holding only the matches.
                if (newList.size() > 0) {
                    Product_group nCountry = new Product_group(groups.getName(),newList);
                    continentList.add(nCountry);}
            }
        }
        // Tells the list to redraw from the rebuilt continentList.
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
