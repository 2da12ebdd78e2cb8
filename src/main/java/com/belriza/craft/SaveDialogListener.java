package com.belriza.craft;

class SaveDialogListener implements SaveFileDialogListener {
	final ImageEditorActivity activity;

	SaveDialogListener(ImageEditorActivity imageeditoractivity) {
		activity = imageeditoractivity;
	}

	@Override
	public void onSaveConfirmed(SaveFileDialog savefiledialog) {
		// The dialog closes before the save runs. Cancelling only closes it and saves nothing.
		savefiledialog.dismiss();
		activity.saveBitmap(savefiledialog.getFileName());
	}

	@Override
	public void onSaveCancelled(SaveFileDialog savefiledialog) {
		savefiledialog.dismiss();
	}
}
