/*
 * Exercises the GL thread's supporting classes without a device. FakeEgl answers attribute queries
 * and returns a settable match list, while GLThread and GLThreadManager are built with null
 * collaborators because only their bookkeeping runs. The config tests fix how EglConfigChooser
 * ranks candidates and how DepthConfigChooser reports its two failures. The manager test passes
 * EGL ownership between two threads through acquire, release and exit.
 */
package com.belriza.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Test;

/**
 * The rules under the GL thread: config choice, render modes and EGL ownership. Plain JUnit: EGL10's
 * constants need native EGL, so the fake implements the interface without touching them.
 */
public class GlThreadTest {
	/** Knows each config's sizes as {r, g, b, a, depth, stencil}; eglChooseConfig lists matching. */
	private static class FakeEgl implements EGL10 {
		/**
		 * Same order as the arrays passed to config, so KEYS[i] is answered by element i of a
		 * config's array.
		 */
		private static final int[] KEYS = { EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE, EGL_STENCIL_SIZE };
		/**
		 * Keys compare by identity, since the anonymous EGLConfig objects do not override equals.
		 */
		final Map<EGLConfig, int[]> sizes = new HashMap<EGLConfig, int[]>();
		/**
		 * Empty unless a test sets it, so eglChooseConfig then reports zero matches.
		 */
		EGLConfig[] matching = new EGLConfig[0];

		EGLConfig config(int... rgbaDepthStencil) {
			// EGLConfig is abstract with nothing to implement, so an empty anonymous subclass
			// gives a new, distinct config on each call.
			EGLConfig config = new EGLConfig() {
			};
			sizes.put(config, rgbaDepthStencil);
			return config;
		}

		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
			for (int i = 0; i < KEYS.length; i++) {
				if (KEYS[i] == attribute) {
					// An attribute not in KEYS leaves value[0] unchanged, yet the call still
					// reports success.
					value[0] = sizes.get(config)[i];
				}
			}
			return true;
		}

