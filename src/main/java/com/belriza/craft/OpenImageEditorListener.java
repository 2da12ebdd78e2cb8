/*
 * View click listener that starts ImageEditorActivity from the settings activity with an explicit
 * intent carrying no extras, once per click.
 */
package com.belriza.craft;

import android.content.Intent;
import android.view.View;

class OpenImageEditorListener implements android.view.View.OnClickListener {
	final WallpaperSettingsActivity activity;
	
	OpenImageEditorListener(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent editActivity = new Intent(activity, ImageEditorActivity.class);
		activity.startActivity(editActivity);
	}
}
