/*
 * Holds deferred tasks in one shared instance and runs them later on the UI thread, oldest first.
 * performDelayTask drains the queue, and release drops tasks not yet run.
 */
package com.huawei.ad

import com.huawei.ad.api.Task
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import java.util.ArrayDeque

/**
 *  延后任务管理类
 *
 */

class DelayTaskManager private constructor() {

    private val mStack = ArrayDeque<Task?>()

    fun addTask(task: Task?) {
        // Tasks equal to one already queued are skipped, and null is not queued.
        if(task != null && !mStack.contains(task)) {
            mStack.add(task)
        }
    }

    fun performDelayTask() {
        LOG.E(TAG, "performDelayTask")
        PluginRely.runOnUiThread {
            while (!mStack.isEmpty()) {
                // Each task is removed from the queue before it runs, so it runs once per queuing.
                mStack.poll()?.run()
            }
        }
    }

    private object Holder {
        val instance = DelayTaskManager()
    }

    companion object {
        val TAG = DelayTaskManager::class.java.simpleName
        val instance = Holder.instance
    }

    fun release() {
        if(!mStack.isEmpty()) {
            mStack.clear()
        }
    }
}
