/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.io.Serializable;

/** A 4x4 matrix for row vectors: the translation is the last row. */
public class Matrix implements Serializable {
	private static final long serialVersionUID = 1L;

	final float[][] mat = new float[4][4];

	public Matrix() {
		setIdentity();
	}

	public void setIdentity() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				mat[i][j] = (i == j) ? 1f : 0f;
			}
		}
	}

	public SimpleVector getZAxis() {
		return new SimpleVector(mat[2][0], mat[2][1], mat[2][2]);
	}

	/** Gauss-Jordan inverse written to dst (a new matrix when dst is null). */
	public Matrix invert(Matrix dst) {
		if (dst == null) {
			dst = new Matrix();
		}
		float[][] a = new float[4][8];
		for (int i = 0; i < 4; i++) {
			System.arraycopy(mat[i], 0, a[i], 0, 4);
			a[i][4 + i] = 1f;
		}
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int r = col + 1; r < 4; r++) {
				if (Math.abs(a[r][col]) > Math.abs(a[pivot][col])) {
					pivot = r;
				}
			}
			float[] t = a[col];
			a[col] = a[pivot];
			a[pivot] = t;
			float p = a[col][col];
			for (int j = 0; j < 8; j++) {
				a[col][j] /= p;
			}
			for (int r = 0; r < 4; r++) {
				float f = a[r][col];
				if (r != col && f != 0f) {
					for (int j = 0; j < 8; j++) {
						a[r][j] -= f * a[col][j];
					}
				}
			}
		}
		for (int i = 0; i < 4; i++) {
			System.arraycopy(a[i], 4, dst.mat[i], 0, 4);
		}
		return dst;
	}

	/** Appends a rotation by angle (radians) around the unit axis. */
	void rotateAxis(SimpleVector axis, float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float t = 1f - c;
		float x = axis.x, y = axis.y, z = axis.z;
		float[][] r = {
				{ t * x * x + c, t * x * y + s * z, t * x * z - s * y },
				{ t * x * y - s * z, t * y * y + c, t * y * z + s * x },
				{ t * x * z + s * y, t * y * z - s * x, t * z * z + c } };
		for (int i = 0; i < 4; i++) {
			float[] row = mat[i].clone();
			for (int j = 0; j < 3; j++) {
				mat[i][j] = row[0] * r[0][j] + row[1] * r[1][j] + row[2] * r[2][j];
			}
		}
	}
}
