/*
 * Checks that each button of three menu screens starts the screen it belongs to, using
 * Robolectric's record of started activities. assertOpens builds a menu, then clicks the ids in
 * order and compares each started class with the screen at the same index.
 */
package com.evbevex.grtvseires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private Activity menu;

	private Intent click(int id) {
		menu.findViewById(id).performClick();
		// Returns null when the click started nothing.
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * ids and screens pair by index, so screens needs at least as many entries as ids; menu stays
	 * set for further clicks by the caller.
	 */
	private void assertOpens(Class<? extends Activity> type, int[] ids, Class<?>... screens) {
		menu = Robolectric.buildActivity(type).setup().get();
		for (int i = 0; i < ids.length; i++) {
			assertEquals(screens[i].getName(), click(ids[i]).getComponent().getClassName());
		}
	}

	/** The Greek series menu. */
	@Test
	public void theGreekMenuOpensEachSeriesAndTheStorePage() {
		assertOpens(GreekActivity.class, new int[] { R.id.eleni, R.id.partali, R.id.peninda,
				R.id.parapente, R.id.egklimata, R.id.ksenoi }, EleniActivity.class,
				PartaliKatActivity.class, PenindaActivity.class, ParaActivity.class,
				EgklimataActivity.class, KsenoiActivity.class);
		// The store button opens a view intent rather than a screen of the app.
		Intent store = click(R.id.psaxe);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=net.evbevex.psaxebres",
				store.getDataString());

		// Back on this menu finishes it.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	/** The partali difficulty menu. */
	@Test
	public void thePartaliMenuOpensEachDifficulty() {
		assertOpens(PartaliKatActivity.class, new int[] { R.id.easy, R.id.normal, R.id.hard },
				PartaliEasyActivity.class, PartaliActivity.class, PartaliHardActivity.class);
	}

	/** The foreign series menu. */
	@Test
	public void theForeignMenuOpensEachSeries() {
		assertOpens(NoGreekActivity.class, new int[] { R.id.walkers, R.id.flash, R.id.gameof },
				WalkersActivity.class, FlashActivity.class, GameofEasyActivity.class);
	}
}
