package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad SDK's interstitial, which is not rebuilt here: each call only
 * logs what it stands in for.
 */
public class StartAppAd {

	private static final String TAG = "StartAppAd stand-in";

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		Log.i(TAG, "loadAd");
	}

	/**
	 * Logs; the SDK shows ads.
	 */
	public void showAd() {
		Log.i(TAG, "showAd");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}
}
