/*
 * Lists shift-plan entries in a RecyclerView, showing each entry's start date, start time and end
 * time. Rows alternate between grey and an admin colour read from HomeActivity.homesetting. The
 * constructor keeps a copy of the entries in arraylist, while binding and counting use
 * documentList1 directly.
 */
package com.renrerex.Adapters.TimeCheckIN_Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Model.TimeCheckIN_Model.VagtPlanModel;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

public class VagtPlanAdatper extends RecyclerView.Adapter<VagtPlanAdatper.MyViewHolder> {
    Context context;
    private List<VagtPlanModel> documentList1;
    private ArrayList<VagtPlanModel> arraylist;

    public VagtPlanAdatper(List<VagtPlanModel> documentList1, Context context) {

        this.documentList1 = documentList1;
        this.context = context;
        this.arraylist = new ArrayList<VagtPlanModel>();
        this.arraylist.addAll(documentList1);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_timecheck_vagtplan, parent, false);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        VagtPlanModel document = documentList1.get(position);

        holder.startdate.setText(document.getStartDate());
        // The start time goes into the view named place, and the end time into starTime_End.
        holder.place.setText(document.getStartTime());
        holder.starTime_End.setText(document.getEndTime());
        // Read on every bind and empty when the key is missing. In that case odd rows set no
        // colour and keep whatever a recycled view had.
        String coloradmin =HomeActivity.homesetting.getString("coloradmin", "");


        // alternate grey and the configured admin colour
        if (position % 2 == 0) {
            holder.bg_liner.setBackgroundColor(Color.parseColor("#bbbcbf"));

        } else {

            if (!coloradmin.equals("")) holder.bg_liner.setBackgroundColor(Color.parseColor(coloradmin));

        }


        Log.d("postView", String.valueOf(position));

    }

    @Override
    public int getItemCount() {
        // The count follows documentList1, which is the caller's own list, so changes to it need a
        // notify call from its owner to appear.
        return documentList1.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView startdate, place ,starTime_End;
         public LinearLayout bg_liner ;



        public MyViewHolder(View view) {
            super(view);
            bg_liner = view.findViewById(R.id.LinerList_Bg);
            startdate = view.findViewById(R.id.txtStartDate);
            starTime_End = view.findViewById(R.id.txtStartTime_EndTime);

            place = view.findViewById(R.id.txtPlace);

        }
    }


}
