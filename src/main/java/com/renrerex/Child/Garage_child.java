/*
 * Holds two strings fixed at construction and read only through getters; Garage_group keeps lists
 * of them.
 */
package com.renrerex.Child;

public class Garage_child {
    private String name1 = "";
    private String name2 = "";

    /**
     * The arguments replace the "" defaults as given, so a null argument stays null.
     */
    public Garage_child(String name1, String name2) {
        this.name1 = name1;
        this.name2 = name2;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }
}
