/*
 * Checks the start screen: the agreement dialog on launch and whether accepting or declining is
 * remembered, the sound toggle and when its choice is saved, and where each button leads. Each
 * launch builds a new MainActivity within the same test, so saved choices carry from one launch to
 * the next.
 */
package com.evbevex.grtvseires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	private MainActivity main;

	private AlertDialog launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The latest dialog is taken to be the agreement shown during setup.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void press(AlertDialog agreement, int button) {
		agreement.getButton(button).performClick();
		// Idling runs work the click posted to the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void launchAndAccept() {
		press(launch(), DialogInterface.BUTTON_POSITIVE);
	}

	private SharedPreferences soundPrefs() {
		return main.getSharedPreferences("sound", 0);
	}

	/** Full screen with a banner, and the agreement shows until it is accepted. */
	@Test
	public void startShowsTheAgreementOnlyUntilItIsAccepted() {
		AlertDialog agreement = launch();
		assertTrue(agreement.isShowing());
		assertTrue((main.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);

		press(agreement, DialogInterface.BUTTON_POSITIVE);
		assertFalse(agreement.isShowing());
		assertFalse(main.isFinishing());

		launch();
		// Still one shown dialog after a second launch, so acceptance is stored and the agreement
		// is not shown again.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void decliningTheAgreementClosesTheApp() {
		press(launch(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());

		launch();
		// Two shown dialogs: declining is not stored, so the agreement comes back on the next
		// launch.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	/** The toggle flips the icon, and start saves the choice. */
	@Test
	public void theSoundToggleFlipsItsIconAndStartSavesIt() {
		launchAndAccept();
		ImageButton sound = main.findViewById(R.id.imageButton1);
		assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

		main.findViewById(R.id.start).performClick();
		// The default true means this passes only if start wrote false.
		assertFalse(soundPrefs().getBoolean("s", true));

		launch();
		sound = main.findViewById(R.id.imageButton1);
		// The new launch reads the saved choice, so the icon starts off.
		assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theSoundChoiceIsKeptOnlyWhenStartIsPressed() {
		launchAndAccept();
		main.findViewById(R.id.imageButton1).performClick();
		main.findViewById(R.id.ksenes).performClick();
		// Another button leaves the choice unsaved, so no s key exists.
		assertFalse(soundPrefs().contains("s"));
	}

	private Intent click(int id) {
		main.findViewById(id).performClick();
		// Returns the intent the click started, or null.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Each button of the start screen opens its screen or page. */
	@Test
	public void eachStartButtonOpensItsScreenOrPage() {
		launchAndAccept();
		assertEquals(GreekActivity.class.getName(), click(R.id.start).getComponent().getClassName());
		assertEquals(NoGreekActivity.class.getName(), click(R.id.ksenes).getComponent().getClassName());

		Intent chooser = click(R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent sits inside the chooser as its extra; its text is the store link and
		// the app name on two lines.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.evbevex.grtvseires\n"
				+ "iSeires Tv Quiz", share.getStringExtra(Intent.EXTRA_TEXT));

		assertEquals("https://play.google.com/store/apps/details?id=com.evbevex.grtvseires",
				click(R.id.rate).getDataString());
		assertEquals("http://www.griphus.gr/default.asp", click(R.id.grif).getDataString());
		Intent market = click(R.id.iseires);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:evbevex", market.getDataString());

		// These buttons start nothing, so no intent is recorded.
		assertNull(click(R.id.moree));
		assertNull(click(R.id.moregammes));
	}
}
