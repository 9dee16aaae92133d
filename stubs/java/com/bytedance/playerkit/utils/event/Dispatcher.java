// Stand-in for the ByteDance PlayerKit event Dispatcher: what an Event is handed to when it is dispatched.
package com.bytedance.playerkit.utils.event;

public interface Dispatcher {
    void dispatchEvent(Event event);
}
