/*
 * Mutable text holder for one bookable item. It keeps a booking id and the id of the category it
 * sits under, a name, an icon, a description, two booking-time strings, start and end times and a
 * full-booked value. All ten fields start as empty strings and change only through setters.
 * CalenderListModel extends it with a chosen date and interval bounds.
 */
package com.renrerex.Model.BookingSystem_Model;

public class AvailblePerticularModel {
    private String bookingID = "";
    private String underCatID = "";
    private String catName = "";
    private String bookingIcon = "";
    private String bookingDescription = "";
    /**
     * timeBook and timeBookCheck are separate strings; setting one leaves the other as it was.
     */
    private String timeBook = "";
    private String timeBookCheck = "";
    /**
     * The start and end times are text, so plain string order matches time order only for
     * fixed-width formats such as HH:mm.
     */
    private String startTimeAll = "";
    private String endTimeAll = "";
    /**
     * The full-booked value is a string rather than a boolean, so its meaning depends on the text
     * a caller stores. While unset it is "".
     */
    private String isFullBooked = "";

    public String getBookingID() {
        return bookingID;
    }

    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    public String getUnderCatID() {
        return underCatID;
    }

    public void setUnderCatID(String underCatID) {
        this.underCatID = underCatID;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getBookingIcon() {
        return bookingIcon;
    }

    public void setBookingIcon(String bookingIcon) {
        this.bookingIcon = bookingIcon;
    }

    public String getBookingDescription() {
        return bookingDescription;
    }

    public void setBookingDescription(String bookingDescription) {
        this.bookingDescription = bookingDescription;
    }

    public String getTimeBook() {
        return timeBook;
    }

    public void setTimeBook(String timeBook) {
        this.timeBook = timeBook;
    }

    public String getTimeBookCheck() {
        return timeBookCheck;
    }

    public void setTimeBookCheck(String timeBookCheck) {
        this.timeBookCheck = timeBookCheck;
    }

    public String getStartTimeAll() {
        return startTimeAll;
    }

    public void setStartTimeAll(String startTimeAll) {
        this.startTimeAll = startTimeAll;
    }

    public String getEndTimeAll() {
        return endTimeAll;
    }

    public void setEndTimeAll(String endTimeAll) {
        this.endTimeAll = endTimeAll;
    }

    public String getIsFullBooked() {
        return isFullBooked;
    }

    public void setIsFullBooked(String isFullBooked) {
        this.isFullBooked = isFullBooked;
    }
}
