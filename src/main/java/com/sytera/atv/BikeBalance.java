/*
 * Static balance tables for the vehicles: upgrade price grids, purchase prices, and per-level
 * tuning arrays for top speed, motor speed, torque, acceleration, lean, health and boost. Each
 * vehicle has an index constant from 0 to 6, which matches the positions in bikeCosts and
 * bikeCostsCoins and the labelled rows of the upgrade price grids. The stat arrays are read by
 * upgrade level, so a vehicle at level 3 uses entry 3 of each of its arrays.
 */
package com.sytera.atv;

public class BikeBalance {

    /**
     * Seven rows, labelled 0 to 6, hold five prices each, which fits stepping a six-entry stat
     * array from level 0 up to level 5. Each row is the row above plus 50, so upgrade1Cost[3][2]
     * is 500 + 3 * 50 = 650.
     */
    public static int[][] upgrade1Cost = {
            {100, 250, 500, 700, 1500},// 0
            {150, 300, 550, 750, 1550},// 1
            {200, 350, 600, 800, 1600},// 2
            {250, 400, 650, 850, 1650},// 3
            {300, 450, 700, 900, 1700},// 4
            {350, 500, 750, 950, 1750},// 5
            {400, 550, 800, 1000, 1800}// 6
    };

    /**
     * This table has the same values as upgrade1Cost, but it is a separate array and not final, so
     * changing one table at runtime leaves the others as they are.
     */
    public static int[][] upgrade2Cost = {
            {100, 250, 500, 700, 1500},// 0
            {150, 300, 550, 750, 1550},// 1
            {200, 350, 600, 800, 1600},// 2
            {250, 400, 650, 850, 1650},// 3
            {300, 450, 700, 900, 1700},// 4
            {350, 500, 750, 950, 1750},// 5
            {400, 550, 800, 1000, 1800}// 6
    };

    public static int[][] upgrade3Cost = {
            {100, 250, 500, 700, 1500},// 0
            {150, 300, 550, 750, 1550},// 1
            {200, 350, 600, 800, 1600},// 2
            {250, 400, 650, 850, 1650},// 3
            {300, 450, 700, 900, 1700},// 4
            {350, 500, 750, 950, 1750},// 5
            {400, 550, 800, 1000, 1800}// 6
    };

    public static int[][] upgrade4Cost = {
            {100, 250, 500, 700, 1500},// 0
            {150, 300, 550, 750, 1550},// 1
            {200, 350, 600, 800, 1600},// 2
            {250, 400, 650, 850, 1650},// 3
            {300, 450, 700, 900, 1700},// 4
            {350, 500, 750, 950, 1750},// 5
            {400, 550, 800, 1000, 1800}// 6
    };

    /**
     * Indexed by the vehicle constants; QUAD_BIKE at index 0 costs 0.
     */
    public static final int[] bikeCosts = {0, 1500, 3000, 6000, 700, 1900,
            5000};
    /**
     * Runs parallel to bikeCosts: only indexes 0 to 3 are true, so the AMERICA, FIRE and JET
     * prices (700, 1900 and 5000) are not flagged as coin prices.
     */
    public static final boolean[] bikeCostsCoins = {true, true, true, true,
            false, false, false};

    public static final int QUAD_BIKE = 0;
    /**
     * Six entries, one per upgrade level from 0 to 5; for example, a level 2 quad gets
     * QUAD_MAX_VEL[2] = 12.4.
     */
    public static final float[] QUAD_MAX_VEL = {12, 12.2f, 12.4f, 12.6f,
            12.8f, 13};
    public static final float[] QUAD_MOTOR_SPEED = {12f, 12.25f, 12.5f,
            12.65f, 12.8f, 13};
    public static final float[] QUAD_MAX_MOTOR_TORQUE = {20f, 24f, 28f, 32f,
            36f, 40f};
    public static final float[] QUAD_ACCEL_VAL = {11, 11.5f, 12, 12.5f, 13,
            14};
    /**
     * Every lean value in these tables is negative and grows in size with level, from -4.5 at
     * level 0 to -6.2 at level 5 here.
     */
    public static final float[] QUAD_LEAN_MULTIPLYER = {-4.5f, -4.9f, -5.2f,
            -5.6f, -6.0f, -6.2f};
    /**
     * The health scale is the same for every vehicle: 1.0 at level 0, rising 0.2 per level to 2.0.
     */
    public static final float[] QUAD_HEALTH = {1, 1.2F, 1.4f, 1.6f, 1.8f, 2.0f};
    public static final float QUAD_BOOST_POWER = 5000;

    public static final int ARMY_BIKE = 1;
    public static final float[] ARMY_MAX_VEL = {13, 13.2f, 13.4f, 13.6f,
            13.8f, 14};
    public static final float[] ARMY_MOTOR_SPEED = {16f, 16.4f, 16.8f, 17.2f,
            17.6f, 18};
    public static final float[] ARMY_MAX_MOTOR_TORQUE = {36f, 36.4f, 36.8f,
            37.2f, 37.6f, 38};
    public static final float[] ARMY_ACCEL_VAL = {15, 16, 17, 18, 19, 20};
    public static final float[] ARMY_LEAN_MULTIPLYER = {-8f, -8.6f, -9f, -9.5f,
            -10f, -10.5f};
    public static final float[] ARMY_HEALTH = {1, 1.2F, 1.4f, 1.6f, 1.8f, 2.0f};
    public static final float ARMY_BOOST_POWER = 7000;

