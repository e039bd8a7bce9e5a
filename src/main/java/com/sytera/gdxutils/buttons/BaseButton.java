/*
 * Draws a two-state button as two child entities, one shown when not pressed and one when pressed,
 * with only the unpressed one visible at the start. Each hit test through contains also switches
 * which child is visible, so calling it both answers the test and shows the pressed or released
 * look. The size used for hit testing comes from the unpressed child.
 */
package com.sytera.gdxutils.buttons;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BaseButton extends Entity {


    protected Entity unpressed;
    protected final Entity pressed;

    /**
     * Restores the released look without doing a hit test, for example after a touch ends.
     */
    public void unpress() {
        pressed.visible = false;
        unpressed.visible = true;
    }

    /**
     * Wraps each region in an AVSprite. The pressed child is added second, after the unpressed
     * one.
     */
    public BaseButton(TextureRegion unpressed, TextureRegion pressed) {
        this.unpressed = new AVSprite(unpressed);
        this.pressed = new AVSprite(pressed);

        addChild(this.unpressed);
        addChild(this.pressed);

        this.pressed.visible = false;
    }

    public BaseButton(Entity unpressed, Entity pressed) {
        this.unpressed = unpressed;
        this.pressed = pressed;

        addChild(this.unpressed);
        addChild(this.pressed);

        this.pressed.visible = false;
    }

    /**
     * Bounds run from the unpressed child's position to that position plus this button's width and
     * height times scaleX and scaleY, each passed through getGlobalX or getGlobalY. Edges count as
     * inside. Every call sets visibility, so a miss shows the unpressed child again.
     */
    @Override
    public boolean contains(float tX, float tY) {

        boolean contains = false;

        float top = getGlobalY(unpressed.getY() + getHeight() * scaleY);
        float bottom = getGlobalY(unpressed.getY());


        if (tY < bottom || tY > top) {
            contains = false;
        } else {

            float left = getGlobalX(unpressed.getX());
            float right = getGlobalX(unpressed.getX() + getWidth() * scaleX);

            if (tX < left || tX > right) {
                contains = false;

            } else {
                contains = true;
            }
        }


        if (contains) {

            pressed.visible = true;
            unpressed.visible = false;
        } else {


            pressed.visible = false;
            unpressed.visible = true;
        }

        return contains;
    }

    @Override
    public float getWidth() {
        return unpressed.getWidth();
    }

    @Override
    public float getHeight() {
        return unpressed.getHeight();
    }
}
