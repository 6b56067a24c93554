/*
 * Backs an ExpandableListView of groups, each with child rows that carry a checkbox, three text
 * lines and a profile image. Check state lives in the child models as the strings 1 and 0, and
 * each group keeps a selected flag. Clicking a child toggles its string and recomputes the group
 * flag. Clicking a group sets every child to match. filterData rebuilds the shown groups from an
 * untouched copy, and each change ends in notifyDataSetChanged so the rows are drawn again from
 * the models.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Child.Sms_Telephony_child;
import com.renrerex.Group.Sms_Telephony_group;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SMSListAdapter extends BaseExpandableListAdapter {


    private final Set<Pair<Long, Long>> mCheckedItems = new HashSet<>();
    private Context context;
    /**
     * The groups currently shown. filterData rebuilds it, and every group and child position the
     * list view passes in indexes into it.
     */
    private ArrayList<Sms_Telephony_group> continentList;
    private ArrayList<Sms_Telephony_group> mParent;
    /**
     * Source for every filter pass. It holds the same group objects as the constructor's list, so
     * child check states survive filtering.
     */
    private ArrayList<Sms_Telephony_group> originalList;
    private ArrayList<String> dataList1 = new ArrayList<>();
    private boolean changeChild=false;

    /**
     * Copies the caller's list into two new lists, so later changes to that list do not alter what
     * is shown, though the group objects themselves are shared.
     */
    public SMSListAdapter(Context context, ArrayList<Sms_Telephony_group> countryList) {
        this.context = context;

        this.continentList = new ArrayList<Sms_Telephony_group>();
        this.continentList.addAll(countryList);
        this.originalList = new ArrayList<Sms_Telephony_group>();
        this.originalList.addAll(countryList);


    }


    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Sms_Telephony_child children = (Sms_Telephony_child) getChild(groupPosition, childPosition);
        // Inflates only when the list view offers no recycled row; with a null parent, the root
        // layout params from the XML are not applied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sms_child_item, null);
        }

        TextView name1 = convertView.findViewById(R.id.txt_Reg_item1);
        // trim requires each of the three names to be non-null.
        name1.setText(children.getName1().trim());
        TextView name2 = convertView.findViewById(R.id.txt_Reg_item2);
        name2.setText(children.getName2().trim());
        TextView name3 = convertView.findViewById(R.id.txt_Reg_item3);
        name3.setText(children.getName3().trim());

        CheckBox checkBox = convertView.findViewById(R.id.chid_chekbox);
        CircleImageView imgProfile = convertView.findViewById(R.id.img_profile);

        // Picasso loads the child's image into the circular view, fit scales it to the view's
        // size, and the none drawable is shown if loading fails.
        Picasso.with(context)
                .load(children.getImage())
                .error(R.drawable.none)
                .fit()
                .into(imgProfile);

        // Only the string 1 shows as checked; anything else shows unchecked. The state is set on
        // every bind because a recycled convertView may still carry an earlier row's check.
        if (continentList.get(groupPosition).getstateList().get(childPosition).getIschecked().equals("1")) {
            checkBox.setChecked(true);

        } else {
            checkBox.setChecked(false);
        }

        // A new listener replaces the old one on each bind, so a click always refers to this row's
        // current group and child positions.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only 0 becomes 1; any other value, 1 included, becomes 0.
                if (continentList.get(groupPosition).getstateList().get(childPosition).getIschecked().equals("0")) {

                    continentList.get(groupPosition).getstateList().get(childPosition).setIschecked("1");
                } else {
                    continentList.get(groupPosition).getstateList().get(childPosition).setIschecked("0");
                }

                // The group checkbox follows its children after each toggle: it is selected only
                // when none of them is 0.
                continentList.get(groupPosition).setSelected(checkAllCheckOrNot(continentList.get(groupPosition).getstateList()));
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    /**
     * Returns false at the first child marked 0 and true otherwise, including for an empty list.
     * Example: states 1, 1, 0 return false at index 2, while 1, 1 return true.
     */
    private boolean checkAllCheckOrNot(ArrayList<Sms_Telephony_child> stateList) {
        changeChild=false;
        for (int i = 0; i < stateList.size(); i++) {
            if (stateList.get(i).getIschecked().equals("0")) {
                return false;

            }
            if (i == stateList.size() - 1) {
                return true;

            }
        }
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return continentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return continentList.get(groupPosition).getstateList().size();
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return continentList.get(groupPosition).getstateList().get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return continentList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Sms_Telephony_group continent = (Sms_Telephony_group) getGroup(groupPosition);
        LinearLayout linearLayout;
        // Reads the static preferences held by HomeActivity, so that field must be set before any
        // group is drawn. An empty or missing coloradmin leaves the header background as the
        // layout defines it.
        SharedPreferences homesetting = HomeActivity.homesetting;
        String colorAdmin = homesetting.getString("coloradmin", "");
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sms_group_item, null);
        }
        // Expands the group each time it is drawn, so a group the user collapses opens again on
        // the next redraw.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);

        TextView grptext = convertView.findViewById(R.id.txt_Header_telephony);

        CheckBox group_checkBox = convertView.findViewById(R.id.group_checkbox);

        group_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored selected flag, not the checkbox's own state, decides the toggle;
                // makeChildSelection sets every child to match before the flag is flipped.
                if (!continentList.get(groupPosition).isSelected()) {

                    makeChildSelection(groupPosition, true);
                    continentList.get(groupPosition).setSelected(true);

                } else {
                    makeChildSelection(groupPosition, false);
                    continentList.get(groupPosition).setSelected(false);
                }
                notifyDataSetChanged();

            }
        });

        if (continentList.get(groupPosition).isSelected()) {
            group_checkBox.setChecked(true);

        } else {
            group_checkBox.setChecked(false);
        }

        linearLayout = convertView.findViewById(R.id.Header_group_telephony_bg);
        grptext.setTypeface(null, Typeface.BOLD);
        // Color.parseColor throws IllegalArgumentException when the stored value is not a valid
        // color string such as #RRGGBB.
        if (!colorAdmin.equals("")) linearLayout.setBackgroundColor(Color.parseColor(colorAdmin));
        grptext.setText(continent.getName().trim());
        return convertView;

    }


    /**
     * Writes 1 or 0 into every child of the group and refreshes the list, leaving the group's own
     * flag for the caller to set.
     */
    private void makeChildSelection(int groupPosition, boolean status) {
        for (int i = 0; i < continentList.get(groupPosition).getstateList().size(); i++) {
            if (status) {
                continentList.get(groupPosition).getstateList().get(i).setIschecked("1");
            } else {
                continentList.get(groupPosition).getstateList().get(i).setIschecked("0");
            }

        }
        notifyDataSetChanged();
    }

    // Keeps children whose name or group name contains the query
    public void filterData(String query) {
        // Lower-casing the query once, and each name before comparing, makes the match
        // case-insensitive; a null query throws here.
        query = query.toLowerCase();
        // The shown list is rebuilt from scratch on each call.
        continentList.clear();
        if (query.isEmpty()) {
            // An empty query restores the original group objects, with their selection flags and
            // child states as they stand.
            continentList.addAll(originalList);
        } else {

            for (Sms_Telephony_group group : originalList) {

                ArrayList<Sms_Telephony_child> childList = group.getstateList();
                ArrayList<Sms_Telephony_child> newList = new ArrayList<Sms_Telephony_child>();
                // Only getName1 is compared. A child is kept if it matches, or if its group's name
                // matches, so a matching group keeps all of its children. Example: query ab keeps
                // every child of a group named Abc.
                for (Sms_Telephony_child child : childList) {

                    if (child.getName1().toLowerCase().contains(query)||child.getName1().toLowerCase().contains(query)) {
                        newList.add(child);

                    }
                    else if (group.getName().toLowerCase().contains(query)||group.getName().toLowerCase().contains(query)) {
                        newList.add(child);
                    }
                }
                // Groups with no kept children are left out. A kept group is a new object that
                // shares the original child objects, so checking a child while filtered also
                // checks it in the full list.
                if (newList.size() > 0) {
                    Sms_Telephony_group nCountry = new Sms_Telephony_group(group.getName(), newList);
                    continentList.add(nCountry);
                }

            }
        }
        // Redraws with the rebuilt list, which may now have fewer groups than before.
        notifyDataSetChanged();
    }

}
