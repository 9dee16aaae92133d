package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the reading-time tasks (ReadTimeTracker: "stay N seconds on this page") of the pages
 * (fragments, activities) with the pages' life cycle: a page's trackers count while it is
 * resumed, pause with it and end with it. A finished task is reported to its task URL.
 */
public final class PageLifeCycleManager {

    public static final String TAG = "PageLifeCycleManager";

    private static final PageLifeCycleManager INSTANCE = new PageLifeCycleManager();

    private final Map<Object, List<ReadTimeTracker>> trackers = new WeakHashMap<Object, List<ReadTimeTracker>>();

    private PageLifeCycleManager() {
    }

    public static PageLifeCycleManager getInstance() {
        return INSTANCE;
    }

    public void onResume(Object page) {
        for (ReadTimeTracker tracker : trackersOf(page)) {
            tracker.start();
        }
    }

    public void onPause(Object page) {
        for (ReadTimeTracker tracker : trackersOf(page)) {
            tracker.pause();
        }
    }

    /** The page is gone: its trackers stop and are dropped. */
    public void onDestory(Object page) {
        List<ReadTimeTracker> list;
        synchronized (trackers) {
            list = trackers.remove(page);
        }
        if (list != null) {
            for (ReadTimeTracker tracker : list) {
                tracker.stop();
            }
        }
    }

    /** Reports a finished reading task (signed POST of its fields) to its task URL. */
    public void updateTaskResult(String taskId, int typeId, int subTypeId, int pageType, int time, int viewTime,
                                 int mode, String url) {
        if (TextUtils.isEmpty(url)) {
            LOG.E(TAG, "task " + taskId + " has no report URL");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId == null ? "" : taskId);
        params.put("typeId", String.valueOf(typeId));
        params.put("subTypeId", String.valueOf(subTypeId));
        params.put("pageType", String.valueOf(pageType));
        params.put("time", String.valueOf(time));
        params.put("viewTime", String.valueOf(viewTime));
        params.put("mode", String.valueOf(mode));
        AbstractAccountHandler.addSignParam(params);
        HttpsChannelRequest request = new CacheableHttpPostRequest(new HttpEventListener2() {
            @Override
            public void onHttpEvent(int event, Object data) {
                if (event == 0) {
                    LOG.E(TAG, "task report failed: " + data);
                }
            }
        });
        request.onPost(URL.appendURLParam(url), params);
    }

    private List<ReadTimeTracker> trackersOf(Object page) {
        synchronized (trackers) {
            List<ReadTimeTracker> list = trackers.get(page);
            return list == null ? new ArrayList<ReadTimeTracker>() : new ArrayList<ReadTimeTracker>(list);
        }
    }
}
