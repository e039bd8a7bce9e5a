/*
 * Holds one frame's placements, which Animator draws in list order.
 */
package com.sytera.gdxutils.animation;

import java.util.ArrayList;

public class AnimationFrame {
	
	
	public ArrayList< AnimationChild> children = new ArrayList<AnimationChild>();

}
