/*
 * Callback that receives the resource id chosen in the image dialog.
 */
package com.belriza.craft;

public interface ImageChoiceCallback
{
	public void onImageChosen(int imageResId);
}
