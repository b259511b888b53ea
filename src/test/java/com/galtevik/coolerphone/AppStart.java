/*
 * Follows the chain of activity intents from the launcher entry under Robolectric with native
 * graphics. Each activity is set up through its lifecycle, given four seconds of virtual time,
 * drawn into a bitmap, and then the intent it started is followed. The run ends at the first
 * screen that starts nothing within those four seconds.
 */
package com.galtevik.coolerphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README), not a test: plays the phone, which launches the app, sends the sticky
 * battery broadcast and starts each activity that the app asks for, and saves each screen to
 * target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sent before any activity exists, so every screen that reads the sticky battery intent
        // finds 312, which is 31.2 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        // Comes from the manifest's launcher entry; if there is none, the loop does not run.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // The class is resolved from the intent's component, and the intent itself is passed
            // along so the activity sees its extras.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Advances the virtual clock and runs every message due within four seconds, including
            // delayed starts of the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            String name = activity.getClass().getSimpleName();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            endAnimations(screen);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + name);
            // Takes only the earliest start still queued, so if a screen started several
            // activities, just the first is followed.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Robolectric draws no frames, so a view animation would be drawn at its start: show where it ends. */
    private static void endAnimations(View view) {
        view.clearAnimation();
        // Recurses through the whole tree, because an animation on any child would otherwise be
        // drawn at its first frame.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
