package com.braranex.creditapp.util;

import android.provider.Settings;

import com.braranex.creditapp.application.CreditApplication;

public class Tools_credit {

    /**
     * The device's id (ANDROID_ID); call it once the application exists.
     */
    public static String getDeviceID() {
        return Settings.Secure.getString(CreditApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
