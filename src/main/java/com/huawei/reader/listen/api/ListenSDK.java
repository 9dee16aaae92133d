/*
 * Exposes the listening SDK's static API to a host app: one-time initialization, host handler
 * registration, store, catalog and search fragments, playback control, book and column queries,
 * and launching of detail, player, campaign, search, VIP and purchase screens. Nearly every entry
 * point first checks the static initSuccess flag and that AppContext2 holds a context, and throws
 * ListenSDKException with code -1 when either fails, so init must succeed before the other calls.
 * Most calls then look up a feature service through ComponentManager and delegate to it, throwing
 * code 8001 when the service is absent. Schema URLs enter through startActivityByUrl, which routes
 * on the listensdkpage query parameter to the matching launch method. Asynchronous queries build
 * an event, send it through a request object and answer through a BookStatusCallback.
 */
package com.huawei.reader.listen.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.api.IAudioContentService;
import com.huawei.reader.content.api.IBookColumnService;
import com.huawei.reader.content.api.IContentLaunchService;
import com.huawei.reader.content.impl.bookstore.cataloglist.AudioStoreFragment;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.event.ContentSearchEvent;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.reader.http.event.GetSPBookMapEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.listen.activity.ListenStoreActivity;
import com.huawei.reader.listen.loader.ListenSDKLoader;
import com.huawei.reader.listen.ui.ListenCatalogInfoFragment;
import com.huawei.reader.listen.ui.SearchFragment;
import com.huawei.reader.purchase.api.IOpenOrderService;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.IPersonalCenterService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;

import java.util.List;

import unnamed.GetSpBookMapCallBack;
import unnamed.ListenSdkHelper;
import unnamed.HostManager;
import unnamed.AppContext2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ThreadPoolUtil;
import unnamed.NightModeUtils;
import unnamed.ListenSdkUtils;
import unnamed.FloatUtils;
import unnamed.TraversalManager3;
import unnamed.InnerEventListener;
import unnamed.Migratable;
import unnamed.SingleOrderParams;
import unnamed.ResultCallback11;
import unnamed.ComponentManager;
import unnamed.AnalysisApi;
import unnamed.BookDetailRequest;
import unnamed.Cancelable2;
import unnamed.V001InitCallback;
import unnamed.AppLifeCycleImpl;
import unnamed.BaseAesUtils;
import unnamed.PlayerSource;
import com.huawei.reader.content.callback.MinibarVisibleListener;
import unnamed.LoginRequest;
import unnamed.AppContext3;
import unnamed.AppLog2;
import unnamed.ReaderLoadCallback;
import unnamed.ReaderIntentUtils;
import unnamed.BookStatusResult;
import unnamed.ConfigManager;
import unnamed.PopupFromType;
import unnamed.GetSpBookMapRequest2;
import unnamed.ChapterPlayState;
import unnamed.ThemeCategory;
import unnamed.LoginManager3;
import unnamed.RequestHelper2;
import unnamed.GetColumnBookListRequest;
import com.huawei.reader.common.listen.bean.HwAppInfo;
import unnamed.SharedPrefs;
import unnamed.PictureUtils;
import unnamed.ChannelInfo3;
import unnamed.StringUtils4;
import unnamed.SdkNightConfig;
import unnamed.SpUtils;
import unnamed.ContentSearchRequest;
import unnamed.SearchHintInfo;
import unnamed.AudioPlayerStateHelper;
import unnamed.TabInfo;
import unnamed.AppSignatureChecker;
import unnamed.HostHandler;
import unnamed.BookOpenParams;
import unnamed.BookStatusCallback;
import unnamed.AlbumStatusQueryByBookIdsTask;

/**
 * Static facade with no instance state of its own: the init flag is shared by every entry point,
 * and the string constants are the query keys and values read from schema URLs.
 */
public final class ListenSDK implements Migratable {
    /**
     * Values of the listensdkpage parameter (campaign, column, item, playaudio, search, purchase,
     * jumpto, showtab) choose the branch in handleStartActivityByUrl; the other keys here are read
     * inside those branches.
     */
    public static final String CAMPAIGN = "campaign";

    public static final String CAMPAIGN_ID = "campaignId";

    public static final String COLUMN = "column";

    public static final String COLUMN_NAME = "columnName";

    public static final String PROGRAM_ID = "programId";

    /**
     * showTab reads the capitalized Method key first and falls back to the lowercase method key
     * only when the first yields an empty value.
     */
    public static final String METHOD = "Method";

    public static final String METHOD_LOWER = "method";

    public static final String FROM_CATALOG_ID = "fromCatalogId";

    public static final String FROM_COLUMN_ID = "fromColumnId";

    public static final String FROM_CONTENT_INDEX = "fromContentIndex";

    public static final String CATALOG_ID = "catalogId";

    public static final String ITEM = "item";

    public static final String PLAYAUDIO = "playaudio";

    public static final String TAG = "ListenSDK_ListenSDK";

    /**
     * 有声商店跳转参数
     */
    public static final String LISTENSDK_PAGE = "listensdkpage";

    /**
     * 有声商店跳转 showtab
     */
    public static final String SHOW_TAB = "showtab";

    /**
     * 有声商店跳转 搜索 参数 search
     */
    public static final String SEARCH = "search";

    public static final String ITEM_ID = "itemId";

    public static final String FROM_TYPE = "fromType";

    public static final String POP_TYPE = "popType";

    public static final String USER_UI_MODE = "userUiMode";

    public static final String VIP_UI_MODE = "1";

    /**
     * 初始化是否成功
     */
    public static boolean initSuccess;

    public static final String COLUMN_ID = "columnId";

    public static final String INSTALL_CHANNEL = "0";

    public static final String HINT = "hint";

    /**
     * 需要填定pageId
     */
    public static final String JUMP_TO = "jumpto";

    public static final String PAGE_ID = "pageId";

    /**
     * 需要填充merchandiseId
     */
    public static final String PURCHASE = "purchase";

    public static final String MERCHANDISE_ID = "merchandiseId";

    /**
     * Holds the same text as SHOW_TAB; the URL dispatcher matches on SHOW_TAB.
     */
    public static final String TO = "showtab";

