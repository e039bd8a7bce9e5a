/*
 * Scrolls vertically by dragging over a stack of equally tall items below the origin. y follows
 * the drag and is clamped to [0, limit]. A touch whose total movement stays under 15 counts as a
 * tap on the items under it.
 */
package com.sytera.scroll;

import com.sytera.gdxutils.AVScrollViewItem;
import com.sytera.gdxutils.Entity;

import java.util.ArrayList;

public class AVVerticalScroll extends Entity {

	private float startY;
	private float myStartY;
	private final ArrayList<AVScrollViewItem> contents = new ArrayList<AVScrollViewItem>();
	private final int itemHeight;
	private final int limit;
	private float totalOffset;

	public AVVerticalScroll(int itemHeight, int limit) {
		this.itemHeight = itemHeight;
		this.limit = limit;
	}

	public void update(float dt) {

	}

	public void setStart(float xPos, float yPos) {
		this.startY = yPos;
		this.myStartY = this.y;
	}

	public void setMove(float xPos, float yPos) {
		// y moves by the drag distance from where the touch started, relative to y at that moment.
		this.y = this.myStartY - (this.startY - yPos);

		float offset = Math.abs(this.y - this.myStartY);

		if (offset > this.totalOffset) {
			this.totalOffset = offset;
		}

		if (this.y > this.limit) {
			this.y = this.limit;
		}

		if (this.y < 0) {
			this.y = 0;
		}
	}

	public boolean setEnd(float xPos, float yPos) {
		if (this.totalOffset < 15) {
			for (int i = 0; i < this.contents.size(); i++) {
				if (this.contents.get(i).contains(xPos, yPos)) {
					this.contents.get(i).onClick(xPos, yPos);
				}
			}
		}
		this.totalOffset = 0;

		return false;
	}

	public void addItem(AVScrollViewItem item) {
		// Items stack downward: with itemHeight 80 the first sits at y = -80 and the third at
		// -240.
		item.setPosition(0, -this.itemHeight * (this.contents.size() + 1));

		this.contents.add(item);
		addChild(item);
	}

	public void forceTo(int currentPickupRow) {
		// Sets y directly, without the [0, limit] clamp applied in setMove.
		this.y = this.itemHeight * currentPickupRow;
	}

}
