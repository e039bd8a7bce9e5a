/*
 * Builds and drives a Box2D two-wheeled truck made of a frame, two wheel bodies, two axle bodies,
 * revolute wheel motors and prismatic suspensions, and turns its motion into sprites, boost and
 * magnet effects and trick statistics. Subclasses create the bodies in createPhysics using the
 * makeRectBody, makeCircleBody, makeRevoluteJoint and makeSuspension helpers, place the truck with
 * teleportTo and drive it through move. Each frame, update creates any pending weld joint, counts
 * down the boost and magnet timers and brakes locked wheels, while checkForFlipsAndAirTime reads
 * the wheel contact counters to track air time, flips, jumps, wheelies and stoppies. updateArt
 * copies body positions and angles onto the sprites, scaling physics units by Level.PTM_RATIO.
 */
package com.sytera.atv.physics.bikes;

import com.sytera.atv.Assets;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.Pickup;
import com.sytera.atv.physics.Level;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.math.Rectangle;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

/**
 * The getters and per-frame methods dereference frame, the wheel bodies, motors and sprites, so a
 * subclass must set them in createPhysics before any of those methods run.
 */
public abstract class BaseTruck extends Entity {

    protected static final boolean AUTO_LEAN = false;
    /**
     * These tuning values are static but not final, so changing one changes it for every truck
     * instance at once.
     */
    protected static float MAX_MOTOR_TORQUE = 25;
    protected static float LEAN_MULTIPLYER = -1.5f;
    protected static float MOTOR_SPEED = 0.0f;
    protected static float WHEEL_FRICTION = 1E5f;
    protected static final float WHEEL_DAMPENING = 1f;
    protected static float FRAME_DENSITY = 2f;
    protected static final float AXEL_DENSITY = 1f;

    protected float FRAME_DAMPING = 15;
    protected float ACCEL_VAL = 11.7f;

    protected float BIKE_WHEEL_RADIUS = 13;
    protected float WHEEL_RESTITUTION = 0f;
    protected float FRONT_WHEEL_DENSITY = 5f;
    protected float BACK_WHEEL_DENSITY = 5f;
    protected static final float AUTO_LEAN_VAL = 0.5f;
    protected static final float AUTO_LEAN_ANGLE = 45f;

    protected Body frame;
    protected Body backWheel;
    protected Body frontWheel;
    protected Body backAxel;
    protected Body frontAxel;
    protected float motorSpeed = 0;
    protected float sensitivity;

    protected Entity frameSprite;
    protected AVSprite frontWheelSprite;
    protected AVSprite backWheelSprite;
    protected Entity backRim, frontRim;
    /**
     * A count rather than a flag: any value above zero means the frame is touching something,
     * which getBikeHasDied needs before it reports a crash.
     */
    protected int frameOnGround = 0;

    protected RevoluteJoint backMotor;
    protected RevoluteJoint frontMotor;
    protected PrismaticJoint backJoint;
    protected PrismaticJoint frontJoint;
    protected World world;

    protected AVSprite helmet;
    protected float backSuspensionLower;
    protected float backSuspensionUpper;
    protected float frontSuspensionLower;
    protected float frontSuspensionUpper;
    protected int currentTruck;

    protected float initPosX = 100;
    protected float initPosY = 200;

    protected float lean;
    /**
     * Seconds of boost left; update subtracts the frame time while it is positive, and getBoostVal
     * divides it by Settings.maxBoostTime.
     */
    protected float boostTime;
    protected float magnetTime;
    protected Level level;
    protected ScreenInterface gameScreen;

    /**
     * Drained by testIfInLava and restored to maxHealth by respawn; getHealthVal reports it as a
     * fraction of maxHealth.
     */
    protected float health = 2f;

    public float getMotorSpeed() {
        return motorSpeed;
    }

    protected boolean moving = false;

    protected float totalJump;
    protected float jumpTime;

    protected float maxHealth;

    private Entity magnet;
    private Entity flames;

    /**
     * One-shot request read by createWeldJoint, which clears it when it queues a weld.
     */
    protected boolean sticky;

    /**
     * Holds a weld definition between createWeldJoint and the next update, which creates the joint
     * from it and then clears this field so the joint is made only once.
     */
    private WeldJointDef wj;

