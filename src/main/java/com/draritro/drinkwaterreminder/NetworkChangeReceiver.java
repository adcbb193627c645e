/*
 * Hands every broadcast this receiver gets to TimerFragment, which schedules the daily reset using
 * the received context.
 */
package com.draritro.drinkwaterreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draritro.drinkwaterreminder.fragment.TimerFragment;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        TimerFragment.scheduleDailyReset(context);
    }
}
