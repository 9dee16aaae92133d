/*
 * One step of an engine chain. The engine moves on only when execute() calls
 * onExecutorFinished(this) on mIEngineInterface, either directly or from a later callback.
 */
package com.huawei.reader.common.start.impl;

import androidx.annotation.NonNull;

import com.huawei.reader.common.start.api.IEngineInterface;

/**
 * 子任务抽象类
 *
 */
public abstract class AbstractExecutor {
    public IEngineInterface mIEngineInterface;

    public AbstractExecutor(@NonNull IEngineInterface iEngineInterface) {
        this.mIEngineInterface = iEngineInterface;
    }

    // 子任务必须有execute方法
    public abstract void execute();
}
