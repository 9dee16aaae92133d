// Stand-in for the HVI ability SDK class WorkerHandler: a named worker thread with a handler, built on the SDK's WorkerThreadImpl.
package com.huawei.hvi.ability.util.concurrent;

public class WorkerHandler extends WorkerThreadImpl {
    public void bind(String name) {
        setName(name);
    }

    public boolean isBoundTo(String name) {
        return name != null && isValid(name);
    }

    /** Unbinds the worker and drops its pending work, keeping the thread for reuse. */
    public void release() {
        clean();
    }

    public void cleanMessages() {
        if (msgHandler != null) {
            msgHandler.removeCallbacksAndMessages(null);
        }
    }

    public long getThreadId() {
        return handlerThread.getThreadId();
    }

    public boolean hasMessageProcessor() {
        return isSetMessageProcessor();
    }
}
