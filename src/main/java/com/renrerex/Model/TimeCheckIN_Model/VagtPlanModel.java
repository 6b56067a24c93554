/*
 * Carries a shift's start date, start time and end time as plain strings, each empty until its
 * setter runs; nothing here parses them or checks that the end comes after the start.
 */
package com.renrerex.Model.TimeCheckIN_Model;

public class VagtPlanModel {
    private String startDate = "";
    private String startTime = "";
    private String endTime = "";

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
