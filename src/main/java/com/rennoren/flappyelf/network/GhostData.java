/*
 * One friend's recorded run; TitlePanel fills name by matching userId to scoreboard ids.
 */
package com.rennoren.flappyelf.network;

public class GhostData {
	
	public String userId;
	public String name;
	public long scoreDate;
	public String ghostData;
	public int scoreGates;
	public float scoreDistance;

}
