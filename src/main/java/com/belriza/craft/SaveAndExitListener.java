/*
 * Dialog button handler that calls saveImage and then finish, so the image is saved before the
 * editor closes.
 */
package com.belriza.craft;

import android.content.DialogInterface;

class SaveAndExitListener implements DialogInterface.OnClickListener {
	final ImageEditorActivity activity;

	SaveAndExitListener(ImageEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveImage();
		activity.finish();
	}
}
