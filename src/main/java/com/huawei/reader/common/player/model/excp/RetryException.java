/*
 * Checked exception for when retrying stops; the no-argument form carries a fixed maximum-retry
 * message, the other wraps a cause.
 */
package com.huawei.reader.common.player.model.excp;

public class RetryException extends Exception {
    /**
     * serialVersionUID
     */
    public static final long serialVersionUID = -4226998398556231883L;

    /**
     * 构造函数
     */
    public RetryException() {
        super("Maximum retry exceeded");
    }

    /**
     * 构造函数
     *
     * @param throwable 异常
     */
    public RetryException(Throwable throwable) {
        super(throwable);
    }
}
