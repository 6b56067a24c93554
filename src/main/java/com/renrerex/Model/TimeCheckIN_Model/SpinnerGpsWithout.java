/*
 * Holds one reason as a display name and an id, both empty strings until set through the
 * two-argument constructor or the setters; toString returns only the name.
 */
package com.renrerex.Model.TimeCheckIN_Model;

public class SpinnerGpsWithout {
    private String reasonname = "";
    private String reasonid = "";

    public SpinnerGpsWithout() {
    }

    /**
     * There is no null check, so a null passed here replaces the empty default and toString then
     * returns null.
     */
    public SpinnerGpsWithout(String reasonname, String reasonid) {
        this.reasonname = reasonname;
        this.reasonid = reasonid;
    }

    public String getReasonname() {
        return reasonname;
    }

    public void setReasonname(String reasonname) {
        this.reasonname = reasonname;
    }

    public String getReasonid() {
        return reasonid;
    }

    public void setReasonid(String reasonid) {
        this.reasonid = reasonid;
    }

    // The spinner's ArrayAdapter shows, and LocationWithoutGPS compares, this text.
    @Override
    public String toString() {
        return reasonname;
    }
}
