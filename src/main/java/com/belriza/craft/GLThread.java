/*
 * Drives a GLRenderer on its own thread through an EglHelper. Calls from the UI side set flags
 * under the manager's monitor and then call notifyAll. The loop waits on that same monitor and
 * decides on each pass whether to acquire EGL, rebuild the window surface or keep waiting. It then
 * renders outside the lock, calling onSurfaceCreated, onSurfaceChanged and onDrawFrame as needed.
 */
package com.belriza.craft;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

class GLThread extends Thread {
	public final static int DEBUG_CHECK_GL_ERROR = 1;
	public final static int DEBUG_LOG_GL_CALLS = 2;

	private static final boolean LOG_THREADS = false;
	/**
	 * Each thread builds its own manager, whose monitor guards the flags below and is what the
	 * loop waits on.
	 */
	private final GLThreadManager manager = new GLThreadManager(this);
	/** Set when the thread is asked to exit or has exited. Never reverts to false. */
	public boolean exited = false;
	/**
	 * A size of zero means no size has been reported yet; the loop waits until both values are
	 * positive.
	 */
	private int width = 0;
	private int height = 0;
	private GLRenderer renderer;
	private ArrayList eventQueue = new ArrayList();
	private EglHelper eglHelper;
	/**
	 * Starts true so the first drawn frame creates the window surface.
	 */
	private boolean sizeChanged = true;
	/** Thread that currently owns the EGL context; maintained by the manager. */
	GLThread eglOwner;
	public SurfaceHolder surfaceHolder;
	private boolean hasSurface;
	private boolean needsRecreate = true;
	private boolean paused;

	/**
	 * RENDERMODE_CONTINUOUSLY draws continuously. RENDERMODE_WHEN_DIRTY draws only after
	 * needsRecreate is set by onResume or by acquiring EGL.
	 */
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private EglConfigChooser2 configChooser;
	private EglContextFactory contextFactory;
	private EglWindowSurfaceFactory surfaceFactory;
	private GLWrapper glWrapper;
	private boolean hasEglSurface;
	/**
	 * Set by the loop after it drops the EGL surface for a lost surface, which is what
	 * surfaceDestroyed waits for; a returning surface clears it.
	 */
	private boolean surfaceReleased;
	private boolean eventsPending;

	GLThread(GLRenderer renderer, EglConfigChooser2 configChooser, EglContextFactory contextFactory, EglWindowSurfaceFactory surfaceFactory, GLWrapper glWrapper) {
		super();
		this.renderer = renderer;
		this.configChooser = configChooser;
		this.contextFactory = contextFactory;
		this.surfaceFactory = surfaceFactory;
		this.glWrapper = glWrapper;
	}

	/**
	 * Callers hold the manager lock, and the flag check makes repeat calls do nothing.
	 */
	private void releaseEglSurface() {
		if (hasEglSurface) {
			hasEglSurface = false;
			eglHelper.destroySurface();
			manager.releaseEgl(this);
		}
	}

