// Stand-in for the HVI ability SDK interface Subscriber: a registration on the event bus for a set
// of actions (implemented by its BaseSubscriber).
package com.huawei.hvi.ability.component.eventbus;

public interface Subscriber {
    Subscriber addAction(String action);

    Subscriber register();

    void unregister();
}
