package com.huawei.reader.common.player.model.excp;

/**
 * Checked exception that carries an optional numeric error code along with the message.
 */
public class HandleDataException extends Exception {
    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = 3305151449738038806L;

    /**
     * Stays 0 when a constructor without a code is used, so 0 means no code was given.
     */
    public int mCode;

    public int getCode() {
        return mCode;
    }

    /**
     * HandleDataException 类的构造函数
     *
     * @param message 要抛出的异常信息
     */
    public HandleDataException(String message) {
        super(message);
    }

    /**
     * HandleDataException 类的构造函数
     *
     * @param code 错误码
     * @param message  要抛出的异常信息
     */
    public HandleDataException(int code, String message) {
        super(message);
        this.mCode = code;
    }

    /**
     * HandleDataException 类的构造函数
     *
     * @param message   要抛出的异常信息
     * @param cause 异常堆栈
     */
    public HandleDataException(String message, Throwable cause) {
        super(message, cause);

    }

    /**
     * HandleDataException 类的构造函数
     *
     * @param code  错误码
     * @param message   要抛出的异常信息
     * @param cause 异常堆栈
     */
    public HandleDataException(int code, String message, Throwable cause) {
        super(message, cause);
        this.mCode = code;
    }
}
