/*
 * Scans the running apps on a background task, keeps those for which DeviceUtils.findInstalledApp
 * returns 1 in two shared static lists, then moves on to another screen. setup() builds the views,
 * plays the scan sound when allowed, and starts ProcessScanTask. Its scan() runs off the UI
 * thread, and each app it finds goes through publishProgress to publishUpdate on the UI thread.
 * Once scan() returns, handleResult picks the next activity. The preference timeChk decides both
 * whether found apps are shown and which screen comes next, using the same two-minute window.
 * updateMemoryUsage runs last inside scan(), after both lists are filled.
 */
package com.galtevik.coolerphone.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtevik.coolerphone.AppAnaylatics;
import com.galtevik.coolerphone.ads.DeviceUtils;
import com.galtevik.coolerphone.model.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lg.shirleyteam.coolerphone.R;

public class MainActivity extends Activity {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	ActivityManager activityManager;
	PackageManager packageManager;
	private TextView appsTitle, statusText;
	private ImageView appIcon,scanImage;
	private RunningServiceInfo serviceInfo;
	private Drawable appIconDrawable;
	private CharSequence appLabel;
	private String topPackage;
	MediaPlayer scanSound;
	private Animation scanAnimation;
	private RelativeLayout animLayout;
	private boolean soundEnabled;
	/**
	 * Public and static, so the list outlives this activity instance and other classes can read
	 * it; scan() clears it at the start of each run.
	 */
	public static ArrayList<AppInfo> killableItems = new ArrayList<AppInfo>();
	/**
	 * In every scan branch an item is added here together with killableItems, so after a scan both
	 * lists hold the same AppInfo objects in the same order.
	 */
	public static ArrayList<AppInfo> allItems = new ArrayList<AppInfo>();

