/*
 * Runs the easy-level timed quiz with questions from QuestionsPartaliEasyRepository and the
 * activity_partali_easy layout. askQuestion takes an unused random question and starts a 16-second
 * countdown. An answer tap or a timeout updates score or lives, and checkAnswer's one-second pause
 * timer then either asks again or calls onGameOver. onGameOver sends the score to EndActivity.
 * Lifecycle methods forward to Chartboost, and onStop stops both timers and finishes the screen.
 */
package com.evbevex.grtvseires;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evbevex.grtvseires.model.Answer;
import com.evbevex.grtvseires.model.Question;
import com.evbevex.grtvseires.peristence.QuestionsPartaliEasyRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PartaliEasyActivity extends Activity {

    // region Fields
    private TextView tvQuestion, tvTime, tvScore, tvLives;
    private Button btnAnswer1, btnAnswer2, btnAnswer3, btnAnswer4;

    /**
     * Built in init and restarted for each question; an answer cancels it before its onFinish can
     * cost a life.
     */
    private CountDownTimer timer;
    /**
     * Recreated by each checkAnswer call and null before the first answer, hence the null checks
     * in onStop and onBackPressed.
     */
    private CountDownTimer pauseTimer;

    /**
     * Guards onAnswerClicked; true from the moment a question is shown until it is answered, the
     * game ends or back is pressed.
     */
    private boolean answeringEnabled;

    private QuestionsPartaliEasyRepository questionsRepository;
    /**
     * Indices handed out so far; getNewQuestion compares its size with the repository size to
     * detect exhaustion.
     */
    private List<Integer> usedQuestions;
    private Question currentQuestion;

    private Random random;

    /**
     * Added to score per correct answer: 3 correct answers make 150.
     */
    private static final int POINT_VALUE = 50;

    /**
     * Both start in init at 0 and 3; lives falls on wrong answers and timeouts, and 0 triggers
     * onGameOver.
     */
    private int score, lives;

    private SoundPool soundPool;
    /**
     * Stays false until the first load completes, and playSound does nothing while it is false.
     */
    private boolean loaded;
    private int soundIdCorrect, soundIdWrong;

    /**
     * Sound preference, true when no value has been saved.
     */
    private boolean sound;
    // endregion

    // region Chartboost setting
    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Chartboost.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the game: timers are cancelled so none of their callbacks
        // reaches askQuestion or onGameOver afterwards.
        timer.cancel();
        if (pauseTimer != null)
            pauseTimer.cancel();
        Chartboost.onStop(this);
        finish();
        // Location name matches the cacheInterstitial call in onCreate.
        Chartboost.showInterstitial("Game Over");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
        // Releases the pool loaded in init.
        soundPool.release();
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is on screen, close it.
        answeringEnabled = false; // disable answering
        // Stopping the timers here prevents a pending onFinish from asking a new question while
        // back is handled.
        timer.cancel();
        if (pauseTimer != null)
            pauseTimer.cancel();
        // super.onBackPressed is reached only if Chartboost.onBackPressed returns false.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }

    /**
     * Overrides no callbacks; handed to Chartboost.setDelegate in onCreate.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {};

    private void init() {

        // load question data
        questionsRepository = QuestionsPartaliEasyRepository.getInstance(getApplicationContext(), getString(R.string.lang));

        usedQuestions = new ArrayList<>();

        // init rng
        random = new Random(System.currentTimeMillis());

        // init number of lives
        lives = 3;

        // init score
        score = 0;

        // assign view references
        tvQuestion = findViewById(R.id.tvQuestion);
        tvTime = findViewById(R.id.tvTime);
        tvScore = findViewById(R.id.tvScore);
        tvLives = findViewById(R.id.tvLives);

        btnAnswer1 = findViewById(R.id.btnAnswer1);
        btnAnswer2 = findViewById(R.id.btnAnswer2);
        btnAnswer3 = findViewById(R.id.btnAnswer3);
        btnAnswer4 = findViewById(R.id.btnAnswer4);

        // init texts
        tvScore.setText(String.valueOf(score));
        tvLives.setText(String.valueOf(lives));

        // init timer
        timer = new CountDownTimer(16000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds via truncating division, e.g. 9700 ms shows "9".
                tvTime.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Running out of time is handled like a wrong answer.
                if (sound)
                    playSound(soundIdWrong);

                tvTime.setText("0");

                lives--;
                tvLives.setText(String.valueOf(lives));
                // Exactly 0 ends the game; otherwise the same timer is restarted by askQuestion.
                if (lives == 0)
                    onGameOver();
                else
                    askQuestion();
            }
        };

        // init the sound facilities
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Pool of up to 10 streams on the music stream, to which the volume keys were bound just
        // above.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Set on any load completion without looking at sampleId or status.
                loaded = true;
            }
        });

        // playSound passes these ids to SoundPool.play.
        soundIdCorrect = soundPool.load(this, R.raw.correct, 1);
        soundIdWrong = soundPool.load(this, R.raw.wrong, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set the activity to be full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partali_easy);

        // see if the sound was set on or off
        sound = getSharedPreferences("sound", Context.MODE_PRIVATE).getBoolean("s", true);

        // Order matters: sound is read first because the callbacks use it, and init sets up the
        // repository, views and timer that askQuestion needs.
        init();
        askQuestion();

        // start banner ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Configure Chartboost
        Chartboost.setDelegate(delegate);

        // Prepare the Interstitial Ad Before Game Over
        Chartboost.cacheInterstitial("Game Over");
    }

    /**
     * Loads and displays a fresh question or ends the game. Reached from onCreate, from the
     * countdown timeout and from the pause after an answer.
     */
    private void askQuestion() {

        currentQuestion = getNewQuestion();
        // A null result means the pool is exhausted, so the completion toast is followed by
        // onGameOver.
        if (currentQuestion == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.message_completed),
                    Toast.LENGTH_LONG).show();
            onGameOver();
        }
        else {
            // assign question text
            tvQuestion.setText(currentQuestion.text);

            // assign answers
            btnAnswer1.setText(currentQuestion.getAnswer(0).text);
            btnAnswer2.setText(currentQuestion.getAnswer(1).text);
            btnAnswer3.setText(currentQuestion.getAnswer(2).text);
            btnAnswer4.setText(currentQuestion.getAnswer(3).text);

            // start timer
            tvTime.setText("16");
            // Restarting resets the countdown to 16 seconds, and answering opens only after it is
            // running.
            timer.start();

            answeringEnabled = true;
        }
    }

    /**
     * Draws random indices until one missing from usedQuestions appears, marks it used and fetches
     * that question; returns null once all are used.
     */
    private Question getNewQuestion() {
        Question question;

        // An empty repository returns null here, since 0 used equals size 0, so nextInt(0) is
        // never called.
        if (usedQuestions.size() == questionsRepository.getSize())
            question = null;
        else {
            int questionCount = questionsRepository.getSize();

            // first, draw a new question
            int index = random.nextInt(questionCount);

            // check if used, draw until new found
            while (usedQuestions.contains(index))
                index = random.nextInt(questionCount);

            // mark question as used
            usedQuestions.add(index);

            // Retries grow as the pool empties: with 20 questions and 19 used, about 20 draws are
            // expected.
            question = questionsRepository.getQuestion(index);
        }

        return question;
    }

    /**
     * Button 1 to 4 selects answer index 0 to 3.
     */
    public void onAnswerClicked(View v) {
        if (answeringEnabled) {
            // Cancelled first so a timeout cannot also be counted for this question.
            timer.cancel();

            Button answerBtn = (Button) v;
            int id = v.getId();

            if (id == R.id.btnAnswer1)
                checkAnswer(currentQuestion.getAnswer(0), answerBtn);
            else if (id == R.id.btnAnswer2)
                checkAnswer(currentQuestion.getAnswer(1), answerBtn);
            else if (id == R.id.btnAnswer3)
                checkAnswer(currentQuestion.getAnswer(2), answerBtn);
            else if (id == R.id.btnAnswer4)
                checkAnswer(currentQuestion.getAnswer(3), answerBtn);
        }
    }

    private void checkAnswer(Answer answer, Button answerBtn) {
        // Turned off immediately so a second tap in the one-second pause does nothing.
        answeringEnabled = false;

        // determine if answer was correct or wrong
        if (answer.isCorrect) {
            // put text
            answerBtn.setText(getString(R.string.string_correct));

            // play sound if user has it enabled
            if (sound)
                playSound(soundIdCorrect);

            // increase score
            score += POINT_VALUE;
            tvScore.setText(String.valueOf(score));
        }
        else {
            // put text
            answerBtn.setText(getString(R.string.string_wrong));

            // play sound if user has it enabled
            if (sound)
                playSound(soundIdWrong);

            // decrease lives
            lives--;
            tvLives.setText(String.valueOf(lives));
        }

        // schedule next question
        pauseTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long arg0) {}

            @Override
            public void onFinish() {
                if (lives == 0)
                    onGameOver();
                else
                    askQuestion();
            }
        };

        // After one second, lives is checked: 1 left after a wrong answer asks again, 0 ends the
        // game.
        pauseTimer.start();
    }

    private void playSound(int soundId) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume is the current level divided by the maximum, e.g. 5 of 15 gives about 0.33.
        float volume = actualVolume / maxVolume;

        if (loaded)
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }

    private void onGameOver() {
        // Ignores any further tap, then passes the score to EndActivity under "score" and finishes
        // this screen.
        answeringEnabled = false;

        Intent intent = new Intent(this, EndActivity.class);
        intent.putExtra("score", score);
        startActivity(intent);
        finish();
    }

}
