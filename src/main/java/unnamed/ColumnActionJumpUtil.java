/*
 * Routes taps on column cards and configured actions to their destination screens, and fills a
 * V023Event analytics record with the destination type and ids. startJumpToTarget is the main
 * entry: it validates the input, handles ranking and list-template columns first, then dispatches
 * on the action type through onClickAction2 and onClickAction. Local-page codes go through
 * startJumpToLocal, which branches on whether this is the listen SDK, the phone/pad build, or
 * neither, in which case it delegates to a content service. Screens that need an account register
 * a LoginJumpCallback and start login when the user is signed out, and the callback replays the
 * same local action after a successful login. Destination services come from ComponentManager;
 * when one is missing, the method logs and skips the jump.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v023.FromColumnInfo;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.impl.columnmore.BookColumnMoreActivity;
import com.huawei.reader.content.impl.columnmore.SeriesBookListMoreActivity;
import com.huawei.reader.content.impl.columnmore.activity.BooksListActivity;
import com.huawei.reader.content.impl.ranking.RankingActivity;
import com.huawei.reader.content.impl.ranking.RankingsActivity;
import com.huawei.reader.content.shuqi.IAliContentService;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookSeriesBriefInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.http.bean.ThemeFilterGroup;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IBookRechargeService;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.user.api.IAccountService;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.IDownloadWallService;
import com.huawei.reader.user.api.ILampService;
import com.huawei.reader.user.api.IOrderHistoryService;
import com.huawei.reader.user.api.IPersonalCenterService;
import com.huawei.reader.user.api.ISettingsService;
import com.huawei.reader.user.api.IUserNoteService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;

public class ColumnActionJumpUtil {

    /**
     * Pending jump that waits for a login result; it is registered with LoginNotifierManager, or
     * passed straight to login, by the open* methods below.
     */
    public static class LoginJumpCallback implements LoginCompleteCallback {
        /**
         * Held weakly so a pending login does not keep a finished Activity alive; if it has been
         * cleared, the replayed jump is dropped.
         */
        public WeakReference<Activity> activityRef;

        /**
         * Local action code to replay after login, for example "103"; a cleared or null value also
         * drops the replay.
         */
        public WeakReference<String> actionRef;

        /**
         * The same event object the caller holds, so fields the caller sets after registering this
         * callback, such as the toType set after openAccountsActivity, are still present when the
         * jump is replayed.
         */
        public V023Event event;

        public LoginJumpCallback(Activity activity, String action, V023Event event) {
            this.activityRef = new WeakReference<>(activity);
            this.actionRef = new WeakReference<>(action);
            this.event = event;
        }

        @Override
        public void loginComplete(LoginResponse loginResponse) {
            // Unregisters first so this callback handles only one login result, whatever the
            // outcome.
            LoginNotifierManager.getInstance().unregister(this);
            if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                AppLog2.i("Content_ColumnActionJumpUtil", "login success");
                final Activity activity = this.activityRef.get();
                final String action = this.actionRef.get();
                if (activity != null && action != null) {
                    // Re-enters startJumpToLocal with the original action, so the same switch
                    // routes it again now that login has succeeded.
                    ColumnActionJumpUtil.redirectJumpToLocal(activity, action, event);
                }
            } else {
                AppLog2.i("Content_ColumnActionJumpUtil", "login failed");
            }
        }
    }

    public static void openPersonalCenter(Activity activity) {
        AppLog2.i("Content_ColumnActionJumpUtil", "openPersonalCenter");
        // In the listen SDK the personal center is its own screen; otherwise the main activity is
        // opened with the "My" argument, and a missing main service is silently ignored.
        if (AppSignatureChecker.isListenSDK()) {
            IPersonalCenterService personalCenterService = ComponentManager.getService(
                IPersonalCenterService.class);
            if (personalCenterService != null) {
                personalCenterService.launchPersonalCenterActivity(activity);
            } else {
                AppLog2.e("Content_ColumnActionJumpUtil", "openPersonalCenter service is null");
            }
        } else {
            IMainService mainService = ComponentManager.getService(IMainService.class);
            if (mainService != null) {
                mainService.launchMainActivity(activity, "My", null, null, null);
            }
        }
    }

    public static void applyPadModel(V023Event event, @NonNull BookOpenParams openParams) {
        // Sets the model only when both hold: a phone/pad build and a book that isAudioBook
        // accepts.
        if (AppSignatureChecker.isPhonePadVersion() && isAudioBook(openParams)) {
            event.setModel("M17");
        }
    }

    public static boolean isAudioBook(@NonNull BookOpenParams openParams) {
        BookBriefInfo bookBriefInfo = openParams.getBookBriefInfo();

        // True when either the open params or their brief info carries book type "2"; a null brief
        // info falls back to the params check alone.
        return StringUtils4.isEqual(openParams.getBookType(), "2")
            || (bookBriefInfo != null && StringUtils4.isEqual(bookBriefInfo.getBookType(), "2"));
    }

    public static V023Event startJumpToTarget(Activity activity, ColumnCard column, ColumnConfig columnInfo,
        FromInfoParams fromInfoParams) {
        // Created before validation, but callers receive null, not this event, when validation
        // fails, so they must null-check the result.
        V023Event event = new V023Event();
        if (!validateJumpParameters(activity, column, columnInfo)) {
            AppLog2.e("Content_ColumnActionJumpUtil", "validateJumpParameters is false");
            return null;
        }
        AppLog2.i("Content_ColumnActionJumpUtil", "startJumpToTarget, action is " + columnInfo.getActionType());
        // Order matters: a direct Ranking wins over the selected-ranking holder, and both win over
        // the template check and the action-type switch. For example, with ranking null and a
        // holder containing ranking R, the rankings screen opens with R's id.
        Ranking ranking = columnInfo.getRanking();
        // Ranking and template branches return early, so their events never get the from-column
        // info added at the end of this method.
        if (ranking != null) {
            openRankingsActivity(activity, column.getId(), ranking.getRankingId());
            event.setToType("2");
            event.setToID(columnInfo.getColumnId());
            event.setToColumeID(columnInfo.getColumnId());
            event.setToColumeName(columnInfo.getColumnName());
            return event;
        }
        // 同时存在Ranking和DataHolder<Ranking>时，优先处理非空Ranking
        DataHolder2<Ranking> selectedRanking = columnInfo.getSelectedRanking();
        if (selectedRanking != null) {
            Ranking selectedRank = selectedRanking.getData();
            if (selectedRank != null) {
                openRankingsActivity(activity, column.getId(), selectedRank.getRankingId());
                event.setToType("2");
                event.setToID(columnInfo.getColumnId());
                event.setToColumeID(columnInfo.getColumnId());
                event.setToColumeName(columnInfo.getColumnName());
                return event;
            }
        }

        // Column type "3" with template "1046" always opens the book list screen, whatever the
        // action type.
        if ("3".equals(columnInfo.getType()) && StringUtils4.isEqual(columnInfo.getColumnTemplate(), "1046")) {
            BooksListActivity.launch(activity, columnInfo.getColumnId(), columnInfo.getColumnName());
            event.setToType("65");
            event.setToID(columnInfo.getColumnId());
            return event;
        }

        // The action type must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (columnInfo.getActionType()) {
            // 书籍详情页
            case "7":
                // Builds a minimal brief info that carries only the book id taken from the action
                // field; the detail screen receives the rest through openParams.
                BookBriefInfo bookBriefInfo = new BookBriefInfo();
                bookBriefInfo.setBookId(columnInfo.getAction());
                BookOpenParams openParams = new BookOpenParams(bookBriefInfo);
                openParams.setFromInfoParams(fromInfoParams);
                JumpToTargetDetailUtils.launchToDetailActivity(activity, openParams);
                event.setToType("3");
                event.setToID(columnInfo.getAction());
                applyPadModel(event, openParams);
                break;
            // 书籍列表
            case "3":
            case "4":
                // The column's same-series flag picks the screen: 1 opens the series list, any
                // other value opens the column more page.
                openSeriesOrBookList(activity, columnInfo.getColumnId(), columnInfo.getColumnName(), fromInfoParams,
                    column.getSameSeriesRcm(), column.getBookSeriesBriefInfo());
                event.setToType("2");
                event.setToID(columnInfo.getColumnId());
                event.setToColumeID(columnInfo.getColumnId());
                event.setToColumeName(columnInfo.getColumnName());
                break;
            // 按链接打开活动
            case "11":
                // Both campaign cases pass the action string as the URL; true selects the
                // open-by-URL launcher. The event type is set even when the campaign service is
                // missing and nothing opens.
                openAbility(activity, columnInfo, column, true);
                event.setToType("25");
                break;
            // 打开活动
            case "2":
                openAbility(activity, columnInfo, column, false);
                event.setToType("4");
                break;
            // Action type "1" opens nothing, but the event still gets the from-column info below.
            case "1":
                AppLog2.i("Content_ColumnActionJumpUtil", "current actionType is 1");
                break;
            default:
                // Other action types fall through to onClickAction2, then onClickAction; an
                // unknown type opens nothing and leaves the event's destination fields unset.
                onClickAction2(activity, columnInfo, event, fromInfoParams);
                break;
        }
        setFromColumnInfo(event, column);
        return event;
    }

    public static void openOrderHistoryActivity(Activity activity, String action, int activityTab,
        V023Event event) {
        // Signed-in users go straight to the order history at the given tab; signed-out users go
        // through the login-and-replay flow, which calls startJumpToLocal again with the same
        // action.
        if (LoginManager3.getInstance().checkAccountState()) {
            IOrderHistoryService orderHistoryService = ComponentManager.getService(
                IOrderHistoryService.class);
            if (orderHistoryService == null) {
                AppLog2.e("Content_ColumnActionJumpUtil", "openOrderHistoryActivity, iOrderHistoryService is null");
                return;
            }

            orderHistoryService.launchOrderHistoryActivity(activity, activityTab, false);
        } else {
            // Registration happens before login starts, so the callback is already listening when
            // the result arrives.
            LoginNotifierManager.getInstance().register(DispatchMode.MAIN,
                new LoginJumpCallback(activity, action, event));
            LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
        }
    }

    public static void openSoundVipActivity(Activity activity) {
        IVipService vipService = ComponentManager.getService(IVipService.class);
        if (vipService == null) {
            AppLog2.e("Content_ColumnActionJumpUtil", "openSoundVipActivity, iVipService is null!");
            return;
        }
        vipService.launchMyVipActivity(activity);
    }

    public static void openSubscribeManagerActivity(Activity activity) {
        IVipService vipService = ComponentManager.getService(IVipService.class);
        if (vipService == null) {
            AppLog2.e("Content_ColumnActionJumpUtil", "openSubscribeManagerActivity, iVipService is null!");
            return;
        }
        vipService.launchSubscribeManagerActivity(activity);
    }

    /**
     * Same login-then-replay pattern as openOrderHistoryActivity, used for recharge code "101".
     */
    public static void openRechargeActivity(Activity activity, String action, V023Event event) {
        AppLog2.i("Content_ColumnActionJumpUtil", "openRechargeActivity");
        if (LoginManager3.getInstance().checkAccountState()) {
            IBookRechargeService rechargeService = ComponentManager.getService(IBookRechargeService.class);
            if (rechargeService == null) {
                AppLog2.e("Content_ColumnActionJumpUtil", "openRechargeActivity, iBookRechargeService is null");
                return;
            }
            rechargeService.launchBookRechargeActivity(activity);
        } else {
            LoginNotifierManager.getInstance().register(DispatchMode.MAIN,
                new LoginJumpCallback(activity, action, event));
            LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
        }
    }

    public static void openAccountsActivity(Activity activity, String action, V023Event event) {
        AppLog2.i("Content_ColumnActionJumpUtil", "openIAccountsActivity");
        if (LoginManager3.getInstance().checkAccountState()) {
            IAccountService accountService = ComponentManager.getService(IAccountService.class);
            if (accountService == null) {
                AppLog2.e("Content_ColumnActionJumpUtil", "openIAccountsActivity, iAccountService is null");
                return;
            }
            // Only "103" and "104" open a screen here; any other code just logs after the login
            // check has passed.
            if (StringUtils4.isEqual(action, "103")) {
                accountService.launcherRechargeLogActivity(activity);
            } else if (StringUtils4.isEqual(action, "104")) {
                accountService.launchUserVoucherActivity(activity);
            } else {
                AppLog2.w("Content_ColumnActionJumpUtil", "no activity can be jumped");
            }
        } else {
            LoginNotifierManager.getInstance().register(DispatchMode.MAIN,
                new LoginJumpCallback(activity, action, event));
            LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
        }
    }

    /**
     * Returns false on any null argument, or when the column needs an app upgrade; in that case
     * checkNeedUpgrade has already shown the upgrade prompt.
     */
    public static boolean validateJumpParameters(Activity activity, ColumnCard simpleColumn,
        ColumnConfig action) {
        if (activity == null || simpleColumn == null || action == null) {
            AppLog2.e("Content_ColumnActionJumpUtil",
                "startJumpToTarget, activity or simpleColumn or action is null return");
            return false;
        }

        if (checkNeedUpgrade(simpleColumn, activity)) {
            AppLog2.i("Content_ColumnActionJumpUtil", "startJumpToTarget, isNeedUpgrade is true");
            return false;
        }
        return true;
    }

    /**
     * 设置首页栏目的上报信息
     *
     * @param event 事件
     * @param column 栏目卡片信息
     */
    public static void setFromColumnInfo(@NonNull V023Event event, @NonNull ColumnCard column) {
        // Only recommendation columns get from-column info. Blank algorithm or experiment ids
        // become empty strings, and the zero-based position is made one-based: position 0 becomes
        // pos 1. The result is stored on the event as JSON.
        if (column.isRecommendColumn()) {
            FromColumnInfo recommendInfo = new FromColumnInfo();
            recommendInfo.setCType("1");
            recommendInfo.setColumnAid(StringUtils4.isNotBlank(column.getAlgId()) ? column.getAlgId() : "");
            recommendInfo.setExperiment(StringUtils4.isNotBlank(column.getExperiment()) ? column.getExperiment() : "");
            recommendInfo.setPos(column.getPosition() + 1);
            event.setFromColumeInfo(JsonUtil2.toJson(recommendInfo));
        }
    }

    public static void openSeriesOrBookList(Context context, String columnId, String columnName,
        FromInfoParams fromInfoParams, int rcm, BookSeriesBriefInfo bookSeriesBriefInfo) {
        // Any rcm other than 1 opens the column more page and ignores bookSeriesBriefInfo.
        if (1 == rcm) {
            // 打开系列书籍的列表更多页
            SeriesBookListMoreActivity.startActivity(context, columnId, columnName, fromInfoParams,
                bookSeriesBriefInfo);
        } else {
            // 打开栏目更多页面
            BookColumnMoreActivity.startActivity(context, columnId, columnName, fromInfoParams);
        }
    }

    public static void openRankingsActivity(Context context, String columnId, String rankingId) {
        // The rankings screen reads the column and ranking ids from these two extras; the intent
        // is wrapped in SafeIntent before it is started.
        Intent intent = new Intent(context, RankingsActivity.class);
        intent.putExtra("ranking_column_id", columnId);
        intent.putExtra("rankingId", rankingId);
        ActivityUtils2.safeStartActivity(context, new SafeIntent(intent));
    }

    public static void openAbility(Context context, ColumnConfig action, ColumnCard simpleColumn,
        boolean isActivity) {
        ICampaignService campaignService = ComponentManager.getService(ICampaignService.class);
        if (campaignService == null) {
            AppLog2.e("Content_ColumnActionJumpUtil", "openAbility, iCampaignService is null return");
            return;
        }
        // Every campaign jump is tagged with the OPERATE from-type and the source column id so the
        // campaign screen can tell where it was opened from.
        String fromType = PopupFromType.OPERATE.getFromType();
        ChannelInfo channelInfo = new ChannelInfo(fromType);
        channelInfo.setFromColumnId(simpleColumn.getId());

        String url = action.getAction();
        if (isActivity) {
            campaignService.launcherCampaignByUrlActivity(context, url, channelInfo);
        } else {
            campaignService.launcherCampaignActivity(context, url, channelInfo);
        }
    }

    /**
     * Entry point the login callback uses to replay a deferred local action.
     */
    public static void redirectJumpToLocal(Activity activity, String action, V023Event event) {
        startJumpToLocal(activity, action, event);
    }

    public static void startJumpToLocal(Activity activity, String action, V023Event event) {
        boolean isListenSdk = AppSignatureChecker.isListenSDK();
        AppLog2.i("Content_ColumnActionJumpUtil", "startJumpToLocal isListenSdk " + isListenSdk);
        // Each flavor supports its own set of codes, and the same code can differ between them.
        // For example, "102" opens order history at tab 2 here but at tab 1 in
        // startJumpToTargetOther, and "301" opens the personal center here but settings there.
        if (isListenSdk) {
            switch (action) {
                case "102":
                    event.setToType("16");
                    event.setToID(action);
                    openOrderHistoryActivity(activity, action, 2, event);
                    break;
                case "202":
                case "301":
                    // This path passes the callback straight to login instead of registering it
                    // with LoginNotifierManager first.
                    openMyListenBookActivity(activity, action, new LoginJumpCallback(activity, action, event), event);
                    break;
                case "108":
                    openSubscribeOrPersonalCenter(activity);
                    break;
                case "107":
                    openVipOrPersonalCenter(activity);
                    break;
                default:
                    AppLog2.w("Content_ColumnActionJumpUtil", "startJumpToLocal other type just break");
                    break;
            }
        } else if (AppSignatureChecker.isPhonePadVersion()) {
            startJumpToTargetOther(activity, action, event);
        } else {
            // In the remaining builds the content service handles the action; if that service is
            // absent, nothing happens and nothing is logged.
            IAliContentService aliContentService = ComponentManager.getService(
                    IAliContentService.class);
            if (aliContentService != null) {
                aliContentService.startJumpToLocal(activity, action, new LoginJumpCallback(activity, action, event),
                        event);
            }

        }

    }

    public static void openMyListenBookActivity(Activity activity, String action,
        LoginCompleteCallback loginCompleteCallback, V023Event event) {
        IPersonalCenterService personalCenterService = ComponentManager.getService(
            IPersonalCenterService.class);
        // The service is checked before login, so with no service the user is never asked to sign
        // in.
        if (personalCenterService == null) {
            AppLog2.e("Content_ColumnActionJumpUtil",
                "openMyListenBookActivity, IPersonalCenterService is null return");
            return;
        }

        if (!LoginManager3.getInstance().checkAccountState()) {
            // Offline and signed out shows a network toast and makes no login attempt.
            if (!NetworkChangeMonitor.isNetworkConn()) {
                ToastUtils.toastLongMsg(ResUtils.getString(R.string.user_network_error));
            } else {
                LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build(),
                        loginCompleteCallback);
            }
        } else {
            // Event fields are set only on the signed-in path; after login the replay sets them.
            // Codes other than "301" and "202" do nothing.
            if (StringUtils4.isEqual(action, "301")) {
                event.setToType("18");
                event.setToID(action);
                personalCenterService.launchPersonalCenterActivity(activity);
            } else if (StringUtils4.isEqual(action, "202")) {
                event.setToType("14");
                event.setToID(action);
                personalCenterService.launchPersonalComments(activity);
            }
        }

    }

    public static void openUserNoteActivity(Activity activity, String action, boolean isNote,
        V023Event event) {
        if (LoginManager3.getInstance().checkAccountState()) {
            IUserNoteService userNoteService = ComponentManager.getService(IUserNoteService.class);
            if (userNoteService == null) {
                AppLog2.w("Content_ColumnActionJumpUtil", "iUserNoteService is null");
                return;
            }
            // In China the note screen is always shown, so the false passed for "202" has no
            // effect there.
            if (CountryManager.getInstance().isChina()) {
                isNote = true;
            }
            userNoteService.launchUserNoteActivity(activity, isNote);
        } else {
            LoginNotifierManager.getInstance().register(DispatchMode.MAIN,
                new LoginJumpCallback(activity, action, event));
            LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
        }
    }

    public static boolean checkNeedUpgrade(ColumnCard column, Activity activity) {
        // Asking for the update prompt is a side effect of this check; returning true makes
        // validateJumpParameters abort the jump.
        if (column != null && column.getCompatInfo() != null && column.getCompatInfo().isNeedUpdate()) {
            UpgradeManager.getInstance().checkUpdate(activity, UpgradeManager.UpgradeType.PROMPT, false, null);
            return true;
        }
        return false;
    }

    public static void startJumpToAction(Activity activity, ColumnConfig action, V023Event event) {
        // A blank action is rejected before any dispatch, which also keeps the null-sensitive
        // switch in startJumpToLocal from seeing a null.
        if (StringUtils4.isBlank(action.getAction())) {
            AppLog2.w("Content_ColumnActionJumpUtil", "starJump, action is null return");
            return;
        }
        // "303" (promotions) is handled only here, because the startJumpToLocal switches have no
        // case for it.
        if (StringUtils4.isEqual(action.getAction(), "303")) {
            event.setToType("34");
            event.setToID(action.getAction());
            openPromotionsList(activity);
            return;
        }
        startJumpToLocal(activity, action.getAction(), event);
    }

    public static void openPromotionsList(Activity activity) {
        AppLog2.i("Content_ColumnActionJumpUtil", "startJumpToCampaign, startJumpToCampaign");
        ILampService lampService = ComponentManager.getService(ILampService.class);
        if (lampService == null) {
            AppLog2.e("Content_ColumnActionJumpUtil", "startJumpToCampaign, ILampService is null return");
            return;
        }

        lampService.launchPromotionsListActivity(activity);
    }

    public static void openSettingsActivity(Activity activity) {
        ISettingsService settingsService = ComponentManager.getService(ISettingsService.class);
        if (settingsService == null) {
            AppLog2.w("Content_ColumnActionJumpUtil", "openSettingsActivity, iSettingsService is null return");
            return;
        }

        settingsService.launchSettingsActivity(activity);
    }

    public static void openVipOrPersonalCenter(Activity activity) {
        // The VIP flag in the custom config decides the target; without VIP support, both this and
        // the subscribe variant below fall back to the personal center.
        if (ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            openSoundVipActivity(activity);
        } else {
            openPersonalCenter(activity);
        }
    }

    public static void openSubscribeOrPersonalCenter(Activity activity) {
        if (ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            openSubscribeManagerActivity(activity);
        } else {
            openPersonalCenter(activity);
        }
    }

    public static void startToPlay(Activity activity, ColumnConfig action) {
        IAudioBookDetailService bookDetailService = ComponentManager.getService(
            IAudioBookDetailService.class);
        if (bookDetailService == null) {
            AppLog2.w("Content_ColumnActionJumpUtil", "startToPlay, audioBookDetailService is null");
            return;
        }

        PlayerInfo playerInfo = new PlayerInfo();
        // The action field carries the book id to play; the player source is always OTHER.
        playerInfo.setBookId(action.getAction());
        bookDetailService.launchAudioPlayActivity(activity, playerInfo, PlayerSource.OTHER.getWhere());
    }

    public static void openCatalogActivity(Activity activity, ColumnConfig action) {
        // Offline users get a toast and no navigation, but the caller in onClickAction2 still
        // fills in the event.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            return;
        }

        // The listen SDK opens the catalog through CatalogsManager; other builds open the main
        // activity with the tab id and catalog id.
        if (AppSignatureChecker.isListenSDK()) {
            CatalogsManager.startJumpToCatalog(getTabIdOrDefault(action), action.getAction());
            return;
        }
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService != null) {
            AppLog2.i("Content_ColumnActionJumpUtil", "openCatalogActivity : " + getTabIdOrDefault(action)
                + "; " + action.getAction());
            mainService.launchMainActivity(activity, null, null, getTabIdOrDefault(action), action.getAction());
        } else {
            AppLog2.e("Content_ColumnActionJumpUtil", "openCatalogActivity, mainService is null return");
        }
    }

    /**
     * Returns CategoryJumpUtil's result code unchanged; onClickAction2 treats any non-zero result
     * as a completed jump.
     */
    public static int jumpToCatalog(Context context, String catalogId, String tabId) {
        CategoryFilterInfo categoryFilterInfo = new CategoryFilterInfo();
        categoryFilterInfo.setTabId(tabId);
        categoryFilterInfo.setCatalogId(catalogId);

        return CategoryJumpUtil.jump(context, categoryFilterInfo);
    }

    public static int jumpToThemeCatalog(Context context, String tabId, ThemeFilterGroup themeFilterGroup) {
        CategoryFilterInfo categoryFilterInfo = new CategoryFilterInfo();
        categoryFilterInfo.setTabId(tabId);
        // A null group still jumps, with only the tab id set.
        if (themeFilterGroup != null) {
            categoryFilterInfo.setCatalogId(themeFilterGroup.getCategoryId());
            categoryFilterInfo.setCatalogName(themeFilterGroup.getCategoryName());
            categoryFilterInfo.setThemeId(themeFilterGroup.getThemeId());
            categoryFilterInfo.setThemeName(themeFilterGroup.getThemeName());
            categoryFilterInfo.setFilterDimension(themeFilterGroup.getFilterDimensions());
        }
        return CategoryJumpUtil.jump(context, categoryFilterInfo);
    }

    public static String getTabIdOrDefault(ColumnConfig action) {
        String tabId = action.getTabId();

        // An empty tab id falls back to the value stored under "method_category_tabId". Each call
        // reads it again, so repeated calls in one dispatch can return different values if the
        // stored value changes in between.
        return StringUtils4.isEmpty(tabId) ? SpUtils.getString("method_category_tabId") : tabId;
    }

    public static void startJumpToTargetOther(Activity activity, String action, V023Event event) {
        switch (action) {
            case "106":
                toCardCenter(activity, action, event);
                break;
            case "103":
            case "104":
                // The event type is set after the call, but the event is shared with any pending
                // login callback, so the replay still sees "15".
                openAccountsActivity(activity, action, event);
                event.setToType("15");
                break;
            case "101":
                openRechargeActivity(activity, action, event);
                event.setToType("11");
                break;
            case "202":
                openUserNoteActivity(activity, action, false, event);
                event.setToType("14");
                break;
            case "201":
                // "201" opens the note screen but sets no event type.
                openUserNoteActivity(activity, action, true, event);
                break;
            case "301":
                openSettingsActivity(activity);
                event.setToType("18");
                break;
            case "302":
                // The download wall needs no login check and records nothing on the event.
                IDownloadWallService downloadWall = ComponentManager.getService(
                    IDownloadWallService.class);
                if (downloadWall == null) {
                    AppLog2.e("Content_ColumnActionJumpUtil",
                        "startJumpToTargetOther, IDownloadWallService is null");
                } else {
                    downloadWall.launchDownloadWallActivity(activity);
                }
                break;
            case "102":
                openOrderHistoryActivity(activity, action, 1, event);
                event.setToType("16");
                break;
            default:
                // "107" and "108" fall through to startJumpToTargetOther2; any other code only
                // logs there.
                startJumpToTargetOther2(activity, action, event);
                break;
        }
    }

    public static void toCardCenter(Activity activity, String action, V023Event event) {
        IAccountService accountService = ComponentManager.getService(IAccountService.class);
        // Without the account service, no login is attempted and no toast is shown.
        if (accountService == null) {
            AppLog2.w("Content_ColumnActionJumpUtil", "toCardCenter, service is null");
            return;
        }
        // Signed out and offline shows a toast; signed out and online registers the replay
        // callback and starts login; signed in opens the card coupon screen with argument 0.
        if (!LoginManager3.getInstance().checkAccountState()) {
            if (!NetworkChangeMonitor.isNetworkConn()) {
                ToastUtils.toastLongMsg(ResUtils.getString(R.string.user_network_error));
            } else {
                LoginNotifierManager.getInstance().register(DispatchMode.MAIN,
                    new LoginJumpCallback(activity, action, event));
                LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
            }
        } else {
            accountService.launchUserCardCouponActivity(activity, 0);
        }
    }

    public static void startJumpToTargetOther2(Activity activity, String action, V023Event event) {
        switch (action) {
            case "107":
                openVipOrPersonalCenter(activity);
                break;
            case "108":
                openSubscribeOrPersonalCenter(activity);
                break;
            default:
                AppLog2.w("Content_ColumnActionJumpUtil", "startJumpToTargetOther2 other type just break");
                break;
        }
    }

    /**
     * Last step in the action-type chain; any type not handled here is ignored without a log.
     */
    public static void onClickAction(Activity activity, ColumnConfig action, V023Event event) {
        switch (action.getActionType()) {
            // 跳转本地页面
            case "13":
                AppLog2.i("Content_ColumnActionJumpUtil", "onClickAction jump local");
                startJumpToAction(activity, action, event);
                break;
            // 播放
            case "14":
                AppLog2.i("Content_ColumnActionJumpUtil", "onClickAction jump play");
                startToPlay(activity, action);
                event.setToType("3");
                event.setToID(action.getAction());
                // Unlike applyPadModel, this sets the model on any phone/pad build without
                // checking the book type.
                if (AppSignatureChecker.isPhonePadVersion()) {
                    event.setModel("M17");
                }
                break;
            default:
                break;
        }
    }

    public static void onClickAction2(Activity activity, ColumnConfig action, V023Event event,
        FromInfoParams fromInfoParams) {
        switch (action.getActionType()) {
            // 按schema跳转
            case "12":
                // An empty schema logs and leaves toType unset; otherwise the action is parsed as
                // a URI and opened with ACTION_VIEW.
                if (StringUtils4.isEmpty(action.getAction())) {
                    AppLog2.w("Content_ColumnActionJumpUtil",
                        "startJumpToTarget ACTION_TYPE_SCHEMA, action.getAction() is empty");
                } else {
                    IntentUtils.safeStartActivity(activity, new Intent(Intent.ACTION_VIEW,
                        Uri.parse(action.getAction())));
                    event.setToType("26");
                }
                break;
            // 打开分类页面
            case "5":
                openCatalogActivity(activity, action);
                event.setToType("1");
                event.setToID(action.getAction());
                event.setToTabID(getTabIdOrDefault(action));
                event.setToPageID(action.getAction());
                break;
            // 按主题筛选跳转分类
            case "6":
                // Result 1 maps to toType "0" and 2 to "23"; any other result only logs.
                int value = jumpToThemeCatalog(activity, getTabIdOrDefault(action), action.getThemeFilterGroup());
                if (value == 1) {
                    event.setToType("0");
                } else if (value == 2) {
                    event.setToType("23");
                } else {
                    AppLog2.w("Content_ColumnActionJumpUtil",
                        "onClickAction2 ACTION_TYPE_CATALOG_FILTER jump none");
                }
                // With no theme group, this returns before setting the target id; the return
                // leaves only this method, so startJumpToTarget still adds the from-column info.
                if (action.getThemeFilterGroup() == null) {
                    return;
                }
                event.setToID(action.getThemeFilterGroup().getCategoryId());
                break;
            // 跳转直接点击分类
            case "8":
                int jumpValue = jumpToCatalog(activity, action.getAction(), getTabIdOrDefault(action));
                // The event is filled only when the jump reports a non-zero result; on 0 it is
                // left untouched.
                if (jumpValue != 0) {
                    event.setToType("0");
                    event.setToID(action.getAction());
                    event.setToTabID(getTabIdOrDefault(action));
                }
                break;
            // 打开排行页面
            case "9":
                RankingParams param = new RankingParams();
                param.setCatalogId(action.getAction());
                // The ranking id defaults to the column id and is replaced only when a Ranking is
                // present. Coming from startJumpToTarget, a non-null Ranking has already returned
                // early, so there the column id is always used.
                param.setRankingId(action.getColumnId());
                param.setTabId(action.getTabId());
                param.setFromColumnId(action.getColumnId());
                param.setFromColumnName(action.getColumnName());
                // Source page, tab and column positions are copied only when the caller gave
                // from-info; otherwise those fields stay unset.
                if (fromInfoParams != null) {
                    param.setCatalogName(fromInfoParams.getFromPageName());
                    param.setFromPagePos(fromInfoParams.getFromPagePos());
                    param.setTabName(fromInfoParams.getFromTabName());
                    param.setFromTabPosForRank(fromInfoParams.getFromTabPos());
                    param.setFromColumnPos(fromInfoParams.getFromColumnPos());
                }
                if (action.getRanking() != null) {
                    param.setRankingId(action.getRanking().getRankingId());
                }
                RankingActivity.launchRankingActivity(activity, param);
                event.setToType("90");
                event.setToID(action.getAction());
                break;
            default:
                // Types "13" (local page) and "14" (play) are resolved in onClickAction.
                onClickAction(activity, action, event);
                break;
        }
    }

}
