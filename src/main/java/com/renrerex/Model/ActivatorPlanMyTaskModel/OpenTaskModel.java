/*
 * Mutable text holder for one open task: a category, a name, an activity name, a start date, an
 * arrowback value and three ids. Every field starts as an empty string and is filled only through
 * its setter. Nothing is validated or parsed, so the ids and the start date stay text.
 */
package com.renrerex.Model.ActivatorPlanMyTaskModel;

public class OpenTaskModel {
    private String category = "";
    private String name = "";
    private String activityname = "";
    /**
     * The start date is plain text, so sorting rows by it only matches date order for fixed-width
     * formats such as yyyy-MM-dd; other formats must be parsed first.
     */
    private String startdate = "";
    private String arrowback = "";
    /**
     * The three ids are stored separately, and setting one leaves the others unchanged.
     */
    private String activityDetailID = "";
    private String activityID = "";
    private String activityNotificationID = "";

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getArrowback() {
        return arrowback;
    }

    public void setArrowback(String arrowback) {
        this.arrowback = arrowback;
    }

    public String getActivityDetailID() {
        return activityDetailID;
    }

    public void setActivityDetailID(String activityDetailID) {
        this.activityDetailID = activityDetailID;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getActivityNotificationID() {
        return activityNotificationID;
    }

    public void setActivityNotificationID(String activityNotificationID) {
        this.activityNotificationID = activityNotificationID;
    }
}
