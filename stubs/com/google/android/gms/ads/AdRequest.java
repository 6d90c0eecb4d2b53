package com.google.android.gms.ads;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads request, which is not rebuilt here.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			Log.i("AdRequest stand-in", "build");
			return new AdRequest();
		}
	}
}
