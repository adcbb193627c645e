/*
 * Robolectric tests of what happens when a reminder is due. A booked alarm reaches
 * ServiceCallReceiver, which starts services that post the notification, play the tone and open
 * the alarm dialog; notification actions and dialog buttons then stop the tone, reopen the
 * reminder or snooze it. Robolectric does not run started services, so each test takes the queued
 * intents in order with nextService and nextActivity and runs services by hand. The atNoon rule
 * keeps local time near noon, so an 8-to-21 window contains now.
 */
package com.draritro.drinkwaterreminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.data.Timer2;
import com.draritro.drinkwaterreminder.fragment.TimerFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static com.draritro.drinkwaterreminder.Driver.app;
import static com.draritro.drinkwaterreminder.Driver.idle;
import static com.draritro.drinkwaterreminder.Driver.nextActivity;
import static com.draritro.drinkwaterreminder.Driver.nextService;
import static com.draritro.drinkwaterreminder.Driver.open;
import static com.draritro.drinkwaterreminder.Driver.run;
import static com.draritro.drinkwaterreminder.Driver.saveTimer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Days as tilde-terminated numbers 1 to 7; the empty string used below selects no day.
     */
    private static final String EVERY_DAY = "1~2~3~4~5~6~7~";

    @Rule
    public final TestRule noon = Driver.atNoon();

    /**
     * Shadows of every MediaPlayer created during the test, in creation order, so get(0) is the
     * tone's player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Timer2 timer;

    @Before
    public void setUp() {
        // Gives every media source a length so the players can be prepared and started.
        Driver.playableTones();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Finds the booked alarm whose PendingIntent equals the given one, or returns null. Tests
     * rebuild the app's PendingIntent with the same id and action to look it up.
     */
    static ShadowAlarmManager.ScheduledAlarm alarmOf(PendingIntent operation) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (operation.equals(alarm.operation)) return alarm;
        }
        return null;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(NotificationHelper.getNotificationManager());
    }

    /**
     * Sends the broadcast straight to ServiceCallReceiver, as a fired alarm would, and runs the
     * main looper so the receiver handles it.
     */
    private static void deliver(String action, int timerId) {
        app().sendBroadcast(new Intent(app(), ServiceCallReceiver.class).setAction(action).putExtra("timerid", timerId));
        idle();
    }

    // a reminder whose alarm, booked by the launch, rings now
    private Notification ring() throws Exception {
        timer = saveTimer(1, 8, 21, 180, EVERY_DAY);
        Driver.launch();
        nextActivity();
        PendingIntent operation = TimerFragment.createTimerIntent(timer.getId(), "action_notify_on_time", timer.getId());
        alarms().fireAlarm(alarmOf(operation));
        idle();
        // The receiver started a service; running it posts the notification and queues the audio
        // service and the alarm dialog.
        run(nextService());
        return notifications().getNotification(timer.getId());
    }

    @Test
    public void dueReminderPlaysTheToneNotifiesOpensTheDialogAndBooksTheCheck() throws Exception {
        // Stored tone choice 2 must play R.raw.alarm_doorbell.
        MyApplication.preferences.edit().putInt("pref_defaultTimerTone", 2).commit();
        Notification notification = ring();

        Intent audio = nextService();
        assertEquals("action_audio_play", audio.getAction());
        run(audio);
        assertEquals(R.raw.alarm_doorbell, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals("Drink Water", shadowOf(notification).getContentTitle());
        assertEquals("Ok", notification.actions[0].title);
        assertEquals("Edit", notification.actions[1].title);
        Intent dialog = nextActivity();
        assertEquals(AlarmOnTimeDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(timer.getId(), dialog.getIntExtra("timerid", 0));
        assertNotNull(alarmOf(TimerFragment.fixedCheckPendingIntent()));
    }

    @Test
    public void pausedReminderOrDayNotSelectedRingsNothing() throws Exception {
        Timer2 paused = saveTimer(1, 8, 21, 180, EVERY_DAY);
        android.content.ContentValues pause = new android.content.ContentValues();
        pause.put("ispaused", true);
        Timer2.update(pause, paused.getId());
        Timer2 otherDays = saveTimer(1, 8, 21, 180, "");
        // A paused reminder and one with no day selected both let their service run, but that
        // service starts nothing more and posts no notification.
        for (Timer2 silent : new Timer2[]{paused, otherDays}) {
            deliver("action_notify_on_time", silent.getId());
            run(nextService());
            assertNull(shadowOf(app()).getNextStartedService());
            assertNull(notifications().getNotification(silent.getId()));
        }
    }

    @Test
    public void okFromTheNotificationStopsTheToneAndClearsIt() throws Exception {
        Notification notification = ring();
        // Runs the audio service first so a tone is playing when Ok is pressed.
        run(nextService());
        notification.actions[0].actionIntent.send();
        idle();
        // The action service handles Ok and starts the audio service with a stop action; that
        // service stops itself and ends the player.
        run(nextService());
        Intent audio = nextService();
        assertEquals("action_audio_stop", audio.getAction());
        assertTrue(shadowOf(run(audio)).isStoppedBySelf());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertNull(notifications().getNotification(timer.getId()));
    }

    @Test
    public void editFromTheNotificationStopsTheToneAndOpensTheReminder() throws Exception {
        Notification notification = ring();
        // Drops the audio start and the dialog from the ring, so the next service and activity are
        // the ones the Edit action causes. The tone is never started here.
        nextService();
        nextActivity();
        notification.actions[1].actionIntent.send();
        idle();
        run(nextService());
        assertEquals("action_audio_stop", nextService().getAction());
        assertNull(notifications().getNotification(timer.getId()));
        Intent editor = nextActivity();
        assertEquals(TimerActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(timer.getId(), editor.getIntExtra("timerid", 0));
    }

    @Test
    public void alarmDialogSnoozesByTheStoredMinutesOrStops() throws Exception {
        MyApplication.preferences.edit().putInt("snooze3minutes", 7).commit();
        ring();
        nextService();
        AlarmOnTimeDialogActivity dialog = open(AlarmOnTimeDialogActivity.class, nextActivity());
        assertEquals("Drink Water", ((TextView) dialog.findViewById(R.id.txtDishName)).getText().toString());
        LinearLayout snooze = dialog.findViewById(R.id.viewSnooze);
        // The third child shows the 7 stored snooze minutes; the sixth shows 10 with no value
        // stored in this test.
        assertEquals("7", ((TextView) snooze.getChildAt(2)).getText().toString());
        assertEquals("10", ((TextView) snooze.getChildAt(5)).getText().toString());

        long before = System.currentTimeMillis();
        snooze.getChildAt(2).performClick();
        idle();
        assertEquals("action_timer_complete", nextService().getAction());
        long snoozed = alarmOf(TimerFragment.createTimerIntent(timer.getId(), "action_notify_on_time", timer.getId())).triggerAtTime;
        // The rebooked alarm must fall 7 × 60 × 1000 = 420,000 ms after the click, within the time
        // the click took.
        assertTrue(snoozed >= before + 7 * 60 * 1000L && snoozed <= System.currentTimeMillis() + 7 * 60 * 1000L);
        assertTrue(dialog.isFinishing());

        // Opened straight with a timerid extra; Done also sends action_timer_complete and closes
        // the dialog.
        AlarmOnTimeDialogActivity again = open(AlarmOnTimeDialogActivity.class,
                new Intent(app(), AlarmOnTimeDialogActivity.class).putExtra("timerid", timer.getId()));
        again.findViewById(R.id.btnDone).performClick();
        idle();
        assertEquals("action_timer_complete", nextService().getAction());
        assertTrue(again.isFinishing());
    }

    @Test
    public void dailyAndFixedChecksRescheduleEveryReminderAndNetworkChangeRearmsTheReset() {
        Timer2 first = saveTimer(1, 8, 21, 180, EVERY_DAY);
        Timer2 second = saveTimer(2, 13, 21, 60, EVERY_DAY);
        for (String action : new String[]{"DEFAULT_DAILY", "FIXED_CHECK_NOW"}) {
            // Clearing all alarms before each action shows that this action by itself books both
            // reminders.
            ShadowAlarmManager.reset();
            // No single reminder is named here (id 0), yet each action still books both.
            deliver(action, 0);
            assertNotNull(alarmOf(TimerFragment.createTimerIntent(first.getId(), "action_notify_on_time", first.getId())));
            assertNotNull(alarmOf(TimerFragment.createTimerIntent(second.getId(), "action_notify_on_time", second.getId())));
        }
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNotNull(alarmOf(TimerFragment.dailyPendingIntent()));
    }
}
