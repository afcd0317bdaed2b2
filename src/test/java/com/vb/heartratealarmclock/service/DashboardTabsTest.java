/*
 * Launches Dashboard from the manifest's launch intent, taps its three tabs, then works the
 * stopwatch and timer through StopwatchService and TimerService. startedService builds each
 * service the fragment asked for, cancels its own java.util.Timer and keeps its controller so
 * tearDown destroys it. The tests then run the service's TimeDisplayTimerTask by hand, one run per
 * second of time, and idle the main looper so the posted screen updates land. Results are read
 * from the three TextSwitchers and from the start times kept in default SharedPreferences.
 */
package com.vb.heartratealarmclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.vb.heartratealarmclock.Dashboard;
import com.vb.heartratealarmclock.R;
import com.vb.heartratealarmclock.tabfragment.FragmentAlarm;
import com.vb.heartratealarmclock.tabfragment.FragmentStopwatch;
import com.vb.heartratealarmclock.tabfragment.FragmentTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Dashboard's tabs, and the stopwatch and timer as a user taps them there. The services' own
 * timers are stopped; the tests tick them instead of waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTabsTest {
    Dashboard dashboard;
    /**
     * Every service built in a test, destroyed in tearDown so none outlives it.
     */
    List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the launcher is not Dashboard, since every test reaches the tabs through
        // it.
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
        dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
    }

    @After
    public void tearDown() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
    }

    static void idle() {
        // Runs all work queued on the main looper, so clicks and the updates services post there
        // show before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) {
        dashboard.findViewById(id).performClick();
        idle();
    }

    /**
     * What the three switchers show. Robolectric's ViewAnimator shadow keeps its own displayed
     * child, apart from the field TextSwitcher.setText reads, so the view last written is the one
     * getNextView() names.
     */
    String digits() {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.sw_hours, R.id.sw_minutes, R.id.sw_seconds}) {
            TextSwitcher switcher = dashboard.findViewById(id);
            shown.append(shown.length() == 0 ? "" : " ").append(((TextView) switcher.getNextView()).getText());
        }
        return shown.toString();
    }

    /** Runs the service the fragment started, as the system does, with its timer stopped. */
    <T extends Service> T startedService(Class<T> type) throws Exception {
        // Takes the next start request from the application's queue, so calls must follow the
        // order in which the fragments start services.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // create and then startCommand with flags 0 and start id 1 follow how the system starts a
        // service.
        ServiceController<T> controller = Robolectric.buildService(type, started).create().startCommand(0, 1);
        services.add(controller);
        Field timer = type.getDeclaredField("mTimer");
        timer.setAccessible(true);
        ((Timer) timer.get(controller.get())).cancel();
        idle();
        return controller.get();
    }

    static void assertOpensDashboard(Notification notification) {
        // The intent saved in the notification's PendingIntent must open Dashboard.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Dashboard.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsFragment() {
        // The alarm tab is the one shown at launch.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.lay_container) instanceof FragmentAlarm);
        tap(R.id.tv_tab_stopwatch);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.lay_container) instanceof FragmentStopwatch);
        assertTrue(dashboard.findViewById(R.id.tv_tab_stopwatch).isSelected());
        tap(R.id.tv_tab_timer);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.lay_container) instanceof FragmentTimer);
        tap(R.id.tv_tab_alarm);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.lay_container) instanceof FragmentAlarm);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.lay_no_alarm).getVisibility());
        // Going back to the alarm tab clears the stopwatch tab's selected state.
        assertFalse(dashboard.findViewById(R.id.tv_tab_stopwatch).isSelected());
    }

    StopwatchService startStopwatch() throws Exception {
        tap(R.id.tv_tab_stopwatch);
        tap(R.id.img_start);
        StopwatchService stopwatch = startedService(StopwatchService.class);
        // Clears any elapsed time set at start, so each tick below adds one second from zero.
        stopwatch.elapsedMillis = 0;
        return stopwatch;
    }

    static void tick(StopwatchService stopwatch) {
        // TimeDisplayTimerTask is an inner class, hence the stopwatch.new form; one run is one
        // tick.
        stopwatch.new TimeDisplayTimerTask().run();
        idle();
    }

    @Test
    public void stopwatchStartsPausesAndResumes() throws Exception {
        StopwatchService stopwatch = startStopwatch();
        assertOpensDashboard(shadowOf(stopwatch).getLastForegroundNotification());
        tick(stopwatch);
        // Digits read hours, minutes and seconds: one tick is one second.
        assertEquals("00 00 01", digits());
        tick(stopwatch);
        assertEquals("00 00 02", digits());

        // A second tap on start pauses, so a tick then leaves 2 seconds; the next tap resumes from
        // there.
        tap(R.id.img_start);
        tick(stopwatch);
        assertEquals("00 00 02", digits());
        tap(R.id.img_start);
        tick(stopwatch);
        assertEquals("00 00 03", digits());
    }

    @Test
    public void lapsListNewestFirst() throws Exception {
        StopwatchService stopwatch = startStopwatch();
        tick(stopwatch);
        tap(R.id.img_lap);
        tick(stopwatch);
        tap(R.id.img_lap);
        ListView laps = dashboard.findViewById(R.id.mListView);
        // Adapter position 0 holds the newest lap, taken after two ticks, so it reads Lap 2 at 00
        // : 00 : 02.
        View newest = laps.getAdapter().getView(0, null, laps);
        assertEquals("Lap 2", ((TextView) newest.findViewById(R.id.tv_lap_no)).getText().toString());
        assertEquals("00 : 00 : 02", ((TextView) newest.findViewById(R.id.tv_lap_time)).getText().toString());
        View oldest = laps.getAdapter().getView(1, null, laps);
        assertEquals("Lap 1", ((TextView) oldest.findViewById(R.id.tv_lap_no)).getText().toString());
    }

    @Test
    public void stopwatchResetStopsServiceAndClearsDigits() throws Exception {
        StopwatchService stopwatch = startStopwatch();
        tick(stopwatch);
        tap(R.id.img_reset);
        // Reset stops the service from within, zeros the digits and disables Lap and Reset until
        // the next start.
        assertTrue(shadowOf(stopwatch).isStoppedBySelf());
        assertEquals("00 00 00", digits());
        assertFalse(dashboard.findViewById(R.id.img_lap).isEnabled());
        assertFalse(dashboard.findViewById(R.id.img_reset).isEnabled());
    }

    TimerService startTimer(int hours, int minutes, int seconds) throws Exception {
        tap(R.id.tv_tab_timer);
        int[] wheels = {R.id.wheel1, R.id.wheel2, R.id.wheel3};
        int[] values = {hours, minutes, seconds};
        for (int i = 0; i < 3; i++) {
            WheelPicker wheel = dashboard.findViewById(wheels[i]);
            // NumberPicker.setValue does not call the change listener, so the test calls it as a
            // user's scroll would, letting the fragment record the value.
            wheel.setValue(values[i]);
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, values[i]);
        }
        tap(R.id.img_start);
        TimerService timer = startedService(TimerService.class);
        // Zeroing elapsed time makes the countdown start from the full value picked.
        timer.elapsedMillis = 0;
        return timer;
    }

    static void tick(TimerService timer) {
        timer.new TimeDisplayTimerTask().run();
        idle();
    }

    boolean wheelsShown() {
        // True when the wheels are on screen and the running display is gone.
        return dashboard.findViewById(R.id.lay_timer).getVisibility() == View.VISIBLE
                && dashboard.findViewById(R.id.lay_timer_stat).getVisibility() == View.GONE;
    }

    @Test
    public void timerCountsDownPausesAndResumes() throws Exception {
        TimerService timer = startTimer(0, 1, 5);
        // Once started, the wheels give way to the running digits.
        assertFalse(wheelsShown());
        assertOpensDashboard(shadowOf(timer).getLastForegroundNotification());
        tick(timer);
        // 1:05 less one tick shows 00 01 04.
        assertEquals("00 01 04", digits());

        tap(R.id.img_start);
        tick(timer);
        assertEquals("00 01 04", digits());
        tap(R.id.img_start);
        tick(timer);
        assertEquals("00 01 03", digits());
    }

    @Test
    public void timerResetStopsServiceAndShowsWheels() throws Exception {
        TimerService timer = startTimer(0, 1, 5);
        tick(timer);
        tap(R.id.img_reset);
        assertTrue(shadowOf(timer).isStoppedBySelf());
        assertTrue(wheelsShown());
    }

    @Test
    public void timerPastZeroStopsAndShowsWheels() throws Exception {
        // From 2 seconds, two ticks reach 00 00 00 with the service still running; only the third
        // tick, past zero, stops it and brings back the wheels.
        TimerService timer = startTimer(0, 0, 2);
        tick(timer);
        tick(timer);
        assertEquals("00 00 00", digits());
        assertFalse(shadowOf(timer).isStoppedBySelf());
        tick(timer);
        assertTrue(shadowOf(timer).isStoppedBySelf());
        assertTrue(wheelsShown());
    }

    @Test
    public void stopwatchAndTimerKeepEachOthersStoredState() throws Exception {
        // The stopwatch keeps its start under "data" in default preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dashboard);
        startStopwatch();
        String stopwatchStart = prefs.getString("data", null);
        // The timer starts in a later second, so a key the two shared would show it.
        Thread.sleep(1000);
        TimerService timer = startTimer(0, 0, 2);
        // Starting the timer must not overwrite the stopwatch's "data" value.
        assertEquals(stopwatchStart, prefs.getString("data", null));
        tick(timer);

        tap(R.id.tv_tab_stopwatch);
        // Reset and then start give the stopwatch a new start value, read back to compare once the
        // timer ends.
        tap(R.id.img_reset);
        tap(R.id.img_start);
        stopwatchStart = prefs.getString("data", null);
        tap(R.id.tv_tab_timer);
        tick(timer);
        // The timer keeps counting while the stopwatch runs: the second tick reaches 00 00 00 and
        // the third stops it.
        assertFalse(shadowOf(timer).isStoppedBySelf());
        assertEquals("00 00 00", digits());
        tick(timer);
        assertTrue(shadowOf(timer).isStoppedBySelf());
        // Ending the timer must leave the stopwatch's newly stored start untouched.
        assertEquals(stopwatchStart, prefs.getString("data", null));
    }
}
