package com.belriza.craft;

import android.view.View;

class ImageEditorResetClickListener implements View.OnClickListener
{
	final ImageEditorActivity activity;
	ImageEditorResetClickListener(ImageEditorActivity activityPar)
	{
		activity = activityPar;
	}
	
	@Override
	public void onClick(View target)
	{
		// Passes the export button tap to the editor activity's showImportExportDialog.
		activity.showImportExportDialog();
	}
}
