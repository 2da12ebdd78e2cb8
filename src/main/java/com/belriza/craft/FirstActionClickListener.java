package com.belriza.craft;

import android.view.View;

class FirstActionClickListener implements android.view.View.OnClickListener {
	final WallpaperSettingsActivity activity;
	
	FirstActionClickListener(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Delegates to the settings activity's image selection dialog.
		activity.showSelectImageDialog();
	}
}
