/*
 * Holds process-wide state in static fields that other classes read directly. onCreate runs before
 * any activity and fills the application context, the default shared preferences, the notification
 * channel, two lists of icon holders and an AppCatalog. MainDrawerActivity later stores itself in
 * mainActivity. The icon getters look up an IdHolder by list position, so list order is part of
 * the contract with callers.
 */
package com.draritro.drinkwaterreminder;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draritro.drinkwaterreminder.data.IdHolder;
import com.draritro.drinkwaterreminder.marketing.AppCatalog;

import java.util.ArrayList;

/**
 * Registered application class; its static fields are null until onCreate runs.
 */
public class MyApplication extends Application {

    /**
     * Application context, set in onCreate so code without its own Context can use it.
     */
    public static Context appContext;
    /**
     * Default shared preferences; MainDrawerActivity reads the isDarkTheme and isFirstTime keys
     * from it.
     */
    public static SharedPreferences preferences;
    /**
     * Last MainDrawerActivity that ran onCreate; null until the first one does.
     */
    public static MainDrawerActivity mainActivity;

    /**
     * Holds one entry after loadAppliances.
     */
    private static ArrayList<IdHolder> appliances;
    /**
     * Filled by loadActions with 102 entries, so valid positions run from 0 to 101.
     */
    private static ArrayList<IdHolder> actions;

