/*
 * Robolectric tests that start the main drawer activity through the Driver helpers. They check
 * what a first start seeds, opens and schedules, and that a second start seeds nothing more. They
 * then check that every drawer entry, header link and options menu item leads to the expected
 * fragment or started activity. Each nextActivity() call is read as the intent started by the step
 * just before it, so every started intent must be taken in order, even when it is not checked.
 */
package com.draritro.drinkwaterreminder;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.data.ApplianceContentProvider;
import com.draritro.drinkwaterreminder.data.Dish;
import com.draritro.drinkwaterreminder.data.DishContentProvider;
import com.draritro.drinkwaterreminder.fragment.AboutFragment;
import com.draritro.drinkwaterreminder.fragment.DishListFragment;
import com.draritro.drinkwaterreminder.fragment.SettingsFragment;
import com.draritro.drinkwaterreminder.fragment.TimerFragment;
import com.draritro.drinkwaterreminder.marketing.BhanuFamilyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static com.draritro.drinkwaterreminder.Driver.app;
import static com.draritro.drinkwaterreminder.Driver.idle;
import static com.draritro.drinkwaterreminder.Driver.launch;
import static com.draritro.drinkwaterreminder.Driver.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerActivityTest {

    /**
     * Queries the whole URI with no projection or selection, so the cursor's count is the table's
     * row count; the cursor is closed before returning.
     */
    private static int count(android.net.Uri uri) {
        Cursor cursor = app().getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void firstLaunchSeedsOnceOpensHelpAndSchedulesTheDailyReset() throws Exception {
        MainDrawerActivity activity = launch();

        // The first start opens the help screen; taking its intent here keeps it from being read
        // by later checks.
        assertEquals(HelpActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Seeding gives 13 dishes and one appliance; the second launch below must leave both
        // counts unchanged.
        assertEquals(13, count(DishContentProvider.CONTENT_URI));
        assertEquals(1, count(ApplianceContentProvider.CONTENT_URI));
        Dish water = Dish.getById(1);
        assertEquals("Drink Water", water.getName());
        // 30 * 60 * 1000 = 1,800,000 ms, the thirty-minute default for the water reminder.
        assertEquals(30 * 60 * 1000L, water.getTimeNeededInMili());
        assertEquals(0, water.getBigIcon());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof TimerFragment);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The daily reset must repeat every INTERVAL_DAY and fire on a whole hour, which is why
        // only its minute field is checked.
        ShadowAlarmManager.ScheduledAlarm reset = alarms.getNextScheduledAlarm();
        assertEquals(TimerFragment.dailyPendingIntent(), reset.operation);
        assertEquals(AlarmManager.INTERVAL_DAY, reset.interval);
        Calendar resetAt = Calendar.getInstance();
        resetAt.setTimeInMillis(reset.triggerAtTime);
        assertEquals(0, resetAt.get(Calendar.MINUTE));

        launch();
        assertEquals(13, count(DishContentProvider.CONTENT_URI));
        assertEquals(1, count(ApplianceContentProvider.CONTENT_URI));
        // The rating and invite counters each go up once per launch, so two launches leave both at
        // 2.
        assertEquals(2, MyApplication.preferences.getInt("countofratingask", 0));
        assertEquals(2, MyApplication.preferences.getInt("countofinviteask", 0));
    }

    @Test
    public void drawerItemsAndMenuOpenTheirPages() throws Exception {
        MainDrawerActivity activity = launch();
        nextActivity();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);

        // Each pair holds a menu id and the fragment class it must put in the container;
        // nav_reminder comes last so the timer page ends up shown again.
        Object[][] pages = {{R.id.nav_actions, DishListFragment.class}, {R.id.nav_setting, SettingsFragment.class},
                {R.id.nav_about, AboutFragment.class}, {R.id.nav_reminder, TimerFragment.class}};
        for (Object[] page : pages) {
            // The drawer is reopened without animation before each pick, since choosing an item
            // may close it.
            drawer.openDrawer(Gravity.START, false);
            navigation.getMenu().performIdentifierAction((Integer) page[0], 0);
            // Idling lets the fragment transaction commit before the container is read.
            idle();
            assertEquals(page[1], activity.getFragmentManager().findFragmentById(R.id.container).getClass());
        }
        // The second column is a class name for explicit intents and an action for implicit ones,
        // matching the comparison below.
        Object[][] intents = {{R.id.nav_help, HelpActivity.class.getName()}, {R.id.nav_moreapps, BhanuFamilyActivity.class.getName()},
                {R.id.nav_share, Intent.ACTION_SEND}, {R.id.nav_send, Intent.ACTION_SEND}};
        for (Object[] started : intents) {
            navigation.getMenu().performIdentifierAction((Integer) started[0], 0);
            Intent intent = nextActivity();
            // Share and send may be wrapped in a chooser, so the inner intent is compared instead.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(started[1], intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        navigation.getHeaderView(0).findViewById(R.id.viewJoinGPlus).performClick();
        assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());

        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals(HelpActivity.class.getName(), nextActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_moreapps);
        assertEquals(BhanuFamilyActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Suggest shows a fragment whose root view is a TextView starting with the app name and
        // carrying the version.
        shadowOf(activity).clickMenuItem(R.id.action_suggest);
        idle();
        TextView about = (TextView) activity.getFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue(about.getText().toString().startsWith(activity.getString(R.string.app_name)));
        assertTrue(about.getText().toString().contains("Version 1.0"));
    }
}
