/*
 * Contract for a multiplayer link: set a receiver, check the connection, send text messages and
 * close connections.
 */
package com.sytera.multiplayer;

import com.sytera.bluetooth.AVReciever;

public interface AVMultiplayer {

	public void setReceiver(AVReciever receiver);

	public boolean isConnected();

	public boolean sendMessage(String message);

	public void endConnections();

}
