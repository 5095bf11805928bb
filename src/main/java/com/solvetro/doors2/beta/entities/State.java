/*
 * Door states: getInt returns the ordinal, and getState indexes values() with it.
 */
package com.solvetro.doors2.beta.entities;

public enum State {
    MISSING,
    CLOSED,
    AVAILABLE,
    OPENED;


    public static State getState(int name) {
        return values()[name];
    }


    public int getInt() {
        return ordinal();
    }
}
