/*
 * Stand-in for the AdMob SDK (an ad service). There is no ad network here: nothing is shown and
 * every load reports failure. Only the members the program calls.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot that a layout can hold; it stays empty. */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Requests nothing here; AdMob's AdView fetches and shows a banner.
	 */
	public void loadAd(AdRequest request) {
	}
}
