/*
 * Shows an array of ItemNews as list rows, each with a title rendered from HTML and an optional
 * picture placed above or below it. The count, item and id lookups treat a null array as empty,
 * and the setters swap the array without redrawing, so notifyDataSetChanged has to follow them.
 * getView reuses rows through a ViewHolder in the row's tag and passes the item's title, image URL
 * and placement word to setCatImage.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerex.Model.ItemNews;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

public class NewsAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater mInflater;
    ItemNews newsItem;
    public ItemNews[] items;

    public NewsAdapter(Context c, ItemNews[] items) {
        mInflater = (LayoutInflater)   c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = c;
        this.items = items;
    }

    public ItemNews[] getItems() {
        return items;
    }

    public void setItems(ItemNews[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.length : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        // An index outside the array, or a null array, gives null here and id 0 in getItemId
        // instead of an exception.
        if(items == null || i < 0 || i >= getCount()){
            return null;
        }else{
            return items[i];
        }
    }

    @Override
    public long getItemId(int i) {
        if(items == null || i < 0 || i >= getCount()){
            return 0;
        }else{
            return items[i].id;
        }
    }

    public void setItemsList(ItemNews[] items) {
        this.items = items;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated news row and kept in the holder for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news, parent, false);
            holder = new ViewHolder();




            holder.pname = convertView.findViewById(R.id.txt_namee);


            holder.pimage = convertView.findViewById(R.id.image_pagere);
            holder.pimagetop = convertView.findViewById(R.id.image_top);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The array is indexed directly, so it must be non-null with position below its length,
        // and a null element throws on the field reads.
        newsItem = getItems()[position];

        setCatImage(position, holder,  newsItem.title, newsItem.image, newsItem.imgTB);



        return convertView;
    }
    private void setCatImage(int position, ViewHolder holder, String title, String image, String img) {
        // a recycled row keeps no picture of its earlier item: only the slot this item names gets one below
        Picasso.with( context ).cancelRequest( holder.pimage );
        Picasso.with( context ).cancelRequest( holder.pimagetop );
        holder.pimage.setImageDrawable( null );
        holder.pimagetop.setImageDrawable( null );
        // With an empty image URL only the title is set, and both images stay cleared.
        if(image.equals("")){
            Spanned result = Html.fromHtml(title);
            holder.pname.setText( result );
        } else {

            Spanned result = Html.fromHtml(title);
            holder.pname.setText( result );


            // The imgTB word picks the slot: "bottom" or an empty word loads into the lower image
            // and "top" into the upper one, while any other word loads no picture.
            if (img.equals( "bottom" )) {

                Picasso.with( context ).load( image ).into( holder.pimage );
            } else if (img.equals( "top" )) {
                Picasso.with( context ).load( image ).into( holder.pimagetop );
            } else if (img.equals( "" )) {
                Picasso.with( context ).load( image ).into( holder.pimage );
            }

        }


    }


    public class ViewHolder {
        TextView pname,pname2;
        ImageView pimage,pimagetop;
    }
}
