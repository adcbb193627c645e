package com.draritro.drinkwaterreminder.dialogs.duration;

public class DurationEditDialog extends DurationDialog {

    public interface DurationChangeListener {
        void startTimer(String duration, long durationMillis, int timerId);
    }

    private DurationChangeListener listener;
    private int timerId;

    public void setDurationAndListener(long durationMillis, DurationChangeListener listener, int timerId) {
        setInitialDuration(durationMillis);
        this.listener = listener;
        this.timerId = timerId;
    }

    @Override
    protected void onDurationSet(String duration, long durationMillis, int hours, int minutes, int seconds) {
        listener.startTimer(duration, durationMillis, timerId);
    }
}
