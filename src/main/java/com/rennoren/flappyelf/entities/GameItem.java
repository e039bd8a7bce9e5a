/*
 * Base for objects that scroll left past the player, with a one-shot score flag and a collision
 * test, defined by each subclass, against the player's box.
 */
package com.rennoren.flappyelf.entities;

import com.sytera.gdxutils.Entity;
import com.sytera.math.Rectangle;

public abstract class GameItem extends Entity {

	protected boolean canScore = true;
	

	public void move(float dist) {
		x -= dist;

	}

	public boolean canScore() {

		return canScore;
	}
	
	public void setScored() {
		canScore = false;
	}

	public abstract boolean collidesWithGran(Rectangle gran);

}
