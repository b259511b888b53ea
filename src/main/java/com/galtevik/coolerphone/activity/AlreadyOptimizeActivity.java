/*
 * Shows the already-optimized screen: a banner ad and typefaces are set up, then one Handler plays
 * a timed sequence. First the tick layout moves into the middle and back out, then the optimize
 * text, the temperature-ok text and the button bar fade in one second apart. The tick's two-stage
 * motion is chained through this activity, which acts as the animation listener. The done button
 * and back both lead to CoolingTipsActivity with a push-right transition, while exit only closes
 * this screen.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.ads.AdManager;

import lg.shirleyteam.coolerphone.R;

public class AlreadyOptimizeActivity extends Activity implements
		Animation.AnimationListener {

	private LinearLayout bottomLayout;
	private Button doneButton, exitButton;
	private RelativeLayout tickLayout;
	private Animation toMiddleAnimation, fromMiddleAnimation,
			fadeInAnimation;
	boolean forward = true;
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private TextView optimizeText, phoneTempOkText;

	@Override
	public void onAnimationEnd(Animation animation) {

		// Only the two tick animations have this listener, so any end other than to-middle is the
		// from-middle stage finishing; that flips forward once per full in-and-out cycle.
		if (animation == toMiddleAnimation) {
			// Start animating the tick layout back out of the middle
			tickLayout.clearAnimation();
			tickLayout.setAnimation(fromMiddleAnimation);
			tickLayout.startAnimation(fromMiddleAnimation);
		} else {
			forward = !forward;
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onBackPressed() {
		// Back behaves like the done button, opening the tips screen and closing this one, instead
		// of only returning to the screen underneath.
		startActivity(new Intent(context,
				CoolingTipsActivity.class));
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
		setContentView(R.layout.activity_already_optimize);
		// BannerShow
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		AdManager.showBanner(context, true, layout);
		bottomLayout = (LinearLayout) findViewById(R.id.BottomLay);
		doneButton = (Button) findViewById(R.id.doneBtn);
		exitButton = (Button) findViewById(R.id.exitBtn);
		tickLayout = (RelativeLayout) findViewById(R.id.tickLay);
		optimizeText = (TextView) findViewById(R.id.optimizeTxt);
		phoneTempOkText = (TextView) findViewById(R.id.phonetempOkTxt);

		doneButton.setTypeface(AppAnaylatics.textTypeface);
		exitButton.setTypeface(AppAnaylatics.textTypeface);
		optimizeText.setTypeface(AppAnaylatics.textTypeface);
		phoneTempOkText.setTypeface(AppAnaylatics.textTypeface);

		// Create the animation for the tick layout to move to the middle
		toMiddleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.to_middle);
		toMiddleAnimation.setAnimationListener(this);

		// Create the animation for the tick layout to move out of the middle
		fromMiddleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.from_middle);
		fromMiddleAnimation.setAnimationListener(this);

		// One fade-in animation object is shared by the three delayed reveals below; it has no
		// listener, so onAnimationEnd never sees it.
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

		// All delays in onCreate are measured from this point on the same Handler: the tick at 500
		// ms, the texts at 3000 and 4000 ms, and the buttons at 5000 ms.
		Handler handler = new Handler();
		// delay for 500ms
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tickLayout.setAnimation(toMiddleAnimation);
				tickLayout.startAnimation(toMiddleAnimation);
			}
		}, 500);

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,
						CoolingTipsActivity.class));
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
			}
		});
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit closes this screen without opening the tips screen.
				finish();
			}
		});

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The text starts hidden in the layout and is made visible here together with its
				// fade.
				optimizeText.setVisibility(View.VISIBLE);
				optimizeText.setAnimation(fadeInAnimation);
			}
		}, 3000);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				phoneTempOkText.setVisibility(View.VISIBLE);
				phoneTempOkText.setAnimation(fadeInAnimation);
			}
		}, 4000);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				bottomLayout.setVisibility(View.VISIBLE);
				bottomLayout.setAnimation(fadeInAnimation);
			}
		}, 5000);

	}

}
