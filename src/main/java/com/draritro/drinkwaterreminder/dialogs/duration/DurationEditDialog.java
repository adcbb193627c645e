/*
 * On Done, asks a listener to start the timer identified by timerId with the chosen duration. The
 * timer id survives recreation through the saved state. The listener does not, so it is looked up
 * again when the result arrives.
 */
package com.draritro.drinkwaterreminder.dialogs.duration;

import android.os.Bundle;
import android.widget.ListView;

import com.draritro.drinkwaterreminder.R;

public class DurationEditDialog extends DurationDialog {

    public interface DurationChangeListener {
        void startTimer(String duration, long durationMillis, int timerId);
    }

    private DurationChangeListener listener;
    private int timerId;

    /**
     * Call before showing: sets the pickers' starting duration, the listener and the timer to act
     * on.
     */
    public void setDurationAndListener(long durationMillis, DurationChangeListener listener, int timerId) {
        setInitialDuration(durationMillis);
        this.listener = listener;
        this.timerId = timerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) timerId = savedInstanceState.getInt("timerId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("timerId", timerId);
    }

    @Override
    protected void onDurationSet(String duration, long durationMillis, int hours, int minutes, int seconds) {
        // recreated by the system: the listener is the adapter of the reminder list now shown
        if (listener == null) listener = (DurationChangeListener) ((ListView) getActivity().findViewById(R.id.listTimers)).getAdapter();
        listener.startTimer(duration, durationMillis, timerId);
    }
}
