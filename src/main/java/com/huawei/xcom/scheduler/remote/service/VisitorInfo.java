package com.huawei.xcom.scheduler.remote.service;

/**
 * 访问者消息体
 * 包含uid、pid
 */
public class VisitorInfo {
    /**
     * uid
     */
    public int uid;

    /**
     * pid
     */
    public int pid;

    public VisitorInfo() {
    }

    /**
     * 获取pid
     *
     * @return pid
     */
    public int getPid() {
        return pid;
    }

    /**
     * 获取uid
     *
     * @return uid
     */
    public int getUid() {
        return uid;
    }

    /**
     * Built from the binder caller's uid and pid so ServiceVerifyMgr can decide access.
     */
    public VisitorInfo(int uid, int pid) {
        this.uid = uid;
        this.pid = pid;
    }
}
