package com.renrerex;

import android.app.Application;

import androidx.fragment.app.FragmentManager;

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
        // The closed-task tabs reload with detach(this).attach(this) in one transaction, which the new state
        // manager of fragment 1.3 turns into a no-op; the former one recreates the view as the app expects.
        FragmentManager.enableNewStateManager(false);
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
