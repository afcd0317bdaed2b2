/*
 * Drives a stopwatch screen whose counting runs in StopwatchService. Taps on the start button
 * either start that service or flip its static pause flag, and the service's broadcasts carry
 * hour, minute and second strings back into three animated text switchers. The fragment and the
 * service share state only through static fields (sws, isTimerPause, isTimerCont, hours, mins,
 * secs) and through the start time stored under "data" in the default preferences. Laps live in
 * the static list HelperClass.mStopwatchGetSets, which the inner adapter reads directly, so that
 * list must be changed before notifyDataSetChanged is called. The receiver is registered in
 * onResume and removed in onPause, and onResume rebuilds the buttons from the service's static
 * state.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.vb.heartratealarmclock.R;
import com.vb.heartratealarmclock.getset.StopwatchGetSet;
import com.vb.heartratealarmclock.helper.HelperClass;
import com.vb.heartratealarmclock.helper.TextViewAbel;
import com.vb.heartratealarmclock.helper.TextViewBariol;
import com.vb.heartratealarmclock.service.StopwatchService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FragmentStopwatch extends Fragment implements View.OnClickListener
{
    TextSwitcher sw_hours, sw_minutes, sw_seconds;
    ImageView img_start, img_reset, img_lap;
    ListView mListView;

    LapListAdapter lapListAdapter;
    TextViewBariol tv_lap_btn;

    private BroadcastReceiver broadcastReceiver;

    /**
     * True while the start button means pause. It is set on a start or on a resume that finds the
     * service counting, and cleared on pause or reset. Together with StopwatchService.isTimerPause
     * it tells a fresh start from a resume.
     */
    boolean isStopWatchRunning = false;

    /**
     * The digits last shown in each switcher. A broadcast calls setText, and so plays the slide
     * animation, only for fields that differ from these. Lap entries are also built from these
     * strings.
     */
    String txtHours = "00";
    String txtMins = "00";
    String txtSecs = "00";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_stopwatch, container, false);

        initControls(rootView);

        loadAnimation();

        clickInit();

        return rootView;
    }

    /**
     * The same two Animation objects are set on all three switchers, so every change slides the
     * old digits up and out and the new ones up and in.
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
     * Must run before loadAnimation, which uses the switcher fields assigned here. Each switcher
     * gets its factory before its first setText, because a TextSwitcher shows text in child views
     * that the factory creates.
     */
    private void initControls(View rootView) {
        sw_hours = rootView.findViewById(R.id.sw_hours);
        sw_minutes = rootView.findViewById(R.id.sw_minutes);
        sw_seconds = rootView.findViewById(R.id.sw_seconds);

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
        img_lap = rootView.findViewById(R.id.img_lap);
        tv_lap_btn = rootView.findViewById(R.id.tv_lap_btn);
        img_reset = rootView.findViewById(R.id.img_reset);


        img_start.setOnClickListener(this);
        img_lap.setOnClickListener(this);
        img_reset.setOnClickListener(this);

        // Lap and reset stay disabled until the first start. initPlayPause enables them and
        // stopwatchReset disables them again.
        img_lap.setEnabled(false);
        img_reset.setEnabled(false);

        // Handles the service's tick broadcasts while the fragment is resumed. Each extra is a
        // string, compared case-insensitively with the one last shown, so unchanged fields are not
        // re-animated. For example, going from 00:01:59 to 00:02:00 updates minutes and seconds
        // but leaves hours alone.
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
            }
        };


        mListView = rootView.findViewById(R.id.mListView);
        lapListAdapter = new LapListAdapter(getActivity());
        mListView.setAdapter(lapListAdapter);
    }

    private void clickInit() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_start:
                // Not running means this tap starts or resumes. If the service is not paused, this
                // is a fresh start: laps are cleared, the start time is saved, and the service is
                // started. If it is paused, only stopwatchPlay clears the flag.
                if(!isStopWatchRunning) {
                    if(!StopwatchService.isTimerPause) {
                        isStopWatchRunning = true;

                        HelperClass.mStopwatchGetSets.clear();
                        lapListAdapter.notifyDataSetChanged();

                        // The start time is read from the device clock at the tap and formatted as
                        // 24-hour HH:mm:ss.
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                        String date_time = simpleDateFormat.format(calendar.getTime());

                        SharedPreferences mpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        mpref.edit().putString("data", date_time).commit();


                        Intent intent_service = new Intent(getActivity().getApplicationContext(), StopwatchService.class);
                        getActivity().startService(intent_service);
                    }

                    stopwatchPlay();
                } else {
                    stopwatchPause();
                }
                // Runs after both play and pause, so lap and reset become usable once the
                // stopwatch has been started.
                initPlayPause();
                break;

            case R.id.img_lap:
                // Laps are inserted at index 0, so the newest appears at the top. The number is
                // the count before insertion plus one: with two laps stored, the new entry is "Lap
                // 3". The time is the digits last shown, not a value read from the service.
                HelperClass.mStopwatchGetSets.add(0, new StopwatchGetSet("Lap " + (HelperClass.mStopwatchGetSets.size() + 1), txtHours + " : " + txtMins + " : " + txtSecs));
                lapListAdapter.notifyDataSetChanged();
                break;

            case R.id.img_reset:
                // Reset acts only while StopwatchService.sws holds an instance; otherwise the tap
                // does nothing. It stops the service, disables the buttons, removes the saved
                // start time and shows 00 in each field.
                if(StopwatchService.sws != null) {
                    StopwatchService.sws.stopSelf();
                    stopwatchReset();

                    SharedPreferences mpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor mEditor = mpref.edit();
                    // Only the stopwatch's own key goes; the timer keeps its keys in the same file.
                    mEditor.remove("data").commit();

                    // The cached strings are reset as well, so the next broadcast is compared
                    // against 00 and updates every field that differs.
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
     * Enables lap and reset with their active images. This is the reverse of the first part of
     * stopwatchReset.
     */
    private void initPlayPause()
    {
        img_reset.setEnabled(true);
        img_reset.setImageResource(R.drawable.ic_alarm_cancel);

        img_lap.setEnabled(true);
        img_lap.setImageResource(R.drawable.ic_round_ring);

        tv_lap_btn.setTextColor(Color.WHITE);
    }

    /**
     * Clears the pause flag shared with the service and shows the pause image. isStopWatchRunning
     * is set by the callers, not here.
     */
    private void stopwatchPlay() {
        StopwatchService.isTimerPause = false;
        img_start.setImageResource(R.drawable.ic_stopwatch_pause);
    }

    /**
     * Sets the shared pause flag and shows the play image, so the next tap on start resumes
     * instead of starting fresh.
     */
    private void stopwatchPause(){
        isStopWatchRunning = false;
        StopwatchService.isTimerPause = true;
        img_start.setImageResource(R.drawable.ic_stopwatch_play);
    }

    /**
     * Puts the screen into its idle state. It neither stops the service nor changes the pause
     * flag, so callers that need those must do them.
     */
    private void stopwatchReset() {
        img_reset.setEnabled(false);
        img_reset.setImageResource(R.drawable.ic_alarm_cancel_disable);

        img_lap.setEnabled(false);
        img_lap.setImageResource(R.drawable.ic_round_ring_disable);

        tv_lap_btn.setTextColor(getResources().getColor(R.color.color_text_disable));

        img_start.setImageResource(R.drawable.ic_stopwatch_play);

        isStopWatchRunning = false;
    }

    /**
     * The receiver is registered before the state is restored. If a service instance exists,
     * isTimerCont chooses between showing the stopwatch as running or as paused. In the paused
     * case the digits are copied straight from the service's static hours, mins and secs fields.
     * With no service, the screen is set to idle.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(StopwatchService.str_receiver));
        if(StopwatchService.sws != null) {
            if (StopwatchService.isTimerCont) {
                isStopWatchRunning = true;
                stopwatchPlay();
            } else {
                isStopWatchRunning = false;
                stopwatchPause();

                if(sw_hours != null)
                    sw_hours.setText(StopwatchService.hours);

                if(sw_minutes != null)
                    sw_minutes.setText(StopwatchService.mins);

                if(sw_seconds != null)
                    sw_seconds.setText(StopwatchService.secs);
            }

            initPlayPause();
        } else {
            stopwatchReset();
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

    /**
     * Reads HelperClass.mStopwatchGetSets on every call instead of keeping a copy, so any change
     * to that list appears after notifyDataSetChanged. Each item's position doubles as its id.
     */
    public class LapListAdapter extends BaseAdapter {
        TextViewBariol tv_lap_no;
        TextViewAbel tv_lap_time;
        Context mContext;

        public LapListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return HelperClass.mStopwatchGetSets.size();
        }

        @Override
        public Object getItem(int position) {
            return HelperClass.mStopwatchGetSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.cell_lap_list, null);
            }

            tv_lap_no = view.findViewById(R.id.tv_lap_no);
            tv_lap_time = view.findViewById(R.id.tv_lap_time);

            tv_lap_no.setText(HelperClass.mStopwatchGetSets.get(position).getLap());
            tv_lap_time.setText(HelperClass.mStopwatchGetSets.get(position).getTime());
            return view;
        }
    }
}
