/*
 * Finishes a successful cloud-shelf load on the main thread. It marks cloud books as loaded and
 * then refreshes the shown list: as a search when the view is in search mode, otherwise as a sort.
 */
package unnamed;

import com.torbedor.iReader.cloud3.ui.CloudFragment;
import com.torbedor.iReader.tools.LOG;

public class CloudBookLoadSuccessTask implements Runnable {

    public final CloudBookLoadListener listener;
    public final int count;

    public CloudBookLoadSuccessTask(CloudBookLoadListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        CloudBookLoader.setCloudLoaded(listener.loader, true);
        LOG.E("cloudfragment_log", "loadCloudBook-onFinish-run : list size : " + count);
        // cloudLoaded stays true even when the view is gone; only the refresh is skipped.
        if (listener.presenter == null || listener.presenter.getView() == null) {
            return;
        }
        if (((CloudFragment) listener.presenter.getView()).isInSearchMode()) {

            listener.loader.searchCloudBook(CloudPresenter.keyword, listener.presenter,
                    ((CloudFragment) listener.presenter.getView()).cloudBookRequestId,
                    ((CloudFragment) listener.presenter.getView()).getSortTypeCloudBook());
        } else {
            // A stored total of zero skips the worker-thread query and calls the two-argument
            // onSuccess with a null cursor and a null fail list.
            if (count == 0) {
                LOG.E("cloudfragment_log", "loadCloudBook-onFinish-run : count = 0");
                listener.callback.onSuccess(null, null);
            } else {
                LOG.E("cloudfragment_log", "loadCloudBook-onFinish-run : sort");
                listener.loader.sortCloudBook(((CloudFragment) listener.presenter.getView()).getSortTypeCloudBook(),
                        listener.callback);
            }
        }
    }
}
