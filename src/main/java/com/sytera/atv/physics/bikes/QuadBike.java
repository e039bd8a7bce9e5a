/*
 * Models a quad bike in a Box2D world as a frame body, two axle bodies held on sprung suspension
 * joints, and two wheels joined to the axles by revolute joints. The bike registers itself as the
 * world's contact listener and counts, per wheel and for the frame, how many touching bodies are
 * ground. It also counts the frame's contacts with anything that is not a pickup, and while that
 * count stays positive, health drains. Each update tracks airtime, re-tunes the suspension,
 * applies lean forces, and calls blow() once health reaches zero. teleportTo() tears the physics
 * bodies down and rebuilds them at a new spot.
 */
package com.sytera.atv.physics.bikes;

import com.sytera.atv.Assets;
import com.sytera.atv.physics.Level;
import com.sytera.atv.physics.PhysicsData;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.math.Rectangle;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Adds damage from frame contact, a destroyed state and contact bookkeeping on top of BaseTruck's
 * shared fields (frame, wheels, joints, counters).
 */
public class QuadBike extends BaseTruck implements ContactListener {

    /**
     * First fixture of the frame body; testHeadContact compares against it to find frame-only
     * contacts.
     */
    protected Fixture bodyFixture;
    /**
     * Incremented on beginContact and decremented on endContact, so it equals the number of
     * current frame contacts with non-pickup bodies.
     */
    protected int bodyContact = 0;
    /**
     * Set by blow() and cleared by teleportTo(); while true, update() skips airtime, suspension,
     * lean and damage and only updates the art.
     */
    protected boolean destroyed;
    protected boolean moving = false;
    protected float boostVal;
    protected float maxVel = 0;

    public QuadBike(World world, Entity levelEntity, float bikeStartX, float bikeStartY, Level level,
                    int backgroundHeight, boolean sticky) {

        this.sticky = sticky;
        // Must run before createPhysics(), which reads the densities and suspension limits set
        // here.
        correctValues();

        this.level = level;
        this.world = world;
        // Box2D keeps a single contact listener per world, so this replaces any listener set
        // earlier.
        world.setContactListener(this);

        this.initPosX = bikeStartX;
        this.initPosY = bikeStartY;

        createPhysics(initPosX, initPosY);
        makeArt();
        // Runs after makeArt() because it is given frameSprite, which makeArt() creates.
        makeMagnet(frameSprite);

    }

    protected void correctValues() {
        WHEEL_FRICTION = 1;
        FRAME_DENSITY = 2.5f;
        FRONT_WHEEL_DENSITY = 9;
        BACK_WHEEL_DENSITY = 9;
        maxVel = 40;
        // update() subtracts dt per second of frame contact, so 5 gives five seconds of continuous
        // contact before blow().
        health = 5;
        maxHealth = health;
        MOTOR_SPEED = 0.2f;
        ACCEL_VAL = 0.3f;
        LEAN_MULTIPLYER = -1.5f;
        boostVal = 5000;

        // Limits are in pixel units; createPhysics() divides them by Level.PTM_RATIO to get world
        // units.
        backSuspensionLower = -15;
        backSuspensionUpper = 5;
        frontSuspensionLower = -15;
        frontSuspensionUpper = 5;


    }

    @Override
    protected void createPhysics(float xPos, float yPos) {

        Rectangle rect = new Rectangle(xPos, yPos, 30, 10);
        frame = makeRectBody(world, rect, FRAME_DENSITY, 0, 1, false);
        bodyFixture = frame.getFixtureList().get(0);
        frame.setUserData(PhysicsData.FRAME);
        frame.setAngularDamping(FRAME_DAMPING);

        // Each axle sits 32 units to the side of the frame position and 19 below it, with its
        // wheel created at the same point.
        float axelX = xPos - 32;
        float axelY = yPos - 19;

        Rectangle backAxelRect = new Rectangle(axelX, axelY, 3.35f, 3.35f);
        backAxel = makeRectBody(world, backAxelRect, 5, 0.2f, 0.5f, true);
        backAxel.setUserData(PhysicsData.BIKE);

        // Normalizing (-3, -10), of length about 10.44, gives about (-0.287, -0.958): the back
        // suspension slides down and slightly backward, and the front axis mirrors it.
        Vector2 axis2 = new Vector2(-3, -10);
        axis2.nor();

        backJoint = makeSuspension(world, frame, backAxel, backAxel.getWorldCenter(), axis2, true, true,
                backSuspensionLower / Level.PTM_RATIO, backSuspensionUpper / Level.PTM_RATIO, false);

        backWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, BACK_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, axelX, axelY, -1, false);
        backWheel.setUserData(PhysicsData.BIKE);
        backWheel.setAngularDamping(1);
        // Joins the wheel to its axle so it can spin relative to it; move() drives the wheels with
        // angular impulses.
        backMotor = makeRevoluteJoint(world, backAxel, backWheel, false, 0, MAX_MOTOR_TORQUE, false);

