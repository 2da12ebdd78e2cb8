/*
 * Feeds small bitmaps drawn as text rows to VoxelMesher and checks the mesh it returns. The checks
 * cover array lengths that agree with the number of quads, faces left out where rectangles touch,
 * per-face brightness and centring. They also check that a clear image gives empty arrays and that
 * the input bitmap is left untouched.
 */
package com.belriza.craft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoxelMesherTest {
	/**
	 * 'X' becomes opaque green and any other character fully transparent; the width comes from the
	 * first row, so a longer later row makes setPixel throw.
	 */
	private static Bitmap image(String... rows) {
		Bitmap b = Bitmap.createBitmap(rows[0].length(), rows.length, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				b.setPixel(x, y, rows[y].charAt(x) == 'X' ? 0xFF00FF00 : 0);
			}
		}
		return b;
	}

	private static int count(float[] values, float value) {
		int n = 0;
		for (float v : values) {
			n += (v == value) ? 1 : 0;
		}
		return n;
	}

	private static void assertCountsAgree(MeshData mesh, int quads) {
		// Per quad: four vertices of three floats, two triangles of three indices, four UV pairs
		// and one colour value per vertex.
		assertEquals(quads * 12, mesh.vertices.length);
		assertEquals(quads * 6, mesh.indices.length);
		assertEquals(quads * 8, mesh.texCoords.length);
		assertEquals(quads * 4, mesh.colors.length);
		// Every vertex is used, and no index points past the last one.
		boolean[] used = new boolean[quads * 4];
		for (int i : mesh.indices) {
			used[i] = true;
		}
		for (boolean u : used) {
			assertTrue(u);
		}
	}

	@Test
	public void aSolidBlockIsOneBoxAndSidesBetweenRectanglesAreLeftOut() {
		// A full image merges into one rectangle: front, back and four sides.
		assertCountsAgree(new VoxelMesher().generate(image("XXX", "XXX", "XXX"), 1f, 1f), 6);

		// "XX" over "X.": rectangle A is the top row and B the pixel below its left end. B's top
		// touches A, so it has no top face; A's bottom touches a clear pixel, so it keeps its own.
		MeshData mesh = new VoxelMesher().generate(image("XX", "X."), 2f, 4f);
		assertCountsAgree(mesh, 11);
		// The counts fit front and back sharing one brightness (two rectangles, two faces each),
		// left and right sharing another (two each), and top and bottom the third (A's top and
		// bottom, B's bottom).
		assertEquals(4 * 4, count(mesh.colors, VoxelMesher.FRONT_BRIGHTNESS));
		assertEquals(4 * 4, count(mesh.colors, VoxelMesher.LEFT_BRIGHTNESS));
		assertEquals(3 * 4, count(mesh.colors, VoxelMesher.TOP_BRIGHTNESS));
		// The mesh is centred on the image: x and y from -2 to 2, z from -2 to 2.
		for (int i = 0; i < mesh.vertices.length; i++) {
			assertTrue(Math.abs(mesh.vertices[i]) <= 2f);
		}
		// Index 2 is the first vertex's z, so the first quad written lies on the z = -2 plane.
		assertEquals(-2f, mesh.vertices[2], 0f);
	}

	@Test
	public void aClearImageGivesEmptyArrays() {
		MeshData mesh = new VoxelMesher().generate(image("..", ".."), 1f, 1f);
		assertEquals(0, mesh.vertices.length);
		assertEquals(0, mesh.indices.length);
		assertEquals(0, mesh.texCoords.length);
		assertEquals(0, mesh.colors.length);
	}

	@Test
	public void theInputBitmapIsLeftUnchanged() {
		Bitmap input = image("X.X", "XXX", ".X.");
		int[] before = new int[9];
		input.getPixels(before, 0, 3, 0, 0, 3, 3);
		new VoxelMesher().generate(input, 1f, 1f);
		int[] after = new int[9];
		input.getPixels(after, 0, 3, 0, 0, 3, 3);
		assertArrayEquals(before, after);
	}
}
