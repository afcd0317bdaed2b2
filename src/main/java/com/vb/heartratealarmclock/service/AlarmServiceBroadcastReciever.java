package com.vb.heartratealarmclock.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vb.heartratealarmclock.AlarmRingActivity;
import com.vb.heartratealarmclock.getset.Alarm;
import com.vb.heartratealarmclock.sqlite.AlarmDBHandler;

import java.util.Calendar;

/**
 * Sets the earliest next ring among the active alarms with the system AlarmManager. Every change
 * to an alarm sends an explicit broadcast here, and each replaces the one pending ring; with no
 * active alarm nothing stays set.
 */
public class AlarmServiceBroadcastReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmDBHandler.init(context);
        Alarm next = null;
        Calendar nextTime = null;
        for (Alarm alarm : AlarmDBHandler.getAll()) {
            if (!alarm.getAlarmActive()) {
                continue;
            }
            Calendar time = alarm.getNextAlarmTime();
            if (nextTime == null || time.before(nextTime)) {
                next = alarm;
                nextTime = time;
            }
        }
        if (next == null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(getRingIntent(context, 0));
        } else {
            setRing(context, next.getId(), nextTime.getTimeInMillis());
        }
    }

    /**
     * The app's one pending ring: it opens AlarmRingActivity for the alarm with that row id.
     */
    private static PendingIntent getRingIntent(Context context, long alarmId) {
        Intent ringIntent = new Intent(context, AlarmRingActivity.class);
        ringIntent.putExtra(AlarmRingActivity.EXTRA_ALARM_ID, alarmId);
        ringIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, ringIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void setRing(Context context, long alarmId, long timeInMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, getRingIntent(context, alarmId));
    }
}
