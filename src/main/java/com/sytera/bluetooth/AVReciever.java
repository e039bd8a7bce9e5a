/*
 * Single callback that receives one incoming message as a string.
 */
package com.sytera.bluetooth;

public interface AVReciever {

	public void recieveMessage(String message);

}
