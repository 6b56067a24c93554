/*
 * Lists ActivatorDetail records in a RecyclerView, one row per record. Each row shows the activity
 * name, start and end dates, repeat name, detail id, first and last name, and main activity id.
 * The adapter reads straight from the list it was given, so changes the caller makes to that list
 * show once the caller notifies the adapter.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.ActivatorDetail;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

public class ActivatorDetailAdapter extends RecyclerView.Adapter<ActivatorDetailAdapter.MyViewHolder> {

    private List<ActivatorDetail> documentList1;
    /**
     * A copy of the initial items taken in the constructor; nothing changes it afterwards.
     */
    private ArrayList<ActivatorDetail> arraylist;
    Context context;

    /**
     * Looks up the eight TextViews of list_item_activatordetail once per inflated row, so binding
     * needs no view searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView activatorname, startdate, enddate, repeat,actid,firstname,lastname,mainActidtxt;

        public MyViewHolder(View view) {
            super(view);
            activatorname = view.findViewById(R.id.txt_ActivatorName);
            startdate = view.findViewById(R.id.txt_StartDate);
            enddate = view.findViewById(R.id.txt_Enddate);
            repeat = view.findViewById(R.id.txt_Repeat);
            actid = view.findViewById(R.id.txt_Actdetailid);
            firstname = view.findViewById(R.id.txt_fname);
            lastname = view.findViewById(R.id.txt_lname);
            mainActidtxt = view.findViewById(R.id.txt_mainActid);

        }
    }

    public ActivatorDetailAdapter(List<ActivatorDetail> documentList1,Context context) {
        // Kept by reference, not copied; getItemCount and onBindViewHolder both read this list.
        this.documentList1 = documentList1;
        this.context = context;
        this.arraylist = new ArrayList<ActivatorDetail>();
        this.arraylist.addAll(documentList1);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_activatordetail, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position lies between 0 and getItemCount() minus 1, because RecyclerView only binds
        // positions within the count reported below.
        ActivatorDetail detail = documentList1.get(position);
        holder.activatorname.setText(detail.getActivityname());
        holder.startdate.setText(detail.getStarDate());
        holder.enddate.setText(detail.getEndDate());
        holder.repeat.setText(detail.getRepeatName());
        holder.actid.setText(detail.getActID());
        holder.firstname.setText(detail.getFname());
        holder.lastname.setText(detail.getLname());
        holder.mainActidtxt.setText(detail.getMainActID());
        Log.d("document", detail.toString());
    }

    @Override
    public int getItemCount() {
        return documentList1.size();
    }
}