    /**
     * Builds a hidden effect entity from six copies of the same three-frame animation at 15 frames
     * per second, each turned and offset so they surround the parent entity. update shows it only
     * while magnetTime is positive and reads magnet directly, so this must run before the first
     * update.
     */
    public void makeMagnet(Entity e) {

        magnet = new Entity();
        magnet.visible = false;

        AVTextureRegion[] reg = new AVTextureRegion[3];
        reg[0] = Assets.bike.getTextureRegion("mag1");
        reg[1] = Assets.bike.getTextureRegion("mag2");
        reg[2] = Assets.bike.getTextureRegion("mag3");

        AVSpriteAnimation m1 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m2 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m3 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m4 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m5 = new AVSpriteAnimation(reg, true);
        AVSpriteAnimation m6 = new AVSpriteAnimation(reg, true);

        m1.setFrameRate(15);
        m2.setFrameRate(15);
        m3.setFrameRate(15);
        m4.setFrameRate(15);
        m5.setFrameRate(15);
        m6.setFrameRate(15);

        m1.setPosition(70, 90);

        m2.setRotation(90);
        m2.setPosition(120, -120);

        m3.setRotation(180);
        m3.setPosition(-70, -70);

        m4.setRotation(270);
        m4.setPosition(-120, 150);

        m5.setRotation(-45);
        m5.setPosition(100, 10);

        m6.setRotation(135);
        m6.setPosition(-100, 10);

        magnet.addChild(m1);
        magnet.addChild(m2);
        magnet.addChild(m3);
        magnet.addChild(m4);
        magnet.addChild(m5);
        magnet.addChild(m6);

        e.addChild(magnet);

    }

    /**
     * Loads the 33 flame frames, named f1 to f33 because the loop adds one to the zero-based
     * index, into one looping animation placed at loc inside the parent entity. update
     * dereferences flames, so this must also run before the first update.
     */
    protected void makeFlames(Entity e, Point loc) {

        flames = new Entity();
        AVTextureRegion[] flame = new AVTextureRegion[33];

        for (int i = 0; i < flame.length; i++) {

            flame[i] = Assets.bike.getTextureRegion("f" + (i + 1));

        }

        Entity fire = new AVSpriteAnimation(flame, true);
        fire.setPosition((float) loc.x, (float) loc.y);
        flames.addChild(fire);
        e.addChild(flames);

    }

    /**
     * Copies the physics state onto the sprites: positions are scaled by Level.PTM_RATIO and
     * angles go from radians to degrees as angle / π × 180, so π/2 gives 90. The frame sprite is
     * placed at the body position itself, while the wheel sprites subtract half their width and
     * height so the sprite is centred on the wheel body, and the rims take the wheel sprite's
     * corner.
     */
    protected void updateArt(float deltaTime) {

        // Update frame of the bike
        float frameAng = (float) ((frame.getAngle() / Math.PI) * 180f);
        Vector2 pos = frame.getPosition();

        frameSprite.setPosition(pos.x * Level.PTM_RATIO, pos.y * Level.PTM_RATIO);
        frameSprite.rotation = frameAng;

        pos = frontWheel.getPosition();

        frontWheelSprite.setPosition(pos.x * Level.PTM_RATIO - frontWheelSprite.getWidth() / 2f, pos.y * Level.PTM_RATIO - frontWheelSprite.getHeight() / 2f);
        frontWheelSprite.setRotation((float) ((frontWheel.getAngle() / Math.PI) * 180f));

        frontRim.setPosition(frontWheelSprite.getX(), frontWheelSprite.getY());

        pos = backWheel.getPosition();

        backWheelSprite.setPosition(pos.x * Level.PTM_RATIO - backWheelSprite.getWidth() / 2f, pos.y * Level.PTM_RATIO - backWheelSprite.getHeight() / 2f);
        backWheelSprite.setRotation((float) ((backWheel.getAngle() / Math.PI) * 180f));

        backRim.setPosition(backWheelSprite.getX(), backWheelSprite.getY());
    }

    /**
     * Creates no bodies; physics is built later by a subclass's createPhysics.
     */
    public BaseTruck() {

    }

    /**
     * Queues a weld between the two bodies at the given anchor only when sticky is set and the
     * front wheel is past x = 37.5 in physics units. Clearing sticky makes this a one-time
     * request, and the joint itself is created by the next update.
     */
    protected void createWeldJoint(Body bA, Body bB, Vector2 vector2) {

        if (sticky && frontWheel.getPosition().x > 37.5) {
            sticky = false;
            wj = new WeldJointDef();
            wj.initialize(bA, bB, vector2);
        }
    }

    protected abstract void teleportTo(float x, float y);

    protected abstract void createPhysics(float x, float y);

