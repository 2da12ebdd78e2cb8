/*
 * Click listener that puts an ImageEditorActivity's grid into erase mode. It reads the activity's
 * eraserButton and gridView fields directly, so both must be set before any click.
 */
package com.belriza.craft;

import android.view.View;

class EraserModeClickListener implements View.OnClickListener
{
	final ImageEditorActivity activity;
	EraserModeClickListener(ImageEditorActivity activityPar)
	{
		activity = activityPar;
	}
	
	@Override
	public void onClick(View target)
	{	
		// Clears every mode button so only the eraser button stays pushed, then selects erase mode.
		activity.resetToggles();
		
		activity.eraserButton.setPushed(true);
		activity.gridView.setCurrentMode(EditorGridView.MODE_ERASE);
	}
}
