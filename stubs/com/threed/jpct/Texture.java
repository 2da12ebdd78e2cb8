/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import android.graphics.Bitmap;

/** A texture made from a bitmap. */
public class Texture {
	private final Bitmap bitmap;
	private boolean filtering = true;

	public Texture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setFiltering(boolean filtering) {
		this.filtering = filtering;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
