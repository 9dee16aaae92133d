/*
 * Runs the bookstore tab of the main screen: it supplies the top utility bar as the list header
 * and chains the first-entry popups and the new-user guide overlays. After the update check ends,
 * handleFirstComingGuide requests the push-consent dialog and the new-user task advert. Declining
 * or lacking the push dialog falls through to the personalized-ads notice. Each popup is queued
 * through appendModuleObserver and shown once the listed modules report. The guide runs language,
 * then book cover, then the finish dialog, with shared state kept in the NewUserGuideHelper,
 * GuideFlagManager and NewUserGuideManager singletons.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.advert.view.AdvertDialogFragment;
import com.huawei.reader.common.advert.view.GreenPushDialogFragment;
import com.huawei.reader.common.push.db.PushRecord;
import com.huawei.reader.common.view.TopUtilView;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewH;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.main.MainActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.launch.api.IGreenPushService;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.ILanguageService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ScreenPushViewListener;
import unnamed.PushRecordUtils;
import unnamed.NewUserGuideManager;
import unnamed.RtlUtils;
import unnamed.AdDialogListener;
import unnamed.ToggleClickListener;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.MultiWindowUtils;
import unnamed.NewUserGuideHelper;
import unnamed.PushManager;
import unnamed.ThreadPoolUtil;
import unnamed.DialogManager;
import unnamed.ModuleInfoObserver;
import unnamed.CountryManager;
import unnamed.NewUserTaskAdsFlow;
import unnamed.DialogAction;
import com.huawei.reader.common.life.TraversalManager;
import unnamed.PushAgreementReporter;
import unnamed.ModuleInfo;
import unnamed.PersonalizedAdsRequestFlow;
import unnamed.PushReporter2;
import unnamed.NetworkChangeMonitor;
import unnamed.ResultCallback11;
import unnamed.ComponentManager;
import unnamed.ActivityWindowUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.GuideViewLayoutStyle;
import unnamed.CommonParams2;
import unnamed.ResUtils;
import unnamed.PopupFromType;
import unnamed.JumpToTargetDetailUtils;
import unnamed.GuideColors;
import unnamed.FingerType;
import unnamed.PopType;
import unnamed.GuideFlagManager;
import unnamed.FingerConfig;
import unnamed.TopUtilHelper;
import com.huawei.reader.common.account.LoginManager;
import unnamed.GuideInfo;
import unnamed.TransitionUtil;
import unnamed.GuideViewHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.EventMessage;
import unnamed.DefaultHolder;
import unnamed.StringUtils;
import unnamed.HighlightShape;
import unnamed.EventListener6;
import unnamed.SpUtils;
import unnamed.AdvertJumpUtils;
import unnamed.OperationBtnType;
import unnamed.ActionRegistry;
import unnamed.AppSignatureChecker;
import unnamed.AdCompositionManager;
import unnamed.BookOpenParams;
import unnamed.PushRecordHelper;

/**
 * 书城fragment
 *
 */
public class BookStoreFragment extends BaseCatalogListFragment implements ScreenPushViewListener, ToggleClickListener {
    private static final String TAG = "Content_BookStoreFragment";

    /**
     * Action of the event that reports the main activity's update check has ended;
     * checkUpdateListener reacts only to this action.
     */
    private static final String ACTION_CHECK_UPDATE_MAIN_ACTIVITY = "action_check_update_main_activity";

    /**
     * Boolean extra read from that event and passed as the argument of handleFirstComingGuide.
     */
    private static final String EXTRA_CHECK_UPDATE_MAIN_ACTIVITY_DIALOG_IS_SHOW =
            "key_check_update_main_activity_dialog_is_show";

    /**
     * Event action that carries EXTRA_IS_NEW; UserIsNewChangedReceiver uses it to show or hide the
     * novice entrance.
     */
    private static final String EVENT_ACTION_IS_NEW_USER_CHANGE = "event_action_is_new_user_change";

    private static final String EXTRA_IS_NEW = "extra_is_new";

    /**
     * Fragment-argument key holding isGreenPushShown, so the flag survives view recreation: it is
     * written in onDestroyView and read back in onActivityCreated.
     */
    private static final String BUNDLE_KEY_GREEN_PUSH = "green_push_is_show";

    private static final String USER_SP = "user_sp";

    /**
     * Preference flag in USER_SP; when set, onResume reloads the catalogs once and then clears it.
     */
    private static final String IS_REFRESH_BOOK_STORE = "is_refresh_book_store";

    private static final String KEY_LANGUAGE_DISPLAY_SHORT_NAME = "language_display_short_name";

    private static final String GREEN_PUSH_SP = "green_push_sp";

    /**
     * Counter in GREEN_PUSH_SP read by fetchPersonalizeDialog; it is only read here, never
     * written.
     */
    private static final String OPEN_APP_COUNT = "open_app_count";

    /**
     * Opens below this count skip the personalized-ads flow: counts 0 and 1 skip it, 2 or more
     * start it.
     */
    private static final int FIRST_OPEN_APP_THRESHOLD = 2;

    /**
     * Event posted whenever the advert layout of the catalog may need rebuilding, for example
     * after a popup is answered or skipped.
     */
    private static final String EVENT_ACTION_CHANGE_ADVERT_CATALOGINFO = "event_action_change_advert_cataloginfo";

    private static final String ACTION_BOTTOM_REFRESH_NEW_USER_TASK = "action_bottom_refresh_new_user_task";

    private static final String EVENT_ACTION_GREEN_PUSH_OPEN_CLICK = "green_push_view_on_open_click";

    private static final String GUIDE_CATALOG_TYPE = "guide_catalog_type";

    private static final String GUIDE_TAB_TYPE = "guide_tab_type";

    /**
     * Number of leading title views grouped as the catalog highlight; the catalog pair and
     * rectangle are built only when at least this many exist.
     */
    private static final int GUIDE_CATALOG_COUNT = 2;

    /**
     * Tab layouts returned by getTabMode; square and landscape both use the vertical bookstore tab
     * ID in collectGuideViewPairs.
     */
    private static final int TAB_MODE_PORT = 0;

    private static final int TAB_MODE_SQUARE = 1;

    private static final int TAB_MODE_LAND = 2;

    /**
     * Guide placement and text-alignment codes passed to GuideInfo setters; their meaning lies in
     * the guide view, not here.
     */
    private static final int POSITION_TYPE_POS_0 = 0;

    private static final int POSITION_TYPE_POS_1 = 1;

    private static final int POSITION_RIGHT_ALIGN_PARENT_RIGHT = 2;

    private static final int POSITION_LEFT_ALIGN_PARENT_LEFT = 3;

    /**
     * Custom finger position code used only by the language guide.
     */
    private static final int FINGER_CUSTOM = 3;

    /**
     * Values stored by GuideFlagManager.setGuideFlag; GUIDE_LANGUAGE and GUIDE_BOOK_STORE are both
     * 1, and GUIDE_BOOK_STORE_FINISH marks the end state checked by isWaitingFinishGuide.
     */
    private static final int GUIDE_LANGUAGE = 1;

    private static final int GUIDE_BOOK_STORE = 1;

    private static final int GUIDE_BOOK_STORE_FINISH = 4;

    /**
     * Request code passed when the language guide opens the language screen for a result.
     */
    private static final int LANGUAGE_REQUEST_CODE = 9;

    /**
     * Builds and owns the top utility bar that createHeaderView returns as the header; onResume
     * also updates its language text.
     */
    public TopUtilHelper topUtilHelper = new TopUtilHelper(this);

    /**
     * Subscriber for EVENT_ACTION_IS_NEW_USER_CHANGE, registered in createHeaderView and
     * unregistered in onDestroy.
     */
    public ActionRegistry newUserChangeSubscriber;

    public GuideViewHelper guideView; // 用于书城第一次进入的时候的引导

    public TopUtilView topUtilView;

