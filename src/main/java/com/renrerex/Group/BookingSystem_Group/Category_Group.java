/*
 * Describes a named booking category that carries a booking id, a sub-booking id and its
 * Category_Child entries, all fixed at construction.
 */
package com.renrerex.Group.BookingSystem_Group;

import com.renrerex.Child.BookingSystem_Child.Category_Child;

import java.util.ArrayList;

public class Category_Group {
    private String name = "";
    private String BookingID = "";
    private String Sub_bookingID = "";
    private ArrayList<Category_Child> childList = new ArrayList<Category_Child>();

    /**
     * The list reference passed in is kept rather than copied, so the caller and getChildList
     * share one list. Both ids stay strings exactly as given.
     */
    public Category_Group(String name, String bookingID, String sub_bookingID, ArrayList<Category_Child> childList) {
        this.name = name;
        this.BookingID = bookingID;
        this.Sub_bookingID = sub_bookingID;
        this.childList = childList;
    }

    public String getName() {
        return name;
    }

    public String getBookingID() {
        return BookingID;
    }

    public String getSub_bookingID() {
        return Sub_bookingID;
    }

    public ArrayList<Category_Child> getChildList() {
        return childList;
    }
}
