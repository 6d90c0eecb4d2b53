/*
 * Checks the end screen and the score list: the end screen shows and stores the score from its
 * intent, and the list shows stored scores as text with a date until delete all empties it.
 */
package com.evbevex.grtvseires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

	/**
	 * Matches two digits, slash, two digits, slash, four digits, then hours and minutes after a
	 * space.
	 */
	private static final String DATE = "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d";

	private Activity end(int score) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndActivity.class)
				.putExtra("score", score);
		// setup runs the screen's creation, and the score is stored then, so calling end alone
		// stores one score.
		return Robolectric.buildActivity(EndActivity.class, intent).setup().get();
	}

	private ListView list(Activity scores) {
		return scores.findViewById(R.id.listView1);
	}

	/** The end screen shows the score, saves it, and opens the score list. */
	@Test
	public void theEndScreenShowsAndSavesTheScoreAndOpensTheList() {
		Activity end = end(150);
		assertEquals("150", ((TextView) end.findViewById(R.id.tvFinalScore)).getText().toString());

		end.findViewById(R.id.scores).performClick();
		Intent next = shadowOf(end).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), next.getComponent().getClassName());

		Activity scores = Robolectric.buildActivity(ScoreActivity.class, next).setup().get();
		// One entry relies on each test starting with no stored scores.
		assertEquals(1, list(scores).getAdapter().getCount());
		assertTrue(list(scores).getAdapter().getItem(0).toString()
				.matches("150πόντους, στις " + DATE));
	}

	/** The list shows every saved score, and delete all empties it. */
	@Test
	public void theScoreListShowsEveryScoreUntilDeleteAll() {
		end(100);
		end(0);
		Activity scores = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		assertEquals(2, list(scores).getAdapter().getCount());
		// Entries keep the order they were saved in, oldest first.
		assertTrue(list(scores).getAdapter().getItem(0).toString().matches("100πόντους, στις " + DATE));
		assertTrue(list(scores).getAdapter().getItem(1).toString().matches("0πόντους, στις " + DATE));

		scores.findViewById(R.id.button1).performClick();
		assertEquals(0, list(scores).getAdapter().getCount());
		// A new list screen is empty too, so delete all removes the stored scores, not only the
		// shown ones.
		assertEquals(0, list(Robolectric.buildActivity(ScoreActivity.class).setup().get())
				.getAdapter().getCount());
	}
}
