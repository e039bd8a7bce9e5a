/*
 * Draws the background. In the mode makeMe sets, this is one sprite stretched to fill the screen.
 * The other branch of setX and draw tiles a region three times and scrolls it with parallax.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Sky extends Entity {

    private AVTextureRegion region;
    private float repeat;
    private float parallax;
    private int yOffset;
    private boolean full = false;

    public Sky() {
        makeMe(Settings.currentArea);
    }

    private void makeMe(Settings.Area area) {

        yOffset = 60;

        region = Assets.planetBack.getTextureRegion("back");
        full = true;
        // The crop of one pixel from each side is applied to the copy, and repeat takes the
        // cropped width.
        region = region.copy();
        region.setRegionWidth(region.getRegionWidth() - 2);
        region.setRegionX(region.getRegionX() + 1);
        repeat = region.getRegionWidth();
        parallax = 0.1f;
        if (full) {
            AVSprite back = new AVSprite(region);
            // A 398 by 240 region on an 800 by 480 screen is scaled by about 2.01 by 2.0.
            back.setScale(Game.getScreenWidth() / back.getWidth(), Game.getScreenHeight() / back.getHeight());
            addChild(back);
        }
    }

    public Sky(boolean forceSnow) {
        if (forceSnow) {
            makeMe(Settings.Area.SNOW);
        } else {
            makeMe(Settings.currentArea);
        }
    }


    public void setX(float xPos) {
        if (!(full)) {
            x = xPos * parallax;
            // Steps the parallax offset forward by whole tiles until it reaches at least -1.5
            // screen widths. With xPos -20000, repeat 400 and an 800-wide screen, x goes -2000,
            // -1600, -1200 and then stops.
            while (x < -Game.getScreenWidth() * 1.5) {
                x += repeat;
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (!(full)) {

            if (visible) {
                batch.draw(region, x, y + yOffset);
                batch.draw(region, x + repeat, y + yOffset);
                batch.draw(region, x + repeat * 2, y + yOffset);
            }
        } else {
            super.draw(batch);
        }
    }
}
