/*
 * A collectable in the level. The constructor picks its type, attaches art centred on the given
 * point and creates a Box2D sensor body tagged PhysicsData.PICKUP at that same point. Each frame
 * the owner may call update for the bobbing of stop-time pickups, and attractTo to pull the pickup
 * toward the truck, which moves both the drawn position and the body. setCollected hides the
 * pickup and plays its type's sound once, and draw skips pickups far outside the view.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.SoundIndex;
import com.sytera.atv.physics.Level;
import com.sytera.atv.physics.PhysicsData;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.animation.AVSpriteAnimation;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.sound.SoundPlayer;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Pickup extends Entity {

    /**
     * Frame arrays are static and filled on first use, so all pickups of a type share one set of
     * regions from Assets.common.
     */
    private static AVTextureRegion[] coins;
    private static AVTextureRegion[] bigCoins;
    private static AVTextureRegion[] magnet;
    private static AVTextureRegion[] boost;
    public static enum Type {
        BOOST, COINBURST, MAGNET, STOP_TIME, COIN
    }

    private Body body;
    private boolean bounce = false;
    private float time;
    public Type type = Type.COIN;
    private boolean collected;
    private SoundPlayer soundPlayer;

    private double xDif;
    private double yDif;

    /**
     * A style other than "random" leaves the type as COIN.
     */
    public Pickup(int xPos, int yPos, String style, World world, SoundPlayer soundPlayer) throws Exception {
        this.soundPlayer = soundPlayer;
        x = xPos;
        y = yPos;

        if (style.equals("random")) {
            // Each power-up has a 0.25 chance. If that power-up's level in Settings is -1, the
            // constructor throws before any art or body is made.
            double rand = Math.random();
            if (rand < 0.25) {
                type = Type.BOOST;
                if (Settings.boostLevel == -1) {
                    throw new Exception("need to unlock boost");
                }
            } else if (rand < 0.5) {
                type = Type.COINBURST;

                if (Settings.coinsLevel == -1) {
                    throw new Exception("need to unlock coin");
                }
            } else if (rand < 0.75) {
                type = Type.MAGNET;

                if (Settings.magnetLevel == -1) {
                    throw new Exception("need to unlock magnet");
                }
            } else {
                type = Type.STOP_TIME;
                if (Settings.stopClockLevel == -1) {
                    throw new Exception("need to unlock stop clock");
                }

            }
        }
        float radius = 10;
        if (type == Type.COIN) {
            if (coins == null) {
                coins = new AVTextureRegion[15];
                for (int i = 0; i < coins.length; i++) {
                    // Builds zero-padded names coin_01 to coin_15. The epic and arrow loops below
                    // pad the same way.
                    String item = "coin_" + (i + 1);
                    if (i + 1 < 10) {
                        item = "coin_0" + (i + 1);
                    }
                    coins[i] = Assets.common.getTextureRegion(item);
                }
            }
            AVSpriteAnimation art = new AVSpriteAnimation(coins);
            art.setFrameRate(24);
            addChild(art);
            // The art sits at the entity origin, so shifting the entity by half the art size
            // centres it on (xPos, yPos). A 30 by 30 frame at (200, 100) moves the entity to (185,
            // 85).
            x -= art.getWidth() / 2;
            y -= art.getHeight() / 2;
            // The sensor radius is 13 for both coin kinds and 25 for the power-ups, in pixels, and
            // is converted to physics units below.
            radius = 13;
        } else if (type == Type.COINBURST) {
            if (bigCoins == null) {
                bigCoins = new AVTextureRegion[15];
                for (int i = 0; i < bigCoins.length; i++) {
                    String item = "epic_" + (i + 1);
                    if (i + 1 < 10) {
                        item = "epic_0" + (i + 1);
                    }
                    bigCoins[i] = Assets.common.getTextureRegion(item);
                }
            }
            AVSpriteAnimation art = new AVSpriteAnimation(bigCoins);
            art.setFrameRate(24);
            addChild(art);
            x -= art.getWidth() / 2;
            y -= art.getHeight() / 2;
            radius = 13;
        } else if (type == Type.BOOST) {
            if (boost == null) {
                boost = new AVTextureRegion[14];
                for (int i = 0; i < boost.length; i++) {
                    String item = "arrow" + (i + 1);
                    if (i + 1 < 10) {
                        item = "arrow0" + (i + 1);
                    }
                    boost[i] = Assets.common.getTextureRegion(item);
                }
            }
            AVSpriteAnimation art = new AVSpriteAnimation(boost);
            art.setFrameRate(20);

            addChild(art);
            x -= art.getWidth() / 2;
            y -= art.getHeight() / 2;
            radius = 25;
        } else if (type == Type.MAGNET) {
            if (magnet == null) {
                magnet = new AVTextureRegion[16];
                magnet[0] = Assets.common.getTextureRegion("magnet_01");
                magnet[1] = Assets.common.getTextureRegion("magnet_02");
                magnet[2] = Assets.common.getTextureRegion("magnet_03");
                magnet[3] = Assets.common.getTextureRegion("magnet_04");
                magnet[4] = Assets.common.getTextureRegion("magnet_05");
                magnet[5] = Assets.common.getTextureRegion("magnet_06");
                magnet[6] = Assets.common.getTextureRegion("magnet_07");
                magnet[7] = Assets.common.getTextureRegion("magnet_08");
                magnet[8] = Assets.common.getTextureRegion("magnet_09");
                magnet[9] = Assets.common.getTextureRegion("magnet_10");
                magnet[10] = Assets.common.getTextureRegion("magnet_11");
                magnet[11] = Assets.common.getTextureRegion("magnet_12");
                magnet[12] = Assets.common.getTextureRegion("magnet_13");
                magnet[13] = Assets.common.getTextureRegion("magnet_14");
                magnet[14] = Assets.common.getTextureRegion("magnet_15");
                magnet[15] = Assets.common.getTextureRegion("magnet_16");
            }
            AVSpriteAnimation art = new AVSpriteAnimation(magnet);
            art.setFrameRate(20);
            x -= art.getWidth() / 2;
            y -= art.getHeight() / 2;
            addChild(art);
            radius = 25;
        } else if (type == Type.STOP_TIME) {
            AVSprite art = new AVSprite(Assets.common.getTextureRegion("stopTime"));
            // Stop-time offsets the sprite itself rather than the entity, so x and y keep the
            // given point. That point is what the draw cull and the bobbing in update act on.
            art.setPosition(-art.getWidth() / 2, -art.getHeight() / 2);
            addChild(art);
            radius = 25;
        }
        if (type == Type.STOP_TIME) {
            bounce = true;
        }
        BodyDef pBodyDef = new BodyDef();
        // The body uses the unshifted point, so it sits at the centre of the art rather than at
        // the entity's corner.
        pBodyDef.position.x = xPos / Level.PTM_RATIO;
        pBodyDef.position.y = yPos / Level.PTM_RATIO;

        FixtureDef pFixtureDef = new FixtureDef();
        // A sensor reports contacts but gives no collision response, so driving through a pickup
        // does not push the truck.
        pFixtureDef.isSensor = true;
        // used for collisions!
        CircleShape circle = new CircleShape();
        circle.setRadius(radius / Level.PTM_RATIO);
        pFixtureDef.shape = circle;

        body = world.createBody(pBodyDef);
        body.createFixture(pFixtureDef);
        // Box2D copies the shape into the fixture, so the native CircleShape can be freed right
        // after createFixture.
        circle.dispose();
        body.setUserData(PhysicsData.PICKUP);
    }

    public void update(float deltaTime) {
        // Adding sin(time * 10) each frame moves y up and down with a period of about 0.63 s of
        // accumulated time. Only the drawing moves, not the body.
        if (bounce) {
            time += deltaTime;
            y += Math.sin(time * 10);
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        // A 50-unit margin on each side of x stands in for the pickup's size, since x is a corner
        // and no bounds are kept.
        if (x - 50 > Level.LEVEL_X + Game.getScreenWidth() / 2) {
            return;
        }
        if (x + 50 < Level.LEVEL_X - Game.getScreenWidth() / 2) {
            return;
        } else {
            super.draw(batch);
        }
    }

    public Type getType() {
        return type;
    }

    public Body getBody() {
        return body;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected() {
        // The guard turns later calls into no-ops, so the sound plays only once.
        if (!collected) {
            collected = true;
            visible = false;
            playSound();
        }
    }

    private void playSound() {
        switch (type) {
            case BOOST:
                soundPlayer.playSound(SoundIndex.BOOST);
                break;
            case COINBURST:
                soundPlayer.playSound(SoundIndex.MEGA_COIN);
                break;
            case MAGNET:
                soundPlayer.playSound(SoundIndex.MAGNET);
                break;
            case STOP_TIME:
                soundPlayer.playSound(SoundIndex.STOP_TIME);
                break;
            case COIN:
                soundPlayer.playSound(SoundIndex.COIN);
                break;
        }
    }

    public void attractTo(Point truckPos, float deltaTime) {


        // Each axis moves by twice its difference per second, so the pull weakens as the pickup
        // closes in, except where the clamps below apply.
        xDif = truckPos.x - x;
        yDif = truckPos.y - y;

        int limit = 100;

        boolean catchup = false;

     /*
        Treated differently based on whether the x or y difference is positive or negative
         */
        if (xDif > 0) {
            // Small gaps are widened. An x gap ahead under 100 becomes 500 and sets catchup, and
            // an x gap behind within 100 becomes -100. A y gap within 100 becomes plus or minus
            // 100, and a small negative y gap becomes -500 when catchup is set. Zero gaps stay
            // zero. With the truck 40 ahead and 30 below, the result is (500, -500), a step of 16
            // units per axis at deltaTime 0.016.
            if (xDif < limit) {
                xDif = limit * 5;
                catchup = true;
            }
        } else if (xDif < 0) {
            if (xDif > -limit) {
                xDif = -limit;
            }
        }
        if (yDif > 0) {
            if (yDif < limit) {
                yDif = limit;
            }
        } else if (yDif < 0) {
            if (yDif > -limit) {
                yDif = -limit;

                if (catchup) {
                    yDif *= 5;
                }
            }
        }

        // x, y and the body move by the same step, which keeps the offset between the drawn corner
        // and the body centre. setTransform also resets the body's angle to 0.
        x += (xDif * deltaTime * 2);
        y += (yDif * deltaTime * 2);

        body.setTransform(body.getPosition().add((float) (xDif * deltaTime * 2) / Level.PTM_RATIO, (float) (yDif * deltaTime * 2) / Level.PTM_RATIO), 0);
    }
}
