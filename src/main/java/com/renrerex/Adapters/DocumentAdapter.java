/*
 * Drives an ExpandableListView of document categories, where each header text is a key into
 * _listDataChild. Each child string holds a title and a link separated by a newline: the title is
 * shown, and tapping it sends an ACTION_VIEW intent for the link. getFilter narrows only the
 * header list, using a case-insensitive substring match. Child lookups still go through the full
 * map by header text, so a group that passes the filter keeps all its children.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocumentAdapter extends BaseExpandableListAdapter implements Filterable {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * The unfiltered header list. It is captured from _listDataHeader on the first filter run, and
     * every later run searches it.
     */
    private List<String> DocsOri;

    public DocumentAdapter(Context context, List<String> listDataHeader,
                           HashMap<String, List<String>> listChildData) {
        this._context = context;
        // Both are kept by reference. Every header in _listDataHeader must be a key in
        // _listDataChild, since getChild and getChildrenCount use the map lookup result directly.
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // child value holds the title and the link separated by a newline
        final String values =(String) getChild(groupPosition, childPosition);
        // For example, "Guide\nB" gives the text "Guide" and the link "B". A value without a
        // newline splits into one element, so strings[1] throws ArrayIndexOutOfBoundsException;
        // text after a second newline is ignored.
        final String[] strings = values.split("\n");
        final String text = strings[0];
        final String link = strings[1];

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_register, null);
        }

        TextView txtChild = convertView.findViewById(R.id.txt_text1);
        txtChild.setText(text);
        txtChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // startActivity throws ActivityNotFoundException if no installed app can handle
                // the parsed URI.
                intent.setData(Uri.parse(link));
                _context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        SharedPreferences  homesetting = HomeActivity.homesetting;
        // The color string stored under "coloradmin". Color.parseColor below throws
        // IllegalArgumentException if it is not a color string it recognizes.
        String colorAdmin = homesetting.getString("coloradmin","");

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.txt_Header);
        LinearLayout groupback = convertView.findViewById(R.id.Header_group_background);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        if (!colorAdmin.equals("")) groupback.setBackgroundColor(Color.parseColor(colorAdmin));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and positions change when the filter shrinks the header list, so the
        // ids are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



    public Filter getFilter(){
        Filter filter = new Filter(){
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<String> original = new ArrayList<>();
                // On the first run this keeps a reference to the header list as it stands.
                // publishResults later assigns new lists to _listDataHeader, so DocsOri keeps
                // pointing at the full set.
                if (DocsOri == null){
                    DocsOri=_listDataHeader;
                }
                if(constraint !=null){
                    if (DocsOri!=null&&DocsOri.size()>0){
                        for (String g : DocsOri){
                            // Both sides are lowercased, so case is ignored. For example, headers
                            // "Safety" and "Forms" with constraint "FO" keep only "Forms", and an
                            // empty constraint matches every header and brings back the full list.
                            if (g.toLowerCase().contains(constraint.toString().toLowerCase())){
                                original.add(g);

                            }
                            Log.e("tag of filter",g);
                        }
                    }
                    results.values=original;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. It swaps in the list the adapter
                // reads, then redraws.
                _listDataHeader =(List<String>)results.values;
                notifyDataSetChanged();


            }
        };
        return filter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


}
