/*
 * Shows Grid_Home_Model items as grid cells, each with a name, two id texts and an optional
 * picture loaded by Picasso. Counts and items come from mGridData instead of the ArrayAdapter's
 * own list, so setProductData can swap the whole list and redraw. Cells are recycled through a
 * Holder kept in the row's tag.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerex.Model.Grid_Home_Model;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Grid_HomeAdapter extends ArrayAdapter<Grid_Home_Model> {

    private Resources mResources;
    Context context;
    private ArrayList<Grid_Home_Model> mGridData = new ArrayList<Grid_Home_Model>();
    private int layoutResourceId;
    LayoutInflater inflater;
    public Grid_HomeAdapter(Context context, int layoutResourceId, ArrayList<Grid_Home_Model> g) {
        super(context, layoutResourceId,g);
        this.layoutResourceId = layoutResourceId;

        this.context = context;
        // The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
        this.mGridData = g;
    }


    /**
     * The superclass still holds the constructor's list, but getCount and getItem here read only
     * mGridData, so the swap is what gets drawn.
     */
    public void setProductData(ArrayList<Grid_Home_Model> gridData) {
        this.mGridData = gridData;
        notifyDataSetChanged();
    }


    public Grid_Home_Model getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }


    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Holder holder;

        // Views are looked up once per inflated row and kept in the Holder, so a reused row only
        // needs its texts and picture reset.
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.grid_element, parent, false);

            holder = new Holder();
            holder.pname = row.findViewById(R.id.txt_name);
            holder.groupid = row.findViewById(R.id.groupid);
            holder.listid = row.findViewById(R.id.listid);
            holder.pimage = row.findViewById(R.id.image);
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }

        Grid_Home_Model item = mGridData.get(position);
        holder.pname.setText(item.getName());
        holder.groupid.setText(item.getGroupid());
        holder.listid.setText(item.getListid());
        // An empty image string cancels any load still pending for this reused ImageView and
        // clears it, so the cell shows no picture from its earlier item; a null string throws
        // here.
        if (!item.getImage().isEmpty()) {

            Picasso.with(context).load(item.getImage()).into(holder.pimage);


        } else {
            Picasso.with(context).cancelRequest(holder.pimage);
            holder.pimage.setImageDrawable(null);
        }
        return row;
    }


    public class Holder {
        TextView pname;
        TextView groupid;
        TextView listid;
        ImageView pimage;
    }
}
