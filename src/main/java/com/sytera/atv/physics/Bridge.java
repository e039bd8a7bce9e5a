/*
 * Builds a rope-style Box2D bridge between two level points. The span is cut into equal dynamic
 * planks that are chained by revolute joints, and both ends are pinned to one static anchor body.
 * Each plank has a MoveableObject sprite, and update() copies each plank body's position onto its
 * sprite every frame. draw() skips the bridge when its x range lies outside the view around
 * Level.LEVEL_X. destroy() removes every plank and the anchor from the world; Level calls it once
 * the ground under the bridge has scrolled away.
 */
package com.sytera.atv.physics;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.ArrayList;

public class Bridge extends Entity {

    /**
     * Plank length in meters along the span; LOW quality doubles it, which halves the number of
     * bodies and joints.
     */
    private float pieceWidth = 1.25f;
    private final float pieceHeight = 0.25f;
    private final float pieceHalfHeight = pieceHeight / 2;
    /**
     * One sprite per plank, in creation order; update() and destroy() walk this list.
     */
    private final ArrayList<MoveableObject> moveAbleObjects;
    /**
     * Pixel x range of the span, kept with leftX <= rightX, used by draw() for culling.
     */
    private double leftX, rightX;
    private BodyDef bd;
    private final Body anchor;

    /**
     * Integer form of rightX, which Level compares with removed ground areas to decide when to
     * destroy this bridge.
     */
    private final int right;

    public Bridge(Point start, Point end, World world) {
        System.out.println(start);
        System.out.println(end);
        // Shifts both endpoints 350 pixels left before anything else uses them; this changes the
        // caller's Point objects themselves.
        start.x -= 350;
        end.x -= 350;

        if (Settings.quality == Settings.Quality.LOW) {
            pieceWidth = pieceWidth * 2;
        }

        TextureManager currentPack = Assets.planet;
        String artName = "bridge";
        leftX = start.x;
        rightX = end.x;
        // Swap so that leftX is the smaller x, whichever order the points arrive in.
        if (leftX > rightX) {
            leftX = rightX;
            rightX = start.x;
        }

        right = (int) rightX;

        moveAbleObjects = new ArrayList<MoveableObject>();
        // Pixel coordinates are divided by Level.PTM_RATIO (40) to get Box2D meters.
        Vector2 startVec = new Vector2((float) (start.x / Level.PTM_RATIO), (float) (start.y / Level.PTM_RATIO));
        Vector2 endVec = new Vector2((float) (end.x / Level.PTM_RATIO), (float) (end.y / Level.PTM_RATIO));

        Vector2 bridgeVec = new Vector2(0, 0);
        bridgeVec = bridgeVec.add(endVec);
        bridgeVec = bridgeVec.sub(startVec);
        float lengthOfBridge = bridgeVec.len();
        bridgeVec = bridgeVec.nor();

        // Truncation keeps the pieces within the span, and the step below stretches them to fit
        // exactly. Example: a 10 m span with 1.25 m pieces gives 8 pieces and a 1.25 m step; a
        // 10.5 m span gives 8 pieces and a 1.3125 m step.
        int numberOfPieces = (int) (lengthOfBridge / pieceWidth);

        Vector2 step = new Vector2(bridgeVec.x * (lengthOfBridge / numberOfPieces), bridgeVec.y * (lengthOfBridge / numberOfPieces));
        Vector2 stepNormalized = step.cpy();
        stepNormalized = stepNormalized.nor();

        PolygonShape bridgePiece = new PolygonShape();
        // The half-width is 0.6 of pieceWidth, so each box is 1.2 times pieceWidth long and
        // overlaps its neighbours, leaving no gaps when the chain sags.
        bridgePiece.setAsBox(pieceWidth * 0.6f, pieceHeight / 2);

        FixtureDef bridgePieceDef = new FixtureDef();
        bridgePieceDef.shape = bridgePiece;
        float bridgePieceDensity = 10.0f;
        bridgePieceDef.density = bridgePieceDensity;
        bridgePieceDef.friction = 1f;
        // Negative group index -2 is shared with the ground edges and the back wall in Level, so
        // Box2D never lets these bodies collide with each other.
        bridgePieceDef.filter.groupIndex = -2;

        RevoluteJointDef jd = new RevoluteJointDef();

        // A default BodyDef gives a static body at the origin; joints take world-space anchors, so
        // this one body can pin both ends.
        BodyDef anchorBD = new BodyDef();
        anchor = world.createBody(anchorBD);

        Body prevBody = anchor;

        for (int i = 0; i < numberOfPieces; i++) {

            BodyDef bd = new BodyDef();
            bd.type = BodyDef.BodyType.DynamicBody;
            // Every plank starts rotated to the slope of the span.
            bd.angle = (float) Math.atan2(step.y, step.x);
            bd.position.set(new Vector2(0, 0));
            // Center of plank i: the start point plus i steps plus half a piece along the span.
            bd.position.set(bd.position.add(startVec));
            bd.position.set(bd.position.add(new Vector2(step.x * i, step.y * i)));
            bd.position.set(bd.position.add(new Vector2(stepNormalized.x * (pieceWidth / 2), stepNormalized.y * (pieceWidth / 2))));

            Body body = world.createBody(bd);
            body.createFixture(bridgePieceDef);
            body.setUserData(PhysicsData.GROUND);

            MoveableObject art = new MoveableObject(currentPack.getTextureRegion(artName), body);
            addChild(art);
            // update() later replaces this with the body's position.
            art.setPosition(500, 500);
            moveAbleObjects.add(art);

            // Joint pivot at the left end of plank i, linking it to the previous plank, or to the
            // static anchor when i is 0.
            Vector2 anchor = new Vector2(0, 0);
            anchor = anchor.add(startVec);
            anchor = anchor.add(new Vector2(step.x * i, step.y * i));

            jd.initialize(prevBody, body, anchor);
            jd.collideConnected = false;
            world.createJoint(jd);

            prevBody = body;
        }

        // Closes the chain by pinning the last plank's right end to the anchor at endVec.
        jd.initialize(prevBody, anchor, endVec);
        jd.collideConnected = false;
        world.createJoint(jd);
        // Box2D copies the shape into each fixture when it is created, so the native shape can be
        // released once all planks exist.
        bridgePiece.dispose();

    }

    @Override
    public void draw(SpriteBatch batch) {
        // Culls when the span lies wholly right or left of half a screen width from the view
        // center LEVEL_X. Example: with an 800 px screen and LEVEL_X at 1000, only bridges
        // overlapping 600..1400 are drawn.
        if (leftX > Level.LEVEL_X + (Game.getScreenWidth() / 2)) {
            return;
        }
        if (rightX < Level.LEVEL_X - (Game.getScreenWidth() / 2)) {
            return;
        }
        super.draw(batch);
    }

    /**
     * Copies each plank body's position and angle onto its sprite; Level calls this once per
     * update, after the physics steps.
     */
    public void update() {
        for (int i = 0; i < moveAbleObjects.size(); i++) {
            moveAbleObjects.get(i).updatePosition();
        }
    }

    /**
     * Box2D destroys a body's joints along with the body; the sprites remain children of this
     * entity, which Level removes from its layer.
     */
    public void destroy(World world) {
        for (int i = 0; i < moveAbleObjects.size(); i++) {
            world.destroyBody(moveAbleObjects.get(i).getBody());
        }
        world.destroyBody(anchor);
    }

    public int getRight() {
        return this.right;
    }

}
