/*
 * Holds one process-wide reconnect condition and answers whether reconnecting is allowed; with no
 * condition set, reconnecting is always allowed.
 */
package com.huawei.xcom.scheduler;

/**
 * 服务重连控制管理器
 * <p>
 * 开发者可以通过{@link IReconnectCondition}在指定的条件下禁止重连。
 * </p>
 */
public class ServiceReconnectMgr {

    public static final ServiceReconnectMgr INSTANCE = new ServiceReconnectMgr();

    public IReconnectCondition condition;

    /**
     * 获取单例
     *
     */
    public static ServiceReconnectMgr getInstance() {
        return INSTANCE;
    }

    public boolean isAllowReconnect() {
        // Copied to a local so a concurrent reset to null can't cause a null dereference between
        // the check and the call.
        IReconnectCondition cdn = condition;
        return (cdn == null || cdn.isAllow());
    }

    /**
     * 设置重连条件接口实例
     *
     * @param cdn 重连条件接口实例
     */
    public void setReconnectCondition(IReconnectCondition cdn) {
        this.condition = cdn;
    }
}
