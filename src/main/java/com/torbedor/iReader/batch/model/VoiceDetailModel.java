/*
 * Builds the list of downloaded chapters for one voice album. It reads the album's saved
 * chapter-info JSON and keeps only the chapters whose resource ids the path manager reports,
 * summing their file sizes. loadChapterListById does its reading on the caller's thread, then
 * posts every outcome, success or failure, to the application handler so the listener hears it
 * there. A successful load registers downloadStateListener with the shared BatchDownloaderManager
 * and recycle removes it, so the two calls belong together. Each delete runs on a new thread and
 * reports back through the same handler.
 */
package com.torbedor.iReader.batch.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DownloadPathManager;
import unnamed.StringUtil;

public class VoiceDetailModel extends DownloadDetailModel<ChapterBean> {

    public static final String TAG = "VoiceDetailModel";

    /**
     * Every call on this listener is guarded by a null check, so it may be null or cleared without
     * breaking loads or deletes.
     */
    public IDownloadDetailListener detailListener;
    // 下载的管理类
    public BatchDownloaderManager downloaderManager;

    public VoiceDetailModel(IDownloadDetailListener detailListener){
        this.detailListener = detailListener;
        // The shared manager instance, the same one recycle must unregister from.
        downloaderManager = BatchDownloaderManager.instance();
    }

