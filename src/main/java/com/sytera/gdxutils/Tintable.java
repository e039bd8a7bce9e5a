package com.sytera.gdxutils;

/*
 * Implemented by entities that can be tinted
 */

public interface Tintable {

    /**
     * Colour channels and alpha, normally each from 0 to 1, as the batch colour expects.
     */
    void setTint(float r, float g, float b, float a);

}
