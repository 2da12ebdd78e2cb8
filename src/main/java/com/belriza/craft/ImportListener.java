/*
 * Dialog listener that launches an image picker over the external images collection and returns at
 * once without waiting. It does not check which dialog button fired.
 */
package com.belriza.craft;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class ImportListener implements DialogInterface.OnClickListener {
	final ImageEditorActivity activity;

	ImportListener(ImageEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The picked image comes back to onActivityResult as SELECT_IMAGE.
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(pick, ImageEditorActivity.SELECT_IMAGE);
	}
}
