/*
 * Checked exception for playback flow failures, with an optional integer code and cause; the two
 * constructors without a code leave it at 0, which getCode then returns.
 */
package com.huawei.reader.common.player.model;

/**
 * 流程异常
 *
 */
public class PlayerException extends Exception {

    public static final long serialVersionUID = 5445009518516567337L;

    public int mCode;

    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(String message, Throwable cause) {
        super(message, cause);
    }

    public PlayerException(int code, String message) {
        super(message);
        this.mCode = code;
    }

    public PlayerException(int code, String message, Throwable cause) {
        super(message, cause);
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
