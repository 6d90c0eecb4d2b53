package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad SDK, which is not rebuilt here: each call only logs what it
 * stands in for. No ad is ever on screen.
 */
public class Chartboost {

	private static final String TAG = "Chartboost stand-in";

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId " + appId);
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	/** No ad is ever on screen, so back is never taken by an ad. */
	public static boolean onBackPressed() {
		Log.i(TAG, "onBackPressed");
		return false;
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Log.i(TAG, "setDelegate");
	}

	public static void cacheInterstitial(String location) {
		Log.i(TAG, "cacheInterstitial " + location);
	}

	/**
	 * Only logs; the SDK would show a cached interstitial.
	 */
	public static void showInterstitial(String location) {
		Log.i(TAG, "showInterstitial " + location);
	}
}
