/*
 * Wraps the shop atlas's level image in an entity, with the sprite's x centred on the entity's
 * origin; only unlock changes anything, and the other methods do nothing.
 */
package com.sytera.atv.shop;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Screen;

public class LevelPanel extends Entity{

	private final AVSprite s;
	
	public LevelPanel(int pos) {
		s = new AVSprite(Assets.shop.getTextureRegion("level"));
		s.setPosition(-s.getWidth()/2, 0);
		addChild(s);
	}
	
	public void unlock(){
		//change colour of sprite
		s.setTint(1f, 1f, 1f, 1f);
	}
	
	public void setAsCurrent(){
	}
	
	public void removeFromCurrent(){
	}

	public void showExtras(Screen screen) {
	}

	public void hideExtras(Screen screen) {
	}

	public void showGlow() {
	}
}
