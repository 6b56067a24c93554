/*
 * Holds one list entry made of three name strings, an image and two flags (active and checked). It
 * has the same shape as the phone-book entry but no email. The flags are strings, so any test on
 * them is a text comparison.
 */
package com.renrerex.Child;

public class Sms_Telephony_child {
    private String name1 = "";
    private String name2 = "";
    private String name3 = "";
    private String isActive = "";
    private String Ischecked = "";
    private String Image;

    /**
     * The image comes fourth, ahead of isActive and ischecked, not in field order. Swapping them
     * compiles but silently stores the values in the wrong fields.
     */
    public Sms_Telephony_child(String name1, String name2, String name3, String image, String isActive, String ischecked) {
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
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

}
