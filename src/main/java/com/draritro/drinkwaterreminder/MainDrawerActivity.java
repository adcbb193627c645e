/*
 * Main screen of the app. onCreate picks the theme from preferences before inflating views, sets
 * up the toolbar and navigation drawer, and records itself in MyApplication.mainActivity. On first
 * launch it clears the first-time flag, opens the help walkthrough and saves one default Appliance
 * and thirteen default Dish records. It then shows TimerFragment, runs the AppUtils prompts and
 * schedules the timers. Drawer and options-menu items either swap a fragment into R.id.container
 * through showFragment, or start HelpActivity and AppUtils actions while the current fragment
 * stays.
 */
package com.draritro.drinkwaterreminder;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.draritro.drinkwaterreminder.data.Appliance;
import com.draritro.drinkwaterreminder.data.Dish;
import com.draritro.drinkwaterreminder.fragment.AboutFragment;
import com.draritro.drinkwaterreminder.fragment.DishListFragment;
import com.draritro.drinkwaterreminder.fragment.SettingsFragment;
import com.draritro.drinkwaterreminder.fragment.TimerFragment;

import mobi.upod.timedurationpicker.TimeDurationUtil;

/**
 * Single activity that hosts the reminder, action list, settings and about fragments, and handles
 * drawer clicks itself.
 */
