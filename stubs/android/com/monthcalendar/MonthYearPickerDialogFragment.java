// Stand-in for the month/year picker module (com.monthcalendar): a DialogFragment showing an
// AlertDialog with a month picker (the locale's month names) and a year picker, limited to the
// optional min/max dates; OK reports onDateSet(year, month) with the month 0-based.
package com.monthcalendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthYearPickerDialogFragment extends DialogFragment {
    private MonthYearPickerDialog.OnDateSetListener onDateSetListener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year) {
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("year", year);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MonthYearPickerDialogFragment getInstance(int month, int year, long minDate, long maxDate) {
        MonthYearPickerDialogFragment fragment = getInstance(month, year);
        fragment.getArguments().putLong("minDate", minDate);
        fragment.getArguments().putLong("maxDate", maxDate);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final Calendar min = Calendar.getInstance();
        final Calendar max = Calendar.getInstance();
        min.clear();
        min.set(args.getInt("year") - 100, Calendar.JANUARY, 1);
        max.clear();
        max.set(args.getInt("year") + 100, Calendar.DECEMBER, 31);
        if (args.containsKey("minDate")) {
            min.setTimeInMillis(args.getLong("minDate"));
            max.setTimeInMillis(args.getLong("maxDate"));
        }

        final NumberPicker monthPicker = new NumberPicker(getActivity());
        monthPicker.setMinValue(Calendar.JANUARY);
        monthPicker.setMaxValue(Calendar.DECEMBER);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getMonths(), 12));
        monthPicker.setValue(args.getInt("month"));
        final NumberPicker yearPicker = new NumberPicker(getActivity());
        yearPicker.setMinValue(min.get(Calendar.YEAR));
        yearPicker.setMaxValue(max.get(Calendar.YEAR));
        yearPicker.setValue(args.getInt("year"));

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // months counted from year 0, to keep the pick inside min..max
                        int picked = yearPicker.getValue() * 12 + monthPicker.getValue();
                        picked = Math.max(picked, min.get(Calendar.YEAR) * 12 + min.get(Calendar.MONTH));
                        picked = Math.min(picked, max.get(Calendar.YEAR) * 12 + max.get(Calendar.MONTH));
                        if (onDateSetListener != null) {
                            onDateSetListener.onDateSet(picked / 12, picked % 12);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
