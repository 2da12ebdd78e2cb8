/*
 * Receives the resource id of the list row a user tapped.
 */
package com.belriza.craft;

public interface OnImageSelectedListener
{
	public void onImageSelected(int imageResId);
}
