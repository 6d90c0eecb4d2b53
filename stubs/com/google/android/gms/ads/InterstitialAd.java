package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads interstitial, which is not rebuilt here: each call only
 * logs, and it counts as loaded once loadAd was called.
 */
public class InterstitialAd {

	private static final String TAG = "InterstitialAd stand-in";
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		Log.i(TAG, "setAdUnitId " + adUnitId);
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "loadAd");
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Logs only; the real one shows ads.
	 */
	public void show() {
		Log.i(TAG, "show");
	}
}
