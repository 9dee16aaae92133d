/*
 * A reusable event that carries a fixed integer code, an optional owner and the dispatcher that
 * delivers it. dispatch records the time and hands the event to that dispatcher, and recycle
 * clears the state that changes between uses.
 */
package com.bytedance.playerkit.utils.event;

import android.os.SystemClock;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;

/**
 * Reusable
 */
@Keep
public class Event {

    public final int code;
    public Dispatcher dispatcher;
    public Object owner;
    public long dispatchTime;

    public Event(int code) {
        this.code = code;
    }

    public <E> E cast(Class<E> eventClass) {
        return eventClass.cast(this);
    }

    public final int code() {
        return code;
    }

    public final Event owner(Object owner) {
        this.owner = owner;
        return this;
    }

    public final <T> T owner(Class<T> clazz) {
        return clazz.cast(owner);
    }

    /**
     * A dispatcher must be set first. The time is stored just before delivery, in milliseconds
     * since boot not counting deep sleep.
     */
    public final void dispatch() {
        dispatchTime = SystemClock.uptimeMillis();
        dispatcher.dispatchEvent(this);
    }

    public final long dispatchTime() {
        return dispatchTime;
    }

    public final Dispatcher dispatcher() {
        return dispatcher;
    }

    public final Event dispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    /**
     * True whenever no dispatcher is attached, which covers a newly constructed event as well as
     * one cleared by recycle.
     */
    public boolean isRecycled() {
        return dispatcher == null;
    }

    /**
     * Overrides must call super so owner, dispatcher and time are cleared; the final code field is
     * kept across reuse.
     */
    @CallSuper
    public void recycle() {
        owner = null;
        dispatcher = null;
        dispatchTime = 0L;
    }
}
