/*
 * Deferred task that logs, then calls the shelf data manager's bookshelf-resume handling with a
 * null argument; all instances share one tag.
 */
package com.huawei.ad.bean;

import com.torbedor.iReader.tools.LOG;

import unnamed.ShelfDataManager;

public class SyncDialogTask extends BaseTask {
    @Override
    public String getTag() {
        return SyncDialogTask.class.getSimpleName();
    }

    @Override
    public void run() {
        {
            LOG.E("FocusScreenManager", "run : sync dialog ");
            ShelfDataManager.getInstance().onBookshelfResume(null);
        }
    }
}
