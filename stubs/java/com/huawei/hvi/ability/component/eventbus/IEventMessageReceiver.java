// Stand-in for the HVI ability SDK interface IEventMessageReceiver: receives the event bus's
// messages of the actions its Subscriber registered.
package com.huawei.hvi.ability.component.eventbus;

public interface IEventMessageReceiver {
    void onEventMessageReceive(EventMessage eventMessage);
}
