/*
 * Base type for easing curves. getValue maps a 0 to 1 progress to the eased progress, and the
 * public type field picks IN, OUT or INOUT, with INOUT as the default.
 */
package com.sytera.gdxutils.transitions.eases;

public abstract class Ease {

    public enum Type {
        IN,
        OUT,
        INOUT
    }

    public Type type = Type.INOUT;

    public abstract float getValue(float f);
}
