/*
 * Checks the two result screens in virtual time: the cooling screen's timed sequence with its fan
 * sound and end buttons, leaving that screen before the sequence ends, and the already-optimized
 * screen's texts and exits. The fan sound's media info and the create listener are registered
 * before the activity starts so that its player can be captured.
 */
package com.galtevik.coolerphone.activity;

import static com.galtevik.coolerphone.activity.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import lg.shirleyteam.coolerphone.R;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    @Test
    public void coolingScreenRunsItsSequenceThenDoneOpensTipsAndExitCloses() {
        // Gives the fan sound nine seconds, and the listener below captures the player the screen
        // creates.
        media(R.raw.fan_sound, 9000);
        // A one-element array lets the lambda store the player.
        MediaPlayer[] fanSound = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> fanSound[0] = player);
        CoolingScreenActivity screen = start(CoolingScreenActivity.class);
        idle(500);
        assertTrue(fanSound[0].isPlaying());
        // Times add up: at 2.5 s the cooling text is showing.
        idle(2000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.coolingTxt).getVisibility());
        // At 8.5 s the fan sound has stopped and the snow image is hidden.
        idle(6000);
        assertFalse(fanSound[0].isPlaying());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.snowImg).getVisibility());
        // At 16.8 s the cooling text is hidden again and all the end-of-sequence views are
        // showing.
        idle(8300);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.coolingTxt).getVisibility());
        for (int id : new int[] { R.id.tickeLay, R.id.coolDownTip, R.id.textView3, R.id.adAndRateUs, R.id.coolingBottomLay }) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        screen.findViewById(R.id.doneBtn).performClick();
        assertEquals(CoolingTipsActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());

        // A fresh screen, on which exit finishes the activity without starting anything.
        screen = start(CoolingScreenActivity.class);
        screen.findViewById(R.id.exitBtn).performClick();
        assertTrue(screen.isFinishing());
        assertNull(next(screen));
    }

    @Test
    public void coolingScreenLeftEarlyStopsItsSequenceAndReleasesTheFanSound() {
        media(R.raw.fan_sound, 9000);
        MediaPlayer[] fanSound = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> fanSound[0] = player);
        ActivityController<CoolingScreenActivity> screen = Robolectric.buildActivity(CoolingScreenActivity.class).setup();
        // Back followed by full teardown happens before any step runs. Idling 17 s, past the whole
        // sequence, then shows that no pending step fired and that the player reached END.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        idle(17000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fanSound[0]).getState());
        assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.tickeLay).getVisibility());
    }

    @Test
    public void alreadyOptimizedShowsItsTextsThenDoneAndBackOpenTipsAndExitCloses() {
        AlreadyOptimizeActivity screen = start(AlreadyOptimizeActivity.class);
        // All three texts are visible after five seconds.
        idle(5000);
        for (int id : new int[] { R.id.optimizeTxt, R.id.phonetempOkTxt, R.id.BottomLay }) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        screen.findViewById(R.id.doneBtn).performClick();
        assertEquals(CoolingTipsActivity.class.getName(), next(screen));

        screen = start(AlreadyOptimizeActivity.class);
        // Back behaves like done: it opens the tips screen and finishes.
        screen.onBackPressed();
        assertEquals(CoolingTipsActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());

        screen = start(AlreadyOptimizeActivity.class);
        screen.findViewById(R.id.exitBtn).performClick();
        assertTrue(screen.isFinishing());
        assertNull(next(screen));
    }
}
