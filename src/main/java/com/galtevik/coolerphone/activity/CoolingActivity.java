/*
 * Shows the cooling screen: it reads the stored temperature and unit from default preferences and
 * reads total and free RAM. Two arc gauges and a temperature readout then count up to those
 * targets on three background threads, each posting every step to the UI thread. The list of
 * killable apps comes from MainActivity's shared static lists; row clicks toggle an item's
 * selection and keep selectedCount in step. The cool button kills each selected package's
 * background processes, removes it from the list and then opens the cooling screen after one
 * second. setupViews must run in onCreate before any click or runnable, since it fills every view
 * field and the target values.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.adapter.AppListAdapter;
import com.galtevik.coolerphone.widget.ArcProgress;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Pattern;

import lg.shirleyteam.coolerphone.R;

public class CoolingActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout firstLayout, headerLayout;
	private ImageView shadowImage;
	private Button coolButton;
	private TextView tempTextView, unitText, percentText, headerText;
	private ListView mainList;
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private float coolingTemp;
	private int tempUnit;
	private String tempValueString;
	/**
	 * US symbols keep the decimal separator a '.', which setupViews relies on when it splits the
	 * formatted temperature.
	 */
	private DecimalFormat tempFormatter = new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.US));
	private ArcProgress ramProgress, tempProgress;
	private ActivityManager activityManager;
	private float totalMemoryMb;
	private float usedMemory;
	private RelativeLayout appLayout, subHeaderLayout;
	private ImageView appImage1, appImage2, appImage3, appImage4;
	private Animation growAnimation, fadeInAnimation,
			topBottomFadeInAnimation;
	boolean running;
	private String wholePart;
	private int fractionPart, targetTempWhole;
	private float targetPercent;
	private float fahrenheitTemp;
	AppListAdapter adapter;
	private AlphaInAnimationAdapter animationAdapter;
	int tempProgressValue = 0;
	int tempIntegerValue = 0;
	public int selectedCount = 0;

	/**
	 * Reads only the first line of /proc/meminfo, taken as the MemTotal entry in kB, and
	 * integer-divides it by 1024, so 3870000 kB gives 3779 MB. The result is also stored in
	 * totalMemoryMb, which ramRunnable divides by; on IOException the method returns -1 and leaves
	 * that field unchanged.
	 */
	public float totalMemory() {
		float totMem = -1;

		try {
			BufferedReader br = new BufferedReader(new FileReader(
					"/proc/meminfo"), 8192);
			// start by reading in the "MemTotal:" line
			String[] memParts = br.readLine().split("\\s+");

			totalMemoryMb = Integer.valueOf(memParts[1]) / 1024;
			br.close();
			totMem = totalMemoryMb;
		} catch (IOException e) {
		}

		return totMem;
	}

	// get the available ram
	public long availableMemory() {
		// init memory info
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		long availableMegs = mi.availMem / 1048576L;
		return availableMegs;
	}

	public void setupViews() {
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();

		setContentView(R.layout.activity_cooling);
		shadowImage = (ImageView) findViewById(R.id.shadowimg);
		mainList = (ListView) findViewById(R.id.mainlist);
		coolButton = (Button) findViewById(R.id.coolbtn);
		tempTextView = (TextView) findViewById(R.id.TempTxt);
		unitText = (TextView) findViewById(R.id.textView2);
		percentText = (TextView) findViewById(R.id.percentTxt);
		subHeaderLayout = (RelativeLayout) findViewById(R.id.subHeaderLay);
		headerLayout = (RelativeLayout) findViewById(R.id.headerlay);
		ramProgress = (ArcProgress) findViewById(R.id.ram_progress);
		tempProgress = (ArcProgress) findViewById(R.id.temp_progress);
		appLayout = (RelativeLayout) findViewById(R.id.appLay);
		appImage1 = (ImageView) findViewById(R.id.appImg1);
		appImage2 = (ImageView) findViewById(R.id.appImg2);
		appImage3 = (ImageView) findViewById(R.id.appImg3);
		appImage4 = (ImageView) findViewById(R.id.appImg4);
		headerText = (TextView) findViewById(R.id.textView);
		growAnimation = AnimationUtils.loadAnimation(context,
				R.anim.grow_from_middle);
		tempTextView.setTypeface(AppAnaylatics.textTypeface);
		unitText.setTypeface(AppAnaylatics.textTypeface);
		percentText.setTypeface(AppAnaylatics.textTypeface);
		coolButton.setTypeface(AppAnaylatics.buttonTypeface);
		headerText.setTypeface(AppAnaylatics.textTypeface);
		mainList.setOnItemClickListener(this);

		// selectedCount starts at the full size of the killable list and is changed only by
		// onItemClick and by a successful kill.
		selectedCount = MainActivity.killableItems.size();
		coolingTemp = prefs.getFloat("coolingTemp", 0);
		tempUnit = prefs.getInt("tempunit", 0);
		// A stored temperature of 0 skips this block and leaves targetTempWhole, fractionPart and
		// fahrenheitTemp at 0, so both temperature counters stop after their first step.
		if (coolingTemp != 0) {
			// fahrenheitTemp stays in °F whatever unit is shown, because tempProgressRunnable
			// scales its gauge from it; 40.5 °C gives 104.9.
			fahrenheitTemp = ((9 * coolingTemp) / 5) + 32;
			// Unit value 2 selects Fahrenheit; any other value shows Celsius.
			if (tempUnit == 2) {
				unitText.setText("°F");
				coolingTemp = ((9 * coolingTemp) / 5) + 32;
				tempValueString = tempFormatter.format(coolingTemp);
				tempTextView.setText("0");
			} else {
				unitText.setText("°C");
				tempValueString = tempFormatter.format(coolingTemp);
				tempTextView.setText("0");
			}
			// The readout is split into whole and fractional digits so the counter can step the
			// whole part and append a fixed fraction: "40.5" gives targetTempWhole 40 and
			// fractionPart 5.
			if (tempValueString.contains(".")) {
				String[] temp = tempValueString.split(Pattern.quote("."));
				wholePart = temp[0];
				fractionPart = Integer.parseInt(temp[1]);
				targetTempWhole = Integer.parseInt(wholePart);
			} else {
				wholePart = tempValueString;
				targetTempWhole = Integer.parseInt(wholePart);
				fractionPart = 0;
			}
		}

		// Shows the first four app icons; if fewer than four items exist, the exception stops at
		// the first missing one and the earlier icons stay set.
		try {
			appImage1.setImageDrawable(MainActivity.allItems.get(0).getIcon());
			appImage2.setImageDrawable(MainActivity.allItems.get(1).getIcon());
			appImage3.setImageDrawable(MainActivity.allItems.get(2).getIcon());
			appImage4.setImageDrawable(MainActivity.allItems.get(3).getIcon());
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Appear animated effect
		Handler handler = new Handler();
		// After one second the RAM gauge, the temperature text and the temperature gauge start
		// counting on separate threads while the app icons grow in.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new Thread(ramRunnable).start();
				new Thread(tempTextRunnable).start();
				new Thread(tempProgressRunnable).start();
				appLayout.setVisibility(View.VISIBLE);
				appLayout.startAnimation(growAnimation);
			}
		}, 1000);

		firstLayout = (RelativeLayout) findViewById(R.id.firstlay);
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		coolButton.setOnClickListener(this);
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		try {
			adapter = new AppListAdapter(context);
			animationAdapter = new AlphaInAnimationAdapter(adapter);
			animationAdapter.setAbsListView(mainList);
			// Rows fade in as they first appear, after a 400 ms initial delay.
			animationAdapter.getViewAnimator().setInitialDelayMillis(400);
			mainList.setAdapter(animationAdapter);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IllegalFormatException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Elevation draws the sub-header shadow on API 21 and up; older versions show a shadow
		// image instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Only for Android 5.0 and above
			subHeaderLayout.setElevation(10);
		} else {
			// Lower android versions
			shadowImage.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		// Back opens the tips screen and finishes, without calling the base class.
		startActivity(new Intent(context, CoolingTipsActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coolbtn:
			// The time and the tempVal flag are saved on every press, even when nothing is
			// selected and only the toast is shown.
			editor.putLong("timeChk", System.currentTimeMillis());
			editor.putInt("tempVal", 1);
			editor.commit();
			topBottomFadeInAnimation = AnimationUtils.loadAnimation(context,
					R.anim.topbottom_fadein);
			if (selectedCount == 0) {
				Toast.makeText(context, "Select Item First", Toast.LENGTH_LONG)
						.show();
			} else {
				// Kill every selected process and drop it from the list
				for (int i = 0; i < MainActivity.killableItems.size();) {
					if (MainActivity.killableItems.get(i).isSelected()) {
						activityManager.killBackgroundProcesses(MainActivity.killableItems
								.get(i).getPackageName());
						MainActivity.killableItems.remove(i);
					} else {
						i++;
					}
				}
				selectedCount = 0;
				adapter.notifyDataSetChanged();
				// The refreshed list stays on screen for one second before CoolingScreenActivity
				// opens and this activity finishes.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						startActivity(new Intent(context,
								CoolingScreenActivity.class));
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
						finish();

					}
				}, 1000);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is used directly as an index into killableItems; an empty list
		// skips the toggle but still refreshes the adapter.
		if (MainActivity.killableItems.size() > 0) {
			if (MainActivity.killableItems.get(position).isSelected()) {
				MainActivity.killableItems.get(position).setSelected(false);
				selectedCount = selectedCount - 1;
			} else {
				MainActivity.killableItems.get(position).setSelected(true);
				selectedCount = selectedCount + 1;
			}
		}

		adapter.notifyDataSetChanged();
	}

	public float coolingPercent = 0;
	int percentValue = 0;
	/**
	 * Counts percentValue up from its current value, pausing 36 ms per step while it is below
	 * targetPercent; the first value at or above the target is shown, and then the thread returns.
	 * With 3779 MB total and 1779 MB free, 2000 MB are used and the target is about 52.9, so the
	 * gauge stops at 53. Each posted UI update reads the shared field when it runs, so it may show
	 * a later value than the step that posted it.
	 */
	final Runnable ramRunnable = new Runnable() {

		@Override
		public void run() {
			running = true;
			usedMemory = totalMemory() - availableMemory();
			targetPercent = (usedMemory * 100) / totalMemoryMb;
			tempValueString = String.format("%.0f",
					((usedMemory * 100) / totalMemoryMb));
			while (percentValue < 100) {
				percentValue++;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ramProgress.setProgress(percentValue);
						percentText.setText(percentValue + "");
					}
				});
				if (percentValue < targetPercent) {
					try {
						Thread.sleep(36);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}
			running = false;
		}

	};

	/**
	 * Counts the whole part of the readout toward targetTempWhole at 36 ms per step, always
	 * appending the same fractionPart; with target 40 and fraction 5 it shows 1.5, 2.5 and so on
	 * up to 40.5. The loop is capped at 140.
	 */
	final Runnable tempTextRunnable = new Runnable() {

		@Override
		public void run() {
			running = true;
			while (tempIntegerValue < 140) {
				tempIntegerValue++;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tempTextView.setText(tempIntegerValue + "."
								+ fractionPart + "");
					}
				});
				if (tempIntegerValue < targetTempWhole) {
					try {
						Thread.sleep(36);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}
			running = false;
		}

	};

	/**
	 * Advances the temperature gauge until tempProgressValue reaches fahrenheitTemp minus 26,
	 * capped at 120; 104.9 °F gives a threshold of 78.9, so the gauge stops at 79.
	 */
	final Runnable tempProgressRunnable = new Runnable() {

		@Override
		public void run() {
			running = true;
			while (tempProgressValue < 120) {
				tempProgressValue++;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tempProgress.setProgress(tempProgressValue);
					}
				});
				if (tempProgressValue < (fahrenheitTemp - 26)) {
					try {
						Thread.sleep(36);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}
			running = false;
		}

	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
