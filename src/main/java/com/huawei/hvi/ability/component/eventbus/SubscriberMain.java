/*
 * Subscriber whose handler runs on the Android main thread, directly if posted there and otherwise
 * queued to it. The listener may touch views but should not block. Filtering and dispatch come
 * from BaseSubscriber.
 */
package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * for global event subscriber
 */
public class SubscriberMain extends BaseSubscriber {

    /**
     * 构造方法
     *
     * @param eventBus 用于接收消息的总线
     * @param l 消息接收到的监听
     */
    public SubscriberMain(EventBus eventBus, IEventMessageReceiver l) {
        super(eventBus, l);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        handlerMessage(message);
    }
}
