/*
 * Builds the app's ongoing notifications for reminders and running timers, registers the channel
 * they post to, and cancels them by id. Every action button is a broadcast PendingIntent to
 * ServiceCallReceiver. Each carries the timer id in the "timerid" extra and an action string that
 * tells the receiver what to do. Both builders name the channel id that createNotificationChannel
 * registers, so on Android 8.0 and later that channel must exist before a notification is posted.
 * The builders return an unbuilt NotificationCompat.Builder, leaving building and posting to the
 * caller.
 */
package com.draritro.drinkwaterreminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper {
    /**
     * Cached system service, filled on first use by getNotificationManager.
     */
    private static NotificationManager notificationManager;

    protected NotificationHelper() {
        // Only static members are used. This constructor passes a null base context, so an
        // instance has no working context behind it.
        super(null);
    }

    public static NotificationCompat.Builder buildReminderNotification(String title, String contentText, int timerId) {
        // If the notification view is tapped/clicked, open the MainDrawerActivity
        Intent mainIntent = new Intent(MyApplication.appContext, MainDrawerActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The timer id is the request code, so each timer gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT puts the new extras into an existing matching one rather than
        // keeping stale ones.
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.appContext, timerId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // notification -> Ok button click action (Capture Action)
        Intent okIntent = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        okIntent.putExtra("timerid", timerId);
        // The Ok and Edit intents share request code and target but differ in action. Intents with
        // different actions give separate PendingIntents, so neither button replaces the other.
        okIntent.setAction("action_timer_complete");
        //create pending intent to send to broadcast
        PendingIntent piOk = PendingIntent.getBroadcast(MyApplication.appContext, timerId, okIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // notification -> Edit button click action
        Intent editIntent = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        editIntent.putExtra("timerid", timerId);
        editIntent.setAction("action_snooze");
        //create pending intent to send to broadcast
        PendingIntent piEdit = PendingIntent.getBroadcast(MyApplication.appContext, timerId, editIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Vibration mode
        boolean isVibrateSet = MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false);
        // A pattern of {0} has no vibrate segment, so it stays silent. With the preference on,
        // {1000, 1000} waits one second and then vibrates for one second.
        long[] vibratePattern = new long[]{0};
        if (isVibrateSet) vibratePattern = new long[]{1000, 1000};

        // On Android 8.0 and later the channel's settings govern vibration and importance; the
        // pattern and PRIORITY_HIGH here apply on older versions. Ongoing with auto-cancel off,
        // the notification survives taps and swipes until cancelled explicitly.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyApplication.appContext, "com.draritro.drinkwaterreminder.ActionReminder")
                .setContentTitle(title)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setCategory("reminder")
                .setSmallIcon(R.drawable.icn_nav_timer)
                .addAction(R.drawable.icn_about, MyApplication.appContext.getString(R.string.txt_Ok), piOk)
                .addAction(R.drawable.icn_edit, "Edit", piEdit)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(vibratePattern).setOngoing(true);
        return notificationBuilder;
    }

    public static NotificationCompat.Builder buildTimerNotification(String title, String contentText, int timerId, boolean isPaused) {
        // notification -> Cancel button click action (Cancel a Timer)
        Intent cancelIntent = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        cancelIntent.putExtra("timerid", timerId);
        cancelIntent.setAction("action_timer_cancel");
        //create pending intent to send to broadcast
        PendingIntent piCancel = PendingIntent.getBroadcast(MyApplication.appContext, timerId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // notification -> pause/resume button click action (for a Timer)
        int resourceId = R.drawable.icn_timer_pause_not;
        String buttonText = MyApplication.appContext.getString(R.string.txt_pause);

        Intent pauseResumeIntent = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        pauseResumeIntent.putExtra("timerid", timerId);
        // A paused timer gets the resume action, text and icon. A running one keeps the pause
        // defaults set above, so the single button follows the state passed in.
        if (isPaused) {
            pauseResumeIntent.setAction("action_timer_resume");
            buttonText = MyApplication.appContext.getString(R.string.txt_resume);
            resourceId = R.drawable.icn_timer_start_not;
        } else {
            pauseResumeIntent.setAction("action_timer_pause");
        }
        // Shares the cancel intent's request code but not its action, so the two PendingIntents
        // stay separate.
        PendingIntent pipauseresume = PendingIntent.getBroadcast(MyApplication.appContext, timerId, pauseResumeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // notification -> Edit button click action (for a Timer)
        Intent showActiveDishListIntent = new Intent(MyApplication.appContext, ServiceCallReceiver.class);
        showActiveDishListIntent.putExtra("timerid", timerId);
        showActiveDishListIntent.setAction("action_timer_edit");
        //create pending intent to send to broadcast
        PendingIntent piActiveDishList = PendingIntent.getBroadcast(MyApplication.appContext, timerId, showActiveDishListIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Timer notifications never vibrate, whatever the vibration preference says.
        long[] vibratePattern = new long[]{0};

        // No content intent is set, so tapping the body of a timer notification opens nothing;
        // only the Cancel and pause/resume buttons act.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyApplication.appContext, "com.draritro.drinkwaterreminder.ActionReminder")
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.icn_nav_timer)
                .addAction(R.drawable.icn_timer_cancel_not, MyApplication.appContext.getString(R.string.txt_Cancel), piCancel)
                .addAction(resourceId, buttonText, pipauseresume)
                .setAutoCancel(false)
                .setVibrate(vibratePattern)
                .setPriority(Notification.PRIORITY_HIGH)
                .setOngoing(true);

        return notificationBuilder;
    }

    public static void createNotificationChannel() {
        // Create the NotificationChannel, only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(
                    "com.draritro.drinkwaterreminder.ActionReminder", "REMINDERO CHANNEL", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Vibration is taken from the preference when the channel is created. Once a channel
            // exists, Android keeps settings such as vibration as they were, so a later call with
            // a changed preference does not alter them.
            boolean isVibrateOnAlarm = MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false);
            if (isVibrateOnAlarm) {
                notificationChannel.enableVibration(true);
            } else {
                notificationChannel.enableVibration(false);
            }
            notificationChannel.setLightColor(Color.GREEN);
            // Register the channel with the system
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void cancelNotification(int uniqueId) {
        // The id must match the one the notification was posted with.
        getNotificationManager().cancel(uniqueId);
    }

    public static NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            // Looked up from the application context only while the cached field is null, then
            // reused by every later call.
            notificationManager = (NotificationManager) MyApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
