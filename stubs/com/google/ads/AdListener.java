/*
 * Stand-in for the AdMob SDK (an ad service). There is no ad network here: nothing is shown and
 * every load reports failure. Only the members the program calls.
 */
package com.google.ads;

/**
 * Told of an ad's life: a(Ad) received, a(Ad, ErrorCode) failed to receive, b(Ad) presented,
 * c(Ad) dismissed, d(Ad) left the application.
 */
public interface AdListener {
	void a(Ad ad);

	void a(Ad ad, AdRequest.ErrorCode errorCode);

	void b(Ad ad);

	void c(Ad ad);

	void d(Ad ad);
}
