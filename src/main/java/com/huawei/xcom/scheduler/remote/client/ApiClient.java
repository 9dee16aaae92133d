package com.huawei.xcom.scheduler.remote.client;

import com.huawei.xcom.scheduler.remote.aidl.IAIDLInvoke;

/**
 * 跨进程调用请求调用者，一般与{@link IAIDLInvoke}或者{@link AIDLConnector}配合，进行后续的方法调用
 *
 */
public interface ApiClient {
    /**
     * 获取当前ApiClient底层的{@link IAIDLInvoke}对象
     *
     * @return 远程服务对象
     */
    IAIDLInvoke getService();

    /**
     * 判断当前是否已连接
     *
     * @return true表示已连接
     */
    boolean isConnect();
}
