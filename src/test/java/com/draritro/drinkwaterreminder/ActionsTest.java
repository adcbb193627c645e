/*
 * Robolectric tests of the actions list and of the editors for actions (Dish records) and
 * appliances, driven through the Driver helpers. Each test launches the app and takes the activity
 * the launch starts off the queue, so later checks see only what the test itself opens. The tests
 * rely on the stored starting data: 13 actions, the first a 30-minute Drink Water and record 2 a
 * 45-minute Stand up and walk, plus one appliance. New records therefore get ids 14 and 2.
 */
package com.draritro.drinkwaterreminder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.data.Appliance;
import com.draritro.drinkwaterreminder.data.Dish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.draritro.drinkwaterreminder.Driver.app;
import static com.draritro.drinkwaterreminder.Driver.await;
import static com.draritro.drinkwaterreminder.Driver.find;
import static com.draritro.drinkwaterreminder.Driver.idle;
import static com.draritro.drinkwaterreminder.Driver.launch;
import static com.draritro.drinkwaterreminder.Driver.nextActivity;
import static com.draritro.drinkwaterreminder.Driver.open;
import static com.draritro.drinkwaterreminder.TimerActivityTest.dialog;
import static com.draritro.drinkwaterreminder.TimerActivityTest.setDuration;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Fills the name prompt that a new editor shows (the newest alert dialog), confirms it and
     * runs the posted main-thread work, so the record exists before the test reads it.
     */
    private static void nameDialog(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtInput)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void actionsListShowsTheStoredActionsAndReloadsAfterAChange() throws Exception {
        MainDrawerActivity main = launch();
        nextActivity();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_actions, 0);
        idle();
        ListView list = main.findViewById(R.id.listSchedule);
        // The list loads off the main thread, so await polls until the adapter is set and holds
        // all 13 stored actions.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 13);

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Drink Water", text(first, R.id.txtDishName));
        assertEquals("00h 30m 00s", text(first, R.id.txtDuration));
        // The first row hides its edit icon, while the second row's icon opens the editor for
        // record 2.
        assertEquals(View.GONE, first.findViewById(R.id.imgEdit).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        second.findViewById(R.id.imgEdit).performClick();
        assertEquals(2, nextActivity().getIntExtra("recordid", 0));
        second.findViewById(R.id.imgAddTimer).performClick();
        Intent addReminder = nextActivity();
        assertEquals(TimerActivity.class.getName(), addReminder.getComponent().getClassName());
        assertEquals(2, addReminder.getIntExtra("dishid", 0));
        main.findViewById(R.id.fabAddNew).performClick();
        assertEquals(DishActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Reuses the second row's view as the convert view for position 0. Clicking the name in
        // the rebound row, now the first action, starts no activity.
        list.getAdapter().getView(0, second, list).findViewById(R.id.txtDishName).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A delete made outside the list still reloads it: 13 rows become 12.
        Dish.deleteById(13);
        await(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void newActionStoresWhatIsChangedAddsAReminderAndIsDeletedOnConfirm() throws Exception {
        launch();
        nextActivity();
        DishActivity editor = open(DishActivity.class, new Intent(app(), DishActivity.class));
        nameDialog("Tea");
        Dish tea = Dish.getById(14);
        assertEquals("Tea", tea.getName());
        editor.findViewById(R.id.viewDuration).performClick();
        // After rotation the name prompt must not come back, and the duration dialog, found again
        // under its tag, still works in the recreated editor.
        editor = Driver.rotate(editor);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        setDuration(dialog(editor, "dialog"), 0, 20, 0);
        ((EditText) editor.findViewById(R.id.txtDishDesc)).setText("green");
        ((EditText) editor.findViewById(R.id.txtDishType)).setText("break");
        assertEquals("00h 20m 00s", text(editor.getWindow().getDecorView(), R.id.txtDuration));
        editor.findViewById(R.id.fabIcon).performClick();
        GridView icons = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), GridView.class);
        // Picks icon 3, with position and id both 3. The record read back afterwards holds that
        // icon, the description and type typed before, and 20 × 60 × 1000 = 1,200,000 ms from the
        // dialog.
        icons.performItemClick(icons.getAdapter().getView(3, null, icons), 3, 3);
        tea = Dish.getById(14);
        assertEquals(3, tea.getBigIcon());
        assertEquals("green", tea.getDescription());
        assertEquals("break", tea.getType());
        assertEquals(20 * 60 * 1000L, tea.getTimeNeededInMili());

        editor.findViewById(R.id.viewAddTimer).performClick();
        assertEquals(14, nextActivity().getIntExtra("dishid", 0));
        // Delete asks first; only the confirmed dialog removes record 14.
        editor.findViewById(R.id.viewDeleteDish).performClick();
        confirm();
        assertNull(Dish.getById(14));
    }

    @Test
    public void shortNameBecomesNoNameAndAnExistingActionOpensWithItsValues() throws Exception {
        launch();
        nextActivity();
        open(DishActivity.class, new Intent(app(), DishActivity.class));
        // A one-letter name is stored as No Name.
        nameDialog("a");
        assertEquals("No Name", Dish.getById(14).getName());
        // With a recordid extra, the editor shows that record's stored name and duration instead
        // of asking for a name.
        DishActivity existing = open(DishActivity.class, new Intent(app(), DishActivity.class).putExtra("recordid", 2));
        assertEquals("Stand up and walk", text(existing.getWindow().getDecorView(), R.id.txtDishName));
        assertEquals("00h 45m 00s", text(existing.getWindow().getDecorView(), R.id.txtDuration));
    }

    @Test
    public void applianceStartedByAnIntentIsCreatedOrEditedAndDeleted() throws Exception {
        launch();
        nextActivity();
        ApplianceActivity editor = open(ApplianceActivity.class, new Intent(app(), ApplianceActivity.class));
        // The brand and type are read back from storage right after typing, with no save step in
        // between.
        nameDialog("Kettle");
        ((EditText) editor.findViewById(R.id.txtApplianceCompName)).setText("Acme");
        ((EditText) editor.findViewById(R.id.txtApplianceType)).setText("Kitchen");
        Appliance kettle = Appliance.getById(2);
        assertEquals("Kettle", kettle.getName());
        assertEquals("Acme", kettle.getBrand());
        assertEquals("Kitchen", kettle.getType());
        // Add-timer passes the new appliance's id, 2, to the next activity.
        editor.findViewById(R.id.viewAddTimer).performClick();
        assertEquals(2, nextActivity().getIntExtra("applianceid", 0));

        ApplianceActivity existing = open(ApplianceActivity.class, new Intent(app(), ApplianceActivity.class).putExtra("recordid", 2));
        assertEquals("Acme", text(existing.getWindow().getDecorView(), R.id.txtApplianceCompName));
        // Same confirm-to-delete flow as for actions.
        existing.findViewById(R.id.viewDeleteAppliance).performClick();
        confirm();
        assertNull(Appliance.getById(2));
    }
}
