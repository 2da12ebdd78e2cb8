/*
 * Puts every EGL10 call a render thread makes behind the config chooser, context factory and
 * window-surface factory it is given, plus an optional GLWrapper, so those objects decide what
 * gets created. Calls must come in order: start first, since egl and eglDisplay are null until it
 * runs, then createSurface before swap, while destroySurface and finish undo them. The chosen
 * config stays in the package-visible eglConfig field for other code to read.
 */
package com.belriza.craft;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Owns the EGL display, context and window surface of one GLThread. start makes the context,
 * createSurface binds it to a window, and finish releases the context and display.
 */
class EglHelper {
	private final EglConfigChooser2 configChooser;
	private final EglContextFactory contextFactory;
	private final EglWindowSurfaceFactory surfaceFactory;
	private final GLWrapper glWrapper;
	private EGL10 egl;
	private EGLDisplay eglDisplay;
	private EGLSurface eglSurface;
	private EGLContext eglContext;
	EGLConfig eglConfig;

	EglHelper(EglConfigChooser2 configChooser, EglContextFactory contextFactory, EglWindowSurfaceFactory surfaceFactory, GLWrapper glWrapper) {
		this.configChooser = configChooser;
		this.contextFactory = contextFactory;
		this.surfaceFactory = surfaceFactory;
		this.glWrapper = glWrapper;
	}

	/** GLThread starts again after each pause, so any earlier context is released first. */
	public void start() {
		finish();
		egl = (EGL10) EGLContext.getEGL();
		eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// The int[2] receives the EGL major and minor version, which are not kept.
		egl.eglInitialize(eglDisplay, new int[2]);
		eglConfig = configChooser.chooseConfig(egl, eglDisplay);
		eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);
		eglSurface = null;
	}

	/** Replaces any current window surface with one for the holder and makes it current. */
	public GL createSurface(SurfaceHolder holder) {
		// Unbinding and destroying the previous surface first means a recreated window never
		// leaves an old surface current.
		destroySurface();
		eglSurface = surfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, holder);
		egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
		GL gl = eglContext.getGL();
		if (glWrapper != null) {
			gl = glWrapper.wrap(gl);
		}
		return gl;
	}

	public boolean swap() {
		return egl.eglSwapBuffers(eglDisplay, eglSurface);
	}

	public void destroySurface() {
		// Null or EGL_NO_SURFACE means nothing is bound, so a second call does nothing.
		if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
			egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
			eglSurface = null;
		}
	}

	public void finish() {
		if (eglContext != null) {
			contextFactory.destroyContext(egl, eglDisplay, eglContext);
			eglContext = null;
		}
		if (eglDisplay != null) {
			egl.eglTerminate(eglDisplay);
			eglDisplay = null;
		}
	}
}
