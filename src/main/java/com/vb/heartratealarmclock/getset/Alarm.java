package com.vb.heartratealarmclock.getset;

import android.media.RingtoneManager;

import com.vb.heartratealarmclock.helper.HelperClass;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

/**
 * One alarm as it is stored in AlarmDBHandler. It travels between screens as the "alarm" extra.
 * A new alarm is active, repeats every day, snoozes for HelperClass.SNOOZE_MINUTES and rings the
 * device's default alarm tone.
 */
public class Alarm implements Serializable {

    /**
     * Sunday first, the order of AddAlarmActivity's isChecked array.
     */
    public enum Day {
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY;

        /**
         * The three-letter name the screens parse, e.g. "Mon".
         */
        public String getShortName() {
            return name().charAt(0) + name().substring(1, 3).toLowerCase();
        }
    }

    private long id;
    private String alarmName = "";
    private boolean alarmActive = true;
    private boolean vibrate = true;
    private Calendar alarmTime = Calendar.getInstance();
    private Calendar alarmOriginalTime = Calendar.getInstance();
    private Calendar alarmSnoozeTime = Calendar.getInstance();
    private int alarmSnoozeMinutes = HelperClass.SNOOZE_MINUTES;
    private String alarmToneTitle = "Default";
    private String alarmTonePath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();
    private EnumSet<Day> days = EnumSet.allOf(Day.class);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public boolean getAlarmActive() {
        return alarmActive;
    }

    public void setAlarmActive(boolean alarmActive) {
        this.alarmActive = alarmActive;
    }

    public boolean getVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public Calendar getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(Calendar alarmTime) {
        this.alarmTime = alarmTime;
    }

    public Calendar getAlarmOriginalTime() {
        return alarmOriginalTime;
    }

    public void setAlarmOriginalTime(Calendar alarmOriginalTime) {
        this.alarmOriginalTime = alarmOriginalTime;
    }

    public Calendar getAlarmSnoozeTime() {
        return alarmSnoozeTime;
    }

    public void setAlarmSnoozeTime(Calendar alarmSnoozeTime) {
        this.alarmSnoozeTime = alarmSnoozeTime;
    }

    public int getAlarmSnoozeMinutes() {
        return alarmSnoozeMinutes;
    }

    public void setAlarmSnoozeMinute(int alarmSnoozeMinutes) {
        this.alarmSnoozeMinutes = alarmSnoozeMinutes;
    }

    public String getAlarmToneTitle() {
        return alarmToneTitle;
    }

    public void setAlarmToneTitle(String alarmToneTitle) {
        this.alarmToneTitle = alarmToneTitle;
    }

    public String getAlarmTonePath() {
        return alarmTonePath;
    }

    public void setAlarmTonePath(String alarmTonePath) {
        this.alarmTonePath = alarmTonePath;
    }

    public Day[] getDays() {
        return days.toArray(new Day[0]);
    }

    public void addDay(Day day) {
        days.add(day);
    }

    public void removeDay(Day day) {
        days.remove(day);
    }

    /**
     * The set time as 24-hour "H:mm", e.g. "18:05".
     */
    public String getAlarmOriginalTimeString() {
        return new SimpleDateFormat("H:mm").format(alarmOriginalTime.getTime());
    }

    /**
     * "Every Day" when all seven days are set, else the short names joined by "," without
     * spaces, e.g. "Mon,Wed,Fri".
     */
    public String getRepeatDaysString() {
        if (days.size() == Day.values().length) {
            return "Every Day";
        }
        List<String> names = new ArrayList<>();
        for (Day day : days) {
            names.add(day.getShortName());
        }
        return String.join(",", names);
    }

    /**
     * The first moment after now at the alarm's hour and minute on one of its days.
     */
    public Calendar getNextAlarmTime() {
        return getNextAlarmTime(Calendar.getInstance());
    }

    Calendar getNextAlarmTime(Calendar now) {
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, alarmTime.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, alarmTime.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        while (!days.contains(Day.values()[next.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY])) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next;
    }

    /**
     * For example "Alarm set for 1 days, 2 hours and 30 minutes from now."
     */
    public String getTimeUntilNextAlarmMessage() {
        long minutesAway = (getNextAlarmTime().getTimeInMillis() - System.currentTimeMillis() + 59999) / 60000;
        return "Alarm set for " + minutesAway / (24 * 60) + " days, " + minutesAway / 60 % 24 + " hours and "
                + minutesAway % 60 + " minutes from now.";
    }
}