    /**
     * One-shot listener for the update-check result: the subscriber is unregistered on the first
     * message of any action, so a later check event is not handled again.
     */
    public EventListener6 checkUpdateListener = new EventListener6() {
        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            if (checkUpdateSubscriber != null) {
                checkUpdateSubscriber.unregister();
            }

            Logger.i(TAG, "onEventMessageReceive action = " + eventMessage.getAction());
            if (ACTION_CHECK_UPDATE_MAIN_ACTIVITY.equals(eventMessage.getAction())) {
                boolean shown = eventMessage.getBooleanExtra(EXTRA_CHECK_UPDATE_MAIN_ACTIVITY_DIALOG_IS_SHOW, false);
                // 新版本检测更新结束后，显示其它引导弹窗
                handleFirstComingGuide(shown);
            }
        }
    };

    /**
     * Created lazily by registerCheckUpdateSubscriber and reused if it already exists; released
     * both here on the first message and in onDestroy.
     */
    public ActionRegistry checkUpdateSubscriber;

    /**
     * Set once the push-consent dialog has been shown. While it is false, the paths that skip that
     * dialog fall back to fetchPersonalizeDialog.
     */
    public boolean isGreenPushShown = false;

    /**
     * The push-consent dialog currently held; replaced on each onShowScreenPushView and cleared by
     * dismissGreenPushDialog.
     */
    public GreenPushDialogFragment greenPushDialog;

    /**
     * Passed to the current catalog page so the book-cover guide is decided only after scrolling
     * stops.
     */
    public ResultCallback11<Boolean> scrollStopCallback = isGuiding -> showNewUserGuideByScroll(isGuiding);

    /**
     * Always GONE, which makes createHeaderView return the top utility bar.
     */
    @Override
    public int getSearchViewVisibility() {
        return View.GONE;
    }

    /**
     * Takes the bar from topUtilHelper and registers the new-user subscriber on each call, so
     * topUtilView must be set here before onResume and the receiver can use it. Returns the bar
     * because the search view is hidden; the null branch is reached only if
     * getSearchViewVisibility is overridden.
     */
    @Nullable
    @Override
    public View createHeaderView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        topUtilView = topUtilHelper.getTopUtilView();
        // 监听用户是否是新用户的变化
        newUserChangeSubscriber = DefaultHolder.getInstance().getSubscriber(new UserIsNewChangedReceiver());
        newUserChangeSubscriber.addAction(EVENT_ACTION_IS_NEW_USER_CHANGE);
        newUserChangeSubscriber.register();

        if (getSearchViewVisibility() == View.GONE) {
            return this.topUtilView;
        }
        return null;
    }

    /**
     * Popups start only for the phone/pad build. If MainActivity has already finished its update
     * check, handleFirstComingGuide runs at once with its result. Otherwise the fragment waits for
     * ACTION_CHECK_UPDATE_MAIN_ACTIVITY, so the popups never overlap the update dialog.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");
        if (AppSignatureChecker.isPhonePadVersion()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                if (mainActivity.isHasCheckUpdate()) {
                    handleFirstComingGuide(mainActivity.upgradeDialogIsNotShow());
                    return;
                }
            }
            // 检测更新尚未结束时，等待检测结果
            registerCheckUpdateSubscriber();
        }
    }

    /**
     * Adds the action and registers again on each call; the subscriber object itself is created
     * only once.
     */
    private void registerCheckUpdateSubscriber() {
        if (checkUpdateSubscriber == null) {
            checkUpdateSubscriber = DefaultHolder.getInstance().getSubscriber(checkUpdateListener);
        }
        checkUpdateSubscriber.addAction(ACTION_CHECK_UPDATE_MAIN_ACTIVITY);
        checkUpdateSubscriber.register();
    }

    /**
     * Restores the push-dialog flag that onDestroyView put into the arguments. With no arguments
     * it keeps its default of false.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            isGreenPushShown = getArguments().getBoolean(BUNDLE_KEY_GREEN_PUSH);
        }
    }

    /**
     * Lets the top bar recompute its spacing after rotation or a resize.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (topUtilView != null) {
            topUtilView.changeSpace();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * When the tab becomes visible, common request params are reset for this page and focus
     * returns to the top bar.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.i(TAG, "onHiddenChanged" + hidden);
        if (!hidden) {
            CommonParams2.setCommonParamBundle("1", CommonParams2.getMemPageId());
            if (topUtilView != null) {
                topUtilView.requestFocus();
            }
        }
    }

    /**
     * The push dialog is dismissed before super.onDestroy while the fragment is still attached.
     * Both subscribers are then unregistered so no event reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        dismissGreenPushDialog();
        super.onDestroy();
        if (newUserChangeSubscriber != null) {
            newUserChangeSubscriber.unregister();
        }
        if (checkUpdateSubscriber != null) {
            checkUpdateSubscriber.unregister();
        }

        // 释放对象
        NewUserGuideManager.getInstance().releaseGuideFinish();
    }

    /**
     * Saves isGreenPushShown into the arguments before the view goes away, and dismisses any guide
     * overlay so it does not outlive the view it highlights.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getArguments() != null) {
            getArguments().putBoolean(BUNDLE_KEY_GREEN_PUSH, isGreenPushShown);
        }
        if (guideView != null) {
            guideView.dismiss();
        }
    }

    /**
     * First applies a pending refresh from the preference flag, clearing it so it runs once. For a
     * new user it then decides whether to show the task-finish dialog: it is shown when the
     * open-ability launch has reached GUIDE_BOOK_STORE_FINISH (that launch flag is cleared first)
     * or when NewUserGuideManager still needs it. Otherwise onResume returns without it.
     */
    @Override
    public void onResume() {
        super.onResume();

        Logger.i(TAG, "onResume");
        if (SpUtils.getBoolean(USER_SP, IS_REFRESH_BOOK_STORE, false)) {
            reloadCatalogs();
            SpUtils.put(USER_SP, IS_REFRESH_BOOK_STORE, false);
            topUtilHelper.setLanguageText(SpUtils.getString(USER_SP, KEY_LANGUAGE_DISPLAY_SHORT_NAME));
        }

        if (topUtilView != null) {
            topUtilView.displayNoviceEntrance();
            if (unnamed.LoginManager3.getInstance().isNewUser()) {
                if (isWaitingFinishGuide()) {
                    GuideFlagManager.getInstance().setOpenAbility304StartBookStore(false);
                } else {
                    if (!NewUserGuideManager.getInstance().isNeedShowGuideFinish()) {
                        return;
                    }
                }
                showUserTaskFinishDialog();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 是否可以显示引导
     *
     * @return canGuide
     */
    private boolean canShowGuide() {
        // Guides need a network connection as well as GuideFlagManager's consent; offline, this is
        // false whatever the flags say.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            return false;
        }
        return GuideFlagManager.getInstance().canStartGuide();
    }

    /**
     * 准备执行新用户引导
     */
    @Override
    public void prepareNewUserGuide() {
        // Removes any overlay still on screen so a new guide does not stack on it.
        if (guideView != null) {
            guideView.dismiss();
        }
    }

    @Override
    @NonNull
    public String getTabMethod() {
        return "Bookstore";
    }

    /**
     * Handles the push-consent result. Without the service, consent or an activity, it falls back
     * to the personalized-ads notice unless the push dialog was already shown. Otherwise it
     * replaces any held dialog with a new one for the advert. The dialog is shown only after the
     * observer for the mine and bookstore modules fires.
     */
    @Override
    public void onShowScreenPushView(boolean agree, Advert advert, AdCompositionManager.AdKeyWord adKeyWord) {
        IGreenPushService service = ComponentManager.getService(IGreenPushService.class);
        if (service == null || !agree || getActivity() == null) {
            if (!isGreenPushShown) {
                fetchPersonalizeDialog();
            }
            return;
        }
        Logger.i(TAG, "onShowScreenPushView show green push dialog");
        dismissGreenPushDialog();
        greenPushDialog = GreenPushDialogFragment.newInstance(advert);
        greenPushDialog.setGreenPushDialogListener(new GreenPushDialogFragment.GreenPushListener() {
            @Override
            public void onAgreeGreenPush() {
                // Both answers post the advert-change event so the catalog layout reflects the
                // push choice.
                postAdvertChangeEvent();
                PushReporter2.reportPushV017Event(DialogAction.SURE,
                        String.valueOf(AdCompositionManager.AdKeyWord.PUSH_BOOKMALL.getValue()));
                DefaultHolder.getInstance().getPublisher()
                        .post(new EventMessage(EVENT_ACTION_GREEN_PUSH_OPEN_CLICK));

                // Saves a push record marked as agreed. The sub-content stays empty outside
                // Europe; inside Europe it depends on the account state. The same value is passed
                // to reportPushToken.
                PushRecord record = new PushRecord();
                record.setIsAgree(PushRecordUtils.convertBoolean2Rcord(true));
                record.setAgrContent("action_source=20103");
                String recall = "";
                if (CountryManager.getInstance().isInEurope()) {
                    recall = LoginManager.getInstance().checkAccountState() ? "1111" : "1000";
                }
                record.setSubContent(recall);
                PushRecordHelper.getInstance().savePushRecord(record, false);
                PushManager.getInstance().changePushState(true);
                PushManager.getInstance().reportPushToken(true, recall);
                PushAgreementReporter.getInstance().reportPushAgreement(getActivity(), null);

                PushManager.getInstance().reportV021EventForPushDialog("5");
            }

            @Override
            public void onDisAgreeGreenPush() {
                postAdvertChangeEvent();
                PushReporter2.reportPushV017Event(DialogAction.CANCEL,
                        String.valueOf(AdCompositionManager.AdKeyWord.PUSH_BOOKMALL.getValue()));
                Logger.i(TAG, "onDisAgreeGreenPush");
            }
        });

        // Modules the observer waits on: the mine page and this bookstore page.
        List<ModuleInfo> needShowModules = new ArrayList<>(2);
        ModuleInfo.ModuleInfoBuilder mineModuleInfoBuilder = new ModuleInfo.ModuleInfoBuilder();
        mineModuleInfoBuilder.setModuleName("fragment/main/mine");
        needShowModules.add(mineModuleInfoBuilder.build());
        needShowModules.add(getModuleInfo());
        appendModuleObserver(new ModuleInfoObserver(needShowModules, 2, moduleInfo -> {
            showGreenPushDialogAndMark(moduleInfo);
        }));
    }

    /**
     * Personalized-ads notice is considered only when the country is neither China nor a
     * non-sensitive area. On the first opens (count below FIRST_OPEN_APP_THRESHOLD) it only posts
     * the advert-change event so the layout still updates.
     */
    private void fetchPersonalizeDialog() {
        Logger.i(TAG, "fetchPersonalizeDialog");
        // 个性化广告弹窗，中国及非敏感地区不弹
        if (!CountryManager.getInstance().isChina() && !CountryManager.getInstance().isNonSensitiveArea()) {
            if (SpUtils.getInt(GREEN_PUSH_SP, OPEN_APP_COUNT, 0) < FIRST_OPEN_APP_THRESHOLD) {
                // 发布变化通知，更新广告布局
                postAdvertChangeEvent();
                Logger.i(TAG, "fetchPersonalizeDialog App is first open");
                return;
            }
            PersonalizedAdsRequestFlow.startFlow(this::onPersonalizedDialogResult);
        } else {
            Logger.i(TAG, "fetchPersonalizeDialog, current country does not need personalized dialog");
        }
    }

    /**
     * A negative result only refreshes the advert layout. A positive one needs the launch service
     * and then waits for the mine and bookstore modules, like the push dialog, before popping the
     * notice with this fragment as its listener.
     */
    private void onPersonalizedDialogResult(boolean isShow, Advert advert, AdCompositionManager.AdKeyWord adKeyWord) {
        Logger.i(TAG, "onShowDialog personalized ads dialog isShow = " + isShow);
        if (!isShow) {
            postAdvertChangeEvent();
            return;
        }
        final ILaunchService launchService = ComponentManager.getService(ILaunchService.class);
        if (launchService == null) {
            Logger.w(TAG, "iLaunchService is null.");
            return;
        }
        List<ModuleInfo> needShowModules = new ArrayList<>(2);
        ModuleInfo.ModuleInfoBuilder mineModuleInfoBuilder = new ModuleInfo.ModuleInfoBuilder();
        mineModuleInfoBuilder.setModuleName("fragment/main/mine");
        needShowModules.add(mineModuleInfoBuilder.build());
        needShowModules.add(getModuleInfo());

        appendModuleObserver(new ModuleInfoObserver(needShowModules, 3,
                moduleInfo -> popPersonalizedNotice(launchService, moduleInfo)));
    }

    private void popPersonalizedNotice(ILaunchService launchService, ModuleInfo moduleInfo) {
        launchService.popAdsPersonalizedNoticeDialog(getActivity(), this);
    }

    /**
     * Broadcasts EVENT_ACTION_CHANGE_ADVERT_CATALOGINFO through the shared publisher; it carries
     * no extras.
     */
    private void postAdvertChangeEvent() {
        EventMessage eventMessage = new EventMessage(EVENT_ACTION_CHANGE_ADVERT_CATALOGINFO);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * 模块展示后执行书籍封面引导
     *
     * @param info moduleInfo
     */
    private void executeGuideOnScroll(ModuleInfo info) {
        // The module info is not used; the observer only needs a callback to start the scroll-stop
        // wait.
        executeGuideOnScrollStop();
    }

    /**
     * 滚动停止后才执行
     */
    private void executeGuideOnScrollStop() {
        // Stops only when every one of these is false: the guide may start, a guide is running, or
        // the re-entry guide was shown. Otherwise the current catalog page runs scrollStopCallback
        // when its list stops, which leads to showNewUserGuideByScroll.
        boolean isGuiding =
                NewUserGuideHelper.getInstance().underGuide();
        if (!canShowGuide() && !isGuiding && !reEnterGuideShown) {
            return;
        }
        CatalogInfoFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.executeOnScrollStop(scrollStopCallback);
        }
    }

    @Override
    public void onClickListener(boolean isFlag) {
        // Any toggle click refreshes the advert layout; the flag value is ignored.
        postAdvertChangeEvent();
    }

    /**
     * 收集需要展示引导的目录和Tab
     *
     * @return 界面中对应需要展示引导的view以及对应的标识信息
     */
    private List<Pair<String, List<View>>> collectGuideViewPairs() {
        // Returns up to two pairs: the catalog pair, built from the first GUIDE_CATALOG_COUNT
        // children of the sub-tab title container, and the tab pair, the bookstore tab in the
        // bottom or side bar. Either is left out when its views are missing, so the list may be
        // empty.
        List<Pair<String, List<View>>> pairs = new ArrayList<>();
        FrameLayout subTab = subTabView;
        if (subTab != null) {
            View title = subTab.findViewById(R.id.title_container);
            if (title instanceof ViewGroup) {
                ViewGroup titleContainer = (ViewGroup) title;
                int childCount = titleContainer.getChildCount();
                if (childCount >= GUIDE_CATALOG_COUNT) {
                    List<View> views = new ArrayList<>();
                    for (int i = 0; i < GUIDE_CATALOG_COUNT; i++) {
                        views.add(titleContainer.getChildAt(i));
                    }
                    pairs.add(new Pair<>(GUIDE_CATALOG_TYPE, views));
                }
            }
        }

        if (getView() == null || getView().getRootView() == null) {
            return pairs;
        }
        // Square and landscape layouts use a vertical tab bar with its own ID, so the lookup must
        // follow the current tab mode.
        int mode = getTabMode();
        // 书城tab
        int tabId = R.id.content_common_tab_bookstore_id;
        if (mode == TAB_MODE_SQUARE || mode == TAB_MODE_LAND) {
            tabId = R.id.content_common_tab_bookstore_vertical_id;
        }
        View tab = getView().getRootView().findViewById(tabId);
        if (tab != null) {
            List<View> tabPair = new ArrayList<>();
            tabPair.add(tab);
            pairs.add(new Pair<>(GUIDE_TAB_TYPE, tabPair));
        }
        return pairs;
    }

    /**
     * Multi-window always gives portrait mode. Otherwise a square screen wins over landscape, and
     * landscape also needs ScreenUtils.landEnable().
     */
    private int getTabMode() {
        if (ScreenUtils.isSquareScreen() && !isInMultiWindow2()) {
            return TAB_MODE_SQUARE;
        } else if (ScreenUtils.landEnable() && ScreenUtils.isLandscape() && !isInMultiWindow2()) {
            return TAB_MODE_LAND;
        } else {
            return TAB_MODE_PORT;
        }
    }

    /**
     * isInMultiWindowMode exists only from API 24, so older versions and a detached fragment count
     * as not in multi-window.
     */
    private boolean isInMultiWindow2() {
        Activity activity = getActivity();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null
                && activity.isInMultiWindowMode();
    }

    /**
     * One slanted finger for the cover guide, 8dp from the top and offset from the screen centre.
     * On a 1080px screen the left margin is 540 + 28 = 568 in LTR and 540 - 28 - 168 = 344 in RTL.
     */
    private List<FingerConfig> buildFingerList() {
        FingerConfig fingerForCatalogGuide = new FingerConfig();
        fingerForCatalogGuide.setFingerTopMargin(ResUtils.dp2Px(getContext(), 8));
        if (RtlUtils.isDirectionRTL()) {
            fingerForCatalogGuide.setFingerLeftMargin(
                    (int) (ScreenUtils.getDisplayMetricsWidth() * 0.5f) - 28 - 168);
        } else {
            fingerForCatalogGuide.setFingerLeftMargin(
                    (int) (ScreenUtils.getDisplayMetricsWidth() * 0.5f) + 28);
        }
        //创建手指配置，传递到引导
        fingerForCatalogGuide.setFingerType(FingerType.FINGERS_SELECT_SLANT);
        List<FingerConfig> fingers = new ArrayList<>();
        fingers.add(fingerForCatalogGuide);
        return fingers;
    }

    /**
     * 构建引导展示多组view的遮罩，
     *
     * @param views 和界面布局对应，标识类型和View对象都不能为空
     * @return 待遮罩的View合集
     */
    private RectF getGuideRect(List<Pair<String, List<View>>> views) {
        // Only top and bottom are set; left and right stay 0. Top is the bottom edge of the first
        // catalog view and bottom is the top edge of the tab, so catalog y=300, height 60 and tab
        // y=2000 give top 360 and bottom 2000. The band between them is where a guided book cover
        // may be picked.
        RectF rectF = new RectF();
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) != null && GUIDE_CATALOG_TYPE.equals(views.get(i).first)) {
                if (views.get(i).second == null) {
                    continue;
                }
                View view = views.get(i).second.get(0);
                if (view == null) {
                    continue;
                }
                int[] location = new int[2];
                // Window coordinates are used when the platform multi-window is supported and
                // screen coordinates otherwise; every rectangle here uses the same rule so
                // highlights and lines line up.
                if (MultiWindowUtils.isSupportHwMultiWindow()) {
                    view.getLocationInWindow(location);
                } else {
                    view.getLocationOnScreen(location);
                }
                rectF.top = location[1] + view.getHeight();
            }
            if (views.get(i) != null && GUIDE_TAB_TYPE.equals(views.get(i).first)) {
                if (views.get(i).second == null) {
                    continue;
                }
                View view = views.get(i).second.get(0);
                if (view == null) {
                    continue;
                }
                int[] location = new int[2];
                if (MultiWindowUtils.isSupportHwMultiWindow()) {
                    view.getLocationInWindow(location);
                } else {
                    view.getLocationOnScreen(location);
                }
                rectF.bottom = location[1];
            }
        }
        return rectF;
    }

    /**
     * 遮罩层中某一个View的遮罩样式和引导样式，包括引导指示线、文本位置等
     *
     * @param pair 对应遮罩区域的类型和View，有可能是目录遮罩，有可能是Tab遮罩
     * @return guideInfo 针对当前遮罩的样式
     */
    private GuideInfo buildGuideForPair(Pair<String, List<View>> pair) {
        // A null pair yields an empty GuideInfo. Any type other than the catalog type is treated
        // as the tab.
        if (pair == null) {
            Logger.e(TAG, "getBookStoreBookCoverGuideView view == null");
            return new GuideInfo();
        }
        if (StringUtils.isEqual(pair.first, GUIDE_CATALOG_TYPE)) {
            return buildCatalogGuide(pair);
        }
        // 当类型是tab类型的时候
        return buildTabGuide(pair);
    }

    /**
     * Tab遮罩区域的样式，主要是引导文本和引导线
     *
     * @param pair 不能为空，包含View对象和View的类型等
     * @return 针对当前Tab遮罩的样式
     */
    private GuideInfo buildTabGuide(Pair<String, List<View>> pair) {
        // Draws a dashed curve rotated 180 degrees that rises 32dp from the tab's top centre
        // toward its outer edge. At density 3 for a tab at (400,2000) and size 200x100 in LTR:
        // start (500,2000), end (600,1904), left margin 552, controls at y 2000-75=1925 and
        // 2000-20=1980 (the 0.79 and 0.21 fractions of the 96px rise, truncated).
        View view = CollectionUtils.getListElement(pair.second, 0);
        if (view == null) {
            return new GuideInfo();
        }
        int[] location = new int[2];
        if (MultiWindowUtils.isSupportHwMultiWindow()) {
            view.getLocationInWindow(location);
        } else {
            view.getLocationOnScreen(location);
        }
        RectF rectF = new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
        GuideInfo guideInfo = new GuideInfo();
        guideInfo.setShowGuideView(true);
        guideInfo.setShowFinger(false);
        guideInfo.setStartX((int) (rectF.left + (view.getWidth() * 0.5f)));
        guideInfo.setStartY((int) rectF.top);
        // In RTL the line ends at the tab's left edge and the text hangs from a right margin
        // measured from the screen edge, mirroring the LTR left margin.
        if (RtlUtils.isDirectionRTL()) {
            guideInfo.setRightMargin(
                    ScreenUtils.getDisplayMetricsWidth() - (int) rectF.right
                            + ResUtils.dp2Px(getContext(), 16));
            guideInfo.setEndX((int) rectF.left);
            guideInfo.setTextPositionType(POSITION_LEFT_ALIGN_PARENT_LEFT);
        } else {
            guideInfo.setLeftMargin((int) rectF.right - ResUtils.dp2Px(getContext(), 16));
            guideInfo.setEndX((int) rectF.right);
            guideInfo.setTextPositionType(POSITION_RIGHT_ALIGN_PARENT_RIGHT);
        }
        guideInfo.setEndY(guideInfo.getStartY() - ResUtils.dp2Px(getContext(), 32));
        guideInfo.setControlX(guideInfo.getStartX());
        guideInfo.setControlSecX(guideInfo.getEndX());
        guideInfo.setControlY(guideInfo.getStartY() - (int) ((guideInfo.getStartY() - guideInfo.getEndY()) * 0.79f));
        guideInfo.setControlSecY(
                guideInfo.getStartY() - (int) ((guideInfo.getStartY() - guideInfo.getEndY()) * 0.21f));
        guideInfo.setShowDashArrow(true);
        guideInfo.setRotateDegrees(180f);
        guideInfo.setGuideDes(ResUtils.getString(getContext(),
                R.string.overseas_content_bookstore_guide_online_tab));
        guideInfo.setPositionType(POSITION_TYPE_POS_0);
        guideInfo.setBottomLineAsStandard(true);
        guideInfo.setTopMargin(guideInfo.getEndY());
        return guideInfo;
    }

    /**
     * 目录区域的遮罩样式，主要是引导文本和引导线
     *
     * @param pair 不能为空，包含View对象和View的类型等
     * @return GuideInfo 针对当前目录遮罩的样式
     */
    private GuideInfo buildCatalogGuide(Pair<String, List<View>> pair) {
        // Treats the two catalog titles as one box from the smaller x, as wide as both views and
        // as tall as the left one. The line starts on the box's bottom edge at a third of its
        // width from the trailing side and runs 96px sideways. At density 3, boxes (0,300) and
        // (150,300), each 150x60, in LTR give start (201,360), end (297,438), top margin 456,
        // controls at 421 and 376.
        List<View> views = pair.second;
        if (views.size() < GUIDE_CATALOG_COUNT) {
            Logger.e(TAG, "getCatalogGuideView viewList.size() < GUIDE_CATALOG_COUNT");
            return new GuideInfo();
        }
        View viewLeft = CollectionUtils.getListElement(views, 0);
        View viewRight = CollectionUtils.getListElement(views, 1);
        if (viewLeft == null || viewRight == null) {
            Logger.e(TAG, "getCatalogGuideView views not exist");
            return new GuideInfo();
        }
        int[] locationLeft = new int[2];
        int[] locationRight = new int[2];
        if (MultiWindowUtils.isSupportHwMultiWindow()) {
            viewLeft.getLocationInWindow(locationLeft);
            viewRight.getLocationInWindow(locationRight);
        } else {
            viewLeft.getLocationOnScreen(locationLeft);
            viewRight.getLocationOnScreen(locationRight);
        }

        int rectLeft = locationLeft[0] < locationRight[0] ? locationLeft[0] : locationRight[0];
        RectF rectF = new RectF(rectLeft, locationLeft[1],
                rectLeft + viewLeft.getWidth() + viewRight.getWidth(),
                locationLeft[1] + viewLeft.getHeight());
        float width = rectF.right - rectF.left;

        GuideInfo guideInfo = new GuideInfo();
        guideInfo.setShowGuideView(true);
        guideInfo.setShowFinger(false);
        guideInfo.setPositionType(POSITION_TYPE_POS_0);
        guideInfo.setTopMargin((int) (rectF.bottom + ResUtils.dp2Px(getContext(), 32)));
        if (RtlUtils.isDirectionRTL()) {
            guideInfo.setStartX((int) rectF.left + (int) (width * 0.33f));
            guideInfo.setEndX(guideInfo.getStartX() - 96);
            guideInfo.setTextPositionType(POSITION_LEFT_ALIGN_PARENT_LEFT);
            guideInfo.setRightMargin(ScreenUtils.getDisplayMetricsWidth() - guideInfo.getStartX());
            guideInfo.setTextLeftMargin(ResUtils.dp2Px(getContext(), 16));
        } else {
            guideInfo.setStartX((int) rectF.right - (int) (width * 0.33f));
            guideInfo.setEndX(guideInfo.getStartX() + 96);
            guideInfo.setTextPositionType(POSITION_RIGHT_ALIGN_PARENT_RIGHT);
            guideInfo.setLeftMargin(guideInfo.getStartX());
            guideInfo.setTextRightMargin(ResUtils.dp2Px(getContext(), 16));
        }
        guideInfo.setStartY((int) rectF.bottom);
        guideInfo.setEndY(guideInfo.getStartY() + ResUtils.dp2Px(getContext(), 32)
                - ResUtils.dp2Px(getContext(), 6));
        guideInfo.setControlX(guideInfo.getStartX());
        guideInfo.setControlSecX(guideInfo.getEndX());
        guideInfo.setControlY(guideInfo.getStartY() + (int) ((guideInfo.getEndY() - guideInfo.getStartY()) * 0.79f));
        guideInfo.setControlSecY(
                guideInfo.getStartY() + (int) ((guideInfo.getEndY() - guideInfo.getStartY()) * 0.21f));
        guideInfo.setShowDashArrow(true);
        guideInfo.setGuideDes(ResUtils.getString(getContext(),
                R.string.overseas_content_bookstore_guide_select_catalog));
        return guideInfo;
    }

    /**
     * 展示书籍封面引导
     *
     * @param coverWithModel 封面View及对应的BookBriefInfo对象
     */
    private void showBookCoverGuide(Pair<View, BookBriefInfo> coverWithModel) {
        // Without a cover or an activity, the guiding state is cleared so a later attempt is not
        // blocked.
        if (coverWithModel == null || getActivity() == null) {
            NewUserGuideHelper.getInstance().setUnderGuide(false);
            Logger.e(TAG, "showBookStoreLanguageGuide pair == null or getActivity() == null");
            return;
        }
        // Builds an overlay with next and skip buttons 170dp up and the slanted finger. Skip ends
        // the guide. Next opens the guided book's detail page with the detail guide enabled; if
        // that book is null it does nothing.
        guideView = new GuideViewHelper(getActivity())
                .setBgColor(GuideColors.bgColor)
                .addOperationView(ResUtils.dp2Px(getContext(), 170),
                        OperationBtnType.BTN_NEXT_SKIP,
                        buildFingerList())
                .setOperationListener(new NewUserGuideHelper.EmptyGuideListener() {
                    @Override
                    public void skip() {
                        guideView.dismiss();
                        NewUserGuideHelper.getInstance().setUnderGuide(false);
                        NewUserGuideHelper.getInstance().setCurrentType(NewUserGuideHelper.GuideType.GUIDE_NONE);
                    }

                    @Override
                    public void next() {
                        BookBriefInfo book = coverWithModel.second;
                        if (book != null) {
                            BookOpenParams params = new BookOpenParams(book);
                            params.setCanStartDetailGuide(true);
                            // With transitions supported, the cover view of the enclosing
                            // BookItemViewH or BookItemViewV (two parents up) becomes the shared
                            // element; for any other layout no source view is set.
                            if (TransitionUtil.isSupportTransition()) {
                                if (coverWithModel.first.getParent().getParent() instanceof BookItemViewH) {
                                    params.setFromView(((BookItemViewH) coverWithModel.first
                                            .getParent().getParent()).getBookCoverView());
                                } else if (coverWithModel.first.getParent().getParent() instanceof BookItemViewV) {
                                    params.setFromView(((BookItemViewV) coverWithModel.first
                                            .getParent().getParent()).getBookCoverView());
                                }
                            }
                            JumpToTargetDetailUtils.launchToDetailActivity(getContext(), params);
                            NewUserGuideHelper.getInstance().setUnderGuide(false);
                            NewUserGuideHelper.getInstance().setCurrentType(NewUserGuideHelper.GuideType.GUIDE_NONE);
                            guideView.dismiss();
                        }
                    }
                });
        // Catalog and tab areas are cut out alongside the cover. Pairs whose view list is null are
        // skipped.
        List<Pair<String, List<View>>> pairList = collectGuideViewPairs();
        for (int i = 0; i < pairList.size(); i++) {
            if (pairList.get(i) != null && pairList.get(i).second != null) {
                // 添加目录及Tab的镂空区域
                guideView.addHighlightRectF(buildCatalogGuideRect(pairList.get(i)),
                        new GuideViewLayoutStyle(buildGuideForPair(pairList.get(i))));
            }
        }
        // The cover text is placed using the catalog band from getGuideRect. After showAll the
        // guiding state and GUIDE_BOOK_STORE are recorded.
        guideView.addHighlightView(coverWithModel.first, HighlightShape.RECTANGLE,
                new GuideViewLayoutStyle(buildBookCoverGuide(coverWithModel.first, getGuideRect(pairList))));
        guideView.showAll();
        NewUserGuideHelper.getInstance().setUnderGuide(true);
        GuideFlagManager.getInstance().setGuideFlag(GUIDE_BOOK_STORE);
    }

    /**
     * Chooses above or below the cover by its distance from the catalog band top; getGuideRect
     * never returns null, so the check always runs. At density 3 the limit is 108dp = 324px, so
     * with a band top of 360 a cover at 600 (gap 240) is guided below and one at 900 (gap 540)
     * above.
     */
    private GuideInfo buildBookCoverGuide(View view, RectF catalogRect) {
        if (view == null) {
            Logger.e(TAG, "getBookStoreBookCoverGuideView view == null");
            return new GuideInfo();
        }

        int[] location = new int[2];
        if (MultiWindowUtils.isSupportHwMultiWindow()) {
            view.getLocationInWindow(location);
        } else {
            view.getLocationOnScreen(location);
        }
        RectF rectF = new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
        int showPosition = POSITION_TYPE_POS_1;
        if (catalogRect != null) {
            // 与目录间距不足时在封面下方引导，否则在封面上方引导
            showPosition = rectF.top - catalogRect.top < ResUtils.dp2Px(getContext(),
                    108)
                    ? POSITION_TYPE_POS_0 : POSITION_TYPE_POS_1;
        }
        GuideInfo guideInfo = new GuideInfo();
        guideInfo.setShowGuideView(true);
        guideInfo.setShowFinger(false);
        guideInfo.setGuideDes(ResUtils.getString(getContext(),
                R.string.overseas_content_bookstore_guide_select_book));

        // Above the cover the line rises 32dp from its top, rotated 180 degrees. Below it, the
        // line drops 26dp from its bottom, the 32dp less 6dp. The stored position type is POS_0 in
        // both branches.
        if (showPosition != POSITION_TYPE_POS_0) {
            guideInfo.setPositionType(POSITION_TYPE_POS_1);
            guideInfo.setStartY((int) rectF.top);
            guideInfo.setEndY(guideInfo.getStartY() - ResUtils.dp2Px(getContext(), 32));
            guideInfo.setRotateDegrees(180f);
            guideInfo.setPositionType(POSITION_TYPE_POS_0);
            guideInfo.setBottomLineAsStandard(true);
            guideInfo.setTopMargin(guideInfo.getEndY());
        } else {
            //开始点为封面底部
            guideInfo.setTopMargin((int) rectF.bottom + ResUtils.dp2Px(getContext(), 32));
            guideInfo.setPositionType(POSITION_TYPE_POS_0);
            guideInfo.setStartY((int) rectF.bottom);
            guideInfo.setEndY(guideInfo.getStartY() + ResUtils.dp2Px(getContext(), 32)
                    - ResUtils.dp2Px(getContext(), 6));
        }

        // A cover right of centre gets its line from 16dp inside its left edge going 96px left,
        // with text aligned to the left; otherwise it starts 16dp inside the right edge going
        // right.
        if (isGuideOnLeftSide(rectF)) {
            guideInfo.setStartX((int) rectF.left + ResUtils.dp2Px(getContext(), 16));
            guideInfo.setEndX(guideInfo.getStartX() - 96);
            guideInfo.setRightMargin(ScreenUtils.getDisplayMetricsWidth() - guideInfo.getStartX());
            guideInfo.setTextPositionType(POSITION_LEFT_ALIGN_PARENT_LEFT);
            guideInfo.setTextLeftMargin(ResUtils.dp2Px(getContext(), 16));
        } else {
            guideInfo.setStartX((int) rectF.right - ResUtils.dp2Px(getContext(), 16));
            guideInfo.setEndX(guideInfo.getStartX() + 96);
            guideInfo.setLeftMargin(guideInfo.getStartX());
            guideInfo.setTextPositionType(POSITION_RIGHT_ALIGN_PARENT_RIGHT);
            guideInfo.setTextRightMargin(ResUtils.dp2Px(getContext(), 16));
        }
        guideInfo.setControlX(guideInfo.getStartX());
        guideInfo.setControlSecX(guideInfo.getEndX());
        guideInfo.setControlY(guideInfo.getStartY()
                - (int) ((guideInfo.getStartY() - guideInfo.getEndY()) * 0.79f));
        guideInfo.setControlSecY(guideInfo.getStartY()
                - (int) ((guideInfo.getStartY() - guideInfo.getEndY()) * 0.21f));
        guideInfo.setShowDashArrow(true);
        return guideInfo;
    }

    /**
     * 判断当前整个引导部分在引导线的哪个侧边
     *
     * @param rectF 不能为空，引导view区域
     * @return 当前区域界面偏左或者偏右
     */
    private boolean isGuideOnLeftSide(RectF rectF) {
        // True when the centre is at or right of half the screen width. On a 1080px screen a cover
        // from 600 to 900 (centre 750) gives true and one from 100 to 400 (centre 250) false.
        int centerX = (int) ((rectF.left + rectF.right) * 0.5f);
        return !(ScreenUtils.getDisplayMetricsWidth() * 0.5f > centerX);
    }

    /**
     * 构建遮罩View前的数据准备
     *
     * @param pair 目录或者Tab
     * @return 设置遮罩RectF的区域
     */
    private RectF buildCatalogGuideRect(Pair<String, List<View>> pair) {
        // Gives the highlight cut-out for one pair: the tab's own bounds, or the combined catalog
        // box computed as in buildCatalogGuide. Null when the pair or its views are missing or
        // fewer than two catalog views exist.
        if (pair == null) {
            Logger.e(TAG, "getCatalogCuideRect view == null");
            return null;
        }
        if (!StringUtils.isEqual(pair.first, GUIDE_CATALOG_TYPE)) {
            // tab的遮罩区域
            View viewTab = CollectionUtils.getListElement(pair.second, 0);
            if (viewTab == null) {
                Logger.e(TAG, "getCatalogCuideRect views not exist");
                return null;
            }
            int[] tabLocation = new int[2];
            if (MultiWindowUtils.isSupportHwMultiWindow()) {
                viewTab.getLocationInWindow(tabLocation);
            } else {
                viewTab.getLocationOnScreen(tabLocation);
            }
            return new RectF(tabLocation[0], tabLocation[1], tabLocation[0] + viewTab.getWidth(),
                    tabLocation[1] + viewTab.getHeight());
        }

        List<View> views = pair.second;
        if (views.size() < GUIDE_CATALOG_COUNT) {
            Logger.e(TAG, "getCatalogCuideRect viewList.size() < GUIDE_CATALOG_COUNT");
            return null;
        }

        View viewLeft = CollectionUtils.getListElement(views, 0);
        View viewRight = CollectionUtils.getListElement(views, 1);
        if (viewLeft == null || viewRight == null) {
            Logger.e(TAG, "getCatalogCuideRect views not exist");
            return null;
        }
        int[] locationLeft = new int[2];
        int[] locationRight = new int[2];
        if (MultiWindowUtils.isSupportHwMultiWindow()) {
            viewLeft.getLocationInWindow(locationLeft);
            viewRight.getLocationInWindow(locationRight);
        } else {
            viewLeft.getLocationOnScreen(locationLeft);
            viewRight.getLocationOnScreen(locationRight);
        }

        int rectLeft = locationLeft[0] < locationRight[0] ? locationLeft[0] : locationRight[0];
        return new RectF(rectLeft, locationLeft[1],
                rectLeft + viewLeft.getWidth() + viewRight.getWidth(),
                locationLeft[1] + viewLeft.getHeight());
    }

    /**
     * Module info is unused; this only defers the language decision until the bookstore module
     * reports.
     */
    private void showLanguageGuideCallback(ModuleInfo module) {
        showNewUserGuideIfNeeded();
    }

    /**
     * 新用户进入书城，开始引导逻辑流程
     */
    private void showNewUserGuideIfNeeded() {
        // Proceeds if a guide may start or one is already running. Without the top bar, or when
        // its second view is hidden, it skips straight to the cover guide and leaves the guiding
        // flag false until that guide succeeds. Only a visible second view gets the language
        // guide.
        boolean isUnderGuide = canShowGuide() || NewUserGuideHelper.getInstance().isUnderGuide();
        if (!isUnderGuide) {
            return;
        }
        if (topUtilView == null) {
            NewUserGuideHelper.getInstance().setUnderGuide(false);
            Logger.i(TAG, "showNewUserGuide, topUtilView == null");
            // 在当前场景触发引导逻辑
            showNewUserGuide(NewUserGuideHelper.GuideType.GUIDE_TYPE_BOOKCOVER);
            return;
        }
        // 仅判断第二个View判断是否可见即可
        View secondView = topUtilView.findViewById(R.id.hrwidget_common_view_two);
        if (ViewUtils.isVisibility(secondView)) {
            // 设置引导状态
            NewUserGuideHelper.getInstance().setUnderGuide(true);
            showLanguageGuide(secondView);
        } else {
            // 设置引导状态
            NewUserGuideHelper.getInstance().setUnderGuide(false);
            // 在当前场景触发引导逻辑
            showNewUserGuide(NewUserGuideHelper.GuideType.GUIDE_TYPE_BOOKCOVER);
        }
    }

    /**
     * 展示新用户语言引导选择指引
     *
     * @param languageView 目标View对象，需要被镂空
     */
    private void showLanguageGuide(View languageView) {
        // The language overlay has only a skip button. Tapping the highlighted view opens the
        // language screen for a result with LANGUAGE_REQUEST_CODE, then closes the overlay and
        // clears the guiding state; a missing language service still closes it.
        if (languageView == null || getActivity() == null) {
            NewUserGuideHelper.getInstance().setUnderGuide(false);
            Logger.e(TAG, "showBookStoreLanguageGuide view == null or getActivity() == null");
            return;
        }
        guideView = new GuideViewHelper(getActivity())
                .addHighlightView(languageView, HighlightShape.RECTANGLE,
                new GuideViewLayoutStyle(buildLanguageGuideInfo(languageView)))
                .setBgColor(GuideColors.bgColor)
                .addOperationView(ResUtils.dp2Px(getContext(),
                        170), OperationBtnType.BTN_ONLY_SKIP, null)
                .setOperationListener(new NewUserGuideHelper.EmptyGuideListener() {
                    @Override
                    public void skip() {
                        guideView.dismiss();
                        NewUserGuideHelper.getInstance().setUnderGuide(false);
                    }

                    @Override
                    public void onClickHighlightView(View view, float x,
                            float y) {
                        ILanguageService langService = ComponentManager.getService(ILanguageService.class);
                        if (langService != null) {
                            langService.startLanguageActivityForResult(getContext(), LANGUAGE_REQUEST_CODE, true);
                        }
                        guideView.dismiss();
                        NewUserGuideHelper.getInstance().setUnderGuide(false);
                    }
                });
        // 显示引导
        guideView.show();
        GuideFlagManager.getInstance().setGuideFlag(GUIDE_LANGUAGE);
    }

    /**
     * Places the finger beside the language view and the text from its vertical centre. A view at
     * y=100 with height 120 gives top margin 160, and an 8dp margin on the trailing side, which is
     * the left in RTL.
     */
    private GuideInfo buildLanguageGuideInfo(View languageView) {
        int[] location = new int[2];
        if (MultiWindowUtils.isSupportHwMultiWindow()) {
            languageView.getLocationInWindow(location);
        } else {
            languageView.getLocationOnScreen(location);
        }
        GuideInfo guideInfo = new GuideInfo();
        guideInfo.setShowGuideView(true);
        guideInfo.setShowFinger(true);
        guideInfo.setFingerType(FingerType.FINGERS_SELECT);
        guideInfo.setFingerPositionType(FINGER_CUSTOM);
        guideInfo.setPositionType(POSITION_TYPE_POS_0);
        guideInfo.setTopMargin(location[1] + (int) (languageView.getHeight() * 0.5f));
        guideInfo.setGuideDes(ResUtils.getString(getContext(),
                R.string.overseas_content_bookstore_guide_language));
        int guideMargin = ResUtils.dp2Px(getContext(), 8);
        guideInfo.setTextTopMargin(guideMargin);
        if (RtlUtils.isDirectionRTL()) {
            guideInfo.setLeftMargin(guideMargin);
        } else {
            guideInfo.setRightMargin(guideMargin);
        }
        return guideInfo;
    }

    /**
     * Java groups && before ||, so the method returns early when the open-ability launch is
     * active, when a finish dialog is pending, or when all three of first entry, guiding and first
     * catalog hold. A true argument requests the push dialog and new-user task; false dismisses
     * any held push dialog.
     */
    private void handleFirstComingGuide(boolean upgradeDialogIsShow) {
        if (GuideFlagManager.getInstance().isOpenAbility304StartBookStore()
                || NewUserGuideManager.getInstance().isNeedShowGuideFinish()
                || NewUserGuideHelper.getInstance().isFirstComingIn()
                && NewUserGuideHelper.getInstance().isUnderGuide()
                && isFirstBookstoreCatalog()) {
            Logger.i(TAG, "first coming, NewUserGuideHelper.isUnderGuide() is true");
            return;
        }
        if (upgradeDialogIsShow) {
            // 获取绿色推送弹窗
            fetchGreenPushAdvert();
            // 获取新版新用户任务
            startNewUserTaskFlow();
        } else {
            // 关闭绿色推送弹窗
            dismissGreenPushDialog();
        }
    }

    /**
     * The name by which the module observers in this class recognise this page.
     */
    @Override
    public void configureModuleInfo(@NonNull ModuleInfo.ModuleInfoBuilder moduleInfoBuilder) {
        moduleInfoBuilder.setModuleName("fragment/main/bookstore");
    }

    /**
     * Runs only while MainActivity is on top and the first catalog is selected. Starting a guide
     * cancels the pending finish dialog only when DialogManager allows a popup. The chosen guide
     * waits for this module's observer; types other than language and book cover are ignored.
     */
    @Override
    public void showNewUserGuide(NewUserGuideHelper.GuideType guideType) {
        // 当前页面在最顶置，即主页面时才弹窗
        if (!(TraversalManager.getInstance().getTopActivity() instanceof MainActivity)
                || !isFirstBookstoreCatalog()) {
            Logger.i(TAG, "showNewUserGuide, topactivity is not mainActivity, return");
            return;
        }
        prepareNewUserGuide();
        if (DialogManager.getInstance().canPopDialog()) {
            // 引导开始展示，则对应需要显示的完成弹窗会取消
            NewUserGuideManager.getInstance().setNeedShowGuideFinish(false);
        }
        ModuleInfoObserver observer;
        switch (guideType) {
            case GUIDE_TYPE_LANGUAGE:
                observer = new ModuleInfoObserver(Collections.singletonList(getModuleInfo()),
                        4, this::showLanguageGuideCallback);
                break;
            case GUIDE_TYPE_BOOKCOVER:
                observer = new ModuleInfoObserver(Collections.singletonList(getModuleInfo()),
                        4, this::executeGuideOnScroll);
                break;
            default:
                return;
        }

        appendModuleObserver(observer);
    }

    /**
     * Registered in createHeaderView; a missing EXTRA_IS_NEW counts as false and hides the novice
     * entrance.
     */
    public class UserIsNewChangedReceiver implements EventListener6 {
        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            if (topUtilView == null) {
                Logger.e(TAG, "UserIsNewChangedReceiver onEventMessageReceive, topUtilView == null");
                return;
            }

            if (eventMessage.getBooleanExtra(EXTRA_IS_NEW, false)) {
                topUtilView.displayNoviceEntrance();
            } else {
                topUtilView.hideNoviceEntrance();
            }
        }
    }

    /**
     * 滚动停止后展示书籍封面引导
     *
     * @param isGuiding 是否引导标识
     */
    private void showNewUserGuideByScroll(Boolean isGuiding) {
        // A missing pager clears the guiding flag. A missing page view returns and leaves it
        // unchanged. The first visible cover is searched below the catalog band, with portrait
        // layout as a hint.
        if (this.catalogViewPager == null) {
            NewUserGuideHelper.getInstance().setUnderGuide(false);
            Logger.e(TAG, "showNewUserGuide, viewPager == null");
            return;
        }
        View view = this.getCurrentFragment() == null ? null : this.getCurrentFragment().getView();
        if (view == null) {
            Logger.e(TAG, "current fragment is null return .");
            return;
        }
        // 找到第一个需要显示的书籍index(从左上角第1个书籍开始)
        Pair<View, BookBriefInfo> coverWithModel = NewUserGuideHelper.getFirstVisibleBookCoverViewPre(view,
                getGuideRect(collectGuideViewPairs()), getTabMode() == TAB_MODE_PORT);
        // With no cover to guide: an open-ability launch ends the guide, records
        // GUIDE_BOOK_STORE_FINISH and shows the finish dialog. Any other start keeps the guiding
        // state passed by the scroll callback.
        if (coverWithModel == null) {
            if (GuideFlagManager.getInstance().isOpenAbility304StartBookStore()) {
                // 没有可引导的书籍，结束引导并等待显示完成弹窗
                GuideFlagManager.getInstance().setOpenAbility304StartBookStore(false);
                GuideFlagManager.getInstance().setGuideFlag(GUIDE_BOOK_STORE_FINISH);
                NewUserGuideManager.getInstance().setNeedShowGuideFinish(true);
                NewUserGuideHelper.getInstance().setUnderGuide(false);
                // 显示完成弹窗
                showUserTaskFinishDialog();
            } else {
                // 设置引导状态
                NewUserGuideHelper.getInstance().setUnderGuide(isGuiding);
            }
            return;
        }
        // 设置引导状态
        NewUserGuideHelper.getInstance().setUnderGuide(true);
        showBookCoverGuide(coverWithModel);
        // Once the cover guide is shown, the re-entry flag and any open-ability flag are cleared
        // so the guide is not started again by them.
        reEnterGuideShown = false;
        if (GuideFlagManager.getInstance().isOpenAbility304StartBookStore()) {
            GuideFlagManager.getInstance().setOpenAbility304StartBookStore(false);
        }
    }

    private void startNewUserTaskFlow() {
        NewUserTaskAdsFlow.startFlow(this::startNewUserTaskDialog);
    }

    /**
     * Shows nothing if the flow declines or gives no advert. Closing the dialog does nothing.
     * Tapping the image launches the campaign for the first action of the advert, skipping empty
     * lists and blank actions. The dialog appears only after this module's observer fires.
     */
    private void startNewUserTaskDialog(boolean isShow, Advert advert, AdCompositionManager.AdKeyWord adKeyWord) {
        if (!isShow) {
            Logger.i(TAG, "fetchNewUserTaskDialog, not show");
            return;
        }
        if (advert == null) {
            Logger.e(TAG, "fetchNewUserTaskDialog, advert is null");
            return;
        }
        AdvertDialogFragment dialog = AdvertDialogFragment
                .newInstance(advert, null);
        dialog.setListener(new AdDialogListener() {
            @Override
            public void close() {
            }

            @Override
            public void onClickDialogImageView() {
                if (CollectionUtils.isEmpty(advert.getActionInfo())) {
                    Logger.w(TAG, "fetchNewUserTaskDialog,onClickDialogImageView, actionInfo is empty");
                    return;
                }
                String action = advert.getActionInfo().get(0).getAction();
                if (StringUtils.isBlank(action)) {
                    Logger.w(TAG, "fetchNewUserTaskDialog,onClickDialogImageView, action is blank");
                    return;
                }
                launchCampaign(action);
            }
        });
        appendModuleObserver(new ModuleInfoObserver(Collections.singletonList(getModuleInfo()),
                4, moduleInfo -> showAdvertDialog(dialog, moduleInfo)));
    }

    /**
     * 获取绿色推送弹窗
     */
    private void fetchGreenPushAdvert() {
        // Without the push service, the personalized-ads notice is tried instead unless the push
        // dialog was already shown. With it, this fragment is handed over as the listener for the
        // bookmall push composition.
        IGreenPushService service = ComponentManager.getService(IGreenPushService.class);
        if (service == null) {
            Logger.w(TAG, "getGreenPushAdvert greenPushService is null!");
            // 绿色推送弹窗未展示时，拉取个性化广告弹窗
            if (!isGreenPushShown) {
                fetchPersonalizeDialog();
            }
            return;
        }
        Logger.i(TAG, "getGreenPushAdvert getAdCompositionForPush");
        service.getAdCompositionForPush(getActivity(), AdCompositionManager.AdKeyWord.PUSH_BOOKMALL, this);
    }

    /**
     * The module info is unused; it only matches the observer callback's signature.
     */
    private void showAdvertDialog(AdvertDialogFragment dialog, ModuleInfo moduleInfo) {
        dialog.show(getActivity());
    }

    /**
     * Opens the campaign for the given action, tagged as coming from a bookstore dialog popup;
     * nothing opens without the campaign service.
     */
    private void launchCampaign(String action) {
        ICampaignService campaignService = ComponentManager.getService(ICampaignService.class);
        if (campaignService == null) {
            Logger.e(TAG, "openAbility  service is null return");
            return;
        }
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setFromType(PopupFromType.DIALOG.getFromType());
        channelInfo.setPopType(PopType.BOOK_CITY_DIALOG.getPopType());
        campaignService.launcherCampaignActivity(getActivity(), action, channelInfo);
    }

    /**
     * Showing can throw, for example when fragment state is already saved; the error is logged and
     * the dialog stays unshown, though showGreenPushDialogAndMark still sets the flag.
     */
    private void showGreenPushDialog(GreenPushDialogFragment dialog, FragmentActivity activity) {
        try {
            dialog.show(activity.getSupportFragmentManager(), "GreenPushDialogFragmentTag");
        } catch (Exception e) {
            Logger.e(TAG, "showShowScreenPushDialog exception");
        }
    }

    /**
     * Uses the state-loss variant so dismissal works from onDestroy, and drops the reference so no
     * later call dismisses it again.
     */
    private void dismissGreenPushDialog() {
        if (greenPushDialog != null) {
            greenPushDialog.dismissAllowingStateLoss();
            greenPushDialog = null;
        }
    }

    /**
     * Sets isGreenPushShown right after the show attempt so the fallback paths stop requesting the
     * personalized-ads notice.
     */
    private void showGreenPushDialogAndMark(ModuleInfo moduleInfo) {
        showGreenPushDialog(greenPushDialog, getActivity());
        isGreenPushShown = true;
    }

    /**
     * 通知刷新新用户任务
     */
    private void postRefreshNewUserTask() {
        EventMessage eventMessage = new EventMessage(ACTION_BOTTOM_REFRESH_NEW_USER_TASK);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * The 300ms delay runs after the selected catalog is applied, so the guide checks see the new
     * selection.
     */
    @Override
    public void selectCatalogById(String catalogId) {
        super.selectCatalogById(catalogId);
        // 通过开放能力启动书城时，延迟展示语言引导或任务弹窗
        if (GuideFlagManager.getInstance().isOpenAbility304StartBookStore()) {
            ThreadPoolUtil.postToMainDelayed(this::showLanguageGuideOrTask, 300L);
        }
    }

    /**
     * True only while an open-ability launch is active and the guide flag has reached
     * GUIDE_BOOK_STORE_FINISH.
     */
    private boolean isWaitingFinishGuide() {
        return GuideFlagManager.getInstance().isOpenAbility304StartBookStore()
                && GuideFlagManager.getInstance().getGuideFlag() == GUIDE_BOOK_STORE_FINISH;
    }

    /**
     * 展示语言引导或者任务完成弹窗
     */
    private void showLanguageGuideOrTask() {
        // When a guide may start, the language guide is queued. Otherwise the finish dialog shows
        // at once and the open-ability flag is cleared so onResume does not repeat it.
        if (GuideFlagManager.getInstance().canStartGuide()) {
            showNewUserGuide(NewUserGuideHelper.GuideType.GUIDE_TYPE_LANGUAGE);
        } else {
            showUserTaskFinishDialog();
            GuideFlagManager.getInstance().setOpenAbility304StartBookStore(false);
        }
    }

    /**
     * Both exits post the task-refresh event. Claiming the reward also jumps to the advert's
     * campaign from the activity found for this context, tagged as a guide-finish dialog.
     */
    private void showUserTaskFinishDialog() {
        NewUserGuideManager.getInstance().showUserTaskFinishMask(getContext(),
                new NewUserGuideManager.GuideFinishListener() {
                    @Override
                    public void onClickGet(Advert advert) {
                        ChannelInfo channelInfo = new ChannelInfo();
                        channelInfo.setFromType(PopupFromType.DIALOG.getFromType());
                        channelInfo.setPopType(PopType.GUIDE_FINISH_DIALOG.getPopType());
                        AdvertJumpUtils.jumpCampaign(ActivityWindowUtils.findActivity((getContext())),
                                channelInfo, AdvertJumpUtils.getAdvertAction(advert));
                        postRefreshNewUserTask();
                    }

                    @Override
                    public void onExit() {
                        postRefreshNewUserTask();
                    }
                });
    }
}
