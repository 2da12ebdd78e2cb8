package com.belriza.craft;

import android.view.View;

class ShowModeClickListener implements View.OnClickListener
{
	final ImageEditorActivity activity;
	ShowModeClickListener(ImageEditorActivity activityPar)
	{
		activity = activityPar;
	}
	
	@Override
	public void onClick(View target)
	{
		// Clears every mode button so only the move button stays pushed, then selects editor mode
		// 1.
		activity.resetToggles();
		
		activity.moveButton.setPushed(true);
		activity.gridView.setCurrentMode(1);
	}
}
