/*
 * Maps each Alarm onto one row of an SQLite table. Calendars are stored as epoch milliseconds,
 * booleans as 1 or 0, and the repeat days as a bit mask. create inserts a row and writes the new
 * row id back into the alarm, and update and deleteEntry then find the row by that id. getAll
 * rebuilds every Alarm in id order. All the static calls use the one helper that init sets up.
 */
package com.vb.heartratealarmclock.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vb.heartratealarmclock.getset.Alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stores the alarms in SQLite. init must run before the other calls; it keeps one helper for
 * the application it is given.
 */
public class AlarmDBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "alarms.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ALARM = "alarm";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "alarm_name";
    private static final String COLUMN_ACTIVE = "alarm_active";
    private static final String COLUMN_VIBRATE = "alarm_vibrate";
    private static final String COLUMN_TIME = "alarm_time";
    private static final String COLUMN_ORIGINAL_TIME = "alarm_original_time";
    private static final String COLUMN_SNOOZE_TIME = "alarm_snooze_time";
    private static final String COLUMN_SNOOZE_MINUTES = "alarm_snooze_minutes";
    private static final String COLUMN_TONE_TITLE = "alarm_tone_title";
    private static final String COLUMN_TONE_PATH = "alarm_tone_path";
    /**
     * One bit a day, bit 0 for Sunday.
     */
    private static final String COLUMN_DAYS = "alarm_days";

    /**
     * Shared by every static call, so init must have run in the process first.
     */
    private static AlarmDBHandler instance;
    private final Context context;

    private AlarmDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // The helper is tied to an application context, not the caller's activity. A new one is
        // made only when none exists or the caller's application differs.
        if (instance == null || instance.context != app) {
            instance = new AlarmDBHandler(app);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Times are INTEGER columns holding epoch milliseconds, and active and vibrate hold 1 or
        // 0.
        db.execSQL("CREATE TABLE " + TABLE_ALARM + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT, " + COLUMN_ACTIVE + " INTEGER, " + COLUMN_VIBRATE + " INTEGER, "
                + COLUMN_TIME + " INTEGER, " + COLUMN_ORIGINAL_TIME + " INTEGER, " + COLUMN_SNOOZE_TIME + " INTEGER, "
                + COLUMN_SNOOZE_MINUTES + " INTEGER, " + COLUMN_TONE_TITLE + " TEXT, " + COLUMN_TONE_PATH + " TEXT, "
                + COLUMN_DAYS + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues toValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, alarm.getAlarmName());
        values.put(COLUMN_ACTIVE, alarm.getAlarmActive() ? 1 : 0);
        values.put(COLUMN_VIBRATE, alarm.getVibrate() ? 1 : 0);
        values.put(COLUMN_TIME, alarm.getAlarmTime().getTimeInMillis());
        values.put(COLUMN_ORIGINAL_TIME, alarm.getAlarmOriginalTime().getTimeInMillis());
        values.put(COLUMN_SNOOZE_TIME, alarm.getAlarmSnoozeTime().getTimeInMillis());
        values.put(COLUMN_SNOOZE_MINUTES, alarm.getAlarmSnoozeMinutes());
        values.put(COLUMN_TONE_TITLE, alarm.getAlarmToneTitle());
        values.put(COLUMN_TONE_PATH, alarm.getAlarmTonePath());
        // Each day sets the bit at its ordinal, e.g. Monday 2, Wednesday 8 and Friday 32 give 42,
        // and all seven days give 127.
        int days = 0;
        for (Alarm.Day day : alarm.getDays()) {
            days |= 1 << day.ordinal();
        }
        values.put(COLUMN_DAYS, days);
        return values;
    }

    private static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static long create(Alarm alarm) {
        // insert returns the new row id, or -1 on error. Storing it in the alarm lets later update
        // and deleteEntry calls find the row.
        long id = instance.getWritableDatabase().insert(TABLE_ALARM, null, toValues(alarm));
        alarm.setId(id);
        return id;
    }

    public static int update(Alarm alarm) {
        // Returns the number of rows changed, 0 when no row has the alarm's id.
        return instance.getWritableDatabase().update(TABLE_ALARM, toValues(alarm), COLUMN_ID + " = ?",
                new String[]{String.valueOf(alarm.getId())});
    }

    public static int deleteEntry(Alarm alarm) {
        return instance.getWritableDatabase().delete(TABLE_ALARM, COLUMN_ID + " = ?",
                new String[]{String.valueOf(alarm.getId())});
    }

    public static List<Alarm> getAll() {
        List<Alarm> alarms = new ArrayList<>();
        // Ordering by _id puts the newest alarm last. try-with-resources closes the cursor even if
        // reading a column throws.
        try (Cursor cursor = instance.getReadableDatabase().query(TABLE_ALARM, null, null, null, null, null, COLUMN_ID)) {
            while (cursor.moveToNext()) {
                // A new Alarm starts with all days set, so decoding only removes days whose bit is
                // clear; 42 removes Sunday, Tuesday, Thursday and Saturday.
                Alarm alarm = new Alarm();
                alarm.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                alarm.setAlarmName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)));
                // Only the stored 1 reads as true, matching toValues.
                alarm.setAlarmActive(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ACTIVE)) == 1);
                alarm.setVibrate(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_VIBRATE)) == 1);
                // toCalendar rebuilds the stored instant in a Calendar for the device's default
                // zone and locale.
                alarm.setAlarmTime(toCalendar(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIME))));
                alarm.setAlarmOriginalTime(toCalendar(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ORIGINAL_TIME))));
                alarm.setAlarmSnoozeTime(toCalendar(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_SNOOZE_TIME))));
                alarm.setAlarmSnoozeMinute(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SNOOZE_MINUTES)));
                alarm.setAlarmToneTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TONE_TITLE)));
                alarm.setAlarmTonePath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TONE_PATH)));
                int days = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DAYS));
                for (Alarm.Day day : Alarm.Day.values()) {
                    if ((days & 1 << day.ordinal()) == 0) {
                        alarm.removeDay(day);
                    }
                }
                alarms.add(alarm);
            }
        }
        return alarms;
    }
}
