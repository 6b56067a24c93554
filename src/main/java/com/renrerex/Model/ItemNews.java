/*
 * Public-field news item with an int id, a title and two image strings, all set by its one
 * constructor.
 */
package com.renrerex.Model;

public class ItemNews {

    public int id;
    public String title;
    public String image;
    public String imgTB;

    public ItemNews(int id, String title, String image, String imgTB) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.imgTB = imgTB;
    }
}
