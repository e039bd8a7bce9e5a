/*
 * Owns the Box2D world for one level and scrolls through it. A level XML file is read into ground
 * polylines and pending bridges. Ground segments become static edge bodies with textured meshes as
 * they come within half a screen of the view. Areas and bridges far behind the view are destroyed,
 * and a kinematic wall is moved up behind the truck. update() advances physics in fixed 1/60 s
 * steps, streams ground in and out, drives the truck, recenters the level on it, and publishes the
 * view center in LEVEL_X and LEVEL_Y. The world is created before loadLevel(), because addGround()
 * puts bodies into it straight away.
 */
package com.sytera.atv.physics;

import com.sytera.atv.Settings;
import com.sytera.atv.entities.Pickup;
import com.sytera.atv.entities.Sky;
import com.sytera.atv.physics.bikes.BaseTruck;
import com.sytera.atv.physics.bikes.QuadBike;
import com.sytera.atv.screens.GameScreen;
import com.sytera.gdxutils.AVMesh;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Layer;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.Point;
import com.sytera.sound.SoundPlayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class Level extends Entity {

    /**
     * Box2D solver iterations per step; LOW quality lowers both to 15.
     */
    private int velocityIterations = 30;
    private int positionIterations = 30;
    private final float bikeStartY = 50;
    private final float bikeStartX = 50;
    /**
     * View center in pixels, the negation of this entity's offset; it is rewritten each update
     * while the truck has health, and Bridge.draw reads it.
     */
    public static float LEVEL_X = 0;
    public static float LEVEL_Y = 0;
    public static float GRAVITY = -12f;
    private final Layer objectLayer;
    private final Entity truckHolder;
    private final World world;
    private final BaseTruck truck;
    /**
     * Pixel value passed to the truck as its background height, also used as the margin when
     * placing the back wall and clearing bridges.
     */
    private final int backgroundHeight = 300;
    /**
     * Horizontal drive input, passed to truck.move as (direction, 0).
     */
    private int direction;
    private float leanValue = 0;
    /**
     * Leftover simulation time in seconds, not a count of frames; update() spends it in 1/60 s
     * steps.
     */
    private float frameCount = 0;
    /**
     * One list per Line layer, holding the points not yet turned into physics. Points are removed
     * from the front as ground is built, and the last point of each list is never removed.
     */
    private ArrayList<ArrayList<LinePoint>> grounds;

    private ArrayList<Area> areas;
    private ArrayList<PreBridge> preBridges;
    private final Entity back = new Entity();

    private ArrayList<Bridge> bridges;
    private ArrayList<Pickup> pickups;
    private final SoundPlayer soundPlayer;

    /**
     * Vertical kinematic edge from y -500 to 500 m that blocks travel back onto removed ground; it
     * starts at x 0.
     */
    private final Body wall;

    private Vector2 pos;

    /**
     * Pixels per Box2D meter.
     */
    public static final float PTM_RATIO = 40;
    /**
     * Extra pixels beyond the left screen edge that an area must pass before it is destroyed.
     */
    private static final int ROLL_BACK_DISTANCE = 1000;

    public Entity getBack() {
        return back;
    }

    public Level(GameScreen screen, SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
        // Shifts the background holder down and left by half a screen in each axis.
        back.x = -Game.getScreenWidth() / 2;
        back.y = -Game.getScreenHeight() / 2;

        Sky sky = new Sky();
        back.addChild(sky);

        // Bodies may sleep only on LOW quality; World's second argument enables sleeping.
        boolean doSleep = false;

        if (Settings.quality == Settings.Quality.LOW) {
            positionIterations = 15;
            velocityIterations = 15;
            doSleep = true;
        }

        Vector2 gravity = new Vector2(0f, GRAVITY);
        world = new World(gravity, doSleep);

        objectLayer = new Layer();
        addChild(objectLayer);

        loadLevel();

        truckHolder = new Entity();

        truck = getTruck(screen);

        truckHolder.addChild(truck);

        truck.update(0, 0);

        BodyDef def = new BodyDef();
        def.position.set(0, 0);
        def.type = BodyDef.BodyType.KinematicBody;
        wall = world.createBody(def);

        FixtureDef fDef = new FixtureDef();
        // Group -2 keeps the wall from colliding with ground and bridge pieces, which share that
        // group.
        fDef.filter.groupIndex = -2;
        EdgeShape lineShape = new EdgeShape();

        Vector2 p1 = new Vector2(0, -500);
        Vector2 p2 = new Vector2(0, 500);

        lineShape.set(p1, p2);

        fDef.shape = lineShape;
        wall.createFixture(fDef);
        lineShape.dispose();
        wall.setUserData(PhysicsData.BACK_WALL);

    }

    public Entity getTruckHolder() {
        return truckHolder;
    }

    /**
     * Always builds a QuadBike at (50, 50) in this level's world.
     */
    private BaseTruck getTruck(Screen screen) {

        return new QuadBike(world, this, bikeStartX, bikeStartY, this, backgroundHeight, false);

    }

    public void setControls(int dir) {
        this.direction = dir;
    }

    public void setLeanValue(float lv) {
        this.leanValue = lv;
    }

    public void loadLevel() {
        preBridges = new ArrayList<PreBridge>();
        bridges = new ArrayList<Bridge>();
        pickups = new ArrayList<Pickup>();

        // Always reads the first level file from internal assets.
        String xmlFile = "data/levels/1.xml";

        String xml = Gdx.files.internal(xmlFile).readString();
        XmlReader xmlReader = new XmlReader();
        XmlReader.Element root = xmlReader.parse(xml);

        grounds = new ArrayList<ArrayList<LinePoint>>();

        Array<XmlReader.Element> xmlLayers = root.getChildrenByName("Layer");

        for (int i = 0; i < xmlLayers.size; i++) {
            XmlReader.Element layer = xmlLayers.get(i);

            String type = xmlLayers.get(i).getAttribute("type");

            // Layer types other than Line and Bridge are ignored.
            if (type.equals("Line")) {
                ArrayList<LinePoint> points = new ArrayList<LinePoint>();
                Array<XmlReader.Element> xmlPoints = layer.getChildrenByName("Point");
                for (int j = 0; j < xmlPoints.size; j++) {
                    double x = xmlPoints.get(j).getFloat("x");
                    double y = xmlPoints.get(j).getFloat("y");
                    // z marks whether the segment starting at this point is curved; see addGround.
                    int z = xmlPoints.get(j).getInt("z");

                    LinePoint lp = new LinePoint(x, y, z);
                    points.add(lp);
                }
                grounds.add(points);
            } else if (type.equals("Bridge")) {
                Array<XmlReader.Element> xmlBridges = layer.getChildrenByName("Bridge");
                for (int j = 0; j < xmlBridges.size; j++) {
                    System.out.println("adding bridge");
                    double x1 = xmlBridges.get(j).getFloat("x1");
                    double y1 = xmlBridges.get(j).getFloat("y1");
                    double x2 = xmlBridges.get(j).getFloat("x2");
                    double y2 = xmlBridges.get(j).getFloat("y2");
                    preBridges.add(new PreBridge(new Point(x1, y1), new Point(x2, y2)));
                }
            }
        }

        addInitialGrounds();

    }

    /**
     * Builds every segment whose start lies left of the screen's right half-edge, while the offset
     * x is still 0. After point j is removed, j-- re-checks that index, which now holds the old
     * end point. Example with an 800 px screen: points at x 0, 100 and 900 build 0–100 and then
     * 100–900, leaving only the point at 900.
     */
    private void addInitialGrounds() {
        areas = new ArrayList<Area>();
        for (int i = 0; i < grounds.size(); i++) {
            for (int j = 0; j < grounds.get(i).size() - 1; j++) {
                LinePoint start = grounds.get(i).get(j);
                LinePoint end = grounds.get(i).get(j + 1);

                if (start.x + x < Game.getScreenWidth() / 2) {
                    addGround(start, end);
                    grounds.get(i).remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Runs the same streaming as addInitialGrounds on every update with the current offset, so
     * ground appears as the view approaches it.
     */
    private void checkToAddNewGround() {
        int size = grounds.size();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < grounds.get(i).size() - 1; j++) {
                LinePoint start = grounds.get(i).get(j);
                LinePoint end = grounds.get(i).get(j + 1);

                if (start.x + x < Game.getScreenWidth() / 2) {
                    addGround(start, end);
                    grounds.get(i).remove(j);
                    j--;
                }
            }
        }

        // Bridges are added once their start is within a full screen width, earlier than ground,
        // and at most one per call. Returning right after remove() also stops the loop from
        // reading shifted indexes.
        size = preBridges.size();
        for (int i = 0; i < size; i++) {
            if (preBridges.get(i).start.x + x < Game.getScreenWidth()) {
                Bridge b = new Bridge(preBridges.get(i).start, preBridges.get(i).end, world);
                preBridges.remove(i);
                bridges.add(b);
                objectLayer.addChild(b);
                return;
            }
        }

    }

    /**
     * Destroys at most one area per call: the first whose right edge is more than
     * ROLL_BACK_DISTANCE left of the screen's left edge. Example: with an 800 px screen and x at
     * -2000, areas with right < 600 qualify.
     */
    private void checkToRemoveArea() {

        int size = areas.size();
        for (int i = 0; i < size; i++) {
            if (areas.get(i).right + x < -Game.getScreenWidth() / 2 - ROLL_BACK_DISTANCE) {
                int right = ((int) areas.get(i).right);

                // Moves the back wall backgroundHeight pixels right of the removed area, converted
                // to meters, so the truck cannot roll back onto missing ground.
                wall.setTransform(new Vector2((right + backgroundHeight) / PTM_RATIO, 0), 0);

                for (int j = 0; j < bridges.size(); j++) {
                    // Bridges that end before the area's right edge plus backgroundHeight are
                    // destroyed with it; j-- re-checks the shifted index.
                    if (bridges.get(j).getRight() - backgroundHeight < right) {
                        objectLayer.removeChild(bridges.get(j));
                        bridges.get(j).destroy(world);
                        bridges.remove(j);
                        j--;
                    }
                }
                world.destroyBody(areas.get(i).body);
                areas.remove(i);

                return;
            }
        }
    }

    /**
     * Turns one polyline segment into an Area: a static body with one edge fixture and one mesh
     * per sub-segment. A pickup is then added over the segment's end.
     */
    public void addGround(LinePoint start, LinePoint end) {
        Area area = new Area(end.x);

        BodyDef lineDef = new BodyDef();
        lineDef.type = BodyDef.BodyType.StaticBody;

        area.body = world.createBody(lineDef);
        area.body.setUserData(PhysicsData.GROUND);

        // Minimum horizontal spacing, in pixels, between the points of a curved segment; doubled
        // on LOW quality.
        int MINGAP = 20;
        if (Settings.quality == Settings.Quality.LOW) {
            MINGAP = 40;
        }
        ArrayList<Point> levelPoints = new ArrayList<Point>(0);
        levelPoints.add(start);
        // A nonzero z gives a half-cosine curve from start.y to end.y: at j = 0 the cosine is 1,
        // giving start.y, and at j = hSegments it is -1, giving end.y. Example: start (0, 100),
        // end (100, 0) and a gap of 20 give 5 sub-segments; the first inner point is at x 20, y 50
        // + 50·cos(π/5) ≈ 90.45.
        if (start.z != 0) {
            // At least one sub-segment; spans shorter than twice the gap get no inner points.
            int hSegments = (int) Math.max(Math.floor(Math.abs(end.x - start.x) / MINGAP), 1);
            double dx = (end.x - start.x) / hSegments;
            double da = Math.PI / hSegments;
            double ymid = (start.y + end.y) / 2;
            double ampl = (start.y - end.y) / 2;
            Point pt1 = new Point();
            for (int j = 1; j < hSegments; j++) {
                pt1 = new Point();
                pt1.x = start.x + j * dx;
                pt1.y = ymid + ampl * Math.cos(da * j);
                levelPoints.add(pt1);
            }
        }

        levelPoints.add(end);

        for (int l = 0; l < levelPoints.size() - 1; l++) {

            FixtureDef lineFixture = new FixtureDef();
            lineFixture.friction = 1;
            lineFixture.restitution = 0;
            lineFixture.density = 0;
            // Group -2 is shared with bridge pieces and the wall, so they pass through each other.
            lineFixture.filter.groupIndex = -2;
            EdgeShape lineShape = new EdgeShape();

            Vector2 p1 = new Vector2((float) (levelPoints.get(l).x / PTM_RATIO), (float) (levelPoints.get(l).y / PTM_RATIO));
            Vector2 p2 = new Vector2((float) (levelPoints.get(l + 1).x / PTM_RATIO), (float) (levelPoints.get(l + 1).y / PTM_RATIO));

            lineShape.set(p1, p2);

            lineFixture.shape = lineShape;

            area.body.createFixture(lineFixture);
            lineShape.dispose();

            double preX = levelPoints.get(l).x;
            double preY = levelPoints.get(l).y;
            double tX = levelPoints.get(l + 1).x;
            double tY = levelPoints.get(l + 1).y;

            // Four vertices of five floats each (x, y, z, u, v). The top edge follows the ground,
            // and the bottom edge lies tHeight pixels below it.
            float[] vertices = new float[4 * 5];
            float tWidth = 1024.0f;
            float tHeight = 1024.0f;

            vertices[0] = (float) preX;
            vertices[1] = (float) preY;
            vertices[2] = 0;
            // u is world x over the texture width, so the texture tiles continuously across
            // segments; v is 0 at the top and 1 at the bottom.
            vertices[3] = (float) (preX / tWidth);
            vertices[4] = 0;

            vertices[5] = (float) tX;
            vertices[6] = (float) tY;
            vertices[7] = 0;
            vertices[8] = (float) (tX / tWidth);
            vertices[9] = 0;

            vertices[10] = (float) tX;
            vertices[11] = (float) (tY - tHeight);
            vertices[12] = 0;
            vertices[13] = (float) (tX / tWidth);
            vertices[14] = 1;

            vertices[15] = (float) preX;
            vertices[16] = (float) (preY - tHeight);
            vertices[17] = 0;
            vertices[18] = (float) (preX / tWidth);
            vertices[19] = 1;

            VertexAttribute[] ats = new VertexAttribute[2];
            ats[0] = new VertexAttribute(0, 3, "a_position");
            ats[1] = new VertexAttribute(3, 2, "attr_texCoords");

            AVMesh mesh = new AVMesh(true, 4, 6, ats);
            mesh.setVertices(vertices);

            // Unset entries stay 0, giving the triangles 0-1-2 and 0-2-3.
            short[] ss = new short[6];
            ss[1] = 1;
            ss[2] = 2;
            ss[4] = 2;
            ss[5] = 3;
            mesh.setIndices(ss);

            // Records the mesh's horizontal pixel span.
            mesh.setLeft((float) preX);
            mesh.setRight((float) tX);

            area.meshes.add(mesh);
        }

        areas.add(area);

        // a pickup stands over the end of each piece of ground: a coin, or by chance one of the unlocked power ups
        try {
            // The pickup sits 40 pixels above the segment's end point.
            Pickup pickup = new Pickup((int) end.x, (int) end.y + 40, Math.random() < Settings.PICKUP_PROBABILITY ? "random" : "coin", world, soundPlayer);
            pickups.add(pickup);
            objectLayer.addChild(pickup);
        } catch (Exception e) {
            // that power up is still locked
        }

    }

    /**
     * Accumulates deltaTime and steps physics in fixed 1/60 s steps, at most 10 per call, carrying
     * leftover time to the next call. Example: a delta of 0.04 runs 2 steps and keeps about 0.0067
     * s.
     */
    public void update(float deltaTime) {

        frameCount += deltaTime;

        int loops = 0;
        while (frameCount > (1.0f / 60.0f) && loops < 10) {
            loops++;
            frameCount -= 1.0f / 60.0f;
            world.step((1.0f / 60.0f), velocityIterations, positionIterations);
            // The truck gets the lean input once per physics step, with the fixed step length.
            getBike().update(leanValue, 1.0f / 60.0f);
        }

        checkToAddNewGround();
        checkToRemoveArea();

        // Drive input uses the real frame time and is applied once per call.
        truck.move(new Vector2(direction, 0), deltaTime);
        truck.checkForFlipsAndAirTime(deltaTime);

        for (int i = 0; i < bridges.size(); i++) {
            bridges.get(i).update();
        }

        // The view follows the truck only while it has health, so it stops where the truck died.
        if (truck.getHealthVal() > 0) {
            // Follows a point 0.25 m behind the frame's origin, in the frame's own axes, converted
            // to pixels.
            pos = truck.getFrame().getWorldPoint(new Vector2(-0.25f, 0));
            pos.x *= Level.PTM_RATIO;
            pos.y *= Level.PTM_RATIO;
            // This offset places that point a fifth of the screen width left of center.
            x = -pos.x - Game.getScreenWidth() / 5;
            y = -pos.y;

            LEVEL_X = -x;
            LEVEL_Y = -y;
        }

        // The truck is drawn from a separate holder, so the same offset is copied to it here.
        truckHolder.x = x;
        truckHolder.y = y;
    }

    public BaseTruck getBike() {
        return truck;
    }

    public boolean getBikeHasDied() {
        return truck.getBikeHasDied();
    }

    public void resetPan() {
        truck.update(0, 0);
    }

    public void hideBike() {
        truck.setPosition(-500, 500);
    }

    public World getWorld() {
        return world;
    }

    public Entity getBikeRender() {
        return truckHolder;
    }

    @Override
    public void draw(SpriteBatch batch) {

        if (visible) {
            // Zero scale is skipped, because undoing it below would divide by zero.
            if (scaleX == 0 || scaleY == 0) {
                return;
            }

            Matrix4 m2 = batch.getTransformMatrix();

            m2.translate(x, y, 0);
            m2.rotate(0, 0, 1, rotation);
            m2.scale(scaleX, scaleY, 1);

            batch.setTransformMatrix(m2);

            for (int i = 0; i < children.size(); i++) {
                children.get(i).draw(batch);
            }
            // Undoes the transforms in reverse order, so the batch ends with the matrix it had
            // before.
            m2.scale(1.0f / scaleX, 1.0f / scaleY, 1);
            m2.rotate(0, 0, 1, -rotation);
            m2.translate(-x, -y, 0);

            batch.setTransformMatrix(m2);

        }
    }

    public ArrayList<Area> getAreas() {
        return areas;
    }

    /**
     * Returns the first uncollected pickup that owns this body, or null when none matches.
     */
    public Pickup getPickupFromBody(Body body) {
        for (int i = 0; i < pickups.size(); i++) {
            if (!pickups.get(i).isCollected() && pickups.get(i).getBody() == body) {
                return pickups.get(i);
            }
        }
        return null;
    }

}
