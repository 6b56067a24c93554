/*
 * Adds a selected calendar date and a booking interval start and end to the fields inherited from
 * AvailblePerticularModel, so one object carries both the item and the chosen slot.
 */
package com.renrerex.Model.BookingSystem_Model;

public class CalenderListModel extends AvailblePerticularModel {
    /**
     * All three fields start as "", so an unset date or interval looks the same as one set to the
     * empty string.
     */
    private String strCalDateSelected = "";
    private String strBookingIntervalstart = "";
    private String strBookingIntervalend = "";

    public String getStrCalDateSelected() {
        return strCalDateSelected;
    }

    public void setStrCalDateSelected(String strCalDateSelected) {
        this.strCalDateSelected = strCalDateSelected;
    }

    public String getStrBookingIntervalstart() {
        return strBookingIntervalstart;
    }

    public void setStrBookingIntervalstart(String strBookingIntervalstart) {
        this.strBookingIntervalstart = strBookingIntervalstart;
    }

    public String getStrBookingIntervalend() {
        return strBookingIntervalend;
    }

    public void setStrBookingIntervalend(String strBookingIntervalend) {
        this.strBookingIntervalend = strBookingIntervalend;
    }
}
