/*
 * Full-screen overlay that starts hidden and, when play() is called, fades from fully opaque to
 * transparent over 0.6 seconds and then hides again. play() puts two transitions of equal length
 * on the owning Screen: one fades the sprite's tint, and the other runs code at its end that
 * clears visible.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.TintTransition;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.texture.AVTextureRegion;
import com.rennoren.flappyelf.Assets;

public class Flash extends Entity {

    private final Screen screen;
    private final AVSprite art;

    public Flash(Screen screen) {

        this.screen = screen;

        AVTextureRegion copy = Assets.main.getTextureRegion("flash").copy();
        // Insets the region by one pixel on each side, so width and height each shrink by 2 and
        // every edge moves inward by one.
        copy.setRegionX(copy.getRegionX() + 1);
        copy.setRegionY(copy.getRegionY() + 1);
        copy.setRegionHeight(copy.getRegionHeight() - 2);
        copy.setRegionWidth(copy.getRegionWidth() - 2);
        art = new AVSprite(copy);
        // Scales the trimmed sprite to fill the screen exactly, then offsets it by half the screen
        // size so it sits on screen-centred coordinates.
        art.setScale(Game.getScreenWidth() / art.getWidth(), Game.getScreenHeight() / art.getHeight());
        art.setPosition(-Game.getScreenWidth() / 2, -Game.getScreenHeight() / 2);
        addChild(art);

        visible = false;
    }

    public void play() {

        visible = true;
        art.setAlpha(1);

        TintTransition tt = new TintTransition(art);
        tt.setStartTint(1, 1, 1, 1);
        tt.setEndTint(1, 1, 1, 0f);
        tt.setDuration(0.6f);

        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {

            @Override
            public void codeToRun() {

                visible = false;
            }
        });
        cd.setDuration(0.6f);

        screen.addTransition(tt);
        screen.addTransition(cd);


    }
}
