/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.io.Serializable;

/** The camera's position and its rotation (the back matrix). */
public class Camera implements Serializable {
	private static final long serialVersionUID = 1L;

	private final SimpleVector position = new SimpleVector();
	private final Matrix back = new Matrix();

	public void setPosition(float x, float y, float z) {
		position.x = x;
		position.y = y;
		position.z = z;
	}

	/** Copies the position into toFill (a new vector when it is null) and returns it. */
	public SimpleVector getPosition(SimpleVector toFill) {
		if (toFill == null) {
			toFill = new SimpleVector();
		}
		toFill.set(position);
		return toFill;
	}

	public Matrix getBack() {
		return back;
	}
}
