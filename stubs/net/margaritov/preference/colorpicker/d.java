/*
 * Stand-in for the colour-picker dialog of net.margaritov.preference.colorpicker, which no package
 * registry serves: a small working picker written from the program's calls.
 */
package net.margaritov.preference.colorpicker;

/** Told of the colour chosen in the dialog. */
public interface d {
	void a(int color);
}
