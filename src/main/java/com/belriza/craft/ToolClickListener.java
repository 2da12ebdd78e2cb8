package com.belriza.craft;

import android.view.View;

class ToolClickListener implements android.view.View.OnClickListener {
	final ImageEditorActivity activity;

	ToolClickListener(ImageEditorActivity imageeditoractivity) {
		activity = imageeditoractivity;
	}

	@Override
	public void onClick(View view) {
		// Resets the tool buttons before pushing this one, then puts the editor in mode 0.
		activity.resetToolButtons();
		activity.toolButton.setPushed(true);
		activity.editorView.setCurrentMode(0);
	}
}
