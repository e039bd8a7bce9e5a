/*
 * Loads a frame-by-frame animation from an XML file and draws each frame as placed texture regions
 * or nested Animator instances. The constructor reads the tex elements, which map ids to
 * TextureManager regions or to named InternalAnimators. It then reads the frame elements, whose
 * children become AnimationChild entries. draw advances currentFrame by elapsed time, applies this
 * entity's transform to the batch matrix in place, draws the current frame's children and reverses
 * the transform. The static paused flag halts frame stepping for every Animator and
 * AVSpriteAnimation.
 */
package com.sytera.gdxutils.animation;

import com.sytera.gdxutils.Entity;
import com.sytera.math.Point;
import com.sytera.texture.AVTextureRegion;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class Animator extends Entity {

    /**
     * Shared by all instances and also read by AVSpriteAnimation.
     */
    public static boolean paused;

    private boolean playing = true;

    private int currentFrame = 0;

    boolean custom = true;

    private int frameRate = 30;

    private boolean looping = true;

    private long lastFrame;

    /**
     * One entry per frame element, in file order.
     */
    private ArrayList< AnimationFrame> frames;

    /**
     * Id-to-region pairs for textures not claimed by an internal animator.
     */
    private ArrayList< AnimationIndex> textureRegions;

    /**
     * The caller's list; the constructor writes ids into these same entry objects.
     */
    private ArrayList< InternalAnimator> internals;

    public Animator(String xmlFile, TextureManager textureManager, ArrayList< InternalAnimator> internals) {

        this.internals = internals;

        textureRegions = new ArrayList<AnimationIndex>();
        frames = new ArrayList<AnimationFrame>();

        String xml = Gdx.files.internal(xmlFile).readString();
        XmlReader xmlReader = new XmlReader();
        XmlReader.Element root = xmlReader.parse(xml);

        Array<XmlReader.Element> textures = root.getChildrenByName("tex");

        int i;
        for (i = 0; i < textures.size; i++) {
            // A name matching an InternalAnimator gives that entry the id from attribute i and
            // skips the TextureManager lookup. Setting j to the size ends the search at the first
            // match.
            String name = textures.get(i).getAttribute("n");

            boolean found = false;
            for (int j = 0; j < internals.size(); j++) {
                if (internals.get(j).name.equals(name)) {
                    found = true;
                    internals.get(j).index = textures.get(i).getIntAttribute("i");
                    j = internals.size();
                }
            }
            if (!found) {
                int index = textures.get(i).getIntAttribute("i");

                AnimationIndex animIndex = new AnimationIndex();
                animIndex.index = index;
                animIndex.textureRegion = textureManager.getTextureRegion(name);

                textureRegions.add(animIndex);
            }
        }

        Array<XmlReader.Element> frameElements = root.getChildrenByName("frame");

        for (i = 0; i < frameElements.size; i++) {
            AnimationFrame frame = new AnimationFrame();
            frames.add(frame);
            XmlReader.Element child = frameElements.get(i);

            for (int j = 0; j < child.getChildCount(); j++) {
                XmlReader.Element kid = child.getChild(j);
                AnimationChild c = new AnimationChild();
                c.textureId = kid.getIntAttribute("s");
                c.x = kid.getFloatAttribute("x");
                // y, rotation and the optional ay are stored negated relative to the file values.
                c.y = -kid.getFloatAttribute("y");
                c.scaleX = kid.getFloatAttribute("sx");
                c.scaleY = kid.getFloatAttribute("sy");
                c.rotation = -kid.getFloatAttribute("r");
                // alpha, ax and ay are optional and keep the defaults 1, 0 and 0 when absent.
                if (kid.getAttributes().containsKey("alpha")) {
                    c.alpha = kid.getFloatAttribute("alpha");
                }

                if (kid.getAttributes().containsKey("ax")) {
                    c.anchorX = kid.getFloatAttribute("ax");
                }
                if (kid.getAttributes().containsKey("ay")) {
                    c.anchorY = -kid.getFloatAttribute("ay");
                }

                frame.children.add(c);
            }

        }

        // Starts the clock at load, so a long gap before the first draw advances several frames at
        // once.
        lastFrame = System.currentTimeMillis();

    }

    public Animator(String xmlFile, TextureManager textureManager) {
        this(xmlFile, textureManager, new ArrayList<InternalAnimator>(0));
    }

    public Animator(String xmlFile, TextureManager textureManager, boolean flip) {
        this(xmlFile, textureManager, new ArrayList<InternalAnimator>(0));
        if (flip) {
            // A scale of -1 mirrors the whole animation horizontally about its x position.
            scaleX = -1;
        }
    }

    public void gotoAndStop(int frame) {
        // Clamps only from above, so negative frames are stored as given.
        currentFrame = frame >= frames.size() ? frames.size() - 1 : frame;
        playing = false;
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

    /**
     * lastFrame is reset whether or not playback was already running.
     */
    public void gotoAndPlay(int frame) {
        if (!playing) {
            lastFrame = System.currentTimeMillis();
        }
        playing = true;
        currentFrame = frame >= frames.size() ? frames.size() - 1 : frame;

        lastFrame = System.currentTimeMillis();

    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public int getNumFrames() {
        return frames.size();
    }

    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {

        if (visible) {
            if (playing && !paused) {

                long time = System.currentTimeMillis();
                // Steps once per whole interval. Example: at 30 fps the interval is 1000/30 = 33
                // ms, so 100 ms advances three frames and moves lastFrame 99 ms forward. Past the
                // end it wraps to 0 when looping; otherwise it stops on the last frame.
                while (time - lastFrame > 1000 / frameRate) {
                    lastFrame += 1000 / frameRate;
                    currentFrame++;
                    if (currentFrame >= frames.size()) {
                        if (looping) {
                            currentFrame = 0;
                        } else {
                            playing = false;
                            currentFrame = frames.size() - 1;
                        }
                    }
                }
            }
            // The batch's own matrix is changed in place, and the inverse steps at the end put it
            // back.
            Matrix4 m2 = batch.getTransformMatrix();

            m2.translate(x, y, 0);
            m2.rotate(0, 0, 1, rotation);
            m2.scale(scaleX, scaleY, 1);

            batch.setTransformMatrix(m2);

            ArrayList<AnimationChild> children = frames.get(currentFrame).children;

            for (int i = 0; i < children.size(); i++) {
                AnimationChild child = children.get(i);

                // find the right texture region
                int textureRegionId = child.textureId;

                for (int j = 0; j < textureRegions.size(); j++) {
                    if (textureRegions.get(j).index == textureRegionId) {
                        AVTextureRegion t = textureRegions.get(j).textureRegion;

                        // Anchor fractions of the region size become the draw origin. Example: a
                        // region 100 wide with anchorX 0.5 gives origin 50 and is drawn at child.x
                        // - 50, so scaling and rotation pivot at child.x. anchorY was negated on
                        // load, so the second negation here restores the file's sign.
                        float scaleXPos = t.getRegionWidth() * child.anchorX;
                        float scaleYPos = -t.getRegionHeight() * child.anchorY;

                        float myXPos = (child.x - scaleXPos);
                        float myYPos = (child.y - scaleYPos);

                        batch.setColor(1, 1, 1, child.alpha);
                        batch.draw(t, myXPos, myYPos, scaleXPos, scaleYPos, t.getRegionWidth(), t.getRegionHeight(), child.scaleX, child.scaleY, child.rotation);
                        // Setting j to the size stops at the first region with this id.
                        j = textureRegions.size();
                    }
                }
                // A nested animator receives this child's position and rotation, but not its scale
                // or alpha. It then draws under the transform already applied here.
                for (int j = 0; j < internals.size(); j++) {

                    if (internals.get(j).index == textureRegionId) {
                        Animator kid = internals.get(j).child;

                        Point p = new Point(child.x, child.y);
                        kid.setPosition((float) p.x, (float) p.y);
                        kid.rotation = child.rotation;
                        kid.draw(batch);
                        j = internals.size();
                    }
                }
            }

            // Steps in reverse order of the forward ones, restoring the batch matrix.
            m2.scale(1 / scaleX, 1 / scaleY, 1);
            m2.rotate(0, 0, 1, -rotation);
            m2.translate(-x, -y, 0);
            batch.setTransformMatrix(m2);
        }

    }

    public void setFrameRate(int rate) {

        if (rate <= 0) {
            frameRate = 1;
            stop();
        } else {
            this.frameRate = rate;
        }
    }

    @Override
    public float getWidth() {
        // Both bounds start at 0, so the local origin is always inside the span. Child scale,
        // rotation and anchors are ignored. Ids without a texture region can lower minX but never
        // raise maxX. Example: children at x -10 (width 20) and x 30 (width 40) give 70 - (-10) =
        // 80.
        float minX = 0;
        float maxX = 0;

        for (int i = 0; i < frames.get(currentFrame).children.size(); i++) {
            AnimationChild child = frames.get(currentFrame).children.get(i);
            if (child.x < minX) {
                minX = child.x;
            }

            AVTextureRegion t = null;
            for (int j = 0; j < textureRegions.size(); j++) {
                if (textureRegions.get(j).index == child.textureId) {
                    t = textureRegions.get(j).textureRegion;
                }
            }

            if (t != null && child.x + t.getRegionWidth() > maxX) {
                maxX = child.x + t.getRegionWidth();
            }
        }

        return maxX - minX;
    }

    @Override
    public float getHeight() {
        // Same as getWidth along y, using the negated file y values.
        float minY = 0;
        float maxY = 0;

        for (int i = 0; i < frames.get(currentFrame).children.size(); i++) {
            AnimationChild child = frames.get(currentFrame).children.get(i);
            if (child.y < minY) {
                minY = child.y;
            }

            AVTextureRegion t = null;
            for (int j = 0; j < textureRegions.size(); j++) {
                if (textureRegions.get(j).index == child.textureId) {
                    t = textureRegions.get(j).textureRegion;
                }
            }

            if (t != null && child.y + t.getRegionHeight() > maxY) {
                maxY = child.y + t.getRegionHeight();
            }
        }

        return maxY - minY;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean onFinalFrame() {
        return (currentFrame >= frames.size() - 1);
    }
}
