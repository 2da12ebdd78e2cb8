package com.belriza.craft;

import android.view.View;

class ImageEditorInfoClickListener implements View.OnClickListener
{
	final ImageEditorActivity activity;
	ImageEditorInfoClickListener(ImageEditorActivity activityPar)
	{
		activity = activityPar;
	}
	
	@Override
	public void onClick(View target)
	{
		// Passes the info button tap to the editor activity's showInfo.
		activity.showInfo();
	}
}
