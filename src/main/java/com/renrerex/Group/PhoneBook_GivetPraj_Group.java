/*
 * Groups PhoneBook_GivetPraj_Child entries under a name and adds a selected flag; App holds a
 * process-wide list of these groups.
 */
package com.renrerex.Group;

import com.renrerex.Child.PhoneBook_GivetPraj_Child;

import java.util.ArrayList;

public class PhoneBook_GivetPraj_Group {
    private String name = "";
    private ArrayList<PhoneBook_GivetPraj_Child> stateList = new ArrayList<PhoneBook_GivetPraj_Child>();
    /**
     * Starts false for every new group and changes only through setSelected; the constructor never
     * sets it.
     */
    private boolean selected = false;

    /**
     * The caller's list is kept by reference, so changes to it show through getstateList.
     */
    public PhoneBook_GivetPraj_Group(String name, ArrayList<PhoneBook_GivetPraj_Child> stateList) {
        this.name = name;
        this.stateList = stateList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<PhoneBook_GivetPraj_Child> getstateList() {
        return stateList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
