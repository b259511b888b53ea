/*
 * Reads fresh preferences and the last sticky battery broadcast on every alarm, converts the
 * battery temperature into the chosen unit, and posts a single auto-cancelling notification that
 * opens the splash screen. Because the preferences are read again each time, the settings screen
 * changes what the next alarm does without any other hand-off.
 */
package com.galtevik.coolerphone.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.galtevik.coolerphone.activity.SplashActivity;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import lg.shirleyteam.coolerphone.R;

/**
 * Receives the 15-minute alarm that SettingActivity schedules. While auto-detect is on and the
 * phone is not in its cooled state (the last cooling at least two minutes old), it posts
 * notification 1 with the battery temperature.
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// autoDetectChk defaults to true, so it stays on until it is switched off. timeChk
		// defaults to 0, meaning no cooling has happened. If the phone was cooled 90 seconds ago,
		// now minus two minutes is still before timeChk, and the method returns.
		if (!prefs.getBoolean("autoDetectChk", true)
				|| System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2) < prefs.getLong("timeChk", 0)) {
			return;
		}
		// ACTION_BATTERY_CHANGED is sticky: a null receiver just returns the last battery state.
		Intent battery = context.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// The extra is in tenths of a degree Celsius, so 312 becomes 31.2. A missing extra reads
		// as 0.
		float temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
		String unit = "°C";
		// Only 2 selects Fahrenheit; 0, 1 and any other value stay in Celsius. For example, 31.2 ×
		// 9 / 5 + 32 = 88.16.
		if (prefs.getInt("tempunit", 0) == 2) {
			temperature = (temperature * 9 / 5) + 32;
			unit = "°F";
		}
		PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.cpuishot) + " " + new DecimalFormat("##.#").format(temperature) + unit)
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
