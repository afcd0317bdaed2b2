/*
 * Foreground countdown service that broadcasts the remaining time as two-digit hour, minute and
 * second strings. onCreate starts a Timer whose task posts to mHandler, and each unpaused tick
 * adds 1000 ms to elapsedMillis. It then subtracts elapsedMillis from the "timerTime" preference,
 * which holds seconds and is read again on every tick. Once the remainder turns negative, each
 * tick resends the last values and sets isTimerFinish and the "finish" preference. The static
 * flags and tws work as in the stopwatch, but broadcasts use their own action, str_receiver.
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
import java.util.concurrent.TimeUnit;

public class TimerService extends Service {

    Calendar calendar;
    SimpleDateFormat simpleDateFormat;
    String TAG = "Stopservice", strDate;
    Date date_current, date_diff;

    private Handler mHandler = new Handler();
    private Timer mTimer = null;

    /**
     * isTimerFinish is false from onCreate until the countdown passes zero or the service is
     * destroyed.
     */
    public static boolean isTimerPause = false, isTimerCont = false, isTimerFinish = false;

    public static final long NOTIFY_INTERVAL = 1000; // 1 s
    DecimalFormat formatter = new DecimalFormat("00");

    SharedPreferences mpref;
    SharedPreferences.Editor mEditor;

    public static String hours = "00", mins = "00", secs = "00";

    long elapsedMillis = 0;
    Intent intent;
    /**
     * A separate action from the stopwatch's, so the two broadcasts reach different receivers.
     */
    public static String str_receiver = "com.vb.alarm.receiver.timer";

    public static TimerService tws = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tws = this;
        // Cleared for each new instance so that a finish from an earlier run does not carry over.
        isTimerFinish = false;
        mpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor = mpref.edit();
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerService.TimeDisplayTimerTask(), 5, NOTIFY_INTERVAL);
        intent = new Intent(str_receiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PendingIntent contentIntent;
        Notification notification = null;
        Intent notificationIntent = new Intent(this, Dashboard.class);
        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification = getNotification(contentIntent, notification, this.getResources().getString(R.string.app_name), "Timer Running..");
        notification.flags |= NotificationCompat.FLAG_AUTO_CANCEL;
        notification.priority = NotificationCompat.PRIORITY_MAX;
        startForeground(startId, notification);
        // After a kill the service is recreated and elapsedMillis starts again from 0, so the
        // countdown restarts from the full time.
        return START_STICKY;
    }

    public Notification getNotification(PendingIntent contentIntent, Notification notification, String title, String message) {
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

                    // Paused ticks leave elapsedMillis untouched, so the remaining time freezes.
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
            elapsedMillis = elapsedMillis + NOTIFY_INTERVAL;

            // The preference is read on every tick, so changing it mid-run moves the end time. A
            // non-numeric value throws NumberFormatException, which the catch turns into a stopped
            // Timer. The default "00" gives 0, so the first tick is already negative and finishes
            // at once.
            int timer_time = Integer.valueOf(mpref.getString("timerTime", "00"));
            long timerMillis = TimeUnit.SECONDS.toMillis(timer_time);
            // Example: a "timerTime" of "90" gives 90,000 ms. The first tick gives 89,000 and
            // shows 00:01:29. The 90th tick reaches 0 and shows 00:00:00, and the 91st tick goes
            // negative.
            long diff = timerMillis - elapsedMillis;

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;

            // A remainder of exactly 0 still counts as time left and is shown as 00:00:00.
            if (diff >= 0) {
                if (formatter == null) {
                    formatter = new DecimalFormat("00");
                }

                hours = formatter.format(diffHours);
                mins = formatter.format(diffMinutes);
                secs = formatter.format(diffSeconds);
                fn_update(hours, mins, secs);
            } else {
                // The Timer is not cancelled here, so every later tick resends the last values and
                // writes the flag again. After a normal countdown those values are 00:00:00.
                fn_update(hours, mins, secs);
                isTimerFinish = true;
                // commit writes the preference synchronously on the Handler's thread on each
                // finished tick.
                mEditor.putBoolean("finish", true).commit();
            }

        } catch (Exception e) {
            // A failed parse or any other error stops the Timer, so no more broadcasts or finish
            // updates follow.
            mTimer.cancel();
            mTimer.purge();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isTimerPause = false;
        isTimerCont = false;
        // Destroying the service counts as finished, even if time was still left.
        isTimerFinish = true;
        mTimer.cancel();
        mTimer.purge();
        tws = null;
    }

    private void fn_update(String time_hour, String time_min, String time_sec) {

        // Receivers read the three extras under these keys from the str_receiver broadcast.
        intent.putExtra("time_hour", time_hour);
        intent.putExtra("time_min", time_min);
        intent.putExtra("time_sec", time_sec);

        sendBroadcast(intent);

    }

}
