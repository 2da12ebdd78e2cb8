/*
 * Advances a visible banner to its next image, wrapping to the first after the last, then
 * reschedules banner.rotateTask after displayDelay whether or not anything changed.
 */
package com.belriza.craft;

import android.view.View;

class ImageCycleTask implements Runnable {
	final ZrAdBanner banner;
	
	ImageCycleTask(ZrAdBanner banner) {
		this.banner = banner;
	}
	
	@Override
	public void run() {
		if (banner.getVisibility() == View.VISIBLE && banner.imageResIds.size() > 0) {
			++banner.currentIndex;
			
			if (banner.currentIndex >= banner.imageResIds.size()) {
				banner.currentIndex = 0;
			}
			
			banner.setImageResource((Integer) banner.imageResIds.get(banner.currentIndex));
		}
		
		banner.handler.postDelayed(banner.rotateTask, banner.displayDelay);
	}
}
