/*
 * Plays the quiz screens under Robolectric with a paused main looper, so timed steps run only when
 * waitSeconds moves the clock. open builds a screen and loads its file's right answers from
 * QuizFiles; answer reads the shown question and taps its right button or the next one;
 * assertEnded checks the hand-over to the end screen. The tests cover scoring, lives, timeouts,
 * leaving mid-pause, finishing every question and sound.
 */
package com.evbevex.grtvseires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * Button i stands for answer i of the file, the index rightAnswers gives.
	 */
	private static final int[] BUTTONS = { R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3,
			R.id.btnAnswer4 };

	private ActivityController<? extends Activity> controller;
	private Activity quiz;
	private Map<String, Integer> right;

	private void open(Object[] screen) throws Exception {
		right = QuizFiles.rightAnswers((String) screen[1]);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
		// The controller is kept so a test can pause and stop the screen as home would.
		controller = Robolectric.buildActivity(type).setup();
		quiz = controller.get();
	}

	private String text(int id) {
		return ((TextView) quiz.findViewById(id)).getText().toString();
	}

	private void answer(boolean correct) {
		int rightIndex = right.get(text(R.id.tvQuestion));
		// A wrong tap takes the next button around: right index 3 gives (3 + 1) % 4 = 0, which is
		// btnAnswer1.
		quiz.findViewById(BUTTONS[correct ? rightIndex : (rightIndex + 1) % 4]).performClick();
	}

	private void waitSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void assertEnded(int score) {
		Intent end = shadowOf(quiz).getNextStartedActivity();
		assertEquals(EndActivity.class.getName(), end.getComponent().getClassName());
		// -1 is only the default, so a missing score extra fails here.
		assertEquals(score, end.getIntExtra("score", -1));
		assertTrue(quiz.isFinishing());
	}

	/** On every quiz screen: a question of its own file, +50 a right answer, 3 lives. */
	@Test
	public void eachQuizScreenPlaysARoundOfItsOwnFile() throws Exception {
		for (Object[] screen : QuizFiles.SCREENS) {
			open(screen);
			assertTrue(screen[1] + ": " + text(R.id.tvQuestion),
					right.containsKey(text(R.id.tvQuestion)));
			answer(true);
			// The one-second wait lets the result pause pass and the next question show.
			waitSeconds(1);
			assertEquals("50", text(R.id.tvScore));
			for (int miss = 0; miss < 3; miss++) {
				answer(false);
				waitSeconds(1);
			}
			assertEnded(50);
		}
	}

	@Test
	public void aWrongAnswerAndATimeoutEachCostALifeAndTheThirdMissEndsTheRound() throws Exception {
		open(QuizFiles.SCREENS[0]);
		answer(false);
		// The tapped wrong button shows the wrong text at once, before the pause ends.
		assertEquals(getString(R.string.string_wrong), text(BUTTONS[(right.get(text(R.id.tvQuestion)) + 1) % 4]));
		waitSeconds(1);
		assertEquals("2", text(R.id.tvLives));
		// Lives stay at 2 for 15 more seconds and drop to 1 in the following second, so the
		// unanswered question times out between those marks.
		waitSeconds(15);
		assertEquals("2", text(R.id.tvLives));
		waitSeconds(1);
		assertEquals("1", text(R.id.tvLives));
		waitSeconds(16);
		assertEquals("0", text(R.id.tvLives));
		assertEnded(0);
	}

	/** Leaving, by back or by home, in the pause after the last life is lost opens nothing later. */
	@Test
	public void leavingDuringTheResultPauseOpensNothingAfterwards() throws Exception {
		for (Object[] screen : QuizFiles.SCREENS) {
			for (boolean back : new boolean[] { true, false }) {
				open(screen);
				answer(false);
				// Together with the first miss this makes three wrong answers; leaving below comes
				// before the last one-second pause ends.
				for (int miss = 1; miss < 3; miss++) {
					waitSeconds(1);
					answer(false);
				}
				if (back) {
					quiz.onBackPressed();
				} else {
					controller.pause().stop();
				}
				waitSeconds(1);
				assertNull(screen[1] + (back ? " back" : " home"),
						shadowOf(quiz).getNextStartedActivity());
			}
		}
	}

	@Test
	public void answeringEveryQuestionShowsTheCompletedMessageAndEndsTheRound() throws Exception {
		open(QuizFiles.SCREENS[0]);
		for (int i = 0; i < right.size(); i++) {
			answer(true);
			waitSeconds(1);
		}
		assertEquals(getString(R.string.message_completed), ShadowToast.getTextOfLatestToast());
		// 250 is 50 for each question, so this file must hold five questions with a right answer.
		assertEnded(250);
	}

	@Test
	public void aSecondTapDuringThePauseChangesNothing() throws Exception {
		open(QuizFiles.SCREENS[0]);
		String question = text(R.id.tvQuestion);
		answer(false);
		// This second wrong tap and the four taps below fall in the pause and must cost neither a
		// life nor score.
		answer(false);
		for (int id : BUTTONS) {
			quiz.findViewById(id).performClick();
		}
		assertEquals("2", text(R.id.tvLives));
		assertEquals("0", text(R.id.tvScore));
		waitSeconds(1);
		assertEquals("2", text(R.id.tvLives));
		assertFalse(question.equals(text(R.id.tvQuestion)));
	}

	/** A quiz screen plays its tones only when the saved choice is on. */
	@Test
	public void aQuizPlaysItsTonesOnlyWhenSoundIsOn() throws Exception {
		for (boolean on : new boolean[] { false, true }) {
			// The choice is written before open, so the screen finds it when it is built.
			RuntimeEnvironment.getApplication().getSharedPreferences("sound", 0).edit()
					.putBoolean("s", on).commit();
			open(QuizFiles.SCREENS[0]);
			ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(quiz, "soundPool"));
			// Marks the wrong tone as loaded so that a play is recorded; the field read by
			// reflection must keep the name soundPool.
			pool.notifyResourceLoaded(R.raw.wrong, true);
			answer(false);
			assertEquals(on, pool.wasResourcePlayed(R.raw.wrong));
		}
	}

	private String getString(int id) {
		return quiz.getString(id);
	}
}
