/*
 * Picks an EGL configuration for an OpenGL ES 2.0 surface by closest colour match. The constructor
 * builds an EGL attribute list with the ES2 renderable bit for the base class, and keeps the sizes
 * as the scoring target for selectConfig; subclasses may overwrite those fields afterwards to
 * score against sizes other than the ones requested.
 */
package com.belriza.craft;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigChooser extends EglConfigChooserBase {
	private static final int EGL_OPENGL_ES2_BIT = 0x0004;
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	
	private int[] attribValue = new int[1];
	protected int red;
	protected int green;
	protected int blue;
	protected int alpha;
	protected int depth;
	protected int stencil;

	public EglConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
		super(new int[] { EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
				EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE });
		
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		this.depth = depth;
		this.stencil = stencil;
	}

	/**
	 * Reads one attribute into the shared one-element buffer; returns defaultValue when EGL
	 * reports failure.
	 */
	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
		if (egl.eglGetConfigAttrib(display, config, attribute, attribValue)) {
			return attribValue[0];
		}

		return defaultValue;
	}

	/**
	 * Keeps configs with at least the wanted depth and stencil, then minimises the summed absolute
	 * channel difference; e.g. an 8/8/8/8 config against 5/6/5/0 scores 3+2+3+8=16, an exact
	 * 5/6/5/0 scores 0. Ties keep the earlier config; returns null when none passes the filter.
	 */
	@Override
	public EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		EGLConfig bestMatchConfig = null;
		int minimumDistance = 1000;
		for (EGLConfig config : configs) {
			int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
			int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
			
			if ((d >= depth) && (s >= stencil)) {
				int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
				 
				int distance = Math.abs(r - red) + Math.abs(g - green) + Math.abs(b - blue) + Math.abs(a - alpha);
				
				if (distance < minimumDistance) {
					minimumDistance = distance;
					bestMatchConfig = config;
				}
			}
		}
		
		return bestMatchConfig;
	}
}
