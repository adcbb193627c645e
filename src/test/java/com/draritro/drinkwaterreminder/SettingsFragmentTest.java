/*
 * Tests for the settings page, reached by launching the main activity and picking the settings
 * drawer item. openSettings() must run first: it sets main and page, which click() and the
 * assertions use. Each switch or link is clicked on that page, and the result is read back from
 * MyApplication.preferences, from the latest dialog, or from the next started intent. Clicks
 * always idle the main looper so that dialogs, transactions and restarts have happened before
 * anything is checked.
 */
package com.draritro.drinkwaterreminder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.marketing.BhanuFamilyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.draritro.drinkwaterreminder.Driver.idle;
import static com.draritro.drinkwaterreminder.Driver.launch;
import static com.draritro.drinkwaterreminder.Driver.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MainDrawerActivity main;
    private View page;

    /**
     * Drops the help intent from the first start, opens settings, then keeps the fragment's root
     * view as page.
     */
    private void openSettings() throws Exception {
        main = launch();
        nextActivity();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        idle();
        page = main.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        idle();
    }

    /**
     * Casts to the support AlertDialog so its buttons and list can be reached.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Resolves appcompat's isLightTheme attribute with references followed; any nonzero data means
     * the current theme is light.
     */
    private static boolean isLightTheme(MainDrawerActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void switchesStoreTheirSettingsAndDarkThemeRestartsDark() throws Exception {
        openSettings();
        // Vibrate starts off, so one click stores true; show-tips starts on, so one click stores
        // false.
        click(R.id.viewIsVibrateOnAlarm);
        assertTrue(MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false));
        click(R.id.chkShowTips);
        assertFalse(MyApplication.preferences.getBoolean("pref_isShowTips", true));

        // Turning off the alarm dialog asks for confirmation: cancelling keeps the switch checked
        // and the preference true, and confirming stores false.
        click(R.id.chkShowAlarmDialog);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(((SwitchCompat) page.findViewById(R.id.chkShowAlarmDialog)).isChecked());
        assertTrue(MyApplication.preferences.getBoolean("pref_isShowAlarmStopDialog", true));
        click(R.id.chkShowAlarmDialog);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(MyApplication.preferences.getBoolean("pref_isShowAlarmStopDialog", true));
        assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.txtVersion)).getText().toString());

        assertTrue(isLightTheme(main));
        // Picking the dark theme restarts MainDrawerActivity with FLAG_ACTIVITY_CLEAR_TOP; a fresh
        // launch resolving a dark theme shows the choice was stored.
        click(R.id.viewDarkTheme);
        Intent restart = nextActivity();
        assertEquals(MainDrawerActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(isLightTheme(launch()));
    }

    @Test
    public void toneIsStoredAndPreviewedAndSnoozeMinutesFallBackToDefaults() throws Exception {
        Driver.playableTones();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer shadow in creation order, so index 0 is the first preview and
        // index 1 the second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        openSettings();
        click(R.id.viewDefaultTimerTone);
        ListView tones = latestDialog().getListView();
        // Clicking row 3 stores index 3 and starts a preview of alarm_ship_bell.
        tones.performItemClick(tones.getAdapter().getView(3, null, tones), 3, 3);
        idle();
        assertEquals(3, MyApplication.preferences.getInt("pref_defaultTimerTone", 0));
        assertEquals(R.raw.alarm_ship_bell, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        click(R.id.viewDefaultTimerTone);
        tones = latestDialog().getListView();
        tones.performItemClick(tones.getAdapter().getView(1, null, tones), 1, 1);
        // After a second pick and two seconds of simulated time, both previews have reached END,
        // so neither player is left playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

        click(R.id.viewSnoozeSetting);
        // The snooze dialog is looked up by its fragment tag "dfaffd".
        View snooze = main.getFragmentManager().findFragmentByTag("dfaffd").getView();
        ((EditText) snooze.findViewById(R.id.txtSnoozeEdit1)).setText("");
        ((EditText) snooze.findViewById(R.id.txtSnoozeEdit2)).setText("3");
        // An empty first field falls back to 1 minute, the second keeps the typed 3, and the
        // untouched third reads 4.
        snooze.findViewById(R.id.btnDone).performClick();
        assertEquals(1, MyApplication.preferences.getInt("snooze1minutes", 0));
        assertEquals(3, MyApplication.preferences.getInt("snooze2minutes", 0));
        assertEquals(4, MyApplication.preferences.getInt("snooze3minutes", 0));
    }

    @Test
    public void linksOpenWhatTheyName() throws Exception {
        openSettings();
        click(R.id.viewCreditNotes);
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().contains("Yogesh Dama"));
        // Expected target per link: a class name for explicit intents, the data URI for view
        // intents, and the MIME type for send intents.
        Object[][] links = {{R.id.viewHelp, HelpActivity.class.getName()}, {R.id.viewMoreApps, BhanuFamilyActivity.class.getName()},
                {R.id.viewRate, "market://details?id=com.draritro.drinkwaterreminder"}, {R.id.viewSuggestions, "message/rfc822"},
                {R.id.viewShare, "text/plain"}, {R.id.viewAd1, "market://details?id=com.greatapps.appssalesfree"},
                {R.id.txtYogeshdama, "http://www.icon-designer.example"}};
        for (Object[] link : links) {
            click((Integer) link[0]);
            Intent intent = nextActivity();
            // Share and suggestion links may come wrapped in a chooser; the wrapped intent is the
            // one compared.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            String target = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getData() != null ? intent.getDataString() : intent.getType();
            assertEquals(link[1], target);
        }
        // Following the rate link also records isRateclicked.
        assertTrue(MyApplication.preferences.getBoolean("isRateclicked", false));
    }
}
