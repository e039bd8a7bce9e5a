/*
 * Base for scroll-view items that turns raw down, move and up events into press, move, release and
 * click hooks, tracking whether a press started on this item.
 */
package com.sytera.gdxutils;

import com.sytera.libgdxparts.Game;

/**
 * Abstract class to act as parent class for Items that will be added to ScrollViews
 */
public abstract class AVScrollViewItem extends Entity {
    protected boolean touching = false;
    protected float touchX;
    protected float touchY;

    @Override
    public boolean contains(float pX, float pY) {
        return false;
    }

    /**
     * A click needs a down on this item first and an up within 25 px horizontally and 30
     * vertically of it: down at (100,100) then up at (120,125) clicks, up at (130,100) only
     * releases; onRelease follows either way and the result is always false.
     */
    public boolean onAreaTouched(final AVScrollView.TouchEvent pSceneTouchEvent, final float ttouchX, final float ttouchY, Game game) {
        switch (pSceneTouchEvent) {
            case ACTION_DOWN:
                touchX = ttouchX;
                touchY = ttouchY;
                onPress(ttouchX, ttouchY);
                touching = true;
                break;
            case ACTION_UP:
                if (touching) {
                    touching = false;
                    if (Math.abs(ttouchX - touchX) < 25 && Math.abs(ttouchY - touchY) < 30) {
                        onClick(ttouchX, ttouchY, game);
                    }
                    onRelease(ttouchX, ttouchY);
                }
                break;
            case ACTION_MOVE:
                if (touching)
                    onMove(ttouchX, ttouchY);
                break;
        }

        return false;
    }


    public abstract void onClick(float px, float py);

    protected abstract void onClick(float px, float py, Game game);

    protected abstract void onPress(float px, float py);

    protected abstract void onRelease(float px, float py);

    protected abstract void onMove(float px, float py);

    public abstract void setState(boolean locked);

    public abstract float getWidth();

    public abstract void setTint(float r, float g, float b, float a);

    public enum State {LOCKED, UNLOCKED}
}
