package com.huawei.reader.common.account.constant;

/**
 * 线程模式，确定执行的线程
 * 在UI线程，post所在线程，新线程
 *
 */
public enum ThreadMode {
    /** 执行函数为UI线程 */
    MAIN,
    /** 执行函数与post相同线程 */
    POST,
    /** 执行函数为新起线程 */
    ASYNC
}
