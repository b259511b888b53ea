/*
 * Static helpers shared by the activity tests, each a thin wrapper over Robolectric: setting the
 * sticky battery reading, registering media durations, running the paused main looper, starting
 * activities and reading what they show or start. All of them work on the single test application
 * and main looper, so preferences and sticky broadcasts set by one call remain for the rest of
 * that test.
 */
package com.galtevik.coolerphone.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The phone's part in the tests: its battery, clock, media and the activities it starts. */
final class Phone {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static void battery(int tenthsOfDegree) {
        // The value is in tenths of a degree Celsius; 312 means 31.2.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
    }

    static void media(int rawId, int durationMillis) {
        // ShadowMediaPlayer prepares only sources that have media info. This registers the raw
        // resource under its android.resource URI with the given duration and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + rawId),
                new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }

    static void idle(long millis) {
        // Advances virtual time and runs everything posted for up to that many milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the app's worker threads have brought about the condition. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms, about ten seconds, without failing; callers assert
        // the condition afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // The real sleep lets worker threads make progress, and idle then runs whatever they
            // posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The class name of the activity that the screen started last, or null. */
    static String next(Activity screen) {
        // Each call consumes one started intent, so after a single start a second call returns
        // null.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
