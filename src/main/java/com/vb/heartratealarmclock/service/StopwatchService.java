/*
 * Foreground service that counts up in one-second steps and broadcasts the running time as
 * two-digit hour, minute and second strings. onCreate starts a Timer whose task posts each tick
 * through mHandler, so tick runs on the Handler's thread. tick adds a fixed 1000 ms per tick
 * rather than reading the clock. Other code controls it through static fields: isTimerPause stops
 * counting, and isTimerCont shows whether the last tick counted. hours, mins and secs keep the
 * last values, and sws points at the live instance. onDestroy resets these flags and stops the
 * Timer.
 */
package com.vb.heartratealarmclock.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.vb.heartratealarmclock.Dashboard;
import com.vb.heartratealarmclock.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class StopwatchService extends Service {

    Calendar calendar;
    SimpleDateFormat simpleDateFormat;
    String TAG = "Stopservice", strDate;
    Date date_current, date_diff;

    private Handler mHandler = new Handler();
    private Timer mTimer = null;

    /**
     * Each tick checks isTimerPause before counting. This class only ever resets it to false, in
     * onDestroy.
     */
    public static boolean isTimerPause = false, isTimerCont = false;

    public static final long NOTIFY_INTERVAL = 1000; // 1 s
    DecimalFormat formatter = new DecimalFormat("00");

    SharedPreferences mpref;
    SharedPreferences.Editor mEditor;

    /**
     * Last formatted values, kept so other classes can read them without waiting for a broadcast.
     */
    public static String hours = "00", mins = "00", secs = "00";

    /**
     * A count of ticks times 1000, not measured time, so it only grows while ticks are unpaused.
     */
    long elapsedMillis = 0;
    Intent intent;
    public static String str_receiver = "com.vb.alarm.receiver";

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a service instance
     * exists.
     */
    public static StopwatchService sws = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sws = this;
        mpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor = mpref.edit();
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        mTimer = new Timer();
        // Starts 5 ms after creation with a 1000 ms period. Under fixed-rate scheduling, late runs
        // are made up in a burst.
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 5, NOTIFY_INTERVAL);
        // A single Intent is reused for every broadcast, with its extras overwritten each tick.
        intent = new Intent(str_receiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PendingIntent contentIntent;
        Notification notification = null;
        Intent notificationIntent = new Intent(this, Dashboard.class);
        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification = getNotification(contentIntent, notification, this.getResources().getString(R.string.app_name), "Stopwatch Running..");
        notification.flags |= NotificationCompat.FLAG_AUTO_CANCEL;
        notification.priority = NotificationCompat.PRIORITY_MAX;
        // startId is at least 1, which meets startForeground's rule that the notification id be
        // non-zero.
        startForeground(startId, notification);
        // After a kill the service is recreated with elapsedMillis back at 0, so the count
        // restarts from zero.
        return START_STICKY;
    }

    public Notification getNotification(PendingIntent contentIntent, Notification notification, String title, String message) {
        // Above API 20 the notification uses the small status icon plus an accent colour, and
        // older versions use the launcher icon. Html.fromHtml(...) + "" turns the message into
        // plain text, dropping any markup styling.
        if (Build.VERSION.SDK_INT > 20) {
            notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_stat_alarm_icon_noti)
                    .setColor(Color.parseColor("#efb695"))
                    .setContentTitle(title)
                    .setContentText(Html.fromHtml(message) + "")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message) + ""))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(Html.fromHtml(message) + "")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message) + ""))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .build();
        }
        return notification;
    }

    class TimeDisplayTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // While paused, elapsedMillis is left alone, so the shown time freezes and
                    // resumes from the same value.
                    if (!isTimerPause) {
                        calendar = Calendar.getInstance();
                        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                        strDate = simpleDateFormat.format(calendar.getTime());
                        tick();
                        isTimerCont = true;
                    } else {
                        isTimerCont = false;
                        Log.e(TAG, "run: ");
                    }
                }
            });
        }

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String tick() {
        try {
            // Each unpaused tick adds 1000. For example, 3725 ticks give 3,725,000 ms, which
            // breaks down to 1 h 2 min 5 s and is sent as "01", "02", "05". Hours wrap back to 00
            // after 24.
            elapsedMillis = elapsedMillis + NOTIFY_INTERVAL;
            long diffSeconds = elapsedMillis / 1000 % 60;
            long diffMinutes = elapsedMillis / (60 * 1000) % 60;
            long diffHours = elapsedMillis / (60 * 60 * 1000) % 24;

            if (elapsedMillis >= 0) {
                if (formatter == null) {
                    formatter = new DecimalFormat("00");
                }

                hours = formatter.format(diffHours);
                mins = formatter.format(diffMinutes);
                secs = formatter.format(diffSeconds);
                fn_update(hours, mins, secs);
            } else {

                mEditor.putBoolean("finish", true).commit();
                mTimer.cancel();

            }

        } catch (Exception e) {
            // Any exception during a tick stops the Timer for good. The service keeps running but
            // no longer counts.
            mTimer.cancel();
            mTimer.purge();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the static flags so the next instance starts unpaused.
        isTimerPause = false;
        isTimerCont = false;
        mTimer.cancel();
        mTimer.purge();
        sws = null;
    }

    private void fn_update(String time_hour, String time_min, String time_sec) {

        // Receivers read the three extras under these keys from the str_receiver broadcast.
        intent.putExtra("time_hour", time_hour);
        intent.putExtra("time_min", time_min);
        intent.putExtra("time_sec", time_sec);

        sendBroadcast(intent);

    }

}
