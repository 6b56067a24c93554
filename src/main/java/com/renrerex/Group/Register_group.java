/*
 * Pairs a name with a list of Register_child entries, set in the constructor and read by getters.
 */
package com.renrerex.Group;

import com.renrerex.Child.Register_child;

import java.util.ArrayList;

public class Register_group {
    private String name = "";
    private ArrayList<Register_child> stateList = new ArrayList<Register_child>();

    /**
     * The given list is stored by reference, so edits made by the caller appear in getstateList.
     */
    public Register_group(String name, ArrayList<Register_child> stateList) {
        this.name = name;
        this.stateList = stateList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Register_child> getstateList() {
        return stateList;
    }
}
