/*
 * Checks Alarm's own rules and the AlarmDBHandler table round trip without any screen. The
 * next-ring cases step a Monday, Wednesday and Friday alarm across days and a year end; the table
 * test writes two alarms, reads every field back, then updates and deletes by row and checks the
 * other row survives.
 */
package com.vb.heartratealarmclock.getset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vb.heartratealarmclock.sqlite.AlarmDBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The rules the alarm tab rests on: the next ring, the repeat days string and the table.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {

    /** An alarm at 18:30 on Monday, Wednesday and Friday. */
    static Alarm mondayWednesdayFriday() {
        // New alarms repeat on every day, so the four days not wanted are removed.
        Alarm alarm = new Alarm();
        // The rings checked below fall in December at 18:30, so only the hour and minute set here
        // show in them.
        alarm.setAlarmTime(new GregorianCalendar(2026, Calendar.JANUARY, 1, 18, 30));
        for (Alarm.Day day : new Alarm.Day[]{Alarm.Day.SUNDAY, Alarm.Day.TUESDAY, Alarm.Day.THURSDAY, Alarm.Day.SATURDAY}) {
            alarm.removeDay(day);
        }
        return alarm;
    }

    /**
     * Calendar months count from zero, hence the constant; seconds and milliseconds come out zero,
     * as the expected rings need.
     */
    static Calendar at(int dayOfDecember, int hour, int minute) {
        return new GregorianCalendar(2026, Calendar.DECEMBER, dayOfDecember, hour, minute);
    }

    @Test
    public void nextRingIsFirstMomentAfterNowOnOneOfItsDays() {
        Alarm alarm = mondayWednesdayFriday();
        // 2026-12-14 is a Monday.
        assertEquals(at(14, 18, 30), alarm.getNextAlarmTime(at(14, 10, 0)));
        // At exactly 18:30 on Monday the ring counts as past, so the next is Wednesday the 16th:
        // the result lies strictly after now.
        assertEquals(at(16, 18, 30), alarm.getNextAlarmTime(at(14, 18, 30)));
        // 19:00 on Wednesday misses that day's ring, so Friday the 18th follows.
        assertEquals(at(18, 18, 30), alarm.getNextAlarmTime(at(16, 19, 0)));
        // One minute late on Friday skips the weekend to Monday the 21st.
        assertEquals(at(21, 18, 30), alarm.getNextAlarmTime(at(18, 18, 31)));
        // Wednesday the 30th after its ring rolls over the year to Friday 1 January 2027.
        assertEquals(new GregorianCalendar(2027, Calendar.JANUARY, 1, 18, 30), alarm.getNextAlarmTime(at(30, 19, 0)));
    }

    @Test
    public void repeatDaysStringNamesTheSetDaysOrEveryDay() {
        Alarm alarm = new Alarm();
        // All seven days give "Every Day"; otherwise the set days are named Sun first,
        // comma-separated.
        assertEquals("Every Day", alarm.getRepeatDaysString());
        alarm.removeDay(Alarm.Day.MONDAY);
        assertEquals("Sun,Tue,Wed,Thu,Fri,Sat", alarm.getRepeatDaysString());
        assertEquals("Mon,Wed,Fri", mondayWednesdayFriday().getRepeatDaysString());
    }

    @Test
    public void tableKeepsEveryFieldAndUpdatesAndDeletesByRow() {
        // Opens the table on the test application; no screen is started here.
        AlarmDBHandler.init(RuntimeEnvironment.getApplication());
        Alarm alarm = mondayWednesdayFriday();
        Calendar original = at(14, 7, 5);
        alarm.setAlarmOriginalTime(original);
        alarm.setAlarmSnoozeTime(at(14, 7, 15));
        alarm.setAlarmName("4711");
        alarm.setVibrate(false);
        alarm.setAlarmActive(false);
        alarm.setAlarmSnoozeMinute(15);
        alarm.setAlarmToneTitle("Bell");
        alarm.setAlarmTonePath("content://media/internal/audio/media/1");
        AlarmDBHandler.create(alarm);
        AlarmDBHandler.create(new Alarm());

        // Rows come back in the order they were created, so the first alarm is at index 0.
        Alarm stored = AlarmDBHandler.getAll().get(0);
        assertEquals(alarm.getId(), stored.getId());
        assertEquals("4711", stored.getAlarmName());
        assertEquals(false, stored.getVibrate());
        assertEquals(false, stored.getAlarmActive());
        assertEquals(alarm.getAlarmTime().getTimeInMillis(), stored.getAlarmTime().getTimeInMillis());
        // The original time is kept with no leading zero on the hour but two minute digits: 7:05.
        assertEquals("7:05", stored.getAlarmOriginalTimeString());
        assertEquals(at(14, 7, 15).getTimeInMillis(), stored.getAlarmSnoozeTime().getTimeInMillis());
        assertEquals(15, stored.getAlarmSnoozeMinutes());
        assertEquals("Bell", stored.getAlarmToneTitle());
        assertEquals("content://media/internal/audio/media/1", stored.getAlarmTonePath());
        assertEquals("Mon,Wed,Fri", stored.getRepeatDaysString());

        // Only the active flag changes and the row is updated in place, so the count stays 2.
        stored.setAlarmActive(true);
        AlarmDBHandler.update(stored);
        List<Alarm> alarms = AlarmDBHandler.getAll();
        assertEquals(2, alarms.size());
        assertTrue(alarms.get(0).getAlarmActive());
        assertEquals("Every Day", alarms.get(1).getRepeatDaysString());

        // Deleting by the stored alarm removes only its row; the second alarm is what remains.
        AlarmDBHandler.deleteEntry(stored);
        assertEquals(1, AlarmDBHandler.getAll().size());
        assertEquals(alarms.get(1).getId(), AlarmDBHandler.getAll().get(0).getId());
    }
}
