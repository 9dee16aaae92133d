package com.huawei.reader.common.player.listener;

import com.huawei.reader.common.player.callback.PlayerCallback;

/**
 * Listener of an online player for the events of the media player it drives.
 */
public interface OnPlayerEventListener extends PlayerCallback {
}
