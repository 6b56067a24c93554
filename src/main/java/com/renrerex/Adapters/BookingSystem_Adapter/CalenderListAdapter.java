/*
 * Shows CalenderListModel items in a RecyclerView, each row holding a category name, a
 * booking-time text, the selected calendar date, an icon and a check-mark image.
 * onCreateViewHolder inflates the calenderlist row and MyViewHolder looks up its views once.
 * onBindViewHolder fills them from the item at that position and chooses the visibility of the
 * time text and the check mark from two separate string flags on the item.
 */
package com.renrerex.Adapters.BookingSystem_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.BookingSystem_Model.CalenderListModel;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CalenderListAdapter extends RecyclerView.Adapter<CalenderListAdapter.MyViewHolder> {
    Context context;
    private List<CalenderListModel> listBook;
    /**
     * Copy of the items made at construction; binding and counting read listBook, not this copy.
     */
    private ArrayList<CalenderListModel> arraylist;

    public CalenderListAdapter(List<CalenderListModel> listBook, Context context) {
        this.listBook = listBook;
        this.context = context;

        this.arraylist = new ArrayList<CalenderListModel>();
        this.arraylist.addAll(listBook);
    }

    @Override
    public CalenderListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calenderlist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CalenderListAdapter.MyViewHolder holder, int position) {
        final CalenderListModel item = listBook.get(position);
        holder.txtCatName.setText((item.getCatName()));
        holder.txtBookTime.setText(item.getTimeBook());
        holder.txtCalDateSelected.setText(item.getStrCalDateSelected());

        // The icon is fitted to the ImageView's measured size.
        Picasso.with(context).load(item.getBookingIcon()).fit().into(holder.imgBookingIcon);


        // Visibility depends on the separate getTimeBookCheck flag, not on the displayed text;
        // only the exact string "0" hides it, and any other value, such as "2", shows it.
        if (item.getTimeBookCheck().equals("0")) {
            holder.txtBookTime.setVisibility(View.GONE);

        } else {
            holder.txtBookTime.setVisibility(View.VISIBLE);
        }

        // The check mark is hidden only when getIsFullBooked is exactly "1". Both branches set
        // visibility so a recycled row never keeps the previous item's state.
        if (item.getIsFullBooked().equals("1")) {
            holder.imgChecked.setVisibility(View.GONE);

        } else {
            holder.imgChecked.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listBook.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBookingIcon, imgChecked;
        public TextView txtCatName, txtBookTime, txtUserName, txtCalDateSelected;

        /**
         * Resolves views by their _calendarlist ids in the calenderlist layout.
         */
        public MyViewHolder(View view) {
            super(view);
            imgBookingIcon = view.findViewById(R.id.imgbookingAvailble_calendarlist);
            imgChecked = view.findViewById(R.id.imgChecked);
            txtCatName = view.findViewById(R.id.txtCatName_calendarlist);
            txtBookTime = view.findViewById(R.id.txtBookTime_calendarlist);
            txtCalDateSelected = view.findViewById(R.id.txtCurrentDateselect_calendarlist);


        }
    }
}
