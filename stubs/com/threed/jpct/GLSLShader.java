/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

/** A vertex and fragment shader pair, kept as source text. */
public class GLSLShader {
	private final String vertexSource;
	private final String fragmentSource;
	private boolean disposed;

	public GLSLShader(String vertexSource, String fragmentSource) {
		this.vertexSource = vertexSource;
		this.fragmentSource = fragmentSource;
	}

	/**
	 * Only sets a flag here; jPCT-AE's dispose frees the shader program.
	 */
	public void dispose() {
		disposed = true;
	}
}
