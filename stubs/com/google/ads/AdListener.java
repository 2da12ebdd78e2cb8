/*
 * Stand-in for the AdMob SDK (an ad service). There is no ad network here: nothing is shown and
 * every load reports failure. Only the members the program calls.
 */
package com.google.ads;

/** Told of an ad's life, from its receipt or failure to the user leaving the application. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
