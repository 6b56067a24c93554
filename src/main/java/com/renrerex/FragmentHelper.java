/*
 * Holds one description string behind a plain getter and setter.
 */
package com.renrerex;

public class FragmentHelper {

String FragDescription;

    public String getFragDescription() {
        return FragDescription;
    }

    public void setFragDescription(String fragDescription) {
        FragDescription = fragDescription;
    }
}
