/*
 * Drives the alarm tab through the Dashboard the base class sets up, tapping real views and then
 * checking both the screen and the rows AlarmDBHandler returns. Each test opens the add or edit
 * screen from the list, changes wheels, days, snooze or tone, saves, and reads the stored Alarm
 * back, so a break anywhere between the screen and the table shows up. Dialogs are taken from
 * Robolectric's latest-dialog shadows, so each one must be fetched right after the tap that shows
 * it. The tone names checked are the two rows MediaStoreStandIn creates, after Silent.
 */
package com.vb.heartratealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.vb.heartratealarmclock.getset.Alarm;
import com.vb.heartratealarmclock.helper.HelperClass;
import com.vb.heartratealarmclock.sqlite.AlarmDBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The alarm tab as a user taps it from Dashboard: list, add, edit, on/off, delete, snooze time and
 * ring tone.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTabTest extends AlarmScreens {
    @Test
    public void emptyListThenAddedAlarmIsStoredAndListed() {
        // With no rows the empty-state layout shows and the Edit action is off; both flip once an
        // alarm exists, as checked after saving.
        assertEquals(View.VISIBLE, view(R.id.lay_no_alarm).getVisibility());
        assertFalse(view(R.id.tv_action_edit).isEnabled());

        AddAlarmActivity add = open(view(R.id.card_add_alarm));
        // Hour wheel index 5 shows "06", as the edit test reads back, so with PM tapped below the
        // stored 24-hour time becomes 18:30.
        pick(add.findViewById(R.id.wheel1), 5);
        pick(add.findViewById(R.id.wheel2), 30);
        add.findViewById(R.id.lay_pm).performClick();
        // A new alarm repeats on every day, so each tap here clears a day: removing Sun, Tue, Thu
        // and Sat leaves Mon,Wed,Fri.
        for (int day : new int[]{R.id.tv_day_sun, R.id.tv_day_tue, R.id.tv_day_thu, R.id.tv_day_sat}) {
            add.findViewById(day).performClick();
        }
        add.findViewById(R.id.lay_snooze_time).performClick();
        // The snooze chooser is a plain Dialog, taken from the shadow right after the tap that
        // shows it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView snooze = dialog.findViewById(R.id.lv_snooze_time);
        // Item 2 is 10 minutes, the same index HelperClass.getSnoozeTimeIndex(10) gives; a null
        // view still reports position 2 to the list's listener.
        snooze.performItemClick(null, 2, 2);
        dialog.findViewById(R.id.tv_save).performClick();
        save(add);

        // Index 0 is the only row here, since the table started empty.
        Alarm alarm = AlarmDBHandler.getAll().get(0);
        assertEquals("18:30", alarm.getAlarmOriginalTimeString());
        assertEquals("Mon,Wed,Fri", alarm.getRepeatDaysString());
        assertEquals(10, alarm.getAlarmSnoozeMinutes());
        // Saving announces the next ring in a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm set for"));
        assertEquals(View.VISIBLE, view(R.id.lay_alarms).getVisibility());
        assertTrue(view(R.id.tv_action_edit).isEnabled());
        // The list shows the 12-hour hour with a leading zero and the meridiem apart, while the
        // stored string is 24-hour.
        assertEquals("06:30", text(row(0), R.id.tv_alarm_time));
        assertEquals("PM", text(row(0), R.id.tv_alarm_time_am_pm_meridiem));

        // Saved without touching the wheels: they show the starting 6:00, and that is stored.
        add = open(view(R.id.img_add_new_alarm));
        WheelPicker hours = add.findViewById(R.id.wheel1);
        WheelPicker minutes = add.findViewById(R.id.wheel2);
        // Reads each wheel's label at its current index rather than the raw value, so the check
        // matches what the user sees.
        String shown = hours.getDisplayedValues()[hours.getValue()] + ":" + minutes.getDisplayedValues()[minutes.getValue()];
        assertEquals("06:00", shown);
        save(add);
        assertEquals(2, AlarmDBHandler.getAll().size());
        // The stored string has no leading zero before a one-digit hour, compare "6:30" in the
        // Japanese test, so "0" is added to match "06:00"; get(1) is the newer row.
        assertEquals(shown, "0" + AlarmDBHandler.getAll().get(1).getAlarmOriginalTimeString());
    }

    @Test
    public void rowOpensFilledEditScreenAndSaveUpdatesThatAlarm() {
        // The alarm made here reads back below as 06:30 with the PM flag, stored as 18:30.
        Alarm alarm = addAlarm(5, 30, true);
        ((ListView) view(R.id.mListView)).performItemClick(row(0), 0, 0);
        AddAlarmActivity edit = started();
        WheelPicker hours = edit.findViewById(R.id.wheel1);
        WheelPicker minutes = edit.findViewById(R.id.wheel2);
        // The edit screen must load the stored alarm: hour label, minute value, the default
        // 5-minute snooze and the tone title, not the add screen's starting values.
        assertEquals("06", hours.getDisplayedValues()[hours.getValue()]);
        assertEquals(30, minutes.getValue());
        assertEquals("5 minutes", text(edit.getWindow().getDecorView(), R.id.tv_snooze_time));
        assertEquals(alarm.getAlarmToneTitle(), text(edit.getWindow().getDecorView(), R.id.tv_choose_ring_tone));

        pick(minutes, 45);
        save(edit);
        List<Alarm> alarms = AlarmDBHandler.getAll();
        // Saving from the edit screen updates in place: still one row, the same id, and only the
        // minute changed.
        assertEquals(1, alarms.size());
        assertEquals(alarm.getId(), alarms.get(0).getId());
        assertEquals("18:45", alarms.get(0).getAlarmOriginalTimeString());
    }

    @Test
    public void morningAndEveningKeptUnderALanguageWithOtherMarkers() {
        // The default locale is process-wide, so it is restored in finally or later tests would
        // run with Japanese AM/PM markers.
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            // An AM alarm; reopening and saving it unchanged must still give 6:30 and not move it
            // to the evening.
            addAlarm(5, 30, false);
            ((ListView) view(R.id.mListView)).performItemClick(row(0), 0, 0);
            save(started());
            assertEquals("6:30", AlarmDBHandler.getAll().get(0).getAlarmOriginalTimeString());

            ((ListView) view(R.id.mListView)).performItemClick(row(0), 0, 0);
            AddAlarmActivity edit = started();
            // Switching to PM then has to add twelve hours: 6:30 becomes 18:30.
            edit.findViewById(R.id.lay_pm).performClick();
            save(edit);
            assertEquals("18:30", AlarmDBHandler.getAll().get(0).getAlarmOriginalTimeString());
        } finally {
            Locale.setDefault(language);
        }
    }

    @Test
    public void repeatDaysReadBackByListAndEditScreen() {
        // A new Alarm has every day set; removing Mon, Wed, Thu and Fri leaves Sun, Tue and Sat.
        Alarm alarm = new Alarm();
        for (Alarm.Day day : new Alarm.Day[]{Alarm.Day.MONDAY, Alarm.Day.WEDNESDAY, Alarm.Day.THURSDAY, Alarm.Day.FRIDAY}) {
            alarm.removeDay(day);
        }
        AlarmDBHandler.create(alarm);
        // The row was written straight to the table, so the dashboard is paused and resumed and
        // the looper idled for the list to pick it up.
        dashboard.pause().resume();
        idle();
        // A set day is drawn in this dark colour; the flags below follow the row's Sun to Sat
        // order.
        int dark = dashboard.get().getResources().getColor(R.color.color_days_enable_dark);
        int[] days = {R.id.tv_day_sun, R.id.tv_day_mon, R.id.tv_day_tue, R.id.tv_day_wen, R.id.tv_day_thu, R.id.tv_day_fri, R.id.tv_day_sat};
        boolean[] set = {true, false, true, false, false, false, true};
        for (int i = 0; i < 7; i++) {
            assertEquals(set[i], ((TextView) row(0).findViewById(days[i])).getCurrentTextColor() == dark);
        }

        ((ListView) view(R.id.mListView)).performItemClick(row(0), 0, 0);
        // Opening and saving without changes must carry the days through the edit screen
        // unchanged.
        save(started());
        assertEquals("Sun,Tue,Sat", AlarmDBHandler.getAll().get(0).getRepeatDaysString());
    }

    @Test
    public void rowIconSwitchesAlarmOffAndOn() {
        addAlarm(6, 0, false);
        // Outside edit mode the row icon switches the alarm rather than deleting it.
        View icon = row(0).findViewById(R.id.img_enable_disable);
        icon.performClick();
        // The first tap switches the alarm off in the table.
        assertFalse(AlarmDBHandler.getAll().get(0).getAlarmActive());
        // Clears the toast from adding the alarm, so the toast checked below comes from switching
        // back on.
        ShadowToast.reset();
        row(0).findViewById(R.id.img_enable_disable).performClick();
        assertTrue(AlarmDBHandler.getAll().get(0).getAlarmActive());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm set for"));
    }

    @Test
    public void editModeDeletesAfterAskingAndEmptyListLeavesEditMode() {
        addAlarm(6, 0, false);
        TextView edit = view(R.id.tv_action_edit);
        // In edit mode the action reads Save and the row icon asks to delete instead of switching.
        edit.performClick();
        assertEquals("Save", edit.getText().toString());

        row(0).findViewById(R.id.img_enable_disable).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer must leave the row in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, AlarmDBHandler.getAll().size());

        row(0).findViewById(R.id.img_enable_disable).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper finish any work the answer queued before the table and screen are
        // checked.
        idle();
        assertTrue(AlarmDBHandler.getAll().isEmpty());
        assertEquals(View.VISIBLE, view(R.id.lay_no_alarm).getVisibility());
        // With no rows left, edit mode ends by itself: the label is back to Edit and disabled, and
        // no alarm stays scheduled.
        assertEquals("Edit", edit.getText().toString());
        assertFalse(edit.isEnabled());
        assertNull(AlarmRingTest.scheduled());
    }

    @Test
    public void snoozeDialogShowsStoredChoiceCancelKeepsItAndSaveSetsIt() {
        AddAlarmActivity add = open(view(R.id.card_add_alarm));
        TextView label = add.findViewById(R.id.tv_snooze_time);
        add.findViewById(R.id.lay_snooze_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_snooze_time);
        // Five snooze choices with only index 1, the 5-minute default, checked.
        assertEquals(5, list.getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 1, ((CheckedTextView) list.getAdapter().getView(i, null, list)).isChecked());
        }
        list.performItemClick(null, 3, 3);
        // Cancel drops the pick of index 3, so the label stays at 5 minutes.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("5 minutes", label.getText().toString());

        add.findViewById(R.id.lay_snooze_time).performClick();
        dialog = ShadowDialog.getLatestDialog();
        list = dialog.findViewById(R.id.lv_snooze_time);
        // Index 3 is 15 minutes; Save closes the dialog and writes it to the label and, once the
        // screen is saved, to the row.
        list.performItemClick(null, 3, 3);
        dialog.findViewById(R.id.tv_save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("15 minutes", label.getText().toString());
        save(add);
        assertEquals(15, AlarmDBHandler.getAll().get(0).getAlarmSnoozeMinutes());
    }

    @Test
    public void ringTonePickSetsTonePreviewsItAndSetsLabel() throws Exception {
        AddAlarmActivity add = open(view(R.id.card_add_alarm));
        add.findViewById(R.id.lay_ring_tone).performClick();
        ShadowAlertDialog tones = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Silent comes first, then the two alarm tones the media query returns, in its order.
        assertEquals(Arrays.asList("Silent", "Bell", "Chimes"), Arrays.asList(tones.getItems()));
        tones.clickOnItem(2);

        // The preview player is private, so it is read by reflection to check that it plays.
        Field player = AddAlarmActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer preview = (MediaPlayer) player.get(add);
        assertTrue(preview.isPlaying());
        assertEquals("Chimes", text(add.getWindow().getDecorView(), R.id.tv_choose_ring_tone));
        // With the 3000 ms length MediaStoreStandIn.install gives every source, three seconds of
        // looper time let the preview end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(preview.isPlaying());

        save(add);
        Alarm alarm = AlarmDBHandler.getAll().get(0);
        assertEquals("Chimes", alarm.getAlarmToneTitle());
        // The stored path is the one at the chosen index of the loaded tone paths, so title and
        // path stay paired.
        assertEquals(HelperClass.alarmTonePaths[2], alarm.getAlarmTonePath());
    }
}
