package com.renrerex;

import android.app.Application;

import com.renrerex.Group.PhoneBook_GivetPraj_Group;
import com.renrerex.Group.Sms_Telephony_group;

import java.util.ArrayList;

public class App extends Application {

    private static App mInstance;

    // Selections shared between the picker screens and the screens that send to them.
    private ArrayList<Sms_Telephony_group> telephonySMS = new ArrayList<Sms_Telephony_group>();
    private ArrayList<PhoneBook_GivetPraj_Group> phoneBookGivetPrajEmail = new ArrayList<PhoneBook_GivetPraj_Group>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public ArrayList<Sms_Telephony_group> getTelephonySMS() {
        return telephonySMS;
    }

    public ArrayList<PhoneBook_GivetPraj_Group> getPhoneBookGivetPrajEmail() {
        return phoneBookGivetPrajEmail;
    }
}
