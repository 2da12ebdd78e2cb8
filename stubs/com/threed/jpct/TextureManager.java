/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The one shared register of textures, by name and by id. */
public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();

	private final Map<String, Integer> ids = new HashMap<String, Integer>();
	private final List<Texture> textures = new ArrayList<Texture>();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addTexture(String name, Texture texture) {
		if (ids.containsKey(name)) {
			throw new RuntimeException("A texture with the name '" + name + "' has been declared twice");
		}
		ids.put(name, textures.size());
		textures.add(texture);
	}

	public synchronized boolean containsTexture(String name) {
		return ids.containsKey(name);
	}

	/** Returns -1 for an unknown name. */
	public synchronized int getTextureID(String name) {
		Integer id = ids.get(name);
		return id == null ? -1 : id;
	}

	public synchronized Texture getTextureByID(int id) {
		return textures.get(id);
	}

	/** Removes every texture. */
	public synchronized void flush() {
		ids.clear();
		textures.clear();
	}
}
