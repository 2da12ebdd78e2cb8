/*
 * View click listener bound to one ImageEditorActivity. The size dialog it opens is what later
 * clears the grid, so this click alone changes nothing.
 */
package com.belriza.craft;

import android.view.View;

class NewImageClickListener implements View.OnClickListener
{
	final ImageEditorActivity activity;
	NewImageClickListener(ImageEditorActivity activityPar)
	{
		activity = activityPar;
	}
	
	@Override
	public void onClick(View target)
	{
		// Passes the New button tap to the editor activity's showImageSizeDialog.
		activity.showImageSizeDialog();
	}
}
