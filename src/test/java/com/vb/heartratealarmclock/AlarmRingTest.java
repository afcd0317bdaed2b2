/*
 * Robolectric tests that add and toggle alarms through the dashboard, using the AlarmScreens
 * helpers, and then inspect the shadow AlarmManager. fire sends the scheduled pending intent and
 * builds the AlarmRingActivity it starts. Reflection and the shadow Vibrator show whether a tone
 * plays and whether the device vibrates. The snooze and dismiss tests then check the ring that
 * each button leaves scheduled.
 */
package com.vb.heartratealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.vb.heartratealarmclock.getset.Alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Scheduling after each change, and the ringing screen with its snooze and dismiss.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest extends AlarmScreens {

    static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    static ShadowAlarmManager.ScheduledAlarm scheduled() {
        // peek returns the next ring without removing it from the shadow's list.
        return alarmManager().peekNextScheduledAlarm();
    }

    static long ringingAlarmId() {
        // Reads the intent wrapped in the pending ring and checks that it opens the ringing screen
        // before returning the alarm id it carries.
        Intent ring = shadowOf(scheduled().operation).getSavedIntent();
        assertEquals(AlarmRingActivity.class.getName(), ring.getComponent().getClassName());
        return ring.getLongExtra(AlarmRingActivity.EXTRA_ALARM_ID, -1);
    }

    @Test
    public void earliestActiveAlarmIsSetAndEachChangeMovesIt() {
        // The two alarms share wheel positions and differ only in AM and PM, so which fires first
        // depends on the current time and is computed, not assumed.
        Alarm first = addAlarm(5, 0, false);
        Alarm second = addAlarm(5, 0, true);
        Alarm earlier = first.getNextAlarmTime().before(second.getNextAlarmTime()) ? first : second;
        Alarm later = earlier == first ? second : first;
        // Each alarm change replaces the one pending ring, so exactly one ring is scheduled.
        assertEquals(1, alarmManager().getScheduledAlarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled().type);
        assertEquals(earlier.getNextAlarmTime().getTimeInMillis(), scheduled().triggerAtTime);
        assertEquals(earlier.getId(), ringingAlarmId());

        // Turning off the earlier alarm's row moves the ring to the other alarm. Turning that one
        // off too leaves no active alarm, so the ring is cancelled.
        row(earlier == first ? 0 : 1).findViewById(R.id.img_enable_disable).performClick();
        idle();
        assertEquals(later.getId(), ringingAlarmId());
        assertEquals(later.getNextAlarmTime().getTimeInMillis(), scheduled().triggerAtTime);

        row(later == first ? 0 : 1).findViewById(R.id.img_enable_disable).performClick();
        idle();
        assertNull(scheduled());
    }

    /**
     * Sends the pending ring as AlarmManager would and runs the started screen through its full
     * setup.
     */
    AlarmRingActivity fire() throws Exception {
        scheduled().operation.send();
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AlarmRingActivity.class, opened).setup().get();
    }

    /**
     * The player is a private field, so reflection reads it; null means no tone is playing.
     */
    static MediaPlayer player(AlarmRingActivity ring) throws Exception {
        Field player = AlarmRingActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(ring);
    }

    static Vibrator vibrator() {
        return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void firedRingPlaysToneAndVibratesAndSnoozeSetsItAgain() throws Exception {
        Alarm alarm = addAlarm(5, 0, false);
        AlarmRingActivity ring = fire();
        assertTrue(player(ring).isPlaying());
        assertTrue(player(ring).isLooping());
        assertTrue(shadowOf(vibrator()).isVibrating());

        long before = System.currentTimeMillis();
        ring.findViewById(R.id.tv_snooze).performClick();
        assertTrue(ring.isFinishing());
        assertNull(player(ring));
        assertFalse(shadowOf(vibrator()).isVibrating());
        long snoozeMillis = alarm.getAlarmSnoozeMinutes() * 60000L;
        // setRing adds the snooze to the clock at the click, so the trigger must fall between the
        // snooze added to the time before the click and the snooze added to the time after it.
        assertTrue(scheduled().triggerAtTime >= before + snoozeMillis);
        assertTrue(scheduled().triggerAtTime <= System.currentTimeMillis() + snoozeMillis);
        assertEquals(alarm.getId(), ringingAlarmId());
    }

    @Test
    public void dismissStopsRingingAndSetsNextRing() throws Exception {
        Alarm alarm = addAlarm(5, 0, false);
        AlarmRingActivity ring = fire();
        // getNextScheduledAlarm, unlike peek, removes the fired ring, so any ring present after
        // dismiss comes from the broadcast.
        alarmManager().getNextScheduledAlarm();
        assertNull(scheduled());

        ring.findViewById(R.id.tv_dismiss).performClick();
        // Runs the dismiss broadcast, which sets the next regular ring.
        idle();
        assertTrue(ring.isFinishing());
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(alarm.getNextAlarmTime().getTimeInMillis(), scheduled().triggerAtTime);
    }

    @Test
    public void silentAlarmOnlyVibrates() throws Exception {
        AddAlarmActivity add = open(view(R.id.card_add_alarm));
        add.findViewById(R.id.lay_ring_tone).performClick();
        // The test expects no player, and startRinging creates none only for an empty tone path,
        // so the first dialog item must store one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        save(add);
        AlarmRingActivity ring = fire();
        assertNull(player(ring));
        assertTrue(shadowOf(vibrator()).isVibrating());
    }
}
