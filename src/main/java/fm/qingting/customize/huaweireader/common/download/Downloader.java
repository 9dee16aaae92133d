/*
 * Runs a queue of audio downloads one at a time as a lazily created singleton. Added items are
 * written to the download table and wrapped as DownloadModel entries holding a state code.
 * requestDownloadUrl picks the first entry in state 2 or 0 as current, asks the SDK for its
 * editions, picks a URL by bitrate and starts a DownloadTask, which reports back through the
 * listener methods at the end. Each success, failure, pause or cancel clears the task and requests
 * the next item, so the queue advances by itself. In the code, new items get 0, pauses set 1,
 * starting a task sets 2, failures and cancels set 3, and 4 is only sent to callbacks on success.
 */
package fm.qingting.customize.huaweireader.common.download;

import callback.RequestCallback;

import audio.ProgramEdition;
import audio.ProgramEditionList;

import disposable.CompositeDisposableHolder;

import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.qtsdk.QTException;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.AppLogger;

public class Downloader implements DownloadListener, IDownloadback {
    public static final String TAG = "Downloader";
    /**
     * Cleared by releaseDownload, so the next getInstance call builds a new downloader with an
     * empty queue and no callbacks.
     */
    public static volatile Downloader sInstance;
    /**
     * Non-null only between startTask and the next pauseCurrentTask.
     */
    public DownloadTask mDownloadTask;
    /**
     * Callbacks are notified in registration order; nothing stops the same callback being added
     * twice, in which case it is told twice.
     */
    public List<Callback> mCallbacks = new ArrayList<>(2);
    /**
     * Queue in insertion order; an entry's position decides when getCurrentNeedDownload picks it.
     */
    public List<DownloadModel> mDownloadLists = new ArrayList<>();
    public CompositeDisposableHolder compositeDisposables = new CompositeDisposableHolder();
    /**
     * The item being fetched or downloaded. It is chosen by getCurrentNeedDownload and set to null
     * by pauseCurrentTask.
     */
    public DownloadModel currentDownloadModel;

    @Override
    public void registerCallback(IDownloadback.Callback callback) {
        mCallbacks.add(callback);
        AppLogger.debug("Downloader<>registerCallback" + mCallbacks.size() + "<>" + (callback != null ? callback.toString() : "null"));
    }

    @Override
    public void unregisterCallback(IDownloadback.Callback callback) {
        mCallbacks.remove(callback);
        AppLogger.debug("Downloader<>unregisterCallback" + mCallbacks.size());
    }

    public static synchronized Downloader getInstance() {
        if (sInstance == null) {
            sInstance = new Downloader();
        }
        return sInstance;
    }

    @Override
    public void releaseDownload() {
        cancle();
        compositeDisposables.dispose();
        mCallbacks.clear();
        sInstance = null;
    }

    @Override
    public void start() {
        requestDownloadUrl();
    }

    @Override
    public void next() {

    }


    private void changeTabs(Download mDownload) {
    }

    @Override
    public void pauseAndStartNext() {
        // Read before pauseCurrentTask, because that call sets mDownloadTask to null. Only when no
        // task was running does this method itself request the next URL. The current item is
        // marked 1 first, so the selection skips it.
        boolean noTask = mDownloadTask == null;
        changeDownloadModelState(1);
        pauseCurrentTask();
        if (noTask) {
            requestDownloadUrl();
        }
    }


    @Override
    public void cancle() {

    }

    @Override
    public boolean networkCanDownload() {
        return false;
    }

    public void recoverLocalDownload() {
        // Runs only on an empty in-memory queue, so entries already loaded are never duplicated.
        if (mDownloadLists.size() != 0) {
            AppLogger.debug("Downloader《recoverLocalDownload》下载列表中有数据，不需要恢复");
            return;
        }
        AppLogger.debug("Downloader《recoverLocalDownload》下载列表中没有数据，需要看看是否恢复");
        List<Download> downloadList = AppDatabase.getInstance(AppContextHolder.getContext()).getDownloadDao().findAll();
        if (downloadList != null && downloadList.size() > 0) {
            AppLogger.debug("Downloader《recoverLocalDownload》检测到有本地缓存下载》" + downloadList.size());
            // Restored rows enter as state 1, so they are not picked automatically; no size
            // notification or task start happens here.
            addLocalDownload(downloadList);

        } else {
            AppLogger.debug("Downloader《recoverLocalDownload》没有检测到有本地缓存下载》");
        }
    }

