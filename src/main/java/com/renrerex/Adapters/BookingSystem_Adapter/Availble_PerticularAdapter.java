/*
 * Shows AvailblePerticularModel items in a RecyclerView, each row holding a category name, a
 * booking-time text and an icon that Picasso loads. onCreateViewHolder inflates the
 * availble_perticularlist row, and MyViewHolder looks up its three views once per row.
 * onBindViewHolder then fills them from the item at the same position in the list given to the
 * constructor.
 */
package com.renrerex.Adapters.BookingSystem_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.BookingSystem_Model.AvailblePerticularModel;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Availble_PerticularAdapter extends RecyclerView.Adapter<Availble_PerticularAdapter.MyViewHolder> {
    Context context;
    /**
     * Backing list for onBindViewHolder and getItemCount; it is held by reference, so changes the
     * caller makes show up after a notify call.
     */
    private List<AvailblePerticularModel> listBook;
    /**
     * Separate copy of the items as they stood at construction; later changes to listBook do not
     * reach it.
     */
    private ArrayList<AvailblePerticularModel> arraylist;

    public Availble_PerticularAdapter(List<AvailblePerticularModel> listBook, Context context) {
        this.listBook = listBook;
        this.context = context;

        this.arraylist = new ArrayList<AvailblePerticularModel>();
        this.arraylist.addAll(listBook);
    }

    @Override
    public Availble_PerticularAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.availble_perticularlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Availble_PerticularAdapter.MyViewHolder holder, int position) {
        final AvailblePerticularModel item = listBook.get(position);
        holder.txtCatName.setText((item.getCatName()));
        holder.txtBookTime.setText(item.getTimeBook());


        // fit() scales the image to the ImageView's measured size rather than loading it at full
        // size.
        Picasso.with(context).load(item.getBookingIcon()).fit().into(holder.imgBookingIcon);


        // The time text is hidden only on an exact match, including the tab and trailing newline;
        // a plain "0 booked" stays visible. Both branches set visibility because a recycled holder
        // keeps the state of the row it last showed.
        if (item.getTimeBook().equals("0\t booked\n")) {
            holder.txtBookTime.setVisibility(View.GONE);


        } else {
            holder.txtBookTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listBook.size();
    }

    /**
     * Caches the row's view lookups so binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBookingIcon;
        public TextView txtCatName, txtBookTime;

        public MyViewHolder(View view) {
            super(view);
            imgBookingIcon = view.findViewById(R.id.imgbookingAvailble);
            txtCatName = view.findViewById(R.id.txtCatName);
            txtBookTime = view.findViewById(R.id.txtBookTime);


        }
    }
}