    /**
     * Removes the five bodies from the world; Box2D also destroys joints attached to a destroyed
     * body, so the motor and suspension fields no longer refer to live joints until createPhysics
     * runs again.
     */
    public void destroyPhysics() {
        world.destroyBody(frame);
        world.destroyBody(backWheel);
        world.destroyBody(frontWheel);
        world.destroyBody(backAxel);
        world.destroyBody(frontAxel);
    }

    /**
     * True once update has turned a queued weld into a joint; nothing in this class sets it back
     * to false.
     */
    public boolean isStickToGround() {
        return weldJointMade;
    }

    /**
     * Same as reset: moves the truck to its start point without restoring health or clearing the
     * frame contact count, unlike respawn.
     */
    public void die() {
        reset();
    }

    public void reset() {
        teleportTo(initPosX, initPosY);
    }

    /**
     * Also clears the frame contact count so an old contact cannot make getBikeHasDied report a
     * crash right away, and refills health.
     */
    public void respawn(Point pos) {
        teleportTo((float) pos.x, (float) pos.y);
        frameOnGround = 0;
        health = maxHealth;
    }

    public int getCurrentTruck() {
        return currentTruck;
    }

    public boolean isMagnetOn() {
        if (magnetTime > 0)
            return true;

        return false;
    }

    /**
     * Fraction of the magnet duration left for the current magnet level, e.g. 3 of 6 seconds gives
     * 0.5. The last decrement in update can take magnetTime slightly below zero, so this can end a
     * little under 0.
     */
    public float getMagnetVal() {
        return (magnetTime / Settings.magnetTime[Settings.magnetLevel]);
    }

    public float getBoostVal() {
        return (boostTime / Settings.maxBoostTime);
    }

    public abstract void move(Vector2 direction, float speed);

    /**
     * Contact counts for each wheel; when both are zero the truck counts as airborne.
     */
    protected int backWheelOnGround = 0;
    protected int frontWheelOnGround = 0;

    /**
     * At most one of these is set during a jump, recording the direction in which the frame passed
     * through the upside-down band.
     */
    private boolean halfCW = false;
    private boolean halfCCW = false;

    private double prevAngle;

    private boolean inAir = false;

    private float airTime = 0f;

    private boolean wheelying = false;
    private float wheelyTime = 0;

    private boolean stoppying = false;
    private float stoppyTime = 0;

    /**
     * Frame x in sprite units on the last grounded tick, used as the start point when measuring a
     * jump.
     */
    private float takeOffX;
    private float dist;
    private boolean collectedPickup;

    private float bestDist;

    private boolean weldJointMade = false;

    protected boolean wheelsLocked = false;


    /**
     * Call once per physics step after the contact counters are current. Air time, flips and the
     * longest jump are counted only while both wheels are off the ground; wheelie and stoppie
     * timers run from which single wheel is touching.
     */
    public void checkForFlipsAndAirTime(float deltaTime) {

        // Check if the bike is in the air
        if (frontWheelOnGround + backWheelOnGround == 0) {

            inAir = true;
            airTime += deltaTime;

            // The frame angle in degrees, passed through limitAngleTo360 so the bands below
            // compare against one turn.
            double boardAngle = AVMathFunctions.limitAngleTo360(AVMathFunctions.radiansToDegrees(frame.getAngle()));

            // Between 150 and 210 degrees the frame is roughly upside down. The first tick in this
            // band sets the direction from the previous angle: coming from 140 to 155 the angle
            // rises, so halfCCW is set; coming from 220 to 205 it falls, so halfCW is set. Later
            // ticks in the band change nothing.
            if (boardAngle > 150 && boardAngle < 210) {
                if (halfCW || halfCCW) {

                } else {
                    if (boardAngle < prevAngle) {
                        halfCW = true;

                    } else {
                        halfCCW = true;

                    }
                }
            } else if (boardAngle < 90 || boardAngle > 270) {

                if (halfCW) {

                    // fFlip marks a front flip already made in this jump, so each further one also
                    // counts as a double: two clockwise turns give frontFlips 2 and
                    // doubleFrontFlips 1.
                    if (fFlip) {
                        doubleFrontFlips++;
                    }

                    frontFlips++;
                    fFlip = true;
                    halfCW = false;
                    halfCCW = false;
                } else if (halfCCW) {

                    if (bFlip) {
                        doubleBackFlips++;
                    }

                    bFlip = true;
                    backFlips++;
                    halfCW = false;
                    halfCCW = false;
                }

            }

            prevAngle = boardAngle;

        } else {

            // First grounded tick after a jump: the flip flags are cleared so doubles only count
            // within one jump, and the distance from takeoff is converted to meters. Only jumps
            // longer than 20 can become the best.
            if (inAir) {

                bFlip = false;
                fFlip = false;
                inAir = false;
                halfCW = false;
                halfCCW = false;

                dist = Settings.convertPixelsToMeters(frame.getPosition().x * Level.PTM_RATIO - takeOffX);

                if (dist > 20)
                    if (dist > bestDist) {
                        bestDist = dist;
                    }

            } else {
                // While grounded, the takeoff point follows the frame each tick, so the last
                // grounded position becomes the start of the next jump.
                takeOffX = frame.getPosition().x * Level.PTM_RATIO;
            }
        }

        // A wheelie is the back wheel down with the front wheel up. It ends only when the front
        // wheel touches, so with both wheels in the air neither branch runs and the flag and timer
        // keep their values.
        if (backWheelOnGround > 0 && frontWheelOnGround == 0) {
            wheelying = true;
            totalWheelyTime += deltaTime;
            wheelyTime += deltaTime;
        } else if (frontWheelOnGround > 0) {
            wheelying = false;
            if (wheelyTime > longestWheely)
                longestWheely = wheelyTime;
            wheelyTime = 0;
        }

        // Mirror of the wheelie logic with the wheels swapped, for stoppies.
        if (frontWheelOnGround > 0 && backWheelOnGround == 0) {
            stoppying = true;
            stoppyTime += deltaTime;
        } else if (backWheelOnGround > 0) {
            stoppying = false;
            if (stoppyTime > longestStoppy)
                longestStoppy = stoppyTime;
            stoppyTime = 0;
        }

    }

