package com.belriza.craft;

import android.view.View;

class HideModeClickListener implements View.OnClickListener
{
	final ImageEditorActivity activity;
	HideModeClickListener(ImageEditorActivity activityPar)
	{
		activity = activityPar;
	}
	
	@Override
	public void onClick(View target)
	{	
		// Clears every mode button so only the eraser button stays pushed, then selects editor mode
		// 2.
		activity.resetToggles();
		
		activity.eraserButton.setPushed(true);
		activity.gridView.setCurrentMode(2);
	}
}
