/*
 * Covers the tips screen and the splash in front of it, with the battery fixed at 31.2 °C before
 * every test. It checks the splash timing and early exit, the reading in each unit, the hot-status
 * shake chain, the cooled state for two minutes after a cooling, and navigation from detect, the
 * see-more cards, the settings menu and a double back.
 */
package com.galtevik.coolerphone.activity;

import static com.galtevik.coolerphone.activity.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import lg.shirleyteam.coolerphone.R;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    @Before
    public void phoneAt31Degrees() {
        battery(312);
    }

    @Test
    public void splashOpensTipsAfterItsAnimations() {
        SplashActivity splash = start(SplashActivity.class);
        // After 1.7 s the fan and the name are showing and nothing has started; by 3.2 s tips is
        // open and the splash is finishing.
        idle(1700);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.fanLay).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.AppName).getVisibility());
        assertNull(next(splash));
        idle(1500);
        assertEquals(CoolingTipsActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // 3.2 s covers the splash's usual delay, yet a splash that was left early starts nothing.
        idle(3200);
        assertNull(next(splash.get()));
    }

    @Test
    public void showsBatteryTemperatureAsHotInTheChosenUnit() {
        CoolingTipsActivity tips = start(CoolingTipsActivity.class);
        // The reading is visible after one second.
        idle(1000);
        assertEquals(View.VISIBLE, tips.findViewById(R.id.TemTxt).getVisibility());
        assertEquals("31.2", text(tips, R.id.TemTxt));
        assertEquals("°C", text(tips, R.id.unitTxt));
        TextView status = tips.findViewById(R.id.cpuhotTxt);
        assertEquals("CPU is hot", status.getText().toString());
        assertEquals(tips.getResources().getColor(R.color.redcolor), status.getCurrentTextColor());

        // Unit 2 switches the reading to Fahrenheit, where 88.16 shows as "88.2".
        prefs().edit().putInt("tempunit", 2).commit();
        tips = start(CoolingTipsActivity.class);
        assertEquals("88.2", text(tips, R.id.TemTxt));
        assertEquals("°F", text(tips, R.id.unitTxt));
    }

    @Test
    public void hotStatusShakesInOneChainThatStopsWhenTheScreenIsLeft() {
        ActivityController<CoolingTipsActivity> screen = Robolectric.buildActivity(CoolingTipsActivity.class).setup();
        CoolingTipsActivity tips = screen.get();
        // Changes the reading partway through, then counts queued messages whose callback is
        // shakeRunnable's class. There must be exactly one, meaning repeated shakes do not stack.
        // The trailing space keeps the class name from matching as a prefix of another.
        battery(315);
        idle(3000);
        StringBuilder queue = new StringBuilder();
        Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
        assertEquals(1, queue.toString().lines()
                .filter(message -> message.contains("callback=" + tips.shakeRunnable.getClass().getName() + " ")).count());
        // Pausing and stopping removes the pending shake.
        screen.pause().stop();
        assertFalse(tips.handler.hasCallbacks(tips.shakeRunnable));
    }

    @Test
    public void showsCoolAndTheCooledReadingForTwoMinutesAfterACooling() {
        start(CoolingTipsActivity.class);
        // What the cooling list's cool button stores.
        prefs().edit().putLong("timeChk", System.currentTimeMillis()).putInt("tempVal", 1).commit();
        // With the battery at 40 °C, the cooled state still shows 30.3 and "CPU is cool" instead
        // of the live reading.
        battery(400);
        CoolingTipsActivity tips = start(CoolingTipsActivity.class);
        assertEquals("30.3", text(tips, R.id.TemTxt));
        assertEquals("CPU is cool", text(tips, R.id.cpuhotTxt));

        // Once the cooling is exactly two minutes old, the cooled state ends: the live 40 and
        // "hot" are shown, and tempVal is reset to 0.
        prefs().edit().putLong("timeChk", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2)).commit();
        tips = start(CoolingTipsActivity.class);
        assertEquals("40", text(tips, R.id.TemTxt));
        assertEquals("CPU is hot", text(tips, R.id.cpuhotTxt));
        assertEquals(0, prefs().getInt("tempVal", -1));
    }

    @Test
    public void detectStoresTheReadingAndOpensTheScan() {
        CoolingTipsActivity tips = start(CoolingTipsActivity.class);
        idle(2000);
        // Detect stores the current reading as coolingTemp, then opens the scan and finishes.
        tips.findViewById(R.id.detectBtn).performClick();
        assertEquals(31.2f, prefs().getFloat("coolingTemp", 0), 0.001f);
        assertEquals(MainActivity.class.getName(), next(tips));
        assertTrue(tips.isFinishing());
    }

    @Test
    public void everySeeMoreCardOpensHelpAndHelpReturnsToTips() {
        for (int card : new int[] { R.id.smartDeviceWorksSeeMoreLay, R.id.causeOverHeatSeeMoreLay,
                R.id.damageOverHeatSeeMoreLay, R.id.consequenceOverHeatSeeMoreLay }) {
            // Each card gets a fresh tips screen, so next() reads only that card's start.
            CoolingTipsActivity tips = start(CoolingTipsActivity.class);
            tips.findViewById(card).performClick();
            assertEquals(HelpActivity.class.getName(), next(tips));
        }
        HelpActivity help = start(HelpActivity.class);
        // Help's back row and the system back both return to tips.
        help.findViewById(R.id.Helpbacklay).performClick();
        assertEquals(CoolingTipsActivity.class.getName(), next(help));
        assertTrue(help.isFinishing());
        help = start(HelpActivity.class);
        help.onBackPressed();
        assertEquals(CoolingTipsActivity.class.getName(), next(help));
    }

    @Test
    public void settingsMenuItemOpensSettings() {
        CoolingTipsActivity tips = start(CoolingTipsActivity.class);
        tips.findViewById(R.id.settingLay).performClick();
        // The settings row opens a popup menu whose first item is Settings; clicking it starts
        // SettingActivity.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        assertEquals("Settings", ((TextView) items.getAdapter().getView(0, null, items)
                .findViewById(android.support.v7.appcompat.R.id.title)).getText().toString());
        items.performItemClick(null, 0, 0);
        assertEquals(SettingActivity.class.getName(), next(tips));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        CoolingTipsActivity tips = start(CoolingTipsActivity.class);
        // The first back only shows a toast, and the second finishes the screen.
        tips.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(tips.isFinishing());
        tips.onBackPressed();
        assertTrue(tips.isFinishing());
    }
}
