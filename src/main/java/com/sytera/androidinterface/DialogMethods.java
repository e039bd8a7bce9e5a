/*
 * Declares two no-argument callbacks, yes and no, for implementers to supply.
 */
package com.sytera.androidinterface;

public interface DialogMethods {

	public void no();

	public void yes();

}
