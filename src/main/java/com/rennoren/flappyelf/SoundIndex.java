/*
 * Integer indices for sound effects and music; BGM shares the value 0 with JUMP.
 */
package com.rennoren.flappyelf;

public class SoundIndex {
	public static final int JUMP = 0;
	public static final int PIPE = 1;
	public static final int DIE = 2;

	public static final int BGM = 0;
	public static final int TRUMPET = 3;
}
