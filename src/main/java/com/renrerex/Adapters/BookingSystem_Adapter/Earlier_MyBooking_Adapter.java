/*
 * Shows past bookings held as Earlier_MyBooking_Model items in a RecyclerView. Each row comes from
 * the earlier_mybooking layout and shows the category, the element, the booking date with its
 * time, and the booked time span, all bound in onBindViewHolder from the item at that position.
 */
package com.renrerex.Adapters.BookingSystem_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.BookingSystem_Model.Earlier_MyBooking_Model;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

public class Earlier_MyBooking_Adapter extends RecyclerView.Adapter<Earlier_MyBooking_Adapter.MyViewHolder> {
    Context context;
    /**
     * Backing list read by binding and counting, kept by reference from the caller.
     */
    private List<Earlier_MyBooking_Model> listBook;
    /**
     * Copy of the items made at construction; nothing here reads it.
     */
    private ArrayList<Earlier_MyBooking_Model> arraylist;

    public Earlier_MyBooking_Adapter(List<Earlier_MyBooking_Model> listBook, Context context) {
        this.listBook = listBook;
        this.context = context;

        this.arraylist = new ArrayList<Earlier_MyBooking_Model>();
        this.arraylist.addAll(listBook);
    }

    @Override
    public Earlier_MyBooking_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.earlier_mybooking, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Earlier_MyBooking_Adapter.MyViewHolder holder, int position) {
        final Earlier_MyBooking_Model item = listBook.get(position);
        holder.txtCategory.setText((item.getCategotyName()));
        holder.txtElement.setText((item.getElement()));
        // Date and booking time are joined by two spaces into one text.
        holder.txtDate.setText(item.getBookingDate() + "  " + item.getBookingTime());
        // The two times are joined as "from To to", for example "09:00" and "10:00" give "09:00 To
        // 10:00".
        holder.txtTime.setText((item.getBookingFromTime() + " To " + item.getBookingToTime()));

    }

    @Override
    public int getItemCount() {
        return listBook.size();
    }

    /**
     * Looks up the four text views by their _Earlier ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtCategory, txtElement, txtTime, txtDate;

        public MyViewHolder(View view) {
            super(view);
            txtCategory = view.findViewById(R.id.txt_CategoryName_Earlier);
            txtElement = view.findViewById(R.id.txt_Element_Earlier);
            txtTime = view.findViewById(R.id.txt_BookingTime_Earlier);
            txtDate = view.findViewById(R.id.txt_BookingDate_Earlier);
        }
    }
}
