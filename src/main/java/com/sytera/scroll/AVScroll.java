/*
 * Scrolls horizontally by dragging over a row of equally wide child items. A touch start, moves
 * and an end shift the entity's x, clamped so the row stays in view. A touch that barely moved
 * counts as a tap on the items under it.
 */
package com.sytera.scroll;

import com.sytera.gdxutils.AVScrollViewItem;
import com.sytera.gdxutils.Entity;

import java.util.ArrayList;

public class AVScroll extends Entity
{

    private float startX;
    private float myStartX;
    private ArrayList<AVScrollViewItem> contents = new ArrayList<AVScrollViewItem>();
    private int itemWidth;
    private int limit;
    /**
     * Largest distance from the drag start during the current touch; below 15 when the touch ends,
     * it counts as a tap.
     */
    private float totalOffset;

    public AVScroll(int itemWidth, int limit)
    {
        this.itemWidth = itemWidth;
        this.limit = limit;
    }

    public void update(float dt)
    {

    }

    public void setStart(float xPos, float yPos)
    {
        startX = xPos;
        myStartX = x;
    }

    public void setMove(float xPos, float yPos)
    {
        x = myStartX - (startX - xPos);

        float offset = Math.abs(x - myStartX);

        if (offset > totalOffset)
            totalOffset = offset;

        // Keeps x within [limit - count * itemWidth, 0]; with 5 items of width 100 and limit 300,
        // x stays between -200 and 0. If the row is narrower than limit, the later check wins and
        // x is 0.
        if ((x + contents.size() * itemWidth) < limit)
        {
            x = limit - contents.size() * itemWidth;
        }

        if (x > 0)
        {
            x = 0;
        }
    }

    /**
     * Always returns false; every item containing the point gets onClick, so overlapping items all
     * fire.
     */
    public boolean setEnd(float xPos, float yPos)
    {
        if (totalOffset < 15)
        {
            for (int i = 0; i < contents.size(); i++)
            {
                if (contents.get(i).contains(xPos, yPos))
                {
                    contents.get(i).onClick(xPos, yPos);
                }
            }
        }
        totalOffset = 0;

        return false;
    }

    public void addItem(AVScrollViewItem item)
    {
        // Items sit side by side, each at x = itemWidth * its index.
        item.setPosition(itemWidth * contents.size(), 0);

        contents.add(item);
        addChild(item);
    }

    public void forceTo(int currentPickupRow)
    {
        x = -itemWidth * currentPickupRow;
    }

}
