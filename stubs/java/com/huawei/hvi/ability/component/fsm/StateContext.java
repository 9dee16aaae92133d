// Stand-in for the HVI ability SDK class StateContext: the shared data of a state machine run (a key/value map).
package com.huawei.hvi.ability.component.fsm;

import java.util.HashMap;
import java.util.Map;

public class StateContext {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
