/*
 * Holds three strings and an image string, all set once in the constructor and read by getters;
 * Product_group keeps lists of them.
 */
package com.renrerex.Child;

public class Product_child {
    private String name1 = "";
    private String name2 = "";
    private String name3 = "";
    private String Image = "";

    /**
     * All four "" defaults are overwritten here, so any null argument is stored and later returned
     * as null.
     */
    public Product_child(String name1, String name2, String name3, String image) {
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
        this.Image = image;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public String getName3() {
        return name3;
    }

    public String getImage() {
        return Image;
    }
}