public class MainDrawerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Runs on each creation, including recreation after a configuration change, so everything
     * after the first-time block repeats each time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate and setContentView, or views would inflate
        // with the default theme. MyApplication.onCreate fills preferences before any activity
        // starts.
        if (MyApplication.preferences.getBoolean("isDarkTheme",false))
            setTheme(R.style.ThemeBaseDark);

        super.onCreate(savedInstanceState);

        // Same API 21 check as in HelpActivity; older devices keep the default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_main_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer, so tapping it opens and
        // closes the drawer.
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a listener lets its icon follow drawer slides.
        drawer.addDrawerListener(toggle);
        // syncState sets the icon to match the drawer's current open or closed state, which
        // matters after a recreation.
        toggle.syncState();

        // Drawer item clicks are routed to onNavigationItemSelected in this class.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Looks up the view inside the first header view; the click handler below opens a
        // community page through AppUtils.openUrl.
        View header = navigationView.getHeaderView(0).findViewById(R.id.viewJoinGPlus);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl("https://community.example/posts/", MainDrawerActivity.this);
            }
        });

        //load main activity into MyApplication
        MyApplication.mainActivity = this;

        // Defaults to true, so a fresh install enters this block once. Later launches skip it.
        if (MyApplication.preferences.getBoolean("isFirstTime", true)) {
            // commit writes at once, before the help screen starts, so this block is not entered
            // again on a later launch.
            MyApplication.preferences.edit().putBoolean("isFirstTime", false).commit(); //set first time false
            // startActivity does not block, so the default records below are saved while the help
            // screen is opening.
            startActivity(new Intent(this, HelpActivity.class));    //open help activity on first time launch

            //insert default appliance and actions
            insertDefaultAppliance();
            // Runs after the appliance insert; both use the "create" mode of their save methods.
            insertDefaultActions();
        }
        // Reminder fragment is the start screen on every creation.
        showFragment(new TimerFragment());
        // These three AppUtils calls run on every creation; each receives this activity as its
        // context.
        AppUtils.maybeShowCommunityInvite(MainDrawerActivity.this);
        AppUtils.maybeAskForRating(MainDrawerActivity.this);
        AppUtils.maybeAskToInvite(MainDrawerActivity.this);
        // Timer scheduling runs on each creation, after any first-launch seeding has been saved.
        TimerFragment.scheduleAllTimers();
        // Takes the application context rather than the activity, so what it schedules is not tied
        // to this activity instance.
        TimerFragment.scheduleDailyReset(getApplicationContext());
    }

    /**
     * Back first closes an open drawer; only when the drawer is closed does the default back
     * handling run.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true makes the inflated menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles three menu ids here, then returns whatever the superclass returns for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Same AboutFragment that the drawer's about item shows.
        if (id == R.id.action_suggest) {
            showFragment(new AboutFragment());
        } else if (id == R.id.action_moreapps) {
            // Same action as the drawer's more-apps item.
            AppUtils.openFamilyPage(this);
        } else if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch either replaces the fragment or runs an outside action; ids that match no branch
     * only close the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Fragment fragment ;

        int id = item.getItemId();

        // The three fragment branches and the about branch create a new fragment instance each
        // time, even if the same screen is already showing.
        if (id == R.id.nav_reminder) {
            fragment = new TimerFragment();
            showFragment(fragment);
        } else if (id == R.id.nav_actions) {
            fragment = new DishListFragment();
            showFragment(fragment);
        } else if (id == R.id.nav_setting) {
            fragment = new SettingsFragment();
            showFragment(fragment);
        } else if (id == R.id.nav_help) {
            // Help, share, feedback and more-apps leave the current fragment in place.
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == R.id.nav_share) {
            AppUtils.shareApp(this);
        } else if (id == R.id.nav_send) {
            AppUtils.sendFeedbackEmail(this);
        } else if (id == R.id.nav_moreapps) {
            AppUtils.openFamilyPage(this);
        } else if (id == R.id.nav_about) {
            fragment = new AboutFragment();
            showFragment(fragment);
        }

        // Closes the drawer whatever was picked.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        // Returning true tells NavigationView to mark the item as selected.
        return true;
    }

    /**
     * Saves one Appliance record, built only from fixed values, through Appliance.save in "create"
     * mode.
     */
    private void insertDefaultAppliance() {
        Appliance appliance = new Appliance();
        appliance.setName("Appliance Default");
        appliance.setBigIcon(0);
        appliance.setType("Default");
        // Creation time is the wall-clock milliseconds at insert.
        appliance.setCreatedDateTime(System.currentTimeMillis());
        appliance.setDescription("default appliance to avoid errors");
        appliance.setIsOnHome(true);
        appliance.setOrderId(1);
        appliance.setBrand("Default");
        Appliance.save(appliance, "create");
    }

    /**
     * Saves thirteen Dish records. Each stores its interval twice: as hours, minutes and seconds,
     * and as the single value TimeDurationUtil.durationOf builds from those same three numbers.
     * Changing one form without the other makes them disagree. Order ids run from 1 to 6, and
     * every dish after Yoga uses 7.
     */
    private void insertDefaultActions() {
        Dish water = new Dish();
        water.setName("Drink Water");
        water.setBigIcon(0);
        water.setCreatedDateTime(System.currentTimeMillis());
        water.setDescription("Drink water and be healthy");
        water.setOrderId(1);
        water.setTimeHours(0);
        water.setTimeMinutes(30);
        water.setTimeSeconds(0);
        water.setType("Default");
        // Same parts as the three setters above: 0 hours, 30 minutes, 0 seconds.
        water.setTimeNeededInMili(TimeDurationUtil.durationOf(0,30,0));
        // Each dish is saved right after it is filled in; the variable is not reused.
        Dish.save(water,"create");

        Dish movements = new Dish();
        movements.setName("Stand up and walk");
        movements.setBigIcon(32);
        movements.setCreatedDateTime(System.currentTimeMillis());
        movements.setDescription("stand up and walk away from your desk");
        movements.setOrderId(2);
        movements.setTimeHours(0);
        movements.setTimeMinutes(45);
        movements.setTimeSeconds(0);
        movements.setType("Fast");
        movements.setTimeNeededInMili(TimeDurationUtil.durationOf(0,45,0));
        Dish.save(movements,"create");

        Dish exercise = new Dish();
        exercise.setName("Neck Exercise");
        exercise.setBigIcon(5);
        exercise.setCreatedDateTime(System.currentTimeMillis());
        exercise.setDescription("neck exercise is must for people who do a job seating all the time");
        exercise.setOrderId(3);
        exercise.setTimeHours(3);
        exercise.setTimeMinutes(0);
        exercise.setTimeSeconds(0);
        // Three hours, passed as (3,0,0) to match setTimeHours(3).
        exercise.setTimeNeededInMili(TimeDurationUtil.durationOf(3,0,0));
        exercise.setType("Slow");

        Dish.save(exercise,"create");

        Dish inbox = new Dish();
        inbox.setName("Check Inbox");
        inbox.setBigIcon(12);
        inbox.setCreatedDateTime(System.currentTimeMillis());
        inbox.setDescription("Check new emails if any");
        inbox.setOrderId(4);
        inbox.setTimeHours(1);
        inbox.setTimeMinutes(0);
        inbox.setTimeSeconds(0);
        inbox.setTimeNeededInMili(TimeDurationUtil.durationOf(1,0,0));
        inbox.setType("quick");
        Dish.save(inbox,"create");

        Dish medicines = new Dish();
        medicines.setName("Take medicines");
        medicines.setBigIcon(22);
        medicines.setCreatedDateTime(System.currentTimeMillis());
        medicines.setDescription("take pills- medicines on time");
        medicines.setOrderId(5);
        medicines.setTimeHours(4);
        medicines.setTimeMinutes(0);
        medicines.setTimeSeconds(0);
        medicines.setTimeNeededInMili(TimeDurationUtil.durationOf(4,0,0));
        medicines.setType("very slow");

        Dish.save(medicines,"create");

        Dish yoga = new Dish();
        yoga.setName("Yoga");
        yoga.setBigIcon(10);
        yoga.setCreatedDateTime(System.currentTimeMillis());
        yoga.setDescription("Daily 20 minutes for yoga");
        yoga.setOrderId(6);
        // Twenty-four hours is used for the daily activities: Yoga, Gym, Jogging, Cleaning,
        // Cycling and Football.
        yoga.setTimeHours(24);
        yoga.setTimeMinutes(0);
        yoga.setTimeSeconds(0);
        yoga.setTimeNeededInMili(TimeDurationUtil.durationOf(24,0,0));
        yoga.setType("very slow");

        Dish.save(yoga,"create");

        Dish gym = new Dish();
        gym.setName("Gym");
        gym.setBigIcon(15);
        gym.setCreatedDateTime(System.currentTimeMillis());
        gym.setDescription("Workout daily GYM");
        gym.setOrderId(7);
        gym.setTimeHours(24);
        gym.setTimeMinutes(0);
        gym.setTimeSeconds(0);
        gym.setTimeNeededInMili(TimeDurationUtil.durationOf(24,0,0));
        gym.setType("very slow");

        Dish.save(gym,"create");

        Dish jogging = new Dish();
        jogging.setName("Jogging");
        jogging.setBigIcon(13);
        jogging.setCreatedDateTime(System.currentTimeMillis());
        jogging.setDescription("Morning Jogging");
        // From here on, each dish repeats order id 7.
        jogging.setOrderId(7);
        jogging.setTimeHours(24);
        jogging.setTimeMinutes(0);
        jogging.setTimeSeconds(0);
        jogging.setTimeNeededInMili(TimeDurationUtil.durationOf(24,0,0));
        jogging.setType("very slow");

        Dish.save(jogging,"create");

        Dish nap = new Dish();
        nap.setName("Nap");
        nap.setBigIcon(7);
        nap.setCreatedDateTime(System.currentTimeMillis());
        nap.setDescription("Nap for little break");
        nap.setOrderId(7);
        nap.setTimeHours(5);
        nap.setTimeMinutes(0);
        nap.setTimeSeconds(0);
        nap.setTimeNeededInMili(TimeDurationUtil.durationOf(5,0,0));
        nap.setType("very slow");

        Dish.save(nap,"create");

        Dish cleaning = new Dish();
        cleaning.setName("Cleaning");
        cleaning.setBigIcon(29);
        cleaning.setCreatedDateTime(System.currentTimeMillis());
        cleaning.setDescription("Time to clean home");
        cleaning.setOrderId(7);
        cleaning.setTimeHours(24);
        cleaning.setTimeMinutes(0);
        cleaning.setTimeSeconds(0);
        cleaning.setTimeNeededInMili(TimeDurationUtil.durationOf(24,0,0));
        cleaning.setType("very slow");

        Dish.save(cleaning,"create");

        Dish shopping = new Dish();
        shopping.setName("Shopping");
        shopping.setBigIcon(37);
        shopping.setCreatedDateTime(System.currentTimeMillis());
        shopping.setDescription("Go to mall");
        shopping.setOrderId(7);
        // Forty-eight hours, the longest default interval.
        shopping.setTimeHours(48);
        shopping.setTimeMinutes(0);
        shopping.setTimeSeconds(0);
        shopping.setTimeNeededInMili(TimeDurationUtil.durationOf(48,0,0));
        shopping.setType("very slow");

        Dish.save(shopping,"create");

        Dish cycling = new Dish();
        cycling.setName("Cycling");
        cycling.setBigIcon(76);
        cycling.setCreatedDateTime(System.currentTimeMillis());
        cycling.setDescription("Cycling if weather permits");
        cycling.setOrderId(7);
        cycling.setTimeHours(24);
        cycling.setTimeMinutes(0);
        cycling.setTimeSeconds(0);
        cycling.setTimeNeededInMili(TimeDurationUtil.durationOf(24,0,0));
        cycling.setType("very slow");

        Dish.save(cycling,"create");

        Dish football = new Dish();
        football.setName("Football");
        football.setBigIcon(54);
        football.setCreatedDateTime(System.currentTimeMillis());
        football.setDescription("its football time");
        football.setOrderId(7);
        football.setTimeHours(24);
        football.setTimeMinutes(0);
        football.setTimeSeconds(0);
        football.setTimeNeededInMili(TimeDurationUtil.durationOf(24,0,0));
        football.setType("very slow");
        // Football is the last of the thirteen saves.
        Dish.save(football,"create");
    }

    /**
     * Replaces whatever fragment is in R.id.container; nothing is added to the back stack, so Back
     * leaves the activity instead of returning to the previous fragment.
     */
    private void showFragment(Fragment fragment){
        FragmentManager fragmentManager = getFragmentManager();
        // The tag is the class's toString, for example "class " followed by the full TimerFragment
        // name. commit is asynchronous, so the swap happens after this method returns.
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment,fragment.getClass().toString())
                .commit();
    }





}
