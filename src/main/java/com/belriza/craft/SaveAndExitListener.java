package com.belriza.craft;

import android.content.DialogInterface;

class SaveAndExitListener implements DialogInterface.OnClickListener {
	final ImageEditorActivity activity;

	SaveAndExitListener(ImageEditorActivity imageeditoractivity) {
		activity = imageeditoractivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Saves before finish so the image is stored before the activity closes.
		activity.saveImage();
		activity.finish();
	}
}
