/*
 * Runs the hard-level timed quiz with questions from QuestionsPartaliHardRepository and the
 * activity_partali_hard layout. It also shows StartApp interstitial ads. init and askQuestion set
 * up a round in which each question has a 16-second countdown. onAnswerClicked and checkAnswer
 * score or take lives and use a one-second pause timer to choose between the next question and
 * onGameOver. The lifecycle overrides at the end forward to StartAppAd, cancel both timers, and
 * finish the activity on stop or back.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evbevex.grtvseires.model.Answer;
import com.evbevex.grtvseires.model.Question;
import com.evbevex.grtvseires.peristence.QuestionsPartaliHardRepository;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PartaliHardActivity extends Activity {

    // region Fields
    private TextView tvQuestion, tvTime, tvScore, tvLives;
    private Button btnAnswer1, btnAnswer2, btnAnswer3, btnAnswer4;

    /**
     * Shared countdown, started by askQuestion and cancelled by answers, onStop and onBackPressed.
     */
    private CountDownTimer timer;
    /**
     * Replaced with each answer and null until the first one, so it is null-checked before cancel.
     */
    private CountDownTimer pauseTimer;

    /**
     * True only while the current question can be answered; it blocks taps during the pause and
     * after the game ends.
     */
    private boolean answeringEnabled;

    private QuestionsPartaliHardRepository questionsRepository;
    /**
     * Indices already asked this game; its size equal to the repository size marks the end of the
     * pool.
     */
    private List<Integer> usedQuestions;
    private Question currentQuestion;

    private Random random;

    /**
     * Each correct answer adds 50, so 6 correct answers make 300.
     */
    private static final int POINT_VALUE = 50;

    /**
     * Initialised in init to 0 and 3; lives reaching 0 after a wrong answer or a timeout ends the
     * game.
     */
    private int score, lives;

    private SoundPool soundPool;
    /**
     * Stays false until a load completion arrives, so no sound plays before that.
     */
    private boolean loaded;
    private int soundIdCorrect, soundIdWrong;

    /**
     * Stored preference, true by default.
     */
    private boolean sound;
    // endregion

    // region Functional fields
    private StartAppAd startAppAd = new StartAppAd(this);
    // endregion

    private void init() {

        // load question data
        questionsRepository = QuestionsPartaliHardRepository.getInstance(getApplicationContext(), getString(R.string.lang));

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
                // Integer division, e.g. 12300 ms left shows "12".
                tvTime.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // An expired countdown is scored like a wrong answer.
                if (sound)
                    playSound(soundIdWrong);

                tvTime.setText("0");

                lives--;
                tvLives.setText(String.valueOf(lives));
                // The game ends only at exactly 0; otherwise the timer is restarted by
                // askQuestion.
                if (lives == 0)
                    onGameOver();
                else
                    askQuestion();
            }
        };

        // init the sound facilities
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Up to 10 streams on the music stream, matching the stream the volume keys control.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Set by any completed load; sampleId and status are not examined.
                loaded = true;
            }
        });

        // These ids are later passed to playSound.
        soundIdCorrect = soundPool.load(this, R.raw.correct, 1);
        soundIdWrong = soundPool.load(this, R.raw.wrong, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set the activity to be full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partali_hard);

        // see if the sound was set on or off
        sound = getSharedPreferences("sound", Context.MODE_PRIVATE).getBoolean("s", true);

        // sound is already read for the callbacks, and init supplies the repository, views and
        // timer that askQuestion uses.
        init();
        askQuestion();

        // start banner ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // load the interstitial ad
        startAppAd.loadAd();
    }

    /**
     * Shows the next unused question or ends the game when none remain. Called from onCreate, the
     * countdown's onFinish and the pause timer's onFinish.
     */
    private void askQuestion() {

        currentQuestion = getNewQuestion();
        // null signals that all questions are used; the toast is shown before onGameOver.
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
            // start resets to the full 16 seconds; taps are accepted only after this point.
            timer.start();
            answeringEnabled = true;
        }
    }

    /**
     * Draws random indices until one is found that is not in usedQuestions, records it and returns
     * that question; returns null when every index is taken.
     */
    private Question getNewQuestion() {
        Question question;

        // An empty repository also ends here, since 0 equals 0, so nextInt(0) is never called.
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

            // Expected draws rise as the pool shrinks: 5 questions with 4 used need about 5 draws.
            question = questionsRepository.getQuestion(index);
        }

        return question;
    }

    /**
     * Buttons 1 to 4 select answer indices 0 to 3 of currentQuestion.
     */
    public void onAnswerClicked(View v) {
        if (answeringEnabled) {
            // Stopped first so the countdown cannot also expire for an answered question.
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
        // Cleared at once so taps during the one-second pause are ignored.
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

        // One second later, lives is checked: a wrong answer at 2 leaves 1 and continues, a wrong
        // answer at 1 leaves 0 and ends the game.
        pauseTimer.start();
    }

    private void playSound(int soundId) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Current level over maximum, e.g. 10 of 15 gives about 0.67 for both channels.
        float volume = actualVolume / maxVolume;

        if (loaded)
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }

    private void onGameOver() {
        // Ignores further taps, passes the score to EndActivity under "score" and finishes this
        // screen.
        answeringEnabled = false;

        Intent intent = new Intent(this, EndActivity.class);
        intent.putExtra("score", score);
        startActivity(intent);
        finish();
    }

    // StartAPP setup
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
    protected void onStop() {
        super.onStop();
        // Cancelling both timers keeps their callbacks from firing after the screen is stopped;
        // the activity then finishes and an ad is shown and reloaded.
        timer.cancel();
        if (pauseTimer != null)
            pauseTimer.cancel();
        finish();
        startAppAd.showAd();
        startAppAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool created in init.
        soundPool.release();
    }

    @Override
    public void onBackPressed() {
        answeringEnabled = false;  // disable answering
        // Back never uses the default handling: timers are stopped and the activity finishes
        // directly.
        timer.cancel();
        if (pauseTimer != null)
            pauseTimer.cancel();
        finish();
    }

}
