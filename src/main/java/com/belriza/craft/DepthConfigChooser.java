/*
 * Requests at least 4-bit colour from EGL, then scores configs against 5/6/5; depth 16 or none.
 */
package com.belriza.craft;

public class DepthConfigChooser extends EglConfigChooser {

	public DepthConfigChooser(boolean hasDepthBuffer) {
		super(4, 4, 4, 0, hasDepthBuffer ? 16 : 0, 0);
		this.red = 5;
		this.green = 6;
		this.blue = 5;
	}
}
