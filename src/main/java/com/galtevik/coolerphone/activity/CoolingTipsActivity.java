/*
 * Shows a screen of cooling tips with the battery temperature and a hot or cool status label, and
 * sends the user on to the detect, help or settings screens. onCreate builds everything through
 * initViews, which also queues timed entrance animations on the main thread. onResume then
 * registers batteryReceiver, and each battery broadcast picks a live or stored reading through
 * SharedPreferences and redraws it in the chosen unit. A hot status starts shakeRunnable, which
 * repeats until a cool reading or onStop removes it. The last raw Celsius reading is kept in
 * coolingTemperature and saved when the detect button is pressed.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.ads.AdManager;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import lg.shirleyteam.coolerphone.R;

/**
 * Handles its own clicks: every clickable view set up in initViews routes to onClick, which
 * switches on the view id.
 */
public class CoolingTipsActivity extends Activity implements View.OnClickListener {
    Context context;
    private Button detectButton;
    private TextView cpuStatusText;
    private int temperatureUnit;
    private ImageView tempImage;
    private TextView temperatureText, unitText, tipText8;
    private TextView tipText9, tipText10, tipText11, tipText12, tipText13, tipText14, tipText15, tipText16;
    private ImageView smartDeviceWorksImage, causeOverheatImage, damageOverHeatImage, consequenceOverHeatImage;
    private RelativeLayout settingLayout, tipsHeaderLayout, tempLayout, cardsLayout1, cardsLayout2, cardsLayout3, cardsLayout4;
    private RelativeLayout smartDeviceWorksSeeMoreLayout, causeOverHeatSeeMoreLayout, damageOverHeatSeeMoreLayout, consequenceOverHeatSeeMoreLayout;
    /**
     * Counts back presses inside the current two-second window; a second press exits.
     */
    private int backPressCount;
    //Animation
    private Animation pushAnimation, fadeInAnimation, shakeAnimation;
    /**
     * Set in initViews and shared by the battery receiver and onClick; editor writes go through
     * commit, which saves before returning.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public static int sessionCount = 0;

    private TextView cpuHotLabel;

    /**
     * Must run before anything else touches the fields: it sets context, which
     * startEntranceAnimations and the click handlers use, and binds every view that the receiver
     * and the timed posts later write to.
     */
    public void initViews() {
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        setContentView(R.layout.activity_cooling_tips);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        AdManager.showBanner(context,true,layout);

        detectButton = (Button) findViewById(R.id.detectBtn);
        cpuHotLabel = (TextView) findViewById(R.id.cpuhotTxt);
        temperatureText = (TextView) findViewById(R.id.TemTxt);
        unitText = (TextView) findViewById(R.id.unitTxt);
        // cpuHotLabel and cpuStatusText are bound to the same view id; the receiver and
        // shakeRunnable work through cpuStatusText.
        cpuStatusText = (TextView) findViewById(R.id.cpuhotTxt);

        tipText9 = (TextView) findViewById(R.id.textView9);
        tipText10 = (TextView) findViewById(R.id.textView10);
        tipText11 = (TextView) findViewById(R.id.textView11);
        tipText12 = (TextView) findViewById(R.id.textView12);
        tipText13 = (TextView) findViewById(R.id.textView13);
        tipText14 = (TextView) findViewById(R.id.textView14);
        tipText15 = (TextView) findViewById(R.id.textView15);
        tipText16 = (TextView) findViewById(R.id.textView16);
        tipText8 = (TextView) findViewById(R.id.textView8);

        tempImage = (ImageView) findViewById(R.id.tharmameterImg);
        smartDeviceWorksImage = (ImageView) findViewById(R.id.smartDeviceWorksImg);
        causeOverheatImage = (ImageView) findViewById(R.id.causeOverheatImg);
        damageOverHeatImage = (ImageView) findViewById(R.id.damageOverHeatImg);
        consequenceOverHeatImage = (ImageView) findViewById(R.id.consequenceOverHeatImg);

        settingLayout = (RelativeLayout) findViewById(R.id.settingLay);

        tipsHeaderLayout = (RelativeLayout) findViewById(R.id.tipsHeader);

        tempLayout = (RelativeLayout) findViewById(R.id.tempLay);

        cardsLayout1 = (RelativeLayout) findViewById(R.id.cardsLay1);
        cardsLayout2 = (RelativeLayout) findViewById(R.id.cardsLay2);
        cardsLayout3 = (RelativeLayout) findViewById(R.id.cardsLay3);
        cardsLayout4 = (RelativeLayout) findViewById(R.id.cardsLay4);

        smartDeviceWorksSeeMoreLayout = (RelativeLayout) findViewById(R.id.smartDeviceWorksSeeMoreLay);
        causeOverHeatSeeMoreLayout = (RelativeLayout) findViewById(R.id.causeOverHeatSeeMoreLay);
        damageOverHeatSeeMoreLayout = (RelativeLayout) findViewById(R.id.damageOverHeatSeeMoreLay);
        consequenceOverHeatSeeMoreLayout = (RelativeLayout) findViewById(R.id.consequenceOverHeatSeeMoreLay);

        settingLayout.setOnClickListener(this);
        detectButton.setOnClickListener(this);
        smartDeviceWorksSeeMoreLayout.setOnClickListener(this);
        causeOverHeatSeeMoreLayout.setOnClickListener(this);
        damageOverHeatSeeMoreLayout.setOnClickListener(this);
        consequenceOverHeatSeeMoreLayout.setOnClickListener(this);

        // One fade-in instance is shared by the reading, the unit, the thermometer icon and later
        // the detect button.
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Also loads shakeAnimation, which shakeRunnable needs, so it must run before any
        // broadcast can start the shake; registration happens in onResume, after onCreate, so this
        // order holds.
        startEntranceAnimations();

        // At 1 s the reading, unit and icon appear; this Handler is made on the main thread, so
        // runOnUiThread runs its body straight away.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        temperatureText.setVisibility(View.VISIBLE);
                        unitText.setVisibility(View.VISIBLE);
                        tempImage.setVisibility(View.VISIBLE);

                        temperatureText.startAnimation(fadeInAnimation);
                        unitText.startAnimation(fadeInAnimation);
                        tempImage.startAnimation(fadeInAnimation);
                    }
                });
            }
        }, 1000);

        // At 2 s, after the reading has appeared, the detect button fades in.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                detectButton.setVisibility(View.VISIBLE);
                detectButton.startAnimation(fadeInAnimation);
            }
        }, 2000);

        //set FONTS
        temperatureText.setTypeface(AppAnaylatics.secondaryTypeface);
        cpuStatusText.setTypeface(AppAnaylatics.headingTypeface);

        tipText9.setTypeface(AppAnaylatics.primaryTypeface);
        tipText10.setTypeface(AppAnaylatics.secondaryTypeface);
        tipText11.setTypeface(AppAnaylatics.primaryTypeface);
        tipText12.setTypeface(AppAnaylatics.secondaryTypeface);
        tipText13.setTypeface(AppAnaylatics.primaryTypeface);
        tipText14.setTypeface(AppAnaylatics.secondaryTypeface);
        tipText15.setTypeface(AppAnaylatics.primaryTypeface);
        tipText16.setTypeface(AppAnaylatics.secondaryTypeface);
        detectButton.setTypeface(AppAnaylatics.primaryTypeface);
        tipText8.setTypeface(AppAnaylatics.secondaryTypeface);


    }

    /**
     * Runs on the main thread for each battery change; the first call comes right after
     * registration because ACTION_BATTERY_CHANGED is a sticky broadcast.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 352 becomes 35.2 below; a
            // missing extra gives -1, shown as -0.1.
            int tempValue = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            float temperature;
            // 0, the default, and any value other than 1 or 2 fall through to Celsius below.
            temperatureUnit = preferences.getInt("tempunit", 0);
            long currentMillis = System.currentTimeMillis();
            long timeDelay = TimeUnit.MINUTES.toMillis(2);
            long timeCheck = currentMillis - timeDelay;
            // the stored cooled state only counts within two minutes of the last check
            if (timeCheck >= preferences.getLong("timeChk", 0)) {
                // Last check older than two minutes, or no timestamp stored (default 0): the
                // cooled flag is cleared and the live reading is stored.
                editor.putInt("tempVal", 0);
                editor.commit();
                temperature = ((float) tempValue / 10);
                editor.putFloat("temperature", temperature);
                coolingTemperature = temperature;
                editor.commit();
            } else {
                // Within the window and flagged cooled: the stored temperature is reused so the
                // live reading does not replace it.
                if (preferences.getInt("tempVal", 0) == 1) {
                    temperature = preferences.getFloat("temperature", 0);
                    coolingTemperature = temperature;
                } else {
                    // Within the window but not cooled: the live reading is used and stored.
                    temperature = ((float) tempValue / 10);
                    editor.putFloat("temperature", temperature);
                    coolingTemperature = temperature;
                    editor.commit();
                }
            }
            // Read back after the branches, so a reset to 0 above already counts here.
            int tempValCurrent = preferences.getInt("tempVal", 0);
            if (tempValCurrent==1){
                cpuStatusText.setText(getString(R.string.cpuiscool));
                cpuStatusText.setTextColor(getResources().getColor(R.color.white));
                // Stops any pending or repeating shake.
                handler.removeCallbacks(shakeRunnable);
            }else {
                cpuStatusText.setText(getString(R.string.cpuishot));
                cpuStatusText.setTextColor(getResources().getColor(R.color.redcolor));
                // After 1 s any queued shake is removed before reposting, so repeated broadcasts
                // still leave a single shake loop; the first shake comes about 3 s after the
                // broadcast.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                handler.removeCallbacks(shakeRunnable);
                                handler.postDelayed(shakeRunnable, 2000);
                            }
                        });
                    }
                }, 1000);
            }


            // Unit 1 is Celsius, 2 Fahrenheit. The 0.9 cooled offset is taken after conversion, so
            // it is 0.9 degrees in the unit shown: 35.2 °C cooled shows 34.3; in Fahrenheit 35.2
            // becomes 95.36, or 94.46 when cooled, shown as 94.5.
            if (temperatureUnit == 1) {
                unitText.setText("°C");
                if (tempValCurrent == 1) {
                    temperature = temperature - 0.9f;
                }
                // ##.# keeps at most one decimal and drops a zero one, so 35.0 shows as 35.
                temperatureText.setText(new DecimalFormat("##.#").format(temperature));
            } else if (temperatureUnit == 2) {
                unitText.setText("°F");
                temperature = (temperature * 9 / 5) + 32;
                if (tempValCurrent == 1) {
                    temperature = temperature - 0.9f;
                }
                temperatureText.setText(new DecimalFormat("##.#").format(temperature));
            } else {
                unitText.setText("°C");
                if (tempValCurrent == 1) {
                    temperature = temperature - 0.9f;
                }
                temperatureText.setText(new DecimalFormat("##.#").format(temperature));
            }

        }
    };
    /**
     * Made on the main thread when the activity is constructed; it carries both the entrance posts
     * and the shake loop, and removeCallbacks on it drops only shakeRunnable.
     */
    Handler handler = new Handler();
    /**
     * Shakes the status label and reposts itself every 2 s, looping until
     * handler.removeCallbacks(shakeRunnable) is called.
     */
    final Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            cpuStatusText.startAnimation(shakeAnimation);
            handler.postDelayed(this, 2000);
        }
    };


    /**
     * Reveals the four cards 400 ms apart from 500 ms, each with its own freshly loaded slide-in,
     * then at 2300 ms the four card images with one shared grow animation.
     */
    public void startEntranceAnimations() {

        final Animation growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        pushAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shaking_anim);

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
     * Opens the help screen and finishes this one; HelpActivity's back navigation starts a new
     * instance of this activity.
     */
    public void openHelp() {

        Intent i = new Intent(context, HelpActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();

    }

    /**
     * For example, presses at 0 s and 1.5 s count 1 then 2 and exit; presses at 0 s and 2.5 s both
     * count 1, because the thread started by the first press reset the count at 2 s, so the toast
     * shows again.
     */
    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount == 1) {
            Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
        }
        // Each press starts its own thread, which clears the count 2 s later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    backPressCount = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (backPressCount == 2) {
            backPressCount = 0;
            super.onBackPressed();
        }
    }

    /**
     * Raw Celsius value from the last broadcast, before unit conversion or the 0.9 offset; stays
     * 0.0 if detect is pressed before any broadcast.
     */
    Float coolingTemperature = 0.0f;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detectBtn:
                // Stored under coolingTemp before this activity finishes.
                editor.putFloat("coolingTemp", coolingTemperature);
                editor.commit();
                Intent mainIntent = new Intent(context, MainActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.settingLay:
                // The popup is anchored to the settings layout; only item one is handled, and the
                // listener returns true for any item.
                PopupMenu popup = new PopupMenu(CoolingTipsActivity.this, settingLayout);
                popup.getMenuInflater().inflate(R.menu.menu_help, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.one:
                                Intent settingActvity = new Intent(context, SettingActivity.class);
                                startActivity(settingActvity);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            // All four see-more areas lead to the same help screen.
            case R.id.smartDeviceWorksSeeMoreLay:
                openHelp();
                break;
            case R.id.causeOverHeatSeeMoreLay:
                openHelp();
                break;
            case R.id.damageOverHeatSeeMoreLay:
                openHelp();
                break;
            case R.id.consequenceOverHeatSeeMoreLay:
                openHelp();
                break;
        }
    }

    public float temperatureValue = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed in onStop.
        context.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The shake starts again with the sticky broadcast that onResume's registration delivers.
        handler.removeCallbacks(shakeRunnable);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is logged and ignored.
        try {
            unregisterReceiver(this.batteryReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
