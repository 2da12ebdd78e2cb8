/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.io.Serializable;

/** Moves an attached mesh's vertices in apply. Nothing in this program attaches one. */
public abstract class GenericVertexController implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Always empty here; in jPCT it holds the attached mesh's vertices.
	 */
	private SimpleVector[] destinationMesh = new SimpleVector[0];

	public SimpleVector[] getDestinationMesh() {
		return destinationMesh;
	}

	public abstract void apply();
}
