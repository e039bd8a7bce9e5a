/*
 * Immutable pair of a name and a string value, with only getters.
 */
package com.sytera.webaccess;

public class WebData {
    private final String name;
    private final String value;

    public WebData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
