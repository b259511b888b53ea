/*
 * Runs the scan and cooling flow against a faked package manager, activity manager and AsyncTask
 * executor. Every test starts with three installed apps, one of them flagged as a system app, and
 * a one-second scanning sound. AsyncTask work is queued into scans rather than run, so a test
 * chooses when the scan's background part runs and then idles the main looper to deliver the
 * result. The cooling-list tests fill MainActivity.killableItems directly instead of scanning.
 */
package com.galtevik.coolerphone.activity;

import static com.galtevik.coolerphone.activity.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galtevik.coolerphone.model.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lg.shirleyteam.coolerphone.R;

@RunWith(RobolectricTestRunner.class)
public class ScanAndCoolTest {
    /**
     * Collects background work from every AsyncTask so that it can be run on demand.
     */
    private final List<Runnable> scans = new ArrayList<>();
    private ActivityManager activityManager;

    @Before
    public void phone() {
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        media(R.raw.scanning_sound, 1000);
        install("com.example.game", "Game", 0);
        install("com.example.chat", "Chat", 0);
        // A system-flagged app, used to check that the scan leaves it out.
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
    }

    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package manager returns this as the app's label.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private void runningServices(String... processes) {
        List<RunningServiceInfo> services = new ArrayList<>();
        for (String process : processes) {
            RunningServiceInfo service = new RunningServiceInfo();
            service.process = process;
            // Pids are handed out in order from 100, so the first process listed gets pid 100.
            service.pid = 100 + services.size();
            services.add(service);
        }
        shadowOf(activityManager).setServices(services);
    }

    private MainActivity scan() {
        MainActivity main = start(MainActivity.class);
        // Runs the queued background work, then idle(0) delivers its result on the main thread.
        scans.forEach(Runnable::run);
        idle(0);
        return main;
    }

    private static AppInfo found(String packageName) {
        AppInfo app = new AppInfo();
        app.setPackageName(packageName);
        app.setLabel(packageName);
        // Preselected and labelled with its package name, as a scan would leave it.
        app.setSelected(true);
        return app;
    }

    @Test
    public void scanListsEachRunningUserAppOnceAndOpensTheCoolingList() {
        // The list holds a duplicate (game), a system app and a package that is not installed.
        // Only game and chat should be listed, in the order they were first seen.
        runningServices("com.example.game", "com.example.chat", "com.example.game", "com.example.system", "com.example.gone");
        MainActivity main = start(MainActivity.class);
        // The sound is playing while the background work is still queued.
        assertTrue(main.scanSound.isPlaying());
        scans.forEach(Runnable::run);
        idle(0);
        // The title ends on Chat, the second distinct app found.
        assertEquals("Chat", text(main, R.id.appsTitleTxt));
        assertEquals(2, MainActivity.killableItems.size());
        AppInfo game = MainActivity.killableItems.get(0);
        assertEquals("com.example.game", game.getPackageName());
        assertEquals("Game", game.getLabel().toString());
        // Pid 100 comes from game's first service entry; the duplicate with pid 102 was dropped.
        assertEquals(100, game.getPid());
        assertNotNull(game.getIcon());
        assertTrue(game.isSelected());
        assertEquals("com.example.chat", MainActivity.killableItems.get(1).getPackageName());
        assertEquals(CoolingActivity.class.getName(), next(main));
        assertFalse(main.scanSound.isPlaying());
        assertTrue(main.isFinishing());
    }

    @Test
    public void scanFindsNothingToCoolWhenNoUserAppRunsOrJustAfterACooling() {
        // With sound turned off the scanning sound never starts.
        prefs().edit().putBoolean("soundchk", false).commit();
        // Only the system app is running, so nothing is found and the already-optimized screen
        // opens.
        runningServices("com.example.system");
        MainActivity main = scan();
        assertFalse(main.scanSound.isPlaying());
        assertEquals(AlreadyOptimizeActivity.class.getName(), next(main));

        // A cooling stored just now hides even a running user app, and the title stays empty.
        prefs().edit().putLong("timeChk", System.currentTimeMillis()).commit();
        runningServices("com.example.game");
        main = scan();
        assertEquals("", text(main, R.id.appsTitleTxt));
        assertEquals(AlreadyOptimizeActivity.class.getName(), next(main));
    }

    @Test
    public void coolingListCountsUpAndKillsTheSelectedAppsOnly() throws InterruptedException {
        // killableItems is static, so it is cleared to drop entries left by earlier tests.
        MainActivity.killableItems.clear();
        MainActivity.killableItems.addAll(Arrays.asList(found("com.example.game"), found("com.example.chat")));
        // coolingTemp is the reading that detect stores before the scan.
        prefs().edit().putFloat("coolingTemp", 31.2f).commit();
        CoolingActivity cooling = start(CoolingActivity.class);
        float totalMb = cooling.totalMemory();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Available memory is a quarter of the screen's total, rounded down to whole MB and given
        // in bytes.
        memory.availMem = (long) (totalMb / 4) * 1048576L;
        shadowOf(activityManager).setMemoryInfo(memory);
        ListView list = cooling.findViewById(R.id.mainlist);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1's check box shows the preselected state.
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.appCheck)).isChecked());

        idle(1000);
        // The counting runs on worker threads, so the test waits rather than idling a fixed time.
        waitFor(() -> text(cooling, R.id.TempTxt).equals("31.2") && cooling.tempProgressValue == 63);
        assertEquals("31.2", text(cooling, R.id.TempTxt));
        assertEquals("°C", text(cooling, R.id.textView2));
        // 31.2 °C is 88.16 °F: the arc stops at the first value not below 88.16 - 26.
        assertEquals(63, cooling.tempProgressValue);
        // Used percent is rounded up: with a total of 1001 MB, available is 250, used is 751, and
        // 75.02 becomes 76.
        int usedPercent = (int) Math.ceil((totalMb - (long) (totalMb / 4)) * 100 / totalMb);
        waitFor(() -> text(cooling, R.id.percentTxt).equals(String.valueOf(usedPercent)));
        assertEquals(String.valueOf(usedPercent), text(cooling, R.id.percentTxt));

        // Clicking row 0 toggles game off.
        list.performItemClick(null, 0, 0);
        assertFalse(MainActivity.killableItems.get(0).isSelected());
        cooling.findViewById(R.id.coolbtn).performClick();
        // Only chat is handed to killBackgroundProcesses.
        assertEquals("com.example.chat", shadowOf(activityManager).getBackgroundPackage());
        // The killed entry is removed, and the unselected game stays.
        assertEquals(1, MainActivity.killableItems.size());
        assertEquals("com.example.game", MainActivity.killableItems.get(0).getPackageName());
        // tempVal 1 marks the cooled state that the tips screen reads.
        assertEquals(1, prefs().getInt("tempVal", 0));
        // The cooling screen opens one second after the click.
        idle(1000);
        assertEquals(CoolingScreenActivity.class.getName(), next(cooling));
    }

    @Test
    public void coolingListCountsUpTheReadingUnderACommaLocale() throws InterruptedException {
        Locale locale = Locale.getDefault();
        // In a comma-decimal locale the reading must still count up to "31.2".
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity.killableItems.clear();
            prefs().edit().putFloat("coolingTemp", 31.2f).commit();
            CoolingActivity cooling = start(CoolingActivity.class);
            idle(1000);
            waitFor(() -> text(cooling, R.id.TempTxt).equals("31.2"));
            assertEquals("31.2", text(cooling, R.id.TempTxt));
        } finally {
            // Restored in finally so that later tests run under the original locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void coolingListAsksForASelectionAndBackReturnsToTips() {
        MainActivity.killableItems.clear();
        MainActivity.killableItems.add(found("com.example.game"));
        CoolingActivity cooling = start(CoolingActivity.class);
        ListView list = cooling.findViewById(R.id.mainlist);
        // Deselects the only item, so the cool button finds nothing selected.
        list.performItemClick(null, 0, 0);
        cooling.findViewById(R.id.coolbtn).performClick();
        assertEquals("Select Item First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activityManager).getBackgroundPackage());
        // Even after a second no cooling screen has started.
        idle(1000);
        assertNull(next(cooling));
        cooling.onBackPressed();
        assertEquals(CoolingTipsActivity.class.getName(), next(cooling));
    }
}