    private boolean bFlip;
    private int backFlips;
    private int doubleBackFlips;
    private int doubleFrontFlips;
    private int frontFlips;
    private boolean fFlip;
    private float longestStoppy;
    private float longestWheely;
    private int pickups;

    public int getBackFlipCount() {
        return backFlips;
    }

    public int getFrontFlipCount() {
        return frontFlips;
    }

    public int getDoubleBackFlipCount() {
        return doubleBackFlips;
    }

    public int getDoubleFrontFlips() {
        return doubleFrontFlips;
    }

    public float getAirTime() {
        return airTime;
    }

    /**
     * Per-frame upkeep: creates the joint queued by createWeldJoint, counts down the boost and
     * magnet timers and shows their effects while they run.
     */
    public void update(float leanValue, float deltaTime) {

        if (wj != null) {
            world.createJoint(wj);
            wj = null;
            weldJointMade = true;
        }

        if (boostTime > 0) {
            boostTime -= deltaTime;
            flames.visible = true;
        } else {
            flames.visible = false;
        }
        if (magnetTime > 0) {
            magnetTime -= deltaTime;
            magnet.visible = true;
        } else {
            magnet.visible = false;
        }

        // Locked wheels are braked by driving both motors at 1000 opposite to the frame's
        // horizontal velocity, limited by the torque chosen when the joints were made. Within ±0.2
        // the speed keeps its previous value, and unlocking does not disable the motors here.
        if (wheelsLocked) {
            frontMotor.enableMotor(true);
            backMotor.enableMotor(true);

            // Drive the wheels against the direction of travel
            float vel = frame.getLinearVelocity().x;
            if (vel > 0.2) {
                frontMotor.setMotorSpeed(-1000f);
                backMotor.setMotorSpeed(-1000f);
            } else if (vel < -0.2) {
                frontMotor.setMotorSpeed(1000f);
                backMotor.setMotorSpeed(1000f);
            }
        }
    }

    private float totalWheelyTime = 0;

    public int getPickupsCollected() {
        return pickups;
    }

    /**
     * The level maps a touched body to its pickup; a null result means the body is not a pickup
     * and nothing is counted.
     */
    protected final void triggerPickup(Body body) {
        Pickup p = level.getPickupFromBody(body);
        if (p != null) {
            collectedPickup = true;
            pickups++;
            p.setCollected();
        }

    }

    public boolean hasCollectedPickup() {
        return collectedPickup;
    }

    public float getHealthVal()
    {
        return health / maxHealth;
    }

