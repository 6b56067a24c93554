/*
 * Mutable text holder for a closed item's start date, activator id, arrow value and end date.
 * CloseTaskModel reuses it unchanged by extending it.
 */
package com.renrerex.Model;

public class CloseFinish_Model {
    /**
     * Every field starts as "" and is replaced only by its setter; the dates stay unparsed text.
     */
    private String starDateUpClose = "";
    private String activatorIDClose = "";
    private String arrowClose = "";
    private String starEnddateClose = "";

    public String getStarDateUpClose() {
        return starDateUpClose;
    }

    public void setStarDateUpClose(String starDateUpClose) {
        this.starDateUpClose = starDateUpClose;
    }

    public String getActivatorIDClose() {
        return activatorIDClose;
    }

    public void setActivatorIDClose(String activatorIDClose) {
        this.activatorIDClose = activatorIDClose;
    }

    public String getArrowClose() {
        return arrowClose;
    }

    public void setArrowClose(String arrowClose) {
        this.arrowClose = arrowClose;
    }

    public String getStarEnddateClose() {
        return starEnddateClose;
    }

    public void setStarEnddateClose(String starEnddateClose) {
        this.starEnddateClose = starEnddateClose;
    }
}
