/*
 * Holds one WallpaperSettingsActivity for its whole life and ignores which view was clicked, so
 * the same instance could serve any button.
 */
package com.belriza.craft;

import android.view.View;

class AboutClickListener implements android.view.View.OnClickListener {
	final WallpaperSettingsActivity activity;
	
	AboutClickListener(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Delegates to the settings activity's about dialog.
		activity.showAboutDialog();
	}
}
