package com.renrerex.Model.BookingSystem_Model;

public class MyBooking_Model {
    private String userBookingID = "";
    private String categotyName = "";
    private String element = "";
    private String bookingDate = "";
    private String bookingTime = "";
    private String bookingFromTime = "";
    private String bookingToTime = "";

    public String getUserBookingID() {
        return userBookingID;
    }

    public void setUserBookingID(String userBookingID) {
        this.userBookingID = userBookingID;
    }

    public String getCategotyName() {
        return categotyName;
    }

    public void setCategotyName(String categotyName) {
        this.categotyName = categotyName;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getBookingFromTime() {
        return bookingFromTime;
    }

    public void setBookingFromTime(String bookingFromTime) {
        this.bookingFromTime = bookingFromTime;
    }

    public String getBookingToTime() {
        return bookingToTime;
    }

    public void setBookingToTime(String bookingToTime) {
        this.bookingToTime = bookingToTime;
    }
}
