package com.huawei.hvi.ability.component.eventbus;

/**
 * auto unregister
 *
 * <p>Use carefully because of unregister means lose follow messages.
 */
public interface IAutoUnRegisterReceiver {
    /**
     * after filter action, this will be invoked in onEventMessage method
     *
     * @return true if unregister needed.
     */
    boolean shouldUnRegister();
}