    /**
     * 创建有声目录页面父控件
     *
     * @param movieColumnId 目录ID
     * @return fragment
     */
    public static Fragment createAudioCatalogFragment(String movieColumnId) {
        // The column id goes in as TabInfo's third constructor argument with the rest empty; the
        // TabInfo is pushed into ObjectContainer and only the returned long handle is stored under
        // catalog_info_id, so the fragment gets a handle rather than the object itself.
        Fragment fragment = new ListenCatalogInfoFragment();
        Bundle args = new Bundle();
        TabInfo tabInfo = new TabInfo("", "", movieColumnId, "");
        long cacheTabInfoId = ObjectContainer.push(tabInfo);
        args.putLong("catalog_info_id", cacheTabInfoId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化方法
     *
     * @param application    application
     * @param hwAppInfoAttrs hwAppInfoAttrs
     * @throws ListenSDKException 初始化异常
     */
    public static void init(Application application, HwAppInfo hwAppInfoAttrs) throws ListenSDKException {
        // A repeated init after success returns at once, so the loader and data migration run once
        // per successful init; after destroy clears the flag, a later init runs the whole sequence
        // again.
        if (initSuccess) {
            AppLog2.i(TAG, "init, initSuccess is true return. ");
            return;
        }
        if (application == null) {
            AppLog2.e(TAG, "application is null,listenSdk init failed!!!!!!!");
            throw new ListenSDKException("9001", "application param error!");
        }
        if (hwAppInfoAttrs == null) {
            AppLog2.e(TAG, "appInfo is null,listenSdk init failed!!!!!!!");
            throw new ListenSDKException("9001", "appInfo param error!");
        }
        AppLog2.i(TAG, "listenSdk init start !!!!!!!!!");
        // The loader's onCreate runs before the host signature check, so a host that fails the
        // check has still run onCreate, yet initSuccess stays false and every guarded call keeps
        // throwing -1.
        ListenSDKLoader hwSDKLoader = new ListenSDKLoader(application, hwAppInfoAttrs);
        hwSDKLoader.onCreate();
        if (!AppSignatureChecker.isHostAppLegal()) {
            AppLog2.e(TAG, "this app cannot integrate listen SDK!");
            throw new ListenSDKException("8001", "Host APP identity error!");
        }
        // The flag is set only after both null checks and the signature check pass; the preference
        // writes, the countdown cleanup and the V1 data migration follow in that order.
        initSuccess = true;
        SpUtils.put("launch_sp", "isBasicServiceMode", false);
        SharedPrefs.put("isSignedTerms", Boolean.TRUE);
        AppLog2.i(TAG, "listenSdk init success !!!!!!!!");
        ListenSdkHelper.clearCountDownTask();
        hwSDKLoader.migrateV1Data();
    }

    /**
     * 反初始化方法
     *
     */
    @Deprecated
    public static void destory() {
        // Same effect as destroy: the init flag is cleared so guarded calls throw -1 until init
        // succeeds again, and base activities are finished only when isWearGuardApp holds.
        initSuccess = false;
        if (AppSignatureChecker.isWearGuardApp()) {
            TraversalManager3.getInstance().finishInheritorsOfBaseActivity();
        }
    }

    /**
     * 反初始化方法
     *
     */
    public static void destroy() {
        // Only the flag is reset; nothing the loader set up in init is torn down, and since the
        // early return in init no longer applies, the next init repeats the full setup.
        initSuccess = false;
        if (AppSignatureChecker.isWearGuardApp()) {
            /** 结束活动页。*/
            TraversalManager3.getInstance().finishInheritorsOfBaseActivity();
        }
    }

    /**
     * 注册宿主提供的各种操作能力
     */
    public static void registerHostHandler(HostHandler hwHostHandler) throws ListenSDKException {
        // The handler is stored in the HostManager singleton, so a second registration replaces
        // the first; for the host matched by isWearGuardApp, wear info is also requested through
        // ListenSdkUtils with a V001InitCallback.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "registerHostHandler, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        AppLog2.i(TAG, "registerHostHandler");
        HostManager.getInstance().setHwHostHandler(hwHostHandler);
        if(AppSignatureChecker.isWearGuardApp()) {
            ListenSdkUtils.getWearsInfo(new V001InitCallback("0", "showtab"));
        }
    }

    /**
     * 注销宿主提供的操作能力
     */
    public static void unregisterHostHandler() throws ListenSDKException {
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "unregisterHostHandler, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        AppLog2.i(TAG, "unregisterHostHandler");
        // Clears the handler by storing null; this needs the same init state as registration, so
        // calling it after destroy throws -1 instead of clearing.
        HostManager.getInstance().setHwHostHandler(null);
    }

    /**
     * 获取首页的fragment
     *
     * @param movieColumnId    视频栏目ID
     * @param showCatalogBabr  0 显示目录页，1 显示有声商店页
     * @param showHomeTitlebar 0 隐藏商店顶部栏，其他值显示
     * @return fragment
     */
    public static Fragment getListenStoreFragment(Context context, String movieColumnId, int showCatalogBabr, int showHomeTitlebar) throws ListenSDKException {
        // Delegates with no minibar listener; getFragment describes what the two int switches
        // select.
        return getFragment(context, movieColumnId, showCatalogBabr, showHomeTitlebar, null);
    }

    public static Fragment getListenStoreFragment(Context context, String movieColumnId, int showCatalogBabr, int showHomeTitlebar, MinibarVisibleListener visibleChangedListener) throws ListenSDKException {
        return getFragment(context, movieColumnId, showCatalogBabr, showHomeTitlebar, visibleChangedListener);
    }

    /**
     * showCatalogBabr 0 builds the catalog fragment locally and 1 asks IAudioContentService for
     * the store fragment; any other value throws 9001. The content service must exist for both
     * cases, so a missing service throws 8001 even when 0 is requested.
     */
    public static Fragment getFragment(Context context, String movieColumnId, int showCatalogBabr, int showHomeTitlebar, MinibarVisibleListener visibleChangedListener) throws ListenSDKException {

        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "getFragment, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        Fragment fragmentObject;
        IAudioContentService audioContentService =
                ComponentManager.getService(IAudioContentService.class);
        if (audioContentService == null) {
            AppLog2.w(TAG, "audioContentService is null");
            throw new ListenSDKException("8001", "inner error!");
        }
        switch (showCatalogBabr) {
            case 0:
                fragmentObject = createAudioCatalogFragment(movieColumnId);
                if (visibleChangedListener != null) {
                    if(fragmentObject instanceof ListenCatalogInfoFragment) {
                    }
                }
                break;
            case 1:
                fragmentObject = audioContentService.createAudioStoreFragment(movieColumnId);
                // showHomeTitlebar matters only for the store fragment: 0 hides its top view and
                // any other value, e.g. 2, shows it.
                if (fragmentObject instanceof AudioStoreFragment) {
                    ((AudioStoreFragment) fragmentObject).getTopView().setVisibility(showHomeTitlebar == 0 ? View.GONE : View.VISIBLE);
                }
                break;
            default:
                AppLog2.w(TAG, "showCatalogBar is error");
                throw new ListenSDKException("9001", "showCatalogBar param error!");
        }

        // Auto-login starts only after a fragment was built; an invalid showCatalogBabr throws
        // before reaching it.
        LoginManager3.getInstance().autoLogin(new LoginRequest());
        return fragmentObject;
    }

    /**
     * 获取搜索页fragment
     *
     * @throws ListenSDKException 初始化异常
     */
    public static SearchFragment getSearchFragment(Context context, String searchHint, boolean isShowChooseMenu)
            throws ListenSDKException {
        // Checks run init, permission, context, then hint, so an empty hint with a null context
        // reports 9002 rather than 9001. The context is only null-checked; the fragment is created
        // without it.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "getSearchFragment, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        if (context == null) {
            AppLog2.w(TAG, "context or campaignId is null");
            throw new ListenSDKException("9002", "params error!");
        }

        if (StringUtils4.isEmpty(searchHint)) {
            AppLog2.w(TAG, "keyword is null");
            throw new ListenSDKException("9001", "keyword param error!");
        }
        // The filter visibility is set and a search with the hint and a null second argument is
        // started right after construction, before the host attaches the fragment.
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setFilterVisible(isShowChooseMenu);
        searchFragment.search(searchHint, null);
        return searchFragment;
    }

    /**
     * 搜索结果返回
     *
     * @throws ListenSDKException exception
     */
    public static void search(final String searchHint, final ThemeCategory themeCategory, final int offset,
                              final int count, final BookStatusCallback<BaseAesUtils> callback) throws ListenSDKException {
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "search, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        if (StringUtils4.isEmpty(searchHint) || callback == null) {
            AppLog2.w(TAG, "keyword or callback is null");
            throw new ListenSDKException("9001", "keyword or callback params error!");
        }
        // offset here is a 1-based page number, not an item offset; both it and count must be at
        // least 1, so page 0 or count 0 throws 9001.
        if (offset < 1 || count < 1) {
            AppLog2.w(TAG, "page or pageSize is less than 1");
            throw new ListenSDKException("9001", "page or pageSize params error!");
        }
        ContentSearchEvent contentSearchEvent = new ContentSearchEvent();
        contentSearchEvent.setKeyword(searchHint);
        // 页码转换为偏移量
        contentSearchEvent.setOffset((offset - 1) * count);
        contentSearchEvent.setCount(count);
        contentSearchEvent.setBookType(2);
        // themeCategory is accepted but only produces a warning; it never reaches the search
        // event.
        if (themeCategory != null) {
            // 不支持此
            AppLog2.w(TAG, "not support!");
        }
        ContentSearchRequest searchRequest = new ContentSearchRequest();
        // Results reach the caller through GetSearchResultCallBack wrapping its callback; the
        // Cancelable2 handed back by RequestHelper2 is only logged, not kept.
        RequestHelper2.request(contentSearchEvent, searchRequest, new GetSearchResultCallBack(callback), new ResultCallback11<Cancelable2>() {
            @Override
            public void callback(Cancelable2 cancelable2) {
                AppLog2.w(TAG, "Cancelable");
            }
        });
    }

