/*
 * Runs the database query for one cloud-book sort type on the loader's worker thread, then posts
 * the list to the main handler for CloudBookSortResultTask.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.util.List;

public class CloudBookSortTask implements Runnable {
    public final CloudBookLoader loader;
    public final int sortType;
    public final CloudBookLoader.CloudBookCallback callback;

    public CloudBookSortTask(CloudBookLoader loader, int sortType, CloudBookLoader.CloudBookCallback callback) {
        this.loader = loader;
        this.sortType = sortType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // An unknown sort type makes queryBooksByType return null, which the result task treats
        // the same as an empty list.
        final List<CloudBook> list = CloudBookLoader.queryBooksBySort(loader, sortType);
        LOG.E("cloudfragment_log", "sortCloudBook-run : list size : " + (list != null ? list.size() : 0));
        CloudBookLoader.getMainHandler(loader).post(new CloudBookSortResultTask(this, list));
    }
}
