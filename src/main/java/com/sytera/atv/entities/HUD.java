/*
 * Builds the on-screen overlay of a top bar along the upper edge and two buttons in the bottom
 * corners, all added as children and drawn by draw. Positions are offsets from a screen-centred
 * origin. Callers fetch the buttons through the getters to hit-test touches with contains.
 */
package com.sytera.atv.entities;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class HUD extends Entity {

    private Screen screen;
    private AVSprite goButton;
    private AVSprite backButton;

    public HUD(Screen screen, int highScore) {
        this.screen = screen;

        AVSprite topBar = new AVSprite(Assets.bike.getTextureRegion("top bar"));
        topBar.setPosition(-topBar.getWidth() / 2, Game.getScreenHeight() / 2 - topBar.getHeight());
        this.addChild(topBar);

        goButton = new AVSprite(Assets.bike.getTextureRegion("goButton")) {
            @Override
            public boolean contains(float tX, float tY) {
                if (tX > 0 && tY < 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        backButton = new AVSprite(Assets.bike.getTextureRegion("backButton")) {
            @Override
            public boolean contains(float tX, float tY) {
                if (tX < 0 && tY < 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        addChild(goButton);
        addChild(backButton);
        // On an 800 by 480 screen with a 100-wide button this gives (295, -235), which is 5 units
        // in from the right and bottom edges.
        goButton.setPosition(Game.getScreenWidth() / 2f - goButton.getWidth() - 5, -Game.getScreenHeight() / 2f + 5);
        backButton.setPosition(-Game.getScreenWidth() / 2f + 5, -Game.getScreenHeight() / 2f + 5);
    }

    public void update(float deltaTime) {
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Nothing is drawn when hidden or flattened on either axis. Otherwise children draw in
        // insertion order, so the buttons paint over the bar.
        if (!visible || scaleX == 0 || scaleY == 0) {
            return;
        } else {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).draw(batch);
            }
            return;
        }
    }

    public AVSprite getGoButton() {
        return goButton;
    }

    public AVSprite getBackButton() {
        return backButton;
    }
}
