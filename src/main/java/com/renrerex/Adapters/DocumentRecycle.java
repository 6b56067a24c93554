/*
 * Shows Document items in a RecyclerView with their name and PDF link text, and filters them by
 * name in place. The constructor copies the given items into arraylist. filter rebuilds the
 * caller's documentList from that copy on every call.
 */
package com.renrerex.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.Document;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DocumentRecycle extends RecyclerView.Adapter<DocumentRecycle.MyViewHolder> {

    private List<Document> documentList;
    /**
     * The full set of items as passed to the constructor. filter always searches this copy, so
     * narrowing the list never loses items.
     */
    private ArrayList<Document> arraylist;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, pdf;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name_doc);
            pdf = view.findViewById(R.id.txt_pdf_doc);
        }
    }

    public DocumentRecycle(List<Document> documentList,Context context) {
        this.documentList = documentList;
        this.context = context;
        this.arraylist = new ArrayList<Document>();
        this.arraylist.addAll(documentList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_document_recycle, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Document document = documentList.get(position);
        holder.name.setText(document.getName());
        holder.pdf.setText(document.getPdfLink());
        Log.d("document", document.toString());
    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

    /**
     * Empties documentList and refills it from arraylist with the items whose name contains
     * charText, both lowercased in the default locale. For example, names "Plan" and "Map" with
     * "AP" keep only "Map", and an empty string restores all items. documentList is the caller's
     * own list, so the caller sees the filtered contents too.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        documentList.clear();
        if (charText.length() == 0) {
            documentList.addAll(arraylist);
        } else {
            for (Document document : arraylist) {
                if (document.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    documentList.add(document);
                }
            }
        }
        notifyDataSetChanged();
    }
}
