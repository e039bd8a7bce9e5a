/*
 * One placement within a frame: which texture or internal animator id to draw, with position,
 * scale, rotation, anchor fractions and alpha. toString leaves out alpha.
 */
package com.sytera.gdxutils.animation;

public class AnimationChild {

	public int textureId;
	public float x;
	public float y;
	public float scaleX = 1;
	public float scaleY = 1;
	public float rotation = 0;
	public float anchorX = 0;
	public float anchorY = 0;
	
	public float alpha = 1;

	public String toString() {
		return "tid=" + textureId + ",x=" + x + ",y=" + y + ",sx=" + scaleX
				+ ",sy=" + scaleY + ",r=" + rotation + ",ax=" + anchorX
				+ ",ay=" + anchorY;
	}

}
