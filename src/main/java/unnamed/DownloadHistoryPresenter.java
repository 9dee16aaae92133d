/*
 * Keeps a download-history list in step with the local download database: register subscribes to
 * download and delete actions, matching events call loadData, and the query task reports back
 * through onQueryResults, which fills the adapter and has the activity attach it. Adapter and
 * activity are held weakly, so once they are collected, events and results do nothing to them. The
 * subscriber comes from the constructor; register starts delivery and unregister ends it.
 */
package unnamed;

import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.listensdk.personal.PersonalCenterActivity;
import com.huawei.reader.user.impl.listensdk.personal.adapter.DownloadHistoryAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

public class DownloadHistoryPresenter implements EventListener6, AlbumStatusQueryTask.QueryResultListener {

    public ActionRegistry subscriber = null;
    public WeakReference<DownloadHistoryAdapter> adapterRef;
    public WeakReference<PersonalCenterActivity> activityRef;

    public DownloadHistoryPresenter(PersonalCenterActivity activity, DownloadHistoryAdapter adapter) {
        adapterRef = new WeakReference<>(adapter);
        activityRef = new WeakReference<>(activity);
        // The subscriber is bound to this listener here but receives nothing until register() adds
        // the actions and registers it.
        subscriber = DefaultHolder.getInstance().getSubscriber(this);
    }

    // 查询本地数据库下载信息
    public void loadData() {
        // Each call starts a fresh query task with this presenter as its result listener, so every
        // matching event triggers a new query.
        new AlbumStatusQueryTask(this, "QueryById").execute();
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (eventMessage == null) {
            Logger.e("User_DownloadHistoryPresenter", "eventMessage is null, return");
            return;
        }
        DownloadHistoryAdapter adapter = adapterRef.get();

        // Events are dropped once the adapter has been collected, so no query runs for a list that
        // is gone.
        if (adapter == null) {
            Logger.e("User_DownloadHistoryPresenter", "adapter is null, return");
            return;
        }

        String action = eventMessage.getAction();
        if (StringUtils.isEqual("com.huawei.reader.user.download.action.download", action)) {
            // Download actions reload only for request code 4102; delete actions reload
            // unconditionally.
            if (DownloadEventBusUtils.getRequestCode(eventMessage) == 4102) {
                loadData();
            }
        } else if (StringUtils.isEqual("com.huawei.reader.user.impl.listen.sdk.action.delete", action)) {
            loadData();
        } else {
            Logger.i("User_DownloadHistoryPresenter", "others action");
        }
    }

    /**
     * 数据库执行结束。刷新 Adapter
     *
     * @param downLoadAlbums 获取的专辑下载信息列表
     * @param downLoadChapters 获取的章节下载信息列表
     * @param resultMsg 结果信息
     */
    @Override
    public void onQueryResults(List<DownLoadAlbum> downLoadAlbums, List<DownLoadChapter> downLoadChapters,
        String resultMsg) {
        DownloadHistoryAdapter adapter = adapterRef.get();
        if (adapter != null) {
            Logger.i("User_DownloadHistoryPresenter", "onQueryResults, setDataList");
            // Both lists are set before setDataList so the adapter rebuilds from the pair; the
            // activity step below runs even when the adapter is gone.
            adapter.setDownLoadAlbums(downLoadAlbums);
            adapter.setDownLoadChapters(downLoadChapters);
            adapter.setDataList();
        }

        PersonalCenterActivity activity = activityRef.get();
        if (activity != null) {
            activity.setDownloadHistoryRecyclerAdapter();
        }
    }

    // 注册事件订阅
    public void register() {
        subscriber.addAction("com.huawei.reader.user.download.action.download");
        subscriber.addAction("com.huawei.reader.user.impl.listen.sdk.action.delete");
        subscriber.register();
    }

    // 注销事件订阅
    public void unregister() {
        subscriber.unregister();
    }

}
