/*
 * Receives connect and disconnect events. AIDLConnector passes null as the package name.
 */
package com.huawei.xcom.scheduler.remote.client;

/**
 * 远程连接监听器接口
 *
 */
public interface IRemoteConnectionListener extends unnamed.ConnectionListener {
    void onConnected(String packageName);

    void onDisconnected(String packageName);
}
