/*
 * Mutable payable id, payable text and start time strings, each starting empty and set through
 * setters.
 */
package com.renrerex.Model.TimeCheckIN_Model;

public class AllocationTimeModel {
    private String payableId = "";
    private String payableText = "";
    /**
     * The start time is unparsed text, so its format is whatever the setter was given, and an
     * unset time reads as "".
     */
    private String startTime = "";

    public String getPayableId() {
        return payableId;
    }

    public void setPayableId(String payableId) {
        this.payableId = payableId;
    }

    public String getPayableText() {
        return payableText;
    }

    public void setPayableText(String payableText) {
        this.payableText = payableText;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
