/*
 * Click listener that puts an ImageEditorActivity's grid into scroll mode. It reads the activity's
 * moveButton and gridView fields directly, so both must be set before any click.
 */
package com.belriza.craft;

import android.view.View;

class MoveModeClickListener implements View.OnClickListener
{
	final ImageEditorActivity activity;
	MoveModeClickListener(ImageEditorActivity activityPar)
	{
		activity = activityPar;
	}
	
	@Override
	public void onClick(View target)
	{
		// Clears every mode button so only the move button stays pushed, then selects scroll mode.
		activity.resetToggles();
		
		activity.moveButton.setPushed(true);
		activity.gridView.setCurrentMode(EditorGridView.MODE_SCROLL);
	}
}
