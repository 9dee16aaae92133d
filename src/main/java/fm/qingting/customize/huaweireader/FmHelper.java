/*
 * Acts as the static entry point through which a host application drives an embedded audiobook
 * listening SDK. init must run first. It stores the application context in mContext, which most
 * other methods read. It then registers broadcast receivers and configures the player SDK, the
 * account SDK, the shared OkHttp client, the access-token request, the playback singleton PlayKT,
 * named functions, routing and the audio-focus service. Afterwards the host opens screens with the
 * start* methods, controls playback through PlayKT, and releases receivers and services with
 * destory and unBindService. The static listener and callback fields are single shared instances
 * reused by all these calls.
 */
package fm.qingting.customize.huaweireader;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.reader.audiobooksdk.api.AudioBookSdk;
import com.huawei.reader.common.account.dispatch.IAccountChangeCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fm.qingting.customize.huaweireader.common.MinibarVisibleListener;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.AudioDao;
import fm.qingting.customize.huaweireader.common.db.pojo.Audio;
import fm.qingting.customize.huaweireader.common.download.Downloader;
import fm.qingting.customize.huaweireader.common.model.hw.request.playrecord.HwPlayRecordData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.common.utils.appinfo.HwAppInfo;
import fm.qingting.customize.huaweireader.common.utils.appinfo.HwAppInfoUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnalyticsConfUtil;
import fm.qingting.customize.huaweireader.listensdk.callback.HwCallbackHandler;
import fm.qingting.customize.huaweireader.listensdk.callback.ListenSDKCallback;
import fm.qingting.customize.huaweireader.listensdk.minibar.MinibarInitCallback;
import fm.qingting.customize.huaweireader.listensdk.model.AudioBookHistoryInfo;
import fm.qingting.customize.huaweireader.listensdk.model.AudioBookListResult;
import fm.qingting.customize.huaweireader.listensdk.model.AudioSearchResult;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.module.play.service.AudioFocusService;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;
import fm.qingting.customize.huaweireader.ui.BookListActivity;
import fm.qingting.customize.huaweireader.ui.QtChannelTabActivity;
import fm.qingting.customize.huaweireader.ui.QtHomeActivity;
import fm.qingting.customize.huaweireader.ui.QtHwWebview;
import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;
import fm.qingting.customize.huaweireader.ui.fragment.QtSearchResultFragment;
import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;
import fm.qingting.qtsdk.b_2;
import fm.qingting.qtsdk.player.QTPlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import unnamed.CommonHeaderInterceptor;
import unnamed.AppBranding;
import unnamed.UrlConfig;
import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;
import unnamed.PlayRecordApi;
import unnamed.SdkLifecycleManager;
import unnamed.IntentDispatcher;
import unnamed.HttpConfigManager;
import unnamed.AlbumRemoteDeleter;
import unnamed.VersionInfo2;
import unnamed.HttpClientBuilder;
import unnamed.UserAgentInterceptor;
import unnamed.AppInitializer;
import unnamed.AlbumUnsubscriber;
import unnamed.AppConstants;
import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.SleepTimerListener;
import unnamed.NetworkChangeReceiver;
import unnamed.AudioServiceConnection;
import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;
import unnamed.LockScreenServiceConnection;
import unnamed.NetworkMonitor;
import unnamed.MinibarFunction;
import unnamed.SdkLogger;
import unnamed.SearchResultCallback;
import unnamed.AudioBookListCallback;
import unnamed.RefreshHeaderCreator;
import unnamed.RefreshFooterCreator;
import unnamed.DefaultPlaybackListener;
import unnamed.LoginFuncCallback;
import com.torbedor.iReader.tools.function.FunctionManager;
import unnamed.RefreshTokenFuncCallback;
import unnamed.AppStateCallback;

/**
 * All members are static, so the class holds one global SDK state per process and is never
 * instantiated by callers.
 */
public class FmHelper {
    public static final String TAG = "FmHelper";
    public static final String TAG_GET_PLAY_RECORD = "FmHelper_getPlayRecord";
    /**
     * Application context set by init and null until then, so getContext, the start* methods and
     * getLastPlayHistory all depend on init having run.
     */
    public static Context mContext;
    /**
     * Debug flag copied into AppLogger.debug and b_2.b; init copies it again, so setDebug may be
     * called before or after init.
     */
    public static boolean mDebug;
    /**
     * Stored by registerCallback; a later call replaces the earlier handler.
     */
    public static HwCallbackHandler hwCallbackHandler;
    /**
     * Receiver created by watchReceiver; destory unregisters it only when this field and the
     * context are non-null.
     */
    public static BroadcastReceiver broadcastReceiver;

