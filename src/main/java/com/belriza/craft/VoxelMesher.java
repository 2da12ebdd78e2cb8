/*
 * Turns a bitmap's opaque pixels into an extruded 3D mesh. generate scans a mutable copy in row
 * order. It grows each opaque pixel it meets into a rectangle by greedy right/down expansion,
 * blanks that rectangle in the copy so no pixel lands in two rectangles, and stores it in rects.
 * buildMesh then emits front and back quads for every rectangle, plus side quads where
 * findExposedFaces sees a transparent neighbour or the bitmap border. The quads go into parallel
 * vertex, index, texture and brightness arrays, which are returned in a MeshData.
 */
package com.belriza.craft;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

public class VoxelMesher {

  /**
   * Written as one float per vertex into the colors array, so each face direction gets a fixed
   * shade: front and back 1, left and right 0.6, top and bottom 0.8.
   */
  public static final float FRONT_BRIGHTNESS = 1f;
  public static final float BACK_BRIGHTNESS = 1f;
  public static final float RIGHT_BRIGHTNESS = 0.6f;
  public static final float LEFT_BRIGHTNESS = 0.6f;
  public static final float BOTTOM_BRIGHTNESS = 0.8f;
  public static final float TOP_BRIGHTNESS = 0.8f;

  /**
   * Raw list of Rect holding the rectangles from the latest generate call; generate clears and
   * refills it before buildMesh reads it, so buildMesh depends on that order.
   */
  private ArrayList rects = new ArrayList();

  public VoxelMesher() {

  }

  /**
   * Starts from the 1x1 rectangle at (x, y) and alternates single steps right and down. Each
   * direction stops for good the first time its next column or row is outside the bitmap or holds
   * a transparent pixel. Because the right test spans the current height, a downward step widens
   * later right tests. Example: in a fully opaque 2x2 bitmap, (0,0,1,1) grows right to 2, then
   * down to 2, then both tests hit the border, giving (0,0,2,2).
   */
  private Rect expandRect(int x, int y, Bitmap bitmap) {
    Rect r = new Rect(x, y, x + 1, y + 1);

    boolean extendRight = true;
    boolean extendDown = true;
    // Each pass either grows the rectangle or turns a flag off, so the loop ends after at most
    // width + height passes.
    while (extendRight || extendDown) {
      if (extendRight) {
        extendRight = canExtendRight(r, bitmap);
        if (extendRight)
          r.right++;
      }
      if (extendDown) {
        extendDown = canExtendDown(r, bitmap);
        if (extendDown)
          r.bottom++;
      }
    }

    return r;
  }

  /**
   * A side counts as exposed when it lies on the bitmap border or when at least one pixel in the
   * adjacent column or row has zero alpha. A side that is only partly covered is still fully
   * exposed, so its whole face is emitted. It must get the original bitmap: generate's copy has
   * cleared cells that would read as transparent and expose interior sides.
   */
  private FaceFlags findExposedFaces(Rect rect, Bitmap bitmap) {
    FaceFlags flags = new FaceFlags();

    // exposed to the left?
    int neighborX = rect.left - 1;
    // Assume the side is covered until a transparent neighbour turns up; one such pixel is enough,
    // so the loop stops at the first.
    if (neighborX >= 0) {
      flags.exposedLeft = false;

      for (int y = rect.top; y < rect.bottom; y++) {
        if ((bitmap.getPixel(neighborX, y) & 0xff000000) == 0x00000000) {
          flags.exposedLeft = true;
          break;
        }
      }
    } else
      flags.exposedLeft = true;


    // exposed to the right?
    neighborX = rect.right;
    // rect.right is exclusive, so the column just outside the rectangle is rect.right itself,
    // which exists only while it is below the width.
    if (neighborX < bitmap.getWidth()) {
      flags.exposedRight = false;

      for (int y = rect.top; y < rect.bottom; y++) {
        if ((bitmap.getPixel(neighborX, y) & 0xff000000) == 0x00000000) {
          flags.exposedRight = true;
          break;
        }
      }
    } else
      flags.exposedRight = true;


    // exposed to the top?
    int neighborY = rect.top - 1;
    if (neighborY >= 0) {
      flags.exposedTop = false;

      for (int x = rect.left; x < rect.right; x++) {
        if ((bitmap.getPixel(x, neighborY) & 0xff000000) == 0x00000000) {
          flags.exposedTop = true;
          break;
        }
      }
    } else
      flags.exposedTop = true;


    // exposed to the bottom?
    neighborY = rect.bottom;
    // rect.bottom is exclusive too, so the row below the rectangle is rect.bottom, present only
    // while it is below the height.
    if (neighborY < bitmap.getHeight()) {
      flags.exposedBottom = false;

      for (int x = rect.left; x < rect.right; x++) {
        if ((bitmap.getPixel(x, neighborY) & 0xff000000) == 0x00000000) {
          flags.exposedBottom = true;
          break;
        }
      }
    } else
      flags.exposedBottom = true;


    return flags;
  }

