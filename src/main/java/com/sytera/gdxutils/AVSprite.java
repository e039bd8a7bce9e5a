/*
 * Entity drawn through a libGDX Sprite: position, scale, rotation and colour calls go to the
 * sprite, with scale, rotation and tint also kept in fields. For atlas regions, trim offsets shift
 * the sprite so the logical position refers to the untrimmed frame, and getX/getY undo that shift.
 * The origin starts at the bottom-left, and the stored tint colour is reused when only alpha
 * changes.
 */
package com.sytera.gdxutils;

import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AVSprite extends Entity implements Tintable {

    public float r = 1f, g = 1f, b = 1f;
    protected Sprite s;
    private float alpha = 1;
    private int trimX = 0, trimY = 0;
    /**
     * Untrimmed frame size; stays 0, like the trims, when built from a plain Texture or
     * TextureRegion.
     */
    private float actualWidth, actualHeight;

    public AVSprite(AVTextureRegion textureRegion) {
        s = new Sprite(textureRegion);
        trimX = textureRegion.getTrimX();
        trimY = textureRegion.getTrimY();
        actualWidth = textureRegion.getFrameWidth();
        actualHeight = textureRegion.getFrameHeight();
        setPosition(0, 0);
        s.setOrigin(0, 0);
    }

    public AVSprite(Texture texture) {
        s = new Sprite(texture);
        s.setOrigin(0, 0);
    }

    public AVSprite(TextureRegion textureRegion) {
        s = new Sprite(textureRegion);
        s.setOrigin(0, 0);
    }

    public void setRegion(AVTextureRegion textureRegion) {
        s.setRegion(textureRegion);
    }

    @Override
    public boolean contains(float tX, float tY) {
        // Axis-aligned box of the drawn, trimmed image from the sprite's corner, converted to
        // global coordinates; rotation is not taken into account.
        float top = getGlobalY(s.getY() + (getHeight() * scaleY));
        float bottom = getGlobalY(s.getY());

        if (tY < bottom || tY > top)
            return false;

        float left = getGlobalX(s.getX());
        float right = getGlobalX(s.getX() + (getWidth() * scaleX));

        if (tX < left || tX > right)
            return false;

        return true;

    }

    public AVSprite(float initPosX, float initPosY, AVTextureRegion textureRegion) {
        this(textureRegion);

        setPosition(initPosX, initPosY);
    }

    public void setRotationCenter(float x, float y) {
        s.setOrigin(x, y);
    }

    public float getWidth() {
        return s.getWidth();
    }

    public float getHeight() {
        return s.getHeight();
    }

    /**
     * For a negative sx the origin becomes width*-sx/2, e.g. 32 for width 64 and sx -1, which
     * mirrors the image about its centre; a later positive sx leaves that origin as is.
     */
    public void setScaleX(float sx) {
        scaleX = sx;
        s.setScale(sx, s.getScaleY());
        if (sx < 0) {
            s.setOrigin(s.getWidth() * -sx / 2, 0);
        }
    }

    public void draw(SpriteBatch spriteBatch) {

        if (!visible)
            return;

        s.draw(spriteBatch);
    }

    /**
     * Reuses the stored r, g and b so an earlier tint survives alpha changes.
     */
    public void setAlpha(float alpha) {
        s.setColor(r, g, b, alpha);
        this.alpha = alpha;
    }

    @Override
    public void setPosition(float x, float y) {
        // Shifts by the trim so logical coordinates match the untrimmed frame: trimX 4, trimY 3,
        // scale 2 and setPosition(100, 50) put the sprite at (92, 56), and getX/getY give back 100
        // and 50.
        s.setPosition(x - (trimX * scaleX), (trimY * scaleY) + y);
    }

    public void setRotation(float angle) {
        s.setRotation(angle);
        rotation = angle;
    }

    public void setScale(float xScale) {
        scaleX = xScale;
        scaleY = xScale;

        s.setScale(xScale, xScale);

    }

    public void setScale(float xScale, float yScale) {
        scaleX = xScale;
        scaleY = yScale;
        s.setScale(xScale, yScale);
    }

    /**
     * Sets the same origin as setRotationCenter, so rotation and scaling share one pivot.
     */
    public void setScaleCenter(float originX, float originY) {
        s.setOrigin(originX, originY);
    }

    public float getRotation() {
        return s.getRotation();
    }

    public float getX() {
        return s.getX() + (trimX * getScaleX());
    }

    public float getY() {
        return s.getY() - (trimY * getScaleY());
    }

    public void setTint(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        alpha = a;
        s.setColor(r, g, b, a);
    }

    /**
     * Read from the sprite; the scale setters keep it equal to the Entity fields.
     */
    public float getScaleX() {
        return s.getScaleX();
    }

    public float getScaleY() {
        return s.getScaleY();
    }

    public float getAlpha() {
        return alpha;
    }

    public Layer getParent() {
        return parent;
    }

    public void setScaleY(float yScale) {
        scaleY = yScale;
        s.setScale(s.getScaleX(), yScale);
    }

    public float getUntrimmedHeight() {
        return actualHeight;
    }

    public float getUntrimmedWidth() {
        return actualWidth;
    }

    public Sprite getSprite() {
        return s;
    }
}
