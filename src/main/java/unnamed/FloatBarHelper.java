/*
 * Shows, hides and fills the floating playback bar on an activity's root FrameLayout, through one
 * shared instance. A show request first passes the terms, closed, forbidden and page checks. It
 * then binds the bar to the player's loaded list or, when no list is loaded, fetches the most
 * recent play record and rebuilds an audio player or speech session from it before adding the bar.
 * In filtered kid mode a fresh book lookup first decides whether the bar is removed instead.
 * Event-bus receivers for history sync and the end of the new-user guide retry the show later,
 * holding pages only through weak references.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IReaderOpenService;
import com.huawei.reader.content.impl.commonplay.floatbar.view.FloatBarView;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.hrcontent.detail.ContentDetailActivity;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * 悬浮播放条帮助类
 *
 */
public class FloatBarHelper implements BeInfoListener {
    /**
     * Lives as long as the singleton; each registration swaps in the layout and context it
     * redraws.
     */
    private final HistorySyncReceiver historySyncReceiver = new HistorySyncReceiver();

    /**
     * Lives as long as the singleton; each showFloatBar(Activity) call swaps in the activity it
     * retries.
     */
    private final GuideEndReceiver guideEndReceiver = new GuideEndReceiver();

    /**
     * Created once and never set to null, so the guide-end listener can be registered again after
     * each unregister.
     */
    private final EventSubscriber guideEndSubscriber = EventBus2.getInstance().getSubscriber(guideEndReceiver);

    /**
     * Set to null after the first history-sync message. That turns later registrations into no-ops
     * until loginComplete creates a new subscriber.
     */
    private EventSubscriber historySubscriber;

    /**
     * True when the current content type does not support audio. It takes effect only together
     * with the audio player type, see isForbidden.
     */
    private boolean audioTypeForbidden;

    /**
     * The user's manual close of the bar, read back from the floatBar preferences so it survives
     * restarts.
     */
    private boolean closed = false;

    private FloatBarHelper() {
        historySubscriber = EventBus2.getInstance().getSubscriber(historySyncReceiver);
        // The listener is added so later content-type changes are seen. The direct call right
        // after seeds audioTypeForbidden from the current tab content type.
        BeInfoLoader.getInstance().addOnBeInfoChangedListener(this);

        onBeInfoChanged(LoginConfigUtils.getTabContentType());
        // Falls back to false, the field's initial value, when nothing is stored.
        closed = SpUtils.getBoolean("floatBar", "floatBarClosed", closed);
    }

    /**
     * Holder idiom: the instance, and with it the subscriptions made in its constructor, is
     * created on the first call.
     */
    public static FloatBarHelper getInstance() {
        return InstanceHolder.get();
    }

    private static class InstanceHolder {
        private static final FloatBarHelper INSTANCE = new FloatBarHelper();

        public static FloatBarHelper get() {
            return INSTANCE;
        }
    }

    /**
     * 登录完成后刷新历史记录同步的订阅者
     */
    public void loginComplete() {
        Logger.i("Content_Common_Play_FloatBarHelper", "loginComplete: renew subscriber");
        // Replaces the subscriber, including one nulled after an earlier sync. The next show
        // without a loaded player list can then listen for history sync again.
        historySubscriber = EventBus2.getInstance().getSubscriber(historySyncReceiver);
    }

