/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An object's mesh with its extra per-vertex attributes. */
public class Mesh implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<VertexAttributes> attributes = new ArrayList<VertexAttributes>();

	public void addVertexAttributes(VertexAttributes attributes) {
		this.attributes.add(attributes);
	}

	/** No vertex controller is ever attached in this program, so there is nothing to apply. */
	public void applyVertexController() {
	}
}
