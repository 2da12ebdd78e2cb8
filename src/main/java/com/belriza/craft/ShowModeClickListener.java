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
		// Clears every mode button so only the show button stays pushed, then selects editor mode
		// 1.
		activity.resetModeButtons();
		
		activity.btnShowMode.setPushed(true);
		activity.editorView.setCurrentMode(1);
	}
}
