package com.draritro.drinkwaterreminder;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.luseen.verticalintrolibrary.d;
import com.luseen.verticalintrolibrary.f;

public class HelpActivity extends d {

    @Override
    protected void k() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        b(false);

        //First Screen
        f.a sliderFragment = new f.a()
                .d(R.color.colorPrimary)
                .e(R.drawable.home_icon)
                .a("Welcome to Drink - Activity Reminder")
                .b("Water Drink Reminder, a reliable activity reminder app with simple & easy UI interface. \n " +
                        "\nThis guide will show you how easy to set the Reminder for any activity-actions.")
                .b(R.color.textColorPrimary)
                .c(R.color.colorWhite)
                .a(14f)
                .b(17f)
                .a(R.color.colorWhite);
        a(sliderFragment.a());

        f.a sliderFragment2 = new f.a()
                .d(R.color.colorPrimary)
                .e(R.drawable.help_1)
                .a("Quick Reminder !!")
                .b("Select action, time duration, days, start and end time and start your reminder. \n \n That's all !! \n " +
                        "\nYou can create your own actions and default durations for them.")
                .b(R.color.textColorPrimary)
                .c(R.color.colorWhite)
                .a(14f)
                .b(17f)
                .a(R.color.colorWhite);
        a(sliderFragment2.a());

        f.a sliderFragment3 = new f.a()
                .d(R.color.colorPrimary)
                .e(R.drawable.help_2)
                .a("Pause, resume and delete !!")
                .b("You can pause, resume the reminders. disable reminder and enable when you want to resume. \n " +
                        "\nThis means, you can silent reminders for your vacation.")
                .b(R.color.textColorPrimary)
                .c(R.color.colorWhite)
                .a(14f)
                .b(17f)
                .a(R.color.colorWhite);
        a(sliderFragment3.a());

        f.a sliderFragment4 = new f.a()
                .d(R.color.colorPrimary)
                .e(R.drawable.help_3)
                .a("Stop from notification")
                .b("You can stop the reminder from notification. \n " +
                        "\nHence when phone is locked, you can stop alarm from lockscreen.")
                .b(R.color.textColorPrimary)
                .c(R.color.colorWhite)
                .a(14f)
                .b(17f)
                .a(R.color.colorWhite);
        a(sliderFragment4.a());

        f.a sliderFragment5 = new f.a()
                .d(R.color.colorPrimary)
                .e(R.drawable.help_4)
                .a("Reminder for any action activity")
                .b("By default, app have some predefined actions, activities for daily reminders, \n " +
                        "\nYou can also add your own actions or activities with default reminder duration.")
                .b(R.color.textColorPrimary)
                .c(R.color.colorWhite)
                .a(14f)
                .b(17f)
                .a(R.color.colorWhite);
        a(sliderFragment5.a());

        f.a sliderFragment6 = new f.a()
                .d(R.color.colorPrimary)
                .e(R.drawable.help_5)
                .a("More settings")
                .b("You will find more options in setting. \n " +
                        "\nThe self describing options in setting are easily understandable, \n \n Please try them.")
                .b(R.color.textColorPrimary)
                .c(R.color.colorWhite)
                .a(14f)
                .b(17f)
                .a(R.color.colorWhite);
        a(sliderFragment6.a());

        f.a sliderFragment7 = new f.a()
                .d(R.color.colorPrimary)
                .e(R.drawable.home_icon)
                .a("Please rate us")
                .b("Thank you for using our app. \n " +
                        "\nIf you like the app, please rate and review it on playstore. \n \n Thank you.")
                .b(R.color.textColorPrimary)
                .c(R.color.colorWhite)
                .a(14f)
                .b(17f)
                .a(R.color.colorWhite);
        a(sliderFragment7.a());
    }

    @Override
    protected Integer l() {
        return R.color.colorPrimary;
    }

    @Override
    protected void m() {

        finish();
    }

    @Override
    protected void a(View view) {

        finish();
    }

    @Override
    protected void b(int i) {

    }



}
