/*
 * Marks which of a rectangle's four sides VoxelMesher emits as side faces; all start exposed.
 */
package com.belriza.craft;

class FaceFlags {
  public boolean exposedLeft;
  public boolean exposedTop;
  public boolean exposedRight;
  public boolean exposedBottom;

  public FaceFlags() {
    this.exposedLeft = true;
    this.exposedTop = true;
    this.exposedRight = true;
    this.exposedBottom = true;
  }
}
