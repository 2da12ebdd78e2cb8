/*
 * Runnable calling VoxelRenderer.reloadScene; started on a new thread when a visible wallpaper
 * gets "SET".
 */
package com.belriza.craft;

class ReloadSceneTask implements Runnable {
	final VoxelRenderer renderer;
	
	ReloadSceneTask(VoxelRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void run() {
		renderer.reloadScene();
	}
}
