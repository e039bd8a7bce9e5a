/*
 * Extends AVMultiplayer with Bluetooth control: starting and ending the session, device discovery
 * and a nearby-device list, hosting or connecting by device address, making the device
 * discoverable, and reporting one of four connection states.
 */
package com.sytera.bluetooth;

import com.sytera.multiplayer.AVMultiplayer;

import java.util.ArrayList;

public interface BluetoothInterface extends AVMultiplayer {

	public enum AVBluetoothState {

		CONNECTING,

		CONNECTED,

		NONE,

		LISTEN;

	};

	public void startBluetooth();

	public boolean isBluetoothEnabled();

	public void searchForDevices();

	public ArrayList<AVBluetoothDevice> getNearbyDevices();

	public AVBluetoothState getState();

	public void startHost();

	public void connectToDevice(String bluetoothDeviceAddress);

	public void ensureDiscoverable();

	public void endBluetooth();

	public void endConnections();

}
