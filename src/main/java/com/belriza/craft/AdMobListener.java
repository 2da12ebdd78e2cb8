/*
 * Relays AdMob interstitial events to the settings activity: an ad that finishes loading is shown
 * only if it is the activity's interstitialAd and the activity has not stopped.
 */
package com.belriza.craft;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

class AdMobListener implements AdListener {
	final WallpaperSettingsActivity activity;
	
	AdMobListener(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveAd(Ad ad) {
		if (ad == this.activity.interstitialAd) {
			if (!this.activity.isStopped) {				
				this.activity.interstitialAd.show();
			}
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		// Also stops ChartboostAdListener from calling interstitialAd.loadAd again.
		activity.isStopped = true;
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
		// Dismissal sets the same flag as failure, so later load failures in ChartboostAdListener
		// request nothing new.
		activity.isStopped = true;
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}
}
