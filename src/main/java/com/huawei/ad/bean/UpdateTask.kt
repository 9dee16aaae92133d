/*
 * A task that asks UpdateManager for an update check, passing 1.
 */
package com.huawei.ad.bean

import unnamed.UpdateManager

internal class UpdateTask : BaseTask() {
    override fun getTag(): String =
        UpdateTask::class.java.simpleName

    public override fun run() {
        UpdateManager.getInstance().sendCheckUpdate(1)
    }
}
