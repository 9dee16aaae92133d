/*
 * Preloads one video's subtitle by vid and play auth token in two network stages, then hands the
 * result to the data loader task item. start records the start time and fetches the video model
 * from VideoModelCache or a VideoInfoFetcher. PlayInfoListener then picks a VideoInfo and passes a
 * string read from it as the file id to a SubInfoFetcher. SubtitleInfoListener picks a subtitle
 * entry, and mdlPreload writes its URL and cache key into the task item and finishes the task. A
 * failure at either stage ends in notifyPreloadError, while the Listener wrapper and Logger record
 * timings and forward callbacks.
 */
package com.ss.ttvideoengine;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.ttvideoengine.cache.SubMDLCacheKeyGenerator;
import com.ss.ttvideoengine.fetcher.FetcherApiHelper;
import com.ss.ttvideoengine.fetcher.SubInfoFetcher;
import com.ss.ttvideoengine.fetcher.VideoInfoFetcher;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.source.VidPlayAuthTokenSource;
import com.ss.ttvideoengine.subtitle.SubtitleApiHelper;
import com.ss.ttvideoengine.utils.Error;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class PreloaderVidSubtitleItem {
    /**
     * Derived from the vid, e.g. vid "v1" gives "v1_vid_subtitle".
     */
    public final String key;
    /**
     * Includes the identity hash in hex, so log lines from several items for the same vid can be
     * told apart.
     */
    public final String TAG;
    public final VidPlayAuthTokenSource vidSource;
    public final long preloadSize;

    public final Logger mLogger;
    public final Listener mCallBackListener;
    public VideoInfoFetcher mPlayInfoApi;
    public SubInfoFetcher mSubtitleInfoApi;
    public TTVNetClient mNetClient;
    /**
     * When non-null, findVideoInfo uses this instead of the source's own resolution.
     */
    public Resolution mResolution;
    /**
     * Used by mdlPreload only when the chosen subtitle entry has an empty cache key.
     */
    public MDLCacheKeyGenerator mKeyGenerator = new SubMDLCacheKeyGenerator();

    /**
     * Matched against each entry's sub id in findSubInfo; it stays 0 until set.
     */
    public int mSubtitleId;
    /**
     * Sent unchanged as the subtitle id string in the subtitle info request.
     */
    public String mSubtitleIds;
    public String mTag;
    public String mSubTag;
    public int mPriorityLevel;
    public int mPlayIndexGap;

    /**
     * Receives the raw play info and subtitle info results, separate from the preload callback
     * chain.
     */
    public PreloaderVidSubtitleItemFetchListener mFetchEndListener;

    public PreloaderVidSubtitleItem(VidPlayAuthTokenSource vidSource, long preloadSize) {
        this.vidSource = vidSource;
        this.preloadSize = preloadSize;
        this.key = vidSource.vid() + "_vid_subtitle";

        this.TAG = "PreloaderVidSubtitleItem@" + Integer.toHexString(hashCode());
        // Built before any fetch starts, so every callback can pass through the wrapper even if no
        // outer listener is ever set.
        mCallBackListener = new Listener(this);
        mLogger = new Logger();
    }

    public String getVideoId() {
        return vidSource.vid();
    }

    public String getKey() {
        return key;
    }

    public Resolution getResolution() {
        return mResolution;
    }

    public void setResolution(Resolution resolution) {
        mResolution = resolution;
    }

    public void setSubtitleId(int subtitleId) {
        this.mSubtitleId = subtitleId;
    }

    public void setSubtitleIds(String subtitleIds) {
        this.mSubtitleIds = subtitleIds;
    }

    public int getSubtitleId() {
        return mSubtitleId;
    }

    public String getSubtitleIds() {
        return mSubtitleIds;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setSubTag(String subTag) {
        this.mSubTag = subTag;
    }

    public void setPriorityLevel(int priorityLevel) {
        this.mPriorityLevel = priorityLevel;
    }

    public void setPlayIndexGap(int playIndexGap) {
        this.mPlayIndexGap = playIndexGap;
    }

    public String getTag() {
        return mTag;
    }

    public String getSubTag() {
        return mSubTag;
    }

    public int getPriorityLevel() {
        return mPriorityLevel;
    }

    public int getPlayIndexGap() {
        return mPlayIndexGap;
    }

    public void setFetchEndListener(PreloaderVidSubtitleItemFetchListener fetchListener) {
        this.mFetchEndListener = fetchListener;
    }

    public PreloaderVidSubtitleItemFetchListener getFetchEndListener() {
        return mFetchEndListener;
    }

    public void setMDLCacheKeyGeneratorForSubModel(MDLCacheKeyGenerator keyGenerator) {
        this.mKeyGenerator = keyGenerator;
    }

    @Nullable
    public IPreLoaderItemCallBackListener getCallBackListener() {
        return mCallBackListener;
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener callBackListener) {
        mCallBackListener.setListener(callBackListener);
    }

    public long getPreloadSize() {
        return preloadSize;
    }

    /**
     * Entry point; startT is what Listener.notifyEnd subtracts from to log the total time.
     */
    public void start(DataLoaderHelper.DataLoaderTaskItem item) {
        log("start", "");
        mLogger.startT = System.currentTimeMillis();
        fetchPlayInfo(item);
    }

    public void cancel() {
        log("cancel", "");
        // Only the first cancel sets the time, so repeated calls keep the earliest one.
        if (mLogger.cancelT <= 0) {
            mLogger.cancelT = System.currentTimeMillis();
        }
        // Same lock as the assignments in fetchPlayInfo and fetchSubInfo; nulling each field after
        // cancelling means a second cancel does not touch the same fetcher again.
        synchronized (PreloaderVidSubtitleItem.this) {
            if (mPlayInfoApi != null) {
                mPlayInfoApi.cancel();
                mPlayInfoApi = null;
            }
            if (mSubtitleInfoApi != null) {
                mSubtitleInfoApi.cancel();
                mSubtitleInfoApi = null;
            }
        }
    }

    private void fetchPlayInfo(DataLoaderHelper.DataLoaderTaskItem item) {
        log("fetchPlayInfo", "start");
        mLogger.playInfoStartT = System.currentTimeMillis();

        String vid = vidSource.vid();
        String playAuthToken = vidSource.playAuthToken();
        String encodeType = vidSource.encodeType();
        VideoInfoFetcher.FetcherListener listener = new PlayInfoListener(item);

        FetcherApiHelper apiHelper = new FetcherApiHelper(playAuthToken, encodeType);
        String apiStr = apiHelper.getAPIString();

        // A fresh cached model skips the network and drives the listener synchronously, so
        // mPlayInfoApi stays null and cancel has nothing to stop for this stage.
        VideoModelCache.VideoModelCacheInfo cacheInfo = VideoModelCache.getInstance().get(vid, apiStr);
        if (cacheInfo != null && cacheInfo.model != null && !cacheInfo.isExpired) {
            log("fetchPlayInfo", "hintCache " + cacheInfo.model);
            listener.onCompletion(cacheInfo.model, null);
            return;
        }

        VideoInfoFetcher fetcher = new VideoInfoFetcher(DataLoaderHelper.getDataLoader().getContext(), getNetClient());
        fetcher.setUseVideoModelCache(true);
        fetcher.setListener(listener);
        fetcher.setVideoID(vid);
        fetcher.fetchInfo(apiStr, null, apiHelper.getApiVersion());

        // Stored only after fetchInfo has been started, under the lock cancel uses.
        synchronized (PreloaderVidSubtitleItem.this) {
            mPlayInfoApi = fetcher;
        }
    }

    /**
     * Notifies the fetch-end listener first, then ends the task with error code 1.
     */
    private void notifyFetchPlayInfoError(DataLoaderHelper.DataLoaderTaskItem item, Error error) {
        mLogger.playInfoEndT = System.currentTimeMillis();
        log("fetchPlayInfo", "error " + error + " time " + mLogger.fetchPlayInfoTime());

        if (mFetchEndListener != null) {
            mFetchEndListener.onGetPlayInfoResult(null, error);
        }

        notifyPreloadError(item, 1, error);
    }

    /**
     * Success does not end the task; PlayInfoListener goes on to the subtitle stage after this
     * returns.
     */
    private void notifyFetchPlayInfoSuccess(VideoModel model) {
        mLogger.playInfoEndT = System.currentTimeMillis();
        log("fetchPlayInfo", "success " + model + " time " + mLogger.fetchPlayInfoTime());

        if (mCallBackListener != null) {
            // Callback info with key 4 carries the fetched video model.
            PreLoaderItemCallBackInfo info = new PreLoaderItemCallBackInfo(4);
            info.fetchVideoModel = model;
            mCallBackListener.preloadItemInfo(info);
        }
        if (mFetchEndListener != null) {
            mFetchEndListener.onGetPlayInfoResult(model, null);
        }
    }

    @Nullable
    private VideoInfo findVideoInfo(@NonNull VideoModel model) {
        // Prefers the explicitly set resolution and falls back to the one on the source.
        Resolution resolution = mResolution == null ? vidSource.resolution() : mResolution;
        Resolution findResolution = TTVideoEngine.findDefaultResolution(model, resolution);
        // The lookup may return null, in which case the subtitle request is built with a null file
        // id.
        VideoInfo videoInfo = model.getVideoInfo(findResolution, false);
        log("findVideoInfo", vidSource.resolution() + " -> " + findResolution + " " + videoInfo);
        return videoInfo;
    }

    private void fetchSubInfo(String veDokey, String subtitleId, DataLoaderHelper.DataLoaderTaskItem item) {
        log("fetchSubInfo", "start fileId:" + veDokey + " subIds:" + subtitleId);
        mLogger.subInfoStartT = System.currentTimeMillis();

        // The file id may be null here when no VideoInfo matched.
        String apiUrl = SubtitleApiHelper.generateSubtitleAPIUrl(vidSource.subtitleAuthToken(), veDokey, subtitleId);
        SubInfoFetcher fetcher = new SubInfoFetcher(DataLoaderHelper.getDataLoader().getContext(), getNetClient());
        fetcher.setUseCacheEnabled(true);
        fetcher.setListener(new SubtitleInfoListener(item));
        fetcher.fetchInfo(apiUrl);

        synchronized (PreloaderVidSubtitleItem.this) {
            mSubtitleInfoApi = fetcher;
        }
    }

    /**
     * Mirrors the play info error path but ends the task with error code 5.
     */
    private void notifyFetchSubtitleInfoError(DataLoaderHelper.DataLoaderTaskItem item, Error error) {
        mLogger.subInfoEndT = System.currentTimeMillis();
        log("fetchSubInfo", "error " + error + " costTime " + mLogger.fetchSubInfoTime());

        if (mFetchEndListener != null) {
            mFetchEndListener.onGetSubtitleInfoResult(null, error);
        }

        notifyPreloadError(item, 5, error);
    }

    private void notifyFetchSubtitleSuccess(SubInfoFetcher.SubResult result, SubDesInfoModel model) {
        mLogger.subInfoEndT = System.currentTimeMillis();
        log("fetchSubInfo", "success " + result + " costTime " + mLogger.fetchSubInfoTime());

        if (mCallBackListener != null) {
            // Callback info with key 10 carries the parsed subtitle description model.
            PreLoaderItemCallBackInfo info = new PreLoaderItemCallBackInfo(10);
            info.fetchSubtitleModel = model;
            mCallBackListener.preloadItemInfo(info);
        }
        if (mFetchEndListener != null) {
            mFetchEndListener.onGetSubtitleInfoResult(model, null);
        }
    }

    @Nullable
    private SubModelProvider findSubInfo(@NonNull SubDesInfoModel model) {
        List<SubModelProvider> subList = model.getSubModelList();
        for (SubModelProvider sub : subList) {
            if (sub.getSubId() == mSubtitleId) {
                return sub;
            }
        }
        if (!subList.isEmpty()) {
            return subList.get(0);
        }
        return null;
    }

    /**
     * Downloads nothing itself: it fills the task item's subtitle URL and cache key and finishes
     * the task, leaving the transfer to the task's owner.
     */
    private void mdlPreload(DataLoaderHelper.DataLoaderTaskItem item, SubModelProvider model) {
        // Its presence later tells Listener.notifyEnd that this stage was reached.
        mLogger.mdlPreloadStartT = System.currentTimeMillis();

        item.subtitleUrls = new String[]{model.getUrlString()};
        // The entry's own cache key wins; only an empty one is replaced by a key generated from
        // the URL.
        item.subtitleCacheKey = TextUtils.isEmpty(model.getCacheKey()) ? mKeyGenerator.generateCacheKey(model.getUrlString()) : model.getCacheKey();

        log("mdlPreload", "start cacheKey:" + item.subtitleCacheKey + " urls:" + Arrays.toString(item.subtitleUrls));
        item.removeVidPlaceholderTrack();
        item.mListener.taskFinished(item);
    }

    /**
     * Order matters to listeners: the error is stored on the item before taskFinished, then the
     * data loader listener gets the code, then the item's callback gets key 3.
     */
    private void notifyPreloadError(DataLoaderHelper.DataLoaderTaskItem item, int errorCode, Error error) {
        log("preload", "error " + error);
        item.mResponseError = error;
        DataLoaderHelper dataLoader = DataLoaderHelper.getDataLoader();
        item.mListener.taskFinished(item);
        if (dataLoader != null) {
            dataLoader.getListener().dataLoaderError(item.mVideoId, errorCode, error);
        }
        if (item.getCallBackListener() != null) {
            PreLoaderItemCallBackInfo callBackInfo = new PreLoaderItemCallBackInfo(3);
            callBackInfo.preloadError = error;
            item.getCallBackListener().preloadItemInfo(callBackInfo);
        }
    }

    /**
     * Per-item client first, then the global one from TTVideoEngineConfig; can be null when
     * neither is set.
     */
    public TTVNetClient getNetClient() {
        if (mNetClient != null) {
            return mNetClient;
        }
        if (TTVideoEngineConfig.gNetClient != null) {
            return TTVideoEngineConfig.gNetClient;
        }
        return null;
    }

    public void setNetworkClient(TTVNetClient netClient) {
        mNetClient = netClient;
    }

    private void log(String method, String string) {
        TTVideoEngineLog.d(TAG, "[" + vidSource.vid() + "] -> " + method + " -> " + string);
    }

    /**
     * Static and tied to the task item, reaching the preload item through mItem.mVidSubtitleItem;
     * callbacks arriving after that link is null are dropped.
     */
    public static class PlayInfoListener implements VideoInfoFetcher.FetcherListener {
        public final DataLoaderHelper.DataLoaderTaskItem mItem;

        public PlayInfoListener(DataLoaderHelper.DataLoaderTaskItem item) {
            mItem = item;
        }

        @Override
        public void onCompletion(VideoModel videoModel, Error error) {
            PreloaderVidSubtitleItem item = mItem.mVidSubtitleItem;
            if (item == null) return;

            if (videoModel != null) {
                // Success is reported before the subtitle stage starts, so listeners see the video
                // model even if that stage later fails.
                item.notifyFetchPlayInfoSuccess(videoModel);

                VideoInfo videoInfo = item.findVideoInfo(videoModel);
                String dvKey = videoInfo == null ? null : videoInfo.getValueStr(28);
                item.fetchSubInfo(dvKey, item.mSubtitleIds, mItem);
            } else {
                if (error == null) {
                    // Both values null still counts as failure, so an error with code -9976 is
                    // built to keep the task from never finishing.
                    error = new Error("kTTVideoErrorDomainDataLoaderPreload", -9976, "videoModel == null && error == null");
                }
                item.notifyFetchPlayInfoError(mItem, error);
            }
        }

        @Override
        public void onRetry(Error error) {
        }

        @Override
        public void onStatusException(int status, String message) {
            PreloaderVidSubtitleItem item = mItem.mVidSubtitleItem;
            if (item == null) return;

            // A non-success status becomes an error carrying the status and message and takes the
            // same path as a failed completion.
            Error error = new Error("kTTVideoErrorDomainDataLoaderPreload", -7996, status, message);
            item.notifyFetchPlayInfoError(mItem, error);
        }

        @Override
        public void onLog(String s) {
        }
    }

    public static class SubtitleInfoListener implements SubInfoFetcher.FetcherListener {
        public final DataLoaderHelper.DataLoaderTaskItem mItem;

        public SubtitleInfoListener(DataLoaderHelper.DataLoaderTaskItem item) {
            mItem = item;
        }

        @Override
        public void onCompletion(SubInfoFetcher.SubResult result, Error error) {
            PreloaderVidSubtitleItem item = mItem.mVidSubtitleItem;
            if (item == null) return;

            if (result != null) {
                // The model is built and reported before selection, so the fetch-end listener has
                // already seen success when selection fails.
                SubDesInfoModel subDesInfoModel = new SubDesInfoModel(result.jsonObject);
                item.notifyFetchSubtitleSuccess(result, subDesInfoModel);

                SubModelProvider subscription = item.findSubInfo(subDesInfoModel);
                if (subscription == null) {
                    // An empty subtitle list ends the task with code 5 directly, without a second
                    // fetch-end callback.
                    item.notifyPreloadError(mItem, 5, new Error("kTTVideoErrorDomainDataLoaderPreload", -9931, "can't find subtitle in subtitleModel."));
                } else {
                    item.mdlPreload(mItem, subscription);
                }
            } else {
                if (error == null) {
                    // Same fallback as the play info stage, so a null result always yields an
                    // error.
                    error = new Error("kTTVideoErrorDomainDataLoaderPreload", -9931, "subJsonModel == null && error == null");
                }
                item.notifyFetchSubtitleInfoError(mItem, error);
            }
        }

        @Override
        public void onLog(String s) {
        }
    }

    /**
     * Wraps the outer callback listener; the weak reference keeps this wrapper from holding the
     * preload item alive.
     */
    public static class Listener implements IPreLoaderItemCallBackListener {
        public final WeakReference<PreloaderVidSubtitleItem> mRef;

        public IPreLoaderItemCallBackListener mListener;

        private Listener(PreloaderVidSubtitleItem item) {
            this.mRef = new WeakReference<>(item);
        }

        private void setListener(IPreLoaderItemCallBackListener listener) {
            mListener = listener;
        }

        @Override
        public void preloadItemInfo(PreLoaderItemCallBackInfo info) {
            PreloaderVidSubtitleItem manager = mRef.get();
            if (manager == null) return;
            int key = info.getKey();
            // Keys 3, 2 and 5 are logged as failed, success and cancel and close the timings; any
            // other key is only forwarded.
            switch (key) {
                case 3: {
                    notifyEnd(manager, "failed");
                    break;
                }
                case 2: {
                    notifyEnd(manager, "success");
                    break;
                }
                case 5: {
                    notifyEnd(manager, "cancel");
                    break;
                }
            }
            // Every key, including those that end the timing, is passed on to the outer listener
            // if one was set.
            if (mListener != null) {
                mListener.preloadItemInfo(info);
            }
        }

        public static void notifyEnd(PreloaderVidSubtitleItem item, String status) {
            // mdlPreloadStartT is nonzero only once mdlPreload has run, so a failure in an earlier
            // stage logs just the total time.
            if (item.mLogger.mdlPreloadStartT > 0) {
                item.mLogger.mdlPreloadEndT = System.currentTimeMillis();
                item.log("mdlPreload", status + " time:" + item.mLogger.mdlPreloadTime());
            }

            item.mLogger.endT = System.currentTimeMillis();
            item.log("end", status + " time:" + item.mLogger.time());
        }
    }

    /**
     * Wall-clock timestamps in milliseconds, each 0 until its step runs; e.g. playInfoStartT 1000
     * and playInfoEndT 1250 give a fetchPlayInfoTime of 250.
     */
    public static class Logger {
        public long startT;
        public long endT;

        public long playInfoStartT;
        public long playInfoEndT;

        public long subInfoStartT;
        public long subInfoEndT;

        public long mdlPreloadStartT;
        public long mdlPreloadEndT;

        /**
         * Recorded once on cancel and not read by any of the duration methods.
         */
        public long cancelT;

        private Logger() {
        }

        public long fetchPlayInfoTime() {
            return playInfoEndT - playInfoStartT;
        }

        public long fetchSubInfoTime() {
            return subInfoEndT - subInfoStartT;
        }

        public long mdlPreloadTime() {
            return mdlPreloadEndT - mdlPreloadStartT;
        }

        /**
         * If start was never called, startT is 0 and this returns the raw end timestamp.
         */
        public long time() {
            return endT - startT;
        }
    }
}
