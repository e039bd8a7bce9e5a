/*
 * Top-level shape that Gson fills from the friends-ghosts JSON reply.
 */
package com.rennoren.flappyelf.network;

public class Response {
	public boolean data;
	public FunctionResponse functionResponse;
}
