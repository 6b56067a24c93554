/*
 * Pairs a name with a list of Activator_child entries, set in one constructor call and read by
 * getters.
 */
package com.renrerex.Group;

import com.renrerex.Child.Activator_child;

import java.util.ArrayList;

public class Activator_group {
    private String name = "";
    private ArrayList<Activator_child> stateList = new ArrayList<Activator_child>();

    /**
     * The caller's list itself is stored, not a copy, so later changes to that list show through
     * getstateList.
     */
    public Activator_group(String name, ArrayList<Activator_child> stateList) {
        this.name = name;
        this.stateList = stateList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Activator_child> getstateList() {
        return stateList;
    }
}
