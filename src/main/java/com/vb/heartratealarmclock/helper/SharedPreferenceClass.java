package com.vb.heartratealarmclock.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The alarm screen's stored choices (snooze time and ring tone indexes). They live in a file of
 * their own, apart from the stopwatch's and the timer's keys in the default preferences.
 */
public class SharedPreferenceClass {
    private static final String PREFS_NAME = "alarm_settings";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInteger(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
