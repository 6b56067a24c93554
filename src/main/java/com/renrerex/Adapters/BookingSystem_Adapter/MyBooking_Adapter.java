/*
 * Shows current bookings held as MyBooking_Model items in a RecyclerView, each row from the
 * present_mybooking layout with category, element, date and time span. removeItem and restoreItem
 * change the backing list in place and report the exact position to RecyclerView. This lets a
 * removed row be put back where it was.
 */
package com.renrerex.Adapters.BookingSystem_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.BookingSystem_Model.MyBooking_Model;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

public class MyBooking_Adapter extends RecyclerView.Adapter<MyBooking_Adapter.MyViewHolder> {
    Context context;
    String strBookingID;
    /**
     * The caller's list, held by reference, so removeItem and restoreItem change the caller's list
     * as well.
     */
    private List<MyBooking_Model> listBook;
    /**
     * Copy made at construction; removals and restores do not reach it.
     */
    private ArrayList<MyBooking_Model> arraylist;

    public MyBooking_Adapter(List<MyBooking_Model> listBook, Context context) {
        this.listBook = listBook;
        this.context = context;

        this.arraylist = new ArrayList<MyBooking_Model>();
        this.arraylist.addAll(listBook);
    }

    @Override
    public MyBooking_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.present_mybooking, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyBooking_Adapter.MyViewHolder holder, int position) {
        final MyBooking_Model item = listBook.get(position);
        holder.txtCategory.setText((item.getCategotyName()));
        holder.txtElement.setText((item.getElement()));
        // Date and booking time are joined by two spaces; the next line joins the two times as
        // "from To to".
        holder.txtDate.setText(item.getBookingDate() + "  " + item.getBookingTime());
        holder.txtTime.setText((item.getBookingFromTime() + " To " + item.getBookingToTime()));

    }

    @Override
    public int getItemCount() {
        return listBook.size();
    }

    /**
     * The position must be within 0 and size minus one, or remove throws
     * IndexOutOfBoundsException. notifyItemRemoved updates only that row instead of redrawing the
     * whole list.
     */
    public void removeItem(int position) {
        listBook.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at the position and shifts later items down by one; position may equal size to
     * append. Removing at 2 and then restoring the same item at 2 returns the list to its earlier
     * order.
     */
    public void restoreItem(MyBooking_Model item, int position) {
        listBook.add(position, item);
        notifyItemInserted(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtUserBookingID, txtCategory, txtElement, txtTime, txtDate;
        /**
         * Background and foreground layouts of the row, looked up by view_background and
         * view_foreground and exposed to callers.
         */
        public RelativeLayout viewBackground, viewForeground;

        public MyViewHolder(View view) {
            super(view);
            txtCategory = view.findViewById(R.id.txt_CategoryName_Present);
            txtElement = view.findViewById(R.id.txt_Element_Present);
            txtTime = view.findViewById(R.id.txt_BookingTime_Present);
            txtDate = view.findViewById(R.id.txt_BookingDate_Present);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }
}
