/*
 * Public name and image fields with no constructor; both start as null.
 */
package com.renrerex.Model;

public class NewsModel {

    public String name;
    public String image;
}