        axelX = xPos + 32;
        axelY = yPos - 19;
        Rectangle frontAxelRect = new Rectangle(axelX, axelY, 3.35f, 3.35f);
        frontAxel = makeRectBody(world, frontAxelRect, 5, 0.2f, 0.5f, true);
        frontAxel.setUserData(PhysicsData.BIKE);

        Vector2 axis = new Vector2(3, -10);
        axis.nor();

        frontJoint = makeSuspension(world, frame, frontAxel, frontAxel.getWorldCenter(), axis, true, true,
                frontSuspensionLower / Level.PTM_RATIO, frontSuspensionUpper / Level.PTM_RATIO, false);

        frontWheel = makeCircleBody(world, BIKE_WHEEL_RADIUS, FRONT_WHEEL_DENSITY, WHEEL_RESTITUTION, WHEEL_FRICTION, axelX, axelY, -1, false);
        frontWheel.setUserData(PhysicsData.BIKE);
        frontWheel.setAngularDamping(1);
        frontMotor = makeRevoluteJoint(world, frontAxel, frontWheel, false, 0, MAX_MOTOR_TORQUE, false);


    }

    @Override
    public void update(final float leanValue, float dt) {
        super.update(leanValue, dt);

        if (destroyed == false) {

            // Airtime accumulates only while neither wheel touches ground; jumpTime resets on
            // landing but totalJump keeps growing.
            if (frontWheelOnGround + backWheelOnGround == 0) {
                jumpTime += dt;
                totalJump += dt;
            } else {
                jumpTime = 0;
            }
            updateSuspension();


            updateLean(leanValue);
            // Sticky bikes take no damage from frame contact.
            if (bodyContact > 0 && sticky == false) {
                health -= dt;
            }

            if (health <= 0) {
                blow();
            }
        }


        updateArt(dt);
    }

    @Override
    protected void updateLean(float leanValue) {

        // Builds the frame's up vector by rotating (0,1) by the frame angle converted to degrees,
        // scales it by the lean input, and pushes the two wheels in opposite directions along it,
        // creating a couple that pitches the bike.
        lean = leanValue;

        Point upVec = new Point(0, 1);
        float angle = (float) AVMathFunctions.radiansToDegrees(frame.getAngle());
        Point bikeNorm = AVMathFunctions.rotatePoint(upVec, new Point(0, 0), angle);
        bikeNorm = bikeNorm.normalize();
        bikeNorm.mul(LEAN_MULTIPLYER);

        // perc is always negative, and it is largest in magnitude when the frame is level (|y| at
        // its peak) and smallest when the bike is on its side, so lean is strongest when upright.
        float perc = (float) (-Math.abs(bikeNorm.y) * 0.6f + 0.4f * LEAN_MULTIPLYER);
        bikeNorm = bikeNorm.mul(leanValue * perc * 11);

        Vector2 bikeNormal = new Vector2((float) bikeNorm.x, (float) bikeNorm.y);
        Vector2 bikeNormalNeg = new Vector2((float) -bikeNorm.x, (float) -bikeNorm.y);

        frontWheel.applyForce(bikeNormal, frontWheel.getWorldCenter(), true);
        backWheel.applyForce(bikeNormalNeg, backWheel.getWorldCenter(), true);


    }

    protected void makeArt() {

        frameSprite = new Entity();

        // Flames are attached to the frame sprite at an offset behind the bike.
        makeFlames(frameSprite, new Point(-132, 10));

        //bike frame
        AVSprite fr = new AVSprite(initPosX, initPosY - 5, Assets.bike.getTextureRegion("bike default"));
        fr.setPosition(-fr.getWidth() / 2 - 10, -fr.getHeight() / 2);
        frameSprite.addChild(fr);

        AVTextureRegion wheelFrontText = Assets.bike.getTextureRegion("wheel");
        backWheelSprite = new AVSprite(initPosX - 49, initPosY + 30, wheelFrontText);
        backWheelSprite.setRotationCenter(backWheelSprite.getWidth() / 2, backWheelSprite.getHeight() / 2);

        frontWheelSprite = new AVSprite(initPosX + 40, initPosY + 30, wheelFrontText);
        frontWheelSprite.setRotationCenter(frontWheelSprite.getWidth() / 2, frontWheelSprite.getHeight() / 2);

        backRim = new Entity();
        frontRim = new Entity();

        // One scale of 0.6 is applied to the frame and both wheel sprites so they stay in
        // proportion.
        float scaled = .6f;
        frameSprite.scaleX = scaled;
        frameSprite.scaleY = scaled;

        backWheelSprite.setScale(scaled);
        frontWheelSprite.setScale(scaled);
        addChild(frameSprite);
        addChild(backWheelSprite);
        addChild(frontWheelSprite);
    }

    protected void updateSuspension() {

        // Each joint motor drives its translation back toward zero at a speed proportional to the
        // offset, with a force that grows with the square of the offset. For example, a front
        // offset of 0.1 gives a force of 50 + 100·0.01 = 51 and a speed of -0.5. The back uses
        // base 150, so it is stiffer.
        frontJoint.setMaxMotorForce((float) (50 + 100 * Math.pow(frontJoint.getJointTranslation(), 2)));
        frontJoint.setMotorSpeed(-5 * frontJoint.getJointTranslation());
        backJoint.setMaxMotorForce((float) (150 + 100 * Math.pow(backJoint.getJointTranslation(), 2)));
        backJoint.setMotorSpeed(-5 * backJoint.getJointTranslation());

    }

    protected void blow() {
        destroyed = true;

        // Removing the suspension detaches both axles from the frame; the fields are nulled so
        // teleportTo() skips destroying them again.
        world.destroyJoint(backJoint);
        world.destroyJoint(frontJoint);
        backJoint = null;
        frontJoint = null;

        // An upward force of 1250 is applied at a random offset of up to ±10 pixel units from the
        // frame centre, which also sets the frame spinning.
        frame.applyForce(new Vector2(0, 25000f / 20f), frame.getWorldCenter().add(new Vector2((float) (Math.random() * 20 - 10) / Level.PTM_RATIO, (float) (Math.random() * 20 - 10) / Level.PTM_RATIO)), true);

        // The back wheel is thrown right and up, and the front wheel left and up, each by a random
        // amount up to 1000.
        backWheel.applyForce(new Vector2((float) (Math.random() * 1000), (float) (Math.random() * 1000)), backWheel.getWorldCenter(), true);
        frontWheel.applyForce(new Vector2((float) (Math.random() * -1000), (float) (Math.random() * 1000)), frontWheel.getWorldCenter(), true);
    }

    @Override
    public void move(Vector2 direction, float dt) {

        if (direction.x != 0) {
            moving = true;

            // While throttle is held, motorSpeed ramps by -0.3 per second until its magnitude
            // reaches 0.2; at dt = 1/60 that takes about 40 frames from zero.
            if (Math.abs(motorSpeed) < MOTOR_SPEED) {
                motorSpeed -= ACCEL_VAL * dt;
            }
            if (direction.x < 0) {
                // motorSpeed is negative, so this gives a counterclockwise impulse at half
                // strength (reverse), while the other branch applies a full clockwise impulse.
                backWheel.applyAngularImpulse(-motorSpeed / 2, true);
                frontWheel.applyAngularImpulse(-motorSpeed / 2, true);
            } else {
                backWheel.applyAngularImpulse(motorSpeed, true);
                frontWheel.applyAngularImpulse(motorSpeed, true);
            }
        } else {
            // With no input, motorSpeed decays toward zero by ACCEL_VAL per second and the joint
            // motors are switched off.
            if (motorSpeed > 0) {
                motorSpeed -= ACCEL_VAL * dt;
            } else if (motorSpeed < 0) {
                motorSpeed += ACCEL_VAL * dt;
            }

            backMotor.enableMotor(false);
            frontMotor.enableMotor(false);


        }
    }

    public void beginContact(Contact contact) {

        Body bA = contact.getFixtureA().getBody();
        Body bB = contact.getFixtureB().getBody();
        // The else-if chain assigns a contact to the front wheel, then the back wheel, then the
        // frame. For a wheel landing on ground, the first manifold point is also passed to
        // createWeldJoint.
        if (contact.getFixtureA().getBody() == frontWheel || contact.getFixtureB().getBody() == frontWheel) {

            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frontWheelOnGround += 1;
                createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
            }
        } else if (contact.getFixtureA().getBody() == backWheel || contact.getFixtureB().getBody() == backWheel) {

            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                backWheelOnGround += 1;
                createWeldJoint(bA, bB, contact.getWorldManifold().getPoints()[0]);
            }
        } else if (contact.getFixtureA().getBody() == frame || contact.getFixtureB().getBody() == frame) {

            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frameOnGround += 1;
            }
        }

        // Called in both orders because a pickup may be either fixture of the contact.
        testIfPickup(bA, bB);
        testIfPickup(bB, bA);
        testHeadContact(contact.getFixtureA(), contact.getFixtureB(), 1);

    }

    private void testHeadContact(Fixture fixtureA, Fixture fixtureB, int dir) {

        // dir is +1 from beginContact and -1 from endContact, so matching begin/end calls keep
        // bodyContact balanced.
        if (fixtureA == bodyFixture && fixtureB.getBody().getUserData().equals(PhysicsData.PICKUP) == false) {
            bodyContact += dir;
        } else if (fixtureB == bodyFixture && fixtureA.getBody().getUserData().equals(PhysicsData.PICKUP) == false) {
            bodyContact += dir;
        }
    }

    private void testIfPickup(Body bodyA, Body bodyB) {

        // Triggers only when the pickup touches something other than ground, so pickups resting on
        // terrain are not collected.
        if (bodyA.getUserData().equals(PhysicsData.PICKUP) && bodyB.getUserData().equals(PhysicsData.GROUND) == false) {
            triggerPickup(bodyA);
        }

    }

    public void endContact(Contact contact) {


        // Mirrors beginContact's counting so each ground counter returns to its earlier value when
        // the touch ends.
        if (contact.getFixtureA().getBody() == frontWheel || contact.getFixtureB().getBody() == frontWheel) {
            Body bA = contact.getFixtureA().getBody();
            Body bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frontWheelOnGround -= 1;
            }
        }
        if (contact.getFixtureA().getBody() == backWheel || contact.getFixtureB().getBody() == backWheel) {
            Body bA = contact.getFixtureA().getBody();
            Body bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                backWheelOnGround -= 1;
            }
        }
        if (contact.getFixtureA().getBody() == frame || contact.getFixtureB().getBody() == frame) {
            Body bA = contact.getFixtureA().getBody();
            Body bB = contact.getFixtureB().getBody();
            if (bA.getUserData().equals(PhysicsData.GROUND) || bB.getUserData().equals(PhysicsData.GROUND)) {
                frameOnGround -= 1;
            }
        }
        testHeadContact(contact.getFixtureA(), contact.getFixtureB(), -1);
    }

    public void postSolve(Contact contact, ContactImpulse arg1) {
    }

    public void preSolve(Contact contact, Manifold arg1) {
    }

    @Override
    protected void teleportTo(float xPos, float yPos) {
        // Suspension joints may already be gone after blow(), so they are destroyed only if still
        // present.
        if (backJoint != null) {
            world.destroyJoint(backJoint);
        }
        if (frontJoint != null) {
            world.destroyJoint(frontJoint);
        }

        world.destroyJoint(backMotor);
        world.destroyJoint(frontMotor);

        world.destroyBody(frame);
        world.destroyBody(frontAxel);
        world.destroyBody(frontWheel);

        world.destroyBody(backAxel);
        world.destroyBody(backWheel);

        // Rebuilds every body and joint at the new position, then clears the destroyed flag and
        // the frame and wheel contact counters so damage and airtime start fresh.
        createPhysics(xPos, yPos);

        destroyed = false;
        bodyContact = 0;
        frontWheelOnGround = 0;
        backWheelOnGround = 0;

    }
}
