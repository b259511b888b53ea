/*
 * Plays a fixed, timed cooling sequence. onCreate binds the views, wires two buttons and loads
 * shared Animation objects. It then posts ten delayed runnables on one main-thread Handler,
 * running from 500 ms to 16800 ms after creation. The runnables share the animation fields and the
 * fan MediaPlayer, and several reassign an animation field first so that their step gets a fresh
 * instance. The fan sound runs from 500 ms to 8500 ms, but onStop and onDestroy stop it early, and
 * onDestroy also drops every callback still pending.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.ads.AdManager;

import lg.shirleyteam.coolerphone.R;

public class CoolingScreenActivity extends Activity {
private Animation fadeInAnimation,fadeOutAnimation,rotateAnimation,
bottomTopAnimation,growAnimation,postToUpAnimation;
private RelativeLayout upwardLayout,tickLayout,tickShrinkLayout,coolingBottomLayout,adAndRateUsLayout,growLayout;
private ImageView fanImage,snowImage;
private TextView coolingText,footerText,coolDownTipText;
private RelativeLayout fadeOutLayout;
private Button doneButton,exitButton;
	Context context;
	private MediaPlayer fanSound;

	
	/**
	 * Created during construction on the main thread, so every posted step runs on the UI thread;
	 * using this single handler lets onDestroy cancel all steps at once.
	 */
	Handler handler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field so the anonymous listeners and runnables can pass the activity to
		// Intents, animation loading and AdManager.
		context=this;
		setContentView(R.layout.activity_cooling_screen);
		fanImage=(ImageView) findViewById(R.id.imageView10);
		fadeOutLayout=(RelativeLayout) findViewById(R.id.fadeOutLay);
		growLayout=(RelativeLayout) findViewById(R.id.growLay);
		upwardLayout=(RelativeLayout) findViewById(R.id.UpwardLay);
		coolingText=(TextView) findViewById(R.id.coolingTxt);
		coolDownTipText=(TextView) findViewById(R.id.coolDownTip);
		footerText=(TextView) findViewById(R.id.textView3);
		tickLayout=(RelativeLayout) findViewById(R.id.tickeLay);
		tickShrinkLayout=(RelativeLayout) findViewById(R.id.TickShrinkLay);
		doneButton=(Button) findViewById(R.id.doneBtn);
		exitButton=(Button) findViewById(R.id.exitBtn);
		snowImage=(ImageView) findViewById(R.id.snowImg);
		coolingBottomLayout=(RelativeLayout) findViewById(R.id.coolingBottomLay);
		adAndRateUsLayout=(RelativeLayout) findViewById(R.id.adAndRateUs);
		// Started by the 500 ms step, stopped at 8500 ms or in onStop, and released only in
		// onDestroy.
		fanSound=MediaPlayer.create(getApplicationContext(), R.raw.fan_sound);
		
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the tips screen with a slide transition, then finishes this activity so
				// Back does not return to the cooling sequence.
				startActivity(new Intent(context,CoolingTipsActivity.class));
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
		
		exitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		coolingText.setTypeface(AppAnaylatics.typeface);
		coolDownTipText.setTypeface(AppAnaylatics.typeface);
		footerText.setTypeface(AppAnaylatics.typeface);
		
		
		//Animations declare
		fadeInAnimation=AnimationUtils.loadAnimation(context, R.anim.fade_in);
		fadeOutAnimation=AnimationUtils.loadAnimation(context, R.anim.fade_out);
		rotateAnimation=AnimationUtils.loadAnimation(context, R.anim.rotate);
		bottomTopAnimation=AnimationUtils.loadAnimation(context, R.anim.bottomtop);
		growAnimation=AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
		postToUpAnimation=AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
		
		
		//start the cooling screen animations and the fan sound
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
			
				upwardLayout.startAnimation(bottomTopAnimation);
				growLayout.startAnimation(growAnimation);
				fadeOutLayout.setVisibility(View.INVISIBLE);
				fadeOutLayout.startAnimation(fadeOutAnimation);
				fanImage.startAnimation(rotateAnimation);
				fanSound.start();
			}
		}, 500);
		
		
		//Cooling text and snow fall visibility is set here
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Animation snowFallVisible=AnimationUtils.loadAnimation(context, R.anim.top_tofix_pos);
				coolingText.setVisibility(View.VISIBLE);
				coolingText.startAnimation(fadeInAnimation);
				snowImage.startAnimation(snowFallVisible);
				
			}
		},2500);
		
		//Hiding the upward layout and the snow, stopping the fan sound
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				// A fresh fade-out is loaded because the field's earlier instance was started on
				// fadeOutLayout at 500 ms; this new one is used on snowImage below. Clearing the
				// three animations ends any effect still held from earlier steps before
				// upwardLayout slides up.
				fadeOutAnimation=AnimationUtils.loadAnimation(context, R.anim.fade_out);
				coolingText.clearAnimation();
				growLayout.clearAnimation();
				upwardLayout.clearAnimation();
				
				upwardLayout.startAnimation(postToUpAnimation);
				// The view still draws while postToUpAnimation runs and stays hidden once it
				// finishes.
				upwardLayout.setVisibility(View.INVISIBLE);
				
				fadeOutLayout.startAnimation(fadeInAnimation);
				fadeOutLayout.setVisibility(View.VISIBLE);
				fanSound.stop();
				snowImage.setVisibility(View.INVISIBLE);
				snowImage.startAnimation(fadeOutAnimation);
				
				
			}
		}, 8500);
		
		
		
		
		//cooling text disappearing after 3 second.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				// Runs 3000 ms after the 8500 ms step, using its own fresh fade-out instance.
				fadeOutAnimation=AnimationUtils.loadAnimation(context, R.anim.fade_out);
				coolingText.setVisibility(View.INVISIBLE);
				coolingText.startAnimation(fadeOutAnimation);
				
			}
		}, 11500);
		
		
		
		
		//Tick layout appeared after circle grow animation.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// growAnimation is reloaded because its earlier instance was run on growLayout at
				// 500 ms.
				growAnimation=AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
				fadeInAnimation=AnimationUtils.loadAnimation(context, R.anim.fade_in);
				tickLayout.setVisibility(View.VISIBLE);
				tickLayout.startAnimation(growAnimation);
				
			}
		}, 12700);
		
	
		//Cool down text visibility goes here with tick layout shrinking animation
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Reloaded so the tip text does not share the fade-in instance already started on
				// other views.
				fadeInAnimation=AnimationUtils.loadAnimation(context, R.anim.fade_in);
				coolDownTipText.setVisibility(View.VISIBLE);
				coolDownTipText.startAnimation(fadeInAnimation);
				
				Animation postToTopLeft=AnimationUtils.loadAnimation(context, R.anim.postoup_left);
				
				Animation shrinkAnimation=AnimationUtils.loadAnimation(context, R.anim.shrink_small);
				
				tickLayout.startAnimation(postToTopLeft);
				tickShrinkLayout.startAnimation(shrinkAnimation);
				
			}
		}, 13900);
		
	
		//footnote text visibility
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				fadeInAnimation=AnimationUtils.loadAnimation(context, R.anim.fade_in);
				footerText.setVisibility(View.VISIBLE);
				footerText.startAnimation(fadeInAnimation);
				
			}
		}, 14700);
		
		
		
		//placed ad banner visible
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
			
				

		        // Although posted after the 13900 ms step, this runs earlier because the Handler
		        // orders callbacks by delay, not by posting order.
		        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
                AdManager.showBanner(context,true,layout);

				Animation bottomToFix=AnimationUtils.loadAnimation(context, R.anim.bottomtop);
				adAndRateUsLayout.setVisibility(View.VISIBLE);
				adAndRateUsLayout.startAnimation(bottomToFix);
				
				
			}
		}, 13500);
		
		
		
		//loading the interstitial ad
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Scheduled at the same 13500 ms as the banner, in a separate callback.
				AdManager.loadInterstitial(context);
			
				
				
			}
		}, 13500);
		
		
		
		
		
		//cpu cooling bottom layout visibility
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				coolingBottomLayout.setVisibility(View.VISIBLE);
				// Reuses bottomTopAnimation, which upwardLayout ran at 500 ms, as the final step
				// at 16800 ms.
				coolingBottomLayout.startAnimation(bottomTopAnimation);
				
			}
		}, 16800);
		
		
	
			

		
	
	

		
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Silences the fan when the screen leaves view; pending steps stay queued until onDestroy.
		fanSound.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message, so no remaining step touches
		// views or the player after it is released below.
		handler.removeCallbacksAndMessages(null);
		fanSound.release();
	}

}
