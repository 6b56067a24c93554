package com.renrerex.Model;

public class ItemNews {

    public int id;
    public String title;
    public String imagee;
    public String imgTB;

    public ItemNews(int id, String title, String imagee, String imgTB) {
        this.id = id;
        this.title = title;
        this.imagee = imagee;
        this.imgTB = imgTB;
    }
}
