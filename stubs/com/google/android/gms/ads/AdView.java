package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads banner, which is not rebuilt here: a plain banner-sized
 * strip with a word on it, that only logs its calls.
 */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}

	/**
	 * Only logs; the real banner fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView stand-in", "loadAd");
	}
}
