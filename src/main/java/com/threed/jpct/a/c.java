package com.threed.jpct.a;

import com.threed.jpct.GenericVertexController;
import com.threed.jpct.SimpleVector;

/**
 * A vertex controller that moves the four vertices of a quad to given corners
 */

class c extends GenericVertexController {

    private static final long serialVersionUID = 1L;
    private SimpleVector[] a = new SimpleVector[4];

    /**
     * The four corners become vertices 0 to 3 in argument order; they must be set before apply
     * runs.
     */
    public void a(SimpleVector pos0, SimpleVector pos1, SimpleVector pos2, SimpleVector pos3) {
        a[0] = pos0;
        a[1] = pos1;
        a[2] = pos2;
        a[3] = pos3;
    }

    @Override
    public void apply() {
        SimpleVector[] m = getDestinationMesh();

        for (int i = 0; i < 4; i++) {
            m[i] = a[i];
        }
    }
}
