/*
 * Callback taking an event type plus any number of untyped values.
 */
package com.torbedor.iReader.plugin.modules.lightglance;

/**
 * Description:锁屏事件
 */
public interface OnLightGlanceEvent {
    void onEvent(int eventType, Object... values);
}
