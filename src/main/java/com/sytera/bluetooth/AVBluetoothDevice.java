/*
 * Plain holder pairing a device name with its address, both public and mutable.
 */
package com.sytera.bluetooth;

public class AVBluetoothDevice {

    public String name;
    public String address;

    public AVBluetoothDevice(String aname, String aaddress) {

        name = aname;
        address = aaddress;

    }

}
