/*
 * Gives the alarm tests a live Dashboard built before each test, plus helpers that tap through its
 * screens. open and started turn a tap into a set-up AddAlarmActivity and pause the dashboard.
 * pick sets a wheel and calls its change listener. save taps save, runs pending work and resumes
 * the dashboard. addAlarm chains these steps and returns the stored alarm, while row and text read
 * the dashboard's list.
 */
package com.vb.heartratealarmclock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.vb.heartratealarmclock.getset.Alarm;
import com.vb.heartratealarmclock.sqlite.AlarmDBHandler;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Dashboard with its alarm tab, on a device whose media store has two alarm tones, and the taps
 * the alarm tests share.
 */
public abstract class AlarmScreens {
    ActivityController<Dashboard> dashboard;

    @Before
    public void setUp() {
        MediaStoreStandIn.install(RuntimeEnvironment.getApplication());
        dashboard = Robolectric.buildActivity(Dashboard.class).setup();
    }

    static void idle() {
        // Runs every task queued on the main looper, so broadcasts and posted work finish before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        return dashboard.get().findViewById(id);
    }

    /** Taps a view of Dashboard that opens AddAlarmActivity and returns that screen. */
    AddAlarmActivity open(View tapped) {
        tapped.performClick();
        return started();
    }

    AddAlarmActivity started() {
        Intent started = shadowOf(dashboard.get()).getNextStartedActivity();
        // Pausing the dashboard puts the new screen in front. save resumes the dashboard
        // afterwards, as a return from AddAlarmActivity would.
        dashboard.pause();
        return Robolectric.buildActivity(AddAlarmActivity.class, started).setup().get();
    }

    static void pick(WheelPicker wheel, int position) {
        int old = wheel.getValue();
        wheel.setValue(position);
        // The change listener is called by hand with the old and new positions, so
        // AddAlarmActivity reacts as it would to a scroll.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, position);
    }

    void save(AddAlarmActivity add) {
        add.findViewById(R.id.tv_action_save).performClick();
        assertTrue(add.isFinishing());
        // The first idle runs the work that finishing queued; the second runs what the dashboard's
        // resume queues.
        idle();
        dashboard.resume();
        idle();
    }

    /** Adds an alarm at the wheel positions given, on every day, through the add card. */
    Alarm addAlarm(int hourPosition, int minute, boolean pm) {
        AddAlarmActivity add = open(view(R.id.img_add_new_alarm));
        pick(add.findViewById(R.id.wheel1), hourPosition);
        pick(add.findViewById(R.id.wheel2), minute);
        add.findViewById(pm ? R.id.lay_pm : R.id.lay_am).performClick();
        save(add);
        // getAll orders rows by id, so the last one is the alarm just saved.
        List<Alarm> alarms = AlarmDBHandler.getAll();
        return alarms.get(alarms.size() - 1);
    }

    View row(int position) {
        ListView list = view(R.id.mListView);
        // Builds a fresh row with no recycled view, so the row carries the click listeners the
        // adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
