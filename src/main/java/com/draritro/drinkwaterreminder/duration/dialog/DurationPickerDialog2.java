/*
 * Duration dialog that sends the chosen duration, as text and as milliseconds, to
 * setDefaultDuration of the hosting TimerActivity, while setDuration presets the starting value.
 * It works only when hosted by TimerActivity, since the cast throws otherwise.
 */
package com.draritro.drinkwaterreminder.duration.dialog;

import com.draritro.drinkwaterreminder.TimerActivity;
import com.draritro.drinkwaterreminder.dialogs.duration.DurationDialog;

public class DurationPickerDialog2 extends DurationDialog {

    public void setDuration(long durationMillis) {
        setInitialDuration(durationMillis);
    }

    @Override
    protected void onDurationSet(String duration, long durationMillis, int hours, int minutes, int seconds) {
        ((TimerActivity) getActivity()).setDefaultDuration(duration, durationMillis);
    }
}