    /**
     * Applies equal and opposite forces along the frame's up axis at the two wheel centres, which
     * pitches the frame without pushing the whole truck; the sign of leanValue chooses the
     * direction. perc is -0.6 when the axis's y component is zero and grows in size as that
     * component grows.
     */
    protected void updateLean(float leanValue) {

        lean = leanValue;

        // Create a point with the same rotation as the bike
        Point upVec = new Point(0, 1);
        float angle = (float) AVMathFunctions.radiansToDegrees(frame.getAngle());

        Point bikeNorm = AVMathFunctions.rotatePoint(upVec, new Point(0, 0), angle);
        bikeNorm = bikeNorm.normalize();
        bikeNorm.mul(LEAN_MULTIPLYER);

        float perc = (float) (-Math.abs(bikeNorm.y) * 0.6f + 0.4f * LEAN_MULTIPLYER);

        bikeNorm = bikeNorm.mul(leanValue * perc * 11f);

        Vector2 bikeNormal = new Vector2((float) bikeNorm.x, (float) bikeNorm.y);
        Vector2 bikeNormalNeg = new Vector2((float) -bikeNorm.x, (float) -bikeNorm.y);

        frontWheel.applyForce(bikeNormal, frontWheel.getWorldCenter(), true);
        backWheel.applyForce(bikeNormalNeg, backWheel.getWorldCenter(), true);
    }

    /**
     * Uses the sprite rotation, so it reflects the last updateArt call. Wrapping maps 400 to 40
     * and -90 to 270. The truck counts as crashed only while the frame touches something and the
     * angle is strictly between 125 and 255, roughly upside down.
     */
    public boolean getBikeHasDied() {

        float frameAng = frameSprite.rotation;

        if (frameAng > 360) {
            frameAng %= 360;
        } else if (frameAng < 0) {
            frameAng = frameAng % 360 + 360;
        }

        if (frameOnGround > 0) {
            if (frameAng > 125 && frameAng < 255)
                return true;
        }

        return false;

    }

    /**
     * Angles are returned in radians and positions in physics units; the getBike…Pos methods scale
     * by Level.PTM_RATIO instead.
     */
    public float getFrameAngle()
    {
        return  frame.getAngle();
    }

    public float getBWheelAngle()
    {
        return  backWheel.getAngle();
    }
    public float getFWheelAngle()
    {
        return  frontWheel.getAngle();
    }
    public Vector2 getFramePosition()
    {
        return frame.getPosition();
    }
    public Vector2 getFWheelPosition()
    {
        return  frontWheel.getPosition();
    }

    public Vector2 getBWheelPosition()
    {
        return  backWheel.getPosition();
    }

    public float getXPos()
    {
        return frame.getPosition().x;
    }
    public float getYPos()
    {
        return frame.getPosition().y;
    }
    public float getBikePosX()
    {
        return frame.getPosition().x * Level.PTM_RATIO;
    }

    /**
     * Leading edge of the front wheel in sprite units: the radius of its first fixture, which
     * makeCircleBody makes its only fixture, added to its centre x before scaling.
     */
    public float getBikeFrontPosX() {
        return (frontWheel.getFixtureList().get(0).getShape().getRadius() + frontWheel.getPosition().x) * Level.PTM_RATIO;
    }

    public float getBikePosY() {
        return frame.getPosition().y * Level.PTM_RATIO;
    }

    // /////////// PHYSICS STUFF \\\\\\\\\\\\\\\\\\\\

    public RevoluteJoint makeRevoluteJoint(World world, Body axel, Body wheel, boolean motor, float motorSpeed, float torque, boolean collide) {

        // The anchor is the wheel centre, so the wheel spins about its own axle. The wheel is body
        // A, so motor speed is the axle's spin relative to the wheel; swapping the bodies would
        // reverse the meaning of the ±1000 speeds in update.
        RevoluteJointDef wheelJointDef = new RevoluteJointDef();
        wheelJointDef.initialize(wheel, axel, wheel.getWorldCenter());

        wheelJointDef.enableMotor = motor;
        wheelJointDef.motorSpeed = motorSpeed;
        wheelJointDef.maxMotorTorque = torque;

        wheelJointDef.collideConnected = collide;

        return (RevoluteJoint) world.createJoint(wheelJointDef);

    }

