/*
 * Analytics event logging: plain or parameterised events, plus timed events started with
 * parameters and ended by name.
 */
package com.sytera.flurry;

import java.util.Map;

public interface Flurry {
    public void logEvent(String name);

    public void logEvent(String name, Map<String, String> params);

    public void logTimedEvent(String name, Map<String, String> params);

    public void endTimedEvent(String name);

}
