package com.belriza.craft;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An interface for customizing the eglCreateContext and eglDestroyContext calls.
 */
interface EglContextFactory {
  /**
   * Returns the context used with the given display and config.
   */
  EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

  /**
   * Releases a context made by createContext.
   */
  void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
