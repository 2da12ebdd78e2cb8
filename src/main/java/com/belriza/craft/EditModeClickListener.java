/*
 * Click listener that switches an ImageEditorActivity into drawing. It reads the activity's
 * editButton and gridView fields directly, so both must be set before a click arrives.
 */
package com.belriza.craft;

import android.view.View;

class EditModeClickListener implements android.view.View.OnClickListener {
	final ImageEditorActivity activity;

	EditModeClickListener(ImageEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Resets the mode buttons before pushing this one, then puts the editor in draw mode.
		activity.resetToggles();
		activity.editButton.setPushed(true);
		activity.gridView.setCurrentMode(EditorGridView.MODE_DRAW);
	}
}
