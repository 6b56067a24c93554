/*
 * Pairs a name with a list of Garage_child entries, set in the constructor and read by getters.
 */
package com.renrerex.Group;

import com.renrerex.Child.Garage_child;

import java.util.ArrayList;

public class Garage_group {
    private String name = "";
    private ArrayList<Garage_child> stateList = new ArrayList<Garage_child>();

    /**
     * The given list is stored by reference, so edits made by the caller appear in getstateList.
     */
    public Garage_group(String name, ArrayList<Garage_child> stateList) {
        this.name = name;
        this.stateList = stateList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Garage_child> getstateList() {
        return stateList;
    }
}
