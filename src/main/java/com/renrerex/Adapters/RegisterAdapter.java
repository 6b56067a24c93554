/*
 * Lists register documents grouped under headers in an expandable list, and tapping a document
 * opens PDFActivity with its link and name. continentList is what the list draws, while
 * originalList keeps the full set so filterData can rebuild from it on each query. Groups are
 * expanded whenever they are drawn, and headers take the admin colour from the shared home
 * settings.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.content.Intent;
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
import com.renrerex.Activity.PDFActivity;
import com.renrerex.Child.Register_child;
import com.renrerex.Group.Register_group;
import com.renrerex.R;

import java.util.ArrayList;

public class RegisterAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<Register_group> continentList;
    private ArrayList<Register_group> originalList;

    public RegisterAdapter(Context context, ArrayList<Register_group> continentList)
    {
        this.context = context;
        // Both lists are new ArrayLists, so clearing continentList never empties the caller's
        // list, though they share the same group objects.
        this.continentList= new ArrayList<Register_group>();
        this.continentList.addAll(continentList);
        this.originalList= new ArrayList<Register_group>();
        this.originalList.addAll(continentList);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<Register_child> stateList = continentList.get(groupPosition).getstateList();
        return stateList.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Final so the click listener below keeps this row's document after getChildView returns.
        final Register_child child = (Register_child) getChild( groupPosition,childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_register, null);
        }

        TextView txt_text1 = convertView.findViewById(R.id.txt_text1);
        txt_text1.setText(child.getName().trim());

        // opens the document in PDFActivity
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, PDFActivity.class);
                // PDFActivity receives the document link under "pdf" and its title under "name".
                i.putExtra("pdf", child.getLink());
                i.putExtra("name", child.getName());
                context.startActivity(i);
            }
        });

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<Register_child> stateList = continentList.get(groupPosition).getstateList();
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
        Register_group group = (Register_group) getGroup(groupPosition);
        // The admin colour is read on each header draw; an empty string keeps the layout's own
        // background.
        String colorCode = HomeActivity.homesetting.getString("coloradmin","");
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ExpandableListView el = (ExpandableListView) parent;
        // Expanding on every draw keeps all groups open, so every document row stays visible.
        el.expandGroup(groupPosition);
        TextView txt_Header= convertView.findViewById(R.id.txt_Header);
        LinearLayout Header_group_background= convertView.findViewById(R.id.Header_group_background);
        txt_Header.setTypeface(null, Typeface.BOLD);

        if (!colorCode.equals("")) Header_group_background.setBackgroundColor(Color.parseColor(colorCode));
        txt_Header.setText(group.getName().trim());

        return convertView;
    }
    public void filterData(String query) {

        // The query and each document name are lowercased, so "Manual" matches "user manual".
        query = query.toLowerCase();
        continentList.clear();
        // An empty query restores every original group.
        if (query.isEmpty()) {
            continentList.addAll(originalList);
        } else {
            for (Register_group groups : originalList) {
                ArrayList<Register_child> list = groups.getstateList();
                ArrayList<Register_child> newList = new ArrayList<Register_child>();
                for (Register_child childlist : list) {
                    // Only the document name is searched; the group name is not.
                    if (childlist.getName().toLowerCase().contains(query)) {
                        newList.add(childlist);
                    }
                }
                // Groups with no matching document are left out; a match gives a new group with
                // the same name holding only the matches.
                if (newList.size() > 0) {
                    Register_group nCountry = new Register_group(groups.getName(),newList);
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
