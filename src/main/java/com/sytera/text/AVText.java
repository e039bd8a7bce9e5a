/*
 * Common position, size, alpha and text setter, implemented by both text object classes here.
 */
package com.sytera.text;

public interface AVText {

    public float getX();

    public float getY();

    public void setAlpha(float alpha);

    public float getWidth();

    public float getHeight();

    public float getAlpha();

    public void setText(String text);


}