	/**
	 * Asks for memory info for every killable item by its pid, and stores each total PSS
	 * (kilobytes) through setTotalPss. Result i belongs to killableItems index i, so
	 * the list must not change between building the pid array and the loop. Any failure is
	 * swallowed. Always returns 0. It uses the activityManager that scan() looks up before calling
	 * it.
	 */
	public int updateMemoryUsage() {
		try {
			int[] pids = new int[killableItems.size()];
			for (int i = 0; i < killableItems.size(); i++) {

				pids[i] = killableItems.get(i).getPid();

			}
			Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);

			for (int i = 0; i < memoryInfos.length; i++) {
				killableItems.get(i).setTotalPss(memoryInfos[i].getTotalPss());
			}

		} catch (Throwable thw) {

		}
		return 0;

	}

	public void setup() {

		// context must be set first, since the preferences, the ringer check and ProcessScanTask
		// all read it.
		context = this;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
		setContentView(R.layout.activity_main);
		statusText = (TextView) findViewById(R.id.textView7);
		statusText.setTypeface(AppAnaylatics.textFont);
		appsTitle = (TextView) findViewById(R.id.appsTitleTxt);
		appIcon = (ImageView) findViewById(R.id.imageView25);
		scanImage=(ImageView) findViewById(R.id.scanImg);
		animLayout=(RelativeLayout) findViewById(R.id.animLay);
		scanSound = MediaPlayer.create(getApplicationContext(), R.raw.scanning_sound);
		
		// The sound plays only when soundchk is true (true when unset) and the ringer is in normal
		// mode, so silent or vibrate mode keeps it quiet; SettingActivity writes this same key.
		soundEnabled = prefs.getBoolean("soundchk",true);
		if(soundEnabled){
		if (DeviceUtils.getAudioManager(context).getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
		scanSound.start();
		}
		}

		ProcessScanTask task = new ProcessScanTask();
		// An empty String[] is passed because doInBackground casts its parameter array to
		// String[]; with the raw AsyncTask this array itself becomes that parameter, while calling
		// with no arguments would pass an Object[] and the cast would fail.
		task.execute(new String[0]);

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup();

	}
	@Override
	protected void onResume() {
		super.onResume();

	}


	@Override
	protected void onStop() {
		super.onStop();
		// Stops the scan sound whenever the screen leaves view, not only when handleResult moves
		// on.
		scanSound.stop();

	}

	public class ProcessScanTask extends AsyncTask {

		
		
		@Override
		protected void onProgressUpdate(Object[] values) {
			// publishProgress is always handed an AppInfo[], so this cast holds; values[0] is the
			// single app just found.
			publishUpdate((AppInfo[]) values);
		}

		@Override
		protected void onPreExecute() {
			
			// Tablets get their own animation resource; one Animation instance then drives both
			// the scan image and its layout.
			if (DeviceUtils.isTablet(context)) {
				scanAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtofix_position_tab);
				
			} else {
				scanAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtofix_position);
				
			}
			scanImage.startAnimation(scanAnimation);
			animLayout.startAnimation(scanAnimation);
			super.onPreExecute();
		}

		// Shows the found app only if the last check is at least two minutes old
		protected void publishUpdate(AppInfo... values) {
			
			// With timeChk stored 60000 ms ago, now minus 120000 is below it, so the else branch
			// blanks the title and icon; with timeChk unset (0) the test passes.
			if (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2) >= prefs
					.getLong("timeChk", 0)) {
				super.onProgressUpdate(values);
				AppInfo app = values[0];
				appsTitle.setText(app.getLabel());
				appIcon.setBackgroundDrawable(app.getIcon());

				// The Handler is created on the UI thread, so the clear runs there 6000 ms later;
				// each published app schedules its own clear.
				Handler clearHandler = new Handler();
				clearHandler.postDelayed(new Runnable() {
					public void run() {
						appsTitle.setText("");
						appIcon.setBackgroundDrawable(null);
					}

				}, 6000);
			}else{
				appsTitle.setText("");
				appIcon.setBackgroundDrawable(null);
			}

		}

		protected void handleResult(String value) {
			// result is always null, because scan() returns null.
			super.onPostExecute(value);

			// Same two-minute test as publishUpdate: only past the window is tempVal reset to 0
			// and killableItems consulted, while inside it the flow always goes to
			// AlreadyOptimizeActivity. Every branch stops the sound and finishes this activity, so
			// Back does not return to the scan.
			if (System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(2) >= prefs
					.getLong("timeChk", 0)) {
				editor.putInt("tempVal", 0);
				editor.commit();
			
			if (killableItems.size() > 0) {
				startActivity(new Intent(context, CoolingActivity.class));
				MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				scanSound.stop();
				MainActivity.this.finish();
			} else {

				startActivity(new Intent(context, AlreadyOptimizeActivity.class));
				MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				scanSound.stop();
				MainActivity.this.finish();
			}

		} else {
			startActivity(new Intent(context, AlreadyOptimizeActivity.class));
			MainActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			scanSound.stop();
			MainActivity.this.finish();
		}
		}

		protected String scan(String... vals) {
			try {

				// Both static lists are emptied first so nothing from an earlier scan carries
				// over; findInstalledApp below is then given this list as it grows.
				killableItems.clear();
				allItems.clear();
				DeviceUtils.loadInstalledApps(context);

				// activityManager is assigned here and later read by updateMemoryUsage, so that
				// method depends on scan() having reached this line.
				activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				packageManager = context.getPackageManager();
				// From Lollipop on, the running services are scanned; on older releases the
				// running app processes are scanned and then the running tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					// Integer.MAX_VALUE asks for every running service without a cap.
					List<ActivityManager.RunningServiceInfo> runningServices = activityManager
							.getRunningServices(Integer.MAX_VALUE);

					if (runningServices != null) {
						for (int i = 0; i < runningServices.size(); i++) {
							serviceInfo = runningServices.get(i);
							AppInfo app = new AppInfo();

							if (i == 10) {
								app.setPackageName("Ads");
							}

							else {

								PackageInfo packageInfo = null;
								try {
									packageInfo = getPackageManager()
											.getPackageInfo(serviceInfo.process, 0);
								} catch (NameNotFoundException e) {

									e.printStackTrace();
								}
								// A service is kept only when PackageManager knows its process
								// name as a package and it is not the fixed excluded package; a
								// NameNotFoundException just leaves packageInfo null and the
								// service is skipped.
								if (packageInfo != null
										&& !serviceInfo.process
												.equalsIgnoreCase("lg.example.coolerphone")) {

									app.setPackageName(serviceInfo.process);

									// The uid is used as the pid when the service reports pid 0.
									if (serviceInfo.pid == 0) {
										app.setPid(serviceInfo.uid);
									} else {
										app.setPid(serviceInfo.pid);
									}

									CharSequence appTitle = null;
									try {
										appTitle = packageManager
												.getApplicationLabel(packageManager
														.getApplicationInfo(
																runningServices.get(i).process,
																PackageManager.GET_META_DATA));
									} catch (NameNotFoundException e) {

										e.printStackTrace();
									}

									// appTitle stays null if the label lookup failed, and a failed
									// icon lookup leaves the icon unset.
									app.setLabel(appTitle);
									try {
										app.setIcon(packageManager
												.getApplicationIcon(packageManager.getApplicationInfo(
														runningServices.get(i).process,
														PackageManager.GET_META_DATA)));

									} catch (NameNotFoundException e1) {

										e1.printStackTrace();
									}
									// Selection and both list adds happen only when
									// findInstalledApp returns 1 for this process name against the
									// items found so far; other apps are built and dropped.
									if (DeviceUtils.findInstalledApp(killableItems,
											serviceInfo.process) == 1) {
										app.setSelected(true);
										try {
											// The 100 ms pause on the background thread spaces out
											// the on-screen updates for found apps.
											Thread.sleep(100);
										} catch (InterruptedException e) {

											e.printStackTrace();
										}
										allItems.add(app);
										killableItems.add(app);
										publishProgress(new AppInfo[] { app });
									}
								}
							}
						}

					}

				}else {
					// Tasks are fetched here but walked only after the process loop, so the task
					// loop checks against a killableItems that already holds the process results.
					List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
							.getRunningTasks(Integer.MAX_VALUE);
					List<ActivityManager.RunningAppProcessInfo> runningProcessesInfo = activityManager
							.getRunningAppProcesses();

					if (runningProcessesInfo != null) {

						for (int i = 0; i < runningProcessesInfo.size(); i++) {
							RunningAppProcessInfo processInfo = runningProcessesInfo
									.get(i);

							AppInfo app = new AppInfo();
							PackageInfo packageInfo = null;
							try {
								packageInfo = getPackageManager().getPackageInfo(
										processInfo.processName, 0);
							} catch (NameNotFoundException e) {

								e.printStackTrace();
							}
							if (packageInfo != null
									&& !processInfo.processName
											.equalsIgnoreCase("lg.example.coolerphone")) {

								app.setPackageName(processInfo.processName);
								app.setPid(processInfo.pid);

								CharSequence appTitle = null;
								try {
									appTitle = packageManager
											.getApplicationLabel(packageManager
													.getApplicationInfo(
															runningProcessesInfo
																	.get(i).processName,
															PackageManager.GET_META_DATA));
								} catch (NameNotFoundException e1) {

									e1.printStackTrace();
								}

								app.setLabel(appTitle);

								try {
									app.setIcon(packageManager.getApplicationIcon(packageManager.getApplicationInfo(runningProcessesInfo.get(i).processName, PackageManager.GET_META_DATA)));

								} catch (NameNotFoundException e1) {

									e1.printStackTrace();
								}

								if (DeviceUtils.findInstalledApp(killableItems,
										processInfo.processName) == 1) {
									app.setSelected(true);
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {

										e.printStackTrace();
									}
									// Here the app is published before it is added to the lists;
									// publishUpdate only reads the item it is passed.
									publishProgress(new AppInfo[] { app });
									killableItems.add(app);
									allItems.add(app);

								}
							}

						}

					}
					if (runningTasks != null) {

						for (int i = 0; i < runningTasks.size(); i++) {

							RunningTaskInfo taskInfo = runningTasks
									.get(i);
							PackageInfo packageInfo = null;
							try {
								packageInfo = getPackageManager().getPackageInfo(
										taskInfo.topActivity.getPackageName(), 0);
							} catch (NameNotFoundException e) {

								e.printStackTrace();
							}
							if (packageInfo != null
									&& !taskInfo.topActivity.getPackageName()
											.equalsIgnoreCase(
													"lg.example.coolerphone")) {

								AppInfo app = new AppInfo();

								// For tasks the task id is stored through setPid, and
								// updateMemoryUsage later queries memory with that value.
								app.setPid(taskInfo.id);
								topPackage = taskInfo.topActivity.getPackageName();
								app.setPackageName(topPackage);

								try {
									appIconDrawable = packageManager
											.getApplicationIcon(packageManager
													.getApplicationInfo(
															runningTasks
																	.get(i).topActivity
																	.getPackageName(),
															PackageManager.GET_META_DATA));
								} catch (NameNotFoundException e1) {

									e1.printStackTrace();
								}

								app.setIcon(appIconDrawable);
								try {
									appLabel = packageManager
											.getApplicationLabel(packageManager
													.getApplicationInfo(
															runningTasks
																	.get(i).topActivity
																	.getPackageName(),
															PackageManager.GET_META_DATA));
								} catch (NameNotFoundException e) {

									e.printStackTrace();
								}

								app.setLabel(appLabel.toString());
								// This path also requires that killableItems doesn't hold the item
								// yet.
								if (DeviceUtils.findInstalledApp(killableItems,
										taskInfo.topActivity.getPackageName()) == 1
										&& !killableItems.contains(app)) {
									try {
										Thread.sleep(50);
									} catch (InterruptedException e) {

										e.printStackTrace();
									}
									app.setSelected(true);
									killableItems.add(app);
									allItems.add(app);
									publishProgress(new AppInfo[] { app });
								}

							}
						}
						try {
							// After the task loop the background thread waits 3300 ms, holding the
							// scan screen and its animation before handleResult runs; this wait
							// happens only below Lollipop with a non-null task list.
							Thread.sleep(3300);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
					}

				}
				// Memory figures are filled last, once killableItems is final for this scan.
				updateMemoryUsage();
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
			// Always null, so handleResult decides from timeChk and killableItems alone.
			return null;

		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The cast relies on setup() passing a String[] to execute.
			return scan((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}
	}

}
