/*
 * Subscriber whose handler runs synchronously on whichever thread called post, before post
 * returns, so a slow listener delays the poster.
 */
package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SubscriberPosting
 */
public class SubscriberPosting extends BaseSubscriber {

    /**
     * 构造方法
     */
    public SubscriberPosting(EventBus eventBus, IEventMessageReceiver l) {
        super(eventBus, l);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMessage(EventMessage message) {
        handlerMessage(message);
    }
}
