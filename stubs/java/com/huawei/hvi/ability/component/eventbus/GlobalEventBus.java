// Stand-in for the HVI ability SDK class GlobalEventBus: the process-wide event bus (one
// BaseEventBus instance).
package com.huawei.hvi.ability.component.eventbus;

public final class GlobalEventBus extends BaseEventBus {
    private static final GlobalEventBus INSTANCE = new GlobalEventBus();

    private GlobalEventBus() {
    }

    public static GlobalEventBus getInstance() {
        return INSTANCE;
    }
}
