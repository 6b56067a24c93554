/*
 * Holds one category entry as three strings: an element, a placing and an under-category id. The
 * constructor sets all three, and any of them can be replaced later through its setter.
 */
package com.renrerex.Child.BookingSystem_Child;

public class Category_Child {
    private String Element;
    private String Placing;
    /**
     * No defaults are given, so each field holds exactly what the constructor was passed, null
     * included, until a setter changes it.
     */
    private String UnderCategoryid;

    public Category_Child(String element, String placing, String underCategoryid) {
        this.Element = element;
        this.Placing = placing;
        this.UnderCategoryid = underCategoryid;
    }

    public String getElement() {
        return Element;
    }

    public void setElement(String element) {
        Element = element;
    }

    public String getPlacing() {
        return Placing;
    }

    public void setPlacing(String placing) {
        Placing = placing;
    }

    public String getUnderCategoryid() {
        return UnderCategoryid;
    }

    public void setUnderCategoryid(String underCategoryid) {
        UnderCategoryid = underCategoryid;
    }
}
