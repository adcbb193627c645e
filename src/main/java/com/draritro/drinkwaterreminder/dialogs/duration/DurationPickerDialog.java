package com.draritro.drinkwaterreminder.dialogs.duration;

import com.draritro.drinkwaterreminder.fragment.TimerFragment;

public class DurationPickerDialog extends DurationDialog {

    private TimerFragment listener;

    public void setDurationAndListener(long durationMillis, TimerFragment listener) {
        setInitialDuration(durationMillis);
        this.listener = listener;
    }

    @Override
    protected void onDurationSet(String duration, long durationMillis, int hours, int minutes, int seconds) {
        listener.setDuration(duration, durationMillis);
    }
}
