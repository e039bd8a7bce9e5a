/*
 * Holds a bridge's two endpoints, read from level XML, until Level builds the Bridge once the view
 * nears it.
 */
package com.sytera.atv.physics;

import com.sytera.math.Point;

public class PreBridge {

    public final Point start;
    public final Point end;

    public PreBridge(Point s, Point e) {
        // keep start as the left-hand point
        if (s.x > e.x) {
            Point t = s;
            s = e;
            e = t;
        }
        start = s;
        end = e;
    }

}
