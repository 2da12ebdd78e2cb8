/*
 * Tracks EGL ownership in its thread's eglOwner field. Its methods synchronize on the manager, the
 * monitor GLThread waits on, and call notifyAll so waiters re-check. Acquiring succeeds when the
 * owner is null or is already the caller.
 */
package com.belriza.craft;

class GLThreadManager {
	final GLThread glThread;

	GLThreadManager(GLThread glThread) {
		this.glThread = glThread;
	}

	public synchronized void threadExited(GLThread thread) {
		thread.exited = true;
		if (glThread.eglOwner == thread) {
			glThread.eglOwner = null;
		}
		notifyAll();
	}

	public synchronized boolean tryAcquireEgl(GLThread thread) {
		if ((glThread.eglOwner == thread) || (glThread.eglOwner == null)) {
			glThread.eglOwner = thread;
			notifyAll();
			return true;
		}
		return false;
	}

	public synchronized void releaseEgl(GLThread thread) {
		if (glThread.eglOwner == thread) {
			glThread.eglOwner = null;
		}
		notifyAll();
	}
}
