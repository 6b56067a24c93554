/*
 * Pairs a name with the MyRegister_child entries listed under it, fixed at construction and read
 * by getters.
 */
package com.renrerex.Group.TimeCheckIN_Adapter;

import com.renrerex.Child.TimeCheckIN_Child.MyRegister_child;

import java.util.ArrayList;

public class MyRegister_Group {
    private String name = "";
    private ArrayList<MyRegister_child> childArrayList = new ArrayList<MyRegister_child>();

    /**
     * The caller's list is stored as is, so adding to that list later also changes what
     * getChildArrayList returns.
     */
    public MyRegister_Group(String name, ArrayList<MyRegister_child> childArrayList) {
        this.name = name;
        this.childArrayList = childArrayList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MyRegister_child> getChildArrayList() {
        return childArrayList;
    }
}
