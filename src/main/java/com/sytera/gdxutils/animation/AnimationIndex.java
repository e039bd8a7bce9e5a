/*
 * Pairs a numeric id from the animation XML with a texture region.
 */
package com.sytera.gdxutils.animation;

import com.sytera.texture.AVTextureRegion;

public class AnimationIndex {
	
	public int index;
	public AVTextureRegion textureRegion;
	
	public String toString() {
		return "id=" + index + ",text=" + textureRegion;
	}

}
