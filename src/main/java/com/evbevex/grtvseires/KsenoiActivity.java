/*
 * Runs a timed quiz round: questions come in random order from QuestionsKsenoiRepository, each
 * with four answer buttons and a 16 second countdown. A correct tap adds 50 points, while a wrong
 * tap or a timeout costs one of three lives; after a one second pause the next question is asked.
 * The answeringEnabled flag, set by askQuestion and cleared by checkAnswer, onBackPressed and
 * onGameOver, decides whether taps count. The round ends when lives reach zero or every question
 * has been used, and EndActivity then receives the score.
 */
package com.evbevex.grtvseires;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evbevex.grtvseires.model.Answer;
import com.evbevex.grtvseires.model.Question;
import com.evbevex.grtvseires.peristence.QuestionsKsenoiRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KsenoiActivity extends Activity {

	private Question currentQuestion;
	private QuestionsKsenoiRepository questionsRepository;

	/**
	 * Repository indices already asked this round; getNewQuestion compares its size with the
	 * repository size to detect that all were used.
	 */
	private List<Integer> usedQuestions;
	private TextView tvQuestion;
	private TextView tvScore;
	private TextView tvLives;
	private TextView tvTime;

	private Button btnAnswer1;
	private Button btnAnswer2;
	private Button btnAnswer3;
	private Button btnAnswer4;

	private Random random;
	private int lives;
	private int score;
	private CountDownTimer timer;
	private CountDownTimer pauseTimer;

	private boolean answeringEnabled;
	private static final int POINT_VALUE = 50;

	private SoundPool soundPool;
	private int soundIdCorrect;
	private int soundIdWrong;
	private boolean loaded;
	private boolean sound;

	InterstitialAd mInterstitialAd;

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen ends the round: the timers are stopped so they cannot later call
		// askQuestion or onGameOver, and the activity finishes instead of resuming.
		timer.cancel();
		if (pauseTimer != null) {
			pauseTimer.cancel();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// super.onBackPressed already finishes the activity; cancelling both timers keeps their
		// callbacks from opening a new question or EndActivity after the user left.
		answeringEnabled = false;
		timer.cancel();
		if (pauseTimer != null) {
			pauseTimer.cancel();
		}
		finish();

	}

	private void init() {

		questionsRepository = QuestionsKsenoiRepository.getInstance(
				getApplicationContext(), getString(R.string.lang));

		usedQuestions = new ArrayList<Integer>();
		random = new Random(System.currentTimeMillis());

		lives = 3;
		score = 0;

		tvQuestion = findViewById(R.id.tvQuestion);
		tvTime = findViewById(R.id.tvTime);
		tvScore = findViewById(R.id.tvScore);
		tvLives = findViewById(R.id.tvLives);

		btnAnswer1 = findViewById(R.id.btnAnswer1);
		btnAnswer2 = findViewById(R.id.btnAnswer2);
		btnAnswer3 = findViewById(R.id.btnAnswer3);
		btnAnswer4 = findViewById(R.id.btnAnswer4);

		tvScore.setText(String.valueOf(score));
		tvLives.setText(String.valueOf(lives));

		timer = new CountDownTimer(16000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates to whole seconds, so 9999 ms left shows 9.
				tvTime.setText("" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// A timeout is treated like a wrong answer: wrong sound, one life lost, then the
				// next question or game over.
				if (sound) {
					playSound(soundIdWrong);
				}
				tvTime.setText("0");
				lives--;
				tvLives.setText(String.valueOf(lives));

				if (lives == 0) {
					onGameOver();
				} else {
					askQuestion();
				}
			}
		};

		// Volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Load Sounds
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// The listener fires per sample, so loaded turns true once either of the two sounds has
		// finished loading; playSound stays silent until then.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded = true;
			}
		});
		soundIdCorrect = soundPool.load(this, R.raw.correct, 1);
		soundIdWrong = soundPool.load(this, R.raw.wrong, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ksenoi);

		// Reads the setting MainActivity saves under key "s"; when nothing was saved, sound is on.
		SharedPreferences soundPrefs = getSharedPreferences("sound", MODE_PRIVATE);
		sound = soundPrefs.getBoolean("s", true);

		// init must run before askQuestion, which uses the views, timer and repository it sets up.
		init();
		askQuestion();

		// Interstitial Ad

		mInterstitialAd = new InterstitialAd(this);
		// The unit id is set before requestNewInterstitial issues the load.
		mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
		requestNewInterstitial();

		// End Interstitial Ad

		// Set Banner Ad
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// End Banner Ad
	}

	private void askQuestion() {

		currentQuestion = getNewQuestion();

		// A null question means every index was used, so the round ends with a completion toast.
		if (currentQuestion == null) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.message_completed), Toast.LENGTH_LONG)
					.show();
			onGameOver();
		} else {
			tvQuestion.setText(currentQuestion.text);
			// Each question is expected to have answers at indices 0 to 3, one per button.
			btnAnswer1.setText(currentQuestion.getAnswer(0).text);
			btnAnswer2.setText(currentQuestion.getAnswer(1).text);
			btnAnswer3.setText(currentQuestion.getAnswer(2).text);
			btnAnswer4.setText(currentQuestion.getAnswer(3).text);

			tvTime.setText("16");
			timer.start();

			answeringEnabled = true;

		}
	}

	private Question getNewQuestion() {
		int max;
		int rnd;

		// With an empty repository both counts are zero, so null is returned before nextInt could
		// be called with zero.
		if (usedQuestions.size() == questionsRepository.getSize()) {
			return null;
		}

		max = questionsRepository.getSize();
		rnd = random.nextInt(max);

		// Redraws until an unused index comes up; with 10 questions and 9 used, each draw has a 1
		// in 10 chance of ending the loop.
		while (usedQuestions.contains(rnd)) {
			rnd = random.nextInt(max);
		}

		usedQuestions.add(rnd);

		return questionsRepository.getQuestion(rnd);
	}

	public void onAnswerClicked(View view) {

		if (answeringEnabled) {
			// Cancelled before checking, so the countdown cannot also take a life for the same
			// question.
			timer.cancel();

			Button btnClicked = (Button) view;
			int id = view.getId();

			if (id == R.id.btnAnswer1) {
				checkAnswer(currentQuestion.getAnswer(0), btnClicked);
			} else if (id == R.id.btnAnswer2) {
				checkAnswer(currentQuestion.getAnswer(1), btnClicked);
			} else if (id == R.id.btnAnswer3) {
				checkAnswer(currentQuestion.getAnswer(2), btnClicked);
			} else if (id == R.id.btnAnswer4) {
				checkAnswer(currentQuestion.getAnswer(3), btnClicked);
			}
		}
	}

	private void checkAnswer(Answer answer, Button button) {
		// Cleared first so further taps during the one second result pause are ignored.
		answeringEnabled = false;

		if (answer.isCorrect) {
			button.setText(getString(R.string.string_correct));
			if (sound) {
				playSound(soundIdCorrect);
			}
			// Three correct answers, for example, give a score of 150.
			score += POINT_VALUE;
			tvScore.setText(String.valueOf(score));
		} else {
			button.setText(getString(R.string.string_wrong));
			if (sound) {
				playSound(soundIdWrong);
			}
			lives--;
			tvLives.setText(String.valueOf(lives));
		}

		// The one second delay leaves the correct or wrong label visible before askQuestion
		// replaces the texts; it is kept in a field so onStop and onBackPressed can cancel it.
		pauseTimer = new CountDownTimer(1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {

				if (lives == 0) {
					onGameOver();
				} else {
					askQuestion();
				}
			}
		}.start();
	}

	private void playSound(int soundId) {
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales playback to the current music volume; level 5 of 15 plays at about 0.33 on both
		// channels.
		float volume = streamVolumeCurrent / streamVolumeMax;

		if (loaded) {
			// Priority 1, no loop and normal rate.
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
		}
	}

	private void onGameOver() {
		answeringEnabled = false;

		Intent i = new Intent(this, EndActivity.class);
		// The final score travels in the "score" extra; finishing removes this round from the back
		// stack, so going back from EndActivity does not return here.
		i.putExtra("score", score);

		startActivity(i);
		finish();
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}

	}
}
