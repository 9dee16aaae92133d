/*
 * Lazily creates one EventBus per instance with new EventBus(), kept apart from
 * EventBus.getDefault(), and hands out a shared Publisher and new subscribers bound to it.
 * Messages posted through getPublisher therefore reach only subscribers made by the same instance.
 * The only nested locking is publishLock, then eventBusLock. Each getSubscriber variant returns a
 * new, unregistered subscriber differing only in delivery thread.
 */
package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus、Publisher和Subscriber基类
 */
public abstract class BaseEventBus {
    public Object publishLock = new Object();
    public Object eventBusLock = new Object();
    public EventBus mEventBus;
    public Publisher mPublisher;

    private EventBus getEventBus() {
        synchronized (eventBusLock) {
            if (mEventBus == null) {
                mEventBus = new EventBus();
            }
            return mEventBus;
        }
    }

    public Publisher getPublisher() {
        synchronized (publishLock) {
            if (mPublisher == null) {
                mPublisher = new Publisher(getEventBus());
            }
            return mPublisher;
        }
    }

    public Subscriber getSubscriber(IEventMessageReceiver l) {
        return new SubscriberMain(getEventBus(), l);
    }

    public Subscriber getSubscriberAsync(IEventMessageReceiver l) {
        return new SubscriberAsync(getEventBus(), l);
    }

    public Subscriber getSubscriberPosting(IEventMessageReceiver l) {
        return new SubscriberPosting(getEventBus(), l);
    }

    public Subscriber getSubscriberBackground(IEventMessageReceiver l) {
        return new SubscriberBackground(getEventBus(), l);
    }
}