    /**
     * 开始播放
     *
     * @param bookId   专辑ID
     * @param autoPlay 自动播放
     * @throws ListenSDKException exception
     */
    public static void start(final String bookId, boolean autoPlay) throws ListenSDKException {
        // The guard chain is init, permission, non-empty bookId (9001), then service presence
        // (8001); autoPlay is forwarded unchanged to the content service.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "start, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();

        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.w(TAG, "error: bookId is empty ");
            throw new ListenSDKException("9001", "bookId or callback params error!");
        }
        IAudioContentService audioContentService =
                ComponentManager.getService(IAudioContentService.class);
        if (audioContentService == null) {
            AppLog2.w(TAG, "audioContentService is null");
            throw new ListenSDKException("8001", "inner error");
        }
        audioContentService.start(bookId, autoPlay);
    }

    /**
     * 播放下一首
     *
     * @throws ListenSDKException exception
     */
    public static void playNext() throws ListenSDKException {
        // Same guard chain as start without the id check: init, permission, then service presence.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "playNext, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        IAudioContentService audioContentService =
                ComponentManager.getService(IAudioContentService.class);
        if (audioContentService == null) {
            AppLog2.w(TAG, "audioContentService is null");
            throw new ListenSDKException("8001", "inner error");
        }
        audioContentService.playNext();
    }

    /**
     * 播放上一首
     *
     * @throws ListenSDKException exception
     */
    public static void playPrevious() throws ListenSDKException {
        // Mirrors playNext, delegating to the service's playPrevious after the same guards.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "playPrevious, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();

        IAudioContentService audioContentService =
                ComponentManager.getService(IAudioContentService.class);
        if (audioContentService == null) {
            AppLog2.w(TAG, "audioContentService is null");
            throw new ListenSDKException("8001", "inner error");
        }
        audioContentService.playPrevious();
    }

    /**
     * 当前播放状态
     *
     * @return State
     * @throws ListenSDKException exception
     */
    public static int getPlayState() throws ListenSDKException {
        // Reads the state straight from AudioPlayerStateHelper, with neither the permission check
        // nor the service lookup that the other playback calls perform, and logs it before
        // returning.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "getPlayState, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        int currentPlayerState = AudioPlayerStateHelper.getInstance().getCurrentPlayerState();
        AppLog2.i(TAG, "currentPlayerState:" + currentPlayerState);
        return currentPlayerState;
    }

    /**
     * 获取当前正在播放的专辑的信息
     *
     * @return PlayInfo
     * @throws ListenSDKException exception
     */
    public static ChapterPlayState getPlayerData() throws ListenSDKException {
        // The service's play info is returned without any check, so callers must handle whatever
        // getPlayInfo yields.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "getPlayerData, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();

        IAudioContentService audioContentService =
                ComponentManager.getService(IAudioContentService.class);
        if (audioContentService == null) {
            AppLog2.w(TAG, "audioContentService is null");
            throw new ListenSDKException("8001", "inner error");
        }
        return audioContentService.getPlayInfo();
    }

    /**
     * 调整播放进度
     *
     * @throws ListenSDKException exception
     */
    public static void seekTo(Context context, int seekTimeInSecond) throws ListenSDKException {
        // The seek position is in seconds and is passed through with no range check; the context
        // is only null-checked before the service lookup.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "seekTo, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        if (context == null) {
            AppLog2.w(TAG, "context is null");
            throw new ListenSDKException("9001", "context params error!");
        }
        IAudioContentService audioContentService =
                ComponentManager.getService(IAudioContentService.class);
        if (audioContentService == null) {
            AppLog2.w(TAG, "audioContentService is null");
            throw new ListenSDKException("8001", "inner error");
        }
        audioContentService.seekTo(context, seekTimeInSecond);
    }

    /**
     * 播放暂停
     *
     * @throws ListenSDKException exception
     */
    public static void pause() throws ListenSDKException {
        // Same guard chain as the other playback commands; a missing service throws 8001.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "pause, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        AppLog2.i(TAG, "start pause");
        IAudioContentService audioContentService =
                ComponentManager.getService(IAudioContentService.class);
        if (audioContentService == null) {
            AppLog2.w(TAG, "audioContentService is null");
            throw new ListenSDKException("8001", "inner error");
        }
        audioContentService.pause();
    }

    /**
     * 停止播放
     *
     * @throws ListenSDKException exception
     */
    public static void stop() throws ListenSDKException {
        // Unlike pause, a missing content service is only logged and the call returns normally, so
        // this method never throws 8001.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "stop, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        AppLog2.i(TAG, "start stop");
        IAudioContentService audioContentService =
                ComponentManager.getService(IAudioContentService.class);
        if (audioContentService == null) {
            AppLog2.w(TAG, "audioContentService is null");
        } else {
            audioContentService.stop();
        }
    }

    /**
     * 获取图书状态，通过callback返回
     *
     * @param bookIds  书ID集合
     * @param callback 回调监听
     */
    public static void getBookStatus(final List<String> bookIds,
                                     final BookStatusCallback<BookStatusResult> callback) {
        // Submits AlbumStatusQueryByBookIdsTask to the thread pool and returns at once; there is
        // no init, empty-list or null-callback check here, so bookIds and callback reach the task
        // exactly as given.
        ThreadPoolUtil.submit(new AlbumStatusQueryByBookIdsTask(bookIds, callback));
    }

    /**
     * 查询书籍ID映射
     *
     * @param bookIds  书ID集合，最多100个
     * @param callback 回调监听
     * @throws ListenSDKException exception
     */
    public static void updateBookIds(final List<String> bookIds,
                                     final BookStatusCallback<BaseAesUtils> callback) throws ListenSDKException {
        // Accepts 1 to 100 ids: a null or empty list, a null callback, or a list of 101 ids each
        // throws 9001.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "updateBookIds, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        if (CollectionUtils.isEmpty(bookIds) || callback == null) {
            AppLog2.w(TAG, "error: bookId is empty ");
            throw new ListenSDKException("9001", "bookId or callback params error!");
        }
        if (bookIds.size() > 100) {
            AppLog2.w(TAG, "error: bookId size is over 100 ");
            throw new ListenSDKException("9001", "bookId  params error!");
        }
        // The caller's list is set on the event as given, tagged with SP_ID, and the mapping is
        // fetched asynchronously; answers arrive through GetSpBookMapCallBack wrapping the
        // caller's callback.
        GetSPBookMapEvent getSPBookMapEvent = new GetSPBookMapEvent();
        getSPBookMapEvent.setSpBookIds(bookIds);
        getSPBookMapEvent.setSpId(SP_ID);
        GetSpBookMapRequest2 getSpBookMapRequest =
                new GetSpBookMapRequest2(new GetSpBookMapCallBack(callback));
        getSpBookMapRequest.getSPBookMapAsync(getSPBookMapEvent);
    }

    /**
     * 通过有声视频ID查询图书详情页，获取图书封面
     *
     * @param itemId   有声视频ID
     * @param callback 回调监听
     */
    public static void getBookPicUrl(String itemId, final BookStatusCallback<String> callback) {
        // Reports every problem through the callback rather than throwing, so a null callback can
        // only be logged; a blank itemId goes to onError before any request is made. No init check
        // is done.
        if (callback == null) {
            AppLog2.e(TAG, "getBookPicUrl error, callback is null");
            return;
        }
        if (StringUtils4.isBlank(itemId)) {
            callback.onError(new ListenSDKException("getBookPicUrl error : bookId is blank"));
            return;
        }
        // onComplete narrows the response step by step: an empty list, a null first element or a
        // blank poster URL each end in onError, so onSuccess only ever receives a non-blank URL.
        BookDetailRequest request = new BookDetailRequest(new InnerEventListener<GetBookDetailEvent, GetBookDetailResp>() {
            @Override
            public void onComplete(final GetBookDetailEvent event, final GetBookDetailResp resp) {
                // 获取图书封面
                List<BookInfo> bookInfoList = resp.getBookInfo();
                if (CollectionUtils.isEmpty(bookInfoList)) {
                    callback.onError(new ListenSDKException("getBookPicUrl error : bookInfoList is empty"));
                    return;
                }
                // Only the first BookInfo is used; any further entries in the response are
                // ignored.
                BookInfo bookInfo = CollectionUtils.getListElement(bookInfoList, 0);
                if (bookInfo == null) {
                    callback.onError(new ListenSDKException("getBookPicUrl error : bookInfo is null"));
                    return;
                }
                String picUrl = PictureUtils.getPosterPic(bookInfo.getPicture(), false, false).getPicUrl();
                if (StringUtils4.isBlank(picUrl)) {
                    callback.onError(new ListenSDKException("getBookPicUrl error : picUrl is blank"));
                    return;
                }
                callback.onSuccess(picUrl);
            }

            @Override
            public void onError(final GetBookDetailEvent event, final String errCode, final String errMsg) {
                // The server's code and message are folded into one exception message; the
                // callback gets no separate error code field.
                callback.onError(new ListenSDKException("getBookPicUrl error : " + errCode + " errMsg : " + errMsg));
            }
        },true);
        request.getBookDetailAsync(itemId);
    }

    /**
     * 根据栏目获取书籍
     *
     * @param columnId 栏目ID
     * @param page     页码
     * @param pageSize 每页个数
     * @throws ListenSDKException exception
     */
    public static void getColumnBookList(String columnId, int page, int pageSize, final BookStatusCallback<BaseAesUtils> callback) throws ListenSDKException {
        // Page checks come before the permission check and the columnId/callback checks after it,
        // so page 0 throws 9001 before permissions are consulted.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "getColumnBookList, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        if (page < 1 || pageSize < 1) {
            AppLog2.w(TAG, "page or pageSize less than 1");
            throw new ListenSDKException("9001", "page or pageSize params error!");
        }
        ListenSdkHelper.checkPermission();
        if (StringUtils4.isEmpty(columnId) || callback == null) {
            AppLog2.w(TAG, "columnId or callback is null");
            throw new ListenSDKException("9001",
                    "columnId or callback params error!");
        }
        GetColumnBookListEvent getColumnBookListEvent = new GetColumnBookListEvent();
        // The access token is read from the current account at call time; no login is attempted
        // here, so the request carries whatever token LoginManager3 holds.
        getColumnBookListEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        getColumnBookListEvent.setColumnId(columnId);
        // 页码转换为偏移量
        getColumnBookListEvent.setOffset((page - 1) * pageSize);
        getColumnBookListEvent.setCount(pageSize);
        GetColumnBookListRequest getColumnBookListRequest =
                new GetColumnBookListRequest(new GetColumnBookListCallBack(callback));
        getColumnBookListRequest.send(getColumnBookListEvent);
    }

    /**
     * 设置主题参数 供外部调用的接口
     */
    public static void setSdkConf(SdkNightConfig hwSdkConf) throws ListenSDKException {
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "setSdkConf, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        if (hwSdkConf == null) {
            AppLog2.w(TAG, "hwSdkConf is null");
            throw new ListenSDKException("9001", "hwSdkConf param error!");
        }
        // A masking color of 0 turns eye-protection mode off; any other value turns it on with
        // that color. The whole config object is then stored under HwSdkConf.
        NightModeUtils.setProtectEyesMode(hwSdkConf.getMaskingColor() != 0, hwSdkConf.getMaskingColor());
        SharedPrefs.put("HwSdkConf", hwSdkConf);
    }

    /**
     * 通过schema url打开对应页面
     *
     * @param context   必须为activity
     * @param schemaUrl 跳转链接
     * @throws ListenSDKException 参数或初始化异常
     */
    public static void startActivityByUrl(Context context, String schemaUrl) throws ListenSDKException {
        // Checks run init, permission, Activity context, non-blank URL, then host identity; only
        // hosts matched by one of the four AppSignatureChecker tests pass and reach the
        // dispatcher, others get 8001.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "startActivityByUrl, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        if (!(context instanceof Activity)) {
            AppLog2.w(TAG, "context is null");
            throw new ListenSDKException("9002", "context must be activity");
        }
        if (StringUtils4.isBlank(schemaUrl)) {
            AppLog2.w(TAG, "schemaUrl is null");
            throw new ListenSDKException("9002", "schemaUrl is blank");
        }
        if (!AppSignatureChecker.isHimovieApp() && !AppSignatureChecker.isHwIReaderApp() && !AppSignatureChecker.isHdReaderApp() && !AppSignatureChecker.isWearGuardApp()) {
            AppLog2.w(TAG, "packageName is invalid");
            throw new ListenSDKException("8001", "packageName is invalid");
        }
        handleStartActivityByUrl(context, schemaUrl);

    }

    /**
     * Has no init or host check of its own; each target method applies its own guards, except
     * jumpTo, which checks only context, VIP support and the service.
     */
    public static void handleStartActivityByUrl(final Context context, String schemaUrl) throws ListenSDKException {
        Uri uri = Uri.parse(schemaUrl);
        String value = ReaderIntentUtils.getQueryParameter(uri, LISTENSDK_PAGE);
        // A URL without listensdkpage is treated as showtab; for example a URL carrying only
        // method=My opens the personal center through showTab.
        if (StringUtils4.isEmpty(value)) {
            value = SHOW_TAB;
        }
        switch (value) {
            // playaudio and item read the same two keys, itemId and programId; playaudio treats a
            // blank itemId as quick play, while item throws 9001 for an empty one.
            case PLAYAUDIO:
                String albumId = ReaderIntentUtils.getQueryParameter(uri, ITEM_ID);
                String programId = ReaderIntentUtils.getQueryParameter(uri, PROGRAM_ID);
                startBookPlay(context, albumId, programId);
                break;
            case ITEM:
                String bookId = ReaderIntentUtils.getQueryParameter(uri, ITEM_ID);
                String chapterId = ReaderIntentUtils.getQueryParameter(uri, PROGRAM_ID);
                startBookDetail(context, bookId, chapterId);
                break;
            // The campaign branch builds ChannelInfo from the from* keys: judgeFromType normalizes
            // the type, and the content index is set only when it parses as an int, so
            // fromContentIndex=abc leaves the index unset.
            case CAMPAIGN:
                String campaignId = ReaderIntentUtils.getQueryParameter(uri, CAMPAIGN_ID);

                String fromType = ReaderIntentUtils.getQueryParameter(uri, FROM_TYPE);
                String popType = ReaderIntentUtils.getQueryParameter(uri, POP_TYPE);
                String fromCatalogId = ReaderIntentUtils.getQueryParameter(uri, FROM_CATALOG_ID);
                String fromColumnId = ReaderIntentUtils.getQueryParameter(uri, FROM_COLUMN_ID);
                String fromContentIndex = ReaderIntentUtils.getQueryParameter(uri, FROM_CONTENT_INDEX);
                ChannelInfo channelInfo = new ChannelInfo();
                channelInfo = judgeFromType(fromType, channelInfo);
                channelInfo.setPopType(popType);
                channelInfo.setFromCatalogId(fromCatalogId);
                channelInfo.setFromColumnId(fromColumnId);
                Integer fromValidIndex = getIndex(fromContentIndex);
                if (fromValidIndex != null) {
                    channelInfo.setFromContentIndex(fromValidIndex);
                }
                startCampaign(context, campaignId, channelInfo);
                break;
            case SEARCH:
                String hint = ReaderIntentUtils.getQueryParameter(uri, HINT);
                startSearchActivity(context, hint);
                break;
            case PURCHASE:
                String merchandiseId = ReaderIntentUtils.getQueryParameter(uri, MERCHANDISE_ID);
                purchase(context, merchandiseId);
                break;
            case JUMP_TO:
                String pageId = ReaderIntentUtils.getQueryParameter(uri, PAGE_ID);
                jumpTo(context, pageId);
                break;
            case COLUMN:
                String columnId = ReaderIntentUtils.getQueryParameter(uri, COLUMN_ID);
                String columnName = ReaderIntentUtils.getQueryParameter(uri, COLUMN_NAME);
                startColumnMoreActivity(context, columnId, columnName);
                break;
            case SHOW_TAB:
                showTab(uri, context);
                break;
            default:
                // 其他取值默认进入有声商店
                startListenStoreActivity(context, null, null);
                break;
        }
    }

    /**
     * Recognizes two page ids: 107 calls launchMyVipActivity and 108 calls
     * launchSubscribeManagerActivity; any other id, including null, throws 9001. No init check is
     * done here.
     */
    public static void jumpTo(Context context, String pageId) throws ListenSDKException {
        if (context == null) {
            AppLog2.w(TAG, "jumpTo context is null");
            throw new ListenSDKException("9002", "params error!");
        }
        // VIP support comes from the custom config; when it is off the call throws 8001 before the
        // VIP service is looked up.
        if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            AppLog2.w(TAG, "jumpTo vip unsupported");
            throw new ListenSDKException("8001", "vip unsupported!");
        }
        IVipService vipService = ComponentManager.getService(IVipService.class);
        if (vipService == null) {
            AppLog2.w(TAG, "jumpTo vipService is null");
            throw new ListenSDKException("8001", "inner error!");
        }

        if (TextUtils.equals(pageId, "107")) {
            vipService.launchMyVipActivity(context);
        } else if (TextUtils.equals(pageId, "108")) {
            vipService.launchSubscribeManagerActivity(context);
        } else {
            String params_error = "jumpTo unsupported pageId:" + pageId;
            AppLog2.e(TAG, params_error);
            throw new ListenSDKException("9001", "params error!");
        }
    }

    /**
     * merchandiseId is sent as a whole-book single order; the callback only logs the outcome, so
     * the caller learns nothing of success or failure from this method.
     */
    public static void purchase(@NonNull final Context context, String merchandiseId) throws ListenSDKException {
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "purchase, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        if (!(context instanceof Activity)) {
            AppLog2.w(TAG, "context is null or is not activity");
            throw new ListenSDKException("9002", "context is not activity");
        }
        if (StringUtils4.isEmpty(merchandiseId)) {
            AppLog2.w(TAG, "bookId is empty");
            throw new ListenSDKException("9001", "bookId is empty");
        }

        IOpenOrderService iOpenOrderService = ComponentManager.getService(IOpenOrderService.class);
        if (iOpenOrderService == null) {
            AppLog2.w(TAG, "IOpenOrderService is null");
            throw new ListenSDKException("8001", "IOpenOrderService is null");
        }
        SingleOrderParams payInfo = new SingleOrderParams();
        payInfo.setItemId(merchandiseId);
        payInfo.setType(SingleOrderParams.ItemType.TYPE_WHOLE_BOOK.getType());
        iOpenOrderService.openOrderPayment((Activity) context, payInfo, new ReaderLoadCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                AppLog2.e(TAG, "errorCode" + ":" + errorCode + "," + "errorMsg" + ":" + errorMsg);
            }

            @Override
            public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean requestPay) {
                AppLog2.d(TAG, "onReaderLoadChapter ok");
            }

            @Override
            public void onSuccess() {
                AppLog2.i(TAG, "purchase success");
            }

        });
    }

    /**
     * 播放页面
     *
     * @param context   context
     * @param bookId    书籍ID，为空时快速播放
     * @param programId 章节ID
     * @throws ListenSDKException 参数或初始化异常
     */
    public static void startBookPlay(Context context, String bookId, String programId) throws ListenSDKException {
        // Auto-login starts before either path. A blank bookId starts quick play and programId is
        // then ignored; otherwise both ids go into PlayerInfo and the player opens with source
        // OTHER.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "startBookPlay, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        if (context == null) {
            AppLog2.w(TAG, "context is null");
            throw new ListenSDKException("9002", "context param error!");
        }
        IAudioBookDetailService mIAudioBookDetailService = ComponentManager.getService(IAudioBookDetailService.class);
        if (mIAudioBookDetailService == null) {
            AppLog2.w(TAG, "audioBookDetailService is null");
            throw new ListenSDKException("8001", "inner error!");
        }
        LoginManager3.getInstance().autoLogin(new LoginRequest());
        if (StringUtils4.isBlank(bookId)) {
            // 快速播放
            AppLog2.i(TAG, "bookId is null, start quickPlay");
            mIAudioBookDetailService.startQuickPlay(context);
        }else {
            // 给播放器传递 player 参数
            PlayerInfo playerInfo=new PlayerInfo();
            playerInfo.setBookId(bookId);
            playerInfo.setChapterId(programId);
            mIAudioBookDetailService.launchAudioPlayActivity(context, playerInfo, PlayerSource.OTHER.getWhere());
        }
    }

    /**
     * 书籍详情页面
     *
     * @param context   context
     * @param bookId    书籍ID
     * @param chapterId 章节ID
     * @throws ListenSDKException 参数或初始化异常
     */
    public static void startBookDetail(Context context, String bookId, String chapterId) throws ListenSDKException {
        // bookId is required but chapterId is not checked, so a null chapter is passed on; the
        // detail page is opened with the from-push flag set.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "startBookDetail, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        if (context == null) {
            AppLog2.w(TAG, "context  is null");
            throw new ListenSDKException("9002", "context param error!");
        }
        if (StringUtils4.isEmpty(bookId)) {
            AppLog2.w(TAG, "bookId is null");
            throw new ListenSDKException("9001", "bookId param error!");
        }
        IAudioBookDetailService iAudioBookDetailService = ComponentManager.getService(IAudioBookDetailService.class);
        if (iAudioBookDetailService == null) {
            AppLog2.w(TAG, "audioBookDetailService is null");
            throw new ListenSDKException("8001", "inner error!");
        }
        LoginManager3.getInstance().autoLogin(new LoginRequest());
        BookBriefInfo bookBriefInfo = new BookBriefInfo();
        bookBriefInfo.setBookId(bookId);
        BookOpenParams bookOpenParams = new BookOpenParams(bookBriefInfo);
        bookOpenParams.setChapterId(chapterId);
        bookOpenParams.setFromPush(true);
        iAudioBookDetailService.launchBookDetailActivity(context, bookOpenParams);
    }

    /**
     * 打开活动页面
     */
    public static void startCampaign(Context context, String campaignId, ChannelInfo channelInfo) throws ListenSDKException {
        // channelInfo is not null-checked here; it goes to the campaign service as given, after
        // the context, campaignId and service checks and the auto-login.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "startCampaign, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        if (context == null) {
            AppLog2.w(TAG, "context is null");
            throw new ListenSDKException("9002", "context param error!");
        }
        if (StringUtils4.isEmpty(campaignId)) {
            AppLog2.w(TAG, "campaignId is null");
            throw new ListenSDKException("9001", "campaignId param error!");
        }
        ICampaignService campaignService = ComponentManager.getService(ICampaignService.class);
        if (campaignService == null) {
            AppLog2.w(TAG, "campaignService is null");
            throw new ListenSDKException("8001", "inner error!");
        }
        LoginManager3.getInstance().autoLogin(new LoginRequest());
        AppLog2.i(TAG, "goto campaign page");
        campaignService.launcherCampaignActivity(context, campaignId, channelInfo);
    }

    /**
     * 打开栏目更多页面
     *
     * @param context    context
     * @param columnId   columnId
     * @param columnName columnName
     */
    public static void startColumnMoreActivity(@NonNull Context context, String columnId, String columnName) throws ListenSDKException {
        // Both id and name are required; unlike most launchers there is no permission check, and a
        // missing column service returns silently instead of throwing 8001. The service receives
        // name before id.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "startColumnMoreActivity, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        if (StringUtils4.isEmpty(columnId) || StringUtils4.isEmpty(columnName)) {
            AppLog2.w(TAG, "columnId or columnName is null");
            throw new ListenSDKException("9001", "columnId or columnName params error!");
        }
        IBookColumnService bookColumnService = ComponentManager.getService(IBookColumnService.class);
        if (bookColumnService == null) {
            AppLog2.w(TAG, "service is null");
            return;
        }
        bookColumnService.launchBookColumnMoreActivity(context, columnName, columnId);
    }

    /**
     * Returns null for null, blank or non-numeric text: "7" gives 7, while " 7", "7a" and
     * "99999999999" throw NumberFormatException inside and give null. The null return lets callers
     * skip setting the index.
     */
    public static Integer getIndex(String fromContentIndex) {
        Integer fromValidIndex = null;
        if (!StringUtils4.isBlank(fromContentIndex)) {
            try {
                fromValidIndex = Integer.parseInt(fromContentIndex);
            } catch (NumberFormatException e) {
                AppLog2.w(TAG, "StrIndex parse error!");
            }
        }
        return fromValidIndex;
    }

    /**
     * 判断来源type
     *
     * @param fromType 入口
     */
    public static ChannelInfo judgeFromType(String fromType, ChannelInfo channelInfo) {
        // Keeps fromType only when it equals one of the six listed PopupFromType values; anything
        // else, e.g. "abc", becomes OTHER. The same ChannelInfo instance is modified and returned.
        String fromApptype = fromType;
        if (!StringUtils4.isEqual(fromType, PopupFromType.PUSH_MESSAGE.getFromType())
                && !StringUtils4.isEqual(fromType, PopupFromType.DESK_RED.getFromType())
                && !StringUtils4.isEqual(fromType, PopupFromType.DIALOG.getFromType())
                && !StringUtils4.isEqual(fromType, PopupFromType.BANNER.getFromType())
                && !StringUtils4.isEqual(fromType, PopupFromType.OPERATE.getFromType())
                && !StringUtils4.isEqual(fromType, PopupFromType.FLOATING.getFromType())) {
            fromApptype = PopupFromType.OTHER.getFromType();
        }
        channelInfo.setFromType(fromApptype);
        return channelInfo;
    }

    /**
     * 打开有声商店页面
     *
     * @param context context
     * @param subCat  subCat
     * @param catName catName
     */
    public static void startListenStoreActivity(Context context, String catName, String subCat)
            throws ListenSDKException {
        // Null catName and subCat are allowed and open the store without a category, as the URL
        // default branches do; they reach launchListenStoreActivity in the order subCat, catName.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "startListenStoreActivity, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        if (context == null) {
            AppLog2.w(TAG, "context is null");
            throw new ListenSDKException("9002", "context param error!");
        }
        ListenStoreActivity.launchListenStoreActivity(context, subCat, catName);
    }

    /**
     * 个人中心
     *
     * @param context context
     */
    public static void startPersonCenter(Context context) throws ListenSDKException {
        // Guards, then an auto-login, then the personal center launch; a missing service throws
        // 8001 before the login starts.
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "startPersonCenter, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        if (context == null) {
            AppLog2.w(TAG, "context is null");
            throw new ListenSDKException("9002", "context param error!");
        }
        IPersonalCenterService personalCenterService = ComponentManager.getService(IPersonalCenterService.class);
        if (personalCenterService == null) {
            AppLog2.w(TAG, "personalCenterService is null");
            throw new ListenSDKException("8001", "inner error!");
        }
        LoginManager3.getInstance().autoLogin(new LoginRequest());
        personalCenterService.launchPersonalCenterActivity(context);
    }

    /**
     * keyword is not checked and may be null or empty, unlike getSearchFragment which rejects an
     * empty hint; it becomes the hint of a new SearchHintInfo.
     */
    public static void startSearchActivity(Context context, String keyword) throws ListenSDKException {
        if (!initSuccess || isContextInvalid()) {
            AppLog2.w(TAG, "startSearchActivity, listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        ListenSdkHelper.checkPermission();
        if (context == null) {
            AppLog2.w(TAG, "context or campaignId is null");
            throw new ListenSDKException("9002", "params error!");
        }
        IContentLaunchService contentLaunchService = ComponentManager.getService(IContentLaunchService.class);
        if (contentLaunchService == null) {
            AppLog2.w(TAG, "contentLaunchService is null");
            throw new ListenSDKException("8001", "inner error!");
        }
        // 搜索
        LoginManager3.getInstance().autoLogin(new LoginRequest());
        AppLog2.i(TAG, "goto search page");
        SearchHintInfo searchHintInfo = new SearchHintInfo();
        searchHintInfo.setHint(keyword);
        contentLaunchService.launchSearchContentActivity(context, searchHintInfo);
    }

    /**
     * 判断全局上下文是否不可用
     */
    public static boolean isContextInvalid() {
        // Paired with initSuccess in every guard; returns true whenever AppContext2 has no
        // context, even if the flag is set.
        if (AppContext2.getContext() == null) {
            return true;
        }
        return false;
    }

    /**
     * 设置SDK配置参数
     *
     * @param key     代表键key
     * @param parmVal 值
     */
    public static void setSdkConfParm(String key, String parmVal) {
        // Silently does nothing until the lifecycle instance and app info exist, and never throws,
        // unlike the other setters. The two keys are checked independently and a key matching
        // neither is ignored.
        if (AppLifeCycleImpl.getInstance() == null || AppContext3.getInstance().getHwAppInfo() == null) {
            return;
        }
        if (StringUtils4.isEqual(key, USER_UI_MODE)) {
            // The value is parsed by FloatUtils.parseInt with 0 as its fallback argument.
            AppContext3.getInstance().getHwAppInfo().setUserUiMode(FloatUtils.parseInt(parmVal, 0));
        }
        if (StringUtils4.isEqual(key, "key_catalog_purchase_mode")) {
            int intCatalogPurchaseMode;
            try {
                // Only a valid int updates the free mode, after which the analytics settings are
                // refreshed in this order with region CN; a value such as "x" is logged and leaves
                // the free mode unchanged.
                intCatalogPurchaseMode = Integer.parseInt(parmVal);
                AppContext3.getInstance().getHwAppInfo().setFreeMode(intCatalogPurchaseMode);
                AnalysisApi.updateAutoDeviceSettingConfig();
                AnalysisApi.initHAAbility();
                AnalysisApi.initHAUrl("CN", true);
                AppLog2.i(TAG, "setSdkConfParm, set purchase mode : " + intCatalogPurchaseMode);
            } catch (NumberFormatException e) {
                AppLog2.e(TAG, "setSdkConfParm key_catalog_purchase_mode parmValue is not a int");
            }
        }
    }

    public static void showTab(Uri uri, Context context) throws ListenSDKException {
        // Method names are case-sensitive: Sound opens the store with catalogId as its category,
        // My opens the personal center, and anything else, e.g. method=sound, opens the store
        // without a category.
        String method = ReaderIntentUtils.getQueryParameter(uri, METHOD);
        if (StringUtils4.isEmpty(method)) {
            method = ReaderIntentUtils.getQueryParameter(uri, METHOD_LOWER);
        }
        if (StringUtils4.isEmpty(method)) {
            // 默认显示有声tab
            method = "Sound";
        }
        switch (method) {
            case "Sound":
                String catName = ReaderIntentUtils.getQueryParameter(uri, "catalogId");
                String subCat = null;
                ListenSDK.startListenStoreActivity(context, catName, subCat);
                break;
            case "My":
                ListenSDK.startPersonCenter(context);
                break;
            default:
                ListenSDK.startListenStoreActivity(context, null, null);
                break;
        }
    }

    /**
     * 同步推送token
     *
     * @param token   token
     * @param content content
     */
    public static void syncPushToken(String token, String content) {
        // The content argument is not used, and no init check applies; the token is stored first
        // and then reportToken is called.
        ListenSdkUtils.setToken(token);
        ListenSdkUtils.reportToken();
    }

    public static void setChannelInfo(ChannelInfo3 channelInfo) throws ListenSDKException {
        if (!initSuccess || isContextInvalid()) {
            String method = "setChannelInfo";
            AppLog2.w(TAG, method + ", listen sdk init error");
            throw new ListenSDKException("-1", "listen sdk init error!");
        }
        if (channelInfo == null) {
            AppLog2.w(TAG, "channelInfo is null");
            throw new ListenSDKException("9001", "channelInfo param error!");
        }
        // Channel type and id are passed to analytics first, and then the whole object is
        // persisted under ChannelInfo.
        AnalysisApi.updateChannel(channelInfo.getChannelType(), channelInfo.getChannelId());
        SharedPrefs.put("ChannelInfo", channelInfo);
    }

}
