/*
 * Runs a list of executors one after another, starting each only when the previous one reports
 * finished through onExecutorFinished. Subclasses fill mAbstractExecutors in their constructors,
 * then start() runs the first entry.
 */
package com.huawei.reader.common.start.engine;

import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.start.api.IEngineInterface;
import com.huawei.reader.common.start.impl.AbstractExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 组式模式
 *
 */
public class BaseEngine implements IEngineInterface {
    /**
     * Null when the no-arg constructor is used, as every engine here does, so onStop is then
     * skipped.
     */
    public IEngineCallBack mIEngineCallBack;

    public List<AbstractExecutor> mAbstractExecutors = new ArrayList<>();

    public BaseEngine() {
        this(null);
    }

    public BaseEngine(IEngineCallBack callBack) {
        mIEngineCallBack = callBack;
    }

    @Override
    public void onExecutorFinished(AbstractExecutor abstractExecutor) {
        // indexOf matches the first equal entry, and an unlisted executor gives -1, which restarts
        // the list at index 0. With six executors, finishing index 2 runs index 3, and finishing
        // index 5 calls onStop.
        int index = mAbstractExecutors.indexOf(abstractExecutor);
        // 去执行 该子类后的 下一个 子类，若有监听器，且最后一个子类也执行完成时，通知结束
        if (index + 1 <= mAbstractExecutors.size() - 1) {
            mAbstractExecutors.get(index + 1).execute();
        } else if (mIEngineCallBack != null && index == mAbstractExecutors.size() - 1) {
            mIEngineCallBack.onStop();
        }
    }

    @Override
    public void start() {
        // 第一次执行 Executor - execute
        if (CollectionUtils.isNotEmpty(mAbstractExecutors)) {
            mAbstractExecutors.get(0).execute();
        }
    }

    public interface IEngineCallBack {
        void onStop();
    }
}
