package com.evbevex.grtvseires;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.startapp.android.publish.StartAppAd;

/**
 * Menu of the foreign series; each button in the layout routes here through onClick, chosen by
 * view id.
 */
public class NoGreekActivity extends Activity {

    /** The Startapp ad. */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The full-screen flags are set before super.onCreate and setContentView, so the window is
        // laid out without the status bar from the start.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_greek);

        startAppAd.loadAd();
    }

    /**
     * The layout calls this by name, so it must stay public and take a single View. Ids not listed
     * here do nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.walkers) {
            Intent ew = new Intent(this, WalkersActivity.class);
            this.startActivity(ew);
        } else if (v.getId() == R.id.flash) {
            Intent ef = new Intent(this, FlashActivity.class);
            this.startActivity(ef);
        } else if (v.getId() == R.id.gameof) {
            Intent eg = new Intent(this, GameofEasyActivity.class);
            this.startActivity(eg);
        }
    }

    // Shows an ad on Backpress
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Shows StartApp on Back press.
        startAppAd.showAd();
        // A new ad is requested right after this one is shown.
        startAppAd.loadAd();
    }
}
