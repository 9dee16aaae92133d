/*
 * Subscriber whose handler runs on the posting thread when that is a background thread, otherwise
 * on EventBus's single background thread, where messages are handled one at a time.
 */
package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SubscriberBackground
 */
public class SubscriberBackground extends BaseSubscriber {

    /**
     * 构造方法
     */
    public SubscriberBackground(EventBus eventBus, IEventMessageReceiver l) {
        super(eventBus, l);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(EventMessage message) {
        handlerMessage(message);
    }
}
