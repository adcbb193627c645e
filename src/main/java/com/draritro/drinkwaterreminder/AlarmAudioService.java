/*
 * Plays one looping alarm tone at a time in a service. Each start command first stops and releases
 * any tone already playing. action_audio_play then starts a new MediaPlayer for the tone index
 * stored in pref_defaultTimerTone, and action_audio_stop ends the service, whose onDestroy
 * releases the player again.
 */
package com.draritro.drinkwaterreminder;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

// Plays the alarm tone chosen in the settings (action_audio_play) until action_audio_stop.
public class AlarmAudioService extends Service {

    // pref_defaultTimerTone 0..4, in the order of the settings' tone list
    private static final int[] TONES = {R.raw.alarm_bleep, R.raw.alarm_computer_magic, R.raw.alarm_doorbell,
            R.raw.alarm_ship_bell, R.raw.alarm_smoke_alarm};

    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the service runs in the foreground with a bare notification, so
            // background limits don't stop the tone.
            Notification serviceNotification = new Notification.Builder(this, "com.draritro.drinkwaterreminder.ActionReminder")
                    .setSmallIcon(R.drawable.icn_nav_timer).build();
            startForeground(98652, serviceNotification);
        }
        stopTone();
        if ("action_audio_play".equals(intent.getAction())) {
            // The stored index picks from TONES: 2, for example, plays alarm_doorbell, and a value
            // outside 0..4 throws.
            player = MediaPlayer.create(this, TONES[MyApplication.preferences.getInt("pref_defaultTimerTone", 0)]);
            player.setLooping(true);
            player.start();
        } else if ("action_audio_stop".equals(intent.getAction())) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void stopTone() {
        if (player != null) {
            player.stop();
            player.release();
            // Clearing the field makes a second call do nothing, as when onDestroy follows the
            // stop action.
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        stopTone();
        super.onDestroy();
    }
}
