/*
 * Shows inventory records in a RecyclerView. Each row has a description, quantity, user name and a
 * Picasso-loaded image, plus edit and delete icons. The constructor keeps a snapshot of the
 * initial records in arraylist, and filter rebuilds the displayed list from that snapshot. Edit
 * passes the record's fields to the edit screen as Intent extras. Delete asks for confirmation,
 * stores the record's ID in the shared strInventoryID field and runs a background POST, after
 * which the inventory list screen is started again.
 */
package com.renrerex.Adapters.Inventory_Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.InventoryList.Edit_InventoryList;
import com.renrerex.Activity.InventoryList.InventarListActivity;
import com.renrerex.Constant;
import com.renrerex.Model.Inventory_Model.InventoryList_Model;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class InventoryList_Adapter extends RecyclerView.Adapter<InventoryList_Adapter.MyViewHolder> {
    /**
     * The list the RecyclerView displays. filter clears and refills this same object, so the list
     * the caller passed to the constructor changes with it.
     */
    private List<InventoryList_Model> listBook;
    Context context;
    /**
     * Snapshot of the records at construction, which is what filter searches. Records added to
     * listBook later are not in it.
     */
    private ArrayList<InventoryList_Model> arraylist;
    /**
     * Inventory ID of the row being deleted. It is set just before JSONAsyncTaskDelete runs and is
     * read by that task's doInBackground.
     */
    String strInventoryID ;

    public InventoryList_Adapter(List<InventoryList_Model> listBook, Context context) {

        this.listBook = listBook;
        this.context = context;
        this.arraylist = new ArrayList<InventoryList_Model>();
        // Copies the elements into a new list, so clearing listBook in filter leaves this snapshot
        // intact.
        this.arraylist.addAll(listBook);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_inventor_recyclerview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Declared final so the click listeners below can capture this row's record.
        final InventoryList_Model detail = listBook.get(position);


        holder.txtDescription.setText(detail.getDescription());
        holder.txtQuantity.setText(detail.getQuantity());
        holder.txtUserName.setText(detail.getUsername());

        Picasso.with(context).load(detail.getImageset()).into(holder.img);

        // Tapping the zoom area sizes the image to the item_height and item_width dimensions,
        // while tapping the image itself makes it fill its parent; both stretch the picture with
        // FIT_XY.
        holder. linear_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDimension returns pixels as a float, and the int cast truncates any fraction.
                holder.img.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.item_height);
                holder.img.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.item_width);
                holder.img.setAdjustViewBounds(true);
                holder.img.setScaleType(ImageView.ScaleType.FIT_XY);

            }
        });

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // enlarge the image to fill its parent
                holder.img.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                holder.img.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                 holder.img.setAdjustViewBounds(true);
                 holder.img.setScaleType(ImageView.ScaleType.FIT_XY);


            }
        });

        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {
                // These extra keys must match the keys the edit screen reads.
                Intent intent_Edit = new Intent(context, Edit_InventoryList.class);
                intent_Edit.putExtra("Desc",detail.getDescription());
                intent_Edit.putExtra("Quantity",detail.getQuantity());
                intent_Edit.putExtra("image",detail.getImageset());
                intent_Edit.putExtra("inventoryID",detail.getInventoryID());
                intent_Edit.putExtra("EmployeeId_perticular",detail.getEmployeeId_perticular());
                context.startActivity(intent_Edit);

            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("Vil du slette alt?");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The ID goes into an adapter field rather than into the task, so the task
                        // deletes whichever row's OK button was pressed last.
                        strInventoryID = detail.getInventoryID();
                        new JSONAsyncTaskDelete().execute();



                    }
                });

                builder.setNegativeButton("Annuller", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });

                // getButton only returns the dialog's buttons after show, so the setAllCaps calls
                // must come after this.
                AlertDialog dialog = builder.create();
                dialog.show();

                Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                buttonNegative.setAllCaps(false);
                Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                buttonPositive.setAllCaps(false);


            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the snapshot.
        return listBook.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDescription, txtQuantity,txtUserName ;
        public ImageView img,imgEdit,imgDelete;
        public LinearLayout linear_zoom ;

        public MyViewHolder(View view) {
            super(view);
            txtDescription = view.findViewById(R.id.txtDesc_inventoryList);
            txtQuantity = view.findViewById(R.id.txtQuantity_inventoryList);
            txtUserName = view.findViewById(R.id.txtUsername_inventoryList);
            img = view.findViewById(R.id.img_inventoryList);
            imgDelete = view.findViewById(R.id.imgDelete_inventoryList);
            imgEdit = view.findViewById(R.id.imgEdit_inventoryList);
            linear_zoom= view.findViewById(R.id.linerZoom);

        }
    }
    /**
     * Matching is a case-insensitive substring test on description or user name. For example, with
     * records described Hammer and Saw, filter("HAM") lowercases the query to ham and keeps only
     * the Hammer row. An empty string restores every snapshot record, and a null argument throws
     * on toLowerCase.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listBook.clear();
        if (charText.length() == 0) {
            listBook.addAll(arraylist);
        }
        else
        {
            for (InventoryList_Model wp : arraylist)
            {
                if (wp.getDescription().toLowerCase(Locale.getDefault()).contains(charText) ||
                        wp.getUsername().toLowerCase(Locale.getDefault()).contains(charText))

                {
                    listBook.add(wp);
                }
            }
        }
        // Refreshes the whole list, since rows can be removed or restored at any position.
        notifyDataSetChanged();
    }

    /**
     * Posts InventoryId to delete_inventory.php under Constant.APILinkURL on a background thread,
     * then opens the list screen on the main thread.
     */
    public class JSONAsyncTaskDelete extends AsyncTask<Void, Void, Void> {
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... uri) {
            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder().add("InventoryId", strInventoryID).build();

            Request request = new Request.Builder().url(Constant.APILinkURL + "delete_inventory.php")
                    .post(formBody).build();
            try {

                // Exceptions from the call or from reading the body are caught and dropped, so
                // onPostExecute still runs and the list screen opens either way.
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // reopen the inventory list so it shows the updated data
            Intent intent = new Intent(context, InventarListActivity.class);

            context.startActivity(intent);


        }
    }
}
