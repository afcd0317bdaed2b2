/*
 * Lets the user create a new alarm, or edit one passed in the launching intent, then stores it and
 * notifies the scheduling receiver. onCreate binds the views through initControls and
 * initDayControls. In edit mode, assignValues then copies the alarm's time, days, snooze and tone
 * onto those views. Wheel scrolls and clicks update shared fields (hours, minutes, selectedPeriod
 * and the seven day flags) and two preference indexes for snooze and tone. Save reads all of
 * these, converts the 12-hour choice to 24-hour fields, writes the alarm through AlarmDBHandler
 * and broadcasts to AlarmServiceBroadcastReciever before closing. A ringtone pick plays a
 * three-second preview through one reused MediaPlayer.
 */
package com.vb.heartratealarmclock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelHourPicker;
import com.aigestudio.wheelpicker.widgets.WheelMinutePicker;
import com.vb.heartratealarmclock.adapter.SnoozeTimeAdapter;
import com.vb.heartratealarmclock.adapter.SnoozeTimeGetSet;
import com.vb.heartratealarmclock.getset.Alarm;
import com.vb.heartratealarmclock.helper.ExpandableLV;
import com.vb.heartratealarmclock.helper.HelperClass;
import com.vb.heartratealarmclock.helper.SharedPreferenceClass;
import com.vb.heartratealarmclock.helper.TextViewBariol;
import com.vb.heartratealarmclock.service.AlarmServiceBroadcastReciever;
import com.vb.heartratealarmclock.sqlite.AlarmDBHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * The activity is the single click listener for every tappable view, and onClick dispatches on the
 * view id.
 */
