/*
 * Opened by the pending ring with an alarm row id, the screen looks the alarm up in
 * AlarmDBHandler, shows its set time and starts a looping tone, a repeating vibration or both.
 * Either button first stops both through stopRinging. Snooze then sets the single pending ring
 * directly to now plus the alarm's snooze minutes. Dismiss instead broadcasts to
 * AlarmServiceBroadcastReciever, which sets the next regular ring. onDestroy stops ringing again,
 * which does nothing after a click because stopRinging clears its fields.
 */
package com.vb.heartratealarmclock;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.vb.heartratealarmclock.getset.Alarm;
import com.vb.heartratealarmclock.helper.TextViewAbel;
import com.vb.heartratealarmclock.service.AlarmServiceBroadcastReciever;
import com.vb.heartratealarmclock.sqlite.AlarmDBHandler;

import java.text.SimpleDateFormat;

/**
 * The ringing screen that the pending ring opens: it plays the alarm's tone on the alarm stream
 * and vibrates until the user snoozes or dismisses.
 */
public class AlarmRingActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_ALARM_ID = "alarm_id";

    private Alarm alarm;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen appear over the lock screen and wake the display when the ring fires
        // while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_alarm_ring);

        // A missing extra gives -1, which matches no stored row, so the screen finishes below.
        long alarmId = getIntent().getLongExtra(EXTRA_ALARM_ID, -1);
        // getAll needs init first, and this screen can be the first code to run in a process woken
        // by the ring.
        AlarmDBHandler.init(this);
        for (Alarm stored : AlarmDBHandler.getAll()) {
            if (stored.getId() == alarmId) {
                alarm = stored;
            }
        }
        // The alarm was deleted after its ring was set.
        if (alarm == null) {
            finish();
            return;
        }

        TextViewAbel tv_ring_time = findViewById(R.id.tv_ring_time);
        // "hh:mm a" shows the set time on a 12-hour clock, e.g. 18:05 becomes "06:05 PM".
        tv_ring_time.setText(new SimpleDateFormat("hh:mm a").format(alarm.getAlarmOriginalTime().getTime()));
        findViewById(R.id.tv_snooze).setOnClickListener(this);
        findViewById(R.id.tv_dismiss).setOnClickListener(this);
        startRinging();
    }

    private void startRinging() {
        // An empty tone path marks a silent alarm: no player is created, and only vibration runs.
        if (!alarm.getAlarmTonePath().isEmpty()) {
            mediaPlayer = new MediaPlayer();
            try {
                // The stream type is set before the data source and prepare, so the tone plays at
                // the alarm volume.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setDataSource(this, Uri.parse(alarm.getAlarmTonePath()));
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // A tone that can't be played leaves the vibration alone to wake the user.
            }
        }
        if (alarm.getVibrate()) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The pattern means wait 0 ms, vibrate 1000 ms, pause 1000 ms, and repeat index 0
            // loops it until cancel.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
    }

    /**
     * Each field is nulled after its release or cancel, so a second call, as onDestroy makes after
     * a click, does nothing.
     */
    private void stopRinging() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void onClick(View view) {
        stopRinging();
        if (view.getId() == R.id.tv_snooze) {
            // setRing uses the same request code with FLAG_UPDATE_CURRENT, so this replaces the
            // pending ring; with 10 snooze minutes it fires 600000 ms from now.
            AlarmServiceBroadcastReciever.setRing(this, alarm.getId(),
                    System.currentTimeMillis() + alarm.getAlarmSnoozeMinutes() * 60000L);
        } else {
            // The receiver recomputes the earliest active alarm from the stored rows and sets that
            // as the ring.
            sendBroadcast(new Intent(this, AlarmServiceBroadcastReciever.class), null);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRinging();
    }
}
