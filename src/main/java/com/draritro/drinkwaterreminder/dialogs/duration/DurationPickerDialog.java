/*
 * Sends the Done result to a TimerFragment's setDuration as padded text and milliseconds; the
 * fragment comes from setDurationAndListener, or from the container once the dialog has been
 * recreated.
 */
package com.draritro.drinkwaterreminder.dialogs.duration;

import com.draritro.drinkwaterreminder.R;
import com.draritro.drinkwaterreminder.fragment.TimerFragment;

public class DurationPickerDialog extends DurationDialog {

    private TimerFragment listener;

    public void setDurationAndListener(long durationMillis, TimerFragment listener) {
        setInitialDuration(durationMillis);
        this.listener = listener;
    }

    @Override
    protected void onDurationSet(String duration, long durationMillis, int hours, int minutes, int seconds) {
        // recreated by the system: the listener is the reminder list now shown
        if (listener == null) listener = (TimerFragment) getFragmentManager().findFragmentById(R.id.container);
        listener.setDuration(duration, durationMillis);
    }
}
