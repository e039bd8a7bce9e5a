/*
 * Vertical form of the paged scroller: items are stacked at multiples of offSet along y and the
 * view moves to negative y, so slot i is shown when y = -i*offSet. Drag tracking, rubber-banding,
 * slot rounding and easing follow the horizontal version on the y axis while x is left unchanged,
 * and inherited methods such as setNearest work on the same slot index.
 */
package com.sytera.gdxutils;

import com.sytera.libgdxparts.Game;

public class AVVerticalScrollView extends AVScrollView {

    private float startTouchY;
    private float curTouchY;

    public AVVerticalScrollView(int offSet, int ht) {
        this(offSet, ht, true, true);
    }

    public float getWidth() {
        // Extent from the first slot to the last along y, e.g. 3 items at offSet 100 give 200.
        return ((contents.size() - 1) * offSet);
    }

    public AVVerticalScrollView(int offSet, int ht, boolean onlyTouch, boolean snapToNearest) {
        super(offSet, ht, onlyTouch, snapToNearest);

    }

    /**
     * Forwards to items exactly as the horizontal view does; ACTION_DOWN here records the y values
     * it needs for dragging.
     */
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float ttouchX, final float ttouchY, Game game) {

        int closest = getNearest();

        if (onlyTouchCurrent) {
            if (closest >= 0) {
                if (contents.get(closest).contains(ttouchX, ttouchY)) {
                    contents.get(closest).onAreaTouched(pSceneTouchEvent, ttouchX, ttouchY, game);
                }
            }
        } else {
            for (int i = 0; i < contents.size(); i++) {
                if (contents.get(i).contains(ttouchX, ttouchY)) {

                    contents.get(i).onAreaTouched(pSceneTouchEvent, ttouchX, ttouchY, game);
                }
            }
        }

        switch (pSceneTouchEvent) {
            case ACTION_DOWN:
                touchX = ttouchX;
                touchY = ttouchY;
                curTouchY = ttouchY;
                startTouchY = y;
                touching = true;
                break;
            case ACTION_UP:
                touching = false;
                // endY equals ttouchY, so both tests measure vertical movement; a release
                // reselects the slot only after moving 30 px or more up or down, and sideways
                // movement never counts.
                float endY = ttouchY;
                // a tap (small movement) keeps the current slot
                if (!(Math.abs(endY - touchY) < 30 && Math.abs(ttouchY - touchY) < 30) && override == 0) {
                    nearest = getNearest();
                }

                break;
            case ACTION_MOVE:
                curTouchY = ttouchY;

                // Past 30 px of vertical drag the current item gets onRelease, ending its press
                // while the view scrolls.
                if (Math.abs(ttouchY - touchY) > 30) {
                    contents.get(closest).onRelease(ttouchX, ttouchY);
                }

                break;
        }

        return true;
    }

    public void addPackSelectItem(AVScrollViewItem item) {
        item.setPosition(0, contents.size() * offSet);
        contents.add(item);
        defaultZooms.add(item.scaleX);
        addChild(item);
    }

    public void update(float deltaTime) {

        if (touching) {
            if (snapToNearest) {
                // Same drag rules as the horizontal view on y: with 4 items at offSet 100 the
                // bound is L = -310, a drag to 45 past the top shows at 15, and one to -400 shows
                // at -310 + (-90)/3 = -340.
                if (Math.abs(curTouchY - touchY) > 10 && startTouchY + (curTouchY - touchY) <= 10
                        && startTouchY + (curTouchY - touchY) >= -((contents.size() - 1) * offSet + 10)) {

                    setPosition(x, startTouchY + (curTouchY - touchY));
                } else if (Math.abs(curTouchY - touchY) > 10 && startTouchY + (curTouchY - touchY) > 10) {

                    setPosition(x, (startTouchY + (curTouchY - touchY)) / 3);
                } else if (Math.abs(curTouchY - touchY) > 10 && startTouchY + (curTouchY - touchY) < -((contents.size() - 1) * offSet + 10)) {

                    float pos = -((contents.size() - 1) * offSet + 10) + (startTouchY + (curTouchY - touchY) - -((contents.size() - 1) * offSet + 10)) / 3;

                    setPosition(x, pos);
                }
            } else {
                float yPos = startTouchY + (curTouchY - touchY);
                if (yPos > 0)
                    yPos = 0;
                else if (yPos < limit)
                    yPos = limit;
                setPosition(x, yPos);
            }
        }

        if (!touching && contents.size() > 0 && snapToNearest) {
            if (override > 0) {
                override--;
            }

            // Released: y closes 7*deltaTime of the gap to -nearest*offSet each frame.
            float target = -nearest * offSet;
            float dist = y - target;
            setPosition(x, y - (dist * deltaTime) * 7);
        }

    }

    public void setTo(int i) {
        nearest = i;
        setPosition(x, -i * offSet);
    }

    public int getNearest() {

        if (offSet != 0) {
            // With offSet 100, y = -160 gives -((-210)/100) = 2 and y = -140 gives 1; offSet/2 is
            // integer division.
            int i = -((int) (y - (offSet / 2)) / offSet);
            if (i < 0) {
                i = 0;
            } else if (i >= contents.size()) {
                i = contents.size() - 1;
            }

            return i;
        }
        return 0;
    }

    /**
     * Position uses the raw i while setNearest clamps the stored slot.
     */
    public void goToSlot(int i) {

        float target = -i * offSet;

        setPosition(x, target);
        setNearest(i);

    }

}
