package com.evbevex.grtvseires;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * End of a round: shows the "score" extra, saves it with the date and time, and opens the score
 * list from its button.
 */
public class EndActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end);

		// Defaults to 0 when the extra is missing.
		int score = getIntent().getIntExtra("score", 0);
		TextView tvFinalScore = findViewById(R.id.tvFinalScore);
		tvFinalScore.setText(String.valueOf(score));

		// Saved once per round, not again when the screen is recreated.
		if (savedInstanceState == null) {
			// Day first, 24-hour clock. It is stored as text, so the score list cannot sort by
			// time.
			String date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
					.format(new Date());
			// Opened and closed around the single insert.
			DataHelper dh = new DataHelper(getApplicationContext());
			dh.insert(String.valueOf(score), date);
			dh.close();
		}
	}

	/**
	 * Only the scores button does anything here; other views are ignored.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.scores) {
			Intent es = new Intent(this, ScoreActivity.class);
			startActivity(es);
		}
	}
}
