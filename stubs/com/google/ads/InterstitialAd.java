/*
 * Stand-in for the AdMob SDK (an ad service). There is no ad network here: nothing is shown and
 * every load reports failure. Only the members the program calls.
 */
package com.google.ads;

import android.app.Activity;

/** A full-screen ad. */
public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** With no ad network, every load fails at once. */
	public void loadAd(AdRequest request) {
		// Reports failure synchronously, inside loadAd, where AdMob answers after a network
		// request.
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
		}
	}

	/** Shows the loaded ad; none is ever loaded. */
	public void show() {
	}

	public void stopLoading() {
	}
}
