package com.sytera.lan;

import com.sytera.bluetooth.AVReciever;
import com.sytera.multiplayer.AVMultiplayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Extends AVMultiplayer, so implementations also supply those members alongside the discovery and
 * connection calls here.
 */
public interface LanInterface extends AVMultiplayer
{
	public static enum AVLanState
	{
		CONNECTING, // now attempting to make outgoing connection
        CONNECTED,  // now connected to a remote device
        NONE,       // we're doing nothing
        LISTEN      // now listening for incoming connections
	}
	
	public List<InetAddress> getNearbyDevices();
	public void startHost() throws IOException;
	/**
	 * Declares plain Exception, so callers must catch Exception, not just IOException.
	 */
	public void searchForHostAndConnect() throws IOException, Exception;
	public void connectToDevice(InetAddress address) throws IOException;
	
	public AVLanState getState();
	
	public void setReceiver(AVReciever receiver); 
	public boolean sendMessage(final String message);
	public void endConnections();
	/**
	 * Throws UnknownHostException, so callers must handle a failed address lookup.
	 */
	public InetAddress getServerAddress() throws UnknownHostException;
}