  /**
   * Each face uses 4 vertices (12 floats), two triangles (6 indices), 4 UV pairs (8 floats) and 4
   * brightness values. The arrays are sized from faceCount before anything is written. The emit
   * loop reads the same faceFlags as the count, so the two agree; changing which faces are emitted
   * without changing the count overruns the arrays or leaves zeroed tail entries.
   */
  private MeshData buildMesh(float scale, float depth, Bitmap bitmap, boolean reconstruct) {
    MeshData meshData = new MeshData();

    FaceFlags[] faceFlags = new FaceFlags[rects.size()];

    float halfDepth = depth / 2f;
    int faceCount = 0;
    // With reconstruct, each rectangle costs 2 plus its exposed sides: an isolated pixel gives 6,
    // and a rectangle with opaque neighbours along every side gives 2. Without it, all six faces
    // are always emitted.
    if (reconstruct) {
      faceCount = 0;
      for (int i = 0; i < rects.size(); i++) {

        FaceFlags flags = findExposedFaces((Rect) rects.get(i), bitmap);
        faceFlags[i] = flags;
        if (flags.exposedLeft)
          faceCount++;
        if (flags.exposedTop)
          faceCount++;
        if (flags.exposedRight)
          faceCount++;
        if (flags.exposedBottom)
          faceCount++;
        faceCount += 2;
      }
    } else {
      for (int i = 0; i < rects.size(); i++) {
        faceFlags[i] = new FaceFlags();
      }
      faceCount = rects.size() * 6;
    }

    // Half the bitmap size in mesh units, subtracted from every position to centre the mesh near
    // the origin. The division is integer first, so width 8 with scale 0.5 gives 2, and pixel edge
    // 3 lands at 3 * 0.5 - 2 = -0.5.
    float mapWidth = (bitmap.getWidth() / 2) * scale;
    float mapHeight = (bitmap.getHeight() / 2) * scale;
    int size = faceCount * 12;
    float[] vertices = new float[size];
    int[] indices = new int[faceCount * 6];
    float[] texCoords = new float[faceCount * 8];
    float[] colors = new float[faceCount * 4];

    // One pixel's span in normalized texture space; pixel edge x maps to x * texWidth, so width 8
    // gives 0.125 and edge 4 maps to 0.5.
    float texWidth = 1f / bitmap.getWidth();
    float texHeight = 1f / bitmap.getHeight();

    // Each write cursor advances only within its own array; after the loop, every cursor equals
    // its array's length.
    int currentVertex = 0;
    int currentIndex = 0;
    int currentTexCoord = 0;
    int currentColor = 0;

    // each quad is made of four vertices and drawn as two triangles
    int rectIndex = 0;
    // Faces go out in a fixed order per rectangle: front, back, right, top, left, bottom.
    for (int i = 0; i < rects.size(); i++) {
      Rect rect = (Rect) rects.get(i);

      // quad for the front side
      vertices[currentVertex++] = (rect.left * scale) - mapWidth;
      // Front corners are listed (left, bottom), (right, bottom), (left, top), (right, top) at z =
      // -halfDepth; depth 2 puts the front at -1 and the back at +1.
      vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
      vertices[currentVertex++] = -halfDepth;

      vertices[currentVertex++] = (rect.right * scale) - mapWidth;
      vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
      vertices[currentVertex++] = -halfDepth;

      vertices[currentVertex++] = (rect.left * scale) - mapWidth;
      vertices[currentVertex++] = (rect.top * scale) - mapHeight;
      vertices[currentVertex++] = -halfDepth;

      vertices[currentVertex++] = (rect.right * scale) - mapWidth;
      vertices[currentVertex++] = (rect.top * scale) - mapHeight;
      vertices[currentVertex++] = -halfDepth;

      // rectIndex counts vertices emitted so far, so the second face of the first rectangle uses 4
      // to 7. The pattern (0,3,2),(0,1,3) splits each quad along the diagonal from its corner 0 to
      // corner 3.
      indices[currentIndex++] = rectIndex;
      indices[currentIndex++] = rectIndex + 3;
      indices[currentIndex++] = rectIndex + 2;
      indices[currentIndex++] = rectIndex;
      indices[currentIndex++] = rectIndex + 1;
      indices[currentIndex++] = rectIndex + 3;
      rectIndex += 4;

      // Each vertex takes the texture coordinate of its own pixel position, so the front face
      // shows the rectangle's pixels where they sit in the bitmap.
      texCoords[currentTexCoord++] = rect.left * texWidth;
      texCoords[currentTexCoord++] = rect.bottom * texHeight;
      texCoords[currentTexCoord++] = rect.right * texWidth;
      texCoords[currentTexCoord++] = rect.bottom * texHeight;
      texCoords[currentTexCoord++] = rect.left * texWidth;
      texCoords[currentTexCoord++] = rect.top * texHeight;
      texCoords[currentTexCoord++] = rect.right * texWidth;
      texCoords[currentTexCoord++] = rect.top * texHeight;

      // One brightness float per vertex rather than a colour tuple, which is why colors holds 4
      // floats per face.
      colors[currentColor++] = FRONT_BRIGHTNESS;
      colors[currentColor++] = FRONT_BRIGHTNESS;
      colors[currentColor++] = FRONT_BRIGHTNESS;
      colors[currentColor++] = FRONT_BRIGHTNESS;

      // quad for the back side
      vertices[currentVertex++] = (rect.right * scale) - mapWidth;
      // Listing right before left mirrors the corner order, so the same index pattern winds these
      // triangles the opposite way to the front ones.
      vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
      vertices[currentVertex++] = halfDepth;

      vertices[currentVertex++] = (rect.left * scale) - mapWidth;
      vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
      vertices[currentVertex++] = halfDepth;

      vertices[currentVertex++] = (rect.right * scale) - mapWidth;
      vertices[currentVertex++] = (rect.top * scale) - mapHeight;
      vertices[currentVertex++] = halfDepth;

      vertices[currentVertex++] = (rect.left * scale) - mapWidth;
      vertices[currentVertex++] = (rect.top * scale) - mapHeight;
      vertices[currentVertex++] = halfDepth;

      indices[currentIndex++] = rectIndex;
      indices[currentIndex++] = rectIndex + 3;
      indices[currentIndex++] = rectIndex + 2;
      indices[currentIndex++] = rectIndex;
      indices[currentIndex++] = rectIndex + 1;
      indices[currentIndex++] = rectIndex + 3;
      rectIndex += 4;

      // back side is flipped for texture coordinates...
      texCoords[currentTexCoord++] = (rect.right) * texWidth;
      // Each coordinate still matches its own vertex's x and y; only the listing order changes, to
      // follow the mirrored vertices.
      texCoords[currentTexCoord++] = (rect.bottom) * texHeight;
      texCoords[currentTexCoord++] = (rect.left) * texWidth;
      texCoords[currentTexCoord++] = (rect.bottom) * texHeight;
      texCoords[currentTexCoord++] = (rect.right) * texWidth;
      texCoords[currentTexCoord++] = (rect.top) * texHeight;
      texCoords[currentTexCoord++] = (rect.left) * texWidth;
      texCoords[currentTexCoord++] = (rect.top) * texHeight;

      colors[currentColor++] = BACK_BRIGHTNESS;
      colors[currentColor++] = BACK_BRIGHTNESS;
      colors[currentColor++] = BACK_BRIGHTNESS;
      colors[currentColor++] = BACK_BRIGHTNESS;

      // indexing: right
      if (faceFlags[i].exposedRight) {
        // The right face lies in the plane x = rect.right, with corners alternating between front
        // and back depth.
        vertices[currentVertex++] = (rect.right * scale) - mapWidth;
        vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
        vertices[currentVertex++] = -halfDepth;

        vertices[currentVertex++] = (rect.right * scale) - mapWidth;
        vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
        vertices[currentVertex++] = halfDepth;

        vertices[currentVertex++] = (rect.right * scale) - mapWidth;
        vertices[currentVertex++] = (rect.top * scale) - mapHeight;
        vertices[currentVertex++] = -halfDepth;

        vertices[currentVertex++] = (rect.right * scale) - mapWidth;
        vertices[currentVertex++] = (rect.top * scale) - mapHeight;
        vertices[currentVertex++] = halfDepth;

        indices[currentIndex++] = rectIndex;
        indices[currentIndex++] = rectIndex + 3;
        indices[currentIndex++] = rectIndex + 2;
        indices[currentIndex++] = rectIndex;
        indices[currentIndex++] = rectIndex + 1;
        indices[currentIndex++] = rectIndex + 3;
        rectIndex += 4;

        // side faces sample the one-pixel strip along the rectangle's edge
        texCoords[currentTexCoord++] = (rect.right - 1) * texWidth;
        // Column right - 1 is the rectangle's last pixel column; with width 8 and right 4, u runs
        // from 0.375 to 0.5 and is stretched across the depth.
        texCoords[currentTexCoord++] = (rect.bottom) * texHeight;
        texCoords[currentTexCoord++] = (rect.right) * texWidth;
        texCoords[currentTexCoord++] = (rect.bottom) * texHeight;
        texCoords[currentTexCoord++] = (rect.right - 1) * texWidth;
        texCoords[currentTexCoord++] = (rect.top) * texHeight;
        texCoords[currentTexCoord++] = (rect.right) * texWidth;
        texCoords[currentTexCoord++] = (rect.top) * texHeight;

        colors[currentColor++] = RIGHT_BRIGHTNESS; // 0.6f;
        colors[currentColor++] = RIGHT_BRIGHTNESS; // 0.6f;
        colors[currentColor++] = RIGHT_BRIGHTNESS; // 0.6f;
        colors[currentColor++] = RIGHT_BRIGHTNESS; // 0.6f;
      }

      // indexing: top
      if (faceFlags[i].exposedTop) {
        // The top face lies in the plane y = rect.top and spans both depths.
        vertices[currentVertex++] = (rect.left * scale) - mapWidth;
        vertices[currentVertex++] = (rect.top * scale) - mapHeight;
        vertices[currentVertex++] = -halfDepth;

        vertices[currentVertex++] = (rect.right * scale) - mapWidth;
        vertices[currentVertex++] = (rect.top * scale) - mapHeight;
        vertices[currentVertex++] = -halfDepth;

        vertices[currentVertex++] = (rect.left * scale) - mapWidth;
        vertices[currentVertex++] = (rect.top * scale) - mapHeight;
        vertices[currentVertex++] = halfDepth;

        vertices[currentVertex++] = (rect.right * scale) - mapWidth;
        vertices[currentVertex++] = (rect.top * scale) - mapHeight;
        vertices[currentVertex++] = halfDepth;

        indices[currentIndex++] = rectIndex;
        indices[currentIndex++] = rectIndex + 3;
        indices[currentIndex++] = rectIndex + 2;
        indices[currentIndex++] = rectIndex;
        indices[currentIndex++] = rectIndex + 1;
        indices[currentIndex++] = rectIndex + 3;
        rectIndex += 4;

        // side faces sample the one-pixel strip along the rectangle's edge
        texCoords[currentTexCoord++] = rect.left * texWidth;
        // Rows top to top + 1 cover the first pixel row inside the rectangle.
        texCoords[currentTexCoord++] = (rect.top + 1) * texHeight;
        texCoords[currentTexCoord++] = rect.right * texWidth;
        texCoords[currentTexCoord++] = (rect.top + 1) * texHeight;
        texCoords[currentTexCoord++] = rect.left * texWidth;
        texCoords[currentTexCoord++] = rect.top * texHeight;
        texCoords[currentTexCoord++] = rect.right * texWidth;
        texCoords[currentTexCoord++] = rect.top * texHeight;

        colors[currentColor++] = TOP_BRIGHTNESS; // 0.8f;
        colors[currentColor++] = TOP_BRIGHTNESS; // 0.8f;
        colors[currentColor++] = TOP_BRIGHTNESS; // 0.8f;
        colors[currentColor++] = TOP_BRIGHTNESS; // 0.8f;
      }

      // indexing: left
      if (faceFlags[i].exposedLeft) {
        // The left face lies in the plane x = rect.left, listing the back corner before the front
        // one at each height.
        vertices[currentVertex++] = (rect.left * scale) - mapWidth;
        vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
        vertices[currentVertex++] = halfDepth;

        vertices[currentVertex++] = (rect.left * scale) - mapWidth;
        vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
        vertices[currentVertex++] = -halfDepth;

        vertices[currentVertex++] = (rect.left * scale) - mapWidth;
        vertices[currentVertex++] = (rect.top * scale) - mapHeight;
        vertices[currentVertex++] = halfDepth;

        vertices[currentVertex++] = (rect.left * scale) - mapWidth;
        vertices[currentVertex++] = (rect.top * scale) - mapHeight;
        vertices[currentVertex++] = -halfDepth;

        indices[currentIndex++] = rectIndex;
        indices[currentIndex++] = rectIndex + 3;
        indices[currentIndex++] = rectIndex + 2;
        indices[currentIndex++] = rectIndex;
        indices[currentIndex++] = rectIndex + 1;
        indices[currentIndex++] = rectIndex + 3;
        rectIndex += 4;

        // side faces sample the one-pixel strip along the rectangle's edge
        texCoords[currentTexCoord++] = rect.left * texWidth;
        // u runs from left to left + 1, which is the rectangle's first pixel column.
        texCoords[currentTexCoord++] = (rect.bottom) * texHeight;
        texCoords[currentTexCoord++] = (rect.left + 1) * texWidth;
        texCoords[currentTexCoord++] = (rect.bottom) * texHeight;
        texCoords[currentTexCoord++] = rect.left * texWidth;
        texCoords[currentTexCoord++] = (rect.top) * texHeight;
        texCoords[currentTexCoord++] = (rect.left + 1) * texWidth;
        texCoords[currentTexCoord++] = (rect.top) * texHeight;

        colors[currentColor++] = LEFT_BRIGHTNESS; // 0.6f;
        colors[currentColor++] = LEFT_BRIGHTNESS; // 0.6f;
        colors[currentColor++] = LEFT_BRIGHTNESS; // 0.6f;
        colors[currentColor++] = LEFT_BRIGHTNESS; // 0.6f;
      }

      // indexing: bottom
      if (faceFlags[i].exposedBottom) {
        // The bottom face lies in the plane y = rect.bottom, the rectangle's exclusive lower edge.
        vertices[currentVertex++] = (rect.left * scale) - mapWidth;
        vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
        vertices[currentVertex++] = halfDepth;

        vertices[currentVertex++] = (rect.right * scale) - mapWidth;
        vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
        vertices[currentVertex++] = halfDepth;

        vertices[currentVertex++] = (rect.left * scale) - mapWidth;
        vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
        vertices[currentVertex++] = -halfDepth;

        vertices[currentVertex++] = (rect.right * scale) - mapWidth;
        vertices[currentVertex++] = (rect.bottom * scale) - mapHeight;
        vertices[currentVertex++] = -halfDepth;

        indices[currentIndex++] = rectIndex;
        indices[currentIndex++] = rectIndex + 3;
        indices[currentIndex++] = rectIndex + 2;
        indices[currentIndex++] = rectIndex;
        indices[currentIndex++] = rectIndex + 1;
        indices[currentIndex++] = rectIndex + 3;
        rectIndex += 4;

        // side faces sample the one-pixel strip along the rectangle's edge
        texCoords[currentTexCoord++] = rect.left * texWidth;
        texCoords[currentTexCoord++] = (rect.bottom) * texHeight;
        texCoords[currentTexCoord++] = rect.right * texWidth;
        texCoords[currentTexCoord++] = (rect.bottom) * texHeight;
        texCoords[currentTexCoord++] = rect.left * texWidth;
        // Rows bottom - 1 to bottom cover the last pixel row inside the rectangle.
        texCoords[currentTexCoord++] = (rect.bottom - 1) * texHeight;
        texCoords[currentTexCoord++] = rect.right * texWidth;
        texCoords[currentTexCoord++] = (rect.bottom - 1) * texHeight;

        colors[currentColor++] = BOTTOM_BRIGHTNESS; // 0.8f;
        colors[currentColor++] = BOTTOM_BRIGHTNESS; // 0.8f;
        colors[currentColor++] = BOTTOM_BRIGHTNESS; // 0.8f;
        colors[currentColor++] = BOTTOM_BRIGHTNESS; // 0.8f;
      }
    }

    // The arrays are handed over as built; the mesher keeps no reference to them.
    meshData.indices = indices;
    meshData.vertices = vertices;
    meshData.texCoords = texCoords;
    meshData.colors = colors;

    return meshData;
  }

