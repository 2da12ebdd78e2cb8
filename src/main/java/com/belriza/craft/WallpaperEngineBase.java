/*
 * Call order matters here. setEglConfigChooser takes effect only before setRenderer, which
 * captures the chooser when it builds the thread. setRenderer must run before the surface appears,
 * because every host callback is dropped while glThread is null. Size changes reach the thread as
 * onWindowResize, visibility changes pause and resume it, and onDestroy asks it to exit.
 */
package com.belriza.craft;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper engine that draws through a GLRenderer on its own GLThread. The host's surface,
 * visibility and destroy callbacks are handed to the thread once setRenderer has started it.
 */
public class WallpaperEngineBase extends WallpaperService.Engine {
	private GLThread glThread;
	private EglConfigChooser2 configChooser;

	public WallpaperEngineBase(GLWallpaperService service) {
		// Engine is an inner class of WallpaperService, so its constructor needs the enclosing
		// service instance through this qualified super call.
		service.super();
	}

	public void setEglConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
		configChooser = new EglConfigChooser(red, green, blue, alpha, depth, stencil);
	}

	/** Starts the GL thread; without a chosen config it asks for one with a depth buffer. */
	public void setRenderer(GLRenderer renderer) {
		if (configChooser == null) {
			configChooser = new DepthConfigChooser(true);
		}
		glThread = new GLThread(renderer, configChooser, new DefaultEglContextFactory(), new DefaultEglWindowSurfaceFactory(), null);
		// Each call builds and starts a new thread and keeps only the latest in glThread.
		glThread.start();
	}

	public void setRenderMode(int renderMode) {
		// Before setRenderer there is no thread, and the mode is dropped rather than kept for
		// later.
		if (glThread != null) {
			glThread.setRenderMode(renderMode);
		}
	}

	/** The host hands touches to a wallpaper only once it asks for them. */
	@Override
	public void onCreate(SurfaceHolder holder) {
		super.onCreate(holder);
		setTouchEventsEnabled(true);
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		if (glThread != null) {
			glThread.surfaceCreated(holder);
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		if (glThread != null) {
			glThread.onWindowResize(width, height);
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		if (glThread != null) {
			glThread.surfaceDestroyed();
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if (glThread != null) {
			if (visible) {
				glThread.onResume();
			} else {
				glThread.onPause();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (glThread != null) {
			glThread.requestExitAndWait();
		}
	}
}