    public static final int MOON_BIKE = 2;
    public static final float[] MOON_MAX_VEL = {13.5f, 13.7f, 13.9f, 14.1f,
            14.3f, 14.5f};
    public static final float[] MOON_MOTOR_SPEED = {13.5f, 13.8f, 14.1f, 14.4f,
            14.7f, 15};
    public static final float[] MOON_MAX_MOTOR_TORQUE = {35, 36, 37, 38, 39,
            40};
    public static final float[] MOON_ACCEL_VAL = {20, 20.5f, 21, 21, 21.5f,
            21.5f};
    public static final float[] MOON_LEAN_MULTIPLYER = {-7, -7.2f, -7.4f,
            -7.6f, -7.8f, -8};
    public static final float[] MOON_HEALTH = {1, 1.2F, 1.4f, 1.6f, 1.8f, 2.0f};
    public static final float MOON_BOOST_POWER = 7000;

    public static final int LADDER_BIKE = 3;
    public static final float[] LADDER_MAX_VEL = {16, 16.2f, 16.4f, 16.6f,
            16.8f, 17};
    /**
     * This vehicle names its lean table LADDER_LEAN, not LADDER_LEAN_MULTIPLYER, so code that
     * picks tables by vehicle has to handle the name separately.
     */
    public static final float[] LADDER_LEAN = {-8, -8.25f, -8.5f, -8.75f, -9f,
            -9.25f};
    public static final float[] LADDER_HEALTH = {1, 1.2F, 1.4f, 1.6f, 1.8f,
            2.0f};
    public static final float LADDER_BOOST_POWER = 8000;
    public static final float[] LADDER_MOTOR_SPEED = {16f, 16.5f, 17f, 17.5f,
            18f, 18.5f};
    public static final float[] LADDER_MAX_MOTOR_TORQUE = {42, 43, 44, 45, 46,
            47};
    public static final float[] LADDER_ACCEL_VAL = {21, 21.5f, 22, 22.5f, 23,
            23.5f};

    public static final int AMERICA_BIKE = 4;
    public static final float[] AMERICA_MAX_VEL = {14, 14.4f, 14.8f, 15.2f,
            15.4f, 15.6f};
    public static final float[] AMERICA_MOTOR_SPEED = {14.5f, 14.8f, 15.1f,
            15.4f, 15.7f, 16};
    public static final float[] AMERICA_MAX_MOTOR_TORQUE = {40, 40.5f, 41,
            41.5f, 42, 42.5f, 43};
    public static final float[] AMERICA_ACCEL_VAL = {21, 22, 23, 24, 25, 25.5f};
    public static final float[] AMERICA_LEAN_MULTIPLYER = {-7, -7.3f, -7.6f,
            -7.9f, -8.2f, -8.5f};
    public static final float[] AMERICA_HEALTH = {1, 1.2F, 1.4f, 1.6f, 1.8f,
            2.0f};
    public static final float AMERICA_BOOST_POWER = 10000;

    public static final int FIRE_BIKE = 5;
    public static final float[] FIRE_MAX_VEL = {15, 15.2f, 15.4f, 15.6f, 15.8f,
            16};
    public static final float[] FIRE_MOTOR_SPEED = {40f, 41f, 42f, 43f, 44f,
            45f};
    public static final float[] FIRE_MAX_MOTOR_TORQUE = {45, 46f, 47f, 48f,
            49f, 50f};
    public static final float[] FIRE_ACCEL_VAL = {30, 31, 32, 33, 34, 35};
    public static final float[] FIRE_LEAN_MULTIPLYER = {-7f, -7.4f, -7.8f,
            -8.2f, -8.6f, -9.0f};
    public static final float[] FIRE_HEALTH = {1, 1.2F, 1.4f, 1.6f, 1.8f, 2.0f};
    public static final float FIRE_BOOST_POWER = 11000;

    public static final int JET_BIKE = 6;
    /**
     * The jet uses a different set of stats: top speeds in the hundreds, a fractional JET_POWER
     * and JET_LEAN, and no motor speed, torque or acceleration tables.
     */
    public static final float[] JET_MAX_VEL = {700, 725, 750, 775, 800, 825};
    public static final float[] JET_POWER = {.8f, .82f, .84f, .86f, .88f,
            .90f};
    public static final float[] JET_LEAN = {-8.5f, -9f, -9.5f, -10f, -10.5f,
            -11};
    public static final float[] JET_HEALTH = {1, 1.2F, 1.4f, 1.6f, 1.8f, 2.0f};
    public static final float JET_BOOST_POWER = 3000;

}
