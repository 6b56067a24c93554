/*
 * Read-only name, image, group id and list id. With only getters shown, each field starts and
 * stays an empty string.
 */
package com.renrerex.Model;

public class Grid_Home_Model {
    private String name = "";
    private String image = "";
    private String groupid = "";
    private String listid = "";

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getListid() {
        return listid;
    }
}
