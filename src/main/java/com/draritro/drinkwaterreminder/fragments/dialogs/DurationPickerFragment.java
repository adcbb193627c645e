/*
 * Edits the duration of one dish record. It starts from the dish's stored duration and, on Done,
 * writes the hours, minutes, seconds and milliseconds back to that record, then has the hosting
 * DishActivity update its duration text. The dish id is kept in the saved state, so a recreated
 * dialog still writes to the same record.
 */
package com.draritro.drinkwaterreminder.fragments.dialogs;

import android.content.ContentValues;
import android.os.Bundle;

import com.draritro.drinkwaterreminder.DishActivity;
import com.draritro.drinkwaterreminder.data.Dish;
import com.draritro.drinkwaterreminder.dialogs.duration.DurationDialog;

public class DurationPickerFragment extends DurationDialog {

    private int dishId;

    public void setDishId(int dishId) {
        this.dishId = dishId;
        // If no dish has this id, the initial duration is left unchanged, so a fresh dialog's
        // pickers start at 0.
        Dish dish = Dish.getById(dishId);
        if (dish != null) setInitialDuration(dish.getTimeNeededInMili());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) dishId = savedInstanceState.getInt("dishId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("dishId", dishId);
    }

    @Override
    protected void onDurationSet(String duration, long durationMillis, int hours, int minutes, int seconds) {
        ContentValues values = new ContentValues();
        values.put("timehours", hours);
        values.put("timeminutes", minutes);
        values.put("timeseconds", seconds);
        values.put("timeneededinmili", durationMillis);
        Dish.update(values, dishId);
        ((DishActivity) getActivity()).setDurationText(null, hours, minutes, seconds);
    }
}