		public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] configs, int size, int[] count) {
			// The spec and size are ignored. A null configs array only asks for the count, as
			// callers do before allocating.
			count[0] = matching.length;
			if (configs != null) {
				System.arraycopy(matching, 0, configs, 0, matching.length);
			}
			return true;
		}

		/**
		 * Every other EGL call throws, so these tests also show that choosing a config uses only
		 * the two calls above.
		 */
		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw new UnsupportedOperationException(); }
		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { throw new UnsupportedOperationException(); }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw new UnsupportedOperationException(); }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw new UnsupportedOperationException(); }
		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw new UnsupportedOperationException(); }
		public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { throw new UnsupportedOperationException(); }
		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { throw new UnsupportedOperationException(); }
		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] a) { throw new UnsupportedOperationException(); }
		public EGLContext eglGetCurrentContext() { throw new UnsupportedOperationException(); }
		public EGLDisplay eglGetCurrentDisplay() { throw new UnsupportedOperationException(); }
		public EGLSurface eglGetCurrentSurface(int r) { throw new UnsupportedOperationException(); }
		public EGLDisplay eglGetDisplay(Object d) { throw new UnsupportedOperationException(); }
		public int eglGetError() { throw new UnsupportedOperationException(); }
		public boolean eglInitialize(EGLDisplay d, int[] v) { throw new UnsupportedOperationException(); }
		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { throw new UnsupportedOperationException(); }
		public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw new UnsupportedOperationException(); }
		public String eglQueryString(EGLDisplay d, int n) { throw new UnsupportedOperationException(); }
		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw new UnsupportedOperationException(); }
		public boolean eglReleaseThread() { throw new UnsupportedOperationException(); }
		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw new UnsupportedOperationException(); }
		public boolean eglTerminate(EGLDisplay d) { throw new UnsupportedOperationException(); }
		public boolean eglWaitGL() { throw new UnsupportedOperationException(); }
		public boolean eglWaitNative(int e, Object b) { throw new UnsupportedOperationException(); }
	}

	@Test
	public void theClosestColourAmongConfigsWithEnoughDepthAndStencilIsChosen() {
		FakeEgl egl = new FakeEgl();
		EGLConfig rgba8888 = egl.config(8, 8, 8, 8, 16, 0);
		EGLConfig rgb565NoDepth = egl.config(5, 6, 5, 0, 0, 0);
		EGLConfig rgb565 = egl.config(5, 6, 5, 0, 24, 8);
		EGLConfig rgb565Again = egl.config(5, 6, 5, 0, 16, 0);
		// Wants red 5, green 6, blue 5 and alpha 0, with depth of at least 16 and stencil of at
		// least 0.
		EglConfigChooser chooser = new EglConfigChooser(5, 6, 5, 0, 16, 0);
		EGLConfig[] all = { rgba8888, rgb565NoDepth, rgb565, rgb565Again };
		egl.matching = all;

		// The exact 565 without depth is passed over; of the two exact ones with depth, the first wins.
		assertSame(rgb565, chooser.selectConfig(egl, null, all));
		// Here rgb565NoDepth is dropped for its depth of 0, leaving rgba8888 as the one candidate
		// even though its colour is not exact.
		assertSame(rgba8888, chooser.selectConfig(egl, null, new EGLConfig[] { rgb565NoDepth, rgba8888 }));
		// No config has depth 32, so selection returns null instead of falling back.
		assertNull(new EglConfigChooser(5, 6, 5, 0, 32, 0).selectConfig(egl, null, all));
		// chooseConfig gets the list from the fake's eglChooseConfig, which returns all four
		// configs, and picks as selectConfig did.
		assertSame(rgb565, chooser.chooseConfig(egl, (EGLDisplay) null));
	}

	@Test
	public void chooseConfigThrowsWhenNothingMatchesOrNothingIsChosen() {
		FakeEgl egl = new FakeEgl();
		try {
			// matching is still empty here, so this call hits the no-match message.
			new DepthConfigChooser(true).chooseConfig(egl, null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("No configs match configSpec", e.getMessage());
		}
		try {
			// One config now matches the spec, but with depth 0 it is not chosen, which gives the
			// second message.
			egl.matching = new EGLConfig[] { egl.config(5, 6, 5, 0, 0, 0) };
			new DepthConfigChooser(true).chooseConfig(egl, null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("No config chosen", e.getMessage());
		}
	}

	@Test
	public void onlyRenderModesZeroAndOneAreAccepted() {
		// Nulls for every collaborator show that setRenderMode checks its argument without
		// touching the renderer or EGL.
		GLThread thread = new GLThread(null, null, null, null, null);
		thread.setRenderMode(0);
		thread.setRenderMode(1);
		// One value just outside 0..1 on each side.
		for (int mode : new int[] { -1, 2 }) {
			try {
				thread.setRenderMode(mode);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void eglBelongsToOneThreadUntilItIsReleasedOrItExits() {
		GLThread first = new GLThread(null, null, null, null, null);
		GLThread second = new GLThread(null, null, null, null, null);
		// The thread passed to the manager's constructor is a third one, unrelated to first and
		// second.
		GLThreadManager manager = new GLThreadManager(new GLThread(null, null, null, null, null));

		assertTrue(manager.tryAcquireEgl(first));
		// A second acquire by the owner also succeeds.
		assertTrue(manager.tryAcquireEgl(first));
		assertFalse(manager.tryAcquireEgl(second));
		// A release from a thread that does not own EGL is ignored, so second still fails.
		manager.releaseEgl(second);
		assertFalse(manager.tryAcquireEgl(second));
		manager.releaseEgl(first);
		// After the owner releases, the other thread can take EGL.
		assertTrue(manager.tryAcquireEgl(second));
		// threadExited marks the thread exited. As the last check shows, it also frees any EGL the
		// thread held without a release call.
		manager.threadExited(second);
		assertTrue(second.exited);
		assertTrue(manager.tryAcquireEgl(first));
	}
}
