/*
 * Base node of the scene tree. It holds an ordered child list and a parent link, and it draws
 * children in list order while visible. Its zero or empty defaults for size, position and global
 * mapping are overridden by subclasses. addChild and the remove methods keep each child's parent
 * field in step with the list.
 */
package com.sytera.gdxutils;

import com.sytera.math.Point;

import java.util.ArrayList;
import java.util.List;

public class Layer {

    public Layer parent;
    public boolean visible = true;
    public float scaleX = 1;
    public float scaleY = 1;

    /**
     * List order is draw order, and a child added twice appears twice.
     */
    protected List<Layer> children = new ArrayList<Layer>(0);

    public boolean contains(float tX, float tY) {
        return false;
    }

    public void addChild(Layer child) {
        child.setParent(this);
        children.add(child);
    }

    public float getWidth() {
        return 0f;
    }

    public float getHeight() {
        return 0f;
    }

    protected float getGlobalY(float val) {
        return 0f;
    }

    public float getX() {
        return 0f;
    }

    public float getY() {
        return 0f;
    }

    public Point getGlobal(Point val) {
        return new Point();
    }

    protected float getGlobalX(float val) {
        return 0f;
    }

    public boolean hasParent() {
        return parent != null;
    }

    private void setParent(Layer entity) {
        this.parent = entity;

    }

    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        if (visible) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).draw(batch);
            }
        }
    }

    public void removeChild(Layer child) {
        if (child != null) {
            // Only the first matching entry is removed, but parent is cleared even when the child
            // was not in this list.
            children.remove(child);
            child.parent = null;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Passes the value down to every child, because Layer keeps no alpha of its own.
     */
    public void setAlpha(float alpha) {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setAlpha(alpha);
        }
    }

    public void removeAllChildren() {
        while (children.size() > 0) {
            // Removing from the front and clearing each parent empties the list one entry at a
            // time.
            children.remove(0).parent = null;
        }
    }

    public int getNumChildren() {
        return children.size();
    }

    public Layer getChild(int i) {
        return children.get(i);
    }
}
