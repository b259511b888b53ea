/*
 * Plays a timed splash sequence on one Handler and then moves on: at 200 ms the fan layout is
 * shown and grows from the middle, at 1700 ms the app name is shown and animated, and at 3200 ms
 * CoolingTipsActivity starts and this activity finishes. All three delays are posted in onCreate
 * and counted from that moment, not from each other. onDestroy removes every pending callback, so
 * leaving early cancels any later animations and the jump to the next screen.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevik.coolerphone.AppAnaylatics;

import lg.shirleyteam.coolerphone.R;

public class SplashActivity extends Activity {
	Context context;
	private TextView appNameText;
	Handler handler = new Handler();
	private RelativeLayout fanLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_splash);
		appNameText = (TextView) findViewById(R.id.AppName);
		fanLayout = (RelativeLayout) findViewById(R.id.fanLay);
		appNameText.setTypeface(AppAnaylatics.appNameFont);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Animation fanAnim = AnimationUtils.loadAnimation(context,R.anim.grow_from_middle);
				fanLayout.setVisibility(View.VISIBLE);
				fanLayout.startAnimation(fanAnim);

			}

		}, 200);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Animation appnameAnim = AnimationUtils.loadAnimation(context,R.anim.postoup);
				appNameText.setVisibility(View.VISIBLE);
				appNameText.startAnimation(appnameAnim);

			}

		}, 1700);
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(context, CoolingTipsActivity.class));
				SplashActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				SplashActivity.this.finish();

			}

		}, 3200);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
}
