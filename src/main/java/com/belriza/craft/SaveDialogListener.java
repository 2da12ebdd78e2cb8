/*
 * Handles the result of the save-file dialog: both outcomes dismiss it, and only a confirmation
 * passes the entered file name to saveBitmap.
 */
package com.belriza.craft;

class SaveDialogListener implements SaveFileDialogListener {
	final ImageEditorActivity activity;

	SaveDialogListener(ImageEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSaveConfirmed(SaveFileDialog dialog) {
		dialog.dismiss();
		activity.saveBitmap(dialog.getFileName());
	}

	@Override
	public void onSaveCancelled(SaveFileDialog dialog) {
		dialog.dismiss();
	}
}
