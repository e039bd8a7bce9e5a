/*
 * Has no members; Slots holds an array of it, which Gson fills.
 */
package com.sytera.ads;

public class Container {

}
