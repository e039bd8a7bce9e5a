/*
 * Pipe pair forming one gate. The lower pipe's top sits height units above the screen bottom, and
 * the upper pipe starts GATE_HEIGHT_GAP above that, leaving the opening between them.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Rectangle;
import com.rennoren.flappyelf.Assets;
import com.rennoren.flappyelf.screens.GameScreen;

public class Obstacle extends GameItem {

    private final AVSprite art1;
    private final AVSprite art2;

    public Obstacle(int position, int height) {

        x = position;
        y = -Game.getScreenHeight() / 2;
        art1 = new AVSprite(Assets.main.getTextureRegion("pipe"));
        art1.setPosition(0, -art1.getHeight() + height);
        addChild(art1);
        art2 = new AVSprite(Assets.main.getTextureRegion("pipe"));
        art2.setPosition(0, height + GameScreen.GATE_HEIGHT_GAP);
        addChild(art2);
    }

    @Override
    public boolean collidesWithGran(Rectangle gran) {

        // Sprite positions are local, so the entity's x and y are added to test each pipe in the
        // same space as the player box.
        return gran.overlaps(new Rectangle(x + art1.getX(), y + art1.getY(), art1.getWidth(), art1.getHeight())) || gran.overlaps(new Rectangle(x + art2.getX(), y + art2.getY(), art2.getWidth(), art2.getHeight()));
    }

}
