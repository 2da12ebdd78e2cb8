/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

/** A texture id with the u,v pairs of a triangle's three corners. */
public class TextureInfo {
	final int textureId;
	private final float[] uv;

	public TextureInfo(int textureId, float u0, float v0, float u1, float v1, float u2, float v2) {
		this.textureId = textureId;
		uv = new float[] { u0, v0, u1, v1, u2, v2 };
	}
}
