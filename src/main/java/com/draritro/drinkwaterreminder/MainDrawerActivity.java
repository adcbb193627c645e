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

import mobi.upod.timedurationpicker.d;

public class MainDrawerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (MyApplication.preferences.getBoolean("isDarkTheme",false))
            setTheme(R.style.ThemeBaseDark);

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        setContentView(R.layout.activity_main_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.a(toggle);
        toggle.a();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.findViewById(R.id.viewJoinGPlus);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl("https://community.example/posts/", MainDrawerActivity.this);
            }
        });

        //load main activity into MyApplication
        MyApplication.mainActivity = this;

        if (MyApplication.preferences.getBoolean("isFirstTime", true)) {
            MyApplication.preferences.edit().putBoolean("isFirstTime", false).commit(); //set first time false
            startActivity(new Intent(this, HelpActivity.class));    //open help activity on first time launch

            //insert default appliance and actions
            insertDefaultAppliance();
            insertDefaultActions();
        }
        showFragment(new TimerFragment());
        AppUtils.maybeShowCommunityInvite(MainDrawerActivity.this);
        AppUtils.maybeAskForRating(MainDrawerActivity.this);
        AppUtils.maybeAskToInvite(MainDrawerActivity.this);
        TimerFragment.scheduleAllTimers();
        TimerFragment.scheduleDailyReset(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.g(Gravity.START)) {
            drawer.f(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_suggest) {
            showFragment(new AboutFragment());
        } else if (id == R.id.action_moreapps) {
            AppUtils.openFamilyPage(this);
        } else if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Fragment fragment ;

        int id = item.getItemId();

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

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.f(Gravity.START);
        return true;
    }

    private void insertDefaultAppliance() {
        Appliance appliance = new Appliance();
        appliance.setName("Appliance Default");
        appliance.setIconIndex(0);
        appliance.setCode("1");
        appliance.setCategory("Default");
        appliance.setCreatedAt(System.currentTimeMillis());
        appliance.setDescription("default appliance to avoid errors");
        appliance.setActive(true);
        appliance.setSortOrder(1);
        appliance.setLabel("Default");
        Appliance.save(appliance, "create");
    }

    private void insertDefaultActions() {
        Dish water = new Dish();
        water.setName("Drink Water");
        water.setIconIndex(0);
        water.setCreatedAt(System.currentTimeMillis());
        water.setDescription("Drink water and be healthy");
        water.setPriority("3");
        water.setSortOrder(1);
        water.setHours(0);
        water.setMinutes(30);
        water.setSeconds(0);
        water.setPaceLabel("Default");
        water.setDuration(d.a(0,30,0));
        Dish.save(water,"create");

        Dish movements = new Dish();
        movements.setName("Stand up and walk");
        movements.setIconIndex(32);
        movements.setCreatedAt(System.currentTimeMillis());
        movements.setDescription("stand up and walk away from your desk");
        movements.setPriority("3");
        movements.setSortOrder(2);
        movements.setHours(0);
        movements.setMinutes(45);
        movements.setSeconds(0);
        movements.setPaceLabel("Fast");
        movements.setDuration(d.a(0,45,0));
        Dish.save(movements,"create");

        Dish exercise = new Dish();
        exercise.setName("Neck Exercise");
        exercise.setIconIndex(5);
        exercise.setCreatedAt(System.currentTimeMillis());
        exercise.setDescription("neck exercise is must for people who do a job seating all the time");
        exercise.setPriority("5");
        exercise.setSortOrder(3);
        exercise.setHours(3);
        exercise.setMinutes(0);
        exercise.setSeconds(0);
        exercise.setDuration(d.a(3,0,0));
        exercise.setPaceLabel("Slow");

        Dish.save(exercise,"create");

        Dish inbox = new Dish();
        inbox.setName("Check Inbox");
        inbox.setIconIndex(12);
        inbox.setCreatedAt(System.currentTimeMillis());
        inbox.setDescription("Check new emails if any");
        inbox.setPriority("2");
        inbox.setSortOrder(4);
        inbox.setHours(1);
        inbox.setMinutes(0);
        inbox.setSeconds(0);
        inbox.setDuration(d.a(1,0,0));
        inbox.setPaceLabel("quick");
        Dish.save(inbox,"create");

        Dish medicines = new Dish();
        medicines.setName("Take medicines");
        medicines.setIconIndex(22);
        medicines.setCreatedAt(System.currentTimeMillis());
        medicines.setDescription("take pills- medicines on time");
        medicines.setPriority("2");
        medicines.setSortOrder(5);
        medicines.setHours(4);
        medicines.setMinutes(0);
        medicines.setSeconds(0);
        medicines.setDuration(d.a(4,0,0));
        medicines.setPaceLabel("very slow");

        Dish.save(medicines,"create");

        Dish yoga = new Dish();
        yoga.setName("Yoga");
        yoga.setIconIndex(10);
        yoga.setCreatedAt(System.currentTimeMillis());
        yoga.setDescription("Daily 20 minutes for yoga");
        yoga.setPriority("2");
        yoga.setSortOrder(6);
        yoga.setHours(24);
        yoga.setMinutes(0);
        yoga.setSeconds(0);
        yoga.setDuration(d.a(24,0,0));
        yoga.setPaceLabel("very slow");

        Dish.save(yoga,"create");

        Dish gym = new Dish();
        gym.setName("Gym");
        gym.setIconIndex(15);
        gym.setCreatedAt(System.currentTimeMillis());
        gym.setDescription("Workout daily GYM");
        gym.setPriority("2");
        gym.setSortOrder(7);
        gym.setHours(24);
        gym.setMinutes(0);
        gym.setSeconds(0);
        gym.setDuration(d.a(24,0,0));
        gym.setPaceLabel("very slow");

        Dish.save(gym,"create");

        Dish jogging = new Dish();
        jogging.setName("Jogging");
        jogging.setIconIndex(13);
        jogging.setCreatedAt(System.currentTimeMillis());
        jogging.setDescription("Morning Jogging");
        jogging.setPriority("2");
        jogging.setSortOrder(7);
        jogging.setHours(24);
        jogging.setMinutes(0);
        jogging.setSeconds(0);
        jogging.setDuration(d.a(24,0,0));
        jogging.setPaceLabel("very slow");

        Dish.save(jogging,"create");

        Dish nap = new Dish();
        nap.setName("Nap");
        nap.setIconIndex(7);
        nap.setCreatedAt(System.currentTimeMillis());
        nap.setDescription("Nap for little break");
        nap.setPriority("2");
        nap.setSortOrder(7);
        nap.setHours(5);
        nap.setMinutes(0);
        nap.setSeconds(0);
        nap.setDuration(d.a(5,0,0));
        nap.setPaceLabel("very slow");

        Dish.save(nap,"create");

        Dish cleaning = new Dish();
        cleaning.setName("Cleaning");
        cleaning.setIconIndex(29);
        cleaning.setCreatedAt(System.currentTimeMillis());
        cleaning.setDescription("Time to clean home");
        cleaning.setPriority("2");
        cleaning.setSortOrder(7);
        cleaning.setHours(24);
        cleaning.setMinutes(0);
        cleaning.setSeconds(0);
        cleaning.setDuration(d.a(24,0,0));
        cleaning.setPaceLabel("very slow");

        Dish.save(cleaning,"create");

        Dish shopping = new Dish();
        shopping.setName("Shopping");
        shopping.setIconIndex(37);
        shopping.setCreatedAt(System.currentTimeMillis());
        shopping.setDescription("Go to mall");
        shopping.setPriority("2");
        shopping.setSortOrder(7);
        shopping.setHours(48);
        shopping.setMinutes(0);
        shopping.setSeconds(0);
        shopping.setDuration(d.a(48,0,0));
        shopping.setPaceLabel("very slow");

        Dish.save(shopping,"create");

        Dish cycling = new Dish();
        cycling.setName("Cycling");
        cycling.setIconIndex(76);
        cycling.setCreatedAt(System.currentTimeMillis());
        cycling.setDescription("Cycling if weather permits");
        cycling.setPriority("2");
        cycling.setSortOrder(7);
        cycling.setHours(24);
        cycling.setMinutes(0);
        cycling.setSeconds(0);
        cycling.setDuration(d.a(24,0,0));
        cycling.setPaceLabel("very slow");

        Dish.save(cycling,"create");

        Dish football = new Dish();
        football.setName("Football");
        football.setIconIndex(54);
        football.setCreatedAt(System.currentTimeMillis());
        football.setDescription("its football time");
        football.setPriority("2");
        football.setSortOrder(7);
        football.setHours(24);
        football.setMinutes(0);
        football.setSeconds(0);
        football.setDuration(d.a(24,0,0));
        football.setPaceLabel("very slow");
        Dish.save(football,"create");
    }

    private void showFragment(Fragment fragment){
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment,fragment.getClass().toString())
                .commit();
    }





}
