/*
 * Creates and destroys EGL contexts, asking for an OpenGL ES 2 client context with no shared
 * context. createContext returns eglCreateContext's result unchanged, and destroyContext passes
 * straight through.
 */
package com.belriza.craft;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class DefaultEglContextFactory implements EglContextFactory {
  private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
  private static final int EGL_OPENGL_ES2_BIT = 4;

  @Override
  public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
    // The attribute list is key/value pairs ended by EGL_NONE; here it sets the client version to
    // 2.
    int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};

    return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
  }

  @Override
  public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
    egl.eglDestroyContext(display, context);
  }
}
