/*
 * Runnable calling VoxelRenderer.reloadScene; started on a new thread when a deferred reload
 * resumes on visibility.
 */
package com.belriza.craft;

class ResumeReloadTask implements Runnable {
	final VoxelRenderer renderer;
	
	ResumeReloadTask(VoxelRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void run() {
		renderer.reloadScene();
	}
}
