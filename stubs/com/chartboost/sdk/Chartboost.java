/*
 * Stand-in for the Chartboost SDK (an ad service). There is no ad network here: nothing is shown
 * and every interstitial fails to load. Only the members the program calls.
 */
package com.chartboost.sdk;

import android.app.Activity;

/** The one shared client, bound to the activity given to onCreate. */
public class Chartboost {
	private static final String DEFAULT_LOCATION = "Default";
	private static final Chartboost INSTANCE = new Chartboost();

	private Activity activity;
	private ChartboostDelegate delegate;

	public static Chartboost sharedChartboost() {
		return INSTANCE;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.activity = activity;
		this.delegate = delegate;
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		if (this.activity == activity) {
			this.activity = null;
			delegate = null;
		}
	}

	public void startSession() {
	}

	/** With no ad network the request fails, which the delegate is told. */
	public void showInterstitial() {
		// Fails at once, on the calling thread; Chartboost loads over the network and tells the
		// delegate later.
		if (delegate != null && delegate.shouldRequestInterstitial(DEFAULT_LOCATION)) {
			delegate.didFailToLoadInterstitial(DEFAULT_LOCATION);
		}
	}

	/** Returns true only when an ad on screen took the press; none ever is. */
	public boolean onBackPressed() {
		return false;
	}
}
