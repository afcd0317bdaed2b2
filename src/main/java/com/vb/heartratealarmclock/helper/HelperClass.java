/*
 * Application subclass that holds shared static state: snooze choices, lists of the device's alarm
 * tones, and one progress dialog. onCreate fills the tone arrays and mAlarmToneGetSets through
 * loadRings, after which any screen can read them. showProgressDialog replaces pDialog each time,
 * and dismissProgressDialog acts on whichever dialog was created last.
 */
package com.vb.heartratealarmclock.helper;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.vb.heartratealarmclock.getset.AlarmToneGetSet;
import com.vb.heartratealarmclock.getset.StopwatchGetSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HelperClass extends Application {

    public static final String SELECTED_RING_TONE = "selected_ring_tone";
    public static final String SELECTED_SNOOZE_TIME = "selected_snooze_time";

    public static int SNOOZE_MINUTES_INDEX = 1;
    public static Integer[] snooze_time_arr = {3, 5, 10, 15, 30};
    /**
     * Computed once when the class loads (index 1 gives 5 minutes). Changing SNOOZE_MINUTES_INDEX
     * later does not update this value.
     */
    public static int SNOOZE_MINUTES = snooze_time_arr[SNOOZE_MINUTES_INDEX];

    public static List<AlarmToneGetSet> mAlarmToneGetSets = new ArrayList<>();
    public static List<StopwatchGetSet> mStopwatchGetSets = new ArrayList<>();


    public static String[] alarmTones;
    public static String[] alarmTonePaths;

    static ConnectionDetector cd;
    static Boolean isInternetPresent = false;
    static ProgressDialog pDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        // The alarm screen reads the tone lists, and loadRings appends on every call, so it runs
        // here once.
        loadRings(this);
    }

    public static int getSnoozeTimeIndex(int max_value) {
        // The int is boxed and matched by value against the choices, so 10 gives 2. A value that
        // is not one of the choices gives -1.
        return Arrays.asList(snooze_time_arr).indexOf(max_value);
    }

    public static void loadRings(Context mContext) {
        // Any exception is logged and loading stops, so the arrays can be left null or only
        // partly filled.
        try {
            RingtoneManager ringtoneMgr = new RingtoneManager(mContext);
            ringtoneMgr.setType(RingtoneManager.TYPE_ALARM);
            Cursor alarmsCursor = ringtoneMgr.getCursor();
            // Both arrays get one extra slot: slot 0 holds "Silent" with an empty path, and cursor
            // row p goes to slot p + 1. For example, 3 alarm tones give arrays of length 4.
            alarmTones = new String[alarmsCursor.getCount() + 1];
            alarmTones[0] = "Silent";
            alarmTonePaths = new String[alarmsCursor.getCount() + 1];
            alarmTonePaths[0] = "";

            if (alarmsCursor.moveToFirst()) {
                do {
                    alarmTones[alarmsCursor.getPosition() + 1] = ringtoneMgr.getRingtone(alarmsCursor.getPosition()).getTitle(mContext);
                    alarmTonePaths[alarmsCursor.getPosition() + 1] = ringtoneMgr.getRingtoneUri(alarmsCursor.getPosition()).toString();
                } while (alarmsCursor.moveToNext());
            }
            Log.d("Alarm RingTones", "Finished Loading " + alarmTones.length + " Ringtones.");
            alarmsCursor.close();


            // Slot 0 adds a "Silent" entry with its title as both name and path. Its empty path
            // then keeps the second add from running for it. Every other slot is looked up again
            // by URI and added only when a Ringtone comes back, since instanceof is false for
            // null.
            for (int i = 0; i < alarmTones.length; i++) {
                if (i == 0) {
                    mAlarmToneGetSets.add(new AlarmToneGetSet(alarmTones[i], alarmTones[i]));
                }
                Uri alarmToneUri = Uri.parse(alarmTonePaths[i]);
                Ringtone alarmTone = RingtoneManager.getRingtone(mContext, alarmToneUri);
                if (alarmTone instanceof Ringtone && !alarmTonePaths[i].equalsIgnoreCase("")) {
                    mAlarmToneGetSets.add(new AlarmToneGetSet(alarmTone.getTitle(mContext), alarmTonePaths[i]));
                }
            }

        } catch (Exception e) {
            Log.e("Alarm RingTones", "loadRings: ", e);
        }
    }


    /**
     * A new detector is made on each call. The last result is also kept in isInternetPresent.
     */
    public static Boolean check_internet(Context context) {
        cd = new ConnectionDetector(context);
        isInternetPresent = cd.isConnectingToInternet();
        return isInternetPresent;
    }

    public static void showProgressDialog(Context context, String progress_msg) {

        // Each call replaces pDialog, so only the most recently created dialog can be reached by
        // dismissProgressDialog.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(progress_msg);
        pDialog.setCancelable(false);
        // If show throws, the error is ignored and pDialog stays set but not showing.
        try {
            pDialog.show();
        } catch (Exception e) {
        }
    }

    public static void dismissProgressDialog() {
        // Does nothing when no dialog was ever made or the current one is already hidden.
        if (pDialog != null)
            if (pDialog.isShowing())
                pDialog.dismiss();
    }


}
