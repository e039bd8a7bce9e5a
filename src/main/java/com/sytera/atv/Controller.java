/*
 * Gamepad abstraction: callers poll button states by Button and read analog values, triggers
 * included, by Axis.
 */
package com.sytera.atv;

public interface Controller {

    enum Button {

        DPAD_LEFT, DPAD_RIGHT, DPAD_UP, DPAD_DOWN, BUTTON_A, BUTTON_B, BUTTON_X, BUTTON_Y, BUTTON_START

    }

    enum Axis {

        X, Y, Z, RZ, L_TRIGGER, R_TRIGGER;

    }

    public boolean isButtonPressed(Button button);

    public float getAxis(Axis axis);

}
