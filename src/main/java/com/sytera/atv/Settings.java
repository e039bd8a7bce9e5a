/*
 * Holds the game's progress, unlocks, upgrade levels, price tables and tuning values as mutable
 * static fields shared across the program. save() writes the persistent subset into the "WGR"
 * preferences store and flushes it. load() reads the same keys back, using each field's current
 * value as the default, so a missing key keeps the in-code initial value. load() overwrites the
 * static state, so it belongs before gameplay reads or changes these fields. The upgrade cost and
 * canUpgrade helpers look up the BikeBalance tables by each bike's current level, and purchase
 * counts live in two other preference stores reached through instance methods.
 */
package com.sytera.atv;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings
{

    public static enum Quality
    {
        LOW, MEDIUM, HIGH
    }

    /**
     * save() stores the ordinal of the current area under "area", so reordering or inserting
     * constants changes which area an existing saved value maps to.
     */
    public static enum Area
    {
        SNOW, PLANET, UNDERWATER, FUTURE, LAVA
    }

    /**
     * Not written by save() or read by load(), so it returns to HIGH on every start.
     */
    public static Quality quality = Quality.HIGH;

    /**
     * When load() finds no "area" key it falls back to SNOW, not to this PLANET initial value.
     */
    public static Area currentArea = Area.PLANET;

    // areas unlocked
    public static boolean unlockedArea[] = {true, false, false, false, false};

    // for each mission in area
    public static boolean completedMission[] = new boolean[50];

    // unlocked vechile
    public static boolean unlockedBike[] = {true, false, false, false, false, false, false};

    // Display current level for each Vehicle on the
    // Menu and for each level for the buyscreen
    public static int upgrade1Level[] = new int[7];
    /**
     * These per-bike upgrade arrays have seven entries, matching unlockedBike and bikeNames by
     * index; each value is that bike's level, which the canUpgrade methods compare against a cap
     * of 5 and the cost getters use as the second table index.
     */
    public static int upgrade2Level[] = new int[7];
    public static int upgrade3Level[] = new int[7];
    public static int upgrade4Level[] = new int[7];

    public static final int START_CHECKPOINT_DISTANCE = 2500;
    public static final float CHECKPOINT_DISTANCE_INCREASE = 120;

    //durations
    public static final int[] BOOST_DURATION = {2, 3, 4, 5, 6, 7};
    public static final int[] MAGA_COIN_VALUE = {10, 20, 30, 40, 50, 60};
    public static final int[] START_TIME = {13, 14, 15, 16, 17, 18, 19};

    public static float maxBoostTime = 3f;
    public static float[] magnetTime = {5f, 6f, 7f, 8f, 9f, 10f};
    public static float[] stop_time_time = {3f, 3.5f, 4f, 4.5f, 5f, 5.5f};

    // we need a time for this
    public static long lastJumpTime = 0;

    //new start values
    public static final int[] BOOST_COST = {100, 250, 500, 900, 1500, 100, -1};
    /**
     * Each *_COST array pairs with the *_USE_COINS array at the same index; in every pair entries
     * 0 to 4 are flagged true and entries 5 and 6 false.
     */
    public static final boolean[] BOOST_USE_COINS = {true, true, true, true, true, false, false};

    public static final int[] CHECKPOINT_COST = {100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] CHECKPOINT_USE_COINS = {true, true, true, true, true, false, false};

    public static final int[] COINS_COST = {100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] COINS_USE_COINS = {true, true, true, true, true, false, false};

    public static final int[] MAGNET_COST = {100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] MAGNET_USE_COINS = {true, true, true, true, true, false, false};

    public static final int[] START_TIME_COST = {100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] START_TIME_USE_COINS = {true, true, true, true, true, false, false};

    public static final int[] STOP_CLOCK_COST = {100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] STOP_CLOCK_USE_COINS = {true, true, true, true, true, false, false};

    public static final float PICKUP_PROBABILITY = 0.4f;
    public static final float FINISH_TIME_TO_SHOW_SPEND_COGS = 5f;

    /**
     * Purchase levels start at -1 and are written by save() and restored by load() under keys that
     * match their field names.
     */
    public static int boostLevel = -1;
    public static int checkPointLevel = -1;
    public static int coinsLevel = -1;
    public static int magnetLevel = -1;
    public static int startTimeLevel = -1;
    public static int stopClockLevel = -1;

    //internal use vars
    public static float CHECKPOINT_DISTANCE = 2600;
    public static float checkPointTime[] = {10f, 10.5f, 11f, 11.5f, 12f, 12.5f, 13f};
    /**
     * Five entries, as many as the Area constants and areaNames; each one is saved under
     * "bestDistance" plus its index.
     */
    public static int bestDistance[] = new int[5];
    public static int level = 1;
    public static int pack = 1;
    public static int money = 0;
    public static int totalMoney = 0; // total money collected for this amount
    public static int cogs = 0;
    public static int currentBike = 0;
    public static float extraTimeAmount = 10f;
    public static int startMoney = 0;
    public static int skip1 = 0;
    public static int skip2 = 0;
    public static int skip3 = 0;
    public static int tryAgains = 0;
    public static boolean collectedStopTime = false;
    public static boolean collectedMagnet = false;
    public static boolean collectedCoinBurst = false;
    public static boolean collectedBoost = false;
    public static int bestJump = 0;
    public static int highScore = 0;
    public static String imageLink = "http://www.friendsmash.com/images/logo_large.jpg";
    public static String bitlyLink = "http://www.studio.example";
    public static boolean pressedPlay = false;

    public static int finishes = 0;
    public static boolean shownTut1 = false;
    public static boolean shownTut2 = false;
    public static boolean shownTut3 = false;
    public static boolean shownTut4 = false;
    public static boolean shownTut5 = false;
    public static boolean dontask = false;
    /**
     * 1000 * 60 * 60 * 6 = 21,600,000, six hours when read as milliseconds; the product fits in
     * int before widening to long.
     */
    public static long lastBragValue = 1000 * 60 * 60 * 6;
    public static long lastBragTime = 0;
    public static int finishesThisTime = 0;
    public static int opens = 0;
    public static int nextRate = 0;
    public static boolean rated = false;

    /**
     * Persisted by save() and load(), so a stored false survives restarts.
     */
    public static boolean showAds = true;

    /**
     * Seven names, indexed like unlockedBike and the upgrade level arrays, with index 0 matching
     * the bike unlocked by default.
     */
    public static final String bikeNames[] = {"Normal", "Army bike", "Lunar rover", "Ladder guys", "America bike", "Flame bike", "Jet bike"};
    public static final String areaNames[] = {"Snow", "Planet", "Underwater", "Future City", "Volcano"};


    //Cost in coins to skip a level
    public static final int skip1Cost = 250;
    public static final int skip2Cost = 400;
    public static final int skip3Cost = 150;
    public static final int tryAgainCost = 200;

    /**
     * Every put below is matched by a get in load() with the same key, so renaming a key here
     * without changing load() loses the stored value. Fields such as quality, level, pack,
     * startMoney and finishesThisTime are never written and revert to their initial values on
     * restart.
     */
    public static void save()
    {
        Preferences prefs = Gdx.app.getPreferences("WGR");

        prefs.putInteger("money", money);
        prefs.putInteger("totalMoney", totalMoney);
        prefs.putInteger("cogs", cogs);
        prefs.putInteger("currentBike", currentBike);
        prefs.putInteger("highScore", highScore);
        prefs.putInteger("finishes", finishes);
        prefs.putInteger("opens", opens);
        prefs.putInteger("nextRate", nextRate);

        prefs.putLong("lastBragValue", lastBragValue);
        prefs.putLong("lastBragTime", lastBragTime);


        prefs.putInteger("boostLevel", boostLevel);
        prefs.putInteger("checkPointLevel", checkPointLevel);
        prefs.putInteger("coinsLevel", coinsLevel);
        prefs.putInteger("magnetLevel", magnetLevel);
        prefs.putInteger("startTimeLevel", startTimeLevel);
        prefs.putInteger("stopClockLevel", stopClockLevel);

        prefs.putInteger("bestJump", bestJump);

        prefs.putInteger("skip1", skip1);
        prefs.putInteger("skip2", skip2);
        prefs.putInteger("skip3", skip3);
        prefs.putInteger("tryAgains", tryAgains);


        // Stores the enum ordinal rather than the name, so the saved value depends on the constant
        // order in Area.
        prefs.putInteger("area", currentArea.ordinal());

        prefs.putLong("lastJumpTime", lastJumpTime);

        prefs.putBoolean("pressedPlay", pressedPlay);

        prefs.putBoolean("collectedStopTime", collectedStopTime);
        prefs.putBoolean("collectedMagnet", collectedMagnet);
        prefs.putBoolean("collectedCoinBurst", collectedCoinBurst);
        prefs.putBoolean("collectedBoost", collectedBoost);

        prefs.putBoolean("dontask", dontask);
        prefs.putBoolean("showAds", showAds);

        //shown tutorial
        prefs.putBoolean("shownTut1", shownTut1);
        prefs.putBoolean("shownTut2", shownTut2);
        prefs.putBoolean("shownTut3", shownTut3);
        prefs.putBoolean("shownTut4", shownTut4);
        prefs.putBoolean("shownTut5", shownTut5);
        prefs.putBoolean("rated", rated);


        // Arrays are stored with one key per element, the prefix plus the index, e.g.
        // "unlockedArea0" to "unlockedArea4"; load() walks the same lengths, so growing an array
        // adds keys and shrinking it just leaves old keys unread.
        for (int i = 0; i < unlockedArea.length; i++)
        {
            prefs.putBoolean("unlockedArea" + i, unlockedArea[i]);
        }

        for (int i = 0; i < unlockedBike.length; i++)
        {
            prefs.putBoolean("unlockedBike" + i, unlockedBike[i]);
        }

        // The key prefixes differ from the field names: upgrade1Level is stored as torqueUpLevel,
        // upgrade2Level as weightUpLevel, upgrade3Level as suspensionUpLevel and upgrade4Level as
        // boostUpLevel.
        for (int i = 0; i < upgrade1Level.length; i++)
        {
            prefs.putInteger("torqueUpLevel" + i, upgrade1Level[i]);
        }

        for (int i = 0; i < upgrade2Level.length; i++)
        {
            prefs.putInteger("weightUpLevel" + i, upgrade2Level[i]);
        }

        for (int i = 0; i < upgrade3Level.length; i++)
        {
            prefs.putInteger("suspensionUpLevel" + i, upgrade3Level[i]);
        }

        for (int i = 0; i < upgrade4Level.length; i++)
        {
            prefs.putInteger("boostUpLevel" + i, upgrade4Level[i]);
        }

        for (int i = 0; i < bestDistance.length; i++)
        {
            prefs.putInteger("bestDistance" + i, bestDistance[i]);
        }

        for (int i = 0; i < completedMission.length; i++)
        {
            prefs.putBoolean("completedMission" + i, completedMission[i]);
        }

        // The puts above are not written to storage until this flush, so they are lost if the app
        // exits before it runs.
        prefs.flush();

    }

    /**
     * Each read passes the field's current value as the default, so on a fresh install the initial
     * values above survive; calling this after play has changed fields replaces those changes with
     * whatever was last saved.
     */
    public static void load()
    {
        Preferences prefs = Gdx.app.getPreferences("WGR");


        money = prefs.getInteger("money", money);
        totalMoney = prefs.getInteger("totalMoney", totalMoney);
        cogs = prefs.getInteger("cogs", cogs);
        currentBike = prefs.getInteger("currentBike", currentBike);
        highScore = prefs.getInteger("highScore", highScore);
        finishes = prefs.getInteger("finishes", finishes);
        opens = prefs.getInteger("opens", opens);
        nextRate = prefs.getInteger("nextRate", nextRate);
        // The stored ordinal indexes Area.values(), e.g. 2 gives UNDERWATER; unlike the other
        // reads its fallback is the fixed SNOW ordinal instead of the current field.
        currentArea = Area.values()[prefs.getInteger("area", Area.SNOW.ordinal())];
        lastJumpTime = prefs.getLong("lastJumpTime", lastJumpTime);
        lastBragValue = prefs.getLong("lastBragValue", lastBragValue);
        lastBragTime = prefs.getLong("lastBragTime", lastBragTime);


        boostLevel = prefs.getInteger("boostLevel", boostLevel);
        checkPointLevel = prefs.getInteger("checkPointLevel", checkPointLevel);
        coinsLevel = prefs.getInteger("coinsLevel", coinsLevel);
        magnetLevel = prefs.getInteger("magnetLevel", magnetLevel);
        startTimeLevel = prefs.getInteger("startTimeLevel", startTimeLevel);
        stopClockLevel = prefs.getInteger("stopClockLevel", stopClockLevel);

        bestJump = prefs.getInteger("bestJump", bestJump);

        skip1 = prefs.getInteger("skip1", skip1);
        skip2 = prefs.getInteger("skip2", skip2);
        skip3 = prefs.getInteger("skip3", skip3);
        tryAgains = prefs.getInteger("tryAgains", tryAgains);


        pressedPlay = prefs.getBoolean("pressedPlay", pressedPlay);

        collectedStopTime = prefs.getBoolean("collectedStopTime", collectedStopTime);
        collectedMagnet = prefs.getBoolean("collectedMagnet", collectedMagnet);
        collectedCoinBurst = prefs.getBoolean("collectedCoinBurst", collectedCoinBurst);
        collectedBoost = prefs.getBoolean("collectedBoost", collectedBoost);

        dontask = prefs.getBoolean("dontask", dontask);

        rated = prefs.getBoolean("rated", rated);

        showAds = prefs.getBoolean("showAds", showAds);

        //shown tutorial
        shownTut1 = prefs.getBoolean("shownTut1", shownTut1);
        shownTut2 = prefs.getBoolean("shownTut2", shownTut2);
        shownTut3 = prefs.getBoolean("shownTut3", shownTut3);
        shownTut4 = prefs.getBoolean("shownTut4", shownTut4);
        shownTut5 = prefs.getBoolean("shownTut5", shownTut5);


        // The loops run over the in-memory array lengths, so only indices that exist in the
        // current arrays are read back.
        for (int i = 0; i < unlockedArea.length; i++)
        {
            unlockedArea[i] = prefs.getBoolean("unlockedArea" + i, unlockedArea[i]);
        }

        for (int i = 0; i < unlockedBike.length; i++)
        {
            unlockedBike[i] = prefs.getBoolean("unlockedBike" + i, unlockedBike[i]);
        }

        for (int i = 0; i < upgrade1Level.length; i++)
        {
            upgrade1Level[i] = prefs.getInteger("torqueUpLevel" + i, upgrade1Level[i]);
        }

        for (int i = 0; i < upgrade2Level.length; i++)
        {
            upgrade2Level[i] = prefs.getInteger("weightUpLevel" + i, upgrade2Level[i]);
        }

        for (int i = 0; i < upgrade3Level.length; i++)
        {
            upgrade3Level[i] = prefs.getInteger("suspensionUpLevel" + i, upgrade3Level[i]);
        }

        for (int i = 0; i < upgrade4Level.length; i++)
        {
            upgrade4Level[i] = prefs.getInteger("boostUpLevel" + i, upgrade4Level[i]);
        }

        for (int i = 0; i < bestDistance.length; i++)
        {
            bestDistance[i] = prefs.getInteger("bestDistance" + i, bestDistance[i]);
        }

        for (int i = 0; i < completedMission.length; i++)
        {
            completedMission[i] = prefs.getBoolean("completedMission" + i, completedMission[i]);
        }
    }

    /**
     * Looks up BikeBalance.upgrade1Cost[bike][upgrade1Level[bike]], e.g. bike 2 at level 3 returns
     * upgrade1Cost[2][3]; any exception, such as a bike or level index outside the table, is
     * swallowed and the method returns 0.
     */
    public static int getUpgrade1Cost(int bike)
    {
        try
        {
            return BikeBalance.upgrade1Cost[bike][upgrade1Level[bike]];
        } catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Same lookup as getUpgrade1Cost, against upgrade2Cost and upgrade2Level.
     */
    public static int getUpgrade2Cost(int bike)
    {
        try
        {
            return BikeBalance.upgrade2Cost[bike][upgrade2Level[bike]];
        } catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Same lookup as getUpgrade1Cost, against upgrade3Cost and upgrade3Level.
     */
    public static int getUpgrade3Cost(int bike)
    {
        try
        {
            return BikeBalance.upgrade3Cost[bike][upgrade3Level[bike]];
        } catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Same lookup as getUpgrade1Cost, against upgrade4Cost and upgrade4Level.
     */
    public static int getUpgrade4Cost(int bike)
    {
        try
        {
            return BikeBalance.upgrade4Cost[bike][upgrade4Level[bike]];
        } catch (Exception e)
        {

            return 0;
        }
    }

    /**
     * True only when the bike's upgrade1Level is below the cap of 5 and getUpgrade1Cost fits
     * within money; e.g. level 4 with cost 300 and money 300 gives true, and level 5 gives false
     * whatever the money. A cost of 0 from a failed lookup passes whenever money is at least 0.
     */
    public static boolean canUpgradeTorque(int bike)
    {
        if (upgrade1Level[bike] < 5)
        {
            if (getUpgrade1Cost(bike) <= money)
                return true;
            else
                return false;
        } else
        {
            return false;
        }
    }

    /**
     * Same check as canUpgradeTorque, using upgrade2Level and getUpgrade2Cost.
     */
    public static boolean canUpgradeWeight(int bike)
    {
        if (upgrade2Level[bike] < 5)
        {
            if (getUpgrade2Cost(bike) <= money)
                return true;
            else
                return false;
        } else
        {
            return false;
        }
    }

    /**
     * Same check as canUpgradeTorque, using upgrade3Level and getUpgrade3Cost.
     */
    public static boolean canUpgradeSuspension(int bike)
    {
        if (upgrade3Level[bike] < 5)
        {
            if (getUpgrade3Cost(bike) <= money)
                return true;
            else
                return false;
        } else
        {
            return false;
        }
    }

    /**
     * Same check as canUpgradeTorque, using upgrade4Level and getUpgrade4Cost.
     */
    public static boolean canUpgradeBoost(int bike)
    {
        if (upgrade4Level[bike] < 5)
        {
            if (getUpgrade4Cost(bike) <= money)
                return true;
            else
                return false;
        } else
        {
            return false;
        }
    }

    /**
     * Uses a fixed scale of 28 pixels per meter; the int cast truncates toward zero, so 100 pixels
     * gives 3 meters and -100 gives -3.
     */
    public static int convertPixelsToMeters(float pos)
    {
        return (int) (pos / 28f);
    }

    /**
     * Inverse of convertPixelsToMeters without truncation, so converting 100 pixels to meters and
     * back yields 84, not 100.
     */
    public static float convertMetersToPixels(float distance)
    {
        return distance * 28;
    }

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, one day in milliseconds; the product fits in int before
     * widening to long.
     */
    public static final long JUMP_INTERVAL = (1000 * 60 * 60 * 24);

    public static final int HOOK1 = 200;
    public static final int HOOK2 = 500;
    public static final int HOOK3 = 1000;


    /**
     * Unlike the rest of the class these are instance methods, so a caller needs a Settings
     * object. Reads the count stored under code in the separate "ATV InApp Jar" store, or 0 if
     * that code was never set.
     */
    public int getAmountPurchasedJar(String code)
    {
        Preferences prefs = Gdx.app.getPreferences("ATV InApp Jar");

        int amount = prefs.getInteger(code, 0);

        return amount;
    }

    /**
     * Replaces the stored count rather than adding to it, and flushes at once, so the value
     * persists without a call to save().
     */
    public void setAmountPurchasedJar(String code, int amount)
    {
        Preferences prefs = Gdx.app.getPreferences("ATV InApp Jar");

        prefs.putInteger(code, amount);
        prefs.flush();
    }

    /**
     * Works like getAmountPurchasedJar but against the "ATV InApp" store; the two stores keep
     * independent counts for the same code.
     */
    public int getAmountPurchased(String code)
    {
        Preferences prefs = Gdx.app.getPreferences("ATV InApp");

        int amount = prefs.getInteger(code, 0);

        return amount;
    }

    /**
     * Replaces and flushes immediately, as setAmountPurchasedJar does, but writes to the "ATV
     * InApp" store.
     */
    public void setAmountPurchased(String code, int amount)
    {
        Preferences prefs = Gdx.app.getPreferences("ATV InApp");

        prefs.putInteger(code, amount);
        prefs.flush();
    }
}
