package com.huawei.xcom.scheduler.remote.constants;

/**
 * constants
 */
public final class RemoteServiceConstants
{
    /**
     * 服务onCreate触发标志
     */
    public static final String ACTION_ON_CREATE = "com.huawei.xcom.scheduler.remote.service.RemoteService.on.create";

    /**
     * 服务onBind触发标志
     */
    public static final String ACTION_ON_BIND = "com.huawei.xcom.scheduler.remote.service.RemoteService.on.bind";

    /**
     * 远程调用rebind标志
     */
    public static final String REBIND_TRIGGER_FLAG_KEY = "com.huawei.xcom.scheduler.remote.service.RemoteService.rebind.trigger.flag.key";
}
