/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads resources. */
public class Loader {
	/** Reads the whole stream as UTF-8 text; the caller closes it. */
	public static String loadTextFile(InputStream stream) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
