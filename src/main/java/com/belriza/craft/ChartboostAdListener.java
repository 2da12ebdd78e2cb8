/*
 * Chartboost delegate whose only action is a fallback: when a Chartboost interstitial fails to
 * load, it asks the activity's AdMob interstitial to load, and AdMobListener.onReceiveAd then
 * shows that ad. All other event callbacks are empty. Each should* query returns true, so the SDK
 * may request and display interstitials, including in the first session, and request and display
 * more-apps pages with a loading view.
 */
package com.belriza.craft;

import com.chartboost.sdk.ChartboostDelegate;
import com.google.ads.AdRequest;

class ChartboostAdListener implements ChartboostDelegate {
	final WallpaperSettingsActivity activity;
	
	ChartboostAdListener(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void didCacheInterstitial(String location) {
	}

	@Override
	public void didCacheMoreApps() {
	}

	@Override
	public void didClickInterstitial(String location) {
	}

	@Override
	public void didClickMoreApps() {
	}

	@Override
	public void didCloseInterstitial(String location) {
	}

	@Override
	public void didCloseMoreApps() {
	}

	@Override
	public void didDismissInterstitial(String location) {
	}

	@Override
	public void didDismissMoreApps() {
	}

	@Override
	public void didFailToLoadInterstitial(String location) {
		// Unless the activity is stopped, passes a new AdRequest to activity.interstitialAd.loadAd.
		// AdMobListener sets isStopped from its failure and dismissal callbacks.
		if (!activity.isStopped) {				
			// A new AdRequest per attempt, built with no targeting or test settings.
			AdRequest adAttempt = new AdRequest();
			activity.interstitialAd.loadAd(adAttempt);
		}
	}

	@Override
	public void didFailToLoadMoreApps() {
	}

	@Override
	public void didFailToLoadUrl(String url) {
	}

	@Override
	public void didShowInterstitial(String location) {
	}

	@Override
	public void didShowMoreApps() {
	}

	@Override
	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	@Override
	public boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	@Override
	public boolean shouldDisplayMoreApps() {
		return true;
	}

	@Override
	public boolean shouldRequestInterstitial(String location) {
		return true;
	}

	@Override
	public boolean shouldRequestInterstitialsInFirstSession() {
		return true;
	}

	@Override
	public boolean shouldRequestMoreApps() {
		return true;
	}

}
