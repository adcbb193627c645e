/*
 * Shows three number pickers for hours, minutes and seconds and hands a Done result to the
 * subclass's onDurationSet. Subclasses call setInitialDuration before showing. onCreateView splits
 * that value across the pickers, and onSaveInstanceState and onCreate carry it over recreation, so
 * a rotated dialog starts from the same value.
 */
package com.draritro.drinkwaterreminder.dialogs.duration;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.draritro.drinkwaterreminder.AppUtils;
import com.draritro.drinkwaterreminder.R;

import mobi.upod.timedurationpicker.TimeDurationUtil;

// A duration of hours, minutes and seconds with OK and cancel: OK hands it on as "HH:MM:SS" and in milliseconds.
public abstract class DurationDialog extends DialogFragment implements View.OnClickListener {

    private long initialDuration;
    private NumberPicker hoursPicker, minutesPicker, secondsPicker;

    protected void setInitialDuration(long durationMillis) {
        initialDuration = durationMillis;
    }

    protected abstract void onDurationSet(String duration, long durationMillis, int hours, int minutes, int seconds);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) initialDuration = savedInstanceState.getLong("initialDuration");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("initialDuration", initialDuration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.duration_dialog, container, false);
        // Hours take the whole quotient with no remainder, while minutes and seconds take what is
        // left. Example: 5,445,000 ms gives 1 h, 90 % 60 = 30 min and 5,445 % 60 = 45 s.
        hoursPicker = bindPicker(view, R.id.pickerHours, 99, initialDuration / 3600000);
        minutesPicker = bindPicker(view, R.id.pickerMinutes, 59, initialDuration / 60000 % 60);
        secondsPicker = bindPicker(view, R.id.pickerSeconds, 59, initialDuration / 1000 % 60);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnDone).setOnClickListener(this);
        return view;
    }

    private NumberPicker bindPicker(View parent, int id, int maxValue, long value) {
        NumberPicker picker = (NumberPicker) parent.findViewById(id);
        // The maximum goes in before the value because a NumberPicker holds its value within its
        // min and max range.
        picker.setMaxValue(maxValue);
        picker.setValue((int) value);
        return picker;
    }

    @Override
    public void onClick(View v) {
        // Cancel is the only other button wired here; it skips this and just dismisses.
        if (v.getId() == R.id.btnDone) {
            int hours = hoursPicker.getValue();
            int minutes = minutesPicker.getValue();
            int seconds = secondsPicker.getValue();
            onDurationSet(AppUtils.padTwoDigits(hours) + ":" + AppUtils.padTwoDigits(minutes) + ":" + AppUtils.padTwoDigits(seconds),
                    TimeDurationUtil.durationOf(hours, minutes, seconds), hours, minutes, seconds);
        }
        // onDurationSet runs first, while the fragment is still attached, so subclasses can use
        // its activity or fragment manager.
        dismiss();
    }
}
