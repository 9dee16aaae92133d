/*
 * Hands the result of a cloud-book sort query to the callback on the main thread; if the callback
 * is null the result is dropped.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.util.List;

public class CloudBookSortResultTask implements Runnable {
    public final CloudBookSortTask task;
    public final List list;

    public CloudBookSortResultTask(CloudBookSortTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            // An empty result counts as failure only while cloudLoaded is false. Once a load has
            // succeeded, an empty or null list goes to onSuccess.
            if (!CloudBookLoader.isCloudLoaded(task.loader) && (list == null || list.size() <= 0)) {
                LOG.E("cloudfragment_log", "sortCloudBook-run : fail");

                task.callback.onFail();
                return;
            }
            LOG.E("cloudfragment_log", "sortCloudBook-run : success");
            task.callback.onSuccess(list);
        }
    }
}
