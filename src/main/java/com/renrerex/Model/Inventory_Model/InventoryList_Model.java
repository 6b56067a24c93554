/*
 * Mutable text record for one inventory entry: a description, a quantity, a user name, an image,
 * an inventory id and an employee id, each starting empty and set through setters.
 */
package com.renrerex.Model.Inventory_Model;

public class InventoryList_Model {
    private String description = "";
    /**
     * The quantity is a string, so arithmetic needs parsing first, and Integer.parseInt would
     * throw on the default "" value.
     */
    private String quantity = "";
    private String username = "";
    private String imageset = "";
    private String inventoryID = "";
    /**
     * Both ids are text and are stored independently of each other.
     */
    private String employeeId_perticular = "";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImageset() {
        return imageset;
    }

    public void setImageset(String imageset) {
        this.imageset = imageset;
    }

    public String getInventoryID() {
        return inventoryID;
    }

    public void setInventoryID(String inventoryID) {
        this.inventoryID = inventoryID;
    }

    public String getEmployeeId_perticular() {
        return employeeId_perticular;
    }

    public void setEmployeeId_perticular(String employeeId_perticular) {
        this.employeeId_perticular = employeeId_perticular;
    }
}