    /**
     * Reuses the bar already on the layout, found by the shared id, or creates and adds one. It
     * then sets the bar's visibility, draggability and layout params for this page.
     */
    private FloatBarView addFloatBarView(Context context, FrameLayout frameLayout) {
        Logger.i("Content_Common_Play_FloatBarHelper", "innerAddFloatBar");
        FloatBarView floatBarView = findFloatBarView(frameLayout);
        // 如果未找到播放条，代表需要新增播放条
        if (floatBarView == null) {
            floatBarView = new FloatBarView(context);
            // findFloatBarView and both removeFloatBarView overloads look up this id, so later
            // calls reuse this bar instead of adding a second one.
            floatBarView.setId(FloatBarUtil.getFloatBarId());
            floatBarView.setElevation(2);
            frameLayout.addView(floatBarView);

            // 阅读页创建后马上隐藏
            if (isReaderLayout(frameLayout)) {
                ViewUtils.setVisibility(floatBarView, View.GONE);
            }
        }

        // 如果新手引导页没有消失，不显示播放条
        View guideView = frameLayout.findViewById(R.id.content_guide_view_id);
        // While the guide view is visible the bar is hidden and the continue-read bar is left in
        // place. A guide-end message later reruns showFloatBar for the registered activity.
        if (ViewUtils.isVisibility(guideView)) {
            ViewUtils.setVisibility(floatBarView, View.GONE);
        } else {
            // 支持播放条的页面，显示播放条
            if (isSupportFloatBar(frameLayout)) {
                IReaderOpenService openService = ServiceLoader.getService(IReaderOpenService.class);
                if (openService != null) {
                    openService.showFloatBar(frameLayout, floatBarView);
                }
            } else {
                ViewUtils.setVisibility(floatBarView, View.VISIBLE);
                // The bar is made visible first. The detail page is then asked to show its own
                // bar, but only when it is an audio book detail page.
                showFloatBarInDetail(context);
            }
            // 移除FloatBar
            ContinueReadBarUtils.removeFloatBar(ActivityUtils.findActivity(context));
        }

        // 阅读页不能拖动
        floatBarView.setDraggable(!isReaderLayout(frameLayout));

        // Params are built for every page but applied only off reader pages. On reader pages the
        // bar keeps whatever params it already has.
        FrameLayout.LayoutParams params = FloatBarUtil.createLayoutParams(frameLayout);
        if (isReaderLayout(frameLayout)) {
            Logger.e("Content_Common_Play_FloatBarHelper","innerAddFloatBar frameLayout or params is null");
        } else {
            // 非阅读页设置播放条的布局参数
            Logger.i("Content_Common_Play_FloatBarHelper", "innerAddFloatBar floatBarView is added ");
            floatBarView.setLayoutParams(params);
        }
        return floatBarView;
    }

    /**
     * Returns without effect when the activity is not a ContentDetailActivity or when its loader
     * is not a BaseAudioBookDetailActivity.
     */
    private void showFloatBarInDetail(Context context) {
        ContentDetailActivity detailActivity = CastUtils.cast(ActivityUtils.findActivity(context),
                ContentDetailActivity.class);
        if (detailActivity == null) {
            return;
        }

        BaseAudioBookDetailActivity audioBookDetailActivity = CastUtils.cast(detailActivity.getUsedLoader(),
                BaseAudioBookDetailActivity.class);
        if (audioBookDetailActivity == null) {
            return;
        }

        audioBookDetailActivity.showFloatBarView();
    }

