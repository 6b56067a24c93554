// Stand-in for the month/year picker module (com.monthcalendar): holds the callback through which
// MonthYearPickerDialogFragment reports the picked month (0-based, 0 = January) and year.
package com.monthcalendar;

public class MonthYearPickerDialog {
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }
}
