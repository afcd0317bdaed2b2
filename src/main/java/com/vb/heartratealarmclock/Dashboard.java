/*
 * Switches the dashboard's single container between the alarm, stopwatch and timer screens. Each
 * tab tap builds a fresh fragment and passes it with its tab view to showTab. showTab marks only
 * that tab as selected and replaces whatever fragment the container holds. On first creation the
 * alarm tab is shown.
 */
package com.vb.heartratealarmclock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.vb.heartratealarmclock.helper.TextViewBariol;
import com.vb.heartratealarmclock.tabfragment.FragmentAlarm;
import com.vb.heartratealarmclock.tabfragment.FragmentStopwatch;
import com.vb.heartratealarmclock.tabfragment.FragmentTimer;

/**
 * The main screen: one tab each for the alarms, the stopwatch and the timer, the alarms first.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener {
    TextViewBariol tv_tab_alarm, tv_tab_stopwatch, tv_tab_timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        tv_tab_alarm = findViewById(R.id.tv_tab_alarm);
        tv_tab_stopwatch = findViewById(R.id.tv_tab_stopwatch);
        tv_tab_timer = findViewById(R.id.tv_tab_timer);

        tv_tab_alarm.setOnClickListener(this);
        tv_tab_stopwatch.setOnClickListener(this);
        tv_tab_timer.setOnClickListener(this);

        // On recreation the fragment manager restores the fragment already in the container, so
        // adding the alarm tab again is skipped.
        if (savedInstanceState == null) {
            showTab(tv_tab_alarm, new FragmentAlarm());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_alarm:
                // A new fragment on every tap means tapping the current tab also rebuilds it from
                // scratch.
                showTab(tv_tab_alarm, new FragmentAlarm());
                break;
            case R.id.tv_tab_stopwatch:
                showTab(tv_tab_stopwatch, new FragmentStopwatch());
                break;
            case R.id.tv_tab_timer:
                showTab(tv_tab_timer, new FragmentTimer());
                break;
        }
    }

    private void showTab(View tab, Fragment fragment) {
        // Comparing each tab with the one passed leaves exactly one tab selected.
        tv_tab_alarm.setSelected(tab == tv_tab_alarm);
        tv_tab_stopwatch.setSelected(tab == tv_tab_stopwatch);
        tv_tab_timer.setSelected(tab == tv_tab_timer);
        // replace removes whichever fragment the container held, so the screens never stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_container, fragment).commit();
    }
}
