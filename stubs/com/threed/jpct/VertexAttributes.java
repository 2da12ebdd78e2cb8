/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.io.Serializable;

/** A named per-vertex attribute for a shader, with elements floats per vertex. */
public class VertexAttributes implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final float[] data;
	private final int elements;

	public VertexAttributes(String name, float[] data, int elements) {
		this.name = name;
		this.data = data;
		this.elements = elements;
	}
}
