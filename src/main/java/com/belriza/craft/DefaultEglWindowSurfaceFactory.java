package com.belriza.craft;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An EGL surface factory.
 */
class DefaultEglWindowSurfaceFactory implements EglWindowSurfaceFactory {

  /**
   * Blocks the calling thread until surface creation succeeds.
   */
  @Override
  public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
      Object nativeWindow) {
    EGLSurface result = null;
    // Retries every 10 ms until a non-null surface returns. Exceptions and interrupts are
    // swallowed, so this call can block indefinitely.
    while (result == null) {
      try {
        /*
         * Create a window surface, retrying until it succeeds.
         */
        result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
      } catch (Throwable t) {
        /*
         * Could not create a surface; try again after a short pause.
         */
      } finally {
        if (result == null) {
          try {
            Thread.sleep(10);
          } catch (InterruptedException e) {
          }
        }
      }
    }
    return result;
  }

  @Override
  public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
    egl.eglDestroySurface(display, surface);
  }
}
