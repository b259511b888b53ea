/*
 * Shows and edits three preferences: autoDetectChk for the repeating notification alarm, soundchk
 * for the scan sound in MainActivity, and tempunit for the temperature unit. onCreate loads each
 * value into its checkbox or highlighted row, writes tempunit back as 1 or 2, and schedules the
 * alarm when autoDetectChk is on. onClick then toggles the values and commits each change at once.
 * The static temperatureUnit mirrors tempunit for other classes, 1 for tempunit 1 and 0 for
 * tempunit 2. Both Back and the back row return to CoolingTipsActivity.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.ads.AdManager;
import com.galtevik.coolerphone.receiver.NotificationReceiver;

import java.util.Calendar;

import lg.shirleyteam.coolerphone.R;

public class SettingActivity extends Activity implements View.OnClickListener {

	private RelativeLayout backLayout, rateUsLayout, autoDetectLayout, feedbackLayout, soundLayout, tempUnitLayout, fahrenheitLayout, degreeLayout;
	private TextView headerText, soundText, autoDetectText, feedbackText, degreeText, fahrenheitText, footerText, titleText, tempText;
	private CheckBox autoDetectCheck, soundCheck;
	private boolean flagChecked;
	private NotificationManager notificationManager;
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private CheckBox checkBox;

	private String deviceModel, osVersion;
	
	private int tempUnitValue;
	/**
	 * tempunit 1 (or unset) sets this to 1 and tempunit 2 sets it to 0; the temUnitlay click
	 * decides from this field, not from the stored preference.
	 */
	public static int temperatureUnit = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.layout);
		AdManager.showBanner(context, false, adLayout);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();

		backLayout = (RelativeLayout) findViewById(R.id.backlay);
		rateUsLayout = (RelativeLayout) findViewById(R.id.RateUslay);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		autoDetectLayout = (RelativeLayout) findViewById(R.id.autoDetectLay);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLay);
		soundLayout = (RelativeLayout) findViewById(R.id.soundLay);

		tempUnitLayout = (RelativeLayout) findViewById(R.id.temUnitlay);
		fahrenheitLayout = (RelativeLayout) findViewById(R.id.farronLay);
		degreeLayout = (RelativeLayout) findViewById(R.id.degreeLay);

		fahrenheitText = (TextView) findViewById(R.id.faroonTxt);
		degreeText = (TextView) findViewById(R.id.degreeTxt);
		headerText = (TextView) findViewById(R.id.textView11);
		autoDetectText = (TextView) findViewById(R.id.autoDetectTxt);
		feedbackText = (TextView) findViewById(R.id.feedbackTxt);
		soundText = (TextView) findViewById(R.id.soundTxt);
		footerText = (TextView) findViewById(R.id.textView15);
		tempText = (TextView) findViewById(R.id.temptxt);
		titleText = (TextView) findViewById(R.id.textView8);
		headerText.setTypeface(AppAnaylatics.textFont);
		soundText.setTypeface(AppAnaylatics.textFont);
		feedbackText.setTypeface(AppAnaylatics.textFont);
		footerText.setTypeface(AppAnaylatics.textFont);
		tempText.setTypeface(AppAnaylatics.textFont);
		titleText.setTypeface(AppAnaylatics.textFont);
		autoDetectText.setTypeface(AppAnaylatics.textFont);
		soundCheck = (CheckBox) findViewById(R.id.soundchk);
		autoDetectCheck = (CheckBox) findViewById(R.id.autoDetectChk);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// autoDetectChk defaults to true, so the alarm is scheduled on first open; each later open
		// with it on schedules again, and setRepeating with a matching PendingIntent replaces the
		// earlier alarm rather than adding one.
		flagChecked = prefs.getBoolean("autoDetectChk", true);
		if (flagChecked) {
			autoDetectCheck.setChecked(true);
			scheduleNotification();
		} else {
			autoDetectCheck.setChecked(false);
		}

		flagChecked = prefs.getBoolean("soundchk", true);
		if (flagChecked) {
			soundCheck.setChecked(true);
		} else {
			soundCheck.setChecked(false);
		}

		// An unset tempunit reads as 0 and falls to the last branch, which stores 1, so after
		// onCreate the preference is always 1 or 2.
		tempUnitValue = prefs.getInt("tempunit", 0);
		if(tempUnitValue==1)
		{
			degreeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			degreeText.setTextColor(getResources().getColor(R.color.white));
			fahrenheitLayout.setBackgroundColor(getResources().getColor(R.color.dividerColor));
			fahrenheitText.setTextColor(getResources().getColor(R.color.textColor));
			editor.putInt("tempunit", 1);
			editor.commit();
			temperatureUnit = 1;
		}
		else if(tempUnitValue==2)
		{
			
			fahrenheitLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			fahrenheitText.setTextColor(getResources().getColor(R.color.white));
			degreeLayout.setBackgroundColor(getResources().getColor(R.color.dividerColor));
			degreeText.setTextColor(getResources().getColor(R.color.textColor));
			editor.putInt("tempunit", 2);
			editor.commit();
			temperatureUnit = 0;
		}
		else{
			
			degreeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			degreeText.setTextColor(getResources().getColor(R.color.white));
			fahrenheitLayout.setBackgroundColor(getResources().getColor(R.color.dividerColor));
			fahrenheitText.setTextColor(getResources().getColor(R.color.textColor));
			editor.putInt("tempunit", 1);
			editor.commit();
			temperatureUnit = 1;
		}
		
		
		
		// The two checkboxes get no listener here; their rows take the clicks and set the boxes
		// from code.
		backLayout.setOnClickListener(this);
		rateUsLayout.setOnClickListener(this);
		autoDetectLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		tempUnitLayout.setOnClickListener(this);
	}
	
	// Repeats the notification check every 15 minutes, starting 15 minutes from now
	public void scheduleNotification() {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, 15);

			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, NotificationReceiver.class);
			PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, 0);
			// RTC does not wake the device, so a repeat that falls due while it sleeps is held
			// until it next wakes; scheduled at minute 0, it fires near minutes 15, 30, 45 and
			// onward.
			alarmManager.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pintent);

	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(context, CoolingTipsActivity.class));
		SettingActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		SettingActivity.this.finish();

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.backlay:
			startActivity(new Intent(context, CoolingTipsActivity.class));
			SettingActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			SettingActivity.this.finish();
			break;

		// Turning it off cancels the alarm and notification id 1. Turning it on schedules the alarm again.
		case R.id.autoDetectLay:
			// The row click flips the box from its current state, so the stored value always
			// matches what the box shows after the click.
			if (autoDetectCheck.isChecked()) {
				autoDetectCheck.setChecked(false);
				editor.putBoolean("autoDetectChk", false);
				editor.commit();
				((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class), 0));
				try {
					notificationManager.cancel(1);
				} catch (Exception e) {

					e.printStackTrace();
				}

			} else {

				autoDetectCheck.setChecked(true);
				editor.putBoolean("autoDetectChk", true);
				editor.commit();
				scheduleNotification();
			}
			break;

		case R.id.temUnitlay:
			
			// A field value of 0 switches to the degree row with tempunit 1; any other value
			// switches to the fahrenheit row with tempunit 2. Example: from tempunit 1 (field 1),
			// one click stores 2 and sets the field to 0.
			if(temperatureUnit == 0)
			{
				degreeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				degreeText.setTextColor(getResources().getColor(R.color.white));
				fahrenheitLayout.setBackgroundColor(getResources().getColor(R.color.dividerColor));
				fahrenheitText.setTextColor(getResources().getColor(R.color.textColor));
				editor.putInt("tempunit", 1);
				editor.commit();
				temperatureUnit = 1;
			}
			else
			{
				fahrenheitLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				fahrenheitText.setTextColor(getResources().getColor(R.color.white));
				degreeLayout.setBackgroundColor(getResources().getColor(R.color.dividerColor));
				degreeText.setTextColor(getResources().getColor(R.color.textColor));
				editor.putInt("tempunit", 2);
				editor.commit();
				temperatureUnit = 0;
			}
			
			break;

		case R.id.soundLay:

			// soundchk written here is the key MainActivity.setup reads before it plays the scan
			// sound.
			if (soundCheck.isChecked()) {
				soundCheck.setChecked(false);
				editor.putBoolean("soundchk", false);
				editor.commit();

			} else {

				soundCheck.setChecked(true);
				editor.putBoolean("soundchk", true);
				editor.commit();

			}
			break;

		case R.id.RateUslay:
			// Opens the store listing for this app's own package through an ACTION_VIEW intent.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
			break;

		case R.id.feedbackLay:

			try {
				// The subject carries the device model and OS release so feedback identifies the
				// device; if no activity takes the send intent, startActivity throws and the toast
				// is shown instead.
				osVersion = Build.VERSION.RELEASE;
				deviceModel = Build.MODEL;
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@coolerapp.example" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Cpu Cooler" + "[" + deviceModel + "-" + osVersion + "]");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(emailIntent);
			} catch (Exception e) {
				Toast.makeText(context, "Plz Install app for email", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
