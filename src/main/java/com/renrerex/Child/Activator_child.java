/*
 * Holds one activator's id, name, description and image as strings. The constructor sets all four
 * at once, and each can then be read or replaced on its own through a getter and setter.
 */
package com.renrerex.Child;

public class Activator_child {
    /**
     * The empty-string defaults never survive construction, because the only constructor assigns
     * every field from its arguments, null included.
     */
    private String ActivatorID = "";
    private String name = "";
    private String Description = "";
    private String image = "";

    public Activator_child(String activatorID, String name, String description, String image) {
        ActivatorID = activatorID;
        this.name = name;
        Description = description;
        this.image = image;
    }

    public String getActivatorID() {
        return ActivatorID;
    }

    public void setActivatorID(String activatorID) {
        ActivatorID = activatorID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
