/*
 * Holds one list entry made of three name strings, an email, an image and two flags (active and
 * checked). The flags are kept as strings, so callers compare them as text rather than as
 * booleans.
 */
package com.renrerex.Child;

public class PhoneBook_GivetPraj_Child {

    private String name1 = "";
    private String name2 = "";
    private String name3 = "";
    private String Email = "";
    private String isActive = "";
    private String Ischecked = "";
    /**
     * Unlike the other fields, this one has no empty-string default, but the sole constructor
     * assigns every field anyway.
     */
    private String Image;

    /**
     * Arguments run in a different order from the fields: email and image come before isActive and
     * ischecked. Callers must pass the image fifth and the two flags last, or the values land in
     * the wrong fields without any error.
     */
    public PhoneBook_GivetPraj_Child(String name1, String name2, String name3, String email, String image, String isActive, String ischecked) {
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
        this.Email = email;
        this.Image = image;
        this.isActive = isActive;
        this.Ischecked = ischecked;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIschecked() {
        return Ischecked;
    }

    public void setIschecked(String ischecked) {
        Ischecked = ischecked;
    }
    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

}
