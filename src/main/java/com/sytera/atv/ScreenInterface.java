/*
 * Lets a screen be asked to stop its time, given a wait time.
 */
package com.sytera.atv;

public interface ScreenInterface {

    void stopTime(float waitTime);

}
