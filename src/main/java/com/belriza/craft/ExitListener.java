/*
 * Dialog button handler that closes the editor activity by calling finish, saving nothing.
 */
package com.belriza.craft;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
	final ImageEditorActivity activity;

	ExitListener(ImageEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