    static {
        // Runs once at class load, before init, so every SmartRefreshLayout created afterwards
        // uses these default header and footer creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new RefreshHeaderCreator());
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new RefreshFooterCreator());
    }

    public static void registerCallback(HwCallbackHandler hwCallback) {
        hwCallbackHandler = hwCallback;
    }

    /**
     * b_2.b is also overwritten from mDebug whenever initQTSDK runs.
     */
    public static void setDebug(boolean isDebug) {
        mDebug = isDebug;
        AppLogger.debug = mDebug;
        b_2.b = mDebug;
    }

    /**
     * Throws IllegalStateException on a null application. mContext is assigned first because
     * registerReceiver, initQTSDK, initHW, initInnerHttp, initPlayKT and initServices all read it.
     * The shared HTTP client is built before the access-token request is issued.
     */
    public static void init(Application application, HwAppInfo hwAppInfo) {
        if (application == null) {
            throw new IllegalStateException("FmHelper init Context is null Exception");
        }
        AppLogger.log("FmHelper==SDK  init");
        // The application context is kept rather than an activity context, so the stored reference
        // stays valid for the life of the process.
        mContext = application.getApplicationContext();
        AppInitializer.getInstance().init(mContext);
        registerReceiver(mContext);
        AppContextHolder.init(mContext);
        // Reapplies mDebug in case setDebug ran before init.
        AppLogger.debug = mDebug;
        AppLogger.log("FmHelper<getVersionCode>" + VersionInfo2.getInstance().getVersionCode());
        initQTSDK();
        initHW();
        initInnerHttp();
        initQTAT();
        initPlayKT();
        addFunctions();
        HwAppInfoUtil.init().setHwAppInfo(hwAppInfo);
        initARouter(application);
        initServices();
        initTimingTaskListener();
        Downloader.getInstance().recoverLocalDownload();
        // Registers an AppStateCallback on the same dispatcher that initHW uses for the account
        // callback.
        EventDispatcher.getInstance().register(new AppStateCallback());
        watchReceiver(mContext);
    }

    public static void addFunctions() {
        // These are registered by name on FunctionManager; invokeFunction later finds functions by name.
        FunctionManager.getInstance().addFunction(relogin);
        FunctionManager.getInstance().addFunction(refresh_token);
        FunctionManager.getInstance().addFunction(showMinibar);
    }

    //播放器监听
    public static PlaybackListener playbackListener = new DefaultPlaybackListener();
    /**
     * These fields are initialized at class load, after the static block, so they are already
     * non-null when init, addFunctions or destory use them.
     */
    public static FunctionNoParamNoResult relogin = new LoginFuncCallback("loginFuncCallback");
    public static FunctionNoParamNoResult refresh_token = new RefreshTokenFuncCallback("refreshToeknFuncCallback");
    public static IAccountChangeCallback accountChangeCallback = new AccountChangeListener();
    public static NetworkMonitor.TimeChangListener timeListener = new SleepTimerListener();
    /**
     * Registered by registerReceiver during init for screen-off, screen-on and user-present
     * broadcasts, and unregistered in destory.
     */
    public static LockScreenReceiver lockScreenReceiver = new LockScreenReceiver();
    /**
     * Bound to AudioFocusService by initServices and unbound by unBindService through this same
     * instance.
     */
    public static ServiceConnection mAudioServiceConnection = new AudioServiceConnection();
    public static ServiceConnection mLockScreenServiceConnection = new LockScreenServiceConnection();
    public static FunctionHasParamNoResult<Boolean> showMinibar = new MinibarFunction("showMinibarFunc");
    /**
     * Passed to the HttpLoggingInterceptor built in initInnerHttp.
     */
    public static HttpLoggingInterceptor.Logger logger = new SdkLogger();


    /**
     * 初始化华为sdk
     */
    public static void initHW() {
        AudioBookSdk.getInstance().init(mContext, 4);
        HiAnalyticsConfUtil.getInstance().create(mContext);
        // Registers the shared accountChangeCallback on the event dispatcher.
        EventDispatcher.getInstance().register(accountChangeCallback);
    }

    /**
     * ARouter.init needs the Application itself rather than mContext, which is why init passes it
     * through. Logging and debug mode are switched on before init so they apply from the start.
     */
    public static void initARouter(Application application) {
        ARouter.openLog();
        ARouter.openDebug();
        ARouter.init(application);
    }

    public static void initPlayKT() {
        PlayKT.INSTANCE.init(mContext);
        // Adds the shared playbackListener once; destory removes this same instance, so the field
        // must not be replaced in between.
        PlayKT.INSTANCE.addPlaybackListener(playbackListener);
        SdkLifecycleManager.getInstance().start();
    }


    public static void initQTAT() {
        UserTokenUtil.instance().requestAccessToken();
    }

    /**
     * Uses the same AppConstants.HOST that initInnerHttp gives the shared HTTP client as its base
     * URL.
     */
    public static void initQTSDK() {
        b_2.a(AppConstants.HOST);
        b_2.a(mContext, AppBranding.getInstance().getAppId());
        b_2.b = mDebug;
    }

    /**
     * BIND_AUTO_CREATE creates AudioFocusService if it is not running; the binding lasts until
     * unBindService unbinds the same connection.
     */
    public static void initServices() {
        Intent intent = new Intent(mContext, AudioFocusService.class);
        mContext.bindService(intent, mAudioServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void initTimingTaskListener() {
        NetworkMonitor.getInstance().addListener(timeListener);
    }

    public static void initInnerHttp() {
        List<Interceptor> mInterceptors = new ArrayList<>();
        mInterceptors.add(new UserAgentInterceptor());
        mInterceptors.add(new CommonHeaderInterceptor(mContext));
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(logger);
        // Level.BODY makes the interceptor write the headers and bodies of each request and
        // response through the shared logger field.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mInterceptors.add(logInterceptor);
        // Automatic retry and redirect following are turned off, and each of the three timeouts is
        // set to 60.
        HttpClientBuilder.getInstance()
                .baseUrl(AppConstants.HOST)
                .retryOnFailure(false)
                .connectTimeout(60L)
                .readTimeout(60L)
                .writeTimeout(60L)
                .followRedirects(false)
                .interceptors(mInterceptors)
                .build();
        HttpConfigManager.getInstance().init(mContext);
        HttpConfigManager.getInstance().setEnabled(true);
    }

    /**
     * 获取播放记录
     */
    public static void getPlayRecord() {
        // Does nothing unless both checks pass, so a logged-out caller gets neither a result nor
        // an error. The response goes to PlayRecordCallback under TAG_GET_PLAY_RECORD.
        if (UserTokenUtil.instance().isHwLoginWithoutCheck() && IntentDispatcher.checkAvailable(false)) {
            HwPlayRecordData data = new HwPlayRecordData();
            data.setAccessToken(UserTokenUtil.instance().getHw_at());
            PlayRecordApi.getPlayRecord(data, TAG_GET_PLAY_RECORD, new PlayRecordCallback());
        }
    }

    /**
     * List positions are 1-based, and only position 1 counts as first. For example, position 3
     * gives true and 1 gives false; 0 also gives true.
     */
    public static boolean hasPrevious(PlayModel playHistory) {
        if (playHistory == null || playHistory.getProgramData() == null) {
            return false;
        }
        //播放列表第一个
        if (playHistory.getProgramData().programOnListPosition != 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false if the model, its program data or its book detail is missing. Otherwise it
     * delegates with the current list position and the book's program_count.
     */
    public static boolean hasNext(PlayModel history) {
        if (history == null) {
            return false;
        }
        ProgramData programData = history.getProgramData();
        if (programData == null) {
            return false;
        }
        if (history.getBookDetail() == null) {
            return false;
        }
        int currentPlayIndex = programData.programOnListPosition;
        int programCount = history.getBookDetail().program_count;
        return hasNext(currentPlayIndex, programCount);
    }

    /**
     * When PlayKT.playsrc() is "2", the end is judged by the size of PlayKT's program list instead
     * of programCount, and a first argument of 0 or a null list gives true. Example: with source
     * "2" and a 10-item list, 10 gives false and 9 gives true. With any other source, 25 with
     * programCount 25 gives false.
     */
    public static boolean hasNext(int currentProgramId, int programCount) {
        if (TextUtils.equals(PlayKT.INSTANCE.playsrc(), "2")) {
            List<ProgramData> programList = PlayKT.INSTANCE.getProgramList();
            if (currentProgramId != 0 && programList != null && currentProgramId == programList.size()) {
                //当前已经到了这个书最后一个
                return false;
            }
        } else if (currentProgramId == programCount) {
            //当前已经到了这个书最后一个
            return false;
        }
        return true;
    }


    /**
     * 设置搜索关键字
     */
    public static void setSearchKeys(List<String> keys) {
        // A null list becomes empty, so the function invoked by name always receives a list.
        if (keys == null) {
            keys = new ArrayList<>();
        }
        FunctionManager.getInstance().invokeFunction("searchCallback", keys);
    }

    /**
     * 清除用户数据
     */
    public static void clearDataForUserChanged() {
        AlbumUnsubscriber.clearData(mContext);
        AlbumUnsubscriber.clearCache(mContext);
        AlbumUnsubscriber.needRefreshData = true;
        AlbumUnsubscriber.needRefreshCache = true;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the application context, not an activity, starts
     * the screen. The same holds in startChannelDetail, startChannelPlay and startWebview.
     */
    public static void startPersonCenter() {
        Intent intent = new Intent(getContext(), QingtingFMActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page_title", "我的听书");
        getContext().startActivity(intent);
    }

    /**
     * 查看栏目专辑列表
     */
    public static void startColumnMoreActivity(Context context, String columnId, String title, HwAppInfo hwAppInfo) {
        // Unlike startListenStoreActivity, this overwrites the stored app info even when hwAppInfo
        // is null.
        HwAppInfoUtil.init().setHwAppInfo(hwAppInfo);
        BookListActivity.startBookListActivity(context, columnId, title, "", "top-right");
    }

    /**
     * 书城页面
     */
    public static void startListenStoreActivity(Context context, String channelId, HwAppInfo hwAppInfo) {
        // A null hwAppInfo keeps whatever app info was stored before.
        if (hwAppInfo != null) {
            HwAppInfoUtil.init().setHwAppInfo(hwAppInfo);
        }
        // A null or empty channelId is treated as "0", which opens the home screen; any other id
        // opens the channel tab screen.
        if (TextUtils.isEmpty(channelId)) {
            channelId = "0";
        }
        if (channelId.equals("0")) {
            QtHomeActivity.startHomeActivity(context, channelId);
        } else {
            QtChannelTabActivity.startQtChannelTabActivity(context, channelId);
        }
    }


    /**
     * 专辑页面
     */
    public static void startChannelDetail(int channelId) {
        Intent intent = new Intent(getContext(), BookDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The id goes in as a string extra here, whereas startChannelPlay puts channelId as an int
        // extra under the same key.
        bundle.putString("channelId", String.valueOf(channelId));
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 开始播放
     */
    public static void startChannelPlay(int channelId, int programId) {
        // Defaults isFast to true, so the player screen is asked to start playback right away.
        startChannelPlay(channelId, programId, true);
    }

    /**
     * 开始播放
     *
     * @param programId 节目Id
     * @param isFast    是否直接开始播放
     */
    public static void startChannelPlay(int channelId, int programId, boolean isFast) {
        Intent intent = new Intent(getContext(), FullscreenPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", channelId);
        bundle.putInt("programId", programId);
        bundle.putBoolean("startPlay", isFast);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 查看栏目专辑列表
     */
    public static void getColumnBookList(String columnId, int pageIndex, int pageSize, final ListenSDKCallback<AudioBookListResult> callback) {
        final String tag = "FmHelper";
        // Non-positive paging values fall back to defaults: pageSize 20 and pageIndex 1. For
        // example, arguments 0 and -5 become page 1 of size 20.
        if (pageSize <= 0) {
            pageSize = 20;
        }
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        // The caller's callback is wrapped in AudioBookListCallback, and the request is tagged
        // "FmHelper".
        AlbumRemoteDeleter.requestColumnBookList(columnId, pageIndex, pageSize, tag, new AudioBookListCallback(callback));
    }


    /**
     * 搜索
     */
    public static void search(String text, String apply, String ic, String bce, int pageIndex, final ListenSDKCallback<AudioSearchResult> callback) {
        final String tag = "FmHelper";
        // The caller's callback is wrapped in SearchResultCallback, and the request is tagged
        // "FmHelper".
        AlbumRemoteDeleter.search(text, apply, pageIndex, tag, new SearchResultCallback(callback));
    }

    /**
     * 获取搜索fragment
     */
    public static Fragment getSearchFragment(List<String> hotWords) {
        // newInstance takes an ArrayList, so hotWords must be an ArrayList or null; null is
        // replaced by an empty one, and any other List type throws ClassCastException at the cast.
        if (hotWords == null) {
            hotWords = new ArrayList<>();
        }
        return QtSearchResultFragment.newInstance((ArrayList<String>) hotWords);
    }

    /**
     * 获取播放状态
     *
     * @return 0 idle 1 playing 2 pause 3 forbid 4 ended
     */
    public static int getPlayState() {
        // A null state maps to 0, like IDLE. BUFFERING is reported as 1, the same as PLAYING, so
        // callers cannot tell them apart. An enum value without a case keeps the initial 0.
        PlaybackState playbackState = PlayKT.INSTANCE.getPlayState();
        if (playbackState == null) {
            return 0;
        }
        int playState = 0;
        switch (playbackState) {
            case IDLE:
                playState = 0;
                break;
            case BUFFERING:
            case PLAYING:
                playState = 1;
                break;
            case PAUSE:
                playState = 2;
                break;
            case ENDED:
                playState = 4;
                break;
            case FORBID:
                playState = 3;
                break;
        }

        return playState;
    }

    /**
     * 获取fm首页fragment
     */
    public static Fragment getFMHomeFragment() {
        // Both no-id overloads use channel "0", and the id overloads also replace a null or empty
        // id with "0". The overloads without a listener pass null.
        return getFMHomeFragment("0");
    }

    public static Fragment getFMHomeFragment(MinibarVisibleListener listener) {
        return getFMHomeFragment("0", listener);
    }

    public static Fragment getFMHomeFragment(String id) {
        return fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment.newInstance(TextUtils.isEmpty(id) ? "0" : id, null);
    }

    public static Fragment getFMHomeFragment(String id, MinibarVisibleListener listener) {
        return fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment.newInstance(TextUtils.isEmpty(id) ? "0" : id, listener);
    }

    /**
     * 根据播放历史初始化播放器
     */
    public static void prepare(int channelId, int programId, boolean isPlay, long position, final MinibarInitCallback initCallback) {
        // Delegates to PlayKT.historyInit, passing initCallback through unchanged.
        PlayKT.INSTANCE.historyInit(channelId, programId, isPlay, position, initCallback);
    }

    /**
     * 恢复播放，播放器不为null，如果当前播放器在播放，则不会进行相应操作
     */
    public static void continuePlay(Context context) {
        // IDLE with a loaded book, or FORBID regardless of book, requests audio focus and resumes
        // through continuePlay. PAUSE instead replays the current book and program through playTip
        // after setting the source type to "6". Other states, and IDLE without a book detail, do
        // nothing.
        if ((PlayKT.INSTANCE.getPlayModel().getBookDetail() != null && PlayKT.INSTANCE.getPlayState() == PlaybackState.IDLE) || PlaybackState.FORBID == PlayKT.INSTANCE.getPlayState()) {
            AudioFocusService.requestFocus(context);
            PlayKT.INSTANCE.continuePlay();
        } else if (PlayKT.INSTANCE.getPlayState() == PlaybackState.PAUSE) {
            PlayKT.INSTANCE.setFromType("6");
            PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
            PlayKT.INSTANCE.playTip(playModel.getBookDetail(), playModel.getProgramData(), true);
        }
    }

    /**
     * 暂停播放
     *
     * @return 始终返回0
     */
    public static int pause() {
        // Only PLAYING is paused; BUFFERING and other states are left alone, and the result is 0
        // either way.
        if (PlayKT.INSTANCE.getPlayState() == PlaybackState.PLAYING) {
            PlayKT.INSTANCE.playPause();
        }
        return 0;
    }

    /**
     * 下一首
     */
    public static void playNext() {
        // Source type "6" is set before each skip, as continuePlay does when resuming from pause.
        PlayKT.INSTANCE.setFromType("6");
        PlayKT.INSTANCE.next();
    }

    /**
     * 上一首
     */
    public static void playPrevious() {
        PlayKT.INSTANCE.setFromType("6");
        PlayKT.INSTANCE.previous();
    }

    /**
     * 是否能播放下一首
     */
    public static boolean hasNext(AudioBookHistoryInfo model) {
        if (model == null) {
            return false;
        }
        // Uses the stored audio position and program count, so the PlayKT.playsrc() rule of
        // hasNext(int, int) also applies here.
        return hasNext(model.getAudioPosition(), model.getProgramCount());
    }

    /**
     * 是否能播放上一首
     */
    public static boolean hasPrevious(AudioBookHistoryInfo model) {
        // Only position 1 counts as first; unlike hasPrevious(PlayModel), no program data is
        // needed.
        if (model == null || model.getAudioPosition() == 1) {
            return false;
        }
        return true;
    }

    /**
     * seek
     */
    public static void seekTo(Context context, int progress) {
        final QTPlayer player = PlayKT.INSTANCE.getPlayer();
        // Does nothing in FORBID. Otherwise it updates the current program's saved progress in the
        // local audio table, if a row with that id exists. Then the player seeks, and continuePlay
        // runs whenever the state is not PLAYING, so seeking while paused also starts playback.
        if (PlayKT.INSTANCE.getPlayModel().getPlaybackState() == PlaybackState.FORBID) {
            return;
        }
        ProgramData programData = PlayKT.INSTANCE.getPlayModel().getProgramData();
        if (programData != null) {
            AudioDao audioDao = AppDatabase.getInstance(context).getAudioDao();
            Audio localAudio = audioDao.findById(programData.id);
            if (localAudio != null) {
                localAudio.setPlayProgress(progress);
                audioDao.update(localAudio);
            }
        }
        if (player != null) {
            player.seekTo(progress);
        }
        PlaybackState state = PlayKT.INSTANCE.getPlayModel().getPlaybackState();
        if (state != PlaybackState.PLAYING) {
            PlayKT.INSTANCE.continuePlay();
        }
    }

    /**
     * 停止播放
     */
    public static void closePlayService(final Context context) {
        try {
            String CLOSE_ACTION = "fm.qingting.dfmi.music.hw.ACTION.CLOSE" + context.getPackageName();
            // Any exception, for example from send(), is only logged, so a failed close is silent
            // to the caller.
            AudioFocusService.buildActionIntent(context, CLOSE_ACTION).send();
        } catch (Exception e) {
            AppLogger.log(e.toString());
        }
    }

    /**
     * 上次播放储存信息
     */
    public static AudioBookHistoryInfo getLastPlayHistory() {
        // Needs init, because mContext is used to open the database holding the last played row.
        AudioDao audioDao = AppDatabase.getInstance(mContext).getAudioDao();
        return AudioBookHistoryInfo.audio2HistoryInfo(audioDao.findLastPlay());
    }

    public static void addPlaybackListener(PlaybackListener listener) {
        PlayKT.INSTANCE.addPlaybackListener(listener);
    }

    public static void removePlaybackListener(PlaybackListener listener) {
        PlayKT.INSTANCE.removePlaybackListener(listener);
    }

    public static void destory() {
        try {
            // Each unregister is wrapped in try/catch because Android throws
            // IllegalArgumentException for a receiver that is not registered. destory does not
            // unbind services; unBindService does that separately.
            FmHelper.getContext().unregisterReceiver(lockScreenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayKT.INSTANCE.removePlaybackListener(playbackListener);
        SdkLifecycleManager.getInstance().stop();
        AudioBookSdk.getInstance().destroy();
        if (broadcastReceiver != null && FmHelper.getContext() != null) {
            try {
                FmHelper.getContext().unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppLogger.log("FmHelper==SDK应用销毁");
    }

    /**
     * Called from init with the application context; destory unregisters the same
     * lockScreenReceiver instance.
     */
    public static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(lockScreenReceiver, intentFilter);
    }

    public static void startWebview(String router) {
        // The route is appended directly to UrlConfig.WEB_BASE_URL with no separator added, and
        // the title extra is left empty.
        String url = UrlConfig.WEB_BASE_URL + router;
        Intent intent = new Intent(getContext(), QtHwWebview.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "");
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    private static class LockScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Does nothing before init, while mContext is null; destory does not call this, so hosts need
     * to call both.
     */
    public static void unBindService() {
        Context context = mContext;
        if (context != null) {
            if (mAudioServiceConnection != null) {
                context.unbindService(mAudioServiceConnection);
            }
            if (mLockScreenServiceConnection != null) {
                mContext.unbindService(mLockScreenServiceConnection);
            }
        }
    }

    public static void watchReceiver(Context cxt) {
        // Each call creates a new NetworkChangeReceiver for CONNECTIVITY_ACTION and replaces the
        // field, so destory unregisters only the latest one.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        broadcastReceiver = new NetworkChangeReceiver();
        cxt.registerReceiver(broadcastReceiver, intentFilter);
    }

}
