/*
 * Dialog click listener whose onClick ignores the dialog and button, leaving any dismissal to the
 * dialog itself.
 */
package com.belriza.craft;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final WallpaperSettingsActivity activity;
	
	NoOpDialogClickListener(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
