package com.sytera.gdxutils.animation;

public class InternalAnimator extends AnimationIndex {
	public Animator child;
	private InternalAnimator in;
	public String name;
	
	public InternalAnimator copy(){
		in =new InternalAnimator();
		in.child=child;
		in.name=name;
		return in;
	}
}
