/*
 * Creates an event reflectively through its no-argument constructor and wraps any reflection
 * failure or null class in a RuntimeException.
 */
package com.bytedance.playerkit.utils.event;

public class Factory {

    public static <T extends Event> T create(Class<T> eventClass) {
        try {
            return eventClass.newInstance();
        } catch (IllegalAccessException | InstantiationException | NullPointerException e) {
            throw new RuntimeException(e);
        }
    }

}
