/*
 * Holds a name and a time, fixed at construction and collected into MyRegister_Group's child list.
 */
package com.renrerex.Child.TimeCheckIN_Child;

public class MyRegister_child {
    private String name = "";
    private String time = "";

    /**
     * Both values are stored as given, nulls included; the time is kept as text and is not parsed.
     */
    public MyRegister_child(String name, String time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
