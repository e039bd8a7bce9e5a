/*
 * Horizontal paged scroller: items sit at multiples of offSet along x and the view itself moves
 * left, so slot i is shown when x = -i*offSet. onAreaTouched forwards touches to items and records
 * drag state; update turns that state into a position, following the finger with rubber-banding
 * past the ends, then easing toward slot nearest once released. With snapToNearest off it scrolls
 * freely between limit and 0 instead.
 */
package com.sytera.gdxutils;

import com.sytera.libgdxparts.Game;

import java.util.ArrayList;

public class AVScrollView extends Entity {

    public enum TouchEvent {ACTION_DOWN, ACTION_MOVE, ACTION_UP}

    /**
     * Items in slot order; slot i sits at x = i*offSet inside the view.
     */
    protected final ArrayList<AVScrollViewItem> contents;
    protected final ArrayList<Float> defaultZooms;
    protected final int offSet;
    protected boolean onlyTouchCurrent;
    protected boolean snapToNearest;
    /**
     * Frames left during which a release does not pick a new slot; update counts it down.
     */
    protected int override;
    protected float touchX;
    protected float touchY;
    protected float curTouchX;
    protected float startTouchX;
    protected int nearest;
    protected boolean touching = false;
    protected float limit;


    public AVScrollView(int offSet, int wt, boolean onlyTouchCurrent, boolean snapToNearest) {
        this.snapToNearest = snapToNearest;
        this.onlyTouchCurrent = onlyTouchCurrent;
        contents = new ArrayList<AVScrollViewItem>(0);
        defaultZooms = new ArrayList<Float>(0);
        this.offSet = offSet;
    }

    public void setLimit(float limit) {
        this.limit = limit;
    }

    public AVScrollView(int offSet, int wt) {
        this(offSet, wt, true, true);
    }

    public float getWidth() {
        // Distance from the first slot to the last, e.g. 4 items at offSet 200 give 600; one item
        // gives 0.
        return ((contents.size() - 1) * offSet);
    }

    /**
     * Claims every point, so the view receives all touches and filters them to its items itself.
     */
    public boolean contains(float pX, float pY) {
        return true;
    }

    public void setNearest(int n) {
        // Only the upper end is clamped; a negative n is stored as is.
        if (n >= contents.size()) {
            n = contents.size() - 1;
        }
        nearest = n;
    }

    /**
     * The event goes to the item at the slot under the current position, or to every item
     * containing the point, before drag state changes; the result is always true.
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
                curTouchX = ttouchX;
                startTouchX = x;
                touching = true;
                break;
            case ACTION_UP:
                touching = false;
                // a tap (small movement) keeps the current slot
                if (!(Math.abs(ttouchX - touchX) < 30 && Math.abs(ttouchY - touchY) < 30) && override == 0) {
                    nearest = getNearest();
                }

                break;
            case ACTION_MOVE:
                curTouchX = ttouchX;

                // Past 30 px of sideways drag the current item gets onRelease, ending its press
                // while the view scrolls.
                if (Math.abs(ttouchX - touchX) > 30 && closest >= 0) {
                    contents.get(closest).onRelease(ttouchX, ttouchY);
                }

                break;
        }

        return true;
    }

    /**
     * Positioned from the current count before adding, so the first item sits at 0 and each next
     * one offSet further right.
     */
    public void addPackSelectItem(AVScrollViewItem item) {
        item.setPosition(contents.size() * offSet, 0);
        contents.add(item);
        defaultZooms.add(item.scaleX);
        addChild(item);
    }

    public void removeLastPackSelectItem() {

        removeChild(contents.get(contents.size() - 1));
        contents.remove(contents.size() - 1);
    }

    public void update(float deltaTime) {

        if (touching) {
            if (snapToNearest) {
                // A drag d = curTouchX - touchX moves the view to p = startTouchX + d once |d|
                // exceeds 10, within the range from 10 down to L = -((n-1)*offSet + 10).
                if (Math.abs(curTouchX - touchX) > 10 && startTouchX + (curTouchX - touchX) <= 10
                        && startTouchX + (curTouchX - touchX) >= -((contents.size() - 1) * offSet + 10)) {

                    setPosition(startTouchX + (curTouchX - touchX), y);
                } else if (Math.abs(curTouchX - touchX) > 10 && startTouchX + (curTouchX - touchX) > 10) {

                    // Past the start only a third shows, so p = 60 is drawn at 20.
                    setPosition((startTouchX + (curTouchX - touchX)) / 3, y);
                } else if (Math.abs(curTouchX - touchX) > 10 && startTouchX + (curTouchX - touchX) < -((contents.size() - 1) * offSet + 10)) {

                    // Past the last slot only a third of the overshoot below L shows: with 3 items
                    // at offSet 200, L = -410 and p = -500 gives -410 + (-90)/3 = -440.
                    float pos = -((contents.size() - 1) * offSet + 10) + (startTouchX + (curTouchX - touchX) - -((contents.size() - 1) * offSet + 10)) / 3;

                    setPosition(pos, y);
                }
            } else {
                float xPos = startTouchX + (curTouchX - touchX);
                if (xPos > 0)
                    xPos = 0;
                else if (xPos < limit)
                    xPos = limit;
                setPosition(xPos, y);
            }
        }

        // Released: x closes 7*deltaTime of the gap to -nearest*offSet each frame; e.g. x = -150,
        // target -200 and deltaTime 1/60 move it to about -155.8.
        if (!touching && contents.size() > 0 && snapToNearest) {
            if (override > 0) {
                override--;
            }

            float target = -nearest * offSet;
            float dist = x - target;
            setPosition(x - (dist * deltaTime) * 7, y);
        }

    }

    public void updateNearest() {
        if (nearest < contents.size()) {
            contents.get(nearest).setState(false);
        }
    }

    public void setOverride(int i) {
        override = i;
        touching = false;
    }

    public void setTo(int i) {
        nearest = i;
        setPosition(-i * offSet, y);
    }

    public int getNumChildren() {
        return contents.size();
    }

    /**
     * Rounds -x/offSet to a slot and clamps it to the item range; with offSet 200, x = -250 gives
     * -((-350)/200) = 1 and x = -300 gives 2, since integer division truncates toward zero.
     */
    public int getNearest() {

        if (offSet != 0) {
            int i = -((int) (x - (offSet / 2)) / offSet);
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
     * Position uses the raw i while nearest is clamped, so when snapping an index past the end is
     * eased back to the last slot by update.
     */
    public void goToSlot(int i) {

        float target = -i * offSet;

        setPosition(target, y);
        setNearest(i);

    }

    /**
     * Shifts each later item one slot left to close the gap.
     */
    public void removePackSelectItem(int pos) {

        removeChild(contents.get(pos));
        contents.remove(pos);

        for (int i = pos; i < contents.size(); i++) {
            contents.get(i).setPosition(offSet * i, 0);
        }
    }

    public AVScrollViewItem getChild(int i) {
        return contents.get(i);
    }

    public float getOffset() {
        return offSet;
    }

}
