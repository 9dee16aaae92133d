/*
 * Holds one process-wide visitor verifier that decides whether a remote visitor may call a
 * service; with no verifier set, every visitor passes.
 */
package com.huawei.xcom.scheduler;

import com.huawei.xcom.scheduler.remote.service.VisitorInfo;

/**
 * 服务校验管理器
 * 
 * <p>
 * 所有服务的发布方都可以设置一个{@link IVisitorVerifier}来校验调用当前方法的访问者是否有权限访问
 * </p>
 * 
 */
public final class ServiceVerifyMgr {

    public static final ServiceVerifyMgr INSTANCE = new ServiceVerifyMgr();

    public IVisitorVerifier verifier;

    /**
     * 获取单例
     *
     */
    public static ServiceVerifyMgr getInstance() {
        return INSTANCE;
    }

    /**
     * 设置远程调用访问校验器
     *
     * @param ver a verifier
     */
    public void setVerifier(IVisitorVerifier ver) {
        verifier = ver;
    }

    public boolean verify(VisitorInfo info) {
        // Reading the field once keeps the null check and isAllowed on the same verifier if
        // another thread swaps it.
        IVisitorVerifier ver = verifier;
        return (ver == null || ver.isAllowed(info));
    }
}
