package com.belriza.craft;

/**
 * Tracks EGL ownership through eglOwner on its thread. Every change notifies waiters on this
 * monitor.
 */
class GLThreadManager {
	final GLThread glThread;

	GLThreadManager(GLThread glthread) {
		glThread = glthread;
	}

	public synchronized void threadExited(GLThread glthread) {
		glthread.exited = true;
		if (glThread.eglOwner == glthread) {
			glThread.eglOwner = null;
		}
		notifyAll();
	}

	public synchronized boolean tryAcquireEgl(GLThread glthread) {
		// Granted when free or already held, so acquiring again is harmless.
		if ((glThread.eglOwner == glthread) || (glThread.eglOwner == null)) {
			glThread.eglOwner = glthread;
			notifyAll();
			return true;
		}
		return false;
	}

	public synchronized void releaseEgl(GLThread glthread) {
		if (glThread.eglOwner == glthread) {
			glThread.eglOwner = null;
		}
		notifyAll();
	}
}
