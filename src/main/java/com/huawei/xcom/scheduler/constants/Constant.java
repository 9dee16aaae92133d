/*
 * Holds the result codes reported when loading a service, paired with Chinese notes, and the
 * prefix that every log tag in this package starts with.
 */
package com.huawei.xcom.scheduler.constants;

public final class Constant {

    public static final String LOAD_COM_ERROR_ENTRY_IS_NULL = "X00001"; //加载服务名为null

    public static final String LOAD_COM_ERROR_ENTRY_ANNO_ERROR = "X00002"; //入口注解错误

    public static final String LOAD_COM_ERROR_CAN_NOT_CREATE_INSTANCE = "X00003"; //无法创建实例

    public static final String LOAD_COM_SUCCESS = "X00000"; //加载服务成功

    public static final String LOG_TAG = "XC:";
}
