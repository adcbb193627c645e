/*
 * Screen for creating or editing one repeating reminder timer: its duration, a daily start and end
 * time, the weekdays it runs on and its dish. onCreate first fills the fields from preference
 * defaults. It then loads an existing Timer2 when a positive "timerid" extra arrives, or
 * preselects every weekday for a new timer, and finally applies the dish. The fields hold the
 * edited state; views only mirror them, and pickers and dialogs write back into them. The start
 * button copies the fields into a Timer2, saves it as a create or update, reschedules all timers,
 * broadcasts a refresh and closes the screen.
 */
package com.draritro.drinkwaterreminder;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draritro.drinkwaterreminder.data.Dish;
import com.draritro.drinkwaterreminder.data.Timer2;
import com.draritro.drinkwaterreminder.duration.dialog.DurationPickerDialog2;
import com.draritro.drinkwaterreminder.fragment.DishListDialog;
import com.draritro.drinkwaterreminder.fragment.TimerFragment;
import com.bumptech.glide.Glide;
import com.dpro.widgets.OnWeekdaysChangeListener;
import com.dpro.widgets.WeekdaysPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mobi.upod.timedurationpicker.TimeDurationUtil;

public class TimerActivity extends AppCompatActivity
        implements View.OnClickListener, DishListDialog.DishActionListener, OnWeekdaysChangeListener {

    /**
     * The duration split into parts. The save path stores these fields, not the text views.
     */
    private int selectedHours = 0;
    private int selectedMinutes = 0;
    private int selectedSeconds = 0;
    /**
     * Set by setDefaultDuration. Saving recomputes the needed time from the three parts instead.
     */
    private long durationMillis = 0;
    private String durationString = "";
    /**
     * The daily window starts as 08:00–21:00. After a picker sets it, hours run 1–24, with 24 for
     * midnight.
     */
    private int startHour = 8;
    private int startMinute = 0;
    private int endHour = 21;
    private int endMinute = 0;
    /**
     * Written to the timer's appliance id when saving and read back from it when loading.
     */
    private int frequency = 1;
    /**
     * Falls back to 1 when no usable dish id arrives.
     */
    private int dishId = 1;
    /**
     * 0 means a new timer. A positive value means the screen edits the stored timer with that id.
     */
    private int timerId = 0;
    private TextView timerDurationView;
    private ImageView dishIcon;
    private LinearLayout changeDishLayout;
    private TextView dishNameView;
    private TextView durationView;
    private TextView brandNameView;
    private TextView startTimeView;
    private TextView endTimeView;
    private WeekdaysPicker weekdaysPicker;
    /**
     * The stored timer being edited, or the result of the last save. Stays null for an unsaved new
     * timer.
     */
    private Timer2 timerEntity;
    private FloatingActionButton startFab;
    private LinearLayout addActionLayout;
    private ContentValues contentValues;

    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;

    private LinearLayout durationLayout;

    /**
     * Stores the three parts and pads each to two digits. For example, (1, 5, 0) gives
     * durationString "01:05:00" and shows "01h 05m 00s" in both duration views.
     */
    private void setDurationDisplay(final int hours, final int minutes, final int seconds) {
        selectedHours = hours;
        selectedMinutes = minutes;
        selectedSeconds = seconds;

        String hoursString = hours > 0 ? (hours > 9 ? "" + hours : "0" + hours) : "00";
        String minutesString = minutes > 0 ? (minutes > 9 ? "" + minutes : "0" + minutes) : "00";
        String secondsString = seconds > 0 ? (seconds > 9 ? "" + seconds : "0" + seconds) : "00";

        durationString = hoursString + ":" + minutesString + ":" + secondsString;
        durationView.setText(hoursString + "h " + minutesString + "m " + secondsString + "s");
        timerDurationView.setText(hoursString + "h " + minutesString + "m " + secondsString + "s");
    }

    private void loadTimer(int timerId) {
        // Expects a stored timer for this id. Its values replace the defaults set earlier in
        // onCreate.
        timerEntity = Timer2.getById(timerId);
        dishId = timerEntity.getDishId();
        frequency = timerEntity.getApplianceId();
        startHour = timerEntity.getStartTimeHours();
        startMinute = timerEntity.getStartTimeMinutes();
        endHour = timerEntity.getEndTimeHours();
        endMinute = timerEntity.getEndTimeMinutes();

        setDurationDisplay(timerEntity.getTimeHours(), timerEntity.getTimeMinutes(), timerEntity.getTimeSeconds());

        startTimeView.setText(getString(R.string.txt_startTime) + AppUtils.formatTime(startHour, startMinute));
        endTimeView.setText(getString(R.string.txt_endTime) + AppUtils.formatTime(endHour, endMinute));

        // Days are stored as numbers, each followed by "~", e.g. "2~3~4~". Splitting gives "2",
        // "3", "4" and any empty pieces are skipped. An empty string leaves the picker's current
        // selection.
        String daysOfWeek = timerEntity.getDays();
        if (daysOfWeek.length() > 0) {
            String[] daysSelectedInArray = daysOfWeek.split("~");
            List<Integer> daysIntList = new ArrayList<>();
            for (int i = 0; i < daysSelectedInArray.length; i++) {
                if (daysSelectedInArray[i].length() > 0) {
                    daysIntList.add(Integer.valueOf(daysSelectedInArray[i]));
                }
            }
            weekdaysPicker.setSelectedDays(daysIntList);
        }
    }

    private void bindViews() {
        weekdaysPicker = (WeekdaysPicker) findViewById(R.id.weekdays);
        weekdaysPicker.setOnWeekdaysChangeListener(this);

        startTimeLayout = (LinearLayout) findViewById(R.id.viewStartTime);
        startTimeLayout.setOnClickListener(this);

        endTimeLayout = (LinearLayout) findViewById(R.id.viewEndTime);
        endTimeLayout.setOnClickListener(this);

        startTimeView = (TextView) findViewById(R.id.txtStartTime);
        endTimeView = (TextView) findViewById(R.id.txtEndTime);

        durationLayout = (LinearLayout) findViewById(R.id.viewTimerDuration);
        durationLayout.setOnClickListener(this);
        timerDurationView = (TextView) findViewById(R.id.txtTimerDuration);

        dishIcon = (ImageView) findViewById(R.id.imgTimerDishIcon);

        changeDishLayout = (LinearLayout) findViewById(R.id.imgTimerChangeDish);
        changeDishLayout.setOnClickListener(this);

        addActionLayout = (LinearLayout) findViewById(R.id.imgAddNewAction);
        addActionLayout.setOnClickListener(this);

        dishNameView = (TextView) findViewById(R.id.txtDishName);

        durationView = (TextView) findViewById(R.id.txtDuration);
        brandNameView = (TextView) findViewById(R.id.txtBrandName);

        startFab = (FloatingActionButton) findViewById(R.id.fabStart);
        startFab.setOnClickListener(this);

        startTimeView.setText(getString(R.string.txt_startTime) + AppUtils.formatTime(startHour, startMinute));
        endTimeView.setText(getString(R.string.txt_endTime) + AppUtils.formatTime(endHour, endMinute));
    }

    /**
     * Nothing to track here, because the picker's selection is read directly when saving.
     */
    @Override
    public void onChange(View view, int weekdayPosition, List<Integer> weekdays) {
    }

    @Override
    public void onDishAction(int dishId, View viewClicked) {
        // Acts only when the dialog reports the change-dish layout, which is the view handed to it
        // in onClick.
        switch (viewClicked.getId()) {
            case R.id.imgTimerChangeDish: {
                setDish(dishId);
            }
            break;
        }
    }

    /**
     * Expects "HH:MM:SS" with three numeric parts: the default "01:00:00" gives 1, 0, 0 and "01h
     * 00m 00s". Unlike setDurationDisplay, it updates only the timer duration view. The millis
     * value is stored as given, not derived from the string.
     */
    public void setDefaultDuration(String defSetString, long defSetMillis) {

        durationString = defSetString;
        durationMillis = defSetMillis;

        String[] newTimeData = durationString.split(":");
        selectedHours = Integer.valueOf(newTimeData[0]);
        selectedMinutes = Integer.valueOf(newTimeData[1]);
        selectedSeconds = Integer.valueOf(newTimeData[2]);

        String hoursString = selectedHours > 0 ? (selectedHours > 9 ? "" + selectedHours : "0" + selectedHours) : "00";
        String minutesString = selectedMinutes > 0 ? (selectedMinutes > 9 ? "" + selectedMinutes : "0" + selectedMinutes) : "00";
        String secondsString = selectedSeconds > 0 ? (selectedSeconds > 9 ? "" + selectedSeconds : "0" + selectedSeconds) : "00";

        timerDurationView.setText(hoursString + "h " + minutesString + "m " + secondsString + "s");
    }

    public void setDish(int dishId) {
        Dish dish = Dish.getById(dishId);
        // An unknown dish id changes nothing, and the previous dishId stays.
        if (dish != null) {
            int hours;
            int minuts;
            int secs;
            // When editing a saved timer, its own duration is kept. For a new timer, the dish's
            // default duration replaces what was shown, including the preference default.
            if (timerEntity != null && timerId > 0) {
                hours = timerEntity.getTimeHours();
                minuts = timerEntity.getTimeMinutes();
                secs = timerEntity.getTimeSeconds();
            } else {
                hours = dish.getTimeHours();
                minuts = dish.getTimeMinutes();
                secs = dish.getTimeSeconds();
            }
            setDurationDisplay(hours, minuts, secs);
            this.dishId = dishId;
            dishNameView.setText(dish.getName());
            // The icon resource is resolved through MyApplication from the dish's big-icon value,
            // then Glide loads it into the header image.
            Glide.with(this).load(MyApplication.getActionIcon(dish.getBigIcon())).into(dishIcon);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        TimePickerDialog timePickerDialog;
        boolean is24HourFormat = MyApplication.preferences.getBoolean("is24hourformat", false);
        switch (view.getId()) {
            case R.id.fabStart: {

                // Reuses the loaded entity only when editing, the same test that picks "create" or
                // "update" below, so an edit saves in place.
                Timer2 timer = (timerEntity == null || timerId <= 0) ? new Timer2() : timerEntity;
                timer.setApplianceId(frequency);
                timer.setCreatedDateTime(System.currentTimeMillis());
                timer.setDescription("");
                timer.setDishId(dishId);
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
                // Records the moment of saving as 24-hour hours, minutes and seconds, next to the
                // millis value.
                timer.setStartedHours(calendar.get(Calendar.HOUR_OF_DAY));
                timer.setStartedMinutes(calendar.get(Calendar.MINUTE));
                timer.setStartedSeconds(calendar.get(Calendar.SECOND));
                timer.setStartedOnTimeInMili(System.currentTimeMillis());
                timer.setStatusReason("new");
                timer.setTimeHours(selectedHours);
                timer.setTimeMinutes(selectedMinutes);
                timer.setTimeSeconds(selectedSeconds);
                timer.setTimeNeededInMili(TimeDurationUtil.durationOf(selectedHours, selectedMinutes, selectedSeconds));
                timer.setStartTimeHours(startHour);
                timer.setStartTimeMinutes(startMinute);
                timer.setEndTimeHours(endHour);
                timer.setEndTimeMinutes(endMinute);
                timer.setCreatedDateTime(System.currentTimeMillis());

                // selected days are stored as "~"-separated day numbers
                String daysOfWeek = "";
                List<Integer> selectedDays = weekdaysPicker.getSelectedDays();
                for (Integer selDayId : selectedDays) {
                    // Each day gets a trailing separator, so days 2, 3 and 4 give "2~3~4~", the
                    // form loadTimer parses.
                    daysOfWeek += selDayId + "~";
                }
                timer.setDays(daysOfWeek);

                String action = timerEntity == null || timerId <= 0 ? "create" : "update";
                // The saved entity replaces the field, so a second save on this screen updates it
                // instead of creating another. Dish and frequency are then reread from it.
                timerEntity = Timer2.save(timer, action);
                dishId = timerEntity.getDishId();
                frequency = timerEntity.getApplianceId();
                // Runs after the save so the rescheduling sees the new or changed timer.
                TimerFragment.scheduleAllTimers();

                // Receivers registered for the "unique_name" action read this message to reload
                // their data.
                Intent intent = new Intent("unique_name");
                intent.putExtra("message", "data_updated_refresh_call");
                sendBroadcast(intent);

                // Closes the screen only after saving, rescheduling and broadcasting are done.
                finish();
            }
            break;
            case R.id.imgAddNewAction: {
                startActivity(new Intent(this, DishActivity.class));
            }
            break;
            case R.id.imgTimerChangeDish: {
                DishListDialog dlgFrag = new DishListDialog();
                // This activity is the listener, so the chosen dish comes back through
                // onDishAction with this layout as the clicked view.
                dlgFrag.setViewAndListener(changeDishLayout, TimerActivity.this);
                dlgFrag.show(getFragmentManager(), "dishdialog");
            }
            break;
            case R.id.viewStartTime:
                TimePickerDialog timePickerDialog1;
                // The dialog theme follows the dark-theme preference, the same one onCreate
                // checks.
                int pickerThemeId = MyApplication.preferences.getBoolean("isDarkTheme", false) ?
                        R.style.pickerDialogDark : R.style.pickerDialog;

                // Opens at the current start time and lays out its clock by the 24-hour
                // preference.
                timePickerDialog1 = new TimePickerDialog(this, pickerThemeId,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                                // midnight is stored as hour 24
                                int displayHours = hours == 0 ? 24 : hours;
                                // For example, 00:15 from the picker is stored as (24, 15), which
                                // formatTime shows as "12:15 AM" or "24:15".
                                startHour = displayHours;
                                startMinute = minutes;
                                startTimeView.setText(getString(R.string.txt_startTime) + AppUtils.formatTime(startHour, startMinute));
                            }
                        }, startHour, startMinute, is24HourFormat);

                timePickerDialog1.setTitle("");

                timePickerDialog1.show();

                break;
            case R.id.viewEndTime:
                int pickerThemeId2 = MyApplication.preferences.getBoolean("isDarkTheme", false) ?
                        R.style.pickerDialogDark : R.style.pickerDialog;

                timePickerDialog = new TimePickerDialog(this, pickerThemeId2,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                                // midnight is stored as hour 24
                                int displayHours = hours == 0 ? 24 : hours;
                                // Same midnight-as-24 rule as the start time, e.g. 00:00 becomes
                                // (24, 0).
                                endHour = displayHours;
                                endMinute = minutes;
                                endTimeView.setText(getString(R.string.txt_endTime) + AppUtils.formatTime(endHour, endMinute));
                            }
                        }, endHour, endMinute, is24HourFormat);

                timePickerDialog.setTitle("");

                timePickerDialog.show();

                break;
            case R.id.viewTimerDuration:
                DurationPickerDialog2 durationPickerDialog = new DurationPickerDialog2();
                // This local shadows the field. It stays zero when all parts are zero; otherwise
                // it holds the current duration, so the picker opens at what is shown.
                long durationMillis = 0;
                if (selectedHours > 0 || selectedMinutes > 0 || selectedSeconds > 0) {
                    durationMillis = TimeDurationUtil.durationOf(selectedHours, selectedMinutes, selectedSeconds);
                }
                durationPickerDialog.setDuration(durationMillis);

                durationPickerDialog.show(getFragmentManager(), "dialog");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView for the dark styles to
        // reach the inflated views.
        if (MyApplication.preferences.getBoolean("isDarkTheme", false)) {
            setTheme(R.style.ThemeBaseDark);
        }

        super.onCreate(savedInstanceState);

        // Status and navigation bar colors can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        setContentView(R.layout.activity_timer);

        // Adding Toolbar to the activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shows the up arrow; onSupportNavigateUp turns a tap on it into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        contentValues = new ContentValues();
        setTitle(getString(R.string.txt_timer));
        bindViews();
        // Applied first, so a loaded timer or the dish chosen below can override it.
        String defTime = MyApplication.preferences.getString("pref_defaultDurationInString", "01:00:00");
        long defDurationMillis = MyApplication.preferences.getLong("pref_defaultDuration", 120000L);
        setDefaultDuration(defTime, defDurationMillis);

        if (getIntent() != null) {
            Intent intent = getIntent();
            // Without extras, timerId stays 0 and dishId 1, and the weekday picker keeps its own
            // default selection.
            if (intent.getExtras() != null) {
                dishId = intent.getExtras().getInt("dishid", 0);
                timerId = intent.getExtras().getInt("timerid", 0);
                if (timerId > 0) {
                    loadTimer(timerId);
                } else {
                    // New timers start with all seven day numbers, listed 2 through 7 and then 1.
                    Integer[] daysSelected = new Integer[]{2, 3, 4, 5, 6, 7, 1};
                    List<Integer> selectedDays = Arrays.asList(daysSelected);
                    weekdaysPicker.setSelectedDays(selectedDays);
                }
                // A missing or zero dish extra falls back to dish 1.
                if (dishId == 0) {
                    dishId = 1;
                }
            }
        }

        // Runs last because setDish reads timerEntity and timerId to choose between the saved
        // duration and the dish's default.
        setDish(dishId);
    }
}
