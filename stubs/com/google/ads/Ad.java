/*
 * Stand-in for the AdMob SDK (an ad service). There is no ad network here: nothing is shown and
 * every load reports failure. Only the members the program calls.
 */
package com.google.ads;

/** Something that loads and shows ads. */
public interface Ad {
}
