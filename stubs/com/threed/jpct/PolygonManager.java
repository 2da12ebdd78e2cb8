/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

/** The texture of each polygon of one object. */
public class PolygonManager {
	private final int[] textures;
	private final TextureInfo[] infos;

	PolygonManager(int polygons, int textureId) {
		textures = new int[polygons];
		infos = new TextureInfo[polygons];
		java.util.Arrays.fill(textures, textureId);
	}

	public int getPolygonTexture(int polygon) {
		return textures[polygon];
	}

	public void setPolygonTexture(int polygon, TextureInfo info) {
		infos[polygon] = info;
		textures[polygon] = info.textureId;
	}
}
