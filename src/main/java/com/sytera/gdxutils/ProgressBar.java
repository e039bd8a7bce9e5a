/*
 * Draws a bar image and then a fill image cropped to a progress value in 0..1, horizontally from
 * the left or vertically from the bottom. draw changes the batch's matrix directly and undoes the
 * change with inverse steps in reverse order. Size and hit testing come from the bar region;
 * children are neither drawn nor measured.
 */
package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

public class ProgressBar extends Entity {

    private TextureRegion bar;
    private TextureRegion fill;
    private boolean vertical;

    private float progress = 0f;

    public ProgressBar(TextureRegion bar, TextureRegion fill, boolean vertical) {
        this.bar = bar;
        this.fill = fill;
        this.vertical = vertical;
    }

    public ProgressBar(TextureRegion bar, TextureRegion fill) {
        this(bar, fill, false);
    }

    @Override
    public boolean contains(float tX, float tY) {

        // Bounds come from getGlobalX and getGlobalY, so scale and rotation do not affect hits.
        float top = getGlobalY(bar.getRegionHeight());
        float base = getGlobalY(0);

        if (tY >= base && tY <= top) {

            float left = getGlobalX(0);
            float right = getGlobalX(bar.getRegionWidth());

            if (tX >= left && tX <= right) {
                return true;
            }
        }
        return false;
    }

    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {

        if (visible && scaleX != 0 && scaleY != 0) {

            // This is the batch's own matrix object, changed in place. The reverse scale, rotate
            // and translate at the end return it to its earlier value.
            Matrix4 m2 = batch.getTransformMatrix();

            m2.translate(x, y, 0);
            m2.rotate(0, 0, 1, rotation);
            m2.scale(scaleX, scaleY, 1);

            batch.setTransformMatrix(m2);

            TextureRegion temp;

            if (!vertical) {
                // Example: a fill 200 pixels wide at progress 0.25 keeps the left 50 pixels, and
                // the int cast rounds down.
                temp = new TextureRegion(fill.getTexture(), fill.getRegionX(), fill.getRegionY(), (int) (fill.getRegionWidth() * progress), fill.getRegionHeight());
            } else {
                int ht = (int) (fill.getRegionHeight() * progress);
                // Keeps the bottom strip. For a fill 100 pixels high at 0.3, ht is 30 and py
                // starts 70 rows into the region.
                int py = fill.getRegionY() + fill.getRegionHeight() - ht;
                temp = new TextureRegion(fill.getTexture(), fill.getRegionX(), py, fill.getRegionWidth(), ht);
            }

            batch.draw(bar, 0, 0);
            batch.draw(temp, 0, 0);

            m2.scale(1 / scaleX, 1 / scaleY, 1);
            m2.rotate(0, 0, 1, -rotation);
            m2.translate(-x, -y, 0);

            batch.setTransformMatrix(m2);
        }

    }

    @Override
    public float getWidth() {
        return bar.getRegionWidth();
    }

    @Override
    public float getHeight() {
        return bar.getRegionHeight();
    }

    public void setProgress(float value) {


        // Clamps to 0..1 so the crop never exceeds the fill region; NaN fails both tests and is
        // stored as given.
        if (value > 1) {
            value = 1;
        } else if (value < 0) {
            value = 0;
        }
        progress = value;
    }

    public float getVal() {
        return progress;
    }
}
