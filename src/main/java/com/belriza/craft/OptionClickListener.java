package com.belriza.craft;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {
	final ImageEditorActivity activity;

	OptionClickListener(ImageEditorActivity imageeditoractivity) {
		activity = imageeditoractivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// Hands the clicked index i to resetGrid.
		activity.resetGrid(i);
	}
}
