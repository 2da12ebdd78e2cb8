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
		// Passes the New button tap to the editor activity's showImageSizeDialog.
		activity.showImageSizeDialog();
	}
}
