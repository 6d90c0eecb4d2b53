/*
 * Full-screen menu that starts one of several quiz activities, or opens a store listing in a
 * viewer, depending on which view was tapped. A StartApp ad is loaded on create, kept in step by
 * the resume and pause callbacks, and shown then reloaded when the user backs out.
 */
package com.evbevex.grtvseires;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.startapp.android.publish.StartAppAd;

public class GreekActivity extends Activity {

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
        // The full-screen flag is set before super.onCreate and setContentView, so the window is
        // already without the status bar when the layout appears.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one);

        startAppAd.loadAd();
    }

    /**
     * Public with a single View argument, the shape a layout onClick attribute needs; a view whose
     * id matches no branch does nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.eleni) {
            Intent ee = new Intent(this, EleniActivity.class);
            this.startActivity(ee);
        } else if (v.getId() == R.id.partali) {
            Intent ep = new Intent(this, PartaliKatActivity.class);
            this.startActivity(ep);
        } else if (v.getId() == R.id.peninda) {
            Intent pe = new Intent(this, PenindaActivity.class);
            this.startActivity(pe);
        } else if (v.getId() == R.id.parapente) {
            Intent pa = new Intent(this, ParaActivity.class);
            this.startActivity(pa);
        } else if (v.getId() == R.id.egklimata) {
        	 Intent ec = new Intent(this, EgklimataActivity.class);
        	 this.startActivity(ec);
        }
        else if (v.getId() == R.id.ksenoi) {
        	 Intent ek = new Intent(this, KsenoiActivity.class);
        	 this.startActivity(ek);
        }
        else if (v.getId() == R.id.psaxe) {
            String url = "https://play.google.com/store/apps/details?id=net.evbevex.psaxebres";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    // Shows an ad on Backpress
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Shows StartApp on Back press.
        startAppAd.showAd();
        // Showing uses up the loaded ad, so a fresh one is requested for the next back press.
        startAppAd.loadAd();

    }
}
