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
		// Clears every mode button so only the hide button stays pushed, then selects editor mode
		// 2.
		activity.resetModeButtons();
		
		activity.btnHideMode.setPushed(true);
		activity.editorView.setCurrentMode(2);
	}
}
