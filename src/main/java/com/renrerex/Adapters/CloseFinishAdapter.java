/*
 * Lists CloseFinish_Model rows in a RecyclerView, showing start date, end date, activator id and a
 * status word. The status word is shown as text and also selects an icon: "green" or "red" puts
 * the matching 50 by 50 pixel mipmap to the left of the text. The adapter reads the caller's list
 * directly, and delete removes items from that same list.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.CloseFinish_Model;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

public class CloseFinishAdapter extends RecyclerView.Adapter<CloseFinishAdapter.MyViewHolder> {

    private List<CloseFinish_Model> documentList1;
    /**
     * A copy of the initial items; later changes to the shared list do not reach it.
     */
    private ArrayList<CloseFinish_Model> arraylist;
    Context context;
    GradientDrawable gd;

    final CloseFinish_Model detail = null;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView actSdateUp,arrow,arrowred,actEnddate,ActivatorIDD;
        public LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            actSdateUp = view.findViewById(R.id.txt_ActStartDateUPClose);
            actEnddate = view.findViewById(R.id.txt_ActEndDateUPClose);
            ActivatorIDD = view.findViewById(R.id.txt_ActivatorIDDClose);
            // The same TextView shows the status word and carries the status icon.
            arrow= view.findViewById(R.id.txt_close);
            linearLayout = view.findViewById(R.id.linerflagclose);
        }
    }

    public CloseFinishAdapter(List<CloseFinish_Model> documentList1, Context context) {
        this.documentList1 = documentList1;
        this.context = context;
        this.arraylist = new ArrayList<CloseFinish_Model>();
        this.arraylist.addAll(documentList1);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.closefinish, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        CloseFinish_Model detail = documentList1.get(position);

        holder.actSdateUp.setText(detail.getStarDateUpClose());
        holder.ActivatorIDD.setText(detail.getActivatorIDClose());
        holder.arrow.setText(detail.getArrowClose());
        holder.actEnddate.setText(detail.getStarEnddateClose());

        // Must be non-null, because equals is called on it directly below.
        final String colorcode = detail.getArrowClose();

        // Only the exact lowercase strings "green" and "red" select an icon. Any other value, such
        // as "Green", shows none, also on a recycled row that showed one.
        holder.arrow.setCompoundDrawables(null, null, null, null);
        if (colorcode.equals("green")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.green);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here;
            // without them the icon has empty bounds and does not appear.
            drawable.setBounds(0, 0, 50, 50);
            holder.arrow.setCompoundDrawables(drawable, null, null, null);
        }
        if (colorcode.equals("red")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.red);
            drawable.setBounds(0, 0, 50, 50);
            holder.arrow.setCompoundDrawables(drawable, null, null, null);
        }

        Log.d("document", detail.toString());

    }

    @Override
    public int getItemCount() {
        return documentList1.size();
    }

    /**
     * Removes the item from the list shared with the caller but does not notify observers, so the
     * row disappears only after the caller calls a notify method. A pos outside the list throws
     * IndexOutOfBoundsException.
     */
    public void delete(int pos) {
        documentList1.remove(pos);
    }
}
