package com.huawei.reader.common.start.api;

import com.huawei.reader.common.start.impl.AbstractExecutor;

/**
 * 子任务回调
 *
 */
public interface IEngineInterface {

    /**
     * 子任务完成后需要执行的工作
     *
     * @param abstractExecutor 子任务执行对象
     */
    void onExecutorFinished(AbstractExecutor abstractExecutor);

    /**
     * 子任务规划好工作流程后可以执行的工作
     */
    void start();


}
