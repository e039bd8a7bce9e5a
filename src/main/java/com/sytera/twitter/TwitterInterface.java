/*
 * Contract for posting a text message and for checking and starting a login session.
 */
package com.sytera.twitter;

public interface TwitterInterface {
	
	public void postMessage(String message);
	public boolean isLoggedIn();
	public void login();
	

}
