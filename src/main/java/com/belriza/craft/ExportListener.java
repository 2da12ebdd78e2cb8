/*
 * DialogInterface listener bound to one ImageEditorActivity that turns a dialog button press into
 * the activity's save step, as the export test's positive button shows.
 */
package com.belriza.craft;

import android.content.DialogInterface;

class ExportListener implements DialogInterface.OnClickListener {
	final ImageEditorActivity activity;

	ExportListener(ImageEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the save dialog on any dialog button, since which is not checked.
		activity.showSaveDialog();
	}
}