    /**
     * Detaches the bar from whichever ViewGroup holds it, not necessarily frameLayout. Does
     * nothing if no view carries the shared id.
     */
    public void removeFloatBarView(FrameLayout frameLayout) {
        if (frameLayout == null) {
            Logger.e("Content_Common_Play_FloatBarHelper", "removeFloatBarView frameLayout is null");
            return;
        }

        Logger.i("Content_Common_Play_FloatBarHelper", "removeFloatBarView");
        LinearLayout linearLayout = findFloatBarView(frameLayout);
        if (linearLayout != null && linearLayout.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) linearLayout.getParent();
            parent.removeView(linearLayout);
        }
    }

    /**
     * Same removal, starting from the activity's root layout. A null root is handled in
     * findFloatBarView.
     */
    public void removeFloatBarView(Activity activity) {
        if (activity == null) {
            Logger.e("Content_Common_Play_FloatBarHelper", "removeFloatBarView activity is null");
            return;
        }

        Logger.i("Content_Common_Play_FloatBarHelper", "removeFloatBarView");
        FrameLayout frameLayout = FloatBarUtil.getRootLayout(activity);
        LinearLayout linearLayout = findFloatBarView(frameLayout);
        if (linearLayout != null && linearLayout.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) linearLayout.getParent();
            parent.removeView(linearLayout);
        }
    }

    private FloatBarView findFloatBarView(FrameLayout frameLayout) {
        if (frameLayout == null) {
            Logger.w("Content_Common_Play_FloatBarHelper", "getFloatBarView frameLayout is null");
            return null;
        }

        return frameLayout.findViewById(FloatBarUtil.getFloatBarId());
    }

    /**
     * 显示播放条
     * @param activity Activity
     */
    public void showFloatBar(Activity activity) {
        Logger.i("Content_Common_Play_FloatBarHelper", "showFloatBar");

        ITermsService iTermsService = ServiceLoader.getService(ITermsService.class);
        // Terms gate: without the terms service, or with terms still to sign, the method continues
        // only in basic service mode.
        if (iTermsService == null || iTermsService.isNeedSign()) {
            boolean isUnderBasicMode = ServiceModeHelper.getInstance().isBasicServiceMode();
            if (!isUnderBasicMode) {
                Logger.e("Content_Common_Play_FloatBarHelper", "iTermsService is null or need sign , " +
                        "and is not under basic mode" + ", return. ");
                return;
            }
        }


        if (activity == null) {
            Logger.e("Content_Common_Play_FloatBarHelper", "showFloatBar activity is null");
            return;
        }

        // Registered before the later checks, so a guide-end message can retry this activity even
        // if this call shows nothing. Each call replaces the stored activity.
        registerGuideEndReceiver(new WeakReference<>(activity));

        FrameLayout frameLayout = FloatBarUtil.getRootLayout(activity);
        if (frameLayout == null) {
            Logger.e("Content_Common_Play_FloatBarHelper","showFloatBar frameLayout is null");
            return;
        }

        boolean supportFloatBar = isSupportFloatBar(frameLayout);
        boolean pdfActivity = isPdfLayout(frameLayout);
        boolean isNeedShowFloatBar = FloatBarUtil.isNeedShowFloatBarView(activity);
        // The page must be one that needs the bar, a supported page or a PDF page. For example, a
        // PDF page that is neither closed nor forbidden shows the bar only in a service country.
        // In any other case the bar is left as it is, except that closed or forbidden removes it
        // on any page.
        if (((isNeedShowFloatBar) || supportFloatBar || pdfActivity) && !isClosed() && !isForbidden() && CountryManager.getInstance().isInServiceCountry()) {
            showFloatBarWithPlayer(activity, frameLayout);
        } else if (isClosed() || isForbidden()) {
            removeFloatBarView(frameLayout);
        }
    }

    private void registerGuideEndReceiver(WeakReference<Activity> activityWeakReference) {
        if (guideEndSubscriber == null) {
            Logger.d("Content_Common_Play_FloatBarHelper", "registerGuideEndMessageReceiver: guideEndSubscriber is null");
            return;
        }
        guideEndReceiver.setActivityWeakReference(activityWeakReference);

        guideEndSubscriber.addAction("new_user_guide_end");
        guideEndSubscriber.register();
    }

    private boolean isClosed() {
        return closed;
    }

    /**
     * 记录手动关闭播放条
     * @param isCosed true 关闭播放条 false 非关闭播放条
     */
    public void setClosed(boolean isCosed) {
        // Stored under the same floatBar key the constructor reads. The bar on screen is not
        // touched here; the next show call removes it.
        Logger.i("Content_Common_Play_FloatBarHelper", "setClosed isCosed: " + isCosed);
        this.closed = isCosed;
        SpUtils.put("floatBar", "floatBarClosed", closed);
    }

    /**
     * 显示播放条
     *
     * @param frameLayout FrameLayout
     */
    public void showFloatBar(FrameLayout frameLayout) {
        // Skips the terms, page and service-country checks of the Activity overload and keeps only
        // the closed and forbidden checks.
        Logger.i("Content_Common_Play_FloatBarHelper", "showFloatBar");
        if (frameLayout == null) {
            Logger.e("Content_Common_Play_FloatBarHelper", "showFloatBar frameLayout is null");
            return;
        }

        // 直接显示播放条
        if (isClosed() || isForbidden()) {
            removeFloatBarView(frameLayout);
        } else {
            showFloatBarWithPlayer(frameLayout.getContext(), frameLayout);
        }
    }

    /**
     * With a player list already loaded, the bar is bound to it at once. Otherwise the most recent
     * play record is fetched, and a history-sync listener is set so the fetch runs again after
     * sync.
     */
    private void showFloatBarWithPlayer(Context context, FrameLayout frameLayout) {
        // 是否在儿童模式下要隐藏播放条
        CommonPlayerInfo commonPlayerInfo = CommonPlayerProxy.getInstance().getPlayerItemList();
        if (commonPlayerInfo != null) {
            // In filtered kid mode the book is looked up with the cache off. A needHide value of 1
            // removes the bar instead of showing it. On error nothing is shown or removed.
            if (shouldFilterChildContent() && commonPlayerInfo.getPlayBookInfo() != null) {
                BookInfoTask bookInfoTask = new BookInfoTask(
                        commonPlayerInfo.getPlayBookInfo().getBookId(), new BookInfoListener() {
                    @Override
                    public void onFinish(BookInfo bookInfo) {
                        if (bookInfo.getNeedHide() == 1) {
                            Logger.i("Content_Common_Play_FloatBarHelper",
                                    "getPlayerInfoAndShowFloatBar, child mode filter");
                            // 如果在儿童模式下 过滤了儿童内容 需要移除播放条
                            removeFloatBarView(frameLayout);
                        } else {
                            FloatBarView floatBarView = addFloatBarView(context, frameLayout);
                            // commonPlayerInfo is the value read before the lookup began, not a
                            // fresh one.
                            bindFloatBarInfo(commonPlayerInfo, floatBarView);
                        }
                    }

                    @Override
                    public void onError(String errCode) {
                        Logger.e("Content_Common_Play_FloatBarHelper",
                                "getPlayerInfoAndShowFloatBar onError, ErrorCode : " + errCode);
                    }
                });
                bookInfoTask.setNeedCache(false);
                bookInfoTask.startTask();
            } else {
                FloatBarView floatBarView = addFloatBarView(context, frameLayout);
                bindFloatBarInfo(commonPlayerInfo, floatBarView);
            }
            return;
        }

        if (historySubscriber != null) {
            // Points the shared receiver at this layout and context, replacing any earlier ones.
            registerHistorySyncReceiver(new WeakReference<>(frameLayout), new WeakReference<>(context));
        }
        showFloatBarFromRecent(context, frameLayout);
    }

    private void registerHistorySyncReceiver(@NonNull WeakReference<FrameLayout> historyFrameLayoutReference,
            @NonNull WeakReference<Context> historyContextReference) {
        if (historySubscriber == null) {
            Logger.d("Content_Common_Play_FloatBarHelper",
                    "registerMessageReceiver: already listened for changes of history");
            return;
        }
        historySyncReceiver.setFrameLayoutWeakReference(historyFrameLayoutReference);
        historySyncReceiver.setContextWeakReference(historyContextReference);

        historySubscriber.addAction("history_synchroniz_success");
        historySubscriber.register();
    }

    private void showFloatBarWithRecord(FrameLayout frameLayout, Context context, PlayRecord playRecord,
            BookInfo bookInfo) {
        // 如果在儿童模式下 过滤了音频内容 需要移除播放条
        if (shouldFilterChildContent() && bookInfo != null) {
            BookInfoTask bookInfoTask = new BookInfoTask(bookInfo.getBookId(),
                    new BookInfoListener() {
                        @Override
                        public void onFinish(BookInfo bookInfo) {
                            if (bookInfo.getNeedHide() == 1) {
                                Logger.i("Content_Common_Play_FloatBarHelper",
                                        "getPlayerInfoAndShowFloatBar, child mode filter");
                                removeFloatBarView(frameLayout);
                            } else {
                                // bookInfo here is the freshly fetched one, which shadows the
                                // method parameter.
                                showFloatBarFromRecord(playRecord, bookInfo, context, frameLayout);
                            }
                        }

                        @Override
                        public void onError(String errCode) {
                            Logger.e("Content_Common_Play_FloatBarHelper",
                                    "getPlayRecordAndShowFloatBar, ErrorCode : " + errCode);
                        }
                    });
            bookInfoTask.setNeedCache(false);
            bookInfoTask.run();
        } else {
            showFloatBarFromRecord(playRecord, bookInfo, context, frameLayout);
        }
    }

    /**
     * Rebuilds the bar from a play record. With a loaded list only modes 2 and 3 show it; without
     * one, a session is restored only if the player start was cancelled.
     */
    private void showFloatBarFromRecord(PlayRecord playRecord, BookInfo bookInfo, Context context, FrameLayout layout) {
        if (playRecord == null) {
            Logger.i("Content_Common_Play_FloatBarHelper", "getPlayRecordAndShowFloatBar, no recent record");
            return;
        }
        // 如果有当前播放记录，但是数据缓存被的CommonPlayManager被清理，需要重新加载缓存
        CommonPlayerInfo commonPlayerInfo = CommonPlayerProxy.getInstance().getPlayerItemList();

        if (commonPlayerInfo != null) {
            // With a loaded list, any other play mode shows nothing.
            if (playRecord.getPlayMode() == 2
                    || playRecord.getPlayMode() == 3) {
                FloatBarView floatBarView = addFloatBarView(context, layout);
                bindFloatBarInfo(commonPlayerInfo, floatBarView);
            }
            return;
        }

        // If the player start was not cancelled, this path neither reloads nor shows anything.
        if (PlayerManager.getInstance().isStartPlayerCanceled()) {
            if (playRecord.getPlayMode() == 2) {
                // Mode 2 restores the audio player. The type is set before conversion, and
                // needPlay false rebuilds the list without starting playback. The bar is added
                // later in PlayerItemCallback.
                CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.PLAYER);
                PlayerInfo playerInfo = AudioBeanConvertUtil.convertRecordToPlayerInfo(playRecord);
                if (playerInfo != null) {
                    playerInfo.setNeedPlay(false);
                    playerInfo.setOperateFromType(PlayerInfo.OperateFromType.FROM_FLOAT_BAR);
                    PlayerManager.getInstance().setWhichToPlayer(PlayerSource.QUICK_PLAY_BTN);
                    PlayerManager.getInstance().reloadPlayerList(playerInfo, new PlayerItemCallback(context,
                            layout));
                }
            } else if (playRecord.getPlayMode() == 3) {
                // Mode 3 restores a speech session. The speech player is reset with it, and the
                // bar is then bound to that same session.
                CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.SPEECH);
                AudioBeanConvertUtil.getSpeechInfo(playRecord, bookInfo, new AudioBeanConvertUtil.Callback2() {

                    @Override
                    public void onSuccess(SpeechPlaybackSession resultInfo) {
                        SpeechPlayerManager.getInstance().resetPlayer(resultInfo);
                        FloatBarView floatBarView = addFloatBarView(context, layout);
                        bindFloatBarInfo(resultInfo, floatBarView);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Logger.e("Content_Common_Play_FloatBarHelper", "onFailed errorMsg : " + errMsg);
                    }
                });
            } else {
                Logger.i("Content_Common_Play_FloatBarHelper",
                        "getPlayRecordAndShowFloatBar, recent record mode = " + playRecord.getPlayMode());
            }
        } else {
            Logger.i("Content_Common_Play_FloatBarHelper",
                    "getPlayRecordAndShowFloatBar: init player..." + ", no need reload");
        }
    }

    private void showFloatBarFromRecent(Context context, FrameLayout frameLayout) {
        // from is 2 under the listen SDK and 0 otherwise, and is passed as it is to the
        // recent-record lookup.
        int from = DeviceUtils.isListenSDK() ? 2 : 0;
        AudioBookUtils.getRecentRecordAndBookInfo((playRecord, bookInfo) -> {
            // Each result, including a null record, goes through the kid-mode filter before
            // showFloatBarFromRecord. That method returns early on a null record.
            showFloatBarWithRecord(frameLayout, context, playRecord, bookInfo);
        }, from);
    }

    /**
     * Leaves the subscriber object in place so registerGuideEndReceiver can register it again.
     */
    private void unregisterGuideEnd() {
        if (guideEndSubscriber != null) {
            guideEndSubscriber.unregister();
        }
    }

    /**
     * Setting the field to null is what stops registerHistorySyncReceiver, and the check in
     * showFloatBarWithPlayer, from registering again.
     */
    private void unregisterHistorySync() {
        if (historySubscriber != null) {
            historySubscriber.unregister();
            historySubscriber = null;
        }
    }

    /**
     * Accepts any CommonPlayerInfo, including the player item list and the speech session passed
     * from the callbacks. The animation follows whether the shared player is playing at this
     * moment.
     */
    private void bindFloatBarInfo(@NonNull CommonPlayerInfo commonPlayerInfo, FloatBarView view) {
        Logger.i("Content_Common_Play_FloatBarHelper", "setFloatBarViewInfo");
        if (view == null) {
            Logger.w("Content_Common_Play_FloatBarHelper", "setFloatBarViewInfo floatBarView is null");
            return;
        }

        view.prepare(commonPlayerInfo.getPlayBookInfo(), commonPlayerInfo.getCurrentPlayItem());
		// 根据播放状态启动或暂停播放条动画
        if (CommonPlayerProxy.getInstance().getPlayer().isPlaying()) {
            view.startAnimation();
        } else {
            view.pauseAnimation();
        }
    }

    @Override
    public void onBeInfoChanged(String contentType) {
        Logger.i("Content_Common_Play_FloatBarHelper", "onBeInfoChanged");
        // Recomputed on every content-type change, including the call from the constructor.
        audioTypeForbidden = !LoginConfigUtils.isSupportAudioType(contentType);
        // 如果播放类型为播放器且屏蔽了该类型内容，移除该内容的播放条
        if (isForbidden() && CommonPlayerProxy.getInstance().getCommonPlayerType()
                == PlaySourceType.PLAYER) {
            removeFloatBarView(TraversalManager3.getInstance().getTopActivity());
            PlayerService.closeService();
        }
	}

    public boolean isForbidden() {
        // Both conditions must hold: an unsupported audio type and the audio player as the current
        // type. As a result, speech sessions are never forbidden.
        return audioTypeForbidden && CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.PLAYER;
    }

    /**
     * Takes the activity from the content view's context, or from the layout's own context if
     * there is no content view. Its canonical class name is compared with the book browser and
     * cartoon reader names. Returns false for a null layout or a non-activity context.
     */
    private boolean isReaderLayout(FrameLayout frameLayout) {
        if (frameLayout == null) {
            Logger.w("Content_Common_Play_FloatBarHelper", "isReader frameLayout is null");
            return false;
        }
        View view = frameLayout.findViewById(android.R.id.content);
        Context context = view != null ? view.getContext() : frameLayout.getContext();
        Activity activity = CastUtils.cast(context, Activity.class);
        if (activity == null) {
            Logger.w("Content_Common_Play_FloatBarHelper", "isReader activity is null");
            return false;
        }
        return StringUtils.isEqual(AudioPlayerUtil.getBookBrowserActivityName(),
                activity.getClass().getCanonicalName()) || StringUtils.isEqual(
                AudioPlayerUtil.getCartoonReaderActivityClassName(), activity.getClass().getCanonicalName());
    }

    /**
     * Same activity lookup as isReaderLayout, matched against the list of TTS float bar activity
     * names.
     */
    private boolean isSupportFloatBar(FrameLayout frameLayout) {
        if (frameLayout == null) {
            Logger.w("Content_Common_Play_FloatBarHelper", "isSupportFloatBar frameLayout is null");
            return false;
        }
        View view = frameLayout.findViewById(android.R.id.content);
        Context context = view != null ? view.getContext() : frameLayout.getContext();
        Activity activity = CastUtils.cast(context, Activity.class);
        if (activity == null) {
            Logger.w("Content_Common_Play_FloatBarHelper", "isSupportFloatBar activity is null");
            return false;
        }

        return ListUtils.contains(AudioPlayerUtil.getSupportTtsFloatBarActivityNames(),
                activity.getClass().getCanonicalName());
    }

    /**
     * Same activity lookup, matched against one fixed PDF activity class name.
     */
    private boolean isPdfLayout(FrameLayout frameLayout) {
        if (frameLayout == null) {
            Logger.w("Content_Common_Play_FloatBarHelper", "isPdfActivity frameLayout is null");
            return false;
        }
        View view = frameLayout.findViewById(android.R.id.content);
        Context context = view != null ? view.getContext() : frameLayout.getContext();
        Activity activity = CastUtils.cast(context, Activity.class);
        if (activity == null) {
            Logger.w("Content_Common_Play_FloatBarHelper", "isReader activity is null");
            return false;
        }
        return StringUtils.isEqual("com.huawei.reader.pdf.activity.PdfActivity", activity.getClass().getCanonicalName());
    }

    private boolean shouldFilterChildContent() {
        // Filtering applies only when all three hold: China, kid mode, and the child-content
        // filter turned on.
        return CountryManager.getInstance().isChina() && KidModeManager.getInstance().isKidMode()
                && ReaderCustomConfig.getInstance().getChildContentFilter();
    }

    /**
     * Reruns the recent-record fetch once history sync succeeds, for the last layout and context
     * registered.
     */
    private class HistorySyncReceiver implements EventMessageListener {
        private WeakReference<FrameLayout> frameLayoutWeakReference;
        private WeakReference<Context> contextWeakReference;

        /**
         * 设置FrameLayout弱引用
         *
         * @param frameLayoutWeakReference FrameLayout弱引用
         */
        public void setFrameLayoutWeakReference(WeakReference<FrameLayout> frameLayoutWeakReference) {
            this.frameLayoutWeakReference = frameLayoutWeakReference;
        }

        /**
         * 设置Context弱引用
         *
         * @param contextWeakReference Context弱引用
         */
        public void setContextWeakReference(WeakReference<Context> contextWeakReference) {
            this.contextWeakReference = contextWeakReference;
        }

        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            if (StringUtils.isEqual("history_synchroniz_success", eventMessage.getAction())) {
                Logger.i("Content_Common_Play_FloatBarHelper", "onEventMessageReceive: history sync success");
                // 得到通知后，直接反注册该监听器
                unregisterHistorySync();
                if (frameLayoutWeakReference == null || contextWeakReference == null) {
                    Logger.e("Content_Common_Play_FloatBarHelper", "onEventMessageReceive: layout " +
                            "or context weakReference is null");
                    return;
                }
                FrameLayout frameLayout = frameLayoutWeakReference.get();
                Context context = contextWeakReference.get();
                if (frameLayout == null || context == null) {
                    Logger.e("Content_Common_Play_FloatBarHelper", "onEventMessageReceive: " +
                            "frameLayout or context is null");
                    return;
                }
                // Goes straight to the record fetch, without the closed, forbidden or loaded-list
                // checks of showFloatBarWithPlayer.
                showFloatBarFromRecent(context, frameLayout);
            }
        }
    }

    /**
     * Retries showFloatBar for the stored activity once the new-user guide ends.
     */
    private class GuideEndReceiver implements EventMessageListener {
        WeakReference<Activity> activityWeakReference;

        /**
         * 设置Activity弱引用
         *
         * @param activityWeakReference Activity弱引用
         */
        public void setActivityWeakReference(WeakReference<Activity> activityWeakReference) {
            this.activityWeakReference = activityWeakReference;
        }

        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            if (StringUtils.isEqual("new_user_guide_end", eventMessage.getAction())) {
                Logger.i("Content_Common_Play_FloatBarHelper", "onEventMessageReceive: guide view end");
                if (activityWeakReference == null) {
                    Logger.e("Content_Common_Play_FloatBarHelper", "onEventMessageReceive: activityWeakReference is null");
                    return;
                }
                Activity activity = activityWeakReference.get();
                if (activity == null) {
                    Logger.e("Content_Common_Play_FloatBarHelper", "onEventMessageReceive: activity is null");
                    return;
                }
                // Unregisters first; showFloatBar then registers the receiver again for the same
                // activity.
                unregisterGuideEnd();
                showFloatBar(ActivityUtils.findActivity(activity));
            }
        }
    }

    /**
     * 播放音频文件列表回调类
     *
     */
    private class PlayerItemCallback implements PlayerItemListListener {

        /**
         * Held weakly so a pending reload does not keep a closed page alive. If either reference
         * is gone when the list arrives, nothing is shown.
         */
        private WeakReference<Context> contextWeakReference;
        private WeakReference<FrameLayout> frameLayoutWeakReference;

        PlayerItemCallback(Context context, FrameLayout frameLayout) {
            contextWeakReference = new WeakReference<>(context);
            frameLayoutWeakReference = new WeakReference<>(frameLayout);
        }

        @Override
        public void onGetPlayerItemListError(String result, String msg) {
            Logger.w("Content_Common_Play_FloatBarHelper", "onGetPlayerItemListError ErrorCode:" + result + ",ErrorMsg:" + msg);
        }

        @Override
        public void onGetPlayerItemListBack(PlayerItemList playerItemList) {
            Logger.i("Content_Common_Play_FloatBarHelper", "onGetPlayerItemListBack get playList complete");
            FrameLayout frameLayout = frameLayoutWeakReference.get();
            if (frameLayout == null) {
                Logger.w("Content_Common_Play_FloatBarHelper", "onGetPlayerItemListBack frameLayout is null");
                return;
            }
            Context context = contextWeakReference.get();
            if (context == null) {
                Logger.w("Content_Common_Play_FloatBarHelper", "onGetPlayerItemListBack context is null");
                return;
            }
            FloatBarView floatBarView = addFloatBarView(context, frameLayout);
            // Binds the freshly loaded list itself rather than reading it back from the proxy.
            bindFloatBarInfo(playerItemList, floatBarView);
        }

        @Override
        public void onNetworkError() {
            Logger.w("Content_Common_Play_FloatBarHelper", "onNetworkError ");
        }
    }
}
