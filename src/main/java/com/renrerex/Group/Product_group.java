/*
 * Pairs a name with a list of Product_child entries, set in the constructor and read by getters.
 */
package com.renrerex.Group;

import com.renrerex.Child.Product_child;

import java.util.ArrayList;

public class Product_group {
    private String name = "";
    private ArrayList<Product_child> stateList = new ArrayList<Product_child>();

    /**
     * The given list is stored by reference, so edits made by the caller appear in getstateList.
     */
    public Product_group(String name, ArrayList<Product_child> stateList) {
        this.name = name;
        this.stateList = stateList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Product_child> getstateList() {
        return stateList;
    }
}
