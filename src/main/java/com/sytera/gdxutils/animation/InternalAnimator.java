/*
 * Names a nested Animator that a parent Animator draws wherever a frame uses its id.
 */
package com.sytera.gdxutils.animation;

public class InternalAnimator extends AnimationIndex {
	public Animator child;
	public String name;
	
	/**
	 * Shares the same child Animator; index is not copied and starts at 0.
	 */
	public InternalAnimator copy(){
		InternalAnimator in = new InternalAnimator();
		in.child=child;
		in.name=name;
		return in;
	}
}
