/*
 * Positions a group of child layers with its own offset, rotation and scale. draw stacks
 * translate, rotate and scale on top of the batch's current matrix, draws every child under that
 * transform, then restores a saved copy of the original matrix. Size and corner points come from
 * the span of the children, and contains succeeds when any child contains the point. getGlobal,
 * getGlobalX and getGlobalY walk up the parent chain to map local values outward.
 */
package com.sytera.gdxutils;

import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.badlogic.gdx.math.Matrix4;

public class Entity extends Layer {

    /**
     * Degrees about the z axis, passed to Matrix4.rotate in draw.
     */
    public float rotation;

    public float x = 0;
    public float y = 0;

    public boolean contains(float tX, float tY) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).contains(tX, tY)) {
                return true;
            }
        }

        return false;
    }

    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        // A zero scale on either axis skips drawing entirely, children included.
        if (visible && scaleX != 0 && scaleY != 0) {

            // m stays untouched as the value to restore, while m2 receives the local transform.
            Matrix4 m = batch.getTransformMatrix().cpy();

            Matrix4 m2 = batch.getTransformMatrix().cpy();

            m2.translate(x, y, 0);
            m2.rotate(0, 0, 1, rotation);
            m2.scale(scaleX, scaleY, 1);

            batch.setTransformMatrix(m2);

            for (int i = 0; i < children.size(); i++) {
                children.get(i).draw(batch);
            }

            batch.setTransformMatrix(m);
        }

    }

    /**
     * Adds only the x offsets of this entity and its ancestors, with no scale or rotation; a plain
     * Layer parent answers 0 for the whole call.
     */
    protected float getGlobalX(float val) {
        return parent == null ? x + val : parent.getGlobalX(x + val);
    }


    /**
     * Changes the passed point in place: adds this entity's position, scales the sum, passes it to
     * rotatePoint about (0, 0), and then hands the result to the parent. Example before rotation:
     * local (1, 0) with x 2 and scaleX 2 becomes (6, 0).
     */
    public Point getGlobal(Point local){

        local.x += x;
        local.y += y;
        local.x *= scaleX;
        local.y *= scaleY;

        Point pos = AVMathFunctions.rotatePoint(local, new Point(0, 0), rotation);


        return parent == null ? pos : parent.getGlobal(pos);
    }

    protected float getGlobalY(float val) {
        return parent == null ? y + val : parent.getGlobalY(y + val);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;

    }

    @Override
    public float getWidth() {
        // Spans from the smallest child X to the largest child X plus width times scaleX; rotation
        // is ignored. Example: children at x 0 (width 10) and x 20 (width 5), both with scale 1,
        // give 25. No children gives 0.
        if (children.size() != 0) {
            float left = Float.MAX_VALUE;
            float right = -Float.MAX_VALUE;

            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getX() + children.get(i).getWidth() * children.get(i).scaleX > right) {
                    right = children.get(i).getX() + children.get(i).getWidth() * children.get(i).scaleX;
                }
                if (children.get(i).getX() < left) {
                    left = children.get(i).getX();
                }
            }
            return right - left;
        }
        return 0;
    }

    @Override
    public float getHeight() {
        // Same as getWidth along y, using child Y, height and scaleY.
        if (children.size() != 0) {
            float base = Float.MAX_VALUE;
            float top = -Float.MAX_VALUE;

            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).getY() + children.get(i).getHeight() * children.get(i).scaleY > top) {
                    top = children.get(i).getY() + children.get(i).getHeight() * children.get(i).scaleY;
                }
                if (children.get(i).getY() < base) {
                    base = children.get(i).getY();
                }
            }
            return top - base;
        }
        return 0;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    public float getRotation() {
        return rotation;
    }

    public void setScale(float xScale, float yScale) {
        this.scaleX = xScale;
        this.scaleY = yScale;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Corners combine this entity's own position with the children's span and are not adjusted for
     * this entity's rotation or scale.
     */
    public Point getBL() {
        return new Point(getX(), getY());
    }

    public Point getTL() {
        return new Point(getX(), getY() + getHeight());
    }

    public Point getTR() {
        return new Point(getX() + getWidth(), getY() + getHeight());
    }

    public Point getBR() {
        return new Point(getX() + getWidth(), getY());
    }

    public void swapChildren(int i, int j) {
        Layer c1 = children.get(i);
        children.set(i, children.get(j));
        children.set(j, c1);
    }

}
