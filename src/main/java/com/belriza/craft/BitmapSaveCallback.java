/*
 * Saves the image picked by resource id as PNG to the app-private file VOXEL_BMP_NAME, replacing
 * any earlier file; VoxelRenderer.loadVoxelTexture reads it back.
 */
package com.belriza.craft;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

class BitmapSaveCallback implements ImageChoiceCallback {
	final WallpaperSettingsActivity activity;

	BitmapSaveCallback(WallpaperSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageChosen(int resId) {
		try {
			Bitmap renderBitmap = activity.loadBitmap(resId);
			FileOutputStream outStream = activity.openFileOutput(activity.getString(R.string.VOXEL_BMP_NAME), Context.MODE_PRIVATE);
			// PNG is lossless, so quality 90 is ignored; any exception is swallowed and the caller
			// gets no signal.
			renderBitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
			outStream.close();
			
			renderBitmap.recycle();
		} catch (Exception e) {
			// Ignore
		}
	}
}
