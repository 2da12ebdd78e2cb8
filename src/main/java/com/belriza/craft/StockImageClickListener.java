/*
 * Holds one WallpaperSettingsActivity for its whole life and ignores the clicked view, so one
 * instance may serve several buttons.
 */
package com.belriza.craft;

import android.view.View;

class StockImageClickListener implements android.view.View.OnClickListener {
	final WallpaperSettingsActivity activity;
	
	StockImageClickListener(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Delegates to the settings activity's image selection dialog.
		activity.showSelectImageDialog();
	}
}
