/*
 * Holds the event name strings for quitting the application and for shutting it down completely.
 */
package com.huawei.reader.common.application;

public class XComEvent {

    /**
     * 退出应用
     */
    public static final String XC_E_QUIT_APP = "xc_quit_app";
    /**
     * 关闭程序
     */
    public static final String XC_E_TERMINATE_APP = "xc_terminate_app";

}
