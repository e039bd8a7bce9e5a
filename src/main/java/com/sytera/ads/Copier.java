/*
 * Downloads a server file to a local path; DynamicAdLoader prefers it when set.
 */
package com.sytera.ads;

public interface Copier {
	public void copyFile(String serverLocation, String localLocation);
}
