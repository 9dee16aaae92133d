package com.huawei.reader.common.player.callback;

/**
 * Events of the media player. Each returns true when the receiver has handled the event, so that
 * the player skips its own handling.
 */
public interface PlayerCallback {
    boolean errorNotify(int error, int duration, int position);

    boolean completionNotify();

    boolean bufferNotify(int duration, int position);
}
