/*
 * Shows closed tasks in a RecyclerView. onCreateViewHolder inflates one closetask row,
 * MyViewHolder finds its text views once, and onBindViewHolder copies a CloseTaskModel's start
 * date, end date, activator ID and arrow text into them. The arrow text also picks a green or red
 * icon for the row. The adapter works on the caller's own list, so getItemCount, binding and
 * delete all act on that same list.
 */
package com.renrerex.Adapters.ActivatorPlanMyTaskAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.ActivatorPlanMyTaskModel.CloseTaskModel;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

public class CloseTaskAdapter extends RecyclerView.Adapter<CloseTaskAdapter.MyViewHolder> {
    /**
     * The caller's list itself, not a copy; every position passed to onBindViewHolder and delete
     * indexes into it.
     */
    private List<CloseTaskModel> documentList1;

    private ArrayList<CloseTaskModel> arraylist;
    Context context;
    final CloseTaskModel detail =null;




    /**
     * Caches the row's text views so each later bind reuses them instead of searching the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView ActivatorIDD,actEnddate,actSdateUp,arrow,arrowred;


        public MyViewHolder(View view) {
            super(view);
            actSdateUp = view.findViewById(R.id.txt_ActStartDateUPCloseTask);
            actEnddate = view.findViewById(R.id.txt_ActEndDateUPCloseTask);
            ActivatorIDD = view.findViewById(R.id.txt_ActivatorIDDCloseTask);
            arrow = view.findViewById(R.id.txt_closeTask);



        }

    }

    GradientDrawable gd;


    /**
     * dataList is stored by reference, so changes the caller makes to it appear on the next
     * refresh; arraylist only gets a snapshot of the contents at this moment.
     */
    public CloseTaskAdapter(List<CloseTaskModel> dataList, Context context) {
        this.documentList1 = dataList;
        this.context =context;
        this.arraylist = new ArrayList<CloseTaskModel>();
        this.arraylist.addAll(documentList1);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.closetask, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CloseTaskModel document = documentList1.get(position);
        holder.actSdateUp.setText(document.getStarDateUpClose());
        holder.ActivatorIDD.setText(document.getActivatorIDClose());
        holder.arrow.setText(document.getArrowClose());
        holder.actEnddate.setText(document.getStarEnddateClose());

        // Only the exact, case-sensitive strings green and red set an icon, and getArrowClose must
        // not return null here. The 50 by 50 bounds are needed because setCompoundDrawables draws
        // with the bounds already set on the drawable. For any other value the recycled row keeps
        // whatever icon it showed before.
        if (document.getArrowClose().equals("green"))
        {
            Drawable img = context.getResources().getDrawable(R.mipmap.green);
            img.setBounds(0, 0, 50, 50);
            holder.arrow.setCompoundDrawables(img, null, null, null);
        }
        if (document.getArrowClose().equals("red"))
        {
            Drawable img = context.getResources().getDrawable(R.mipmap.red);
            img.setBounds(0, 0, 50, 50);
            holder.arrow.setCompoundDrawables(img, null, null, null);

        }
    }

    @Override
    public int getItemCount() {
        return documentList1.size();
    }


    /**
     * Removes the item from the shared list but does not notify the adapter, so the caller must
     * call notifyItemRemoved or notifyDataSetChanged afterwards for the screen to match the list.
     */
    public void delete(int position)
    {
        documentList1.remove(position);
    }





}
