/*
 * Shows a seven-page vertical walkthrough of the app, built on the VerticalIntro library. The
 * library calls init, which colours the system bars on newer Android versions, turns off vibration
 * and then appends the pages. Each page shares one colour scheme and text sizes; only the image,
 * title and body text change. Pressing Done or Skip simply closes the screen. MainDrawerActivity
 * opens this screen on first launch and from its menus.
 */
package com.draritro.drinkwaterreminder;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.luseen.verticalintrolibrary.VerticalIntro;
import com.luseen.verticalintrolibrary.VerticalIntroItem;

/**
 * Host activity for the walkthrough; it keeps no state of its own, so it can be opened any number
 * of times.
 */
public class HelpActivity extends VerticalIntro {

    /**
     * Called by the VerticalIntro base to build the pages; pages appear in the order addIntroItem
     * is called.
     */
    @Override
    protected void init() {
        // Status and navigation bar colour calls exist only from API 21, so older devices keep
        // their default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag the window does not draw the bar backgrounds, and the two colour
            // calls below have no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ContextCompat resolves the colour resource through this context, which also works on
            // API levels where Context.getColor is missing.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Passes false to the library's vibrate setting before any page is added.
        setVibrateEnabled(false);

        //First Screen
        VerticalIntroItem.Builder sliderFragment = new VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.home_icon)
                .title("Welcome to Drink - Activity Reminder")
                .text("Water Drink Reminder, a reliable activity reminder app with simple & easy UI interface. \n " +
                        "\nThis guide will show you how easy to set the Reminder for any activity-actions.")
                .titleColor(R.color.textColorPrimary)
                .textColor(R.color.colorWhite)
                .titleSize(14f)
                .textSize(17f)
                .nextTextColor(R.color.colorWhite);
        // First page; each later builder repeats the same colours, sizes and next-button colour,
        // so a style change must be made in all seven.
        addIntroItem(sliderFragment.build());

        VerticalIntroItem.Builder sliderFragment2 = new VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.help_1)
                .title("Quick Reminder !!")
                .text("Select action, time duration, days, start and end time and start your reminder. \n \n That's all !! \n " +
                        "\nYou can create your own actions and default durations for them.")
                .titleColor(R.color.textColorPrimary)
                .textColor(R.color.colorWhite)
                .titleSize(14f)
                .textSize(17f)
                .nextTextColor(R.color.colorWhite);
        // Second page, about creating a reminder.
        addIntroItem(sliderFragment2.build());

        VerticalIntroItem.Builder sliderFragment3 = new VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.help_2)
                .title("Pause, resume and delete !!")
                .text("You can pause, resume the reminders. disable reminder and enable when you want to resume. \n " +
                        "\nThis means, you can silent reminders for your vacation.")
                .titleColor(R.color.textColorPrimary)
                .textColor(R.color.colorWhite)
                .titleSize(14f)
                .textSize(17f)
                .nextTextColor(R.color.colorWhite);
        // Third page, about pausing, resuming and deleting reminders.
        addIntroItem(sliderFragment3.build());

        VerticalIntroItem.Builder sliderFragment4 = new VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.help_3)
                .title("Stop from notification")
                .text("You can stop the reminder from notification. \n " +
                        "\nHence when phone is locked, you can stop alarm from lockscreen.")
                .titleColor(R.color.textColorPrimary)
                .textColor(R.color.colorWhite)
                .titleSize(14f)
                .textSize(17f)
                .nextTextColor(R.color.colorWhite);
        // Fourth page, about stopping a reminder from its notification.
        addIntroItem(sliderFragment4.build());

        VerticalIntroItem.Builder sliderFragment5 = new VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.help_4)
                .title("Reminder for any action activity")
                .text("By default, app have some predefined actions, activities for daily reminders, \n " +
                        "\nYou can also add your own actions or activities with default reminder duration.")
                .titleColor(R.color.textColorPrimary)
                .textColor(R.color.colorWhite)
                .titleSize(14f)
                .textSize(17f)
                .nextTextColor(R.color.colorWhite);
        // Fifth page, about predefined and custom actions.
        addIntroItem(sliderFragment5.build());

        VerticalIntroItem.Builder sliderFragment6 = new VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.help_5)
                .title("More settings")
                .text("You will find more options in setting. \n " +
                        "\nThe self describing options in setting are easily understandable, \n \n Please try them.")
                .titleColor(R.color.textColorPrimary)
                .textColor(R.color.colorWhite)
                .titleSize(14f)
                .textSize(17f)
                .nextTextColor(R.color.colorWhite);
        // Sixth page, pointing to the settings screen.
        addIntroItem(sliderFragment6.build());

        // The last page reuses home_icon, the same image as the first page.
        VerticalIntroItem.Builder sliderFragment7 = new VerticalIntroItem.Builder()
                .backgroundColor(R.color.colorPrimary)
                .image(R.drawable.home_icon)
                .title("Please rate us")
                .text("Thank you for using our app. \n " +
                        "\nIf you like the app, please rate and review it on playstore. \n \n Thank you.")
                .titleColor(R.color.textColorPrimary)
                .textColor(R.color.colorWhite)
                .titleSize(14f)
                .textSize(17f)
                .nextTextColor(R.color.colorWhite);
        // Seventh and final page; no more items are added after this call.
        addIntroItem(sliderFragment7.build());
    }

    /**
     * Colour resource for the bottom area on the final page, matching the colorPrimary background
     * every page uses.
     */
    @Override
    protected Integer setLastItemBottomViewColor() {
        // Returns the resource id, not a resolved colour value.
        return R.color.colorPrimary;
    }

    /**
     * Done and Skip act the same: the activity finishes and the screen beneath it shows again.
     */
    @Override
    protected void onDonePressed() {

        finish();
    }

    @Override
    protected void onSkipPressed(View view) {

        finish();
    }

    /**
     * Left empty, so moving between pages has no side effect.
     */
    @Override
    protected void onFragmentChanged(int position) {

    }



}
