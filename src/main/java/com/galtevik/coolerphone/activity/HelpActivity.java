/*
 * Shows a help screen of four overheating cards under a banner ad, with the same staggered
 * entrance timing as the cooling tips screen. onCreate binds the views, applies the shared
 * typefaces, starts the animations and wires the back area. Both that area and the system back key
 * start a new CoolingTipsActivity and finish this one, so the two screens replace each other
 * rather than stack.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.ads.AdManager;

import lg.shirleyteam.coolerphone.R;

public class HelpActivity extends Activity {
    //setting Views
    Context context;
    private TextView tipText8, tipText9, tipText10, causeOverheatTitleText, causeOverheatDetailText, damageOverHeatTitleText, damageOverHeatDetailText, consequenceOverHeatTitleText, consequenceOverHeatDetailText;
    private ImageView smartDeviceWorksImage, causeOverheatImage, damageOverHeatImage, consequenceOverHeatImage;
    private RelativeLayout helpBackLayout, cardsLayout1, cardsLayout2, cardsLayout3, cardsLayout4;
    private Animation pushAnimation;

    /**
     * Cards 1 to 4 slide in at 500, 900, 1300 and 1700 ms, each with a newly loaded push_right_in
     * so no two share one instance; at 2300 ms the four images appear and share one grow
     * animation.
     */
    public void startEntranceAnimations() {

        final Animation growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        pushAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);


        // handler is a field set when the activity is constructed, so it already exists here
        // although it is declared below this method.
        handler.postDelayed(new Runnable() {
            public void run() {
                pushAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardsLayout1.setVisibility(View.VISIBLE);
                cardsLayout1.startAnimation(pushAnimation);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            public void run() {
                pushAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardsLayout2.setVisibility(View.VISIBLE);
                cardsLayout2.startAnimation(pushAnimation);
            }
        }, 900);
        handler.postDelayed(new Runnable() {
            public void run() {
                pushAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardsLayout3.setVisibility(View.VISIBLE);
                cardsLayout3.startAnimation(pushAnimation);
            }
        }, 1300);
        handler.postDelayed(new Runnable() {
            public void run() {
                pushAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                cardsLayout4.setVisibility(View.VISIBLE);
                cardsLayout4.startAnimation(pushAnimation);
            }
        }, 1700);

        // Posted through a separate Handler made on the main thread, so runOnUiThread runs its
        // body at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        smartDeviceWorksImage.setVisibility(View.VISIBLE);
                        smartDeviceWorksImage.setAnimation(growAnimation);
                        causeOverheatImage.setVisibility(View.VISIBLE);
                        causeOverheatImage.setAnimation(growAnimation);
                        damageOverHeatImage.setVisibility(View.VISIBLE);
                        damageOverHeatImage.setAnimation(growAnimation);
                        consequenceOverHeatImage.setVisibility(View.VISIBLE);
                        consequenceOverHeatImage.setAnimation(growAnimation);

                    }
                });
            }
        }, 2300);

    }

    /**
     * Created on the main thread at construction, before onCreate runs.
     */
    Handler handler = new Handler();

    /**
     * Back does not return to a previous screen: it opens the cooling tips screen with a rightward
     * slide and finishes this one, the reverse of openHelp there.
     */
    @Override
    public void onBackPressed() {

        Intent coolingIntent = new Intent(context, CoolingTipsActivity.class);
        startActivity(coolingIntent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before startEntranceAnimations, which loads its animations from it.
        context = this;
        setContentView(R.layout.activity_help);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        AdManager.showBanner(context,true,layout);

        helpBackLayout = (RelativeLayout) findViewById(R.id.Helpbacklay);
        cardsLayout1 = (RelativeLayout) findViewById(R.id.cardsLay1);
        cardsLayout2 = (RelativeLayout) findViewById(R.id.cardsLay2);
        cardsLayout3 = (RelativeLayout) findViewById(R.id.cardsLay3);
        cardsLayout4 = (RelativeLayout) findViewById(R.id.cardsLay4);
        smartDeviceWorksImage = (ImageView) findViewById(R.id.smartDeviceWorksImg);
        causeOverheatImage = (ImageView) findViewById(R.id.causeOverheatImgHelp);
        damageOverHeatImage = (ImageView) findViewById(R.id.damageOverHeatImgHelp);
        consequenceOverHeatImage = (ImageView) findViewById(R.id.consequenceOverHeatImgHelp);
        tipText8 = (TextView) findViewById(R.id.textView8);
        tipText9 = (TextView) findViewById(R.id.textView9);
        tipText10 = (TextView) findViewById(R.id.textView10);
        causeOverheatTitleText = (TextView) findViewById(R.id.causeOverheatTitHelp);
        causeOverheatDetailText = (TextView) findViewById(R.id.causeOverheatTitHelpDetail);
        damageOverHeatTitleText = (TextView) findViewById(R.id.damageOverHeatHeplTit);
        damageOverHeatDetailText = (TextView) findViewById(R.id.damageOverHeatDetailHelp);
        consequenceOverHeatTitleText = (TextView) findViewById(R.id.consequenceOverHeatTitHelp);
        consequenceOverHeatDetailText = (TextView) findViewById(R.id.consequenceOverHeatDetailHelp);

        //set Fonts

        tipText8.setTypeface(AppAnaylatics.primaryTypeface);
        // Headings use headingTypeface and the detail texts secondaryTypeface.
        tipText9.setTypeface(AppAnaylatics.headingTypeface);
        tipText10.setTypeface(AppAnaylatics.secondaryTypeface);
        causeOverheatTitleText.setTypeface(AppAnaylatics.headingTypeface);
        causeOverheatDetailText.setTypeface(AppAnaylatics.secondaryTypeface);
        damageOverHeatTitleText.setTypeface(AppAnaylatics.headingTypeface);
        damageOverHeatDetailText.setTypeface(AppAnaylatics.secondaryTypeface);
        consequenceOverHeatTitleText.setTypeface(AppAnaylatics.headingTypeface);
        consequenceOverHeatDetailText.setTypeface(AppAnaylatics.secondaryTypeface);


        // Called after all four card layouts and images are bound, since the posted runnables read
        // those fields.
        startEntranceAnimations();

        // Same navigation as onBackPressed.
        helpBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent coolingIntent = new Intent(context, CoolingTipsActivity.class);
                startActivity(coolingIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        });

    }

}