    @Override
    public void loadChapterListById(final String albumId, final int type){
        try {
            // The same createPath(type) is used again below for resource ids and audio paths, so
            // all lookups agree on one storage layout for this type.
            String path = DownloadPathManager.instance().createPath(type).getChaptersInfoPath(albumId);
            boolean isExist = FILE.isExist(path);
            // A missing info file is reported as a failure and ends the load before any observer
            // is registered.
            if(!isExist){
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(detailListener != null){
                            detailListener.onLoadChapterListFailed(new Exception("专辑"+albumId+"的chaptersInfo路径不存在"));
                        }
                    }
                });
                return;
            }
            String chapterInfo = FILE.read(path);
            if (!TextUtils.isEmpty(chapterInfo)) {
                List<ChapterBean> temp = null;
                try {
                    // Tries the wrapped form body.detail.programList first. optJSONObject and
                    // optJSONArray return null for a missing key, so a missing level throws
                    // NullPointerException here. That skips the array fallback and lands in the
                    // outer catch.
                    temp = JSON.parseArray(new JSONObject(chapterInfo)
                            .optJSONObject("body").optJSONObject("detail")
                            .optJSONArray("programList").toString(), ChapterBean.class);
                } catch (JSONException e) {
                    LOG.e(e);
                    // Reached when the text is not a JSON object, for example a bare array; the
                    // whole text is then parsed as the chapter list.
                    try {
                        temp = JSON.parseArray(chapterInfo, ChapterBean.class);
                    } catch (Exception e1) {
                        LOG.e(e1);
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if(detailListener != null){
                                    // Reports the first JSONException, while e1 is only logged.
                                    detailListener.onLoadChapterListFailed(e);
                                }
                            }
                        });
                        return;
                    }
                }
                // Reached when a parse yields null.
                if (temp == null) {
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(detailListener != null){
                                detailListener.onLoadChapterListFailed(new Exception(String.format(Locale.CHINESE, "专辑%s的章节信息不存在", albumId)));
                            }
                        }
                    });
                    return;
                }
                // Ids of the resources present for this album; parsed chapters missing from this
                // list are dropped.
                List<Integer> chapterIdList = DownloadPathManager.instance().createPath(type).getResourceIdList(albumId);
                final List<ChapterBean> chapterList = new ArrayList<ChapterBean>();
                long totalSize = 0;
                // Keeps the parsed order and matches each chapter against the id list. break stops
                // at the first match, so a duplicated id still adds the chapter once. Example:
                // parsed ids 5, 7, 9 and resource ids 9, 5 give chapters 5 and 9, in that order.
                for (ChapterBean chapter : temp) {
                    for (int chapterId : chapterIdList) {
                        if (chapterId == chapter.mChapterId) {
                            String audioPath = DownloadPathManager.instance().createPath(type).getResourcePath(albumId, chapterId);
                            File file = new File(audioPath);
                            // File.length() is 0 for a missing file, so a listed but absent audio
                            // file is still kept but adds nothing to the total.
                            chapter.mSize = file.length() + "";
                            chapter.mCheckStatus = 0;
                            chapter.mType = type;
                            // parseInt throws NumberFormatException for a non-numeric albumId,
                            // which the outer catch reports as a load failure.
                            if(!StringUtil.isEmptyNull(albumId)){
                                chapter.mBookId = Integer.parseInt(albumId);
                            }
                            totalSize = totalSize + file.length();
                            chapterList.add(chapter);
                            break;
                        }
                    }
                }
                // Final copies for the posted Runnable; the byte total is turned into a display
                // string only inside it.
                final int bookCount = chapterList.size();
                final long sizef = totalSize;

                // Registered only on a successful load, so failed loads leave no observer behind.
                downloaderManager.addDownloadObserver(downloadStateListener);

                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(detailListener != null){
                            detailListener.onLoadChapterList(chapterList,bookCount, Util.fastFileSizeToM(sizef));
                        }
                    }
                });
            }else{
                // Null or empty file content is reported as its own failure.
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(detailListener != null){
                            detailListener.onLoadChapterListFailed(new Exception(String.format(Locale.CHINESE,"专辑%s的chaptersInfo为空",albumId)));
                        }
                    }
                });
            }
        } catch (final Exception e){
            // Every other exception ends here, including the NullPointerException and
            // NumberFormatException paths above, and is posted as one failure.
            LOG.E(TAG, "加载专辑详情列表失败 " + e.getMessage());

            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(detailListener != null){
                        detailListener.onLoadChapterListFailed(new Exception("加载专辑详情列表失败"+e.getMessage()));
                    }
                }
            });
        }
    }

    @Override
    public void deleteChapterList(final List<ChapterBean> chapterList) {
        // Null or empty input returns with no callback at all, so deleteSuccessful is not sent.
        if (chapterList == null || chapterList.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final ChapterBean chapter : chapterList) {
                    // Each chapter supplies its own type, so one batch may span storage layouts;
                    // mBookId is turned back into the string id the file manager takes.
                    DownloadPathManager.instance().createFileManager(chapter.mType).deleteChapter(String.valueOf(chapter.mBookId), chapter.mChapterId);
                }

                // Posted once, after every chapter in the list has been handled.
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(detailListener != null){
                            detailListener.deleteSuccessful();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void recycle(){
        if(downloaderManager != null){
            // Undoes the registration made by loadChapterListById.
            downloaderManager.removeDownloadObserver(downloadStateListener);
        }
    }

    @Override
    public void deleteChapter(final ChapterBean chapter){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same delete as in the batch case, for one chapter, with one deleteSuccessful
                // posted afterwards.
                DownloadPathManager.instance().createFileManager(chapter.mType).deleteChapter(String.valueOf(chapter.mBookId), chapter.mChapterId);

                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(detailListener != null){
                            detailListener.deleteSuccessful();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * As a field initializer this exists before the constructor body runs, so it is never null
     * when a load registers it. Only onCompleted acts, asking the view to refresh; the other
     * callbacks are empty.
     */
    public PluginRely.OnDownloadStateChangedListener downloadStateListener = new OnDownloadStateChangedAbsListener() {

        @Override
        public void onWait(int articleId, int chapterId, int pos) {

        }

        @Override
        public void onStart(int articleId, int chapterId, int fileSize) {

        }

        @Override
        public void onStop(int articleId, int chapterId, int progress, int pos) {

        }

        @Override
        public void onError(int articleId, int chapterId, Exception e, int pos) {

        }

        @Override
        public void onCompleted(int articleId, int chapterId, int pos) {
            if(detailListener != null){
                detailListener.refreshView();
            }
        }

        @Override
        public void onCancelFee(int articleId, int chapterId, int pos) {

        }

        @Override
        public void onLoadTasker(int articleId, int chapterId, int fileSize) {

        }

        @Override
        public void onProgressChanged(int articleId, int chapterId, int progress, long fileSize, int pos) {

        }

    };
}
