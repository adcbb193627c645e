/*
 * Carries out one action on a stored timer for each start intent, read from the intent's action
 * name and its "timerid" extra. onStartCommand prepares the shared audio-service intent, then
 * hands the intent to an ActionTask thread, which loads the timer and its dish and runs the
 * matching branch. The branches start or stop AlarmAudioService and post or cancel the
 * notification keyed by the timer id. They also update the timer's stored paused flag, open an
 * activity, and broadcast "unique_name" intents to open screens.
 */
package com.draritro.drinkwaterreminder;

import android.app.Notification;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.draritro.drinkwaterreminder.data.Appliance;
import com.draritro.drinkwaterreminder.data.Dish;
import com.draritro.drinkwaterreminder.data.Timer2;
import com.draritro.drinkwaterreminder.fragment.TimerFragment;

public class notificationActionService extends Service {

	/**
	 * onDestroy clears this flag and each start sets it again. The worker checks it once, so a
	 * task that begins after the service is destroyed does nothing.
	 */
	private boolean running = true;
	private Intent serviceIntent;
	private int notificationRequestCode = 171;
	private int alarmRequestCode = 101;
	SharedPreferences prefs;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// On Android O and later, a service launched with startForegroundService must call
		// startForeground promptly, so an empty notification on this channel is shown first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Notification serviceNotification = new Notification.Builder(this, "com.draritro.drinkwaterreminder.ActionReminder").setContentTitle("").setContentText("").build();
			startForeground(98651,serviceNotification);
		}

		serviceIntent = new Intent(MyApplication.appContext, AlarmAudioService.class);

		running = true;

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// The lookups, database writes and notification work run on a separate thread.
		// START_STICKY asks the system to recreate the service if its process is killed.
		Thread actionThread = new Thread(new ActionTask(intent, startId));
		actionThread.start();

		return START_STICKY;
	}

	private class ActionTask implements Runnable {

		Intent intent;
		int startId;

		ActionTask(Intent intent, int startId) {
			this.intent = intent;
			this.startId = startId;
		}

		@Override
		public void run() {

			try {
				while (running) {
					handleAction(getApplicationContext(), intent);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// stopSelf with the start id stops the service only if no later start has arrived,
				// so overlapping tasks do not end each other early.
				stopSelf(startId);

			}
		}

		public void handleAction(Context context, Intent intent) {

			String actionMode = intent.getAction();
			// A missing extra yields -1, which goes to Timer2.getById like any other id; a null
			// result ends the task with no action.
			int timerId = intent.getIntExtra("timerid", -1);
			Timer2 timer = Timer2.getById(timerId);

			if (timer == null)
				return;

			int applianceId = timer.getApplianceId();
			Appliance.getById(applianceId);
			int dishId = timer.getDishId();
			Dish dish = Dish.getById(dishId);

			Intent broadcastIntent;
			String broadcastMessage;

			// Action names are compared ignoring case, and an action that matches no branch does
			// nothing.
			if (actionMode.equalsIgnoreCase("action_notify_running")) {

				NotificationCompat.Builder builder = NotificationHelper.buildTimerNotification(dish.getName(), dish.getDescription(), timerId,false);

				try {

					PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
					boolean isScreenOn = pm.isScreenOn();

					// If the screen is off, ACQUIRE_CAUSES_WAKEUP turns it on. The lock is
					// released after 10000 ms, and any failure here is ignored so the notification
					// is still posted.
					if (!isScreenOn) {
						PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, getString(R.string.app_subtitle));
						wl.acquire(10000);
					}
				} catch (Exception e) {

				}

				// Posting under the timer id means a later notify replaces this notification and
				// cancelNotification(timerId) removes it.
				NotificationHelper.getNotificationManager().notify(timerId, builder.build());
			}else if (actionMode.equalsIgnoreCase("action_timer_pause") || actionMode.equalsIgnoreCase("action_timer_resume")) {

				ContentValues contentValues = new ContentValues();

				if (!timer.isPaused()) {
					contentValues.put("ispaused", false);
				} else {
					contentValues.put("ispaused", true);
				}

				Timer2.update(contentValues, timerId);

				broadcastIntent = new Intent("unique_name");

				broadcastMessage = "data_updated_refresh_call";

				broadcastIntent.putExtra("message", broadcastMessage);
				sendBroadcast(broadcastIntent);

			}else if (actionMode.equalsIgnoreCase("action_snooze")) {

				serviceIntent.setAction("action_audio_stop");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					MyApplication.appContext.startForegroundService(serviceIntent);
				else
					MyApplication.appContext.startService(serviceIntent);
				
				NotificationHelper.cancelNotification(timerId) ;
				
				
				Intent incall = new Intent(getApplicationContext(), TimerActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service,
				// not from an activity context.
				incall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("timerid", timerId);
				incall.putExtras(bundle);
				startActivity(incall);

				broadcastIntent = new Intent("unique_name");
				broadcastMessage = "action_snooze";

				broadcastIntent.putExtra("message", broadcastMessage);
				sendBroadcast(broadcastIntent);
			
			}else if (actionMode.equalsIgnoreCase("action_notify_on_time")) {
				
				// The next fixed check is scheduled before the early returns below, so the
				// schedule continues even when this reminder is skipped.
				TimerFragment.scheduleFixedCheck(getApplicationContext());
				
				boolean isSameDay = TimerFragment.isDayEnabled(timer.getDays()); 

				if(!isSameDay){
					return;
				}
				
				if(!timer.isPaused()){
					return;
				}
				
				serviceIntent.setAction("action_audio_play");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					MyApplication.appContext.startForegroundService(serviceIntent);
				else
					MyApplication.appContext.startService(serviceIntent);

				NotificationCompat.Builder builder = NotificationHelper.buildReminderNotification(dish.getName(), dish.getDescription(), timerId);

				try {

					PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
					boolean isScreenOn = pm.isScreenOn();

					if (!isScreenOn) {
						PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, getString(R.string.app_subtitle));
						wl.acquire(10000);
					}
				} catch (Exception e) {

				}


				NotificationHelper.getNotificationManager().notify(timerId, builder.build());
				
				
				// The stop dialog is shown unless the pref_isShowAlarmStopDialog preference is
				// false, which defaults to true.
				boolean isAlarmStopDialog = MyApplication.preferences.getBoolean("pref_isShowAlarmStopDialog", true);
				if(isAlarmStopDialog){
					Intent incall = new Intent(getApplicationContext(), AlarmOnTimeDialogActivity.class);
					incall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putInt("timerid", timerId);
					incall.putExtras(bundle);
					startActivity(incall);
				}

			}else if (actionMode.equalsIgnoreCase("action_timer_complete") || actionMode.equalsIgnoreCase("action_timer_cancel")) {

				serviceIntent.setAction("action_audio_stop");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					MyApplication.appContext.startForegroundService(serviceIntent);
				else
					MyApplication.appContext.startService(serviceIntent);
				
				NotificationHelper.cancelNotification(timerId) ;
				
				// ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade once the
				// notification is cancelled.
				Intent closeNotification = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				sendBroadcast(closeNotification);

				broadcastIntent = new Intent("unique_name");

				broadcastMessage = "data_updated_refresh_call";

				broadcastIntent.putExtra("message", broadcastMessage);
				sendBroadcast(broadcastIntent);
				
			}

		}
	}

}
