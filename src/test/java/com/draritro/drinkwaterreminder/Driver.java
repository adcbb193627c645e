package com.draritro.drinkwaterreminder;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritro.drinkwaterreminder.data.Timer2;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

// Drives the app in tests as a phone would: from the manifest's launcher, through the app's own intents.
final class Driver {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Uses the launcher the manifest declares, and keeps its controller so that rotate can
     * recreate it.
     */
    static MainDrawerActivity launch() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        controllers.put(controller.get(), controller);
        idle();
        return (MainDrawerActivity) controller.get();
    }

    /**
     * A static field, so entries outlive a single test; keyed by activity instance.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    // a screen rotation: the system saves the activity's state and recreates it from that
    @SuppressWarnings("unchecked")
    static <T extends Activity> T rotate(T activity) {
        // The activity must have come from launch, open or rotate, or there is no controller for
        // it.
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
        controller.recreate();
        idle();
        // The recreated instance is a new object and replaces the old key.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    // the next activity that the app started; fails when it started none
    static Intent nextActivity() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return intent;
    }

    /**
     * Opens only the screen the intent names, so a test cannot open a screen the app did not
     * start.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    static Intent nextService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (intent == null) throw new AssertionError("no service started");
        return intent;
    }

    /**
     * One instance per service class, as the system keeps; the map outlives a single test.
     */
    private static final Map<Class<?>, Service> running = new HashMap<>();

    // hands a started service intent to its service, as the system does: to the one that runs, else to a new one.
    // notificationActionService works on a thread of its own and stops itself at the end.
    static Service run(Intent intent) throws Exception {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Service service = running.get(type);
        // A new service when none runs, when the stored one belongs to an earlier test's
        // application, or when it has stopped itself.
        if (service == null || service.getApplication() != app() || shadowOf(service).isStoppedBySelf()) {
            service = Robolectric.buildService(type, intent).create().get();
            running.put(type, service);
        }
        // Always passes start id 1.
        service.onStartCommand(intent, 0, 1);
        if (service instanceof notificationActionService) {
            Service started = service;
            await(() -> shadowOf(started).isStoppedBySelf());
        }
        idle();
        return service;
    }

    // the first view of that type in the tree
    static <T extends View> T find(View root, Class<T> type) {
        // Depth first, the parent before its children; null when no view matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks every matching view, not just the first.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // work done off the main thread (loaders, services): waits for it, running the main looper meanwhile
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds plus the looper work.
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    // local time pinned at about noon during a test, so that day windows are the same whenever tests run
    static TestRule atNoon() {
        return new ExternalResource() {
            // Taken when the rule is built and restored after each test.
            private final TimeZone zone = TimeZone.getDefault();

            @Override
            protected void before() {
                long dayMillis = 24L * 60 * 60 * 1000;
                // Minutes from now to 12:00 UTC. Example: at 18:00 UTC, (43,200,000 − 64,800,000)
                // / 60,000 = −360, so the zone becomes GMT−06:00 and local time is noon.
                long offsetMinutes = Math.round((dayMillis / 2 - System.currentTimeMillis() % dayMillis) / 60000.0);
                // The offset is written as "GMT+hh:mm" or "GMT-hh:mm", e.g. "GMT+05:30".
                TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                        offsetMinutes < 0 ? "-" : "+", Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60)));
            }

            @Override
            protected void after() {
                TimeZone.setDefault(zone);
            }
        };
    }

    static void playableTones() {
        // Every tone reports a length of 1000 ms and no preparation delay, so players can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static Timer2 saveTimer(int dishId, int startHour, int endHour, int everyMinutes, String days) {
        Timer2 timer = new Timer2();
        timer.setDishId(dishId);
        // Always appliance 1.
        timer.setApplianceId(1);
        timer.setStartTimeHours(startHour);
        timer.setEndTimeHours(endHour);
        // Example: 180 minutes gives 3 h, 0 min and 10,800,000 ms.
        timer.setTimeHours(everyMinutes / 60);
        timer.setTimeMinutes(everyMinutes % 60);
        timer.setTimeNeededInMili(everyMinutes * 60 * 1000L);
        timer.setDays(days);
        return Timer2.save(timer, "create");
    }
}
