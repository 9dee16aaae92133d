/*
 * Common base for the bus subscribers: it filters incoming EventMessages by action through an
 * IntentFilter and forwards matches to the listener. Subclasses supply only the @Subscribe method
 * with its thread mode, which calls handlerMessage. Actions are added with addAction, and a
 * subscriber with no actions matches nothing, since IntentFilter.matchAction is false on an empty
 * filter.
 */
package com.huawei.hvi.ability.component.eventbus;

import android.content.IntentFilter;

import com.huawei.hvi.ability.component.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * for global event subscriber
 */
public abstract class BaseSubscriber implements Subscriber {
    public static final String TAG = "Subscriber";

    public EventBus mEventBus;

    public IEventMessageReceiver mEventListener;

    public IntentFilter mIntentFilter;

    /**
     * 构造方法
     */
    public BaseSubscriber(EventBus eventBus, IEventMessageReceiver l) {
        this.mEventBus = eventBus;
        this.mEventListener = l;
        this.mIntentFilter = new IntentFilter();
    }

    private boolean filterMessage(EventMessage message) {
        if (message == null) {
            return false;
        }
        String action = message.getAction();
        if (action == null) {
            return false;
        }

        return mIntentFilter.matchAction(action);
    }

    @Override
    public Subscriber addAction(String action) {
        try {
            mIntentFilter.addAction(action);
        } catch (Exception e) {
            Logger.e(TAG, "add action failed.", e);
        }

        return this;
    }

    /**
     * The listener check and the action filter run first, so an IAutoUnRegisterReceiver is asked
     * about unregistering only for messages it would accept. When it answers true, the subscriber
     * leaves the bus and that message is dropped. Exceptions from the listener are logged and not
     * passed to the bus.
     */
    public void handlerMessage(EventMessage message) {
        if (mEventListener == null) {
            Logger.w(TAG, "onEventMessage, no event listener, ignore.");
            return;
        }
        if (!filterMessage(message)) {
            return;
        }
        try {
            if (mEventListener instanceof IAutoUnRegisterReceiver) {
                if (((IAutoUnRegisterReceiver) mEventListener).shouldUnRegister()) {
                    Logger.i(TAG, "IAutoUnRegisterReceiver shouldUnRegister!");
                    unregister();
                    return;
                }
            }
            mEventListener.onEventMessageReceive(message);
        } catch (Exception e) {
            Logger.e(TAG, "onEventMessage, process event message failed. ", e);
        }
    }

    @Override
    public Subscriber register() {
        try {
            // EventBus throws if the same subscriber registers twice, so a repeated register is a
            // logged no-op. Other failures, caught as Throwable, are logged and leave the
            // subscriber unregistered.
            if (mEventBus.isRegistered(this)) {
                Logger.i(TAG, "register ignore, already registered.");
                return this;
            }

            mEventBus.register(this);
        } catch (Throwable e) {
            Logger.e(TAG, "register failed. this is " + this, e);
        }

        return this;
    }

    @Override
    public void unregister() {
        try {
            // EventBus only logs when asked to unregister an unknown subscriber, and any exception
            // is caught here, so repeated calls have no further effect.
            mEventBus.unregister(this);
        } catch (Exception e) {
            Logger.e(TAG, "unregister failed. this is " + this, e);
        }
    }
}