  /**
   * True only when column rect.right is inside the bitmap and every pixel in it from top to bottom
   * - 1 has non-zero alpha; any partial alpha counts as filled. It runs on generate's copy, so
   * pixels of rectangles already found read as empty and are never taken in twice.
   */
  private boolean canExtendRight(Rect rect, Bitmap bitmap) {
    // we can only extend right if the new rect is still
    // within the bounds of the bitmap
    int neighborX = rect.right;
    if (neighborX < bitmap.getWidth()) {
      // make sure each cell along the right column is set (non-transparent)
      for (int y = rect.top; y < rect.bottom; y++) {
        int pixel = bitmap.getPixel(neighborX, y);
        if ((pixel & 0xff000000) == 0x00000000) {
          // the pixel/cell on the right edge is empty, so we can't
          // expand the rectangle to the right
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Same test as canExtendRight, applied to row rect.bottom across columns left to right - 1.
   */
  private boolean canExtendDown(Rect rect, Bitmap bitmap) {
    // we can only extend downwards if the new rect is still
    // within the bounds of the bitmap
    int neighborY = rect.bottom;
    if (neighborY < bitmap.getHeight()) {
      // make sure each cell along the bottom row is set (non-transparent)
      for (int x = rect.left; x < rect.right; x++) {
        int pixel = bitmap.getPixel(x, neighborY);
        if ((pixel & 0xff000000) == 0x00000000) {
          // the pixel/cell on the bottom edge is empty, so we can't
          // expand the rectangle to the bottom
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Writes fully transparent pixels over the rectangle. Android's setPixel needs a mutable bitmap,
   * which is why generate makes a mutable copy.
   */
  private void clearRect(Rect rect, Bitmap bitmap) {
    for (int y = rect.top; y < rect.bottom; y++) {
      for (int x = rect.left; x < rect.right; x++) {
        bitmap.setPixel(x, y, 0x00000000); // transparent
      }
    }
  }

  /**
   * scale converts pixel units to mesh units, and depth is the full front-to-back thickness. The
   * caller's bitmap is only read. A fully transparent bitmap yields no rectangles and zero-length
   * arrays.
   */
  public MeshData generate(Bitmap bitmap, float scale, float depth) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    // A mutable copy is needed so that processed cells can be
    // cleared to track what still needs to be processed.
    Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, true);

    // Emptying the list first keeps a repeat call from mixing in rectangles from an earlier
    // bitmap.
    rects.clear();

    // Make a very high-level pass to identify all
    // set cells in the bitmap.
    for (int y = 0; y < height; y++) {
      // Every pixel earlier in scan order is transparent in the copy by now, so each new
      // rectangle's top-left is the first opaque pixel still left.
      for (int x = 0; x < width; x++) {
        int pixel = b.getPixel(x, y);

        // a pixel is set if its alpha value is non-zero
        if ((pixel & 0xff000000) != 0x00000000) {

          // Expansion has to test the copy b, so cells already claimed stop it.
          Rect tempRect = expandRect(x, y, b);
          // now that the cells in this rectangle have been identified,
          // they no longer need to be processed from any other location,
          // so they are cleared in the copy to be ignored if we come
          // across them elsewhere.
          clearRect(tempRect, b);

          // Rectangles are stored in discovery order, and buildMesh emits faces in that same
          // order.
          rects.add(tempRect);
        }
      }
    }

    // Recycling frees the copy's pixels, so b must not be touched after this; buildMesh reads the
    // untouched original instead.
    b.recycle();
    // reconstruct is true here, so sides hidden behind opaque neighbours are left out.
    return buildMesh(scale, depth, bitmap, true);
  }

}
