/*
 * Shows open tasks in a RecyclerView. Each holder inflates one opentask row, and each bind copies
 * an OpenTaskModel's name, activity name, category and start date into it. The task's status
 * string picks a green arrow for Active and a gray one for Upcoming, and every bind writes the
 * model to the debug log. The item count and positions come straight from the list handed to the
 * constructor.
 */
package com.renrerex.Adapters.ActivatorPlanMyTaskAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.ActivatorPlanMyTaskModel.OpenTaskModel;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

public class OpenTaskAdapter extends RecyclerView.Adapter<OpenTaskAdapter.MyViewHolder>
{
    /**
     * The list passed in, held by reference; item count and bind positions are read from it, so
     * the caller must notify the adapter after changing it.
     */
    private List<OpenTaskModel> documentList1;

    private ArrayList<OpenTaskModel> arraylist;
    Context context;

    /**
     * Looks up the five row views once per inflated row so that binding only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtCategory,txtName,txtActName,txtStartDate;
        public TextView txtArrow;


        public MyViewHolder(View view) {
            super(view);
            txtCategory = view.findViewById(R.id.txt_Category);
            txtName = view.findViewById(R.id.txt_Name);
            txtActName = view.findViewById(R.id.txt_Activityname);
            txtStartDate = view.findViewById(R.id.txt_StartDate);
            txtArrow = view.findViewById(R.id.txt_arrow);

        }

    }

    /**
     * arraylist is filled with the items present at construction time and does not follow later
     * changes to dataList.
     */
    public OpenTaskAdapter(List<OpenTaskModel> dataList, Context context) {
        this.documentList1 = dataList;
            this.context =context;
            this.arraylist = new ArrayList<OpenTaskModel>();
            this.arraylist.addAll(documentList1);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.opentask, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final OpenTaskModel document = documentList1.get(position);
        holder.txtName.setText(document.getName());
        holder.txtActName.setText(document.getActivityname());
        holder.txtCategory.setText(document.getCategory());
        holder.txtStartDate.setText(document.getStartdate());

        // getArrowback must be non-null, and matching is exact and case-sensitive. The 80 by 60
        // bounds fix the icon size because setCompoundDrawables uses the drawable's own bounds.
        // Any other status sets no icon, so a recycled row keeps the icon it had.
        if (document.getArrowback().equals("Active"))
        {
            Drawable img = context.getResources().getDrawable(R.mipmap.actarrowgreen);
            img.setBounds(0, 0, 80, 60);
            holder.txtArrow.setCompoundDrawables(img, null, null, null);
        }
        if (document.getArrowback().equals("Upcoming"))
        {
            Drawable img = context.getResources().getDrawable(R.mipmap.actarrowgray);
            img.setBounds(0, 0, 80, 60);
            holder.txtArrow.setCompoundDrawables(img, null, null, null);
        }

        // Logs every bind under the tag document, using the model's toString.
        Log.d("document",document.toString());



    }

    @Override
    public int getItemCount() {
        return documentList1.size();
    }
}
