/*
 * Plays a quiz round over questions from QuestionsParaRepository: each one appears with four
 * answer buttons and a 16 second countdown, a correct tap adds 50 points and a wrong tap or
 * timeout costs one of three lives. After an answer a one second pause timer shows the result
 * before the next question is asked. The answeringEnabled flag, set by askQuestion and cleared by
 * checkAnswer, onBackPressed and onGameOver, decides whether taps count. The round ends when lives
 * drop to zero or below, or when every question has been asked, and EndActivity then gets the
 * score.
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
import com.evbevex.grtvseires.peristence.QuestionsParaRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParaActivity extends Activity {
	private Question currentQuestion;
    private QuestionsParaRepository questionsRepository;
	
	/**
	 * Indices drawn so far; none are ever removed, so each question is asked at most once per
	 * round.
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
	
	/**
	 * Seeded from the clock, so successive rounds draw questions in different orders.
	 */
	private Random random;
	private int lives;
	private int score;
	/**
	 * Per-question countdown, started by askQuestion and cancelled by a tap, onStop or the back
	 * key.
	 */
	private CountDownTimer timer;
	/**
	 * Null until the first answer is checked, hence the null checks before cancelling it.
	 */
	private CountDownTimer pauseTimer;
	
	private boolean answeringEnabled;
	private static final int POINT_VALUE = 50;
	
	private SoundPool soundPool;
	private int soundIdCorrect;
	private int soundIdWrong;
	/**
	 * Set by the load listener and checked by playSound before every play.
	 */
	private boolean loaded;
	private boolean sound;
	
	InterstitialAd mInterstitialAd;
	
	@Override
    public void onStop() {
        super.onStop();        
        // Stopping ends the round for good: both timers are cancelled so no callback fires later,
        // and the activity finishes instead of waiting to resume.
        timer.cancel();
        if (pauseTimer != null) {
            pauseTimer.cancel();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded samples once the activity is gone.
        soundPool.release();
    }
	
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Disabling answers and cancelling the timers keeps any pending question or game-over step
		// from running after the user left.
		answeringEnabled = false;
		timer.cancel();
		if (pauseTimer != null) {
			pauseTimer.cancel();
		}
		finish();

	}
	
	private void init() {
		this.questionsRepository = QuestionsParaRepository.getInstance(getApplicationContext(), getString(R.string.lang));
		
		this.usedQuestions = new ArrayList<>();
		this.random = new Random(System.currentTimeMillis());
		
		this.lives = 3;
		this.score = 0;
		
		this.tvQuestion = findViewById(R.id.tvQuestion);
		this.tvTime = findViewById(R.id.tvTime);
		this.tvScore = findViewById(R.id.tvScore);
		this.tvLives = findViewById(R.id.tvLives);
		
		this.btnAnswer1 = findViewById(R.id.btnAnswer1);
		this.btnAnswer2 = findViewById(R.id.btnAnswer2);
		this.btnAnswer3 = findViewById(R.id.btnAnswer3);
		this.btnAnswer4 = findViewById(R.id.btnAnswer4);
		
		this.tvScore.setText(String.valueOf(score));
		this.tvLives.setText(String.valueOf(lives));
		
		this.timer = new CountDownTimer(16000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds left, truncated; 4500 ms shows 4.
				tvTime.setText(""+millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				// Running out of time is handled like a wrong answer.
				if(sound) {
					playSound(soundIdWrong);
				}
				tvTime.setText("0");
				lives--;
				tvLives.setText(String.valueOf(lives));
				
				// With three lives, the third timeout or wrong answer ends the round.
				if(lives <= 0) {
					onGameOver();
				}
				else {
					askQuestion();
				}
			}
		};
		
		// Volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Load Sounds
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// The listener runs for each sample, so loaded is set once the first of the two sounds is
		// ready.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				loaded = true;
			}
		});
		this.soundIdCorrect = soundPool.load(this, R.raw.correct, 1);
		this.soundIdWrong = soundPool.load(this, R.raw.wrong, 1);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                							WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_para);

        SharedPreferences soundPrefs = getSharedPreferences("sound", MODE_PRIVATE);
		// Defaults to sound on when MainActivity has not saved a choice.
		sound = soundPrefs.getBoolean("s", true);
        
		// init must come first because askQuestion uses the views, timer and repository it
		// creates.
		init();
		this.askQuestion();
		
		mInterstitialAd = new InterstitialAd(this); 
	    mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
	    // The unit id is set before the load request is sent.
	    requestNewInterstitial();
	    
	    // Set Banner Ad
	    AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// End Banner AD
	}
	 private void askQuestion()
	    {
	        this.currentQuestion = getNewQuestion();
	        
	        // Null means all questions were used: a completion toast appears and the round ends.
	        if(currentQuestion == null) {
	            Toast.makeText(getApplicationContext(), getString(R.string.message_completed), Toast.LENGTH_LONG).show();
	            onGameOver();
	        }
	        else {
	            this.tvQuestion.setText(currentQuestion.text);            
	            // Buttons map to answers 0 to 3 in order, the same mapping onAnswerClicked uses
	            // when a tap is checked.
	            this.btnAnswer1.setText(currentQuestion.getAnswer(0).text);
	            this.btnAnswer2.setText(currentQuestion.getAnswer(1).text);
	            this.btnAnswer3.setText(currentQuestion.getAnswer(2).text);
	            this.btnAnswer4.setText(currentQuestion.getAnswer(3).text);
	        
	            this.tvTime.setText("16");
	            this.timer.start();
	            
	            this.answeringEnabled = true;
	        }
	    }
	    
	    private Question getNewQuestion()
	    {
	        int max;
	        int rnd;
	        
	        // Comparing counts also covers an empty repository, which returns null before nextInt
	        // could be called with zero.
	        if(this.usedQuestions.size() == this.questionsRepository.getSize()) {
	            return null;
	        }
	        
	        max = questionsRepository.getSize();
	        rnd = this.random.nextInt(max);
	        
	        // Redraws until it hits an unused index, so late in a round with few indices left it
	        // may take many draws.
	        while(this.usedQuestions.contains(rnd)) {
	            rnd = this.random.nextInt(max);
	        }
	        
	        this.usedQuestions.add(rnd);        
	        
	        return this.questionsRepository.getQuestion(rnd);
	    }
	            
	    public void onAnswerClicked(View view)
	    {
	        if(this.answeringEnabled) {
	            // Cancelled first so a timeout cannot also subtract a life for this question.
	            this.timer.cancel();
	            
	            Button btnClicked = (Button) view;        
	            int id = view.getId();
	            if(id == R.id.btnAnswer1) {
	                checkAnswer(currentQuestion.getAnswer(0), btnClicked);
	            }
	            else if(id == R.id.btnAnswer2) {
	                checkAnswer(currentQuestion.getAnswer(1), btnClicked);
	            }
	            else if(id == R.id.btnAnswer3) {
                    checkAnswer(currentQuestion.getAnswer(2), btnClicked);
	            }
	            else if(id == R.id.btnAnswer4) {
                    checkAnswer(currentQuestion.getAnswer(3), btnClicked);
	            }
	        }
	    }
	    
	    private void checkAnswer(Answer answer, Button button)
	    {
	        // Cleared at once so taps during the result pause are ignored.
	        this.answeringEnabled = false;
	        
	        if(answer.isCorrect) {
	            button.setText(getString(R.string.string_correct));                
	            if(sound) {
	            	playSound(soundIdCorrect);
	            }
	            // Four correct answers, for example, make 200.
	            this.score += POINT_VALUE;
	            this.tvScore.setText(String.valueOf(score));
	        }
	        else {
	            button.setText(getString(R.string.string_wrong));
	            if(sound) {
	            	playSound(soundIdWrong);
	            }
	            this.lives--;
	            this.tvLives.setText(String.valueOf(lives));
	        }
	        
	        // Leaves the correct or wrong label on the tapped button for one second before
	        // askQuestion resets the texts; stored in a field so onStop and the back key can
	        // cancel it.
	        this.pauseTimer = new CountDownTimer(1000, 1000) {

	            @Override
	            public void onTick(long millisUntilFinished) {}

	            @Override
	            public void onFinish() {
                
	                if(lives <= 0)
	                    onGameOver();
	                else
	                    askQuestion();                
	            }
	        }.start();
	    }
	    
	    private void playSound(int soundId) {
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Relative music volume; 7 of 15 gives about 0.47, used for both channels.
			float volume = streamVolumeCurrent/streamVolumeMax;
			
			if(loaded) {
				// Priority 1, no loop, normal rate; nothing plays until a sample has loaded.
				soundPool.play(soundId, volume, volume, 1, 0, 1f);	
			}
		}
	    
	    private void onGameOver()
	    {
	        this.answeringEnabled = false;
	        
            
	     Intent i = new Intent(this, EndActivity.class);
	     // The score travels in the "score" extra; finishing removes this round from the back
	     // stack, so going back from EndActivity does not return here.
	     i.putExtra("score", score);
	     startActivity(i);
	     finish();
	     // The interstitial appears only if its load has completed; otherwise nothing is shown.
	     if (mInterstitialAd.isLoaded()) {
	     mInterstitialAd.show(); }
	     
	        
	    }
}
