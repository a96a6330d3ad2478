/*
 * Holds the one card type key, "tomato", returned by value() as the exact string the server uses.
 */
package com.dradera.app.constant;

/**
 * Card types of punch targets, by the key the server uses.
 */
public enum PunchAllTypeEnum {
    tomato("tomato");

    private final String value;

    PunchAllTypeEnum(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
