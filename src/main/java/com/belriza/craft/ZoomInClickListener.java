/*
 * Zooms the editor grid in by 10% per click, capped at ImageEditorActivity.MAX_ZOOM, and keeps
 * both zoom buttons' enabled states in step.
 */
package com.belriza.craft;

import android.view.View;
import android.widget.ZoomControls;

class ZoomInClickListener implements View.OnClickListener
{
	private final ZoomControls zoomControls;
	final ImageEditorActivity activity;
	ZoomInClickListener(ImageEditorActivity activityPar, ZoomControls zoomControlsPar)
	{
		activity = activityPar;
		zoomControls = zoomControlsPar;
	}
	
	@Override
	public void onClick(View target)
	{
		float zoomLevel = activity.gridView.getZoom();		
		// For example, 2.0 becomes 2.2. Reaching the cap disables zoom-in, and any zoom-in enables
		// zoom-out again.
		zoomLevel *= 1.1f;
		if(zoomLevel >= ImageEditorActivity.MAX_ZOOM)
		{
			zoomLevel = ImageEditorActivity.MAX_ZOOM;
			zoomControls.setIsZoomInEnabled(false);				
		}
		activity.gridView.setScale(zoomLevel);
		zoomControls.setIsZoomOutEnabled(true);
	}
}
