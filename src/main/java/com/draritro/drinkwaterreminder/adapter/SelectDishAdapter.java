/*
 * Fills the rows of DishListDialog from a dish cursor and reports the chosen dish to that dialog.
 * Each row shows the name, an icon and the duration in HH:MM:SS form, with view lookups kept in a
 * holder on the row's tag. Tapping the select icon or anywhere on the row calls the dialog's
 * listener with the dish id and the dialog's anchor view, then dismisses the dialog.
 */
package com.draritro.drinkwaterreminder.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.MyApplication;
import com.draritro.drinkwaterreminder.R;
import com.draritro.drinkwaterreminder.fragment.DishListDialog;
import com.bumptech.glide.Glide;

public class SelectDishAdapter extends CursorAdapter {

	private final LayoutInflater inflater;
	private Context context;
	private DishListDialog dialog;

	public SelectDishAdapter(Activity activity, Cursor cursor, boolean autoRequery, DishListDialog dialog) {

		super(activity, cursor, autoRequery);
		this.inflater = LayoutInflater.from(MyApplication.appContext);
		this.context = activity;
		this.dialog = dialog;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		SelectDishViewHolder holder = (SelectDishViewHolder) view.getTag();

		if (holder == null) {

			holder = new SelectDishViewHolder();

			holder.nameText = (TextView) view.findViewById(R.id.txtDishName);
			holder.durationText = (TextView) view.findViewById(R.id.txtDuration);
			holder.icon = (ImageView) view.findViewById(R.id.imgIcon);
			holder.selectIcon = (ImageView) view.findViewById(R.id.imgSelect);
			holder.layout = (LinearLayout) view.findViewById(R.id.viewMain);

			view.setTag(holder);

		}

		int dishId = cursor.getInt(cursor.getColumnIndex("_id"));

		String applianceName = cursor.getString(cursor.getColumnIndex("name"));
		holder.nameText.setText(applianceName);

		int hours = cursor.getInt(cursor.getColumnIndex("timehours"));
		int mins = cursor.getInt(cursor.getColumnIndex("timeminutes"));
		int secs = cursor.getInt(cursor.getColumnIndex("timeseconds"));

		// Minutes and seconds carry their own colons, so joining the three parts turns 2 h 0 m 9 s
		// into "02:00:09". Parts that are zero or negative stay "00", and values of 10 or more are
		// not padded.
		String sHrs = "00";
		String sMins = ":00";
		String sSecs = ":00";

		if (hours > 0) {

			sHrs = hours < 10 ? "0" + hours : hours + "";
		}

		if (mins > 0) {

			sMins = mins < 10 ? ":0" + mins : ":" + mins;
		}

		if (secs > 0) {

			sSecs = secs < 10 ? ":0" + secs : ":" + secs;
		}

		holder.durationText.setText(sHrs + sMins + sSecs);

		int resId = cursor.getInt(cursor.getColumnIndex("bigicon"));
		int iconId = MyApplication.getActionIcon(resId);

		Glide.with(this.context).load(iconId).into(holder.icon);

		// The select icon and the row layout share one listener, which is rebuilt on each bind so
		// a recycled row reports the id of the record it now shows.
		SelectDishClickListener listener = new SelectDishClickListener(dishId);
		holder.selectIcon.setOnClickListener(listener);
		holder.layout.setOnClickListener(listener);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.dish_dialog_item, parent, false);
	}

	public class SelectDishClickListener implements View.OnClickListener {

		int dishId;

		public SelectDishClickListener(int position) {
			this.dishId = position;

		}

		@Override
		public void onClick(View view) {

			// Both tap targets take the same path; clicks from any other view id are ignored.
			switch (view.getId()) {

			case R.id.imgSelect:
			case R.id.viewMain:
				dialog.listener.onDishAction(dishId, dialog.anchorView);
				dialog.dismiss();
				break;

			}

		} // end onclick

	}

	static class SelectDishViewHolder {
		TextView nameText;
		TextView durationText;
		ImageView icon;
		ImageView selectIcon;
		LinearLayout layout;

	}
}
