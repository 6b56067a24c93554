/*
 * A booking record that also carries the user's booking id on top of the fields of
 * Earlier_MyBooking_Model.
 */
package com.renrerex.Model.BookingSystem_Model;

public class MyBooking_Model extends Earlier_MyBooking_Model {
    private String userBookingID = "";

    public String getUserBookingID() {
        return userBookingID;
    }

    public void setUserBookingID(String userBookingID) {
        this.userBookingID = userBookingID;
    }
}
