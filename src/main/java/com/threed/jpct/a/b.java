/*
 * Each a(FrameBuffer) call turns four screen corners into world points. reproject2D3D gives
 * camera-space positions at depth n. Adding the camera position expressed in camera axes, then
 * multiplying by the inverted back matrix, moves them into world space. The vertex controller c
 * receives them before applyVertexController rewrites the mesh. Preallocated vectors and the
 * matrix z are handed in as result targets.
 */
package com.threed.jpct.a;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.PolygonManager;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureInfo;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.Serializable;

/**
 * A quad that is reprojected into the world every frame so that it covers a
 * screen rectangle at a fixed depth, optionally textured with a part of its
 * texture and optionally spinning around the view axis.
 */

public class b implements Serializable {

    private static final long serialVersionUID = 2L;

	private static int s = 0;

    private int d, e, f, g, h, i, j, k, l, m;

    private boolean p, o, r;

    private float n, q;

    private SimpleVector x;

    private SimpleVector y;
    
    private Object3D b;

    private World a;

    private Matrix z;

    private c c;

    private SimpleVector t, u, v, w;

    /**
     * Removes the quad's object from its world and releases the references.
     * Further calls do nothing.
     */

    synchronized public void a() {
        // a(FrameBuffer) also checks o, so a disposed quad is not updated again.
        if (!o){
            o = true;
            a.removeObject(b);
            b.setUserObject(null);
            a = null;
            b = null;
            c = null;
        }
    }

    public void a(FrameBuffer buffer) {
        if (!o && b.getVisibility()) {
            if (p) {
                PolygonManager pm = b.getPolygonManager();

                int tex = pm.getPolygonTexture(0);
                Texture texture = TextureManager.getInstance().getTextureByID(tex);

                // Pixel bounds h..j and i..k become texture coordinates; h = 64 on a 256-wide
                // texture gives u = 0.25.
                float uSc0 = (float) h / (float) texture.getWidth();
                float uSc1 = (float) j / (float) texture.getWidth();
                float vSc0 = (float) i / (float) texture.getHeight();
                float vSc1 = (float) k / (float) texture.getHeight();

                // Polygon 0 takes corners (u0,v0), (u0,v1), (u1,v0), and polygon 1 the other half,
                // sharing the edge from (u0,v1) to (u1,v0).
                pm.setPolygonTexture(0, new TextureInfo(tex, uSc0, vSc0, uSc0, vSc1, uSc1, vSc0));
                pm.setPolygonTexture(1, new TextureInfo(tex, uSc0, vSc1, uSc1, vSc1, uSc1, vSc0));
            }

            Camera cam = a.getCamera();

            // When l differs from this sentinel, (l, m) is reprojected as well and later serves as
            // the rotation pivot.
            boolean touch = (l != -999999999);

            SimpleVector pos0 = Interact2D.reproject2D3D(cam, buffer, d, e, n, t);
            SimpleVector pos1 = Interact2D.reproject2D3D(cam, buffer, d, g, n, u);
            SimpleVector pos2 = Interact2D.reproject2D3D(cam, buffer, f, g, n, v);
            SimpleVector pos3 = Interact2D.reproject2D3D(cam, buffer, f, e, n, w);
            SimpleVector pos4 = null;

            if (touch) {
                pos4 = Interact2D.reproject2D3D(cam, buffer, l, m, n, y);
            }

            Matrix back = a.getCamera().getBack();
            SimpleVector cpos = a.getCamera().getPosition(x);

            cpos.matMul(back);

            pos0.add(cpos);
            pos1.add(cpos);
            pos2.add(cpos);
            pos3.add(cpos);

            Matrix invMat = back.invert(z);

            pos0.matMul(invMat);
            pos1.matMul(invMat);
            pos2.matMul(invMat);
            pos3.matMul(invMat);

            if (touch) {
                pos4.add(cpos);
                pos4.matMul(invMat);
            }

            // The corners are passed in the order 0, 1, 3, 2, which c copies into mesh vertices 0
            // to 3.
            c.a(pos0, pos1, pos3, pos2);

            b.getMesh().applyVertexController();

            if (r) {
                // Resetting the rotation first makes q an absolute angle each frame rather than
                // one that accumulates.
                b.getRotationMatrix().setIdentity();

                SimpleVector rp = t;//the reuse is intended

                if (!touch) {
                    t.set(pos0);
                    rp.add(pos1);
                    rp.add(pos3);
                    rp.add(pos2);
                    // Average of the four corners, which is the quad's centre.
                    rp.scalarMul(1f / 4f);
                } else {
                    rp.set(pos4);
                }

                b.setRotationPivot(rp);
                b.rotateAxis(invMat.getZAxis(), q);
            }

            b.touch();
        }
    }


    /**
     * Runs a() when the object is collected, so a quad that was never disposed still leaves its
     * world.
     */
    @Override
    protected void finalize() {
        a();
    }
        
}
