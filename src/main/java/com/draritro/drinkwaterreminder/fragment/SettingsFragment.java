/*
 * Builds the settings screen. initViews finds each row and switch in setting_layout, registers
 * this fragment as their click listener, and sets the switch states from
 * MyApplication.preferences. onClick then dispatches on the clicked view's id. Tapping a row
 * layout flips its switch and falls through to the switch's own case, so both paths save the same
 * preference with commit(). Other rows open store pages, feedback mail, a share chooser, help,
 * credits or the snooze dialog. pickAlarmTone stores the chosen tone index and plays a one-shot
 * preview through previewPlayer, which its completion listener releases.
 */
package com.draritro.drinkwaterreminder.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.AppUtils;
import com.draritro.drinkwaterreminder.HelpActivity;
import com.draritro.drinkwaterreminder.MyApplication;
import com.draritro.drinkwaterreminder.R;
import com.bumptech.glide.Glide;

public class SettingsFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private TextView authorText;
	private LinearLayout adLayout;
	private ImageView adImage;
	private LinearLayout rateLayout;
	private LinearLayout suggestionsLayout;
	private LinearLayout shareLayout;
	private LinearLayout moreAppsLayout;
	private LinearLayout creditNotesLayout;
	private SwitchCompat darkThemeSwitch;
    private RelativeLayout darkThemeLayout;
	private RelativeLayout vibrateLayout;
	private SwitchCompat vibrateSwitch;
	private RelativeLayout showAlarmDialogLayout;
	private SwitchCompat showAlarmDialogSwitch;
	private RelativeLayout showTipsLayout;
	private SwitchCompat showTipsSwitch;
	private LinearLayout helpLayout;
	private MediaPlayer previewPlayer;
	private LinearLayout snoozeLayout;
	private LinearLayout toneLayout;

	@Override
	public void onClick(View view) {
		// The row cases below have no break. Each toggles its switch and then runs the switch's
		// case, which reads the newly toggled checked state.
		switch (view.getId()) {
		case R.id.viewAd1:
		case R.id.imgAd1:
			AppUtils.openMarketListing("com.greatapps.appssalesfree", getActivity());
			break;
		case R.id.viewDarkTheme:
            darkThemeSwitch.setChecked(!darkThemeSwitch.isChecked());
		case R.id.chkDarkTheme:
			// commit() writes synchronously, so the theme flag is stored before restartApp
			// launches the new activity.
			MyApplication.preferences.edit()
                    .putBoolean("isDarkTheme",
                            darkThemeSwitch.isChecked())
                    .commit();
			restartApp();
			break;
		case R.id.viewShowTips:
			showTipsSwitch.setChecked(!showTipsSwitch.isChecked());
		case R.id.chkShowTips:
            MyApplication.preferences.edit().putBoolean("pref_isShowTips", showTipsSwitch.isChecked()).commit();
			// Turning tips on also resets tipsshown1 to false; turning them off leaves that flag
			// as it is.
			if (showTipsSwitch.isChecked())
			{
				MyApplication.preferences.edit().putBoolean("tipsshown1", false).commit();
			}
			break;
		case R.id.viewDefaultTimerTone:
			pickAlarmTone();
			break;
		// The vibrate row and its switch only save pref_isVibrateOnAlarm, with no further action.
		case R.id.viewIsVibrateOnAlarm:
			vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
		case R.id.chkVibrateOnAlarm:
			MyApplication.preferences.edit()
                    .putBoolean("pref_isVibrateOnAlarm",
                            vibrateSwitch.isChecked()).commit();
			break;
		case R.id.viewShowAlarmDialog:
			showAlarmDialogSwitch.setChecked(!showAlarmDialogSwitch.isChecked());
		case R.id.chkShowAlarmDialog:

			// Turning the alarm stop dialog off asks for confirmation first; turning it on saves
			// true at once in the else branch.
			if (!showAlarmDialogSwitch.isChecked()) {
				new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.txt_askOnDialogTitle))
						.setMessage(getString(R.string.txt_askOnDialogDesc))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// Yes saves the switch's current unchecked state, so the
										// preference becomes false.
										MyApplication.preferences
                                                .edit()
                                                .putBoolean(
                                                        "pref_isShowAlarmStopDialog",
                                                        showAlarmDialogSwitch
                                                                .isChecked())
                                                .commit();
									}
								})
						.setNegativeButton(android.R.string.no,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// No rechecks the switch without writing anything, which
										// leaves the stored preference unchanged.
										showAlarmDialogSwitch.setChecked(true);
									}

								}).show();

			} else {
				MyApplication.preferences
                        .edit()
                        .putBoolean("pref_isShowAlarmStopDialog",
                                showAlarmDialogSwitch.isChecked()).commit();
			}
			break;

		case R.id.txtYogeshdama:
			AppUtils.openUrl("http://www.icon-designer.example", getActivity());
			break;

		case R.id.viewCreditNotes:
			// The credits text is an HTML string resource rendered with Html.fromHtml. The
			// negative button has no listener and only closes the dialog.
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.txt_Credits)
					.setMessage(Html.fromHtml(getActivity().getString(R.string.html_credit)))
					.setNegativeButton(getActivity().getString(R.string.txt_Ok), null).create().show();
			break;
		case R.id.viewMoreApps:
			AppUtils.openFamilyPage(getActivity());
			break;
		case R.id.viewRate:
			AppUtils.openOwnPlayStorePage(getActivity());
			// Records isRateclicked as true after the store page has been requested.
			MyApplication.preferences.edit().putBoolean("isRateclicked", true)
					.commit();
			break;
		case R.id.viewSuggestions:
			AppUtils.sendFeedbackEmail(getActivity());
			break;
		case R.id.viewShare:

			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			// The shared text is the store link built from this app's package name, offered
			// through a chooser titled txt_Sharevia.
			share.putExtra(
					Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id="
							+ MyApplication.appContext.getPackageName());

			startActivity(Intent.createChooser(share,
					getString(R.string.txt_Sharevia)));
			break;
		case R.id.viewHelp:
			Intent intent1 = new Intent(getActivity(), HelpActivity.class);
			getActivity().startActivity(intent1);
			break;
		case R.id.viewSnoozeSetting:
			// Each tap creates and shows a new SnoozeOptionDialog instance.
			SnoozeOptionDialog stopDialog = new SnoozeOptionDialog();
			stopDialog.show(getFragmentManager(), "dfaffd");
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// initViews must run before any click arrives, because onClick reads the switch fields it
		// assigns.
		rootView = inflater.inflate(R.layout.setting_layout, container, false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View v) {
		adImage = (ImageView) v.findViewById(R.id.imgAd1);
		adImage.setOnClickListener(this);
		// Glide fetches the image into adImage asynchronously. Tapping the image opens the same
		// listing as tapping the row around it.
		Glide.with(getActivity())
				.load("https://i.imgur.com/Y87yuPU.png")
				.into(adImage);

		adLayout = (LinearLayout) v.findViewById(R.id.viewAd1);
		adLayout.setOnClickListener(this);
		adImage.setOnClickListener(this);
        darkThemeLayout = (RelativeLayout) v.findViewById(R.id.viewDarkTheme);
		darkThemeLayout.setOnClickListener(this);
		darkThemeSwitch = (SwitchCompat) v.findViewById(R.id.chkDarkTheme);
		darkThemeSwitch.setOnClickListener(this);
		// Defaults when no value is stored: dark theme false, tips true, vibrate false, alarm stop
		// dialog true.
		darkThemeSwitch.setChecked(MyApplication.preferences.getBoolean(
                "isDarkTheme", false));
		authorText = (TextView) v.findViewById(R.id.txtYogeshdama);
		authorText.setOnClickListener(this);
		snoozeLayout = (LinearLayout)v.findViewById(R.id.viewSnoozeSetting);
		snoozeLayout.setOnClickListener(this);
		toneLayout = (LinearLayout) v.findViewById(R.id.viewDefaultTimerTone);
		toneLayout.setOnClickListener(this);
		helpLayout = (LinearLayout) v.findViewById(R.id.viewHelp);
		helpLayout.setOnClickListener(this);
		showTipsLayout = (RelativeLayout) v.findViewById(R.id.viewShowTips);
		showTipsLayout.setOnClickListener(this);
		showAlarmDialogLayout = (RelativeLayout) v
				.findViewById(R.id.viewShowAlarmDialog);
		showAlarmDialogLayout.setOnClickListener(this);
		vibrateLayout = (RelativeLayout) v
				.findViewById(R.id.viewIsVibrateOnAlarm);
		vibrateLayout.setOnClickListener(this);
		showTipsSwitch = (SwitchCompat) v.findViewById(R.id.chkShowTips);
		showTipsSwitch.setOnClickListener(this);
		showTipsSwitch.setChecked(MyApplication.preferences.getBoolean(
                "pref_isShowTips", true));
		
		vibrateSwitch = (SwitchCompat) v
				.findViewById(R.id.chkVibrateOnAlarm);
		vibrateSwitch.setOnClickListener(this);
		vibrateSwitch.setChecked(MyApplication.preferences.getBoolean(
                "pref_isVibrateOnAlarm", false));
		showAlarmDialogSwitch = (SwitchCompat) v
				.findViewById(R.id.chkShowAlarmDialog);
		showAlarmDialogSwitch.setOnClickListener(this);
		showAlarmDialogSwitch.setChecked(MyApplication.preferences.getBoolean(
                "pref_isShowAlarmStopDialog", true));
		creditNotesLayout = (LinearLayout) v.findViewById(R.id.viewCreditNotes);
		creditNotesLayout.setOnClickListener(this);
		moreAppsLayout = (LinearLayout) v.findViewById(R.id.viewMoreApps);
		moreAppsLayout.setOnClickListener(this);
		rateLayout = (LinearLayout) v.findViewById(R.id.viewRate);
		rateLayout.setOnClickListener(this);
		shareLayout = (LinearLayout) v.findViewById(R.id.viewShare);
		shareLayout.setOnClickListener(this);
		suggestionsLayout = (LinearLayout) v.findViewById(R.id.viewSuggestions);
		suggestionsLayout.setOnClickListener(this);

		// The version label is txt_Version followed by versionName from the PackageManager, or
		// followed by "?" if the lookup throws NameNotFoundException.
		TextView txtVersion = (TextView) v.findViewById(R.id.txtVersion);
		try {
			final String packageName = getActivity().getApplicationContext()
					.getPackageName();
			txtVersion
					.setText(getActivity().getString(R.string.txt_Version)
							+ getActivity().getApplicationContext()
									.getPackageManager()
									.getPackageInfo(packageName, 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			txtVersion.setText(getActivity().getString(R.string.txt_Version)
					+ "?");
		}

	}

	// Relaunches the app's launcher activity on top of a cleared task
	private void restartApp() {
		Intent mStartActivity = getActivity().getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());

		// CLEAR_TOP finishes the activities stacked above an existing instance of the launcher
		// activity, which is then brought to the front.
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mStartActivity);
	}

	public void pickAlarmTone() {
		// Shows a single-choice list of five tone names. Selecting one saves its position as
		// pref_defaultTimerTone and plays that tone once as a preview.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(getString(R.string.txt_alarmDialogTitle));

		final ArrayAdapter<String> m_adapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.select_dialog_singlechoice);
		// The list positions are the stored tone indexes: Bleep 0, Computer Magic 1, Door bell 2,
		// Ship bell 3, Smoke alarm 4. The switch below must keep this order.
		m_adapter.add("Bleep");
        m_adapter.add("Computer Magic");
        m_adapter.add("Door bell");
        m_adapter.add("Ship bell");
		m_adapter.add("Smoke alarm");
		// The positive button carries the Cancel label and only dismisses the dialog; a tone is
		// chosen by tapping a list row.
		builder.setPositiveButton(getString(R.string.txt_Cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});

		builder.setAdapter(m_adapter, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped position, for example 3 for Ship bell.
				MyApplication.preferences.edit()
						.putInt("pref_defaultTimerTone", which)
						.commit();

				// Reads back the value just committed, so it equals which; 3 plays
				// alarm_ship_bell. Index 0 and any unknown value fall to the default bleep tone.
				switch (MyApplication.preferences.getInt("pref_defaultTimerTone", 0)) {

					case 1:
						previewPlayer = MediaPlayer.create(
								getActivity(), R.raw.alarm_computer_magic);
						break;
                    case 2:
                        previewPlayer = MediaPlayer.create(
                                getActivity(), R.raw.alarm_doorbell);
                        break;
                    case 3:
                        previewPlayer = MediaPlayer.create(
                                getActivity(), R.raw.alarm_ship_bell);
                        break;
					case 4:
						previewPlayer = MediaPlayer.create(
								getActivity(), R.raw.alarm_smoke_alarm);
						break;
					default:
						previewPlayer = MediaPlayer.create(
								getActivity(), R.raw.alarm_bleep);
						break;
				}


				previewPlayer.setLooping(false);
				previewPlayer.setVolume(100.0f, 100.0f);
				previewPlayer.start();
				previewPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						// Stops the player only if it is still playing, then releases it in every
						// case.
						if (mp.isPlaying()) {
							mp.stop();
						}
						mp.release();
						// Clears the field only while it still points at this player, so an older
						// preview finishing does not drop the reference to a newer one started
						// meanwhile.
						if (previewPlayer == mp) previewPlayer = null;
					}
				});

			}
		});
		builder.show();

	}

}
