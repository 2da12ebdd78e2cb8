package com.belriza.craft;

import android.content.DialogInterface;

class ResetListener implements DialogInterface.OnClickListener {
	final ImageEditorActivity activity;

	ResetListener(ImageEditorActivity imageeditoractivity) {
		activity = imageeditoractivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Opens the save dialog on any dialog button, since i is not checked.
		activity.showSaveDialog();
	}
}
