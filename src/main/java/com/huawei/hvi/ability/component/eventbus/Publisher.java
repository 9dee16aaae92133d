/*
 * Posts EventMessages to the EventBus given at construction; each registered subscriber on that
 * bus then applies its own action filter. Any Exception raised while posting is logged, not
 * thrown.
 */
package com.huawei.hvi.ability.component.eventbus;

import com.huawei.hvi.ability.component.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * for global event publisher
 */
public class Publisher {
    public static final String TAG = "Publisher";

    public EventBus mEventBus;

    public Publisher(EventBus eventBus) {
        this.mEventBus = eventBus;
    }

    /**
     * 发送消息
     *
     * @param message 消息
     */
    public void post(EventMessage message) {
        try {
            mEventBus.post(message);
        } catch (Exception e) {
            Logger.e(TAG, "post failed. this is " + this, e);
        }
    }
}
