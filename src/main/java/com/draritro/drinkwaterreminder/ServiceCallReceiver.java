/*
 * Dispatches broadcasts by action, ignoring case: DEFAULT_DAILY and FIXED_CHECK_NOW reschedule all
 * timers, while any other action is copied, together with its extras, into an intent for
 * notificationActionService.
 */
package com.draritro.drinkwaterreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.draritro.drinkwaterreminder.fragment.TimerFragment;

public class ServiceCallReceiver extends BroadcastReceiver {
    public ServiceCallReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equalsIgnoreCase("DEFAULT_DAILY") || intent.getAction().equalsIgnoreCase("FIXED_CHECK_NOW")) {
            TimerFragment.scheduleAllTimers();
        } else {
            Intent i = new Intent(context, notificationActionService.class);
            i.setAction(intent.getAction());
            Bundle extras = intent.getExtras();
            if (extras != null)
                i.putExtras(extras);
            // From Android O onward, the service must be started as a foreground service; older
            // versions use a plain startService call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else
                context.startService(i);
        }
    }
}
