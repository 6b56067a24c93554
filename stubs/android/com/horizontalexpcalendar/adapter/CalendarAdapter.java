// Stand-in for the calendar module's CalendarAdapter (com.horizontalexpcalendar): the app only
// declares a field of this type and never creates or calls one.
package com.horizontalexpcalendar.adapter;

public class CalendarAdapter {
}
