package com.renrerex;

public class FragmentHelper {

String FragDisciprtion;

    public String getFragDisciprtion() {
        return FragDisciprtion;
    }

    public void setFragDisciprtion(String fragDisciprtion) {
        FragDisciprtion = fragDisciprtion;
    }
}
