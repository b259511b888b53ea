/*
 * Checks DeviceUtils.findInstalledApp against a seeded static list of installed package names and
 * a list of apps already shown.
 */
package com.galtevik.coolerphone.ads;

import static org.junit.Assert.assertEquals;

import com.galtevik.coolerphone.model.AppInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceUtilsTest {

    @Test
    public void findInstalledAppTakesOnlyInstalledUserAppsNotYetListed() {
        // installedApps is static and shared, so it is cleared first to keep entries left by other
        // tests out of the result.
        DeviceUtils.installedApps.clear();
        DeviceUtils.installedApps.addAll(Arrays.asList("com.example.game", "com.example.chat"));
        List<AppInfo> listed = new ArrayList<AppInfo>();
        AppInfo game = new AppInfo();
        game.setPackageName("com.example.game");
        listed.add(game);
        // An app that is installed but not yet listed gives 1, while a listed app or one that is
        // not installed gives 0.
        assertEquals(1, DeviceUtils.findInstalledApp(listed, "com.example.chat"));
        assertEquals(0, DeviceUtils.findInstalledApp(listed, "com.example.game"));
        assertEquals(0, DeviceUtils.findInstalledApp(listed, "com.example.other"));
    }
}
