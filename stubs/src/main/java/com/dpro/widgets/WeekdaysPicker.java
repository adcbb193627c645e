/*
 * Seven equal-width toggles; selection is read from their checked states.
 */
package com.dpro.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// Stand-in for the weekdays picker of com.dpro.widgets (not served here): seven day toggles,
// days numbered as Calendar.SUNDAY .. Calendar.SATURDAY.
public class WeekdaysPicker extends LinearLayout implements View.OnClickListener {
    private static final String[] LABELS = {"S", "M", "T", "W", "T", "F", "S"};
    private OnWeekdaysChangeListener listener;

    public WeekdaysPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String label : LABELS) {
            ToggleButton day = new ToggleButton(context);
            day.setText(label);
            day.setTextOn(label);
            day.setTextOff(label);
            day.setOnClickListener(this);
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View day) {
        if (listener != null) listener.onChange(this, indexOfChild(day) + Calendar.SUNDAY, getSelectedDays());
    }

    public void setSelectedDays(List<Integer> days) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ToggleButton) getChildAt(i)).setChecked(days.contains(i + Calendar.SUNDAY));
        }
    }

    public List<Integer> getSelectedDays() {
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (((ToggleButton) getChildAt(i)).isChecked()) days.add(i + Calendar.SUNDAY);
        }
        return days;
    }

    public void setOnWeekdaysChangeListener(OnWeekdaysChangeListener listener) {
        this.listener = listener;
    }
}
