/*
 * Groups Sms_Telephony_child entries under a name and adds a selected flag; App keeps a shared
 * list of these groups.
 */
package com.renrerex.Group;

import com.renrerex.Child.Sms_Telephony_child;

import java.util.ArrayList;

public class Sms_Telephony_group {
    private String name = "";
    private ArrayList<Sms_Telephony_child> stateList = new ArrayList<Sms_Telephony_child>();
    /**
     * Starts false for every new group and changes only through setSelected; the constructor
     * leaves it alone.
     */
    private boolean selected = false;

    /**
     * The caller's list is stored by reference, so getstateList returns that same list.
     */
    public Sms_Telephony_group(String name, ArrayList<Sms_Telephony_child> stateList) {
        this.name = name;
        this.stateList = stateList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Sms_Telephony_child> getstateList() {
        return stateList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