    /**
     * Converts the rectangle to physics units by dividing by Level.PTM_RATIO. Group index -1
     * means, by Box2D's filtering rule, that this fixture never collides with other fixtures in
     * the same negative group, including those made by makeCircleBody. The shape is disposed after
     * createFixture because the fixture keeps its own copy.
     */
    public Body makeRectBody(World world, Rectangle rect, float density, float restitution, float friction, boolean isSensor) {
        BodyDef bodyDef = new BodyDef();
        // Make it a dynamic body so it gets calculations for collisons made
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(new Vector2(rect.getX() / Level.PTM_RATIO, rect.getY() / Level.PTM_RATIO));

        Body body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(rect.getWidth() / Level.PTM_RATIO, rect.getHeight() / Level.PTM_RATIO);
        fixtureDef.shape = shape;

        fixtureDef.density = density;
        fixtureDef.restitution = restitution;
        fixtureDef.friction = friction;

        fixtureDef.isSensor = isSensor;

        fixtureDef.filter.groupIndex = -1;

        body.createFixture(fixtureDef);
        shape.dispose();

        return body;
    }

    /**
     * Radius and position are given in sprite units and divided by Level.PTM_RATIO.
     */
    public Body makeCircleBody(World world, float radius, float density, float restitution, float friction, float xPos, float yPos, int category,
                               boolean sensor) {
        BodyDef bodyDef = new BodyDef();
        // Make it a dynamic body so it gets calculations for collisons made
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(new Vector2(xPos / Level.PTM_RATIO, yPos / Level.PTM_RATIO));

        Body body = world.createBody(bodyDef);
        FixtureDef circleFixture = new FixtureDef();

        circleFixture.density = density;
        circleFixture.friction = friction;
        circleFixture.restitution = restitution;
        circleFixture.isSensor = sensor;
        circleFixture.filter.groupIndex = (short) category;

        CircleShape circle = new CircleShape();
        circle.setRadius(radius / Level.PTM_RATIO);
        circleFixture.shape = circle;

        circleFixture.filter.groupIndex = -1;

        body.createFixture(circleFixture);
        circle.dispose();

        return body;
    }

    /**
     * The axle slides along normal from fixturePos, and the translation limits are in physics
     * units measured from the starting position.
     */
    public PrismaticJoint makeSuspension(World world, Body frame, Body axel, Vector2 fixturePos, Vector2 normal, boolean enableLimit, boolean enableMotor,
                                         float lowerTranslation, float upperTranslation, boolean collide) {

        PrismaticJointDef suspensionDef = new PrismaticJointDef();

        suspensionDef.initialize(frame, axel, fixturePos, normal);

        suspensionDef.enableLimit = enableLimit;
        suspensionDef.enableMotor = enableMotor;

        suspensionDef.lowerTranslation = lowerTranslation;
        suspensionDef.upperTranslation = upperTranslation;

        suspensionDef.collideConnected = collide;

        return (PrismaticJoint) world.createJoint(suspensionDef);

    }

    public float getFrontX() {
        return frontWheel.getPosition().x * Level.PTM_RATIO;
    }

    /**
     * Unlike getBikePosY, this returns the unscaled physics y.
     */
    public float getBikeY() {
        return frame.getPosition().y;
    }

    /**
     * Only zeroes the target speeds; whether the motors are enabled is left unchanged.
     */
    public void endMotors() {
        frontMotor.setMotorSpeed(0);
        backMotor.setMotorSpeed(0);
    }

    public Body getFrame() {
        return frame;
    }

    /**
     * Reads the contact counters directly, so it is current even before checkForFlipsAndAirTime
     * has run this step.
     */
    public boolean isInAir() {

        if (backWheelOnGround + frontWheelOnGround == 0) {
            return true;
        }

        return false;

    }

    public boolean isWheelying() {
        return wheelying;
    }

    public boolean isStoppying() {
        return stoppying;
    }

    public float getLongestJump() {
        return bestDist;
    }

    /**
     * Compares the frame's physics y with lavaLevel and drains 2 health per second below it, so a
     * health of 2 lasts one second; health is not clamped and can go negative.
     */
    public void testIfInLava(float lavaLevel, float deltaTime) {

        if (frame.getPosition().y < lavaLevel){
            health -= deltaTime * 2f;
        }

    }

    public void setWheelsLocked(boolean b) {
        wheelsLocked = b;
    }

    public Body getFrontWheel() {
        return frontWheel;
    }

    public Body getBackWheel() {
        return backWheel;
    }

    /**
     * Updated only when a wheelie ends with the front wheel touching down, so a wheelie still in
     * progress is not included.
     */
    public float getLongetWheelie() {
        return longestWheely;
    }

    public float getLongetStoppy() {
        return  longestStoppy;
    }

    /**
     * Sum of every wheelie so far, not only the current one.
     */
    public float getWheelyTime() {
        return totalWheelyTime;
    }
}
