package com.belriza.craft;

import android.view.View;

class ToolClickListener implements android.view.View.OnClickListener {
	final ImageEditorActivity activity;

	ToolClickListener(ImageEditorActivity imageeditoractivity) {
		activity = imageeditoractivity;
	}

	@Override
	public void onClick(View view) {
		// Resets the mode buttons before pushing this one, then puts the editor in mode 0.
		activity.resetToggles();
		activity.editButton.setPushed(true);
		activity.gridView.setCurrentMode(0);
	}
}
