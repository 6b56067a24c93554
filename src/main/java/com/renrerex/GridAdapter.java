/*
 * Supplies GridView tiles from an array of GridItems. Each tile shows the title, list id and group
 * id, plus an image loaded through Picasso. getView inflates one of two layouts chosen by screen
 * width, keeps the child views in a ViewHolder stored as the view's tag, and hands the item's
 * fields to setCatImage. The array can be swapped through setItems or setItemsList. The grid only
 * redraws after notifyDataSetChanged, which here just defers to BaseAdapter.
 */
package com.renrerex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class GridAdapter extends BaseAdapter {

    /**
     * Leaves context and mInflater null. getView reads both, so tiles can only be built after the
     * two-argument constructor.
     */
    public GridAdapter() {

    }

    /**
     * Scratch reference to the item being drawn by the current getView call.
     */
    GridItems gridItems;


    private LayoutInflater mInflater;
    Context context;
    public  GridItems[] items;


    public  GridItems[] getItems() {
        return items;
    }

    public void setItems(GridItems[] list) {
        items = list;
    }

    public GridAdapter(Context context, GridItems[] items) {

        // The inflater comes from the given context once and is reused for every tile.
        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the grid shows empty rather than failing.
        if (items != null) {
            return items.length;
        }
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    @Override
    public Object getItem(int position) {
        // Out-of-range positions or a null array give null instead of throwing.
        if (items != null && position >= 0 &&
                position < getCount()) {
            return items[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (items != null && position >= 0 &&
                position < getCount()) {
            // Returns the item's own id field, not the position. Out-of-range positions give 0.
            return items[position].id;
        }
        return 0;
    }


    public void setItemsList(GridItems[] list) {
        items = list;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        // Only a fresh view needs inflating. A recycled view already carries its holder as its
        // tag.
        if (convertView == null) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // For example, a 720-pixel-wide screen gets the grid_element_lowerversion layout and a
            // 1080-pixel one gets grid_element. Each layout has its own view ids.
            if (width <=800) {
                convertView = mInflater.inflate(R.layout.grid_element_lowerversion, parent, false);
                holder.pname = convertView.findViewById(R.id.txt_name1);
                holder.groupid = convertView.findViewById(R.id.groupidhome1);
                holder.listid = convertView.findViewById(R.id.listidhome1);
                holder.pimage =  convertView.findViewById(R.id.image_pager1);
            } else if (width > 800) {
                convertView = mInflater.inflate(R.layout.grid_element, parent, false);
                holder.pname = convertView.findViewById(R.id.txt_name);
                holder.groupid = convertView.findViewById(R.id.groupid);
                holder.listid = convertView.findViewById(R.id.listid);
                holder.pimage =  convertView.findViewById(R.id.image_pager);

            }
            convertView.setTag(holder);
        }
        else {
            // The recycled view keeps the holder built for whichever layout inflated it.
            holder = (ViewHolder) convertView.getTag();
        }

        // Indexes the array directly, so position must lie within items.
        gridItems = items[position];

        setCatImage(position, holder, gridItems.title , gridItems.image, gridItems.list_id, gridItems.group_id);
        return convertView;
    } // end getView


    // load the item's image from URL and fill the holder's text fields
    private void setCatImage(final int position, final ViewHolder holder, final String title, final String image, final String listid, final String groupid) {
        holder.pname.setText(title);
        holder.listid.setText(listid);
        holder.groupid.setText(groupid);
        // A non-empty URL is loaded by Picasso, and a failed load shows the none drawable.
        if (!image.isEmpty()) {
            Picasso
                    .with(context)
                    .load(image)
                    .error(R.drawable.none)
                    .into(holder.pimage);
        } else {
            // A blank image cancels any pending Picasso load into this recycled ImageView, so an
            // older tile's picture cannot arrive later, and then clears it.
            Picasso.with(context).cancelRequest(holder.pimage);
            holder.pimage.setImageDrawable(null);
        }

    }



    /**
     * Caches the three text views and the image view of one tile so findViewById runs only at
     * inflation.
     */
    public class ViewHolder {
        TextView pname,groupid,listid;
        ImageView pimage;
    }
}
