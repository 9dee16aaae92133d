package com.huawei.reader.user.impl.favorite.tasks;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

/**
 * base class of asyn task for favorite
 */
public abstract class BaseFavoriteAsynTask implements Runnable {
    /**
     * result of asyn task
     */
    public static final class FavoriteTaskResult {
        /**
         * enum for result
         *
         */
        public static enum Result {
            SUCCESS, // success
            FAILED; // failed
        }

        /**
         * result
         */
        public Result result;

        /**
         * error code
         */
        public int errorCode;

        public Result getResult() {
            return this.result;
        }

        public int getErrorCode() {
            return this.errorCode;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * flag to mark task is running or not
     */
    public volatile boolean isRunning = false;

    /**
     * return the log tag
     *
     * @return log tag
     */
    public abstract String getLogTag();

    /**
     * do asyn task
     */
    public abstract void doTask();

    /**
     * Clears isRunning so that a later start() can submit this task again.
     */
    public void onFinish() {
        this.isRunning = false;
        Logger.i(getLogTag(), "favorite task is finish.");
    }

    /**
     * doTask must return normally. onFinish, the only place isRunning is cleared, runs only after
     * it, so a throw would leave every later start() ignored.
     */
    @Override
    public void run() {
        Logger.i(getLogTag(), "favorite task is running.");
        doTask();
        onFinish();
    }

    /**
     * Calls are ignored while a run is pending or active. The flag is set before submitting so the
     * pool thread never sees it false.
     */
    public void start() {
        if (this.isRunning) {
            Logger.i(getLogTag(), "start favorite task, but it is already run.");
            return;
        }
        this.isRunning = true;
        ThreadPoolUtil.submit(this);
    }

}
