package com.belriza.craft;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Called on the GL thread in this order: created, changed, then draw.
 */
public interface GLRenderer {
	/** Called after the EGL context has been (re)acquired. */
	void onSurfaceCreated(GL10 gl, EGLConfig eglConfig);

	/** Called when the surface is created or its size changes. */
	void onSurfaceChanged(GL10 gl, int width, int height);

	/** Called to draw a frame. */
	void onDrawFrame(GL10 gl);
}
