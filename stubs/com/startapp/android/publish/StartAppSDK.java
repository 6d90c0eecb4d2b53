package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the StartApp SDK's set-up, which is not rebuilt here: it only logs.
 */
public class StartAppSDK {

	public static void init(Activity activity, String appId, boolean returnAds) {
		Log.i("StartAppSDK stand-in", "init " + appId);
	}
}
