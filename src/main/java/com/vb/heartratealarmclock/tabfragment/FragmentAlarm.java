/*
 * Shows the stored alarms as a list, switching between an empty-state layout and the list, and
 * lets the user add, edit, switch on or off, or delete alarms. Each time the view is created or
 * the fragment resumes, updateAlarmList reads every alarm through AlarmDBHandler, gives the list
 * to the inner AlarmListAdapter and refreshes the layout on the UI thread. The fragment and the
 * adapter share the isInEditMode flag. The edit label flips it, getView reads it to pick each
 * row's icon and colours, and the row icon's click reads it to choose between deleting and
 * toggling. Each delete or toggle writes through AlarmDBHandler and then broadcasts to
 * AlarmServiceBroadcastReciever.
 */
package com.vb.heartratealarmclock.tabfragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vb.heartratealarmclock.AddAlarmActivity;
import com.vb.heartratealarmclock.R;
import com.vb.heartratealarmclock.getset.Alarm;
import com.vb.heartratealarmclock.helper.TextViewAbel;
import com.vb.heartratealarmclock.helper.TextViewBariol;
import com.vb.heartratealarmclock.service.AlarmServiceBroadcastReciever;
import com.vb.heartratealarmclock.sqlite.AlarmDBHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentAlarm extends Fragment implements View.OnClickListener {
    /**
     * When false, each row's icon shows the alarm's on or off state and a click toggles it. When
     * true, each row shows the cancel icon and a click asks to delete. updateAlarmList forces it
     * back to false once the list is empty.
     */
    boolean isInEditMode = false;

    int alarmsCount = 0;
    LinearLayout lay_no_alarm;
    RelativeLayout lay_alarms;
    TextView tv_action_edit;
    CardView card_add_alarm;
    ImageView img_add_new_alarm;
    ListView mListView;


    /**
     * Created in initControls. updateAlarmList replaces its list and every row click reads from
     * it, so it must exist before either runs.
     */
    AlarmListAdapter alarmListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
        // initControls creates the adapter and finds the views, so it must run before clickInit and
        // loadAlarmsList, which use them.
        initControls(rootView);
        clickInit();
        loadAlarmsList();
        return rootView;
    }
    /**
     * The edit label is enabled only when there are alarms to edit, so the empty state also greys
     * it out.
     */
    private void showAlarmList(boolean isAlarmAvailable) {
        if(isAlarmAvailable){
            lay_no_alarm.setVisibility(View.GONE);
            lay_alarms.setVisibility(View.VISIBLE);
            enableEditOption(true);
        }else{
            lay_no_alarm.setVisibility(View.VISIBLE);
            lay_alarms.setVisibility(View.GONE);
            enableEditOption(false);
        }
    }
    private void loadAlarmsList() {
        updateAlarmList();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAlarmsList();
    }

    /**
     * Called from onCreateView through loadAlarmsList, from onResume, and after a delete is
     * confirmed. The adapter's list is replaced before the Runnable is posted. The Runnable uses
     * the captured list's size to choose between the list and the empty state.
     */
    public void updateAlarmList(){
        // AlarmDBHandler is used through static methods and is initialised with the current
        // activity before the read.
        AlarmDBHandler.init(getActivity());
        final List<Alarm> alarms = AlarmDBHandler.getAll();
        alarmListAdapter.setMathAlarms(alarms);
        // runOnUiThread runs the Runnable at once when the caller is already on the UI thread, and
        // otherwise queues it there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alarmListAdapter.notifyDataSetChanged();
                // With no alarms, showAlarmList(false) disables the edit label. Edit mode and its
                // label are therefore reset here, so the screen cannot stay in edit mode with no
                // way to leave it.
                if(alarms.size() > 0){
                    showAlarmList(true);
                }else{
                    showAlarmList(false);
                    isInEditMode = false;
                    tv_action_edit.setText(getResources().getString(R.string.txt_edit));
                }
            }
        });
    }
    /**
     * The enabled state and the text colour change together, so a disabled label also looks
     * disabled.
     */
    private void enableEditOption(boolean isEnable){
        if(isEnable){
            tv_action_edit.setEnabled(true);
            tv_action_edit.setTextColor(getResources().getColor(R.color.color_text_enable));
        }else{
            tv_action_edit.setEnabled(false);
            tv_action_edit.setTextColor(getResources().getColor(R.color.color_text_disable));
        }
    }
    private void initControls(View rootView) {
        lay_no_alarm = rootView.findViewById(R.id.lay_no_alarm);
        lay_alarms = rootView.findViewById(R.id.lay_alarms);
        tv_action_edit = rootView.findViewById(R.id.tv_action_edit);
        card_add_alarm = rootView.findViewById(R.id.card_add_alarm);
        img_add_new_alarm = rootView.findViewById(R.id.img_add_new_alarm);
        mListView = rootView.findViewById(R.id.mListView);
        // The adapter is built with the activity as its context, which it uses to inflate rows.
        alarmListAdapter = new AlarmListAdapter(getActivity());
        mListView.setAdapter(alarmListAdapter);
        // Tapping a row opens AddAlarmActivity with that row's Alarm under the "alarm" extra.
        // putExtra accepts the object only because Alarm is Serializable or Parcelable.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // The position is the adapter index, so it picks the alarm from the list that the
                // last updateAlarmList set.
                Alarm alarm = (Alarm) alarmListAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), AddAlarmActivity.class);
                intent.putExtra("alarm", alarm);
                startActivity(intent);
            }
        });
    }

    /**
     * All three views route to this fragment's onClick, which tells them apart by view id.
     */
    private void clickInit() {
        card_add_alarm.setOnClickListener(this);
        tv_action_edit.setOnClickListener(this);
        img_add_new_alarm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The add card and the add image both start AddAlarmActivity without the "alarm" extra
        // that a row click passes.
        switch (view.getId()){
            case R.id.tv_action_edit:
                if(isInEditMode){
                    isInEditMode = false;
                    tv_action_edit.setText(getResources().getString(R.string.txt_edit));
                    // notifyDataSetChanged makes getView redraw every visible row under the new
                    // mode. This swaps the icons between toggle and cancel and recolours the times
                    // and days.
                    alarmListAdapter.notifyDataSetChanged();
                }else{
                    isInEditMode = true;
                    tv_action_edit.setText(getResources().getString(R.string.txt_save));
                    alarmListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.card_add_alarm:
                Intent iAddNew = new Intent(getActivity(), AddAlarmActivity.class);
                getActivity().startActivity(iAddNew);
                break;
            case R.id.img_add_new_alarm:
                Intent iAddNewAlarm = new Intent(getActivity(), AddAlarmActivity.class);
                getActivity().startActivity(iAddNewAlarm);
                break;
        }
    }
    /**
     * Binds each Alarm to a cell_alarm_list row. The row and day views are stored in adapter
     * fields during getView, and selectDayEnable and selectDaysDisable then style those fields.
     * The helpers therefore only affect the row being bound and must run after the lookups in
     * getView.
     */
    public class AlarmListAdapter extends BaseAdapter {
        /**
         * Starts empty so that getCount is 0 before the first load. setMathAlarms swaps in the
         * list from AlarmDBHandler by reference.
         */
        private List<Alarm> alarms = new ArrayList<Alarm>();
        Context mContext;
        public AlarmListAdapter(Context mContext) {
            this.mContext = mContext;
        }
        @Override
        public int getCount() {
            return alarms.size();
        }
        @Override
        public Object getItem(int position) {
            return alarms.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The id is the list position, not any identifier stored in the Alarm.
            return position;
        }
        /**
         * These fields are overwritten on every getView call. Between calls they refer to the last
         * row bound, not to any particular alarm.
         */
        ImageView img_enable_disable;
        RelativeLayout lay_sun,lay_mon,lay_tue,lay_wen,lay_thu,lay_fri,lay_sat;
        TextViewBariol tv_day_sun,tv_day_mon,tv_day_tue,tv_day_wen,tv_day_thu,tv_day_fri,tv_day_sat;
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row is reused as it is. Every view in it is looked up and restyled below,
            // so nothing from its previous alarm is kept on purpose.
            if(view == null){
                view = LayoutInflater.from(mContext).inflate(R.layout.cell_alarm_list,null);
            }

            final Alarm alarm = (Alarm) getItem(position);

            img_enable_disable = view.findViewById(R.id.img_enable_disable);
            TextViewAbel tv_alarm_time = view.findViewById(R.id.tv_alarm_time);
            TextViewBariol tv_alarm_time_am_pm_meridiem = view.findViewById(R.id.tv_alarm_time_am_pm_meridiem);
            // The stored time is parsed as 24-hour "H:mm" and shown as 12-hour "hh:mm" with a
            // separate marker. For example, "18:05" parses to a Date that formats as "06:05" and,
            // in an English locale, "PM". The marker text depends on the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
            try {
                Date dateObj = sdf.parse(alarm.getAlarmOriginalTimeString());
                String formattedDate = new SimpleDateFormat("hh:mm").format(dateObj);
                String formattedDateAmPm = new SimpleDateFormat("a").format(dateObj);

                tv_alarm_time.setText(formattedDate);
                tv_alarm_time_am_pm_meridiem.setText(formattedDateAmPm);
            } catch (Exception e) {

            }

            lay_sun = view.findViewById(R.id.lay_sun);
            lay_mon = view.findViewById(R.id.lay_mon);
            lay_tue = view.findViewById(R.id.lay_tue);
            lay_wen = view.findViewById(R.id.lay_wen);
            lay_thu = view.findViewById(R.id.lay_thu);
            lay_fri = view.findViewById(R.id.lay_fri);
            lay_sat = view.findViewById(R.id.lay_sat);

            tv_day_sun = view.findViewById(R.id.tv_day_sun);
            tv_day_mon = view.findViewById(R.id.tv_day_mon);
            tv_day_tue = view.findViewById(R.id.tv_day_tue);
            tv_day_wen = view.findViewById(R.id.tv_day_wen);
            tv_day_thu = view.findViewById(R.id.tv_day_thu);
            tv_day_fri = view.findViewById(R.id.tv_day_fri);
            tv_day_sat = view.findViewById(R.id.tv_day_sat);

            // The row position is stored on the icon so the shared click listener can find the
            // alarm from the clicked view.
            img_enable_disable.setTag(position);
            // Edit mode overrides the alarm's state. Every row shows the cancel icon and a dimmed
            // time, whether the alarm is active or not.
            if(isInEditMode){
                img_enable_disable.setImageResource(R.drawable.ic_alarm_cancel);
                tv_alarm_time.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                tv_alarm_time_am_pm_meridiem.setTextColor(getResources().getColor(R.color.color_days_disable_light));
            }else{
                if (alarm.getAlarmActive()) {
                    img_enable_disable.setImageResource(R.drawable.ic_bottom_alarm_selected);
                    tv_alarm_time.setTextColor(getResources().getColor(R.color.color_days_enable_light));
                    tv_alarm_time_am_pm_meridiem.setTextColor(getResources().getColor(R.color.color_days_enable_light));
                }else{
                    img_enable_disable.setImageResource(R.drawable.ic_bottom_alarm_deselected);
                    tv_alarm_time.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                    tv_alarm_time_am_pm_meridiem.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                }
            }
            // "Every Day", in any letter case, marks all seven days. Days use the enabled look
            // only when the alarm is active and the list is not in edit mode. Otherwise they use
            // the disabled look.
            if(alarm.getRepeatDaysString().equalsIgnoreCase("Every Day")){
                if (alarm.getAlarmActive()) {
                    if(isInEditMode){
                        selectDaysDisable(true,true,true,true,true,true,true);
                    }else{
                        selectDayEnable(true,true,true,true,true,true,true);
                    }
                }else{
                    selectDaysDisable(true,true,true,true,true,true,true);
                }
            }else {
                // Any other repeat string is split on commas, and each piece is matched
                // case-insensitively to a three-letter day name. For example, "Mon,Wed,Fri" sets
                // Monday, Wednesday and Friday. A piece matching no name, such as one with
                // surrounding spaces, is ignored. An empty string leaves every day unselected.
                String[] alarmDays = alarm.getRepeatDaysString().split(",");
                boolean bool_sun = false;
                boolean bool_mon = false;
                boolean bool_tue = false;
                boolean bool_wen = false;
                boolean bool_thu = false;
                boolean bool_fri = false;
                boolean bool_sat = false;
                for (int i= 0; i< alarmDays.length;i++){
                    if(alarmDays[i].equalsIgnoreCase("Sun")){
                        bool_sun = true;
                    }else if(alarmDays[i].equalsIgnoreCase("Mon")){
                        bool_mon = true;
                    }else if(alarmDays[i].equalsIgnoreCase("Tue")){
                        bool_tue = true;
                    }else if(alarmDays[i].equalsIgnoreCase("Wed")){
                        bool_wen = true;
                    }else if(alarmDays[i].equalsIgnoreCase("Thu")){
                        bool_thu = true;
                    }else if(alarmDays[i].equalsIgnoreCase("Fri")){
                        bool_fri = true;
                    }else if(alarmDays[i].equalsIgnoreCase("Sat")){
                        bool_sat = true;
                    }
                }
                // This uses the same active and edit-mode choice as the "Every Day" branch, so
                // both kinds of repeat string look alike.
                if (alarm.getAlarmActive()) {
                    if(isInEditMode){
                        selectDaysDisable(bool_sun,bool_mon,bool_tue,bool_wen,bool_thu,bool_fri,bool_sat);
                    }else{
                        selectDayEnable(bool_sun,bool_mon,bool_tue,bool_wen,bool_thu,bool_fri,bool_sat);
                    }
                }else{
                    selectDaysDisable(bool_sun,bool_mon,bool_tue,bool_wen,bool_thu,bool_fri,bool_sat);
                }
            }

            /**Click Event**/
            img_enable_disable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The alarm is looked up by the tag at click time. This inner local shadows
                    // the row's alarm and is captured by the dialog's Ok handler.
                    ImageView imgAlarm = (ImageView)view;
                    Alarm alarm = (Alarm) alarmListAdapter.getItem((int)imgAlarm.getTag());
                    // In edit mode, deleting waits for the Ok button. Ok deletes the entry,
                    // broadcasts so the schedule can be rebuilt, and reloads the list, which may
                    // also leave edit mode if the list becomes empty.
                    if(isInEditMode){
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle("Delete");
                        dialog.setMessage("Delete this alarm?");
                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AlarmDBHandler.init(getActivity());
                                AlarmDBHandler.deleteEntry(alarm);
                                callMathAlarmScheduleService();
                                updateAlarmList();
                            }
                        });

                        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        // Outside edit mode, a click flips the active flag, writes it back through
                        // AlarmDBHandler and broadcasts. Only a switch to active shows the toast
                        // with the time left until the alarm.
                        alarm.setAlarmActive(!alarm.getAlarmActive());
                        AlarmDBHandler.update(alarm);
                        callMathAlarmScheduleService();
                        if (alarm.getAlarmActive()) {
                            // The icon changes at once, and the notifyDataSetChanged below then
                            // restyles the time and days through getView.
                            imgAlarm.setImageResource(R.drawable.ic_bottom_alarm_selected);
                            Toast.makeText(getActivity(), alarm.getTimeUntilNextAlarmMessage(), Toast.LENGTH_LONG).show();
                        }else{
                            imgAlarm.setImageResource(R.drawable.ic_bottom_alarm_deselected);
                        }
                    }
                    // This runs in both modes. In edit mode it runs as soon as the dialog is
                    // shown, before the user answers.
                    alarmListAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
        public List<Alarm> getMathAlarms() {
            return alarms;
        }
        /**
         * The list is held as given, not copied. The caller must call notifyDataSetChanged
         * afterwards, as updateAlarmList does on the UI thread.
         */
        public void setMathAlarms(List<Alarm> alarms) {
            this.alarms = alarms;
        }
        // A selected day followed by another selected day gets the joined background
        private void selectDayEnable(boolean bool_sun, boolean bool_mon, boolean bool_tue,
                                     boolean bool_wen, boolean bool_thu, boolean bool_fri,
                                     boolean bool_sat){
            // Each day checks only the next day to choose a joined or single background. For
            // example, Mon, Tue and Wed selected gives Mon and Tue the double drawable and Wed the
            // left drawable. Selected days get dark text and unselected days get light text with a
            // transparent background.
            if(bool_sun) {
                if (bool_mon) {
                    lay_sun.setBackgroundResource(R.drawable.ic_day_selection_double_light);
                } else {
                    lay_sun.setBackgroundResource(R.drawable.ic_day_selection_left_light);
                }
                tv_day_sun.setTextColor(getResources().getColor(R.color.color_days_enable_dark));
            }else{
                tv_day_sun.setTextColor(getResources().getColor(R.color.color_days_enable_light));
                lay_sun.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_mon) {
                if (bool_tue) {
                    lay_mon.setBackgroundResource(R.drawable.ic_day_selection_double_light);
                }else{
                    lay_mon.setBackgroundResource(R.drawable.ic_day_selection_left_light);
                }
                tv_day_mon.setTextColor(getResources().getColor(R.color.color_days_enable_dark));
            }else {
                tv_day_mon.setTextColor(getResources().getColor(R.color.color_days_enable_light));
                lay_mon.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_tue) {
                if (bool_wen) {
                    lay_tue.setBackgroundResource(R.drawable.ic_day_selection_double_light);
                } else {
                    lay_tue.setBackgroundResource(R.drawable.ic_day_selection_left_light);
                }
                tv_day_tue.setTextColor(getResources().getColor(R.color.color_days_enable_dark));
            }else {
                tv_day_tue.setTextColor(getResources().getColor(R.color.color_days_enable_light));
                lay_tue.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_wen) {
                if (bool_thu) {
                    lay_wen.setBackgroundResource(R.drawable.ic_day_selection_double_light);
                } else {
                    lay_wen.setBackgroundResource(R.drawable.ic_day_selection_left_light);
                }
                tv_day_wen.setTextColor(getResources().getColor(R.color.color_days_enable_dark));
            }else {
                tv_day_wen.setTextColor(getResources().getColor(R.color.color_days_enable_light));
                lay_wen.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_thu) {
                if (bool_fri) {
                    lay_thu.setBackgroundResource(R.drawable.ic_day_selection_double_light);
                } else {
                    lay_thu.setBackgroundResource(R.drawable.ic_day_selection_left_light);
                }
                tv_day_thu.setTextColor(getResources().getColor(R.color.color_days_enable_dark));
            }else {
                tv_day_thu.setTextColor(getResources().getColor(R.color.color_days_enable_light));
                lay_thu.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_fri) {
                if (bool_sat) {
                    lay_fri.setBackgroundResource(R.drawable.ic_day_selection_double_light);
                } else {
                    lay_fri.setBackgroundResource(R.drawable.ic_day_selection_left_light);
                }
                tv_day_fri.setTextColor(getResources().getColor(R.color.color_days_enable_dark));
            }else {
                tv_day_fri.setTextColor(getResources().getColor(R.color.color_days_enable_light));
                lay_fri.setBackgroundResource(android.R.color.transparent);
            }
            // Saturday is last and checks no following day, so a selected Saturday always gets the
            // centre drawable.
            if(bool_sat) {
                lay_sat.setBackgroundResource(R.drawable.ic_day_selection_center_light);
                tv_day_sat.setTextColor(getResources().getColor(R.color.color_days_enable_dark));
            }else {
                tv_day_sat.setTextColor(getResources().getColor(R.color.color_days_enable_light));
                lay_sat.setBackgroundResource(android.R.color.transparent);
            }
        }
        /**
         * This uses the same neighbour rule as selectDayEnable but with the disabled drawables and
         * colours. getView uses it for inactive alarms and for every alarm in edit mode.
         */
        private void selectDaysDisable(boolean bool_sun, boolean bool_mon, boolean bool_tue,
                                       boolean bool_wen, boolean bool_thu, boolean bool_fri,
                                       boolean bool_sat){
            // For example, with only Sun selected, Monday is unselected, so Sunday gets the left
            // disabled drawable and dark disabled text.
            if(bool_sun) {
                if (bool_mon) {
                    lay_sun.setBackgroundResource(R.drawable.ic_day_selection_double_disable);
                } else {
                    lay_sun.setBackgroundResource(R.drawable.ic_day_selection_left_disable);
                }
                tv_day_sun.setTextColor(getResources().getColor(R.color.color_days_disable_dark));
            }else{
                tv_day_sun.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                lay_sun.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_mon) {
                if (bool_tue) {
                    lay_mon.setBackgroundResource(R.drawable.ic_day_selection_double_disable);
                }else{
                    lay_mon.setBackgroundResource(R.drawable.ic_day_selection_left_disable);
                }
                tv_day_mon.setTextColor(getResources().getColor(R.color.color_days_disable_dark));
            }else {
                tv_day_mon.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                lay_mon.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_tue) {
                if (bool_wen) {
                    lay_tue.setBackgroundResource(R.drawable.ic_day_selection_double_disable);
                } else {
                    lay_tue.setBackgroundResource(R.drawable.ic_day_selection_left_disable);
                }
                tv_day_tue.setTextColor(getResources().getColor(R.color.color_days_disable_dark));
            }else {
                tv_day_tue.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                lay_tue.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_wen) {
                if (bool_thu) {
                    lay_wen.setBackgroundResource(R.drawable.ic_day_selection_double_disable);
                } else {
                    lay_wen.setBackgroundResource(R.drawable.ic_day_selection_left_disable);
                }
                tv_day_wen.setTextColor(getResources().getColor(R.color.color_days_disable_dark));
            }else {
                tv_day_wen.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                lay_wen.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_thu) {
                if (bool_fri) {
                    lay_thu.setBackgroundResource(R.drawable.ic_day_selection_double_disable);
                } else {
                    lay_thu.setBackgroundResource(R.drawable.ic_day_selection_left_disable);
                }
                tv_day_thu.setTextColor(getResources().getColor(R.color.color_days_disable_dark));
            }else {
                tv_day_thu.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                lay_thu.setBackgroundResource(android.R.color.transparent);
            }
            if(bool_fri) {
                if (bool_sat) {
                    lay_fri.setBackgroundResource(R.drawable.ic_day_selection_double_disable);
                } else {
                    lay_fri.setBackgroundResource(R.drawable.ic_day_selection_left_disable);
                }
                tv_day_fri.setTextColor(getResources().getColor(R.color.color_days_disable_dark));
            }else {
                tv_day_fri.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                lay_fri.setBackgroundResource(android.R.color.transparent);
            }
            // As in selectDayEnable, Saturday has no following day, so a selected Saturday always
            // gets the centre disabled drawable.
            if(bool_sat) {
                lay_sat.setBackgroundResource(R.drawable.ic_day_selection_center_disable);
                tv_day_sat.setTextColor(getResources().getColor(R.color.color_days_disable_dark));
            }else {
                tv_day_sat.setTextColor(getResources().getColor(R.color.color_days_disable_light));
                lay_sat.setBackgroundResource(android.R.color.transparent);
            }
        }
    }
    /**
     * Sends an explicit broadcast to AlarmServiceBroadcastReciever with no receiver permission. It
     * is called after each delete and each toggle so the change is passed on to the alarm
     * scheduling.
     */
    protected void callMathAlarmScheduleService() {
        Intent mathAlarmServiceIntent = new Intent(getActivity(), AlarmServiceBroadcastReciever.class);
        getActivity().sendBroadcast(mathAlarmServiceIntent, null);
    }
}
