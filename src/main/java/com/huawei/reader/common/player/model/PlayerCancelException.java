/*
 * Signals a playback cancelled on purpose; as an IOException it passes through I/O code yet can be
 * caught by its type.
 */
package com.huawei.reader.common.player.model;

import java.io.IOException;

/**
 * 播放主动取消的异常
 *
 */
public class PlayerCancelException extends IOException {
    public static final long serialVersionUID = 5081612294274282738L;

    public PlayerCancelException(String msg) {
        super(msg);
    }
}
