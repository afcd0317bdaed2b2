/*
 * Drives a countdown timer screen. Three wheels pick a duration; a tap on start saves that
 * duration in seconds, along with the start time, to the default preferences and starts
 * TimerService, whose broadcasts then update three animated digit switchers. showTimerStat
 * switches the layout between the wheel panel (lay_timer) and the countdown panel
 * (lay_timer_stat). The fragment shares state with the service only through static fields (tws,
 * isTimerPause, isTimerCont, isTimerFinish, hours, mins, secs) and the preference keys
 * "timerData", "timerTime" and "finish". The receiver is registered in onResume and removed in
 * onPause, and onResume rebuilds the screen from the service's state.
 */
package com.vb.heartratealarmclock.tabfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelHourPicker;
import com.aigestudio.wheelpicker.widgets.WheelMinutePicker;
import com.vb.heartratealarmclock.R;
import com.vb.heartratealarmclock.helper.TextViewAbel;
import com.vb.heartratealarmclock.service.TimerService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmentTimer extends Fragment implements View.OnClickListener{
    TextSwitcher sw_hours, sw_minutes, sw_seconds;
    LinearLayout lay_timer, lay_timer_stat;
    ImageView img_start, img_reset;
    WheelHourPicker wheelHours;
    WheelMinutePicker wheelMinutes, wheelSeconds;

    /**
     * True while the start button means pause. It is set on start or on a running resume, and
     * cleared on pause, reset or finish.
     */
    boolean isTimerRunning = false;

    /**
     * The duration picked on the wheels, each stored as the selected wheel position. All three are
     * 0 until a wheel is moved, matching the wheels' initial position.
     */
    int hours = 0;
    int minutes = 0;
    int seconds = 0;

    /**
     * The digits last shown in each switcher, so a broadcast only updates and re-animates fields
     * whose string changed.
     */
    String txtHours = "00";
    String txtMins = "00";
    String txtSecs = "00";

    private BroadcastReceiver broadcastReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_timer, container, false);

        initControls(rootView);
        loadAnimation();
        // The screen opens on the wheel panel; onResume switches to the countdown panel if a
        // service instance exists.
        showTimerStat(false);

        return rootView;
    }

    /**
     * All three switchers share the same in and out animations, so each digit change slides upward
     * with a fade.
     */
    private void loadAnimation() {
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_fade_in);
        Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_fade_out);

        sw_hours.setInAnimation(in);
        sw_hours.setOutAnimation(out);

        sw_minutes.setInAnimation(in);
        sw_minutes.setOutAnimation(out);

        sw_seconds.setInAnimation(in);
        sw_seconds.setOutAnimation(out);
    }

    /**
     * Sets up the wheels first, then the digit switchers, then the buttons and the receiver. It
     * must run before loadAnimation and showTimerStat, which use the fields assigned here.
     */
    private void initControls(View rootView) {
        lay_timer = rootView.findViewById(R.id.lay_timer);
        lay_timer_stat = rootView.findViewById(R.id.lay_timer_stat);

        wheelHours = rootView.findViewById(R.id.wheel1);
        wheelMinutes = rootView.findViewById(R.id.wheel2);
        wheelSeconds = rootView.findViewById(R.id.wheel3);


        // Each wheel starts at position 0, the same value the hours, minutes and seconds fields
        // start with, so a start with untouched wheels uses 0 for all three.
        wheelHours.setSelectedDay(0);
        wheelMinutes.setSelectedDay(0);
        wheelSeconds.setSelectedDay(0);

        // Each listener stores the selected position rather than the shown item object, and
        // overwrites the previous value on every selection.
        wheelHours.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                hours = position;
            }
        });

        wheelMinutes.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                minutes = position;
            }
        });

        wheelSeconds.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                seconds = position;
            }
        });

        sw_hours = rootView.findViewById(R.id.sw_hours);
        sw_minutes = rootView.findViewById(R.id.sw_minutes);
        sw_seconds = rootView.findViewById(R.id.sw_seconds);

        // A TextSwitcher needs its factory set before its first setText, since the factory creates
        // the child views that show the text.
        sw_hours.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextViewAbel myText = new TextViewAbel(getActivity(), Typeface.NORMAL);
                myText.setGravity(Gravity.CENTER);
                myText.setTextSize((int) getResources().getDimension(R.dimen._27sdp));
                myText.setTextColor(Color.WHITE);
                return myText;
            }
        });

        sw_minutes.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextViewAbel myText = new TextViewAbel(getActivity(), Typeface.NORMAL);
                myText.setGravity(Gravity.CENTER);
                myText.setTextSize((int) getResources().getDimension(R.dimen._27sdp));
                myText.setTextColor(Color.WHITE);
                return myText;
            }
        });

        sw_seconds.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextViewAbel myText = new TextViewAbel(getActivity(), Typeface.NORMAL);
                myText.setGravity(Gravity.CENTER);
                myText.setTextSize((int) getResources().getDimension(R.dimen._27sdp));
                myText.setTextColor(Color.WHITE);
                return myText;
            }
        });

        sw_hours.setText("00");
        sw_minutes.setText("00");
        sw_seconds.setText("00");

        img_start = rootView.findViewById(R.id.img_start);
        img_reset = rootView.findViewById(R.id.img_reset);

        img_start.setOnClickListener(this);
        img_reset.setOnClickListener(this);


        img_reset.setEnabled(false);

        // Uses the same change-only update as the stopwatch: a field's setText and animation run
        // only when the broadcast string differs, ignoring case, from the one last shown.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                String time_hour = intent.getStringExtra("time_hour");
                String time_min=intent.getStringExtra("time_min");
                String time_sec=intent.getStringExtra("time_sec");

                if(!txtHours.equalsIgnoreCase(time_hour)) {
                    txtHours = time_hour;
                    sw_hours.setText(time_hour);
                }
                if (!txtMins.equalsIgnoreCase(time_min)) {
                    txtMins = time_min;
                    sw_minutes.setText(time_min);
                    System.gc();
                }
                if (!txtSecs.equalsIgnoreCase(time_sec)){
                    txtSecs = time_sec;
                    sw_seconds.setText(time_sec);
                }
                // This is checked after the digits are set, so the final value appears before the
                // reset. On finish the service is stopped, the view returns to the wheels, and
                // the timer's own keys are removed from the default preferences.
                if(TimerService.isTimerFinish) {
                    TimerService.tws.stopSelf();
                    timerReset();

                    SharedPreferences mpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor mEditor = mpref.edit();
                    mEditor.remove("timerData").remove("timerTime").remove("finish").commit();
                }
            }
        };
    }

    /**
     * Passing true shows the countdown digits and hides the wheels; false does the reverse, so
     * exactly one panel is visible.
     */
    private void showTimerStat(boolean isShowTimerStat)
    {
        if(isShowTimerStat)
        {
            lay_timer.setVisibility(View.GONE);
            lay_timer_stat.setVisibility(View.VISIBLE);
        }
        else
        {
            lay_timer.setVisibility(View.VISIBLE);
            lay_timer_stat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_start:
                // Not running means start or resume. When the service is not paused, this is a
                // fresh start: the picked duration and start time are saved and the service is
                // started. When it is paused, only timerPlay clears the flag. The wheel values are
                // read only on a fresh start.
                if(!isTimerRunning) {
                    if(!TimerService.isTimerPause) {
                        isTimerRunning = true;

                        // The start time is read from the device clock at the tap and formatted as
                        // 24-hour HH:mm:ss.
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                        String date_time = simpleDateFormat.format(calendar.getTime());

                        // total duration in seconds
                        long time = (hours * 3600) + (minutes * 60) + seconds;

                        // "timerTime" holds the total duration from the line above as a decimal
                        // string. For example, 1 h 2 min 3 s gives 3600 + 120 + 3 = "3723".
                        // "timerData" holds the start time as HH:mm:ss; the stopwatch keeps its
                        // own under "data".
                        SharedPreferences mpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        // Both values are committed before startService, so they are already in
                        // the preferences when the service is started.
                        SharedPreferences.Editor mEditor = mpref.edit();
                        mEditor.putString("timerData", date_time).commit();
                        mEditor.putString("timerTime", "" + time).commit();

                        Intent intent_service = new Intent(getActivity().getApplicationContext(), TimerService.class);
                        getActivity().startService(intent_service);
                    }

                    timerPlay();
                } else {
                    timerPause();
                }
                // Runs after play and pause alike, enabling reset and switching to the countdown
                // panel.
                initPlayPause();
                break;

            case R.id.img_reset:
                // Reset acts only while TimerService.tws holds an instance; otherwise the tap does
                // nothing. It stops the service, returns to the wheel panel, removes the three
                // timer keys and shows 00 in each field.
                if(TimerService.tws != null) {
                    TimerService.tws.stopSelf();
                    timerReset();

                    SharedPreferences mpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor mEditor = mpref.edit();
                    mEditor.remove("timerData").remove("timerTime").remove("finish").commit();

                    // The cached strings go back to 00, so the next broadcast is compared against
                    // 00 and updates every field that differs.
                    txtHours = "00";
                    txtMins = "00";
                    txtSecs = "00";
                    sw_hours.setText(txtHours);
                    sw_minutes.setText(txtMins);
                    sw_seconds.setText(txtSecs);
                }
                break;
        }
    }

    /**
     * Enables reset with its active image and shows the countdown panel. This is the reverse of
     * timerReset's button and panel changes.
     */
    private void initPlayPause()
    {
        img_reset.setEnabled(true);
        img_reset.setImageResource(R.drawable.ic_alarm_cancel);

        showTimerStat(true);
    }

    /**
     * Clears the pause flag shared with the service and shows the pause image. isTimerRunning is
     * set by the callers.
     */
    private void timerPlay() {
        TimerService.isTimerPause = false;
        img_start.setImageResource(R.drawable.ic_stopwatch_pause);
    }

    /**
     * Sets the shared pause flag and shows the play image, so the next tap on start resumes
     * instead of reading the wheels again.
     */
    private void timerPause(){
        isTimerRunning = false;
        TimerService.isTimerPause = true;
        img_start.setImageResource(R.drawable.ic_stopwatch_play);
    }

    /**
     * Returns the screen to the idle wheel panel. It neither stops the service nor changes the
     * pause flag; callers that need those must do them.
     */
    private void timerReset() {
        img_reset.setEnabled(false);
        img_reset.setImageResource(R.drawable.ic_alarm_cancel_disable);

        img_start.setImageResource(R.drawable.ic_stopwatch_play);

        isTimerRunning = false;

        showTimerStat(false);
    }

    /**
     * The receiver is registered first. If a service instance exists, isTimerCont chooses between
     * showing the timer as running or as paused, and when paused the digits are copied from the
     * service's static hours, mins and secs. With no service, the screen is reset to the wheels.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(TimerService.str_receiver));
        if(TimerService.tws != null) {
            if (TimerService.isTimerCont) {
                isTimerRunning = true;
                timerPlay();
            } else {
                isTimerRunning = false;
                timerPause();

                if(sw_hours != null)
                    sw_hours.setText(TimerService.hours);

                if(sw_minutes != null)
                    sw_minutes.setText(TimerService.mins);

                if(sw_seconds != null)
                    sw_seconds.setText(TimerService.secs);
            }

            initPlayPause();
        } else {
            timerReset();
        }
    }

    /**
     * Pairs with the registration in onResume, so the receiver is not registered twice and does
     * not update views while the fragment is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
