/*
 * Gives one process-wide accessor for reading the stored device token from a private preferences
 * file. getInstance builds it lazily from the first context it is passed, and later calls reuse
 * that instance whatever context they pass.
 */
package com.renrerex;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "devicetoken";
    private static final String TAG_TOKEN = "tagtoken";

    private static SharedPrefManager mInstance;
    private Context mCtx;

    private SharedPrefManager(Context context) {
        // Keeping the application context rather than the caller's stops the static instance from
        // holding on to a short-lived activity.
        mCtx = context.getApplicationContext();
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    // The push token stored on this device; "" when none is stored.
    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_TOKEN, "");
    }
}
