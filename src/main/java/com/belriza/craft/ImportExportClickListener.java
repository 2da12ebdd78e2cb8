/*
 * View click listener holding one ImageEditorActivity. It adds no state or checks and only
 * forwards the click, so the dialog's behaviour lives in the activity.
 */
package com.belriza.craft;

import android.view.View;

class ImportExportClickListener implements View.OnClickListener
{
	final ImageEditorActivity activity;
	ImportExportClickListener(ImageEditorActivity activityPar)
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
