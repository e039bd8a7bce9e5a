/*
 * Inner payload of Response; only data, the ghost array, is read.
 */
package com.rennoren.flappyelf.network;

public class FunctionResponse {
	public String _function;
	public String message;
	public boolean outcome;
	public GhostData[] data;
}
