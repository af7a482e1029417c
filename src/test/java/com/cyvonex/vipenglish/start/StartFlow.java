/*
 * Helpers that drive an app start under Robolectric by pairing a simulated main-looper clock with
 * real waiting. follow() opens the first intent with open(), then asks awaitNextStarted() for each
 * activity the running ones start; that method polls the shadow application and calls step()
 * between polls. step() runs 100 ms of looper time and then sleeps, so background threads also
 * make progress. Activities that are finishing are torn down as newer ones open.
 * bindAccountAccessorToThisApp() is meant to run before the start, so the account singleton is
 * rebuilt for the current test's Application.
 */
package com.cyvonex.vipenglish.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.splash.SplashActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Runs the program's start under Robolectric: opens an activity and follows each activity the
 * running ones start (the app's own intents), letting the splash's timer, the account store
 * (DataStore, on IO threads) and requests (real threads) run.
 */
final class StartFlow {
    private StartFlow() {
    }

    /**
     * Robolectric keeps statics between tests; the account accessor (a process-wide singleton in the
     * app) is bound to this test's Application again, as it is at a real start.
     */
    static void bindAccountAccessorToThisApp() throws Exception {
        // The accessor's singleton sits in a static Kotlin Lazy; reading that field with a null
        // receiver gives the shared Lazy object itself.
        Field field = AccountAccessor.class.getDeclaredField("instanceLazy");
        field.setAccessible(true);
        Lazy<?> lazy = (Lazy<?>) field.get(null);
        // The constructor is not public, so it is opened by reflection; each call builds a new
        // accessor against whatever Application is current.
        Constructor<AccountAccessor> constructor = AccountAccessor.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        AccountAccessor fresh = constructor.newInstance();
        // Writing the lazy's cached "_value" makes every later read of the singleton return the
        // fresh instance, and the lazy's own initializer is not run again.
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, fresh);
    }

    /** Lets 100 ms of the app's time and a little real time pass. */
    static void step() throws InterruptedException {
        // Advancing the looper clock by 100 ms runs every main-thread task that falls due,
        // including delayed ones such as the splash timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The real sleep lets DataStore IO threads and request threads finish work that the
        // simulated clock cannot advance.
        Thread.sleep(25);
    }

    /** The next activity the app starts, waiting up to the given real time; null if none. */
    static Intent awaitNextStarted(long realMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The deadline is measured in wall-clock time, not looper time. Each empty poll costs at
        // least 25 ms real and 100 ms simulated, so a 2000 ms wait runs at most about 80 steps,
        // which is up to 8 s of app time.
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            step();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, because its class name is loaded directly to
        // choose which activity to build.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The launcher keeps the system splash on (it cancels every draw) until it leaves, so no
        // frame is run while it is the screen.
        ShadowChoreographer.setPaused(type == SplashActivity.class);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Opens the intent's activity, then each one started after it (closing the ones that
     * finished), until none is started for quietMillis of real time: that screen waits for the
     * user.
     */
    static Activity follow(Intent first, long quietMillis) throws Exception {
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        running.add(open(first));
        Intent next;
        // The loop ends only after quietMillis of real time pass with no new start; that screen is
        // treated as the final one.
        while ((next = awaitNextStarted(quietMillis)) != null) {
            running.add(open(next));
            // The scan starts at size-2 so the activity that was just opened is skipped. It walks
            // backwards so remove(i) never shifts an index that has not been checked yet.
            for (int i = running.size() - 2; i >= 0; i--) {
                if (running.get(i).get().isFinishing()) {
                    running.remove(i).pause().stop().destroy();
                }
            }
        }
        // Frames are resumed here even if the splash was the last screen opened, so the final
        // screen can draw; step() then lets it run once.
        ShadowChoreographer.setPaused(false);
        step();
        return running.get(running.size() - 1).get();
    }
}
