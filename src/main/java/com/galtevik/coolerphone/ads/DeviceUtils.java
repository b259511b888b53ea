/*
 * Static helpers over a Context: looking up the audio service, testing for a large screen, and a
 * cached list of non-system package names that findInstalledApp checks candidates against.
 * loadInstalledApps has to run first; until then the cache is empty and every lookup returns 0.
 */
package com.galtevik.coolerphone.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.media.AudioManager;

import com.galtevik.coolerphone.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
	/** Package names of the installed apps that are not system apps. */
	public static List<String> installedApps = new ArrayList<String>();

	public static AudioManager getAudioManager(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static boolean isTablet(Context context) {
		// Only the screen-size bits are compared, so both large and extra-large layouts count as
		// tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void loadInstalledApps(Context context) {
		// Cleared first so that reloading does not add duplicate names.
		installedApps.clear();
		for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				installedApps.add(info.packageName);
			}
		}
	}

	/**
	 * Returns 1 when the package is an installed non-system app that the list doesn't hold yet,
	 * else 0.
	 */
	public static int findInstalledApp(List<AppInfo> apps, String packageName) {
		// A package missing from the cache returns 0 before the list is scanned, which also covers
		// system apps and packages that are not installed.
		if (!installedApps.contains(packageName)) {
			return 0;
		}
		// A linear search by package name, so one running app found twice is reported only once.
		for (AppInfo app : apps) {
			if (packageName.equals(app.getPackageName())) {
				return 0;
			}
		}
		return 1;
	}
}
