/*
 * Shows a one-time agreement dialog. show() checks a saved flag and returns at once if it is set.
 * Otherwise it opens a dialog where accepting saves the flag and declining finishes the activity.
 */
package com.evbevex.grtvseires;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The agreement shown on first start. Accepting it is remembered, so it is not shown again;
 * declining closes the activity that showed it.
 */
public class CustomEULA {

	/**
	 * Name of the preferences file and the boolean key inside it. Both are read and written only
	 * through show().
	 */
	private static final String PREFS_NAME = "eula";
	private static final String ACCEPTED = "accepted";

	private Activity mActivity;

	public CustomEULA(Activity context) {
		mActivity = context;
	}

	public void show() {
		final SharedPreferences prefs = mActivity.getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		// A missing key reads as false, so the dialog appears until the user accepts once.
		if (prefs.getBoolean(ACCEPTED, false)) {
			return;
		}

		// The dialog cannot be cancelled, so only its two buttons can close it.
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.eula_title)
				.setMessage(R.string.eula_text)
				.setCancelable(false)
				.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(ACCEPTED, true).apply();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.eula_decline, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
					}
				})
				.show();
	}
}
