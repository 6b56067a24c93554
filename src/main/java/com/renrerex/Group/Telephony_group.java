/*
 * Pairs a name with a list of Telephony_child entries, set in the constructor and read by getters.
 */
package com.renrerex.Group;

import com.renrerex.Child.Telephony_child;

import java.util.ArrayList;

public class Telephony_group {
    private String name = "";
    private ArrayList<Telephony_child> stateList = new ArrayList<Telephony_child>();

    /**
     * The list is kept by reference rather than copied, so edits made by the caller appear in
     * getstateList.
     */
    public Telephony_group(String name, ArrayList<Telephony_child> stateList) {
        this.name = name;
        this.stateList = stateList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Telephony_child> getstateList() {
        return stateList;
    }
}
