/*
 * Holds a link and a name fixed at construction and read only through getters; Register_group
 * keeps lists of them.
 */
package com.renrerex.Child;

public class Register_child {
    private String link = "";
    private String name = "";

    /**
     * The arguments replace the "" defaults as given, nulls included.
     */
    public Register_child(String link, String name) {
        this.link = link;
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
