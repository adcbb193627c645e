/*
 * Shows the saved dishes as rows with a name, a zero-padded hours, minutes and seconds duration,
 * and an icon, reading each row from a cursor. bindView keeps the row's children in a holder on
 * the view's tag and sets visibility and click listeners for each record. Tapping the name or the
 * edit icon opens DishActivity with the record id under "recordid". Tapping the add-timer icon
 * opens TimerActivity with it under "dishid". The record with _id 1 gets neither action.
 */
package com.draritro.drinkwaterreminder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.DishActivity;
import com.draritro.drinkwaterreminder.MyApplication;
import com.draritro.drinkwaterreminder.R;
import com.draritro.drinkwaterreminder.TimerActivity;
import com.bumptech.glide.Glide;

public class DishAdapter extends CursorAdapter {

	private final LayoutInflater inflater;
	private Context context;

	public DishAdapter(Activity activity, Cursor cursor, boolean autoRequery) {
		super(activity, cursor, autoRequery);
		this.inflater = LayoutInflater.from(MyApplication.appContext);
		this.context = activity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		DishViewHolder holder = (DishViewHolder) view.getTag();

		if (holder == null) {

			holder = new DishViewHolder();

			holder.nameText = (TextView) view.findViewById(R.id.txtDishName);
			holder.durationText = (TextView) view.findViewById(R.id.txtDuration);
			holder.icon = (ImageView) view.findViewById(R.id.imgIcon);
			holder.editIcon = (ImageView) view.findViewById(R.id.imgEdit);
			holder.addTimerIcon = (ImageView) view.findViewById(R.id.imgAddTimer);
			holder.layout = (LinearLayout) view.findViewById(R.id.viewMain);

			view.setTag(holder);

		}

		// The cursor must expose _id, name, timehours, timeminutes, timeseconds and bigicon;
		// CursorAdapter itself also needs the _id column.
		int dishId = cursor.getInt(cursor.getColumnIndex("_id"));

		String applianceName = cursor.getString(cursor.getColumnIndex("name"));
		holder.nameText.setText(applianceName);

		int hours = cursor.getInt(cursor.getColumnIndex("timehours"));
		int mins = cursor.getInt(cursor.getColumnIndex("timeminutes"));
		int secs = cursor.getInt(cursor.getColumnIndex("timeseconds"));

		// Each part starts as "00" and is replaced only when positive. Single digits get a leading
		// zero and larger values print as they are, so 1 h 5 m 0 s shows as "01h 05m 00s" and 125
		// minutes shows as "125m".
		String sHrs = "00";
		String sMins = "00";
		String sSecs = "00";

		if (hours > 0) {

			sHrs = hours < 10 ? "0" + hours : hours + "";
		}

		if (mins > 0) {

			sMins = mins < 10 ? "0" + mins : mins + "";
		}

		if (secs > 0) {

			sSecs = secs < 10 ? "0" + secs : secs + "";
		}

		holder.durationText.setText(sHrs + "h " + sMins + "m " + sSecs + "s");

		int resId = cursor.getInt(cursor.getColumnIndex("bigicon"));
		// Dishes map their bigicon value through getActionIcon, not through the appliance icon
		// lookup.
		int iconId = MyApplication.getActionIcon(resId);

		Glide.with(this.context).load(iconId).into(holder.icon);

		// the first dish cannot be edited or used for a new timer
		if (dishId == 1) {
			holder.editIcon.setVisibility(View.GONE);
			holder.addTimerIcon.setVisibility(View.GONE);
			holder.nameText.setOnClickListener(null);
		} else {

			holder.editIcon.setVisibility(View.VISIBLE);
			holder.addTimerIcon.setVisibility(View.VISIBLE);

			holder.editIcon.setOnClickListener(new DishClickListener(dishId));
			holder.addTimerIcon.setOnClickListener(new DishClickListener(dishId));
			holder.nameText.setOnClickListener(new DishClickListener(dishId));
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.dish_item, parent, false);
	}

	public class DishClickListener implements View.OnClickListener {

		int dishId;

		public DishClickListener(int position) {
			this.dishId = position;

		}

		@Override
		public void onClick(View view) {

			Intent dishIntent;
			Bundle bundle;

			// One listener class serves all three views and chooses the target screen by the id of
			// the view that was tapped.
			switch (view.getId()) {

			case R.id.imgEdit:
			case R.id.txtDishName:
				dishIntent = new Intent(context, DishActivity.class);
				bundle = new Bundle();
				bundle.putInt("recordid", this.dishId);
				dishIntent.putExtras(bundle);
				context.startActivity(dishIntent);
				break;
			case R.id.imgAddTimer:
				dishIntent = new Intent(context, TimerActivity.class);
				bundle = new Bundle();
				bundle.putInt("dishid", this.dishId);
				dishIntent.putExtras(bundle);
				context.startActivity(dishIntent);
				break;

			}

		} // end onclick

	}

	static class DishViewHolder {
		TextView nameText;
		TextView durationText;
		ImageView icon;
		ImageView editIcon;
		ImageView addTimerIcon;
		LinearLayout layout;

	}

}
