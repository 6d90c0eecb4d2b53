/*
 * Renders the activity's decor view, then, when a dialog shows, a dimmed layer and the dialog's
 * own window centred on top, into one ARGB bitmap saved as PNG.
 */
package com.evbevex.grtvseires;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app: launches MainActivity under Robolectric as Android would and saves what shows,
 * the agreement dialog included, as target/start.png. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		screen.draw(canvas);

		// The dialog has its own window, so drawing the activity's view leaves it out.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			// Alpha 128 of 255 dims the screen by about half behind the dialog.
			canvas.drawColor(Color.argb(128, 0, 0, 0));
			// Centres the dialog: a 480-wide screen and a 400-wide dialog give an offset of 40.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
					(screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		// FileOutputStream does not create the target directory, so it must exist.
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}
}