    /**
     * Returns the id held at that position. With a single entry, only 0 is valid; any other index
     * throws IndexOutOfBoundsException.
     */
    public static int getApplianceIcon(int position) {
        return appliances.get(position).getId();
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller are seen everywhere.
     */
    public static ArrayList<IdHolder> getAppliances() {
        return appliances;
    }

    /**
     * Position indexes loadActions order: getActionIcon(0) gives the default dish icon,
     * getActionIcon(1) the action_119 drawable.
     */
    public static int getActionIcon(int position) {
        return actions.get(position).getId();
    }

    /**
     * Also the live list; callers must not assume they own it.
     */
    public static ArrayList<IdHolder> getActions() {
        return actions;
    }

    /**
     * Created at the end of onCreate, after the icon lists are filled.
     */
    public static AppCatalog adManager;

    @Override
    public void onCreate() {
        // super.onCreate must run first.
        super.onCreate();
        appContext = getApplicationContext();
        // Preferences come from the application context, so they do not depend on any activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Channel creation runs once per process start, before any activity can post a
        // notification.
        NotificationHelper.createNotificationChannel();
        // Each list is created before its load method, which calls clear on it and would throw on
        // null.
        appliances = new ArrayList<>();
        loadAppliances();
        actions = new ArrayList<>();
        loadActions();
        adManager = new AppCatalog();

    }

    private void loadAppliances() {
        // Clearing first means a repeated load does not duplicate the single entry.
        appliances.clear();
        appliances.add(new IdHolder(R.drawable.icn_default_appliance));
    }

    private void loadActions() {
        // Order sets the index every getActionIcon caller uses. Inserting or reordering shifts
        // every later position, so append new icons at the end to keep existing indices pointing
        // at the same drawable.
        actions.clear();
        // Index 0 is the default dish icon.
        actions.add(new IdHolder(R.drawable.icn_default_dish));
        actions.add(new IdHolder(R.drawable.action_119));
        actions.add(new IdHolder(R.drawable.action_120));
        actions.add(new IdHolder(R.drawable.action_121));
        actions.add(new IdHolder(R.drawable.action_124));
        actions.add(new IdHolder(R.drawable.action_125));
        actions.add(new IdHolder(R.drawable.action_126));
        actions.add(new IdHolder(R.drawable.action_127));
        actions.add(new IdHolder(R.drawable.action_128));
        actions.add(new IdHolder(R.drawable.action_129));
        actions.add(new IdHolder(R.drawable.action_130));
        actions.add(new IdHolder(R.drawable.action_131));
        actions.add(new IdHolder(R.drawable.action_132));
        actions.add(new IdHolder(R.drawable.action_134));
        actions.add(new IdHolder(R.drawable.action_143));
        actions.add(new IdHolder(R.drawable.action_181));
        actions.add(new IdHolder(R.drawable.action_182));
        actions.add(new IdHolder(R.drawable.action_183));
        actions.add(new IdHolder(R.drawable.action_184));
        actions.add(new IdHolder(R.drawable.action_185));
        actions.add(new IdHolder(R.drawable.action_186));
        actions.add(new IdHolder(R.drawable.action_187));
        actions.add(new IdHolder(R.drawable.action_188));
        actions.add(new IdHolder(R.drawable.action_189));
        actions.add(new IdHolder(R.drawable.action_190));
        actions.add(new IdHolder(R.drawable.action_191));
        actions.add(new IdHolder(R.drawable.action_192));
        actions.add(new IdHolder(R.drawable.action_193));
        actions.add(new IdHolder(R.drawable.action_194));
        actions.add(new IdHolder(R.drawable.action_195));
        actions.add(new IdHolder(R.drawable.action_196));
        actions.add(new IdHolder(R.drawable.action_197));
        actions.add(new IdHolder(R.drawable.action_198));
        actions.add(new IdHolder(R.drawable.action_199));
        actions.add(new IdHolder(R.drawable.action_219));
        actions.add(new IdHolder(R.drawable.action_220));
        actions.add(new IdHolder(R.drawable.action_221));
        actions.add(new IdHolder(R.drawable.action_222));
        actions.add(new IdHolder(R.drawable.action_223));
        actions.add(new IdHolder(R.drawable.action_224));
        actions.add(new IdHolder(R.drawable.action_225));
        actions.add(new IdHolder(R.drawable.action_226));
        actions.add(new IdHolder(R.drawable.action_227));
        actions.add(new IdHolder(R.drawable.action_228));
        actions.add(new IdHolder(R.drawable.action_229));
        actions.add(new IdHolder(R.drawable.action_230));
        actions.add(new IdHolder(R.drawable.action_231));
        actions.add(new IdHolder(R.drawable.action_232));
        actions.add(new IdHolder(R.drawable.action_233));
        actions.add(new IdHolder(R.drawable.action_234));
        actions.add(new IdHolder(R.drawable.action_235));
        actions.add(new IdHolder(R.drawable.action_236));
        actions.add(new IdHolder(R.drawable.action_237));
        actions.add(new IdHolder(R.drawable.action_238));
        actions.add(new IdHolder(R.drawable.action_239));
        actions.add(new IdHolder(R.drawable.action_240));
        actions.add(new IdHolder(R.drawable.action_241));
        actions.add(new IdHolder(R.drawable.action_0));
        actions.add(new IdHolder(R.drawable.action_144));
        actions.add(new IdHolder(R.drawable.action_145));
        actions.add(new IdHolder(R.drawable.action_146));
        actions.add(new IdHolder(R.drawable.action_147));
        actions.add(new IdHolder(R.drawable.action_148));
        actions.add(new IdHolder(R.drawable.action_149));
        actions.add(new IdHolder(R.drawable.action_150));
        actions.add(new IdHolder(R.drawable.action_151));
        actions.add(new IdHolder(R.drawable.action_152));
        actions.add(new IdHolder(R.drawable.action_153));
        actions.add(new IdHolder(R.drawable.action_154));
        actions.add(new IdHolder(R.drawable.action_155));
        actions.add(new IdHolder(R.drawable.action_156));
        actions.add(new IdHolder(R.drawable.action_157));
        actions.add(new IdHolder(R.drawable.action_158));
        actions.add(new IdHolder(R.drawable.action_159));
        actions.add(new IdHolder(R.drawable.action_160));
        actions.add(new IdHolder(R.drawable.action_167));
        actions.add(new IdHolder(R.drawable.action_168));
        actions.add(new IdHolder(R.drawable.action_169));
        actions.add(new IdHolder(R.drawable.action_174));
        actions.add(new IdHolder(R.drawable.action_175));
        actions.add(new IdHolder(R.drawable.action_176));
        actions.add(new IdHolder(R.drawable.action_177));
        actions.add(new IdHolder(R.drawable.action_178));
        actions.add(new IdHolder(R.drawable.action_180));
        actions.add(new IdHolder(R.drawable.action_101));
        actions.add(new IdHolder(R.drawable.action_102));
        actions.add(new IdHolder(R.drawable.action_107));
        actions.add(new IdHolder(R.drawable.action_108));
        actions.add(new IdHolder(R.drawable.action_114));
        actions.add(new IdHolder(R.drawable.action_115));
        actions.add(new IdHolder(R.drawable.action_116));
        actions.add(new IdHolder(R.drawable.action_117));
        actions.add(new IdHolder(R.drawable.action_118));
        actions.add(new IdHolder(R.drawable.dish_25));
        actions.add(new IdHolder(R.drawable.dish_28));
        actions.add(new IdHolder(R.drawable.dish_40));
        actions.add(new IdHolder(R.drawable.dish_46));
        actions.add(new IdHolder(R.drawable.dish_47));
        actions.add(new IdHolder(R.drawable.dish_49));
        actions.add(new IdHolder(R.drawable.dish_54));
        actions.add(new IdHolder(R.drawable.dish_66));
        // Last entry, at index 101.
        actions.add(new IdHolder(R.drawable.action_eyecheck));
    }

}
