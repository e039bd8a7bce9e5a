/*
 * A level sprite that stores its axis-aligned bounding box and skips drawing when that box lies
 * outside the visible span around Level.LEVEL_X. calculateBounds must run after the final
 * position, scale and rotation are set; until then every bound is 0.
 */
package com.sytera.atv.entities;

import com.sytera.atv.physics.Level;
import com.sytera.gdxutils.AVSprite;
import com.sytera.libgdxparts.Game;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LevelPiece extends AVSprite {

    private double rightX;
    private double leftX;
    private double topY;
    private double baseY;

    float left;
    float right;

    public LevelPiece(AVTextureRegion textureRegion) {
        super(textureRegion);
    }

    @Override
    public void draw(SpriteBatch batch) {
        // With LEVEL_X at 1000 and a screen 800 wide, the piece draws only if leftX is at most
        // 1400 and rightX is at least 600.
        if (leftX > Level.LEVEL_X + Game.getScreenWidth() / 2) {
            return;
        }
        if (rightX < Level.LEVEL_X - Game.getScreenWidth() / 2) {
            return;
        } else {
            super.draw(batch);
        }
    }

    public void calculateBounds() {
        Point baseLeft = new Point(getX(), getY());
        Point topLeft = new Point(getX(), getY() + getHeight() * scaleY);
        Point topRight = new Point(getX() + getWidth() * scaleX, getY() + getHeight() * scaleY);
        Point baseRight = new Point(getX() + getWidth() * scaleX, getY());

        // The other three corners turn about the base-left corner, which stays fixed.
        topLeft = AVMathFunctions.rotatePoint(topLeft, baseLeft, getRotation());
        topRight = AVMathFunctions.rotatePoint(topRight, baseLeft, getRotation());
        baseRight = AVMathFunctions.rotatePoint(baseRight, baseLeft, getRotation());

        // Each extreme starts from baseLeft and takes the max or min over the other corners. An
        // unrotated sprite at (10, 5), 100 by 20 at scale 2, gives leftX 10, rightX 210, baseY 5
        // and topY 45.
        rightX = baseLeft.x;
        if (topLeft.x > rightX) {
            rightX = topLeft.x;
        }
        if (topRight.x > rightX) {
            rightX = topRight.x;
        }
        if (baseRight.x > rightX) {
            rightX = baseRight.x;
        }

        leftX = baseLeft.x;
        if (topLeft.x < leftX) {
            leftX = topLeft.x;
        }
        if (topRight.x < leftX) {
            leftX = topRight.x;
        }
        if (baseRight.x < leftX) {
            leftX = baseRight.x;
        }

        topY = baseLeft.y;
        if (topLeft.y > topY) {
            topY = topLeft.y;
        }
        if (topRight.y > topY) {
            topY = topRight.y;
        }
        if (baseRight.y > topY) {
            topY = baseRight.y;
        }


        baseY = baseLeft.y;
        if (topLeft.y < baseY) {
            baseY = topLeft.y;
        }
        if (topRight.y < baseY) {
            baseY = topRight.y;
        }
        if (baseRight.y < baseY) {
            baseY = baseRight.y;
        }
    }
}
