/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.io.Serializable;

/** A 3D vector; matMul treats it as a row vector times the matrix. */
public class SimpleVector implements Serializable {
	private static final long serialVersionUID = 1L;

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public void matMul(Matrix m) {
		float[][] a = m.mat;
		float nx = x * a[0][0] + y * a[1][0] + z * a[2][0] + a[3][0];
		float ny = x * a[0][1] + y * a[1][1] + z * a[2][1] + a[3][1];
		float nz = x * a[0][2] + y * a[1][2] + z * a[2][2] + a[3][2];
		x = nx;
		y = ny;
		z = nz;
	}
}
