/*
 * Hooks for creating and destroying EGL window surfaces; DefaultEglWindowSurfaceFactory retries
 * creation every 10 ms until eglCreateWindowSurface returns non-null.
 */
package com.belriza.craft;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An interface for customizing the eglCreateWindowSurface and eglDestroySurface calls.
 */
interface EglWindowSurfaceFactory {
  EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

  void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
