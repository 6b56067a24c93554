/*
 * Shows SelectType_Model entries in a RecyclerView. Each row comes from the
 * select_type_menu_booking layout and shows an image loaded by Picasso, a name and an ID text,
 * bound from the item at that position in the list given to the constructor.
 */
package com.renrerex.Adapters.BookingSystem_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.BookingSystem_Model.SelectType_Model;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeAdapter extends RecyclerView.Adapter<SelectTypeAdapter.MyViewHolder> {
    Context context;
    /**
     * Backing list read by binding and counting, kept by reference from the caller.
     */
    private List<SelectType_Model> historylist;
    /**
     * Copy of the entries made at construction; nothing here reads it.
     */
    private ArrayList<SelectType_Model> arraylist;

    public SelectTypeAdapter(List<SelectType_Model> historylist, Context context) {
        this.historylist = historylist;
        this.context = context;

        this.arraylist = new ArrayList<SelectType_Model>();
        this.arraylist.addAll(historylist);

    }

    @Override
    public SelectTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_type_menu_booking, parent, false);

        return new SelectTypeAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SelectTypeAdapter.MyViewHolder holder, int position) {
        final SelectType_Model item = historylist.get(position);

        // The none drawable is shown while loading and also if the load fails, so the image slot
        // never stays empty. fit() sizes the image to the view.
        Picasso.with(context).load(item.getImage()).error(R.drawable.none).fit().placeholder(R.drawable.none).into(holder.MenuImg);
        holder.Title_name.setText(item.getName());
        holder.Title_ID.setText(item.getSelectID());
    }

    @Override
    public int getItemCount() {
        return historylist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private views, looked up once per row by their _select ids.
         */
        TextView Title_name, Title_ID;
        ImageView MenuImg;

        public MyViewHolder(View view) {
            super(view);
            Title_name = view.findViewById(R.id.txt_name_select);
            Title_ID = view.findViewById(R.id.txt_select_Id);
            MenuImg = view.findViewById(R.id.img_select);

        }
    }
}
