/*
 * Handles a failed cloud-shelf load on the main thread, using the count of books already stored
 * locally. With no stored books it reports failure and, when the device has a network, records a
 * show event. Otherwise it still sorts and shows the stored books.
 */
package unnamed;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.cloud3.ui.CloudFragment;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

public class CloudBookLoadEmptyTask implements Runnable {
    public final CloudBookLoadListener listener;
    public final int count;

    public CloudBookLoadEmptyTask(CloudBookLoadListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        // Cleared even when stored books exist. As a result, CloudBookSortResultTask reports
        // onFail if the later sort query returns nothing.
        CloudBookLoader.setCloudLoaded(listener.loader, false);
        if (listener.callback != null) {
            // A count of 0 means the local store is empty, so there is nothing to fall back on.
            if (count < 1) {
                listener.callback.onFail();
                // 未加载
                if (DeviceInfor.getNetTypeImmediately(APP.getAppContext()) != -1) {
                    EventMapData mapData = new EventMapData();
                    mapData.page_type = "my_book";
                    mapData.page_name = "我的书籍";
                    mapData.page_key = "";
                    mapData.cli_res_type = "show";
                    HashMap<String, String> ext = new HashMap<String, String>();
                    ext.put("status", "unload");
                    mapData.ext = ext;
                    Util.showEvent(mapData);
                }
            } else {
                // 已有云端书籍的情况下重新加载失败
                if (listener.presenter != null && listener.presenter.getView() != null) {
                    // This is skipped when the view is gone, and in that case the callback hears
                    // nothing.
                    listener.loader.sortCloudBook(((CloudFragment) listener.presenter.getView()).getSortTypeCloudBook(),
                            listener.callback);
                }
            }
        }
    }
}
