/*
 * Static helpers used by the app's screens. They format clock times and dates for display, and
 * they launch other screens or outside apps (store listing, share sheet, email, URLs) from a
 * calling activity. The maybe* methods keep counters in MyApplication.preferences and show a
 * prompt only on certain calls, so each call moves a stored cycle forward that survives restarts.
 * Most launchers start the target through the caller passed in. The store and email launchers
 * catch ActivityNotFoundException and show a toast instead.
 */
package com.draritro.drinkwaterreminder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.draritro.drinkwaterreminder.marketing.BhanuFamilyActivity;
import com.draritro.drinkwaterreminder.marketing.GoogleCommunityInviteActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class AppUtils {
    public static String padTwoDigits(int number) {
        // Pads by checking for a tens digit: 7 gives "07", 12 gives "12", 0 gives "00". Values of
        // 100 or more come back unchanged.
        if (number == 0) return "00";
        return number / 10 == 0 ? "0" + number : "" + number;
    }

    public static String formatTime(int hh, int mm) {
        String amPmStr = hh >= 12 ? "PM" : "AM";
        // Hours run 0–24 here, with 24 meaning midnight as the time pickers in TimerActivity store
        // it, so 24 is forced back to AM.
        amPmStr = (hh == 24) ? "AM" : amPmStr;
        // The 24-hour flag is read on every call, so a changed preference applies to the next
        // format without a restart.
        boolean is24hrFmt = MyApplication.preferences.getBoolean("is24hourformat", false);
        if (is24hrFmt) {
            return padTwoDigits(hh) + ":" + padTwoDigits(mm);
        } else {
            // Maps 0 and 12 to 12, and 13–24 down to 1–12. For example, 13 gives "01:.. PM" and 24
            // gives "12:.. AM". In 24-hour mode, hour 24 prints as "24".
            int hhInAmPm = (hh == 0) ? 12 : (hh <= 12) ? hh : (hh - 12);
            return padTwoDigits(hhInAmPm) + ":" + padTwoDigits(mm) + " " + amPmStr;
        }
    }

    public static String formatDate(long whenInMillis) {
        // Uses the application context and a numeric date with year and time, laid out for the
        // device locale.
        return DateUtils.formatDateTime(MyApplication.appContext, whenInMillis,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static void openFamilyPage(Activity callingActivity) {
        launchFamilyActivity(callingActivity);
    }

    public static void openUrl(String url, Activity callingActivity) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse(url));
        callingActivity.startActivity(i);
    }

    public static String formatDateShort(long whenInMillis) {
        // The fixed pattern uses the default locale for month names and the AM/PM marker, and
        // ignores the 24-hour preference that formatTime follows.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, hh:mm a");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(whenInMillis);
        return sdf.format(cal.getTime());
    }

    public static void launchFamilyActivity(Activity callingActivity) {
        Intent familyIntent = new Intent(callingActivity, BhanuFamilyActivity.class);
        familyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callingActivity.startActivity(familyIntent);
    }

    public static void openMarketListing(String packageId, Activity callingActivity) {
        // Only a store app handles the market scheme. Without one, startActivity throws and the
        // catch below shows a toast.
        Uri uri = Uri.parse("market://details?id=" + packageId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            callingActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(callingActivity, callingActivity.getString(R.string.txt_MarketNA), Toast.LENGTH_LONG).show();
        }
    }

    public static void openCommunityInvite(Activity callingActivity) {
        Intent communityInviteIntent = new Intent(callingActivity, GoogleCommunityInviteActivity.class);
        communityInviteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callingActivity.startActivity(communityInviteIntent);
    }

    public static void maybeShowCommunityInvite(Activity context) {
        boolean isGooglePlusClickedAlready = MyApplication.preferences.getBoolean("isGPlusclicked2", false);
        // Once this flag is set, the counter is left alone and the invite never opens again.
        if (isGooglePlusClickedAlready) return;
        int promptCount = MyApplication.preferences.getInt("gcommunityinvitecount", 0);
        // The stored count runs 0 to 10. The call that reads 10 resets it to 0 and shows nothing,
        // so one cycle is eleven calls.
        if (promptCount < 10) {
            // commit() writes synchronously, so the new count is stored before any invite screen
            // starts.
            MyApplication.preferences.edit().putInt("gcommunityinvitecount", promptCount + 1).commit();
        } else {
            MyApplication.preferences.edit().putInt("gcommunityinvitecount", 0).commit();
            return;
        }

        // Tests the value read before the increment, so the invite opens on the 2nd and 9th call
        // of each eleven-call cycle.
        if (promptCount == 8 || promptCount == 1) {
            openCommunityInvite(context);
        }
    }

    public static void openOwnPlayStorePage(Activity callingActivity) {
        // Points at the running app's own package, and unlike openMarketListing sets no NEW_TASK
        // flag.
        String myPackageId = callingActivity.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + myPackageId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            callingActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(callingActivity, callingActivity.getString(R.string.txt_PlaystoreNull), Toast.LENGTH_LONG).show();
        }
    }

    public static void shareApp(Activity callingActivity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, callingActivity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + callingActivity.getPackageName());
        // createChooser shows a picker even when only one app handles text/plain, titled with the
        // txt_Sharevia string.
        callingActivity.startActivity(Intent.createChooser(share, callingActivity.getString(R.string.txt_Sharevia)));
    }

    public static void sendFeedbackEmail(Activity callingActivity) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, MyApplication.appContext.getString(R.string.txt_EmailSubject) + " : " + MyApplication.appContext.getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.appContext.getString(R.string.txt_EmailBody) + ":  ");

        try {
            callingActivity.startActivity(Intent.createChooser(emailIntent, MyApplication.appContext.getString(R.string.txt_SendMail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(MyApplication.appContext, MyApplication.appContext.getString(R.string.txt_EMailNA), Toast.LENGTH_SHORT).show();
        }
    }

    public static void maybeShowRatingPrompt(Activity callingActivity) {
        Random rand = new Random();
        // nextInt(3) returns 0, 1 or 2, so the popup is considered on about one call in three, and
        // skipped once rating was clicked.
        int randInt = rand.nextInt(3);
        if (randInt == 2) {
            boolean isAlreadyRated = MyApplication.preferences.getBoolean("isRateclicked", false);
            if (!isAlreadyRated) {
                openRatingPopup(callingActivity);
            }
        }
    }

    public static void maybeAskForRating(Activity callingActivity) {
        boolean isAlreadyRated = MyApplication.preferences.getBoolean("isRateclicked", false);
        if (isAlreadyRated) {
            return;
        }

        // The count runs 0 to 5. The popup opens on the 5th call (read value 4) and the 6th call
        // resets to 0, so one cycle is six calls.
        int promptCount = MyApplication.preferences.getInt("countofratingask", 0);

        if (promptCount < 5) {
            MyApplication.preferences.edit().putInt("countofratingask", promptCount + 1).commit();
        } else {
            MyApplication.preferences.edit().putInt("countofratingask", 0).commit();
            return;
        }

        if (promptCount == 4) {
            openRatingPopup(callingActivity);
        }
    }

    public static void openRatingPopup(Activity callingActivity) {
        Intent ratingIntent = new Intent(callingActivity, RatingPopupActivity.class);
        ratingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callingActivity.startActivity(ratingIntent);
    }

    public static void openInviteFriends(Activity callingActivity) {
        Intent ratingIntent = new Intent(callingActivity, InviteFriendsActivity.class);
        ratingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callingActivity.startActivity(ratingIntent);
    }

    public static void openFeedbackPopup(Activity callingActivity) {
        Intent ratingIntent = new Intent(callingActivity, FeedbackPopupActivity.class);
        ratingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callingActivity.startActivity(ratingIntent);
    }


    public static void maybeAskToInvite(Activity callingActivity) {
        // No opt-out flag is checked. The count runs 0 to 12: the invite screen opens on the 12th
        // call (read value 11) and the 13th resets.
        int promptCount = MyApplication.preferences.getInt("countofinviteask", 0);
        if (promptCount < 12) {
            MyApplication.preferences.edit().putInt("countofinviteask", promptCount + 1).commit();
        } else {
            MyApplication.preferences.edit().putInt("countofinviteask", 0).commit();
            return;
        }

        if (promptCount == 11) {
            openInviteFriends(callingActivity);
        }
    }
}
