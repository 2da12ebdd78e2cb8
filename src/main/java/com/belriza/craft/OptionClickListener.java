/*
 * Dialog click handler that resets the editor's grid according to which dialog entry was clicked.
 */
package com.belriza.craft;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {
	final ImageEditorActivity activity;

	OptionClickListener(ImageEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Hands the clicked index to resetGrid.
		activity.resetGrid(which);
	}
}
