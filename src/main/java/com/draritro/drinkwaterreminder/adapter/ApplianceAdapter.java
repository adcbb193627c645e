/*
 * Lists appliances from a database cursor inside ApplianceListDialog and passes the tapped
 * appliance back to that dialog. newView inflates a row layout, and bindView fills it from the
 * cursor's current row, keeping the child views in a holder stored as the view's tag. Each bind
 * attaches a new click listener holding that row's _id. On a tap, the listener calls the dialog's
 * listener with the id and the dialog's anchor view, then dismisses the dialog.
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
import com.draritro.drinkwaterreminder.fragment.ApplianceListDialog;
import com.bumptech.glide.Glide;

public class ApplianceAdapter extends CursorAdapter {

	private final LayoutInflater inflater;
	private Context context;
	private ApplianceListDialog dialog;

	public ApplianceAdapter(Activity activity, Cursor cursor, boolean autoRequery,ApplianceListDialog dialog) {
		
		super(activity, cursor, autoRequery);
		this.inflater = LayoutInflater.from(MyApplication.appContext);
		this.context = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// Rows are recycled, so the tag usually holds the holder from an earlier bind. It is null
		// only when a freshly inflated row is bound for the first time, so the child lookups run
		// once per row view.
		ApplianceViewHolder holder = (ApplianceViewHolder) view.getTag();

		if (holder == null) {

			holder = new ApplianceViewHolder();
			
			holder.nameText = (TextView) view.findViewById(R.id.txtApplianceName);
			holder.brandText = (TextView) view.findViewById(R.id.txtBrandName);
			holder.icon = (ImageView) view.findViewById(R.id.imgIcon);
			holder.layout = (LinearLayout) view.findViewById(R.id.viewMain);

			view.setTag(holder);

		}
		
		int applianceId = cursor.getInt(cursor.getColumnIndex("_id"));
		
		String applianceName = cursor.getString(cursor.getColumnIndex("name"));
		holder.nameText.setText(applianceName);
		
		String brand = cursor.getString(cursor.getColumnIndex("brand"));
		holder.brandText.setText(brand);

		// MyApplication.getApplianceIcon maps the stored bigicon value to a drawable resource,
		// which Glide then loads into the icon view.
		int resId = cursor.getInt(cursor.getColumnIndex("bigicon"));
		int iconId = MyApplication.getApplianceIcon(resId);

		Glide.with(this.context).load(iconId).into(holder.icon);

		// A new listener is set on every bind because a recycled row may now show a different
		// appliance, and the old listener would report the wrong id.
		applianceClickListener listener = new applianceClickListener( applianceId);
		holder.layout.setOnClickListener(listener);
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.appliance_dialog_item, parent, false);
	}

	public class applianceClickListener implements View.OnClickListener {

		int applianceId;

		public applianceClickListener(int applianceId) {
			this.applianceId = applianceId;

		}

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			
			case R.id.viewMain:
				dialog.listener.onApplianceAction(applianceId, dialog.anchorView);
				dialog.dismiss();
				break;

			default:
				break;
			}

		} // end onclick

	}
	
	static class ApplianceViewHolder{
		TextView nameText;
		TextView brandText;
		ImageView icon;
		LinearLayout layout;

	}
}
