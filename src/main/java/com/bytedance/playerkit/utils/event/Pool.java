/*
 * Keeps one bounded pool per exact event class. acquire reuses a pooled instance or builds a new
 * one through Factory, and release recycles the event before returning it to its pool.
 */
package com.bytedance.playerkit.utils.event;

import android.util.ArrayMap;

import androidx.core.util.Pools;

import java.util.Map;

public class Pool {

    public static final Map<Class<? extends Event>, Pools.SimplePool<Event>> sPools = new ArrayMap<>();

    public static synchronized <T extends Event> T acquire(Class<T> eventClass) {
        Pools.SimplePool<Event> pool = sPools.get(eventClass);
        if (pool == null) {
            pool = new Pools.SimplePool<>(Config.EVENT_POOL_SIZE);
            sPools.put(eventClass, pool);
        }
        Event event = pool.acquire();
        if (event != null) {
            return eventClass.cast(event);
        }
        return Factory.create(eventClass);
    }

    public static synchronized void release(Event event) {
        event.recycle();
        // The lookup uses the runtime class, so an event returns only to a pool that acquire
        // already created for that exact class; otherwise it is just dropped.
        Pools.SimplePool<Event> pool = sPools.get(event.getClass());
        if (pool != null) {
            pool.release(event);
        }
    }
}
