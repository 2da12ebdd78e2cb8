/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The scene: its objects, ambient light and camera. Rendering and drawing do nothing. */
public class World implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<Object3D> objects = new ArrayList<Object3D>();
	private final Camera camera = new Camera();
	private final int[] ambientLight = new int[3];

	public void addObject(Object3D object) {
		objects.add(object);
	}

	public void removeObject(Object3D object) {
		objects.remove(object);
	}

	public void removeAll() {
		objects.clear();
	}

	public void setAmbientLight(int r, int g, int b) {
		ambientLight[0] = r;
		ambientLight[1] = g;
		ambientLight[2] = b;
	}

	public Camera getCamera() {
		return camera;
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
