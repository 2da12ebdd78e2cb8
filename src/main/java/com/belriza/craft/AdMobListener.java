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
	public void a(Ad ad) {
		// Acts only for the activity's interstitialAd, and not once isStopped is set.
		if (ad == this.activity.interstitialAd) {
			if (!this.activity.isStopped) {				
				this.activity.interstitialAd.a();
			}
		}
	}

	@Override
	public void a(Ad ad, ErrorCode errorCode) {
		// Also stops ChartboostAdListener from calling interstitialAd.a again.
		activity.isStopped = true;
	}

	@Override
	public void b(Ad ad) {
	}

	@Override
	public void c(Ad ad) {
		activity.isStopped = true;
	}

	@Override
	public void d(Ad ad) {
	}
}
