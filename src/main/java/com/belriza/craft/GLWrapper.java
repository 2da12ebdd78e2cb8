package com.belriza.craft;

import javax.microedition.khronos.opengles.GL;

/** Wraps a GL object. */
interface GLWrapper {
	/**
	 * Returns the GL object the thread uses in place of the given one.
	 */
	GL wrap(GL gl);
}