    /**
     * 改变当前下载任务的下载状态
     */
    final void changeDownloadModelState(int state) {
        if (currentDownloadModel != null) {
            currentDownloadModel.setDownloadState(state);
        }

    }


    @Override
    public void addDownload(List<Download> newData) {
        // The list is persisted before it is queued. For a null list nothing is stored or added,
        // but callbacks are still told the size and a start is still checked.
        insetDownloadLocal(newData);
        if (newData != null) {
            for (int i = 0; i < newData.size(); i++) {
                // Each new entry starts in state 0, so checkStartTask can pick it.
                transDownloadModel(newData.get(i));
            }
        }
        notifyDownloadSizeChange();
        checkStartTask();
    }

    @Override
    public void addDownload(Download newData) {
        // Same flow as the list overload for one item, wrapped so insetDownloadLocal can be
        // reused.
        List<Download> downloads = new ArrayList<>();
        downloads.add(newData);
        insetDownloadLocal(downloads);
        transDownloadModel(newData);
        notifyDownloadSizeChange();
        AppLogger.debug("Downloader<addDownload>" + mDownloadLists.size());
        checkStartTask();
    }

    @Override
    public boolean changeDownloadState(int state, Download newData) {
        if (newData != null) {
            for (int i = 0; i < mDownloadLists.size(); i++) {
                DownloadModel mDownloadModel = mDownloadLists.get(i);
                // Entries are matched by audio id, and only the first match is changed.
                if (newData.getAudioId() == mDownloadModel.getDownload().getAudioId()) {
                    mDownloadModel.setDownloadState(state);
                    // Setting 0 may start this or an earlier waiting item if the queue is idle or
                    // the current item is paused. Setting 1 on the current item stops it and moves
                    // on.
                    if (state == 0) {
                        checkStartTask();
                    }
                    if (currentDownloadModel != null && currentDownloadModel.getDownload().getAudioId() == mDownloadModel.getDownload().getAudioId() && state == 1) {
                        pauseAndStartNext();
                    }
                    notifyDownloadStatusChange(false, state,newData);
                    return true;
                }
            }
        }
        // False when newData is null or no queued entry has its audio id.
        return false;
    }

    public boolean changeDownloadState2(int state, DownloadModel mDownloadModel) {
        // Unlike changeDownloadState, entries are matched with equals on the model and the pause
        // check runs before the start check.
        if (mDownloadLists.contains(mDownloadModel)) {
            DownloadModel mData = mDownloadLists.get(mDownloadLists.indexOf(mDownloadModel));
            mData.setDownloadState(state);
            if (currentDownloadModel != null && currentDownloadModel.equals(mData) && state == 1) {
                pauseAndStartNext();
            }
            if (state == 0) {
                checkStartTask();
            }
            notifyDownloadStatusChange(false, state,mDownloadModel.getDownload());
            AppLogger.debug("Downloader<changeDownloadState2>当前正在下载的节目》》" + (currentDownloadModel != null ? currentDownloadModel.getDownload().getAudioName() : "没有正在下载节目"));
            return true;

        }
        return false;
    }


    @Override
    public void notifyAllDelete() {
        // Stops the current task and empties only the in-memory queue; database rows are not
        // touched here.
        pauseCurrentTask();
        mDownloadLists.clear();
        notifyDownloadSizeChange();
    }

    @Override
    public void notifyDelete(List<DownloadModel> delete) {
        if (delete != null && delete.size() > 0) {
            // The current task is stopped even when it is not among the deleted entries, and this
            // method itself requests no next item.
            pauseCurrentTask();
            mDownloadLists.removeAll(delete);
            notifyDownloadSizeChange();
        }
    }

