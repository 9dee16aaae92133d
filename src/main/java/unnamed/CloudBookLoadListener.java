/*
 * Receives the result of the cloud-shelf sync started by loadCloudBook. Both outcomes reopen the
 * loader for new loads, read the stored cloud-book total and post a main-thread task carrying that
 * count. A finish posts the success task and an error posts the empty task.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

public class CloudBookLoadListener implements ListResultListener<CloudBook> {
    public final CloudBookLoader loader;
    public final CloudPresenter presenter;
    public final CloudBookLoader.CloudBookCallback callback;

    public CloudBookLoadListener(CloudBookLoader loader, CloudPresenter presenter, CloudBookLoader.CloudBookCallback callback) {
        this.loader = loader;
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onFinish(final int status, List<CloudBook> list, int pageIndex, int pageTotal) {
        // Reset first, so loadCloudBook accepts a new request even though the UI update is still
        // pending.
        CloudBookLoader.setCloudLoadFinished(loader, true);
        LOG.E("cloudfragment_log", "loadCloudBook-onFinish : list size : " + (list != null ? list.size() : 0));
        final List<CloudBook> fianlList = list;
        // Returned books are merged into the local store before the total is read, so the count
        // includes them.
        if( fianlList != null && fianlList.size() > 0 ) {
            CloudBookManager.getInstance().insertOrUpdateCloudBooks(new ArrayList<BookRecord>(fianlList));
        }
        // The total counts all stored books, not just this response. An empty reply after earlier
        // syncs therefore still yields a nonzero count.
        final int count = CloudBookManager.getInstance().getCloudBookTotalCount();
        CloudBookLoader.getMainHandler(loader).post(new CloudBookLoadSuccessTask(this, count));
    }

    @Override
    public void onError(String message) {
        CloudBookLoader.setCloudLoadFinished(loader, true);
        final int count = CloudBookManager.getInstance().getCloudBookTotalCount();
        CloudBookLoader.getMainHandler(loader).post(new CloudBookLoadEmptyTask(this, count));
    }
}
