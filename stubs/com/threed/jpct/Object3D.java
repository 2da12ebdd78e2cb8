/*
 * Stand-in for the jPCT-AE 3D engine (a renderer that no package registry serves). It draws nothing:
 * it holds what the program gives it, with only the members the program calls.
 */
package com.threed.jpct;

import java.io.Serializable;

/** A mesh object: it keeps its arrays, texture, shader, scale and rotation. */
public class Object3D implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int LIGHTING_NO_LIGHTS = 1;

	private float[] vertices;
	private float[] uvs;
	private int[] indices;
	private final int textureId;
	private final Mesh mesh = new Mesh();
	private final PolygonManager polygonManager;
	private final Matrix rotationMatrix = new Matrix();
	private final SimpleVector rotationPivot = new SimpleVector();
	private float scale = 1f;
	private GLSLShader shader;
	private int lighting;
	private boolean vertexSharing = true;
	private boolean built;
	private Object userObject;

	public Object3D(float[] vertices, float[] uvs, int[] indices, int textureId) {
		this.vertices = vertices;
		this.uvs = uvs;
		this.indices = indices;
		this.textureId = textureId;
		polygonManager = new PolygonManager(indices.length / 3, textureId);
	}

	public Mesh getMesh() {
		return mesh;
	}

	public PolygonManager getPolygonManager() {
		return polygonManager;
	}

	public void setLighting(int lighting) {
		this.lighting = lighting;
	}

	public void disableVertexSharing() {
		vertexSharing = false;
	}

	public void setShader(GLSLShader shader) {
		this.shader = shader;
	}

	public void build() {
		// Only sets a flag here; in jPCT-AE, build() also prepares the object for rendering, for
		// example by working out its normals and bounding box.
		built = true;
	}

	/** Multiplies the current scale. */
	public void scale(float factor) {
		scale *= factor;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void clearRotation() {
		rotationMatrix.setIdentity();
	}

	public void rotateX(float angle) {
		rotationMatrix.rotateAxis(new SimpleVector(1, 0, 0), angle);
	}

	public void rotateY(float angle) {
		rotationMatrix.rotateAxis(new SimpleVector(0, 1, 0), angle);
	}

	public void rotateAxis(SimpleVector axis, float angle) {
		rotationMatrix.rotateAxis(axis, angle);
	}

	public Matrix getRotationMatrix() {
		return rotationMatrix;
	}

	public void setRotationPivot(SimpleVector pivot) {
		rotationPivot.set(pivot);
	}

	/** Drops the geometry. */
	public void clearObject() {
		vertices = new float[0];
		uvs = new float[0];
		indices = new int[0];
	}

	public boolean getVisibility() {
		// Always true in this stub; in jPCT-AE the result follows what setVisibility was last
		// given.
		return true;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	/** Marks the object as changed; nothing is cached here to refresh. */
	public void touch() {
	}
}