    @Override
    public void notifyAllStart(boolean isDownload) {
        if (isDownload) {
            // Every entry, the current one included, is set to 0 and announced. checkStartTask
            // then starts the first waiting item only when nothing is current; a current entry now
            // in state 0 does not trigger a new request.
            for (DownloadModel downloadModel : mDownloadLists) {
                if (downloadModel != null) {
                    downloadModel.setDownloadState(0);
                    notifyDownloadStatusChange(false, downloadModel.getDownloadState(), downloadModel.getDownload());
                }
            }
            checkStartTask();

        } else {
            // The task is stopped before the entries are marked, so no running item keeps
            // downloading while marked paused.
            pauseCurrentTask();
            for (DownloadModel downloadModel : mDownloadLists) {
                if (downloadModel != null) {
                    downloadModel.setDownloadState(1);
                    notifyDownloadStatusChange(false, downloadModel.getDownloadState(), downloadModel.getDownload());
                }
            }
        }
    }

    @Override
    public Download getCurrentDownload() {
        // Null whenever no item is current, for example between items or after a pause.
        return currentDownloadModel == null ? null : currentDownloadModel.getDownload();
    }


    @Override
    public int getDownloadCount() {
        return mDownloadLists.size();
    }

    @Override
    public void removeCallbacks() {
        mCallbacks.clear();


    }

    @Override
    public List<DownloadModel> getDownloadList() {
        // Returns the live queue, not a copy, so changes made by callers alter the queue directly.
        return mDownloadLists;
    }

    /**
     * 检查开始任务，如果当前没有下载任务或当前任务已暂停，则重新请求下载地址
     */
    private void checkStartTask() {
        if (currentDownloadModel == null || currentDownloadModel.getDownloadState() == 1) {
            requestDownloadUrl();
        }
    }


    /**
     * 停止当前下载
     */
    private void pauseCurrentTask() {
        // Leaves the model's state as it is, so callers set a state first;
        // changeDownloadModelState does nothing once currentDownloadModel is null.
        if (mDownloadTask != null) {
            mDownloadTask.pause();
            this.mDownloadTask = null;
        }
        this.currentDownloadModel = null;
    }


    /**
     * 找出当前需要下载的节目
     */
    private void getCurrentNeedDownload() {
        // Takes the first entry in state 2 or 0, in queue order, and skips states 1 and 3. For
        // example, states [3, 1, 0, 2] select index 2. When no entry qualifies, current becomes
        // null.
        if (mDownloadLists.size() == 0) {
            this.currentDownloadModel = null;
            return;
        }
        for (int i = 0; i < mDownloadLists.size(); i++) {
            DownloadModel downloadModel = mDownloadLists.get(i);
            if (downloadModel.getDownloadState() == 2) {
                this.currentDownloadModel = downloadModel;
                break;
            }
            if (downloadModel.getDownloadState() == 0) {
                this.currentDownloadModel = downloadModel;
                break;
            }
            if (i == mDownloadLists.size() - 1) {
                this.currentDownloadModel = null;
            }
        }
        AppLogger.debug("Downloader<getCurrentNeedDownload>" + (currentDownloadModel != null ? currentDownloadModel.getDownload().getAlbumName() + "<>" + currentDownloadModel.getDownload().getAudioId() : "没有下载的"));
    }


