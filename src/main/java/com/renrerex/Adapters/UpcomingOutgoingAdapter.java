/*
 * Lists upcoming and outgoing activator entries in a RecyclerView. Each holder inflates one
 * upcoming_outgoing row, and each bind copies an UpcomingOutgoing_Model's start date, activator
 * ID, status text and notification ID into it. The status also picks a green arrow for Active or a
 * gray one for Upcoming, and every bind logs the model. Item count and positions come from the
 * list handed to the constructor.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.UpcomingOutgoing_Model;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

public class UpcomingOutgoingAdapter extends RecyclerView.Adapter<UpcomingOutgoingAdapter.MyViewHolder> {
    /**
     * The caller's list, kept by reference; the caller must notify the adapter after changing it
     * so counts and positions stay in step.
     */
    private List<UpcomingOutgoing_Model> documentList1;

    private ArrayList<UpcomingOutgoing_Model> arraylist;
    Context context;



    /**
     * Finds the row's views once when a row is inflated; linearLayoutUpcoming is looked up here
     * but not changed by binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView ActivatorIDD,actNotificationId,actSdateUp,arrow;
        public LinearLayout linearLayoutUpcoming;

        public MyViewHolder(View view) {
            super(view);

            actSdateUp = view.findViewById(R.id.txt_ActStartDateUP);
            ActivatorIDD = view.findViewById(R.id.txt_ActivatorIDD);
            arrow = view.findViewById(R.id.txt_arrow);
            actNotificationId = view.findViewById(R.id.txt_ActNotificationid);
            linearLayoutUpcoming = view.findViewById(R.id.linerflagupcoming);


        }

    }


    /**
     * arraylist receives a copy of the items present at construction time and does not track later
     * changes.
     */
    public UpcomingOutgoingAdapter(List<UpcomingOutgoing_Model> dataList, Context context) {
        this.documentList1 = dataList;
        this.context =context;
        this.arraylist = new ArrayList<UpcomingOutgoing_Model>();
        this.arraylist.addAll(documentList1);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_outgoing, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final UpcomingOutgoing_Model document = documentList1.get(position);
        holder.actSdateUp.setText(document.getStarDateUp());
        holder.ActivatorIDD.setText(document.getActivatorID());
        // The raw status string is shown as the row's text, next to the icon chosen below.
        holder.arrow.setText(document.getArrowback());
        holder.actNotificationId.setText(document.getActNotificationId());

        // getArrowback must be non-null, and matches are exact and case-sensitive.
        // setCompoundDrawables uses the bounds already set, so 80 by 60 fixes the icon size. Any
        // other status sets no icon, so a recycled row keeps its earlier one.
        if (document.getArrowback().equals("Active"))
        {
            Drawable img = context.getResources().getDrawable(R.mipmap.actarrowgreen);
            img.setBounds(0, 0, 80, 60);
            holder.arrow.setCompoundDrawables(img, null, null, null);
        }
        if (document.getArrowback().equals("Upcoming"))
        {
            Drawable img = context.getResources().getDrawable(R.mipmap.actarrowgray);
            img.setBounds(0, 0, 80, 60);
            holder.arrow.setCompoundDrawables(img, null, null, null);
        }


        // Writes each bound model to the debug log under the tag document, using its toString.
        Log.d("document",document.toString());



    }

    @Override
    public int getItemCount() {
        return documentList1.size();
    }
}
