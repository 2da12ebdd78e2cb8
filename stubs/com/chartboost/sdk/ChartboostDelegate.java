/*
 * Stand-in for the Chartboost SDK (an ad service). There is no ad network here: nothing is shown
 * and every interstitial fails to load. Only the members the program calls.
 */
package com.chartboost.sdk;

/** Told of interstitial and more-apps events; the should* methods may veto them. */
public interface ChartboostDelegate {
	void didCacheInterstitial(String location);

	void didCacheMoreApps();

	void didClickInterstitial(String location);

	void didClickMoreApps();

	void didCloseInterstitial(String location);

	void didCloseMoreApps();

	void didDismissInterstitial(String location);

	void didDismissMoreApps();

	void didFailToLoadInterstitial(String location);

	void didFailToLoadMoreApps();

	void didFailToLoadUrl(String url);

	void didShowInterstitial(String location);

	void didShowMoreApps();

	boolean shouldDisplayInterstitial(String location);

	boolean shouldDisplayLoadingViewForMoreApps();

	boolean shouldDisplayMoreApps();

	boolean shouldRequestInterstitial(String location);

	boolean shouldRequestInterstitialsInFirstSession();

	boolean shouldRequestMoreApps();
}
