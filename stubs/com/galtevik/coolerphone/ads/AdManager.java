package com.galtevik.coolerphone.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it loads and shows no ad, so the
 * banner container stays empty and no interstitial appears.
 */
public class AdManager {

	public static void showBanner(Context context, boolean fullWidth, LinearLayout layout) {
	}

	public static void loadInterstitial(Context context) {
	}
}
