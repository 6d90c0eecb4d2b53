/*
 * Runs a timed multiple-choice quiz drawn from QuestionsWalkersRepository in random order without
 * repeats. Each question shows four answer buttons and a 16-second countdown. A correct tap adds
 * 50 points, and a wrong tap or a timeout costs one of three lives. After a tap, a one-second
 * pause timer leads either to the next question or, at zero lives or when the questions run out,
 * to EndActivity with the score. The answeringEnabled flag makes only one answer count per
 * question, and both timers are cancelled when the activity stops or back is pressed.
 */
package com.evbevex.grtvseires;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evbevex.grtvseires.model.Answer;
import com.evbevex.grtvseires.model.Question;
import com.evbevex.grtvseires.peristence.QuestionsWalkersRepository;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WalkersActivity extends Activity {
	private static final int POINT_VALUE = 50;
	private QuestionsWalkersRepository questionsRepository;
	private CountDownTimer timer;
	private CountDownTimer pauseTimer;
	private Random random;
	/**
	 * Holds the indices already asked this game; when its size equals the repository size, every
	 * question has been used.
	 */
	private List<Integer> usedQuestions;
	private int score;
	private int lives;
	private TextView tvQuestion;
	private TextView tvTime;
	private TextView tvScore;
	private TextView tvLives;
	private Button btnAnswer1;
	private Button btnAnswer2;
	private Button btnAnswer3;
	private Button btnAnswer4;
	/**
	 * True only between a question appearing and the first accepted tap, timeout or game over, so
	 * taps during the pause are ignored.
	 */
	private boolean answeringEnabled;
	private Question currentQuestion;
	private SoundPool soundPool;
	private int soundIdCorrect;
	private int soundIdWrong;
	/**
	 * Set by the SoundPool load callback; until then playSound plays nothing.
	 */
	private boolean loaded;
	/**
	 * Read from preferences in onCreate; when false, no sounds play.
	 */
	private boolean sound;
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

	private void init() {
		questionsRepository = QuestionsWalkersRepository.getInstance(getApplicationContext(),getString(R.string.lang));
		usedQuestions = new ArrayList<Integer>();
		// Seeded from the clock so each game draws a different order.
		random = new Random(System.currentTimeMillis());
		// Three lives: each wrong answer or timeout removes one, and the game ends at zero.
		lives = 3;
		score = 0;
		tvQuestion = findViewById(R.id.tvQuestion);
		tvTime = findViewById(R.id.tvTime);
		tvScore = findViewById(R.id.tvScore);
		tvLives= findViewById(R.id.tvLives);
		btnAnswer1 = findViewById(R.id.btnAnswer1);
		btnAnswer2 = findViewById(R.id.btnAnswer2);
		btnAnswer3 = findViewById(R.id.btnAnswer3);
		btnAnswer4 = findViewById(R.id.btnAnswer4);

		tvScore.setText(String.valueOf(score));
		tvLives.setText(String.valueOf(lives));
		// One timer serves every question: 16000 ms with a tick each second, restarted by
		// askQuestion and cancelled on a tap.
		timer = new CountDownTimer(16000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so a tick at 15999 ms left shows 15; askQuestion
				// writes the starting 16.
				tvTime.setText(""+millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				if(sound){
					playSound(soundIdWrong);
				}
				tvTime.setText("0");
				lives--;
				tvLives.setText(String.valueOf(lives));
				if(lives==0){
					onGameOver();
				}else{
					askQuestion();
				}
			}

		};			
		//sound
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Allows up to 10 concurrent streams on the music stream, the same stream the volume keys
		// were set to control.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				loaded=true;
			}
		});	soundIdCorrect = soundPool.load(this, R.raw.correct, 1);
		soundIdWrong = soundPool.load(this, R.raw.wrong, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, 
				LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameof);


		// The sound setting is kept in the "sound" preferences file under key "s" and defaults to
		// on.
		SharedPreferences sharedpreferences = getSharedPreferences("sound", Context.MODE_PRIVATE);
		sound=sharedpreferences.getBoolean("s", true);
		// init must run before askQuestion, which uses the repository, the used list, the views
		// and the timer that init creates.
		init();
		askQuestion();
		startAppAd.loadAd();
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * A null from getNewQuestion means every question has been asked, so the game ends with a
	 * completion toast. Otherwise the four buttons take answers 0 to 3, which needs at least four
	 * answers per question, and the countdown restarts.
	 */
	private void askQuestion() {
		currentQuestion = getNewQuestion();
		if (currentQuestion == null) {
			Toast
			.makeText(getApplicationContext(),getString(R.string.message_completed) , Toast.LENGTH_LONG)
			.show();
			onGameOver();
		} else {
			tvQuestion.setText(currentQuestion.text);
			btnAnswer1.setText(currentQuestion.getAnswer(0).text);
			btnAnswer2.setText(currentQuestion.getAnswer(1).text);
			btnAnswer3.setText(currentQuestion.getAnswer(2).text);
			btnAnswer4.setText(currentQuestion.getAnswer(3).text);
			tvTime.setText("16");
			timer.start();
			answeringEnabled=true;
		}
	}

	/**
	 * Picks a random unused index by retrying until one is not in usedQuestions. With 10 questions
	 * and 9 used, each try has a 1 in 10 chance of hitting the free index. An empty repository
	 * returns null at once, because 0 equals 0.
	 */
	private Question getNewQuestion() {
		Question newQuestion = null;
		if (usedQuestions.size() == questionsRepository.getSize()) {
			newQuestion = null;
		} else {
			int max = questionsRepository.getSize();
			int newQuestionPos = random.nextInt(max);
			while (usedQuestions.contains(newQuestionPos)) {
				newQuestionPos = random.nextInt(max);
			}
			usedQuestions.add(newQuestionPos);
			newQuestion = questionsRepository.getQuestion(newQuestionPos);
		}
		return newQuestion;
	}

	/**
	 * Click handler for the four answer buttons, matched by view id to answer indices 0 to 3. The
	 * timer is cancelled so a timeout cannot also cost a life.
	 */
	public void onAnswerClicked(View v) {
		if (answeringEnabled) {
			timer.cancel();
			Button btn =(Button)v;
			final int id = v.getId();
			switch (id) {
			case R.id.btnAnswer1:
				checkAnswer(currentQuestion.getAnswer(0),btn);
				break;
			case R.id.btnAnswer2:
				checkAnswer(currentQuestion.getAnswer(1),btn);
				break;
			case R.id.btnAnswer3:
				checkAnswer(currentQuestion.getAnswer(2),btn);
				break;
			case R.id.btnAnswer4:
				checkAnswer(currentQuestion.getAnswer(3),btn);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Answering is disabled first so taps during the pause are ignored; then the tapped button is
	 * relabelled and the score or lives are updated.
	 */
	private void checkAnswer(Answer a,Button b) {
		answeringEnabled = false;
		if (a.isCorrect) {
			b.setText(getString(R.string.string_correct));
			if(sound){
				playSound(soundIdCorrect);
			}
			// Each correct answer adds 50, so three correct answers give 150.
			score += POINT_VALUE;
			tvScore.setText(String.valueOf(score));
		} else {
			b.setText(getString(R.string.string_wrong));
			if(sound){
				playSound(soundIdWrong);
			}
			lives--;
			tvLives.setText(String.valueOf(lives));
		}
		// short pause before the next question
		pauseTimer = new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long arg0) {

			}

			@Override
			public void onFinish() {
				// Game over is checked only after the pause, so the correct or wrong label stays
				// visible for one second.
				if(lives==0){
					onGameOver();
				}else{
					askQuestion();
				}
			}
		}.start();
	}	
	/**
	 * Volume is the music stream's current level over its maximum, so 7 of 15 gives about 0.47 on
	 * both channels. Playback is skipped until the load callback has fired.
	 */
	private void playSound(int soundId) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = actualVolume / maxVolume;
		if (loaded) {
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
		}
	}
	/**
	 * Passes the score to EndActivity under the "score" extra, then finishes so the ended game is
	 * not on the back stack.
	 */
	private void onGameOver() {
		answeringEnabled=false;
		Intent i =new Intent(this,EndActivity.class);
		i.putExtra("score", score);
		startActivity(i);
		finish();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Timers are cancelled so neither one calls askQuestion or onGameOver after the screen is
		// gone. Finishing means the game is never resumed later. An interstitial is shown and the
		// next one preloaded.
		timer.cancel();
		if (pauseTimer != null) {
			pauseTimer.cancel();
		}
		finish();
		startAppAd.showAd();
		startAppAd.loadAd();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the loaded sounds; the pool must not be used after this.
		soundPool.release();
	}
	@Override
	public void onBackPressed() {
		// Blocks further taps and stops both timers before finishing, so no callback acts on the
		// closing screen.
		answeringEnabled=false;
		timer.cancel();
		if (pauseTimer != null) {
			pauseTimer.cancel();
		}
		finish();
	}
}
