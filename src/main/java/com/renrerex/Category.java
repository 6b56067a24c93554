/*
 * Plain public-field holder for a name, image, list id and group id; every field starts as null.
 */
package com.renrerex;

public class Category {

    public String name;
    public String image;
    public String listId;
    public String groupId;
}
