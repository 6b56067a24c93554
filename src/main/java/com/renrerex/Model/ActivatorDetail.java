/*
 * Mutable holder for one activity's text fields: its name, start and end dates, a repeat name, two
 * ids and a first and last name. Every field starts as an empty string, so an unset field reads as
 * "" and never as null.
 */
package com.renrerex.Model;

public class ActivatorDetail {
    private String activityname = "";
    /**
     * The start and end dates are kept as whatever text arrives. Nothing here parses them or
     * checks that the start comes before the end.
     */
    private String starDate = "";
    private String endDate = "";
    private String repeatName = "";
    /**
     * Both ids are plain strings, stored independently; setting one never changes the other.
     */
    private String actID = "";
    private String fname = "";
    private String mainActID = "";
    private String lname = "";

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getStarDate() {
        return starDate;
    }

    public void setStarDate(String starDate) {
        this.starDate = starDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRepeatName() {
        return repeatName;
    }

    public void setRepeatName(String repeatName) {
        this.repeatName = repeatName;
    }

    public String getActID() {
        return actID;
    }

    public void setActID(String actID) {
        this.actID = actID;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getMainActID() {
        return mainActID;
    }

    public void setMainActID(String mainActID) {
        this.mainActID = mainActID;
    }

    public String getLname() {
        return lname;
    }
}
