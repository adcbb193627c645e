/*
 * Tests for the reminder editor, started from the main screen's add button or from a list row's
 * edit icon. Each test drives the editor's dialogs through the static helpers dialog, pickRow and
 * setDuration, which TimerFragmentTest also imports. Each test then saves with fabStart and reads
 * the stored rows back through Timer2.loadAll(). The noon rule from Driver wraps every test.
 */
package com.draritro.drinkwaterreminder;

import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dpro.widgets.WeekdaysPicker;
import com.draritro.drinkwaterreminder.data.Timer2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.draritro.drinkwaterreminder.Driver.await;
import static com.draritro.drinkwaterreminder.Driver.idle;
import static com.draritro.drinkwaterreminder.Driver.launch;
import static com.draritro.drinkwaterreminder.Driver.nextActivity;
import static com.draritro.drinkwaterreminder.Driver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {
    @Rule
    public final TestRule noon = Driver.atNoon();



    /**
     * Idles first so a pending dialog transaction has committed; returns null when no fragment has
     * that tag.
     */
    static DialogFragment dialog(android.app.Activity activity, String tag) {
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    // picks a row of an action list dialog, once its loader has delivered the rows
    static void pickRow(DialogFragment dialog, int position) throws InterruptedException {
        // await polls until the loader has filled the adapter past position, so position 1 needs
        // at least two rows; the click goes to a freshly built row view's viewMain.
        ListView list = dialog.getView().findViewById(R.id.listSchedule);
        await(() -> list.getAdapter().getCount() > position);
        list.getAdapter().getView(position, null, list).findViewById(R.id.viewMain).performClick();
    }

    /**
     * Sets all three pickers, then presses Done, which is what applies the values.
     */
    static void setDuration(DialogFragment dialog, int hours, int minutes, int seconds) {
        ((NumberPicker) dialog.getView().findViewById(R.id.pickerHours)).setValue(hours);
        ((NumberPicker) dialog.getView().findViewById(R.id.pickerMinutes)).setValue(minutes);
        ((NumberPicker) dialog.getView().findViewById(R.id.pickerSeconds)).setValue(seconds);
        dialog.getView().findViewById(R.id.btnDone).performClick();
    }

    /**
     * Opens the time picker for the given view, sets the hour with minute 0 and confirms it.
     */
    private static void pickTime(TimerActivity activity, int viewId, int hour) {
        activity.findViewById(viewId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void plusCreatesAReminderThatTheListShows() throws Exception {
        MainDrawerActivity main = launch();
        nextActivity();
        main.findViewById(R.id.fabAddReminder).performClick();
        TimerActivity editor = open(TimerActivity.class, nextActivity());

        editor.findViewById(R.id.imgTimerChangeDish).performClick();
        // Rotating while the dish dialog is open checks that it survives recreation; editor must
        // be replaced by the recreated activity.
        editor = Driver.rotate(editor);
        // Row 1 is "Stand up and walk", saved below as dish id 2.
        pickRow(dialog(editor, "dishdialog"), 1);
        assertEquals("Stand up and walk", ((TextView) editor.findViewById(R.id.txtDishName)).getText().toString());
        editor.findViewById(R.id.viewTimerDuration).performClick();
        // 1 h 30 m becomes 90 * 60 * 1000 = 5,400,000 ms.
        setDuration(dialog(editor, "dialog"), 1, 30, 0);
        pickTime(editor, R.id.viewStartTime, 9);
        pickTime(editor, R.id.viewEndTime, 18);
        WeekdaysPicker days = editor.findViewById(R.id.weekdays);
        // Children 1 and 3 are Monday (2) and Wednesday (4) in Calendar numbering, stored as
        // "2~4~".
        days.getChildAt(1).performClick();
        days.getChildAt(3).performClick();
        editor.findViewById(R.id.imgAddNewAction).performClick();
        // Adding a new action opens DishActivity, which does not end the editor.
        assertEquals(DishActivity.class.getName(), nextActivity().getComponent().getClassName());
        editor.findViewById(R.id.fabStart).performClick();
        idle();

        List<Timer2> timers = Timer2.loadAll();
        assertEquals(1, timers.size());
        Timer2 saved = timers.get(0);
        assertEquals(2, saved.getDishId());
        assertEquals(90 * 60 * 1000L, saved.getTimeNeededInMili());
        assertEquals(Arrays.asList(9, 18), Arrays.asList(saved.getStartTimeHours(), saved.getEndTimeHours()));
        assertEquals("2~4~", saved.getDays());
        // Saving both stores the reminder and finishes the editor, and the list then shows the new
        // row.
        assertTrue(editor.isFinishing());
        ListView list = main.findViewById(R.id.listTimers);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void editReopensTheReminderWithItsValuesAndSavesThatRow() throws Exception {
        // A stored reminder with dish 3 and a 120-minute interval, which the editor must show as
        // 02h 00m 00s.
        Timer2 timer = Driver.saveTimer(3, 8, 21, 120, "1~2~3~4~5~6~7~");
        MainDrawerActivity main = launch();
        nextActivity();
        ListView list = main.findViewById(R.id.listTimers);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.imgEditTimer).performClick();

        TimerActivity editor = open(TimerActivity.class, nextActivity());
        assertEquals("Neck Exercise", ((TextView) editor.findViewById(R.id.txtDishName)).getText().toString());
        assertEquals("02h 00m 00s", ((TextView) editor.findViewById(R.id.txtTimerDuration)).getText().toString());
        editor.findViewById(R.id.viewTimerDuration).performClick();
        // The duration dialog opens at the stored 2 hours.
        assertEquals(2, ((NumberPicker) dialog(editor, "dialog").getView().findViewById(R.id.pickerHours)).getValue());
        setDuration(dialog(editor, "dialog"), 2, 0, 0);
        // "1~2~3~4~5~6~7~" restores all seven days.
        assertEquals(7, ((WeekdaysPicker) editor.findViewById(R.id.weekdays)).getSelectedDays().size());
        pickTime(editor, R.id.viewEndTime, 20);
        // Saving edits the same row: there is still one timer with the original id, the new end
        // hour 20 and the unchanged start hour 8.
        editor.findViewById(R.id.fabStart).performClick();

        List<Timer2> timers = Timer2.loadAll();
        assertEquals(1, timers.size());
        assertEquals(timer.getId(), timers.get(0).getId());
        assertEquals(20, timers.get(0).getEndTimeHours());
        assertEquals(8, timers.get(0).getStartTimeHours());
    }
}
