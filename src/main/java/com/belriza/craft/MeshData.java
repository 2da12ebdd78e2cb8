/*
 * Holds the parallel arrays VoxelMesher fills: positions, triangle indices, texture coordinates,
 * per-vertex brightness.
 */
package com.belriza.craft;

public class MeshData {

  public float[] vertices;

  public int[] indices;

  public float[] texCoords;

  public float[] colors;

  public MeshData() {

  }
}
