/*
 * Shows the saved water reminders as a list and schedules their alarms. Static helpers take each
 * Timer2 and find the first interval slot after now inside today's start-to-end window. They
 * register an AlarmManager broadcast to ServiceCallReceiver that carries the timer id, and the
 * same slot walk produces each row's next-reminder text. The fragment holds a current appliance,
 * dish and duration selection, which createTimer turns into a stored Timer2 before every timer is
 * rescheduled. The nested TimerAdapter writes row edits straight to Timer2 storage and reloads its
 * own list, and a receiver registered in onCreate rebuilds the list when its broadcast arrives.
 */
package com.draritro.drinkwaterreminder.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.AppUtils;
import com.draritro.drinkwaterreminder.MyApplication;
import com.draritro.drinkwaterreminder.NotificationHelper;
import com.draritro.drinkwaterreminder.R;
import com.draritro.drinkwaterreminder.ServiceCallReceiver;
import com.draritro.drinkwaterreminder.TimerActivity;
import com.draritro.drinkwaterreminder.dialogs.duration.DurationEditDialog;
import com.draritro.drinkwaterreminder.dialogs.duration.DurationPickerDialog;
import com.draritro.drinkwaterreminder.data.Appliance;
import com.draritro.drinkwaterreminder.data.Dish;
import com.draritro.drinkwaterreminder.data.Timer2;
import com.draritro.drinkwaterreminder.notificationActionService;
import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import mobi.upod.timedurationpicker.TimeDurationUtil;

/**
 * Acts as the click listener for its four selection panels and as the callback target of the
 * appliance and dish pickers, so a picker choice lands in loadAppliance or loadDish.
 */
public class TimerFragment extends Fragment implements View.OnClickListener, ApplianceListDialog.ApplianceActionListener, DishListDialog.DishActionListener {

    /**
     * Builds the broadcast that fires a timer's reminder. The timer id travels as the "timerid"
     * extra, and uniqId is the request code. Extras take no part in PendingIntent matching, so the
     * same action with the same request code returns the existing PendingIntent with its extras
     * replaced (FLAG_UPDATE_CURRENT). An alarm set again with it therefore replaces the earlier
     * one.
     */
    public static PendingIntent createTimerIntent(int timerId, String action, int uniqId) {
        Intent notifyIntent = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        notifyIntent.setAction(action);
        notifyIntent.putExtra("timerid", timerId);
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(MyApplication.appContext, uniqId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return notifyPendingIntent;
    }

    /**
     * Returns the first reminder slot after now as short formatted text, or "Not today !!" when
     * today is not in the timer's day list or no slot is left. Slots start at today's start time
     * and step by getTimeNeededInMili while they stay before today's end time. Example: window
     * 08:00 to 21:00, interval 2 hours, now 09:30 gives slots 08:00 and 10:00, so the method
     * returns 10:00. At 20:30 the next slot would be 22:00, which is not before 21:00, so the loop
     * ends.
     */
    public static String getNextReminderText(Timer2 timer) {
        boolean isEnabled = isDayEnabled(timer.getDays());
        if (!isEnabled) return "Not today !!";

        // Both calendars start from today's date, so an end time earlier than the start time
        // yields no slots at all.
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(System.currentTimeMillis());
        startTimeCal.set(Calendar.HOUR_OF_DAY, timer.getStartTimeHours());
        startTimeCal.set(Calendar.MINUTE, timer.getStartTimeMinutes());
        startTimeCal.set(Calendar.SECOND, 0);
        startTimeCal.set(Calendar.MILLISECOND, 0);

        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTimeInMillis(System.currentTimeMillis());
        endTimeCal.set(Calendar.HOUR_OF_DAY, timer.getEndTimeHours());
        endTimeCal.set(Calendar.MINUTE, timer.getEndTimeMinutes());
        endTimeCal.set(Calendar.SECOND, 0);
        endTimeCal.set(Calendar.MILLISECOND, 0);

        // Holds "now". A slot must be strictly later than it, so a slot falling on the current
        // millisecond is skipped.
        Calendar selectedStartTimeCal = Calendar.getInstance();
        selectedStartTimeCal.setTimeInMillis(System.currentTimeMillis());

        for (long nextTime = startTimeCal.getTimeInMillis(); nextTime < endTimeCal.getTimeInMillis(); nextTime = nextTime + timer.getTimeNeededInMili()) {
            if (nextTime > (selectedStartTimeCal.getTimeInMillis())) {
                return AppUtils.formatDateShort(nextTime);
            }
        }

        return "Not today !!";
    }

    /**
     * The id is stored before the lookup, so an unknown id still becomes the selection used by
     * createTimer, but the name and icon keep their old values.
     */
    private void loadAppliance(int applianceId) {
        Appliance appliance = Appliance.getById(applianceId);
        this.applianceId = applianceId;

        if (appliance == null) return;
        txtApplianceName.setText(appliance.getName());
        this.applianceId = appliance.getId();
        Glide.with(MyApplication.appContext).load(MyApplication.getApplianceIcon(appliance.getIcon())).into(imgAppliance);

    }

    /**
     * Sets a one-shot wakeup alarm 10 seconds from now on the elapsed-realtime clock, so changes
     * to the wall clock do not move it. Each call replaces the previous one because
     * fixedCheckPendingIntent always returns the same request code and action.
     */
    public static void scheduleFixedCheck(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (10 * 1000), fixedCheckPendingIntent());

    }

