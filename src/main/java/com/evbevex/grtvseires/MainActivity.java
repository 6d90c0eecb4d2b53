/*
 * Start screen that initialises the StartApp and Chartboost SDKs, shows the EULA dialog, loads a
 * banner and offers a sound toggle. The toggle lives only in soundOn until Start is tapped, which
 * saves it to the "sound" preferences under key "s" for the quiz screens and then opens
 * GreekActivity. Other buttons share or rate the app, open NoGreekActivity or a web page, show an
 * ad, or search the store. The lifecycle callbacks are forwarded to Chartboost and the StartApp ad
 * object.
 */
package com.evbevex.grtvseires;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity {

	boolean soundOn;
	ImageButton sound;

	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * No callbacks are overridden, so Chartboost keeps its default delegate behaviour.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {

	};

	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	public void onResume() {
		super.onResume();
		Chartboost.onResume(this);
		startAppAd.onResume();
	}

	public void onPause() {
		super.onPause();
		Chartboost.onPause(this);
		startAppAd.onPause();
	}

	public void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);

	}

	@Override
	public void onBackPressed() {
		// Chartboost returns true when it handled the press itself; only otherwise does the
		// activity go back and StartApp receive the event.
		if (!Chartboost.onBackPressed()) {
			super.onBackPressed();
			startAppAd.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		// StartApp is initialised before the ad object below loads an ad.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.activity_main);

		// Chartboost is started with the app credentials before onCreate, the delegate and
		// interstitial caching, which all rely on it.
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.onCreate(this);
		Chartboost.setDelegate(delegate);

		// cache an interstitial view
		Chartboost.cacheInterstitial("Default");

		startAppAd.loadAd();

		new CustomEULA(this).show();
		// Set Banner Ad
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// end Banner Ad

		sound = findViewById(R.id.imageButton1);

		// Load saved sound setting
		SharedPreferences sp = getSharedPreferences("sound", MODE_PRIVATE);
		// Defaults to sound on when no choice was saved yet.
		this.soundOn = sp.getBoolean("s", true);
		if (soundOn) {
			sound.setImageResource(R.drawable.sound_on);
		}else if (!soundOn){
			sound.setImageResource(R.drawable.sound_off);
		}

		// Tapping only flips soundOn and its icon; the value reaches preferences when Start is
		// tapped, so leaving by another button keeps the previously saved setting.
		sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (soundOn) {
					sound.setImageResource(R.drawable.sound_off);
					soundOn = false;
				} else if (!soundOn) {
					sound.setImageResource(R.drawable.sound_on);
					soundOn = true;
				}
			}
		});
	}

	public void onClick(View v) {

		if (v.getId() == R.id.start) {
			//save sound setting
			SharedPreferences sp = getSharedPreferences("sound", MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean("s", this.soundOn);
			// apply writes to disk in the background but updates the in-memory preferences at
			// once, so the quiz screens opened next read the new value.
			ed.apply();
			
			Intent ev = new Intent(this, GreekActivity.class);
				startActivity(ev);

		} else if (v.getId() == R.id.share) {
			String shareBody = "https://play.google.com/store/apps/details?id=com.evbevex.grtvseires";
			// The shared text is the store link followed by the app name on a new line.
			shareBody += "\n" + "iSeires Tv Quiz";
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			// The chooser lets the user pick which app sends the text.
			startActivity(Intent.createChooser(sharingIntent, "Share"));
		} else if (v.getId() == R.id.rate) {
			String url = "https://play.google.com/store/apps/details?id=com.evbevex.grtvseires";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (v.getId() == R.id.ksenes) {
			Intent ep = new Intent(this, NoGreekActivity.class);
			startActivity(ep);
		} else if (v.getId() == R.id.grif) {
			String url = "http://www.griphus.gr/default.asp";
			Intent w = new Intent(Intent.ACTION_VIEW);
			w.setData(Uri.parse(url));
			startActivity(w);
		} else if (v.getId() == R.id.moree) {
			// Shows the interstitial cached in onCreate under the same "Default" location.
			Chartboost.showInterstitial("Default");

		} else if (v.getId() == R.id.moregammes) {
			startAppAd.showAd();
			// The shown ad is used up, so the next one is loaded.
			startAppAd.loadAd();
		} else if (v.getId() == R.id.iseires) {
			 // The market scheme opens a publisher search in the store app.
			 Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
			 .parse("market://search?q=pub:evbevex"));
			 startActivity(goToMarket);
		}

	}
}
