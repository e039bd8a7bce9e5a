/*
 * Shows a sprite, or a given child entity, for one Box2D body. updatePosition() copies the body's
 * position, multiplied by PTM_RATIO to get pixels, and its angle converted from radians to degrees
 * onto this entity, so the child follows the body. Bridge creates one for each plank and calls
 * updatePosition() on each of them every frame.
 */
package com.sytera.atv.physics;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.math.AVMathFunctions;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

public class MoveableObject extends Entity {

    private Body body;
    private Entity art;

    public MoveableObject(Entity t, Body b) {
        art = t;
        addChild(art);
        body = b;
    }

    public MoveableObject(AVTextureRegion t, Body b) {
        art = new AVSprite(t);
        art.setScale(0.7f, 0.7f);
        art.setPosition(-art.getWidth() / 4, -art.getHeight() / 4);
        addChild(art);
        body = b;
    }

    public void updatePosition() {
        this.setPosition(body.getPosition().x * Level.PTM_RATIO, body.getPosition().y * Level.PTM_RATIO);
        this.setRotation((float) AVMathFunctions.radiansToDegrees(body.getAngle()));
    }

    public Body getBody() {
        return body;
    }

}