public class AddAlarmActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "AddAlarm";
    WheelHourPicker wheelHours;
    WheelMinutePicker wheelMinutes;
    RelativeLayout lay_am, lay_pm;
    TextViewBariol tv_am, tv_pm;
    /**
     * 0 means AM and 1 means PM. Save turns it into the period suffix, and the two period layouts
     * are highlighted to match.
     */
    int selectedPeriod = 0;
    ImageView img_action_back;
    TextViewBariol tv_action_save, tv_snooze_time, tv_choose_ring_tone;
    //weeks layout and text views
    RelativeLayout lay_sun, lay_mon, lay_tue, lay_wen, lay_thu, lay_fri, lay_sat;
    TextViewBariol tv_day_sun, tv_day_mon, tv_day_tue, tv_day_wen, tv_day_thu, tv_day_fri, tv_day_sat;
    /**
     * One flag per weekday, Sunday first. All start true, so a new alarm repeats every day until
     * days are tapped off. Save pairs this order with Alarm.Day.
     */
    boolean bool_sun = true, bool_mon = true, bool_tue = true, bool_wen = true, bool_thu = true, bool_fri = true, bool_sat = true;
    LinearLayout lay_snooze_time, lay_ring_tone;

    /**
     * Rebuilt each time the snooze dialog opens. Row index equals the index in
     * HelperClass.snooze_time_arr, and that index is what gets stored in preferences.
     */
    ArrayList<SnoozeTimeGetSet> mSnoozeTimeGetSets;
    SnoozeTimeAdapter mAdapter = null;

    //Ringtone vars
    private MediaPlayer mediaPlayer;
    /**
     * Kept so a newer preview can cancel the older countdown and onDestroy can cancel it too.
     */
    private CountDownTimer alarmToneTimer;
    AlertDialog.Builder alert;

    /**
     * Starts as a fresh Alarm and is replaced by the one from the intent in edit mode. The tone
     * picker writes into it directly, and save fills in the rest before storing.
     */
    private Alarm alarm;
    /**
     * Makes save call update instead of create.
     */
    private boolean isInEdit = false;

    //Alarm vars
    int hours = 6, minutes = 0;

    //check if scrolled once
    boolean isScrolledOnce = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);

        // A new Alarm is made first, so alarm is non-null even when the intent carries no extras.
        alarm = new Alarm();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Only an "alarm" extra holding a serialized Alarm signals edit mode; any other extras
            // leave this a new alarm.
            if (b.containsKey("alarm")) {
                isInEdit = true;
                alarm = (Alarm) b.getSerializable("alarm");
            }
        }
        // Views must be bound before assignValues, which sets backgrounds and text on them.
        initControls();
        initDayControls();

        if (isInEdit) {
            assignValues(alarm);
        }
    }

    int oldHours = 0;

    /**
     * Binds the time, period, snooze and tone views and attaches listeners. It also shows the
     * snooze and tone choices whose indexes are stored in preferences, passing
     * HelperClass.SNOOZE_MINUTES_INDEX along with each key.
     */
    private void initControls() {

        wheelHours = findViewById(R.id.wheel1);
        wheelMinutes = findViewById(R.id.wheel2);
        // Twelve-hour mode means the period is chosen separately, through lay_am and lay_pm.
        wheelHours.set12HoursFormat();
        // The wheels show the starting values, so saving without touching them stores what they
        // show. hours holds the hour itself until the wheel is scrolled, as in edit mode.
        wheelHours.setSelectedDay(hours);
        wheelMinutes.setSelectedDay(minutes + 1);

        wheelHours.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The wheel reports a zero-based position, not the hour shown, so position 5
                // stands for 6 o'clock until save adds one. The flag records that hours now holds
                // a position rather than the starting or parsed hour.
                hours = position;
                isScrolledOnce = true;
            }
        });

        wheelMinutes.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Minutes are kept as the raw wheel position with no offset, unlike hours, so
                // position 30 saves as minute 30.
                minutes = position;
            }
        });

        lay_am = findViewById(R.id.lay_am);
        lay_pm = findViewById(R.id.lay_pm);
        tv_am = findViewById(R.id.tv_am);
        tv_pm = findViewById(R.id.tv_pm);

        lay_am.setOnClickListener(this);
        lay_pm.setOnClickListener(this);

        tv_action_save = findViewById(R.id.tv_action_save);
        tv_action_save.setOnClickListener(this);

        tv_snooze_time = findViewById(R.id.tv_snooze_time);
        tv_choose_ring_tone = findViewById(R.id.tv_choose_ring_tone);

        lay_snooze_time = findViewById(R.id.lay_snooze_time);
        lay_snooze_time.setOnClickListener(this);

        lay_ring_tone = findViewById(R.id.lay_ring_tone);
        lay_ring_tone.setOnClickListener(this);

        // The stored value is an index into HelperClass.snooze_time_arr, not a minute count. The
        // label appends the localized minutes word.
        int selectedSnoozeTime = SharedPreferenceClass.getInteger(this, HelperClass.SELECTED_SNOOZE_TIME, HelperClass.SNOOZE_MINUTES_INDEX);
        tv_snooze_time.setText(HelperClass.snooze_time_arr[selectedSnoozeTime] + " " + getResources().getString(R.string.txt_minutes));

        // The ring tone label likewise comes from a stored index into HelperClass.alarmTones,
        // which selectRingTone writes.
        int selectedRingTone = SharedPreferenceClass.getInteger(this, HelperClass.SELECTED_RING_TONE, HelperClass.SNOOZE_MINUTES_INDEX);
        tv_choose_ring_tone.setText(HelperClass.alarmTones[selectedRingTone]);

        // Only the active period is highlighted here, and the other keeps its layout background.
        // selectedPeriod is still 0 at this point, because assignValues runs later.
        if (selectedPeriod == 0) {
            lay_am.setBackgroundResource(R.drawable.ic_day_selection_center_transprant);
        } else {
            lay_pm.setBackgroundResource(R.drawable.ic_day_selection_center_transprant);
        }
    }

    /**
     * Binds the back button and the seven day layouts and labels, then paints the initial day
     * strip from the flags. Taps go to the day labels, while the selection shapes are drawn on the
     * surrounding layouts.
     */
    private void initDayControls() {

        img_action_back = findViewById(R.id.img_action_back);

        lay_sun = findViewById(R.id.lay_sun);
        lay_mon = findViewById(R.id.lay_mon);
        lay_tue = findViewById(R.id.lay_tue);
        lay_wen = findViewById(R.id.lay_wen);
        lay_thu = findViewById(R.id.lay_thu);
        lay_fri = findViewById(R.id.lay_fri);
        lay_sat = findViewById(R.id.lay_sat);

        tv_day_sun = findViewById(R.id.tv_day_sun);
        tv_day_mon = findViewById(R.id.tv_day_mon);
        tv_day_tue = findViewById(R.id.tv_day_tue);
        tv_day_wen = findViewById(R.id.tv_day_wen);
        tv_day_thu = findViewById(R.id.tv_day_thu);
        tv_day_fri = findViewById(R.id.tv_day_fri);
        tv_day_sat = findViewById(R.id.tv_day_sat);

        img_action_back.setOnClickListener(this);

        tv_day_sun.setOnClickListener(this);
        tv_day_mon.setOnClickListener(this);
        tv_day_tue.setOnClickListener(this);
        tv_day_wen.setOnClickListener(this);
        tv_day_thu.setOnClickListener(this);
        tv_day_fri.setOnClickListener(this);
        tv_day_sat.setOnClickListener(this);

        selectDay(bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat);
    }

    /**
     * Copies an existing alarm onto the screen state and views. The time goes into hours, minutes
     * and selectedPeriod, the repeat days into the flags, and snooze and tone into labels and
     * preferences.
     */
    private void assignValues(Alarm alarm) {

        oldHours = hours + 1;

        // The stored time string is read as 24-hour and reformatted twice: "hh:mm" gives a 01 to
        // 12 hour, and "a" with the English locale gives AM or PM. For example "18:30" becomes
        // "06:30" and "PM", so hours 6, minutes 30 and period 1; "0:05" becomes "12:05" and "AM".
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
        try {
            Date dateObj = sdf.parse(alarm.getAlarmOriginalTimeString());
            String formattedDate = new SimpleDateFormat("hh:mm").format(dateObj);
            String formattedDateAmPm = new SimpleDateFormat("a", Locale.ENGLISH).format(dateObj);
            String[] splitTime = formattedDate.split(":");
            hours = Integer.parseInt(splitTime[0]);
            minutes = Integer.parseInt(splitTime[1]);
            if (formattedDateAmPm.equalsIgnoreCase("am")) {
                selectedPeriod = 0;
                lay_am.setBackgroundResource(R.drawable.ic_day_selection_center_transprant);
                lay_pm.setBackgroundResource(android.R.color.transparent);
            } else {
                selectedPeriod = 1;
                lay_pm.setBackgroundResource(R.drawable.ic_day_selection_center_transprant);
                lay_am.setBackgroundResource(android.R.color.transparent);
            }
        } catch (Exception ignored) {

        }
        // If parsing throws, hours, minutes and the period keep their earlier values (6, 0 and AM
        // on a fresh screen), and the wheels are set from those.
        Log.e(TAG, "assignValues: " + hours);
        // Set with the parsed 1 to 12 hour. isScrolledOnce is still false, so save uses this value
        // as is unless the wheel is moved.
        wheelHours.setSelectedDay(hours);
        wheelMinutes.setSelectedDay(minutes + 1);

        // The repeat text is either "Every Day" or a comma list of three-letter day names,
        // compared ignoring case. A token that matches no branch sets nothing.
        if (alarm.getRepeatDaysString().equalsIgnoreCase("Every Day")) {
            bool_sun = true;
            bool_mon = true;
            bool_tue = true;
            bool_wen = true;
            bool_thu = true;
            bool_fri = true;
            bool_sat = true;
        } else {
            String[] alarmDays = alarm.getRepeatDaysString().split(",");
            // All flags are cleared first, so only the listed days end up selected.
            bool_sun = false;
            bool_mon = false;
            bool_tue = false;
            bool_wen = false;
            bool_thu = false;
            bool_fri = false;
            bool_sat = false;
            for (int i = 0; i < alarmDays.length; i++) {
                if (alarmDays[i].equalsIgnoreCase("Sun")) {
                    bool_sun = true;
                } else if (alarmDays[i].equalsIgnoreCase("Mon")) {
                    bool_mon = true;
                } else if (alarmDays[i].equalsIgnoreCase("Tue")) {
                    bool_tue = true;
                } else if (alarmDays[i].equalsIgnoreCase("Wed")) {
                    bool_wen = true;
                } else if (alarmDays[i].equalsIgnoreCase("Thu")) {
                    bool_thu = true;
                } else if (alarmDays[i].equalsIgnoreCase("Fri")) {
                    bool_fri = true;
                } else if (alarmDays[i].equalsIgnoreCase("Sat")) {
                    bool_sat = true;
                }
            }
        }
        selectDay(bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat);

        // The alarm's snooze minutes are turned back into an array index and written to
        // preferences. Both the save path and the snooze dialog read the selection from there
        // rather than from the alarm, and the value stays in preferences after the screen closes.
        SharedPreferenceClass.setInteger(this, HelperClass.SELECTED_SNOOZE_TIME, HelperClass.getSnoozeTimeIndex(alarm.getAlarmSnoozeMinutes()));
        tv_snooze_time.setText(alarm.getAlarmSnoozeMinutes() + " " + getResources().getString(R.string.txt_minutes));
        tv_choose_ring_tone.setText(alarm.getAlarmToneTitle());
    }

    /**
     * Shows a modal list of snooze lengths with one row marked. A row tap only moves the mark, and
     * the choice is stored only when the dialog's save is pressed.
     */
    private void selectSnoozeTime() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_snooze_time);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ExpandableLV lv_snooze_time = dialog.findViewById(R.id.lv_snooze_time);

        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_save = dialog.findViewById(R.id.tv_save);

        // Rows are rebuilt each time so that row i always matches snooze_time_arr[i], and all
        // start unselected.
        mSnoozeTimeGetSets = new ArrayList<>();
        for (int i = 0; i < HelperClass.snooze_time_arr.length; i++) {
            mSnoozeTimeGetSets.add(new SnoozeTimeGetSet(HelperClass.snooze_time_arr[i] + " " + getResources().getString(R.string.txt_minutes), false));
        }
        mAdapter = new SnoozeTimeAdapter(this, mSnoozeTimeGetSets);
        lv_snooze_time.setAdapter(mAdapter);

        int selectedPosition = SharedPreferenceClass.getInteger(this, HelperClass.SELECTED_SNOOZE_TIME, HelperClass.SNOOZE_MINUTES_INDEX);
        // Marks the stored choice, so the stored index must be a valid row index.
        mSnoozeTimeGetSets.get(selectedPosition).setSelected(true);

        lv_snooze_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row is cleared before one is set, so exactly one row is marked after each
                // tap.
                for (int i = 0; i < mSnoozeTimeGetSets.size(); i++) {
                    mSnoozeTimeGetSets.get(i).setSelected(false);
                }
                mSnoozeTimeGetSets.get(position).setSelected(true);
                mAdapter.notifyDataSetChanged();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If no row is marked, SNOOZE_MINUTES_INDEX is used. Otherwise the loop keeps the
                // last marked row, which the click handler makes the only one.
                int selectedPosition = HelperClass.SNOOZE_MINUTES_INDEX;
                for (int i = 0; i < mSnoozeTimeGetSets.size(); i++) {
                    if (mSnoozeTimeGetSets.get(i).getSelected()) {
                        selectedPosition = i;
                    }
                }
                SharedPreferenceClass.setInteger(AddAlarmActivity.this, HelperClass.SELECTED_SNOOZE_TIME, selectedPosition);
                // The label is the row text, which already includes the minutes word.
                tv_snooze_time.setText(mSnoozeTimeGetSets.get(selectedPosition).getSize());
            }
        });
        try {
            // With cancelling off, the back key and outside taps do not close the dialog, so only
            // its two buttons end it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_action_back: {
                onBackPressed();
                break;
            }
            case R.id.tv_action_save: {
                /*Save Alarm*/

                //generate name;
                Random r = new Random();
                // The name is a random number from 65 to 9999 inclusive: nextInt(9935) yields 0 to
                // 9934, and 65 is added. In edit mode this replaces the existing name.
                int iAlarmId = 65 + r.nextInt(10000 - 65);
                alarm.setAlarmName("" + iAlarmId);
                // Every saved alarm is set to vibrate and to active, edited ones included.
                alarm.setVibrate(true);
                alarm.setAlarmActive(true);

                try {
                    SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
                    // The English locale makes the parser accept the AM or PM suffix built below
                    // whatever the device language is.
                    SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    String sPeriod = "";
                    if (selectedPeriod == 0) {
                        sPeriod = "AM";
                    } else {
                        sPeriod = "PM";
                    }

                    // hours holds a 1 to 12 value, the starting one or the one parsed by
                    // assignValues, until the hour wheel is touched, and only then a zero-based
                    // wheel position that needs the extra one.
                    if (isScrolledOnce) {
                        hours += 1;
                    }

                    // Builds a 12-hour string and converts it to 24-hour fields. For example wheel
                    // position 5, minute 30 and PM give "6:30 PM", which becomes "18:30", so hours
                    // 18 and minutes 30. "12:0 AM" comes out as "00:00". If parsing throws, the
                    // user is told and nothing is saved.
                    String sTime = hours + ":" + minutes + " " + sPeriod;
                    Log.e(TAG, "onClick: " + sTime);
                    Date date = parseFormat.parse(sTime);
                    String time = displayFormat.format(date);

                    String[] sSplitTime = time.split(":");


                    // From here on, hours and minutes hold 24-hour values, not wheel positions.
                    hours = Integer.parseInt(sSplitTime[0]);
                    minutes = Integer.parseInt(sSplitTime[1]);

                } catch (Exception e) {
                    Toast.makeText(this, R.string.txt_time_not_saved, Toast.LENGTH_LONG).show();
                    // break leaves the switch before anything is written, so the screen stays
                    // open.
                    break;
                }

                // Keeps today's date and overrides only hour, minute and second. The same Calendar
                // object is handed to all three setters below.
                Calendar newAlarmTime = Calendar.getInstance();

                newAlarmTime.set(Calendar.HOUR_OF_DAY, hours);
                newAlarmTime.set(Calendar.MINUTE, minutes);
                newAlarmTime.set(Calendar.SECOND, 0);

                alarm.setAlarmTime(newAlarmTime);
                alarm.setAlarmOriginalTime(newAlarmTime);
                alarm.setAlarmSnoozeTime(newAlarmTime);


                // Snooze minutes come from the stored preference index, written by the snooze
                // dialog or, in edit mode, by assignValues.
                int snoozeMinutePosition = SharedPreferenceClass.getInteger(this, HelperClass.SELECTED_SNOOZE_TIME, HelperClass.SNOOZE_MINUTES_INDEX);

                alarm.setAlarmSnoozeMinute(HelperClass.snooze_time_arr[snoozeMinutePosition]);

                //add week time to set.
                boolean[] isChecked = {bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat};

                // Index i pairs flag i with Alarm.Day.values()[i], so the enum must be declared
                // Sunday to Saturday like the array. Checked days are added. An unchecked day is
                // removed only while the alarm reports more than one day, so removal stops once
                // one or none remain.
                for (int i = 0; i < 7; i++) {
                    Alarm.Day thisDay = Alarm.Day.values()[i];
                    if (isChecked[i]) {
                        alarm.addDay(thisDay);
                    } else if (alarm.getDays().length > 1) {
                        alarm.removeDay(thisDay);

                    }
                }

                // The handler is initialised with the application context before the write.
                // isInEdit chooses update for the passed alarm and create for a new one.
                AlarmDBHandler.init(getApplicationContext());
                if (isInEdit) {
                    AlarmDBHandler.update(alarm);
                } else {
                    AlarmDBHandler.create(alarm);
                }

                // The broadcast goes out only after the create or update call has returned. The
                // toast text is taken from the alarm as just saved.
                callMathAlarmScheduleService();
                Toast.makeText(this, alarm.getTimeUntilNextAlarmMessage(), Toast.LENGTH_LONG).show();

                finish();
                break;
            }
            // A period tap sets the flag and moves the highlight between the two layouts; the
            // wheels are left unchanged.
            case R.id.lay_am: {
                selectedPeriod = 0;
                lay_am.setBackgroundResource(R.drawable.ic_day_selection_center_transprant);
                lay_pm.setBackgroundResource(android.R.color.transparent);
                break;
            }
            case R.id.lay_pm: {
                selectedPeriod = 1;
                lay_pm.setBackgroundResource(R.drawable.ic_day_selection_center_transprant);
                lay_am.setBackgroundResource(android.R.color.transparent);
                break;
            }
            case R.id.lay_snooze_time: {
                selectSnoozeTime();
                break;
            }
            case R.id.lay_ring_tone: {
                selectRingTone();
                break;
            }
            // Each day toggle flips its flag and its typeface, bold when selected and normal when
            // not. It then redraws every day, because a day's shape depends on its neighbour.
            case R.id.tv_day_sun: {
                if (bool_sun) {
                    bool_sun = false;
                    tv_day_sun.setTypefaces(this, Typeface.NORMAL);
                } else {
                    bool_sun = true;
                    tv_day_sun.setTypefaces(this, Typeface.BOLD);
                }
                selectDay(bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat);
                break;
            }
            case R.id.tv_day_mon: {
                if (bool_mon) {
                    bool_mon = false;
                    tv_day_mon.setTypefaces(this, Typeface.NORMAL);
                } else {
                    bool_mon = true;
                    tv_day_mon.setTypefaces(this, Typeface.BOLD);
                }
                selectDay(bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat);
                break;
            }
            case R.id.tv_day_tue: {
                if (bool_tue) {
                    bool_tue = false;
                    tv_day_tue.setTypefaces(this, Typeface.NORMAL);
                } else {
                    bool_tue = true;
                    tv_day_tue.setTypefaces(this, Typeface.BOLD);
                }
                selectDay(bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat);
                break;
            }
            case R.id.tv_day_wen: {
                if (bool_wen) {
                    bool_wen = false;
                    tv_day_wen.setTypefaces(this, Typeface.NORMAL);
                } else {
                    bool_wen = true;
                    tv_day_wen.setTypefaces(this, Typeface.BOLD);
                }
                selectDay(bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat);
                break;
            }
            case R.id.tv_day_thu: {
                if (bool_thu) {
                    bool_thu = false;
                    tv_day_thu.setTypefaces(this, Typeface.NORMAL);
                } else {
                    bool_thu = true;
                    tv_day_thu.setTypefaces(this, Typeface.BOLD);
                }
                selectDay(bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat);
                break;
            }
            case R.id.tv_day_fri: {
                if (bool_fri) {
                    bool_fri = false;
                    tv_day_fri.setTypefaces(this, Typeface.NORMAL);
                } else {
                    bool_fri = true;
                    tv_day_fri.setTypefaces(this, Typeface.BOLD);
                }
                selectDay(bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat);
                break;
            }
            case R.id.tv_day_sat: {
                if (bool_sat) {
                    bool_sat = false;
                    tv_day_sat.setTypefaces(this, Typeface.NORMAL);
                } else {
                    bool_sat = true;
                    tv_day_sat.setTypefaces(this, Typeface.BOLD);
                }
                selectDay(bool_sun, bool_mon, bool_tue, bool_wen, bool_thu, bool_fri, bool_sat);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Lists the tone titles. A pick sets the alarm's tone title and path, plays a short, quiet
     * preview and records the chosen index.
     */
    private void selectRingTone() {
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.txt_select_ringtone));

        // Titles come from mAlarmToneGetSets, but the picked index is applied to alarmTones and
        // alarmTonePaths, so all three must share order and length.
        CharSequence[] items = new CharSequence[HelperClass.mAlarmToneGetSets.size()];

        for (int i = 0; i < items.length; i++) {
            items[i] = HelperClass.mAlarmToneGetSets.get(i).getTitle();
        }

        alert.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alarm.setAlarmToneTitle(HelperClass.alarmTones[which]);
                alarm.setAlarmTonePath(HelperClass.alarmTonePaths[which]);

                // No preview is attempted when the path is null; the title and path above are
                // already set even then.
                if (alarm.getAlarmTonePath() != null) {
                    // The first pick creates the player. Later picks reuse it after stopping it if
                    // it is playing and resetting it, since setDataSource needs the idle state
                    // that reset returns the player to.
                    if (mediaPlayer == null)
                        mediaPlayer = new MediaPlayer();
                    else {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.reset();
                    }
                    try {
                        // Plays at volume 0.2 on both channels on the alarm stream, with looping
                        // off. prepare is synchronous, so start runs only once the source is
                        // ready.
                        mediaPlayer.setVolume(0.2f, 0.2f);
                        mediaPlayer.setDataSource(AddAlarmActivity.this, Uri.parse(alarm.getAlarmTonePath()));
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                        mediaPlayer.setLooping(false);
                        mediaPlayer.prepare();
                        mediaPlayer.start();

                        // Cancelling the older countdown keeps it from cutting a newer preview
                        // short.
                        if (alarmToneTimer != null) {
                            alarmToneTimer.cancel();
                        }
                        // With the interval equal to the total, the countdown serves only as a
                        // three-second delay, after which onFinish stops the player if it is still
                        // playing.
                        alarmToneTimer = new CountDownTimer(3000, 3000) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                try {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.stop();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        };
                        alarmToneTimer.start();
                        // The label and stored index change only once playback has started. If any
                        // step above throws, the catch stops the player, and the label and index
                        // keep their old values.
                        tv_choose_ring_tone.setText(HelperClass.alarmTones[which]);
                        SharedPreferenceClass.setInteger(AddAlarmActivity.this, HelperClass.SELECTED_RING_TONE, which);
                    } catch (Exception e) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        });
        // Tapping an item dismisses the list dialog, which has no buttons.
        alert.show();
    }

    /**
     * Paints the week strip from Sunday to Saturday using the given flags, which shadow the
     * same-named fields that every caller passes. A selected day whose next day is also selected
     * gets the double shape, one whose next day is off gets the left shape, and an unselected day
     * is transparent. For example, with Mon, Tue and Wed on, Mon and Tue get double and Wed gets
     * left.
     */
    private void selectDay(boolean bool_sun, boolean bool_mon, boolean bool_tue, boolean bool_wen, boolean bool_thu, boolean bool_fri, boolean bool_sat) {
        if (bool_sun) {
            if (bool_mon) {
                lay_sun.setBackgroundResource(R.drawable.ic_day_selection_double);
            } else {
                lay_sun.setBackgroundResource(R.drawable.ic_day_selection_left);
            }
        } else {
            lay_sun.setBackgroundResource(android.R.color.transparent);
        }

        if (bool_mon) {
            if (bool_tue) {
                lay_mon.setBackgroundResource(R.drawable.ic_day_selection_double);
            } else {
                lay_mon.setBackgroundResource(R.drawable.ic_day_selection_left);
            }
        } else {
            lay_mon.setBackgroundResource(android.R.color.transparent);
        }

        if (bool_tue) {
            if (bool_wen) {
                lay_tue.setBackgroundResource(R.drawable.ic_day_selection_double);
            } else {
                lay_tue.setBackgroundResource(R.drawable.ic_day_selection_left);
            }
        } else {
            lay_tue.setBackgroundResource(android.R.color.transparent);
        }


        if (bool_wen) {
            if (bool_thu) {
                lay_wen.setBackgroundResource(R.drawable.ic_day_selection_double);
            } else {
                lay_wen.setBackgroundResource(R.drawable.ic_day_selection_left);
            }
        } else {
            lay_wen.setBackgroundResource(android.R.color.transparent);
        }


        if (bool_thu) {
            if (bool_fri) {
                lay_thu.setBackgroundResource(R.drawable.ic_day_selection_double);
            } else {
                lay_thu.setBackgroundResource(R.drawable.ic_day_selection_left);
            }
        } else {
            lay_thu.setBackgroundResource(android.R.color.transparent);
        }


        if (bool_fri) {
            if (bool_sat) {
                lay_fri.setBackgroundResource(R.drawable.ic_day_selection_double);
            } else {
                lay_fri.setBackgroundResource(R.drawable.ic_day_selection_left);
            }
        } else {
            lay_fri.setBackgroundResource(android.R.color.transparent);
        }


        // Saturday has no next day in the strip, so when selected it always gets the center shape.
        if (bool_sat) {
            lay_sat.setBackgroundResource(R.drawable.ic_day_selection_center);
        } else {
            lay_sat.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Sends an explicit broadcast to AlarmServiceBroadcastReciever with no extras and no required
     * permission.
     */
    protected void callMathAlarmScheduleService() {
        Intent mathAlarmServiceIntent = new Intent(this, AlarmServiceBroadcastReciever.class);
        sendBroadcast(mathAlarmServiceIntent, null);
    }

    @Override
    protected void onDestroy() {
        // The preview player and its three-second timer end with the screen.
        if (alarmToneTimer != null) {
            alarmToneTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
