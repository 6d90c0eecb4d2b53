/*
 * Shows the saved scores as a list and offers a button that deletes them all. Each row is built
 * from one DataHelper record's score and date. After the delete, the button rebuilds the same
 * screen through onCreate. Ad display follows the activity's resume and pause callbacks.
 */
package com.evbevex.grtvseires;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.startapp.android.publish.StartAppAd;

import java.util.Vector;

public class ScoreActivity extends Activity {

	ListView lv;
	Button deleteall;
	DataHelper dh;
	String[] oldscore,score,sdate;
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
		// Fullscreen flags are applied to the window before the layout is inflated.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);		 
		setContentView(R.layout.activity_score);
		startAppAd.loadAd();
		lv = findViewById(R.id.listView1);
		deleteall = findViewById(R.id.button1);
		Vector <String> data = new Vector <String>();
		dh = new DataHelper(getApplicationContext());
		// Each element of selectAll is itself a Vector: index 1 holds the score, cast to String,
		// and index 2 the date, turned into text with toString.
		Vector scores = dh.selectAll();
		int size=scores.size();
		score = new String[size];
		sdate = new String[size];
		oldscore=new String [size];
		for (int i = 0; i < scores.size(); i++) {
			Vector eachRecord = (Vector) scores.elementAt(i);
			String sscore = (String) eachRecord.elementAt(1);
			String ssdate = eachRecord.elementAt(2).toString();
			// Row text is the score, then a fixed Greek phrase, then the date, so score "150" and
			// date d give "150πόντους, στις d".
			oldscore[i]=sscore+"πόντους, στις "+ssdate;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_list_item_1,
				oldscore);
		lv.setAdapter(adapter);

		deleteall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dh.deleteAll();
				// rebuild the list after clearing the scores
				onCreate(null);
				// After clearing, an interstitial is shown and the next one is preloaded.
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		});
	}
}
