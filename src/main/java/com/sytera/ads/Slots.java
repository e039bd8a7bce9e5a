/*
 * Top-level manifest shape Gson fills: arrays of slots and containers.
 */
package com.sytera.ads;

public class Slots {

	public Slot[] slots;
	public Container[] cointainers;
}
