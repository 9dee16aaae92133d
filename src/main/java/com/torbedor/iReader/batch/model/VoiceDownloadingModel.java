/*
 * Shows the batch downloader's current voice tasks as a list and relays task events to an
 * IDownloadingListener. loadDownloadingList copies each live task into a new ChapterBean,
 * registers downloadStateListener with the shared BatchDownloaderManager and posts the list to the
 * application handler; onDestroy removes that observer. Start, stop, restart, fee and clear
 * requests go to the manager, keyed by the bean's book id, chapter id and type. Each download
 * event becomes one updateItem call carrying a fixed status code and a progress value.
 */
package com.torbedor.iReader.batch.model;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.VoiceDownloadTask;

public class VoiceDownloadingModel extends DownloadingModel<ChapterBean> {

    public static final String TAG = "VoiceDownloadingModel";

    // 下载的管理类
    public BatchDownloaderManager downloaderManager;
    public IDownloadingListener downloadingListener;

    public VoiceDownloadingModel(IDownloadingListener downloadingListener){
        this.downloadingListener = downloadingListener;
        downloaderManager = BatchDownloaderManager.instance();
    }

    /**
     * 加载正在下载列表
     */
    @Override
    public void loadDownloadingList(){
        //获取音频正在下载列表数据
        Map<String, VoiceDownloadTask> map = BatchDownloaderManager.instance().getDownloadTask();
        // Each bean is a new copy, so later task changes reach the view only through updateItem,
        // not through these objects.
        final List<ChapterBean> list = new ArrayList<ChapterBean>();

        // List order follows the map's iteration order.
        for (Map.Entry<String, VoiceDownloadTask> entrys : map.entrySet()) {
            VoiceDownloadTask task = entrys.getValue();
            ChapterBean temp = new ChapterBean();
            temp.mBookId = task.mBookId;
            temp.mChapterId = task.mChapterId;
            temp.mBookName = task.mBookName;
            temp.mChapterName = task.mChapterName;
            temp.mType = task.type;
            temp.downloadStatus = task.mDownloadInfo.downloadStatus;
            temp.mProgress = task.mProgress;

            list.add(temp);
        }

        // Registered after the snapshot is built, so later events update rows that are already in
        // the list.
        downloaderManager.addDownloadObserver(downloadStateListener);

        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                //返回处理后的数据
                downloadingListener.onLoadDownloadingList(list, 27);
            }
        });
    }

    /*
     * 重新下载
	 */
    @Override
    public void restartDownload(ChapterBean bean){
        if(bean == null){
            return;
        }
        // A null bean is ignored. The manager receives the bean's ids, names and type rather than
        // a task object.
        downloaderManager.restartDownloadWithCheckNetwork(bean.mBookId,
                bean.mBookName, bean.mChapterId, bean.mChapterName,
                bean.mType);
    }

    /*
     * 暂停下载
	 */
    @Override
    public void stopDownload(ChapterBean bean){
        if(bean == null){
            return;
        }
        // Only the book id, chapter id and type identify the task to stop.
        downloaderManager.stopDownload(bean.mBookId, bean.mChapterId,
                bean.mType);
    }

    /*
     * 开始所有下载
	 */
    @Override
    public void onStartAllTasks() {
        BatchDownloaderManager.instance().restartDownloadListWithCheckNetwork(false);
    }

    /*
     * 暂停所有下载任务
     */
    @Override
    public void onPauseAllTasks() {
        BatchDownloaderManager.instance().stopAllDownloads();
    }

    /*
     * 继续下载
     */
    @Override
    public void onResume(){
        // Resumes each task's processor directly, skipping null tasks and tasks without a
        // processor; a null map does nothing.
        if (downloaderManager.getDownloadTask() != null) {
            for (VoiceDownloadTask task : downloaderManager.getDownloadTask()
                    .values()) {
                if (task != null && task.getProcessor() != null) {
                    task.getProcessor().resume();
                }
            }
        }
    }

    @Override
    public void onPause(){
        if(downloaderManager != null){
            // Pauses through the manager as a whole, while onResume works task by task.
            downloaderManager.pause();
        }
    }

    /*
     * 是否没有正在下载的任务
     */
    @Override
    public boolean isNoRunningTasks(){
        return BatchDownloaderManager.instance().isNoRunningTasks();
    }

    /*
     * 获取未完成任务数
     */
    @Override
    public int getNoneFinishTaskCount(){
        return BatchDownloaderManager.instance().getNoneFinishTaskCount();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in loadDownloadingList; without it the manager keeps calling
        // into this model's listener.
        downloaderManager.removeDownloadObserver(downloadStateListener);
    }

    /*
     * 删除所有正在下载的任务
     */
    @Override
    public void clearAllRunningTasks(){
        // Clearing runs off the calling thread. onAllFilesDeleted is posted back once the
        // manager's call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BatchDownloaderManager.instance().clearAllRunningTasks();

                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(downloadingListener != null){
                            downloadingListener.onAllFilesDeleted();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 清除该章节的下载任务
     *
     * @param chapterBean  要清除的章节
     */
    @Override
    public void onClearDownload(ChapterBean chapterBean) {
        if(chapterBean == null){
            return;
        }
        // Builds a new task from the bean's fields to name the task to clear, whereas loadFee
        // looks up the live task.
        VoiceDownloadTask task = new VoiceDownloadTask(chapterBean.mBookId,
                chapterBean.mBookName, chapterBean.mChapterId,
                chapterBean.mChapterName, chapterBean.mType);
        BatchDownloaderManager.instance().clearRunningTask(task);
    }

    /*
     * 对该章节的下载任务发起付费
     */
    @Override
    public void loadFee(ChapterBean chapterBean){
        if(chapterBean == null){
            return;
        }
        VoiceDownloadTask download = BatchDownloaderManager.instance()
                .getDownloadTask(chapterBean.mBookId,
                        chapterBean.mChapterId, chapterBean.mType);
        // With no live task for that book, chapter and type, no fee request is made.
        if (download != null) {
            downloaderManager.feeWithCheckNetwork(download);
        }
    }

    /**
     * Each event becomes updateItem(bookId, chapterId, status, progress, fileSize, pos) with a
     * fixed status. onStart and onLoadTasker send identical values, so the list cannot tell them
     * apart. Only onProgressChanged and onStop pass a real progress, and only onProgressChanged
     * passes a file size.
     */
    public PluginRely.OnDownloadStateChangedListener downloadStateListener = new OnDownloadStateChangedAbsListener() {

        @Override
        public void onStart(int bookId, int chapterId, int pos) {
            if(downloadingListener != null){
                downloadingListener.updateItem(bookId, chapterId, -2, 0, 0, pos);
            }
        }

        @Override
        public void onProgressChanged(int bookId, int chapterId,
                                      int progress, long fileSize, int pos) {
            if(downloadingListener != null){
                downloadingListener.updateItem(bookId, chapterId, 1,
                        progress, fileSize, pos);
            }
        }

        @Override
        public void onError(int bookId, int chapterId, Exception e, int pos) {
            if(downloadingListener != null){
                // Progress -1 is sent here, as in onCancelFee and onWait.
                downloadingListener.updateItem(bookId, chapterId, -1,
                        -1, 0, pos);
            }
        }

        @Override
        public void onCompleted(int bookId, int chapterId, int pos) {
            if(downloadingListener != null){
                // Progress is set to 100 on completion, whatever the last reported value was.
                downloadingListener.updateItem(bookId, chapterId, 4,
                        100, 0, pos);
            }
        }

        @Override
        public void onLoadTasker(int bookId, int chapterId, int pos) {
            if(downloadingListener != null){
                downloadingListener.updateItem(bookId, chapterId, -2,
                        0, 0, pos);
            }
        }

        @Override
        public void onCancelFee(int bookId, int chapterId, int pos) {
            if(downloadingListener != null){
                downloadingListener.updateItem(bookId, chapterId, 8,
                        -1, 0, pos);
            }
        }

        @Override
        public void onWait(int bookId, int chapterId, int pos) {
            if(downloadingListener != null){
                downloadingListener.updateItem(bookId, chapterId, 3,
                        -1, 0, pos);
            }
        }

        @Override
        public void onStop(int bookId, int progress, int chapterId, int pos) {
            // progress is passed through as received, with file size 0.
            if(downloadingListener != null){
                downloadingListener.updateItem(bookId, chapterId, 2,
                        progress, 0, pos);
            }
        }



    };
}
