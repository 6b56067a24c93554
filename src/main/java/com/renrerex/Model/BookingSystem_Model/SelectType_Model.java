/*
 * Mutable image, id and name strings describing one selectable type, each starting empty and set
 * through setters.
 */
package com.renrerex.Model.BookingSystem_Model;

public class SelectType_Model {
    private String image = "";
    /**
     * The id is text. Two models with the same selectID are not equal, since equals is not
     * overridden.
     */
    private String selectID = "";
    private String name = "";

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSelectID() {
        return selectID;
    }

    public void setSelectID(String selectID) {
        this.selectID = selectID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
