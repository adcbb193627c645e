/*
 * Tests for the reminder list on the main screen and its quick-start panel, run with the noon
 * rule. Every expected time below assumes the clock reads 12:00. Timers are stored with saveTimer
 * before launch, then rows are read through the adapter and their buttons are clicked. Results are
 * checked both in storage, through Timer2, and in the adapter. After every rotation, main and list
 * are looked up again, because views of the destroyed activity are no longer shown.
 */
package com.draritro.drinkwaterreminder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.data.Timer2;
import com.draritro.drinkwaterreminder.fragment.TimerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static com.draritro.drinkwaterreminder.AlarmTest.alarmOf;
import static com.draritro.drinkwaterreminder.Driver.launch;
import static com.draritro.drinkwaterreminder.Driver.nextActivity;
import static com.draritro.drinkwaterreminder.Driver.nextService;
import static com.draritro.drinkwaterreminder.Driver.run;
import static com.draritro.drinkwaterreminder.Driver.saveTimer;
import static com.draritro.drinkwaterreminder.TimerActivityTest.dialog;
import static com.draritro.drinkwaterreminder.TimerActivityTest.pickRow;
import static com.draritro.drinkwaterreminder.TimerActivityTest.setDuration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimerFragmentTest {
    /**
     * Calendar day numbers 1 (Sunday) to 7 (Saturday), each followed by "~".
     */
    private static final String EVERY_DAY = "1~2~3~4~5~6~7~";

    @Rule
    public final TestRule noon = Driver.atNoon();

    private MainDrawerActivity main;
    private ListView list;



    /**
     * Builds a fresh view for position 0; it is not the row on screen.
     */
    private View firstRow() throws Exception {
        openList();
        return list.getAdapter().getView(0, null, list);
    }

    private void openList() throws Exception {
        main = launch();
        nextActivity();
        list = main.findViewById(R.id.listTimers);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void rowShowsTheActionAndItsNextReminder() throws Exception {
        // From 08:00 every 180 minutes gives 08:00, 11:00 and 14:00; the first after noon is 02:00
        // PM.
        saveTimer(1, 8, 21, 180, EVERY_DAY);
        View row = firstRow();
        assertEquals("Drink Water", text(row, R.id.txtDishName));
        assertEquals("Drink water and be healthy", text(row, R.id.txtApplianceName));
        assertTrue(text(row, R.id.txtPauseTextFix).endsWith(", 02:00 PM"));
        // A checked switch means the reminder is running.
        assertTrue(((SwitchCompat) row.findViewById(R.id.imgTimerPlayPause)).isChecked());
    }

    @Test
    public void emptyListAsksForANewReminder() throws Exception {
        main = launch();
        assertTrue(contains(main.getWindow().getDecorView(), "Please press + to add new reminder !!"));
    }

    /**
     * Depth-first search for an exact text match; unlike printTexts, it ignores visibility.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void nextReminderIsTheFirstTimeAfterNowInsideTheWindowOnASelectedDay() {
        String today = "" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // today % 7 + 1 is tomorrow, with Saturday (7) wrapping to Sunday (1).
        String otherDay = "" + (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1);
        assertTrue(TimerFragment.getNextReminderText(saveTimer(1, 8, 21, 180, today + "~")).endsWith(", 02:00 PM"));
        // Starting at 13:00, the first slot is 01:00 PM itself; with the window ending at 11:00
        // every slot is before noon, so nothing remains today.
        assertTrue(TimerFragment.getNextReminderText(saveTimer(1, 13, 21, 180, today + "~")).endsWith(", 01:00 PM"));
        assertEquals("Not today !!", TimerFragment.getNextReminderText(saveTimer(1, 8, 11, 60, today + "~")));
        assertEquals("Not today !!", TimerFragment.getNextReminderText(saveTimer(1, 8, 21, 60, otherDay + "~")));
        assertFalse(TimerFragment.isDayEnabled(""));
    }

    @Test
    public void deleteRemovesTheRow() throws Exception {
        saveTimer(1, 8, 21, 60, EVERY_DAY);
        // Delete removes the stored row and empties the adapter.
        firstRow().findViewById(R.id.imgTimerDelete).performClick();
        assertTrue(Timer2.loadAll().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void switchPausesAndResumesTheReminder() throws Exception {
        Timer2 timer = saveTimer(1, 8, 21, 60, EVERY_DAY);
        firstRow().findViewById(R.id.imgTimerPlayPause).performClick();
        // Each switch click starts a service, which the test runs before reading storage; the
        // first click leaves the reminder resumed and the second leaves it paused.
        run(nextService());
        assertFalse(Timer2.getById(timer.getId()).isPaused());
        // A fresh row view is built so the switch reflects the state after the first click.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgTimerPlayPause).performClick();
        run(nextService());
        assertTrue(Timer2.getById(timer.getId()).isPaused());
    }

    @Test
    public void quickPanelMakesAReminderThatTheListAndEditorOpen() throws Exception {
        openList();
        main.findViewById(R.id.viewDuration).performClick();
        // Rotation with the duration dialog open checks that the dialog survives recreation.
        main = Driver.rotate(main);
        list = main.findViewById(R.id.listTimers);
        setDuration(dialog(main, "dialog"), 0, 40, 0);
        // The quick panel shows durations without zero padding, unlike the editor's "02h 00m 00s".
        assertEquals("0h 40m 0s", ((TextView) main.findViewById(R.id.txtTimer1Duration)).getText().toString());
        main.findViewById(R.id.viewAppliance).performClick();
        main = Driver.rotate(main);
        // Appliance row 0 and dish row 2 become ids 1 and 3.
        pickRow(dialog(main, "appliancedialog"), 0);
        main.findViewById(R.id.viewDish).performClick();
        main = Driver.rotate(main);
        list = main.findViewById(R.id.listTimers);
        pickRow(dialog(main, "dishdialog"), 2);
        main.findViewById(R.id.viewDuration).performClick();
        // The second duration replaces the first: 45 minutes is stored, not 40.
        setDuration(dialog(main, "dialog"), 0, 45, 0);
        assertEquals("0h 45m 0s", ((TextView) main.findViewById(R.id.txtTimer1Duration)).getText().toString());
        // Starting from the panel uses the default 08:00 to 21:00 window and all seven days, and
        // schedules the on-time alarm.
        main.findViewById(R.id.viewImgPlayPauseParent).performClick();

        List<Timer2> timers = Timer2.loadAll();
        assertEquals(1, timers.size());
        assertEquals(3, timers.get(0).getDishId());
        assertEquals(1, timers.get(0).getApplianceId());
        assertEquals(45 * 60 * 1000L, timers.get(0).getTimeNeededInMili());
        assertEquals("08:00-21:00", String.format("%02d:%02d-%02d:%02d", timers.get(0).getStartTimeHours(),
                timers.get(0).getStartTimeMinutes(), timers.get(0).getEndTimeHours(), timers.get(0).getEndTimeMinutes()));
        assertNotNull(alarmOf(TimerFragment.createTimerIntent(timers.get(0).getId(), "action_notify_on_time", timers.get(0).getId())));
        assertEquals(1, list.getAdapter().getCount());
        // From 08:00 every 45 minutes: 08:00, 08:45, 09:30, 10:15, 11:00, 11:45, 12:30, so 12:30
        // PM is the first slot after noon.
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.txtPauseTextFix).endsWith(", 12:30 PM"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.txtDishName).performClick();
        TimerActivity editor = Driver.open(TimerActivity.class, nextActivity());
        assertEquals(7, ((com.dpro.widgets.WeekdaysPicker) editor.findViewById(R.id.weekdays)).getSelectedDays().size());
    }

    @Test
    public void rowButtonsChangeItsDurationAndAction() throws Exception {
        Timer2 timer = saveTimer(1, 8, 21, 60, EVERY_DAY);
        View row = firstRow();
        row.findViewById(R.id.imgTimerDurationChange).performClick();
        main = Driver.rotate(main);
        list = main.findViewById(R.id.listTimers);
        // The stored 60 minutes opens the duration dialog at 1 hour.
        assertEquals(1, ((NumberPicker) dialog(main, "durationDialog").getView().findViewById(R.id.pickerHours)).getValue());
        setDuration(dialog(main, "durationDialog"), 2, 15, 0);
        // 2 h 15 m is (2 * 60 + 15) * 60 * 1000 = 8,100,000 ms.
        assertEquals((2 * 60 + 15) * 60 * 1000L, Timer2.getById(timer.getId()).getTimeNeededInMili());
        row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.imgDishChange).performClick();
        main = Driver.rotate(main);
        // Dish row 4 is id 5; the row is changed in place, so no second timer exists.
        pickRow(dialog(main, "dishdialog"), 4);
        assertEquals(5, Timer2.getById(timer.getId()).getDishId());
        assertNull(Timer2.getById(timer.getId() + 1));
    }
}
