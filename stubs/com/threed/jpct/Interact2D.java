/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

/** Maps screen points into camera space. */
public class Interact2D {
	private static final float FOV = 1.25f;

	/**
	 * The camera-space point at depth z under screen pixel (x, y), for a pinhole camera whose view
	 * spans FOV units across the buffer's width at depth 1.
	 */
	public static SimpleVector reproject2D3D(Camera camera, FrameBuffer buffer, int x, int y, float z, SimpleVector toFill) {
		if (toFill == null) {
			toFill = new SimpleVector();
		}
		// The camera is ignored and the FOV fixed; jPCT takes the FOV from the camera.
		float unit = FOV * z / buffer.width;
		toFill.x = (x - buffer.width / 2f) * unit;
		toFill.y = (y - buffer.height / 2f) * unit;
		toFill.z = z;
		return toFill;
	}
}
