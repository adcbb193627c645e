package com.dpro.widgets;

import android.view.View;

import java.util.List;

// Stand-in for the weekdays picker of com.dpro.widgets (not served here): called on each toggle of a day.
public interface OnWeekdaysChangeListener {
    void onChange(View view, int clickedDay, List<Integer> selectedDays);
}
