// Stand-in for the calendar module's Config (com.horizontalexpcalendar): the shared selection
// state of HorizontalExpCalendar. Dates are "yyyy-MM-dd" strings, the form CalenderListActivity
// adds itself (today, in onResume); AllselectedArray is the selected dates, sorted and without
// repeats, joined with ", " (the way the app joins its own lists), and is sent as
// BookingSearchDate. "" means nothing has been picked on the strip yet.
package com.horizontalexpcalendar.common;

import java.util.ArrayList;

public class Config {
    public static ArrayList<String> SelectedArray = new ArrayList<>();
    public static ArrayList<String> UnSelectedArray = new ArrayList<>();
    public static String AllselectedArray = "";

    // Parameter type of HorizontalExpCalListener.onChangeViewPager; the day strip has no pager,
    // so no value is ever passed.
    public enum ViewPagerType {
    }
}
