/*
 * Subscriber whose handler runs on a separate EventBus worker thread for each message, never on
 * the posting or main thread; filtering comes from BaseSubscriber.
 */
package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SubscriberAsync
 */
public class SubscriberAsync extends BaseSubscriber {

    /**
     * 构造方法
     */
    public SubscriberAsync(EventBus eventBus, IEventMessageReceiver l) {
        super(eventBus, l);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMessage(EventMessage message) {
        handlerMessage(message);
    }
}