    /**
     * Fires at the timer's stored last-checked time. On Android M and later,
     * setExactAndAllowWhileIdle lets the alarm run during Doze. From KitKat, plain set() became
     * inexact, so setExact is used there, and older releases take set() as it is.
     */
    public static void scheduleTimer(Timer2 timer, int uniqId) {
        AlarmManager alarmManager = (AlarmManager) MyApplication.appContext.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Logs the trigger time on the error channel under the "notx" tag.
            Log.e("notx", AppUtils.formatDate(timer.getLastCheckedInMili()));
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timer.getLastCheckedInMili(), createTimerIntent(timer.getId(), "action_notify_on_time", uniqId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timer.getLastCheckedInMili(), createTimerIntent(timer.getId(), "action_notify_on_time", uniqId));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timer.getLastCheckedInMili(), createTimerIntent(timer.getId(), "action_notify_on_time", uniqId));
        }
    }

    /**
     * Same version split as scheduleTimer, but the caller supplies the trigger time.
     * scheduleAllTimers passes the computed next slot and uses the timer id as uniqId, so each
     * timer holds at most one pending reminder alarm.
     */
    public static void scheduleTimerAt(Timer2 timer, long dateTime, int uniqId) {
        AlarmManager alarmManager = (AlarmManager) MyApplication.appContext.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, dateTime, createTimerIntent(timer.getId(), "action_notify_on_time", uniqId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, dateTime, createTimerIntent(timer.getId(), "action_notify_on_time", uniqId));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime, createTimerIntent(timer.getId(), "action_notify_on_time", uniqId));
        }
    }

    /**
     * Checks whether today's Calendar.DAY_OF_WEEK (Sunday 1 through Saturday 7) appears in a
     * "~"-separated list. Example: "2~4~" on a Monday (2) splits into "2" and "4", since split
     * drops trailing empty parts, and matches the first entry. Empty entries such as the middle of
     * "2~~4" are skipped by the length check. An empty string returns false. A non-numeric entry
     * makes Integer.valueOf throw NumberFormatException.
     */
    public static boolean isDayEnabled(String days) {
        boolean isEnabled = false;
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        if (days.length() > 0) {
            String daysArray[] = days.split("~");
            for (int i = 0; i < daysArray.length; i++) {

                if (daysArray[i].length() > 0 && day == Integer.valueOf(daysArray[i])) {
                    isEnabled = true;
                    break;
                }
            }
        }

        return isEnabled;
    }

    /**
     * As in loadAppliance, dishId is taken even when the dish is missing. For a found dish,
     * showDishDuration also overwrites the duration fields, so picking a dish resets the pending
     * duration to that dish's time.
     */
    private void loadDish(int dishId) {
        Dish dish = Dish.getById(dishId);
        this.dishId = dishId;
        if (dish == null) return;
        txtDishName.setText(dish.getName());
        showDishDuration(dish, txtDuration);
        Glide.with(MyApplication.appContext).load(MyApplication.getActionIcon(dish.getBigIcon())).into(imgDish);

    }

    /**
     * Sets a daily repeating wakeup alarm at 04:00 today. If 04:00 has already passed,
     * AlarmManager treats the past start time as due and fires it right away, then repeats every
     * INTERVAL_DAY.
     */
    public static void scheduleDailyReset(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 4);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, dailyPendingIntent());

    }

    /**
     * The fixed request code and "DEFAULT_DAILY" action make repeated calls return the same
     * PendingIntent, so rescheduling replaces the daily alarm instead of adding another.
     */
    public static PendingIntent dailyPendingIntent() {
        Intent notifyIntent = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        notifyIntent.setAction("DEFAULT_DAILY");
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(MyApplication.appContext, 10102, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return notifyPendingIntent;
    }

    /**
     * The "FIXED_CHECK_NOW" action, on its own request code, keeps this alarm apart from the daily
     * and per-timer ones.
     */
    public static PendingIntent fixedCheckPendingIntent() {
        Intent notifyIntent = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        notifyIntent.setAction("FIXED_CHECK_NOW");
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(MyApplication.appContext, 1202, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return notifyPendingIntent;
    }


    /**
     * Replaces the list reference only. Callers must build a new TimerAdapter afterwards, because
     * the old adapter keeps its own reference.
     */
    private void reloadTimers() {
        timers = Timer2.loadAll();
    }


    /**
     * Selection used by createTimer. It starts at id 1 and is overwritten by dish or appliance
     * picks and by the defaults restored after each creation.
     */
    private int applianceId = 1;
    private int dishId = 1;
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;
    /**
     * durationMillis and durationText are kept in step with hours, minutes and seconds, but
     * createTimer recomputes the timer's length from those three fields alone.
     */
    private long durationMillis = 0;
    private String durationText = "";

    LinearLayout layoutDuration;
    LinearLayout layoutPlayPause;
    LinearLayout layoutAppliance;
    LinearLayout layoutDish;
    ListView listTimers;

    FloatingActionButton fabAdd;

    private TextView txtApplianceName;
    private TextView txtDuration;
    private TextView txtDishName;
    private ImageView imgAppliance;
    private ImageView imgDish;
    private TimerAdapter adapter;
    private WaveSwipeRefreshLayout refreshLayout;

    /**
     * Filled by reloadTimers in onCreateView. onResume reads its size, so it relies on the view
     * having been created first.
     */
    private List<Timer2> timers;

    /**
     * Loads every stored timer and, for each, walks today's slots exactly as getNextReminderText
     * does. It schedules an alarm at the first slot after now and stops at that slot. A timer with
     * no slot left today gets no new alarm here. Because the timer id is the request code, a call
     * replaces any alarm already pending for that timer.
     */
    public static void scheduleAllTimers() {
        List<Timer2> timers = Timer2.loadAll();
        for (final Timer2 timer : timers) {

            //show next date time calculation
            Calendar startTimeCal = Calendar.getInstance();
            startTimeCal.setTimeInMillis(System.currentTimeMillis());
            startTimeCal.set(Calendar.HOUR_OF_DAY, timer.getStartTimeHours());
            startTimeCal.set(Calendar.MINUTE, timer.getStartTimeMinutes());
            startTimeCal.set(Calendar.SECOND, 0);
            startTimeCal.set(Calendar.MILLISECOND, 0);

            Calendar endTimeCal = Calendar.getInstance();
            endTimeCal.setTimeInMillis(System.currentTimeMillis());
            endTimeCal.set(Calendar.HOUR_OF_DAY, timer.getEndTimeHours());
            endTimeCal.set(Calendar.MINUTE, timer.getEndTimeMinutes());
            endTimeCal.set(Calendar.SECOND, 0);
            endTimeCal.set(Calendar.MILLISECOND, 0);

            Calendar selectedStartTimeCal = Calendar.getInstance();
            selectedStartTimeCal.setTimeInMillis(System.currentTimeMillis());

            for (long nextTime = startTimeCal.getTimeInMillis(); nextTime < endTimeCal.getTimeInMillis(); nextTime = nextTime + timer.getTimeNeededInMili()) {
                if (nextTime > (selectedStartTimeCal.getTimeInMillis())) {
                    Log.e("timer:", "alarm unique id" + timer.getId() + " : " + AppUtils.formatDate(nextTime));
                    TimerFragment.scheduleTimerAt(timer, nextTime, timer.getId());
                    break;
                }
            }
        }
    }

    /**
     * Listens for the "unique_name" broadcast and then reloads timers from storage and swaps in a
     * new adapter. It uses getActivity(), so it depends on staying registered only while the
     * fragment is attached, which the onCreate/onDestroy pairing provides.
     */
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadTimers();
            listTimers.setAdapter(adapter = new TimerAdapter(getActivity(), timers));
        }
    };

    @Override
    public void onDishAction(int id, View sender) {
        loadDish(id);
    }

    @Override
    public void onApplianceAction(int id, View sender) {
        loadAppliance(id);
    }

    /**
     * Writes "tipsshown1" as true the first time this runs, provided the "pref_isShowTips" setting
     * is on (default true). Once set, the outer check skips all later work. commit() writes
     * synchronously on the calling thread.
     */
    public void markTipsShown() {
        boolean isTipsShown = MyApplication.preferences.getBoolean("tipsshown1", false);
        if (!isTipsShown) {
            boolean isShowTipsActive = MyApplication.preferences.getBoolean("pref_isShowTips", true);
            if (isShowTipsActive) MyApplication.preferences.edit().putBoolean("tipsshown1", true).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewDuration:
                // The picker opens preset to 10 minutes, whatever duration is currently selected.
                DurationPickerDialog dialog = new DurationPickerDialog();
                dialog.setDurationAndListener(TimeDurationUtil.durationOf(0, 10, 0), this);
                dialog.show(getFragmentManager(), "dialog");
                break;

            // Saves a timer from the current selection, which also reschedules all alarms. It then
            // rebuilds the list so the new row shows. Only after that does it reset the selection
            // to the stored defaults, so creation always uses the user's choice. The fallback
            // duration is "00:02:00" with 1000 × 60 × 2 = 120000 ms.
            case R.id.viewImgPlayPauseParent:
                createTimer();
                reloadTimers();
                listTimers.setAdapter(adapter = new TimerAdapter(getActivity(), timers));
                loadAppliance(MyApplication.preferences.getInt("pref_defaultAppliance", 1));
                loadDish(MyApplication.preferences.getInt("pref_defaultDish", 1));
                setDuration(MyApplication.preferences.getString("pref_defaultDurationInString", "00:02:00"), MyApplication.preferences.getLong("pref_defaultDuration", 1000L * 60L * 2L));
                break;

            case R.id.viewAppliance:
                // Passing imgAppliance lets the dialog work with the icon view; the choice comes
                // back through onApplianceAction.
                ApplianceListDialog applianceListDialog = new ApplianceListDialog();
                applianceListDialog.setViewAndListener(imgAppliance, this);
                applianceListDialog.show(getFragmentManager(), "appliancedialog");
                break;
            case R.id.viewDish:
                DishListDialog dishListDialog = new DishListDialog();
                dishListDialog.setViewAndListener(imgDish, this);
                dishListDialog.show(getFragmentManager(), "dishdialog");
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity here and unregistered in onDestroy. The
        // two calls must stay paired, or the activity keeps a receiver pointing at a dead
        // fragment.
        getActivity().registerReceiver(this.timerReceiver, new IntentFilter("unique_name"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timer_list_fragment, container, false);

        refreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        // Loads timers before the adapter is built, because TimerAdapter.getCount reads the list
        // size and fails on null.
        reloadTimers();
        listTimers = (ListView) view.findViewById(R.id.listTimers);

        listTimers.setAdapter(adapter = new TimerAdapter(getActivity(), timers));


        // Pull-to-refresh rereads storage and resets the spinner at once, since the load runs
        // synchronously.
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadTimers();
                listTimers.setAdapter(adapter = new TimerAdapter(getActivity(), timers));
                refreshLayout.setRefreshing(false);
            }
        });


        layoutDuration = (LinearLayout) view.findViewById(R.id.viewDuration);
        layoutDuration.setOnClickListener(this);
        layoutPlayPause = (LinearLayout) view.findViewById(R.id.viewImgPlayPauseParent);
        layoutPlayPause.setOnClickListener(this);
        layoutAppliance = (LinearLayout) view.findViewById(R.id.viewAppliance);
        layoutAppliance.setOnClickListener(this);
        layoutDish = (LinearLayout) view.findViewById(R.id.viewDish);
        layoutDish.setOnClickListener(this);


        txtApplianceName = (TextView) view.findViewById(R.id.txtTimer1ApplianceName);
        txtDuration = (TextView) view.findViewById(R.id.txtTimer1Duration);
        txtDishName = (TextView) view.findViewById(R.id.txtTimer1DishName);
        imgAppliance = (ImageView) view.findViewById(R.id.imgTimer1ApplianceChange);
        imgDish = (ImageView) view.findViewById(R.id.imgTimer1DishChange);
        // Runs on every view creation, but only the first qualifying call writes the flag.
        markTipsShown();

        fabAdd = (FloatingActionButton) view.findViewById(R.id.fabAddReminder);
        // Opens TimerActivity with no "timerid" extra, unlike the row edit action, which passes
        // one.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TimerActivity.class);
                getActivity().startActivity(intent);
            }
        });

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(this.timerReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Uses fabAdd as the anchor, which is only set once onCreateView has run. An empty list
     * prompts the user to add a reminder each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (timers.size() == 0) {
            Snackbar.make(fabAdd, "Please press + to add new reminder !!", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the dish's time into the selection fields and shows it zero-padded. Example: 1 h 5 m
     * 30 s gives "01" (1 ≤ 9 adds a leading zero), "05" and "30", so the text reads "01h 05m 30s".
     * Zero or negative parts show as "00". durationMillis comes from the dish's stored
     * milliseconds, not from the three parts.
     */
    public void showDishDuration(Dish dish, TextView txtDuration) {
        int hours = dish.getTimeHours();
        int minutes = dish.getTimeMinutes();
        int seconds = dish.getTimeSeconds();
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.durationMillis = dish.getTimeNeededInMili();
        String strHours = "00";
        if (hours > 0) {
            strHours = (hours > 9 ? "" : "0") + hours + "";
        }
        String strMinutes = "00";
        if (minutes > 0) {
            strMinutes = (minutes > 9 ? "" : "0") + minutes + "";
        }

        String strSeconds = "00";
        if (seconds > 0) {
            strSeconds = (seconds > 9 ? "" : "0") + seconds + "";
        }

        txtDuration.setText(strHours + "h " + strMinutes + "m " + strSeconds + "s");
        this.durationText = strHours + "h " + strMinutes + "m " + strSeconds + "s";
    }

    /**
     * Expects "H:M:S" text. Example: "00:02:00" splits into "00", "02" and "00", so hours 0,
     * minutes 2 and seconds 0, shown as "0h 2m 0s" without padding. An empty part counts as 0.
     * Text with fewer than two colons throws ArrayIndexOutOfBoundsException, and a non-numeric
     * part throws NumberFormatException. timeinmili is stored as given, with no check against the
     * parts.
     */
    public void setDuration(String time, long timeinmili) {
        durationText = time;
        durationMillis = timeinmili;

        String[] durationParts = durationText.split(":");
        if (durationParts[0].length() > 0) {
            hours = Integer.valueOf(durationParts[0]);
        } else {
            hours = 0;
        }

        if (durationParts[1].length() > 0) {
            minutes = Integer.valueOf(durationParts[1]);
        } else {
            minutes = 0;
        }

        if (durationParts[2].length() > 0) {
            seconds = Integer.valueOf(durationParts[2]);
        } else {
            seconds = 0;
        }

        txtDuration.setText(hours + "h " + minutes + "m " + seconds + "s");
    }

    /**
     * Builds and saves a Timer2 from the fragment's selection. Started fields record the current
     * time of day, and the length is recomputed from hours, minutes and seconds. The day list
     * covers all seven DAY_OF_WEEK values, each followed by "~", so isDayEnabled is true every
     * day. The window hours are fixed at 8 to 21, and start and end minutes are left to Timer2's
     * defaults. Rescheduling runs after the save so the new timer is read back by Timer2.loadAll.
     */
    public Timer2 createTimer() {
        Timer2 timer = new Timer2();
        timer.setApplianceId(this.applianceId);
        timer.setCreatedDateTime(System.currentTimeMillis());

        timer.setDescription("");
        timer.setDishId(this.dishId);

        timer.setDishName("");
        timer.setIsChanged(false);
        timer.setIsCompleted(false);
        timer.setIsNotification(true);
        timer.setIsPaused(false);
        timer.setName("");
        timer.setLastExecutionDateTime(System.currentTimeMillis());
        timer.setOrderId(1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        timer.setStartedHours(calendar.get(Calendar.HOUR_OF_DAY));
        timer.setStartedMinutes(calendar.get(Calendar.MINUTE));
        timer.setStartedSeconds(calendar.get(Calendar.SECOND));
        timer.setStartedOnTimeInMili(System.currentTimeMillis());
        timer.setStatusReason("new");
        timer.setTimeHours(hours);
        timer.setTimeMinutes(minutes);
        timer.setTimeSeconds(seconds);
        timer.setTimeNeededInMili(TimeDurationUtil.durationOf(hours, minutes, seconds));
        timer.setDays("2~3~4~5~6~7~1~");
        timer.setStartTimeHours(8);
        timer.setEndTimeHours(21);

        Timer2.save(timer, "create");
        TimerFragment.scheduleAllTimers();

        return timer;
    }

    /**
     * Static, so it holds no link to the fragment; it reaches storage, notifications and the main
     * activity only through static helpers. It is also the callback target for the per-row dish
     * and duration dialogs. Every edit goes to Timer2 storage first and then reloads this
     * adapter's own list, which the fragment's list never sees.
     */
    static class TimerAdapter extends BaseAdapter implements ApplianceListDialog.ApplianceActionListener, DishListDialog.DishActionListener, DurationEditDialog.DurationChangeListener {

        private Activity activity;
        private List<Timer2> timers;


        /**
         * The sender's tag must hold the timer id as text; RowClickListener sets it before opening
         * the dish dialog. An untagged sender or an unknown dish changes nothing. Only the
         * "dishid" column is updated.
         */
        @Override
        public void onDishAction(int id, View sender) {
            Dish dish = Dish.getById(id);
            if (dish == null) return;
            if (sender.getTag() != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.clear();
                contentValues.put("dishid", id);
                Timer2.update(contentValues, Integer.valueOf(sender.getTag().toString()));
                timers = Timer2.loadAll();
                notifyDataSetChanged();
            }
        }

        /**
         * Same flow as onDishAction, writing the "applianceid" column for the timer whose id is on
         * the sender's tag.
         */
        @Override
        public void onApplianceAction(int id, View sender) {
            Appliance appliance = Appliance.getById(id);
            if (appliance == null) return;
            if (sender.getTag() != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.clear();
                contentValues.put("applianceid", id);
                Timer2.update(contentValues, Integer.valueOf(sender.getTag().toString()));
                timers = Timer2.loadAll();
                notifyDataSetChanged();
            }
        }


        /**
         * Called back by DurationEditDialog for the timer passed to it. It parses "H:M:S" the same
         * way setDuration does, treating empty parts as 0. It stamps the current time of day and
         * epoch millis as the new start and stores durationMillis unchanged. Any shown
         * notification for the timer is then cancelled so stale content disappears, and the list
         * is reloaded.
         */
        @Override
        public void startTimer(String duration, long durationMillis, int timerId) {

            String[] durationParts = duration.split(":");
            int hours = 0, minutes = 0, seconds = 0;

            if (durationParts[0].length() > 0) {
                hours = Integer.valueOf(durationParts[0]);
            } else {
                hours = 0;
            }

            if (durationParts[1].length() > 0) {
                minutes = Integer.valueOf(durationParts[1]);
            } else {
                minutes = 0;
            }

            if (durationParts[2].length() > 0) {
                seconds = Integer.valueOf(durationParts[2]);
            } else {
                seconds = 0;
            }

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(System.currentTimeMillis());

            ContentValues contentValues = new ContentValues();
            contentValues.put("startedhours", startCalendar.get(Calendar.HOUR_OF_DAY));
            contentValues.put("startedminutes", startCalendar.get(Calendar.MINUTE));
            contentValues.put("startedseconds", startCalendar.get(Calendar.SECOND));
            contentValues.put("startedontimeinmili", System.currentTimeMillis());
            contentValues.put("timehours", hours);
            contentValues.put("timeminutes", minutes);
            contentValues.put("timeseconds", seconds);
            contentValues.put("timeneededinmili", durationMillis);

            Timer2.update(contentValues, timerId);

            //cancel current notification
            NotificationHelper.cancelNotification(timerId);

            timers = Timer2.loadAll();
            notifyDataSetChanged();
        }

        /**
         * Keeps the caller's list reference until the first edit replaces it with a fresh load.
         */
        public TimerAdapter(Activity activity, List<Timer2> timers) {
            this.activity = activity;
            this.timers = timers;
        }


        @Override
        public int getCount() {
            return timers.size();
        }

        @Override
        public Object getItem(int position) {
            return timers.get(position);
        }

        /**
         * Returns the row position, not the timer id. Code that needs the stored id takes it from
         * the Timer2 or from a view tag.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row and its ViewHolder from the view tag. bind then runs on every
         * call, so each field and listener must be reset there, or a recycled row would keep
         * another timer's values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(R.layout.list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.bindViews(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bind(timers.get(position));
            return convertView;
        }

        /**
         * One instance is created per clickable view on each bind and captures that row's timer
         * id, so actions target the timer shown, not the adapter position.
         */
        public class RowClickListener implements View.OnClickListener {
            private int timerId;

            public RowClickListener(int timerId) {
                this.timerId = timerId;
            }


            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The edit icon and the dish name both open TimerActivity with the timer id.
                    // FLAG_ACTIVITY_NEW_TASK is set because the launch goes through the static
                    // mainActivity reference.
                    case R.id.imgEditTimer:
                        v.setTag(timerId);
                        Intent intent = new Intent(MyApplication.mainActivity, TimerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Bundle bundle = new Bundle();
                        bundle.putInt("timerid", timerId);
                        intent.putExtras(bundle);

                        MyApplication.mainActivity.startActivity(intent);
                        break;

                    case R.id.txtDishName:
                        v.setTag(timerId);
                        Intent intent1 = new Intent(MyApplication.mainActivity, TimerActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("timerid", timerId);
                        intent1.putExtras(bundle1);

                        MyApplication.mainActivity.startActivity(intent1);
                        break;

                    // Deletes the row from storage, reloads the list and clears any shown
                    // notification for that timer.
                    case R.id.imgTimerDelete:
                        Timer2.deleteById(timerId);
                        timers = Timer2.loadAll();
                        notifyDataSetChanged();
                        NotificationHelper.cancelNotification(timerId);
                        break;

                    // Hands the toggle to notificationActionService. From Android O, a service
                    // started while the app may be in the background must use
                    // startForegroundService, and the service must then go to the foreground
                    // promptly. The switch state shown is refreshed by the next bind.
                    case R.id.imgTimerPlayPause:
                        Intent intent2 = new Intent(MyApplication.appContext, notificationActionService.class);
                        intent2.setAction("action_timer_pause");
                        intent2.putExtra("timerid", timerId);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            MyApplication.appContext.startForegroundService(intent2);
                        } else {
                            MyApplication.appContext.startService(intent2);
                        }
                        break;
                    case R.id.imgTimerDurationChange:

                        // Reads the timer fresh from storage to preset the dialog's current
                        // length. The adapter and id are passed so the result arrives in
                        // startTimer for this timer.
                        Timer2 timer = Timer2.getById(timerId);
                        DurationEditDialog editDialog = new DurationEditDialog();
                        editDialog.setDurationAndListener(timer.getTimeNeededInMili(), TimerAdapter.this, timerId);
                        editDialog.show(MyApplication.mainActivity.getFragmentManager(), "durationDialog");
                        break;

                    case R.id.imgDishChange:
                        // The tag carries the timer id into onDishAction, which parses it back
                        // with Integer.valueOf.
                        v.setTag(timerId);
                        DishListDialog listDialog = new DishListDialog();
                        listDialog.setViewAndListener(v, TimerAdapter.this);
                        listDialog.show(MyApplication.mainActivity.getFragmentManager(), "dishdialog");
                        break;

                    default:
                        break;
                }
            }
        }


        /**
         * Caches the row's child views once per inflated row so getView does no repeated lookups.
         */
        class ViewHolder {


            private Timer2 timer;

            private TextView applianceName;
            private TextView dishName;
            private TextView pausedDuration;
            private SwitchCompat playPauseSwitch;
            private TextView pauseTextFix;
            private TextView nextReminder;

            private ImageView icon;

            private ImageView editButton;
            private ImageView deleteButton;
            private ImageView durationButton;
            private ImageView dishButton;

            public void bindViews(View viewParent) {
                pausedDuration = (TextView) viewParent.findViewById(R.id.txtPausedDuration);
                applianceName = (TextView) viewParent.findViewById(R.id.txtApplianceName);
                dishName = (TextView) viewParent.findViewById(R.id.txtDishName);
                icon = (ImageView) viewParent.findViewById(R.id.imgIcon);
                editButton = (ImageView) viewParent.findViewById(R.id.imgEditTimer);
                deleteButton = (ImageView) viewParent.findViewById(R.id.imgTimerDelete);
                durationButton = (ImageView) viewParent.findViewById(R.id.imgTimerDurationChange);
                dishButton = (ImageView) viewParent.findViewById(R.id.imgDishChange);
                playPauseSwitch = (SwitchCompat) viewParent.findViewById(R.id.imgTimerPlayPause);
                pauseTextFix = (TextView) viewParent.findViewById(R.id.txtPauseTextFix);
                nextReminder = (TextView) viewParent.findViewById(R.id.txtNextReminderTime);
            }

            /**
             * A checked switch means the timer is paused.
             */
            public void bind(Timer2 timer) {
                this.timer = timer;


                if (timer.isPaused()) {
                    playPauseSwitch.setChecked(true);
                } else {
                    playPauseSwitch.setChecked(false);
                }


                //show next date tme calculation
                pauseTextFix.setText(getNextReminderText(timer));


                // The description line shows the dish's description, not an appliance name. The
                // dish icon loads only while "pref_showApplianceIconOnTimer" is false. With a
                // missing dish, the name, description and icon views keep whatever they last
                // showed.
                Dish dish = Dish.getById(timer.getDishId());
                if (dish != null) {
                    dishName.setText(dish.getName());
                    applianceName.setText(dish.getDescription());
                    if (!MyApplication.preferences.getBoolean("pref_showApplianceIconOnTimer", false)) {
                        Glide.with(MyApplication.appContext).load(MyApplication.getActionIcon(dish.getBigIcon())).into(icon);

                    }
                }
                // New listeners on each bind make a recycled row act on the timer now bound to it.
                editButton.setOnClickListener(new RowClickListener(timer.getId()));
                dishName.setOnClickListener(new RowClickListener(timer.getId()));
                deleteButton.setOnClickListener(new RowClickListener(timer.getId()));
                playPauseSwitch.setOnClickListener(new RowClickListener(timer.getId()));
                durationButton.setOnClickListener(new RowClickListener(timer.getId()));
                dishButton.setOnClickListener(new RowClickListener(timer.getId()));
            }
        }
    }
}
