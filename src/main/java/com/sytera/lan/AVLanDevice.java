package com.sytera.lan;

/**
 * Represents a device connected to the Android device.
 *
 */
public class AVLanDevice
{
}
