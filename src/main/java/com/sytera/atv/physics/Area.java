/*
 * Holds one built ground segment: its static Box2D body, the meshes drawn for it, and the
 * right-edge x that Level uses to decide when to remove it.
 */
package com.sytera.atv.physics;

import com.sytera.gdxutils.AVMesh;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

public class Area {

    public ArrayList<AVMesh> meshes;
    public Body body;
    final double right;

    public Area(double r) {
        this.right = r;
        meshes = new ArrayList<AVMesh>();
    }

}
