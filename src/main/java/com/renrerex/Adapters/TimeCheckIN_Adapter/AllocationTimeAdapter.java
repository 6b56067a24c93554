/*
 * Lists payroll allocation rows, each showing a payable text and ID plus an editable start time. A
 * TextWatcher on each row's start-time field reshapes typed text, adding a colon after the hour
 * digits and restoring the earlier text for some entries. After each change, the field's final
 * text is written into the model at the holder's adapter position. This means documentList1, which
 * is public, holds what the user entered.
 */
package com.renrerex.Adapters.TimeCheckIN_Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Model.TimeCheckIN_Model.AllocationTimeModel;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

public class AllocationTimeAdapter extends RecyclerView.Adapter<AllocationTimeAdapter.MyViewHolder> {
    Context context;
    /**
     * Public so the owner can read the edited start times back from the models.
     */
    public List<AllocationTimeModel> documentList1;
    public LayoutInflater inflater;
    private ArrayList<AllocationTimeModel> arraylist;

    public AllocationTimeAdapter(List<AllocationTimeModel> documentList1, Context context) {

        this.inflater = LayoutInflater.from(context);

        this.documentList1 = documentList1;
        this.context = context;
        this.arraylist = new ArrayList<AllocationTimeModel>();
        this.arraylist.addAll(documentList1);

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_allocationtime_timecheckin, parent, false);

        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(@NonNull  MyViewHolder holder, int position) {
        // Setting the start time below fires the row's TextWatcher, which runs the formatting
        // logic and writes the text back into this same model.
        AllocationTimeModel currentAllocation = documentList1.get(position);

        holder.payrollText.setText(currentAllocation.getPayableText());
        holder.starTime.setText(currentAllocation.getStartTime());

        holder.payrollId.setText(currentAllocation.getPayableId());
        Log.d("AllvalueEnter", currentAllocation.getStartTime());
    }

    @Override
    public int getItemCount() {
        return documentList1.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView payrollText;
        public EditText starTime;
        public TextView payrollId;

        public MyViewHolder(View view) {
            super(view);
            payrollText = view.findViewById(R.id.txtPayrollText);
            starTime = view.findViewById(R.id.edt_startTime);
            payrollId = view.findViewById(R.id.txtPayrollID);


            // keeps the input in a HH:MM form and stores it in the model
            starTime.addTextChangedListener(new TextWatcher() {
                // Text before the current edit; the rejecting branches put it back with setText.
                String beforeTXT;

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    this.beforeTXT = s + "";
                }

                // First a single digit, value, is derived. Text longer than two characters edited
                // at index 2 or earlier reads its first character. Edits at index 3 to 5 parse
                // everything from index 3 on, and later edits parse from index 6. Shorter text
                // parses whole, except that a colon at index 1 reads the first character. Each
                // path keeps only the last digit through % 10.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().equals("")) {
                        int value = 0;
                        if (s.toString().length() > 2 && start <= 2) {
                            value = Integer.parseInt("0" + s.toString().substring(0, 1).replace(":", "")) % 10;
                        } else if (s.toString().length() > 2 && start >= 3) {
                            if (s.toString().length() <= 2 || start < 6) {
                                value = Integer.parseInt("0" + s.toString().substring(3).replace(":", "")) % 10;
                            } else {
                                value = Integer.parseInt("0" + s.toString().substring(6).replace(":", "")) % 10;
                            }
                        } else if (s.toString().indexOf(":") == 1) {
                            value = Integer.parseInt(s.toString().charAt(0) + "");
                        } else {
                            value = Integer.parseInt("0" + s.toString().replace(":", "")) % 10;
                        }

                        // Edits at index 0 fall here and change nothing. This includes the nested
                        // callback that setText causes when it replaces the whole text.
                        if (value <= 9 && start == 0) {
                            // a digit typed at the start is left as it is
                        } else if (value <= 1 || start != 0) {
                            if (value >= 24 && start == 1 && !s.toString().startsWith("0")) {
                                starTime.setText(beforeTXT);
                            } else if (start != 1 || beforeTXT.contains(":")) {
                                // A digit above 5 typed at index 3 restores the earlier text. For
                                // example, typing 7 after 12: gives value 7, so the field goes
                                // back to 12:.
                                if (start == 3 && value > 5) {
                                    starTime.setText(beforeTXT);
                                } else if (start <= 3 || s.toString().length() != 5 || beforeTXT.endsWith(":")) {
                                    // An edit in the first two characters is undone when the
                                    // earlier text was already longer than two characters.
                                    if (start < 2 && beforeTXT.length() > 2) {
                                        starTime.setText(beforeTXT);
                                    }
                                } else {

                                    // Reached when an edit past index 3 leaves five characters and
                                    // the earlier text did not end in a colon. For example, typing
                                    // 0 after 12:3 sets 12:30:, and the nested callback for that
                                    // setText starts at index 0 and changes nothing more.
                                    starTime.setText(s.toString() + ":");

                                    if (s.toString().length() == 1) {
                                        if (s.toString().startsWith("0")) {
                                            starTime.setText("");
                                        }
                                    }

                                    if (s.toString().startsWith("1")) {
                                        if (s.toString().length() == 1) {
                                            starTime.setText(starTime.getText().toString());
                                        }
                                    }

                                }
                            } else {


                                // Reached for an edit at index 1 when the earlier text had no
                                // colon. For example, typing 2 after 1 gives s = 12, start 1 and
                                // value 2, so the text becomes 12:. The length checks that follow
                                // look at the old s, which is 12 here, so they leave 12: alone.
                                starTime.setText(s.toString() + ":");

                                if (s.toString().length() == 1) {
                                    if (s.toString().startsWith("0")) {
                                        starTime.setText("");
                                    }
                                }

                                if (s.toString().startsWith("1")) {
                                    if (s.toString().length() == 1) {
                                        starTime.setText(starTime.getText().toString());
                                    }
                                }

                            }
                        } else {
                            starTime.setText(s + ":");
                        }
                        // Moves the cursor to the end, because setText does not keep it at the
                        // typing position.
                        starTime.setSelection(starTime.getText().length());

                        // Stores the final text in the model of the row this holder is bound to,
                        // including any colon added or text restored above.
                        documentList1.get(getAdapterPosition()).setStartTime(starTime.getText().toString());
                    } else {
                        // Emptying the field clears the model's start time.
                        documentList1.get(getAdapterPosition()).setStartTime("");
                    }
                }


                public void afterTextChanged(Editable s) {


                }
            });

        }
    }
}
