/*
 * Holds one row's values as four strings, each empty until its setter runs: a start date, two ids
 * and an arrow value. Nothing here parses, validates or links these values.
 */
package com.renrerex.Model;

public class UpcomingOutgoing_Model {
    /**
     * The date is kept as a string, so any format a caller sets passes through unchanged.
     */
    private String starDateUp = "";
    private String activatorID = "";
    private String actNotificationId = "";
    private String arrowback = "";

    public String getStarDateUp() {
        return starDateUp;
    }

    public void setStarDateUp(String starDateUp) {
        this.starDateUp = starDateUp;
    }

    public String getActivatorID() {
        return activatorID;
    }

    public void setActivatorID(String activatorID) {
        this.activatorID = activatorID;
    }

    public String getActNotificationId() {
        return actNotificationId;
    }

    public void setActNotificationId(String actNotificationId) {
        this.actNotificationId = actNotificationId;
    }

    public String getArrowback() {
        return arrowback;
    }

    public void setArrowback(String arrowback) {
        this.arrowback = arrowback;
    }
}