    /**
     * 请求当前需要下载节目的下载地址
     */
    final void requestDownloadUrl() {
        AppLogger.info("download");
        getCurrentNeedDownload();
        // Nothing is waiting, so the queue stays idle until a state change or an addition calls
        // this again.
        if (currentDownloadModel == null) {
            return;
        }
        // Captured for the quality flag and the analytics event. A reply that arrives after
        // another item became current is dropped.
        final Download download = currentDownloadModel.getDownload();
        // The request is answered in done with the program's edition list or a QTException.
        fm.qingting.qtsdk.b_2.a(download.getAlbumId(), download.getAudioId(), new RequestCallback<ProgramEditionList>() {
            @Override
            public void done(ProgramEditionList dataLiveData, QTException e) {
                // When current became null in the meantime, the reply is not dropped. Errors still
                // notify and re-request, but a task is only started while an item is current.
                if (currentDownloadModel != null && currentDownloadModel.getDownload() != download) {
                    return;
                }
                if (e != null) {
                    // The item is marked failed and selection runs again; since state 3 is
                    // skipped, the next waiting item is tried instead of the same one again.
                    changeDownloadModelState(3);
                    notifyDownloadStatusChange(true, 3, getCurrentDownload());
                    requestDownloadUrl();
                    return;
                }
                List<ProgramEdition> datas = dataLiveData.getEditions();
                boolean isHighQuality = download.isHighQuality();
                TaskUrlBean result = getDownloadUrlByQuality(datas, isHighQuality);
                if (result == null) {
                    changeDownloadModelState(3);
                    notifyDownloadStatusChange(true, 3, getCurrentDownload());
                    requestDownloadUrl();
                } else if (currentDownloadModel != null) {
                    changeDownloadModelState(2);
                    startTask(result, currentDownloadModel.getDownload());

                    // A request event is always recorded; a second event carrying the CDN URL
                    // follows only when that URL is non-empty.
                    LinkedHashMap<String, String> map = HiAnaUtil.getInstance().getOriginMap();
                    HiAnaUtil.getInstance().setIftype(map, "downloadrc").setContentid(map, String.valueOf(download.getAlbumId())).
                            setContentname(map, download.getAlbumName()).setChapterid(map, String.valueOf(download.getAudioId())).
                            setChaptername(map, download.getAudioName()).setType1(map, "0", "OM104");
                    if (!TextUtils.isEmpty(result.getDownloadUrl())) {
                        map = HiAnaUtil.getInstance().getOriginMap();
                        HiAnaUtil.getInstance().setDetailid(map, String.valueOf(download.getAudioId())).setDetailname(map, download.getAudioName()).
                                setCdnurl(map, result.getDownloadUrl()).setIftype(map, "IF2").setType1(map, "0", "OM102");
                    }
                }
            }
        });
    }

    /**
     * Sorts the caller's list in place, then takes the first URL of the first edition. For
     * bitrates 24, 64 and 128, high quality picks 128 and otherwise 24. Returns null when the list
     * is empty or that edition has no URLs, without trying other editions.
     */
    final TaskUrlBean getDownloadUrlByQuality(List<ProgramEdition> datas, boolean isHighQuality) {
        if (datas == null || datas.size() == 0) {
            return null;
        }
        // 高音质按码率从高到低排序，否则从低到高
        Collections.sort(datas, new Comparator<ProgramEdition>() {
            @Override
            public int compare(ProgramEdition t1, ProgramEdition t2) {
                if (isHighQuality) {
                    return t2.getBitrate() - t1.getBitrate();
                } else {
                    return t1.getBitrate() - t2.getBitrate();
                }
            }
        });

        List<String> urls = datas.get(0).getUrls();
        if (urls != null && urls.size() > 0) {
            StringBuilder url = new StringBuilder();
            url.append(urls.get(0));
            AppLogger.debug("Downloader<getDownloadUrlByQuality>" + url);
            return new TaskUrlBean(url.toString(), datas.get(0).getBitrate());
        }
        return null;
    }

    /**
     * 开始下载任务
     */
    final void startTask(TaskUrlBean taskUrlBean, Download download) {
        // The task is given this downloader, so its results arrive in onSuccess, onFailed,
        // onProgress, onPaused and onCanceled below.
        mDownloadTask = new DownloadTask(this);
        mDownloadTask.startExecute(taskUrlBean.getDownloadUrl(), taskUrlBean.getBitrate(), download);
    }


    private void transDownloadModel(Download download) {
        DownloadModel model = new DownloadModel(download, 0);
        mDownloadLists.add(model);

    }

    /**
     * Entries restored from the database enter paused (1) and wait for an explicit start.
     */
    private void transLocalDownloadModel(Download download) {
        DownloadModel model = new DownloadModel(download, 1);
        mDownloadLists.add(model);

    }