	private void renderLoop() throws InterruptedException {
		boolean tellRendererSurfaceCreated = true;
		boolean tellRendererSurfaceChanged = true;
		GL10 gl10 = null;
		eglHelper = new EglHelper(configChooser, contextFactory, surfaceFactory, glWrapper);
		try {
			frameLoop:
			while (true) {
				if (shouldExit()) {
					return;
				}
				boolean acquiredEgl;
				boolean createEglSurface;
				boolean runEvents;
				// These copies are taken under the lock, so the renderer sees one consistent size
				// even if onWindowResize runs mid-frame.
				int width;
				int height;
				synchronized (manager) {
					acquiredEgl = false;
					while (true) {
						if (paused) {
							releaseEglSurface();
						}
						if (!hasSurface) {
							if (!surfaceReleased) {
								releaseEglSurface();
								surfaceReleased = true;
								manager.notifyAll();
							}
						} else if (!paused && !hasEglSurface && manager.tryAcquireEgl(this)) {
							hasEglSurface = true;
							eglHelper.start();
							needsRecreate = true;
							acquiredEgl = true;
						}
						if (exited) {
							return;
						}
						if (eventsPending) {
							eventsPending = false;
							runEvents = true;
							createEglSurface = false;
							height = 0;
							width = 0;
							break;
						}
						// Wait until there is a surface, an EGL context, a size and something to render.
						if (paused || !hasSurface || !hasEglSurface || this.width <= 0 || this.height <= 0 || !needsRecreate && renderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
							manager.wait();
							continue;
						}
						createEglSurface = sizeChanged;
						width = this.width;
						height = this.height;
						sizeChanged = false;
						needsRecreate = false;
						// A surface that came back after being lost needs a new window surface,
						// and notifyAll wakes waiters.
						if (hasSurface && surfaceReleased) {
							surfaceReleased = false;
							manager.notifyAll();
							createEglSurface = true;
						}
						runEvents = false;
						break;
					}
				}
				if (runEvents) {
					// Drain the event queue unless asked to exit.
					do {
						Runnable event = pollEvent();
						if (event == null) {
							// When the queue is empty, control goes back to the top of the frame
							// loop instead of returning.
							continue frameLoop;
						}
						event.run();
					} while (!shouldExit());
					return;
				}
				if (acquiredEgl) {
					// A freshly started EGL has no window surface, so the renderer is told it was
					// both created and changed.
					createEglSurface = true;
					tellRendererSurfaceCreated = true;
				}
				if (createEglSurface) {
					gl10 = (GL10) eglHelper.createSurface(surfaceHolder);
					tellRendererSurfaceChanged = true;
				}
				if (tellRendererSurfaceCreated) {
					renderer.onSurfaceCreated(gl10, eglHelper.eglConfig);
					tellRendererSurfaceCreated = false;
				}
				if (tellRendererSurfaceChanged) {
					renderer.onSurfaceChanged(gl10, width, height);
					tellRendererSurfaceChanged = false;
				}
				// For example, after onWindowResize(800, 480) a pass rebuilds the surface, calls
				// onSurfaceChanged with 800 and 480, then draws and swaps; the sleep keeps frames
				// at least 10 ms apart.
				if ((width > 0) && (height > 0)) {
					renderer.onDrawFrame(gl10);
					eglHelper.swap();
					Thread.sleep(10);
				}
			}
		} finally {
			// Runs on every return or exception, so the EGL surface and context get released.
			synchronized (manager) {
				releaseEglSurface();
				eglHelper.finish();
			}
		}
	}

	private boolean shouldExit() {
		synchronized (manager) {
			return exited;
		}
	}

	/** Takes the next queued event, or null if the queue is empty. */
	private Runnable pollEvent() {
		// The queue is guarded by this object's monitor, not the manager's.
		synchronized (this) {
			Runnable r = null;
			if (eventQueue.size() > 0) {
				r = (Runnable) eventQueue.remove(0);
			}
			return r;
		}
	}

	public void surfaceDestroyed() {
		synchronized (manager) {
			hasSurface = false;
			manager.notifyAll();
			// Blocks the caller until the loop has released its EGL surface, unless the thread has
			// died or is exiting.
			while (!surfaceReleased && isAlive() && !exited) {
				try {
					manager.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	public void setRenderMode(int renderMode) {
		// Only RENDERMODE_WHEN_DIRTY and RENDERMODE_CONTINUOUSLY pass this check, and only
		// continuous mode lifts a wait condition, so only it needs a wake-up.
		if ((renderMode < GLSurfaceView.RENDERMODE_WHEN_DIRTY) || (renderMode > GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
			throw new IllegalArgumentException("renderMode");
		}
		synchronized (manager) {
			this.renderMode = renderMode;
			if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
				manager.notifyAll();
			}
		}
	}

	public void onWindowResize(int w, int h) {
		synchronized (manager) {
			width = w;
			height = h;
			sizeChanged = true;
			manager.notifyAll();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		synchronized (manager) {
			hasSurface = true;
			manager.notifyAll();
		}
	}

	public void onPause() {
		synchronized (manager) {
			paused = true;
			manager.notifyAll();
		}
	}

	public void onResume() {
		synchronized (manager) {
			paused = false;
			// Forces at least one frame after resuming, even in RENDERMODE_WHEN_DIRTY.
			needsRecreate = true;
			manager.notifyAll();
		}
	}

	public void requestExitAndWait() {
		synchronized (manager) {
			exited = true;
			manager.notifyAll();
		}
		try {
			join();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		setName("GLThread " + getId());
		try {
			renderLoop();
		} catch (InterruptedException e) {
		} finally {
			manager.threadExited(this);
		}
	}
}
