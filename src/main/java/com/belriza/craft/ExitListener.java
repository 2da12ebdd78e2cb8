package com.belriza.craft;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
	final ImageEditorActivity activity;

	ExitListener(ImageEditorActivity imageeditoractivity) {
		activity = imageeditoractivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Finishes the activity without calling saveImage.
		activity.finish();
	}
}