    /**
     * 将下载任务保存到本地数据库
     *
     * @param newData
     */
    private void insetDownloadLocal(List<Download> newData) {
        // Null or empty input writes nothing.
        if (newData != null && newData.size() > 0) {
            AppDatabase.getInstance(AppContextHolder.getContext()).getDownloadDao().insertAll(newData);
            AppLogger.info("Downloader<insetDownloadLocal>" + newData.size());
        }
    }

    private void addLocalDownload(List<Download> newData) {
        if (newData != null) {
            for (int i = 0; i < newData.size(); i++) {
                transLocalDownloadModel(newData.get(i));
            }
        }
    }

    private void notifyDownloadSizeChange() {
        for (IDownloadback.Callback callback : mCallbacks) {
            // Callbacks receive the live queue, not a snapshot.
            callback.onListSizeChange(mDownloadLists);
        }
    }

    final void notifyDownloadStatusChange(boolean onProgress, int state, Download mDownload) {
        for (IDownloadback.Callback callback : mCallbacks) {
            callback.onDownloadStateChange(onProgress, state, mDownload);
        }

    }

    private void notifyUpdateProgress(int progress) {
        for (IDownloadback.Callback callback : mCallbacks) {
            callback.onProgress(progress, getCurrentDownload());
        }
    }


    //自身监听事件

    @Override
    public void onSuccess(String path, long size) {
        AppLogger.debug("Downloader<onSuccess>");
        // Callbacks are notified before pauseCurrentTask, while getCurrentDownload still returns
        // the finished item.
        notifyDownloadStatusChange(true, 4, getCurrentDownload());
        if (currentDownloadModel != null) {
            // The finished item moves from the download table to history, then leaves the queue;
            // the next item is requested only after the task and current item are cleared.
            saveOrUpdateDownload(currentDownloadModel.getDownload(), path, size);
            changeTabs(currentDownloadModel.getDownload());
            mDownloadLists.remove(currentDownloadModel);
        }
        notifyDownloadSizeChange();
        pauseCurrentTask();
        requestDownloadUrl();
    }

    @Override
    public void onFailed() {
        AppLogger.debug("Downloader<onFailed>");
        // Notifies before clearing so the failed item can still be named. State 3 keeps it out of
        // the next selection.
        notifyDownloadStatusChange(true, 3, getCurrentDownload());
        changeDownloadModelState(3);
        pauseCurrentTask();
        requestDownloadUrl();

    }

    @Override
    public void onProgress(int progress) {
        if (getCurrentDownload() != null) {
            // Progress is stored on the Download object held by the queue entry, so readers of the
            // list see it too.
            getCurrentDownload().setCurrentProgress(progress);
        }
        notifyUpdateProgress(progress);
    }

    @Override
    public void onPaused() {
        AppLogger.debug("Downloader<onPaused>");
        // The paused item is marked 1 and skipped, and the next waiting item is requested.
        notifyDownloadStatusChange(true, 1, getCurrentDownload());
        changeDownloadModelState(1);
        pauseCurrentTask();
        requestDownloadUrl();
    }

    @Override
    public void onCanceled() {
        AppLogger.debug("Downloader<onCanceled>");
        // A cancel is handled like a failure: state 3, then the next item.
        notifyDownloadStatusChange(true, 3, getCurrentDownload());
        changeDownloadModelState(3);
        pauseCurrentTask();
        requestDownloadUrl();
    }

    /**
     * 将下载完成的任务从下载表移到下载历史
     *
     * @param download
     */

    private void saveOrUpdateDownload(Download download, String path, long size) {
        // The row is deleted from the download table before the history row is inserted with the
        // path, size and completion time.
        AppDatabase.getInstance(AppContextHolder.getContext()).getDownloadDao().delete(download);
        DownloadHistory history = DownloadUtil.transformDataForHistory(download, path, size);
        AppDatabase.getInstance(AppContextHolder.getContext()).getDownloadHistoryDao().insert(history);
        AppLogger.debug("Downloader<saveOrUpdateDownload>");
    }
}
