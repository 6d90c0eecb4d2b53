/*
 * Runs a timed four-choice quiz round. onCreate prepares state in init, then askQuestion draws an
 * unused question from QuestionsPartaliRepository, fills the four buttons and starts a 16-second
 * countdown. A tap goes through onAnswerClicked to checkAnswer, which adds points or takes a life,
 * then waits one second on a pause timer before asking again or ending the game. Letting the
 * countdown run out also costs a life. score, lives, answeringEnabled and the two timers are
 * shared by these callbacks, and onGameOver passes the score to EndActivity.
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
import com.evbevex.grtvseires.peristence.QuestionsPartaliRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PartaliActivity extends Activity {

    // region Fields
    private TextView tvQuestion, tvTime, tvScore, tvLives;
    private Button btnAnswer1, btnAnswer2, btnAnswer3, btnAnswer4;

    /**
     * Per-question countdown, built once in init and restarted by askQuestion. It is cancelled on
     * every answer so its onFinish cannot take a second life.
     */
    private CountDownTimer timer;
    /**
     * One-second delay after an answer; a new one is created on each answer and it stays null
     * until the first, which is why it is null-checked before cancel.
     */
    private CountDownTimer pauseTimer;

    /**
     * True only while a question is showing, so taps during the pause or after game over are
     * ignored.
     */
    private boolean answeringEnabled;

    private QuestionsPartaliRepository questionsRepository;
    /**
     * Repository indices already asked in this game; once its size equals the repository size,
     * every question has been used.
     */
    private List<Integer> usedQuestions;
    private Question currentQuestion;

    private Random random;

    /**
     * Points per correct answer, e.g. four correct answers give 200.
     */
    private static final int POINT_VALUE = 50;

    /**
     * lives starts at 3 and drops on a wrong answer or a timeout; the game ends when it reaches 0.
     */
    private int score, lives;

    private SoundPool soundPool;
    /**
     * Set by the load listener; playSound plays nothing until it is true.
     */
    private boolean loaded;
    private int soundIdCorrect, soundIdWrong;

    /**
     * Read from preferences in onCreate; defaults to true when nothing is stored.
     */
    private boolean sound;
    // endregion

    //region Chartboost setup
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
        // Stopping the screen ends the round: both timers are cancelled so no later callback calls
        // askQuestion or onGameOver, then the activity finishes.
        timer.cancel();
        if (pauseTimer != null)
            pauseTimer.cancel();
        Chartboost.onStop(this);
        finish();
        // Uses the same location name that onCreate caches.
        Chartboost.showInterstitial("Game Over");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
        // Frees the pool created in init.
        soundPool.release();
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is on screen, close it.
        answeringEnabled = false; // disable answering
        // Timers are stopped before the key is handled so no pending callback starts another
        // question.
        timer.cancel();
        if (pauseTimer != null)
            pauseTimer.cancel();
        // The default back handling runs only when Chartboost.onBackPressed returns false.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }

    /**
     * Empty anonymous delegate with no callbacks overridden; it is registered in onCreate.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {};
    //endregion

    private void init() {

        // load question data
        questionsRepository = QuestionsPartaliRepository.getInstance(getApplicationContext(), getString(R.string.lang));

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
                // Integer division truncates, e.g. 15400 ms left shows "15".
                tvTime.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // A timeout counts as a wrong answer: wrong sound and one life lost.
                if (sound)
                    playSound(soundIdWrong);

                tvTime.setText("0");

                lives--;
                tvLives.setText(String.valueOf(lives));
                // Game over happens only at exactly 0; otherwise askQuestion restarts this same
                // timer.
                if (lives == 0)
                    onGameOver();
                else
                    askQuestion();
            }
        };

        // init the sound facilities
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Up to 10 streams at once on the music stream, the same stream the volume keys now
        // control.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Any completed load sets the flag; neither sampleId nor status is examined.
                loaded = true;
            }
        });

        // These returned ids are what playSound later passes to play.
        soundIdCorrect = soundPool.load(this, R.raw.correct, 1);
        soundIdWrong = soundPool.load(this, R.raw.wrong, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set the activity to be full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partali);

        // see if the sound was set on or off
        sound = getSharedPreferences("sound", Context.MODE_PRIVATE).getBoolean("s", true);

        // init must come before askQuestion, which needs the repository, views and timer. sound is
        // read first because the timer and answer callbacks check it.
        init();
        askQuestion();

        // start banner ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial cached below is shown from onStop.
        Chartboost.setDelegate(delegate);

        // Prepare the Interstitial Ad Before Game Over
        Chartboost.cacheInterstitial("Game Over");
    }

    /**
     * Shows the next question, or ends the game when none are left. Called from onCreate, from the
     * countdown's onFinish and from the pause timer's onFinish.
     */
    private void askQuestion() {

        currentQuestion = getNewQuestion();
        // null means every question has been asked; the toast is shown before onGameOver.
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
            // start resets the countdown to the full 16 seconds; answering is enabled only after
            // the text and timer are in place.
            timer.start();
            answeringEnabled = true;
        }
    }

    /**
     * Picks a random index, draws again until it finds one not used yet, records it and returns
     * that question. For example, with 10 questions and 9 used, each draw hits the free index 1
     * time in 10, so about 10 draws on average.
     */
    private Question getNewQuestion() {
        Question question;

        // This also covers an empty repository: 0 used equals size 0, so nextInt(0), which throws,
        // is never reached.
        if (usedQuestions.size() == questionsRepository.getSize())
            question = null;
        else {
            // nextInt draws from 0 to count-1.
            int questionCount = questionsRepository.getSize();

            // first, draw a new question
            int index = random.nextInt(questionCount);

            // check if used, draw until new found
            while (usedQuestions.contains(index))
                index = random.nextInt(questionCount);

            // mark question as used
            usedQuestions.add(index);

            question = questionsRepository.getQuestion(index);
        }

        return question;
    }

    /**
     * Maps buttons 1 to 4 to answer indices 0 to 3 of currentQuestion.
     */
    public void onAnswerClicked(View v) {
        if (answeringEnabled) {
            // Cancelled first so the countdown cannot also finish for a question that has already
            // been answered.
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
        // Cleared before anything else so repeated taps during the one-second pause are ignored.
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

        // After the pause, lives decides the next step: a wrong answer at 2 lives leaves 1 and
        // asks again, and a wrong answer at 1 leaves 0 and ends the game.
        pauseTimer.start();
    }

    private void playSound(int soundId) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales playback to the current music volume, e.g. level 7 of 15 gives about 0.47 on both
        // channels.
        float volume = actualVolume / maxVolume;

        if (loaded)
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }

    private void onGameOver() {
        // Disabled first so no tap is accepted while EndActivity starts; finish prevents returning
        // to this round.
        answeringEnabled = false;

        Intent intent = new Intent(this, EndActivity.class);
        intent.putExtra("score", score);
        startActivity(intent);
        finish();
    }

}
