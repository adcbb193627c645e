/*
 * Shows the dish of the ringing reminder named by the "timerid" extra, with a Done button and six
 * snooze buttons. Any click first broadcasts action_timer_complete to ServiceCallReceiver to end
 * the current alarm. A snooze button then reschedules the same timer through
 * TimerFragment.scheduleTimerAt for now plus its minutes, and the activity always closes.
 */
package com.draritro.drinkwaterreminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.data.Dish;
import com.draritro.drinkwaterreminder.data.Timer2;
import com.draritro.drinkwaterreminder.fragment.TimerFragment;

// Shown when a reminder rings: stops it, or snoozes it by one of the six snooze minutes of the settings.
public class AlarmOnTimeDialogActivity extends Activity implements View.OnClickListener {

    // defaults of snooze1minutes .. snooze6minutes, as SnoozeOptionDialog shows them
    private static final int[] DEFAULT_SNOOZE_MINUTES = {1, 2, 4, 5, 8, 10};

    private Timer2 timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alarm_on_time);

        // Without the extra, the id looked up is 0.
        timer = Timer2.getById(getIntent().getIntExtra("timerid", 0));
        Dish dish = Dish.getById(timer.getDishId());
        ((TextView) findViewById(R.id.txtDishName)).setText(dish.getName());
        ((TextView) findViewById(R.id.txtDishDesc)).setText(dish.getDescription());

        LinearLayout snoozeLayout = (LinearLayout) findViewById(R.id.viewSnooze);
        for (int i = 0; i < DEFAULT_SNOOZE_MINUTES.length; i++) {
            // For i = 0 this reads "snooze1minutes" with 1 as the default, and for i = 5 it reads
            // "snooze6minutes" with 10 as the default.
            int minutes = MyApplication.preferences.getInt("snooze" + (i + 1) + "minutes", DEFAULT_SNOOZE_MINUTES[i]);
            Button snoozeButton = new Button(this);
            snoozeButton.setText("" + minutes);
            // The tag carries the minutes as an Integer for onClick; the text is only for display.
            snoozeButton.setTag(minutes);
            snoozeButton.setOnClickListener(this);
            // Width 0 with weight 1 shares the row equally among the buttons.
            snoozeLayout.addView(snoozeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        findViewById(R.id.btnDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // stop as the notification's Ok does
        Intent stopIntent = new Intent(this, ServiceCallReceiver.class);
        stopIntent.setAction("action_timer_complete");
        stopIntent.putExtra("timerid", timer.getId());
        sendBroadcast(stopIntent);

        // Only Done and the snooze buttons get this listener, so any other view here is a snooze
        // button.
        if (v.getId() != R.id.btnDone) {
            // A tag of 5 gives 5 * 60 * 1000L = 300000 ms; the long literal makes the last product
            // a long.
            long snoozeMillis = (Integer) v.getTag() * 60 * 1000L;
            TimerFragment.scheduleTimerAt(timer, System.currentTimeMillis() + snoozeMillis, timer.getId());
        }
        finish();
    }
}
