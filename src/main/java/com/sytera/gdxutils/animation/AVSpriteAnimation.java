/*
 * Plays a fixed-length array of texture regions as a frame sequence, advancing by wall-clock time
 * whenever draw runs. No separate update call is used, and no frames advance while the static
 * Animator.paused flag is set. draw can apply the entity transform to the batch matrix, tints
 * through the batch color and resets it to white afterwards. play and gotoAndPlay reset lastFrame,
 * so counting starts at that moment.
 */
package com.sytera.gdxutils.animation;

import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Tintable;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.math.Matrix4;

public class AVSpriteAnimation extends Entity implements Tintable {

    private boolean playing = true;

    private int currentFrame = 0;

    private int frameRate = 24;

    private boolean looping = true;

    /**
     * Milliseconds of the last frame step; draw moves it forward in whole frame intervals.
     */
    private long lastFrame;

    /**
     * When false, the sprite is drawn in the batch's current space, and x, y, rotation and scale
     * are ignored.
     */
    private final boolean useTransform;

    private final AVTextureRegion[] sprites;

    private float r = 1f, g = 1f, b = 1f, alpha = 1f;

    private boolean centeredX;

    public AVSpriteAnimation(AVTextureRegion[] sprites) {
        this.sprites = sprites;
        lastFrame = System.currentTimeMillis();
        useTransform = false;

    }

    public AVSpriteAnimation(AVTextureRegion[] sprites, boolean useTransform) {
        this.sprites = sprites;
        lastFrame = System.currentTimeMillis();
        this.useTransform = useTransform;
    }

    /**
     * Copies into the existing array up to the shorter length, so the frame count never changes.
     * Setting i to the length ends the loop once the source runs out.
     */
    public void setFrames(AVTextureRegion[] sprites) {

        for (int i = 0; i < this.sprites.length; i++) {
            if (i < sprites.length) {
                this.sprites[i] = sprites[i];
            } else {
                i = this.sprites.length;
            }
        }
        lastFrame = System.currentTimeMillis();

    }

    public void gotoAndStop(int frame) {
        // Clamps only from above, so a negative frame is stored as given.
        currentFrame = frame >= sprites.length ? sprites.length - 1 : frame;
        playing = false;
    }

    public void setFrameRate(int rate) {

        // A zero or negative rate stops playback and sets frameRate to 1, keeping the divisor in
        // draw nonzero.
        if (rate <= 0) {
            frameRate = 1;
            stop();
        } else {
            this.frameRate = rate;
        }
    }

    public void stop() {
        playing = false;
    }

    public boolean getPlaying() {
        return playing;
    }

    public void play() {
        if (!playing) {
            lastFrame = System.currentTimeMillis();
            playing = true;
        }
    }

    public boolean onFinalFrame() {
        return (currentFrame >= sprites.length - 1);
    }

    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {

        if (visible) {
            if (playing && !Animator.paused) {

                long time = System.currentTimeMillis();
                // Steps one frame for each whole interval elapsed. Example: at 24 fps the interval
                // is 1000/24 = 41 ms, so 90 ms advances two frames and moves lastFrame 82 ms
                // forward.
                while (time - lastFrame > 1000 / frameRate) {
                    lastFrame += 1000 / frameRate;
                    currentFrame++;
                    if (currentFrame >= sprites.length) {
                        if (looping) {
                            currentFrame = 0;
                        } else {
                            playing = false;
                            currentFrame = sprites.length - 1;
                        }
                    }
                }
            }
            Matrix4 m2 = null;

            if (useTransform) {
                m2 = batch.getTransformMatrix();

                m2.translate(x, y, 0);
                m2.rotate(0, 0, 1, rotation);
                m2.scale(scaleX, scaleY, 1);

                batch.setTransformMatrix(m2);
            }

            batch.setColor(r, g, b, alpha);

            // Trim offsets place the trimmed region where it sat in the full frame, and x is
            // negated when drawn.
            float xPos = sprites[currentFrame].getTrimX();
            float yPos = sprites[currentFrame].getTrimY();
            if (centeredX) {
                // Integer division: a region 65 pixels wide gives 32.
                xPos = sprites[currentFrame].getRegionWidth() / 2;
            }

            batch.draw(sprites[currentFrame], -xPos, yPos);
            // Resets to white so later batch draws are not tinted.
            batch.setColor(1f, 1f, 1f, 1f);

            if (useTransform) {
                m2.scale(1 / scaleX, 1 / scaleY, 1);
                m2.rotate(0, 0, 1, -rotation);
                m2.translate(-x, -y, 0);

                batch.setTransformMatrix(m2);
            }
        }

    }

    public void setLooping(boolean looping) {
        this.looping = looping;

    }

    /**
     * Stores alpha for this sprite instead of passing it to children as Layer does.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public int getNumFrames() {
        return sprites.length;
    }

    public void gotoAndPlay(int frame) {
        // Not clamped, unlike gotoAndStop.
        currentFrame = frame;
        playing = true;

        lastFrame = System.currentTimeMillis();


    }

    public float getWidth() {
        return sprites[currentFrame].getFrameWidth();
    }

    public float getHeight() {
        return sprites[currentFrame].getFrameHeight();
    }

    public void setArtCenteredX(boolean centered) {
        centeredX = centered;
    }

    public void setTint(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.alpha = a;
    }


}
