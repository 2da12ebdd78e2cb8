/*
 * Zooms the editor grid out to 90% of its current zoom per click, never below 1.0, and enables
 * zoom-in again.
 */
package com.belriza.craft;

import android.view.View;
import android.widget.ZoomControls;

class ZoomOutClickListener implements View.OnClickListener
{
	private final ZoomControls zoomControls;
	final ImageEditorActivity activity;
	ZoomOutClickListener(ImageEditorActivity activityPar, ZoomControls zoomControlsPar)
	{
		activity = activityPar;
		zoomControls = zoomControlsPar;
	}
	
	@Override
	public void onClick(View target)
	{
		float zoomLevel = activity.gridView.getZoom();
		zoomLevel *= 0.9f;
		// For example, 1.05 times 0.9 gives 0.945, which is clamped to 1.0, and zoom-out is
		// disabled.
		if(zoomLevel <= 1.0f)
		{
			zoomLevel = 1.0f;
			zoomControls.setIsZoomOutEnabled(false);
		}
		activity.gridView.setScale(zoomLevel);
		zoomControls.setIsZoomInEnabled(true);
	}
}
