/*
 * Turns an advert's first action into navigation to an in-app screen, an outside link or another
 * component's page, and records the chosen target type and id on a V023Event for analytics. The
 * main path is startJumpToTarget, then startJumpToTargetImpl, which switches on the action type
 * and calls one helper per destination; local page codes go through startJumpToLocal, which splits
 * by listen SDK, phone/pad build or a separate content service. Pages that need an account
 * register a LoginCallback with the login notifier before starting login, and that callback
 * replays the same local code through startJump after a successful login. Book opening and detail
 * loading put a loading indicator on the source view, and the nested callbacks, which hold the
 * activity and view weakly, clear it when the async work reports back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.api.IBookColumnService;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.impl.columnmore.RequiredBookColumnMoreActivity;
import com.huawei.reader.content.impl.ranking.RankingActivity;
import com.huawei.reader.content.shuqi.IAliContentService;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.event.GetBookDetailPageEvent;
import com.huawei.reader.http.response.GetBookDetailPageResp;
import com.huawei.reader.launch.api.IOpenAbilityService;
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

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * All members are static, so no state is kept between jumps; every page service is fetched from
 * ComponentManager on each call, and a missing service makes the method log and do nothing.
 */
public class AdvertJumpUtils {
    private static final String TAG = "Content_AdvertJumpUtils";

    /**
     * Needs no login check; a null IDownloadWallService is logged as a warning and the jump is
     * dropped.
     */
    public static void openDownloadWall(Activity activity) {
        AppLog2.i(TAG, "openDownLoadWallActivity");
        IDownloadWallService iDownloadWallService = ComponentManager.getService(IDownloadWallService.class);
        if (iDownloadWallService == null) {
            AppLog2.w(TAG, "IDownloadWallService is null");
            return;
        }
        iDownloadWallService.launchDownloadWallActivity(activity);
    }

    /**
     * 跳转帐户管理
     * 
     * @param activity     活动
     * @param advertAction 决策的动作
     * @param v023Event    埋点事件
     */
    public static void openAccount(Activity activity, String advertAction, V023Event v023Event) {
        // Logged in: code "103" opens the recharge log and "104" the user voucher page, and any
        // other code is logged and ignored. Logged out: a LoginCallback is registered before login
        // starts, so a successful login replays the same code through startJump. The service
        // lookup runs first, but a null service only matters on the logged-in branch.
        AppLog2.i(TAG, "openIAccountsActivity");
        IAccountService iAccountService = ComponentManager.getService(IAccountService.class);
        if (LoginManager3.getInstance().checkAccountState()) {
            if (iAccountService == null) {
                AppLog2.w(TAG, "IAccountService is null");
                return;
            }
            if (StringUtils.isEqual(advertAction, "103")) {
                iAccountService.launcherRechargeLogActivity(activity);
                return;
            }
            if (StringUtils.isEqual(advertAction, "104")) {
                iAccountService.launchUserVoucherActivity(activity);
                return;
            }
            AppLog2.w(TAG, "no activity can be jumped");
            return;
        }

        LoginNotifierManager.getInstance()
            .register(DispatchMode.MAIN, new LoginCallback(activity, advertAction, v023Event));
        LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
    }

    /**
     * 书籍跳转
     *
     * @param activity 活动
     * @param bookInfo 书籍信息
     * @param advertReportParams 广告参数对象
     */
    public static void jumpToBook(Activity activity, BookInfo bookInfo, AdvertReportParams advertReportParams) {
        // A book type of "1" is opened through the download logic service; every other type, null
        // included, goes to the audio player. Both bookInfo and advertReportParams are
        // dereferenced here, so neither may be null on this path.
        if ("1".equals(bookInfo.getBookType())) {
            IBookDownloadLogicService bookDownloadLogicService = ComponentManager
                .getService(IBookDownloadLogicService.class);
            if (bookDownloadLogicService == null) {
                AppLog2.e(TAG, "jumpToTarget, IBookDownloadLogicService is null return");
                return;
            }
            // The loading indicator started here is cleared by OpenBookCallbackImpl when the open
            // finishes, fails, starts or hands off to ordering.
            View view = advertReportParams.getFromView();
            if (view instanceof LoadingView) {
                ((LoadingView) view).addLoading(activity);
            }
            BookOpenRequest bookOpenRequest = new BookOpenRequest();
            bookOpenRequest.setBookId(bookInfo.getBookId());
            bookOpenRequest.setOrderFlag(true);
            bookOpenRequest.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.OTHER);
            AdDisplayConfig picture = bookInfo.getPicture();
            bookOpenRequest.setBookFileType(bookInfo.getBookFileType());
            // The cover is passed as the JSON text of the picture object, or an empty string when
            // the book has no picture.
            bookOpenRequest.setCoverUrl(picture == null ? "" : JsonUtil2.toJson(picture));
            bookOpenRequest.setSingleEpub(bookInfo.getSingleEpub());
            bookOpenRequest.setCategoryType(bookInfo.getCategoryType());
            bookOpenRequest.setSum(bookInfo.getSum());
            Integer ttsFlag = bookInfo.getTtsFlag();
            // Only an explicit 0 maps to INTEGER_DEFAULT_U. A null flag or any other value maps to
            // INTEGER_DEFAULT_ONE.
            bookOpenRequest.setTtsFlag((ttsFlag == null || ttsFlag != 0) ? BookshelfConstants.INTEGER_DEFAULT_ONE
                : BookshelfConstants.INTEGER_DEFAULT_U);
            bookOpenRequest.setDownloadFromType(advertReportParams.getDownloadFromType());
            bookDownloadLogicService.openBook(activity, bookOpenRequest, new OpenBookCallbackImpl(activity, view));
            return;
        }
        IAudioBookDetailService audioBookDetailService = ComponentManager
            .getService(IAudioBookDetailService.class);
        if (audioBookDetailService == null) {
            AppLog2.e(TAG, "jumpToTarget, IAudioBookDetailService is null return");
            return;
        }
        // The audio branch launches with the application context from AppContext2 instead of the
        // caller's activity, and it needs only the four fields copied by toPlayerInfo.
        audioBookDetailService.launchAudioPlayActivity(AppContext2.getContext(), toPlayerInfo(bookInfo),
            PlayerSource.ADVERT_ACTION.getWhere());
    }

    /**
     * Action type "15" opens the required-column page for the whole advert and yields {"66",
     * advertId}. Every other type goes to startJumpToTargetOther, which always returns an empty
     * array, so only "15" gives a non-empty result here. advertAction.getActionType() must be
     * non-null or the equals call throws.
     */
    public static String[] jumpToRequiredColumnOrOther(Activity activity,
        @NonNull AdvertReportParams advertReportParams, Advert advert, V023Event v023Event,
        AdvertAction advertAction) {
        String[] additionalStrings;
        if (!advertAction.getActionType().equals("15")) {
            additionalStrings = startJumpToTargetOther(activity, advertReportParams, advertAction.getActionType(),
                advertAction.getAction(), v023Event);
        } else {
            additionalStrings = new String[] {"66", advert.getAdvertId()};
            RequiredBookColumnMoreActivity.startActivity(activity, advert);
        }

        return additionalStrings;
    }

        /**
         * 开始跳转到广告目标
         *
         * @param ctx 活动
         * @param column 栏目
         * @param advert 广告
         * @param anaFrom 埋点来源
         * @param v007FromType 埋点使用中间来源
         * @param v007PopType 埋点使用入口形式
         */
        public static void startJumpToTarget(Activity ctx, Column column, @Nullable Advert advert, String anaFrom,
                                             PopupFromType v007FromType, PopType v007PopType) {
            // Any null among activity, column or the two V007 values ends the call with a warning
            // and no jump.
            if (ctx == null || column == null || v007FromType == null || v007PopType == null) {
                AppLog2.w(TAG, "startJumpToTarget activity or column or v007FromType or v007PopType is null");
                return;
            }

            // The pair's first element is cast to ColumnCard and its second to SimpleItem. The
            // advert used for the jump is the one read back from that item, not the advert
            // parameter, which may be null.
            Pair columnAdvert = ColumnConvertUtils.convertColumnAdvert(column, advert);
            if (columnAdvert == null) {
                AppLog2.w(TAG, "startJumpToTarget pair is null");
                return;
            }

            AdvertReportParams advertParams = new AdvertReportParams(
                ((SimpleItem) columnAdvert.second).getAdvert(), (ColumnCard) columnAdvert.first,
                (SimpleItem) columnAdvert.second, anaFrom);
            advertParams.setV007FromType(v007FromType);
            advertParams.setV007PopType(v007PopType);
            startJumpToTarget(ctx, advertParams);
        }

        /**
         * 统一跳转入口
         *
         * @param activity       活动
         * @param advertReportParams 广告参数
         */
        public static void startJumpToTarget(Activity activity, @NonNull AdvertReportParams advertReportParams) {
            // Reports the click with the usual rule because isOpenNewPageOfArise is false. The
            // returned jump result is discarded.
            startJumpToTarget(activity, advertReportParams, false);
        }

        /**
         * 统一跳转入口（常规跳转）
         *
         * @param activity       活动
         * @param advertReportParams 广告参数
         * @param isOpenNewPageOfArise 为true且跳转结果带有id时不上报点击事件
         * @return 跳转类型以及id 出错则返回空数组
         */
        @NonNull
        public static String[] startJumpToTarget(Activity activity, @NonNull AdvertReportParams advertReportParams, boolean isOpenNewPageOfArise) {
            // A null activity, advert, action or action type returns an empty array before any
            // event is touched, so nothing is reported for those cases.
            Advert advert = advertReportParams.getAdvert();

            if (activity == null || advert == null) {
                AppLog2.w(TAG, "startJumpToTarget activity or advert is null return");
                return new String[0];
            }
            AdvertAction advertAction = getAdvertAction(advert);
            if (advertAction == null) {
                AppLog2.w(TAG, "startJumpToTarget advert action is null return");
                return new String[0];
            }

            String actionType = advertAction.getActionType();
            if (actionType == null) {
                AppLog2.w(TAG, "startJumpToTarget actionType is null return");
                return new String[0];
            }
            String[] jumpResult = new String[0];
            // When the params carry no V023Event, a fresh event is created. It still gets its
            // target fields from the branch below and may be reported, but it is not stored back
            // on the params.
            V023Event v023Event = advertReportParams.getV023Event();
            if (v023Event == null) {
                v023Event = new V023Event();
            }
            jumpResult = startJumpToTargetImpl(activity, advertReportParams, advert, jumpResult, v023Event);

            // No target type set by the branch means nothing was opened that should be counted.
            // For example, types "3", "9" and "13" with an unmatched code return without a report.
            if (!StringUtils.isNotEmpty(v023Event.getToType())) {
                return jumpResult;
            }

            // Example: isOpenNewPageOfArise true with result {"3", "B1"} skips the report because
            // length is 2. The same flag with an empty result, or the flag false with any result,
            // reports the click.
            if (!isOpenNewPageOfArise || jumpResult.length < 2) {
                AnalysisReporter.onReportV023PageClick(v023Event);
            }
            return jumpResult;
        }

        /**
         * 跳转到实现方法
         *
         * @param activity       活动
         * @param advertReportParams 跳转参数
         * @param advert         广告
         * @param jumpResult     跳转的结果
         * @param v023Event      埋点事件
         * @return 跳转的结果，主要给反馈使用
         */
        public static String[] startJumpToTargetImpl(Activity activity, @NonNull AdvertReportParams advertReportParams,
                                                      Advert advert, String[] jumpResult, V023Event v023Event) {
            // The action is read again from the advert, not from the caller. The string switch
            // throws NullPointerException on a null type, so a direct caller must check the type
            // as startJumpToTarget does.
            AdvertAction advertAction = getAdvertAction(advert);
            if (advertAction == null) {
                AppLog2.e(TAG, "startJumpToTargetImpl, advertAction == null return");
                return jumpResult;
            }
            String actionType = advertAction.getActionType();

            // Each case fills the event's target type and id before opening the page, so the
            // caller sees them once this returns. Cases that break fall through to returning the
            // caller's jumpResult, which startJumpToTarget passes in empty.
            switch (actionType) {
                case "3":
                case "9":
                    AppLog2.w(TAG, "startJumpToTargetImpl not support just break");
                    break;
                case "2": // 外链
                    AppLog2.i(TAG, "startJumpToTargetImpl jump link");
                    v023Event.setToType("4");
                    v023Event.setToID(actionType);
                    openCampaignAbility(activity, advertReportParams, advertAction.getAction(), true);
                    return new String[] {"4", advertAction.getAction()};
                case "4": // 跳转至目录
                    AppLog2.i(TAG, "startJumpToTargetImpl jump catalog");
                    v023Event.setToType("1");
                    v023Event.setToID(advertAction.getAction());
                    v023Event.setToTabID(advertAction.getTabId());
                    v023Event.setToPageID(advertAction.getAction());
                    jumpCatalog(activity, advertReportParams, advertAction);
                    return new String[] {"1", advertAction.getAction()};
                case "5": // 跳转至分类
                    v023Event.setToType("23");
                    // Category and theme ids are copied only when a theme filter group exists.
                    // Without one, only the target type "23" is set. The result comes from
                    // jumpCategory, so it may be empty.
                    if (advertAction.getThemeFilterGroup() != null) {
                        v023Event.setToID(advertAction.getThemeFilterGroup().getCategoryId());
                        v023Event.setToPageID(advertAction.getThemeFilterGroup().getThemeId());
                    }
                    return jumpCategory(activity, advertAction);
                case "6": // 跳转至排行榜
                    v023Event.setToType("90");
                    v023Event.setToID(advertAction.getAction());
                    openRanking(activity, advertReportParams, advertAction);
                    return new String[] {"90", advertAction.getAction()};
                case "7": // 跳转至书籍详情页
                    v023Event.setToType("3");
                    v023Event.setToID(advertAction.getAction());
                    // The extra model tag is set only on phone/pad builds and only for book type
                    // "2". Other builds or types leave the model untouched.
                    if ((AppSignatureChecker.isPhonePadVersion()) && (StringUtils.isEqual(advertAction.getBookType(), "2"))) {
                        v023Event.setModel("M17");
                    }
                    loadBookDetailForOrderOrPage(activity, advertReportParams, advertAction);
                    return new String[] {"3", advertAction.getAction()};
                case "10": // 跳转至个人中心
                    v023Event.setToType("7");
                    v023Event.setToID(actionType);
                    openPersonalCenter(activity);
                    break;
                case "13": // 本地跳转
                    // The result stays empty for local jumps, and startJumpToLocal sets the
                    // event's target fields only for some codes.
                    startJumpToLocal(activity, advertAction.getAction(), v023Event, advertReportParams);
                    break;
                case "14": // 根据书籍ID直接打开阅读页、听书页
                    jumpToBookById(activity, advertAction.getAction(), advertReportParams);
                    return new String[] {"3", advertAction.getAction()};
                case "16": // 书籍栏目更多
                    // The result array is built before the column page is opened, and only the
                    // target id is set on the event here; the target type is left as it was.
                    String[] columnResult = new String[] {"2", advertAction.getAction()};
                    v023Event.setToID(advertAction.getAction());
                    openBookColumnMore(activity, advertAction.getAction());
                    return columnResult;
                default:
                    // Any type not listed above, "15" included, goes here, so new type codes reach
                    // startJumpToTargetOther unless "15" or a case above catches them.
                    return jumpToRequiredColumnOrOther(activity, advertReportParams, advert, v023Event, advertAction);
            }
            return jumpResult;
        }

        /**
         * 跳转目录
         *
         * @param activity 活动
         * @param advertReportParams 广告参数对象
         * @param advertAction 广告动作对象
         */
        public static void jumpCatalog(Activity activity, AdvertReportParams advertReportParams, AdvertAction advertAction) {
            // tabId and catalogId come from the action, and the source tab from the report params'
            // tab method.
            String tabId = advertAction.getTabId();
            String fromTabId = advertReportParams.getTabMethod();
            String catalogId = advertAction.getAction();
            AppLog2.i(TAG, "jumpCatalog, tabId:" + tabId + "; catalogId:" + catalogId);

            // The network check runs before the id checks, so an offline device sees the network
            // toast even when the ids are empty.
            if (!NetworkChangeMonitor.isNetworkConn()) {
                ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                return;
            }

            if (StringUtils.isEmpty(tabId) || StringUtils.isEmpty(catalogId)) {
                AppLog2.w(TAG, "jumpCatalog tabId or catalogId error return");
                return;
            }
            // A blank source tab falls back to "Bookstore". This value only reaches the main
            // activity, because the listen SDK branch does not take a source tab.
            if (StringUtils.isBlank(fromTabId)) {
                fromTabId = "Bookstore";
            }
            if (AppSignatureChecker.isListenSDK()) {
                CatalogsManager.startJumpToCatalog(tabId, catalogId);
                return;
            }
            IMainService mainService = ComponentManager.getService(IMainService.class);
            if (mainService == null) {
                AppLog2.w(TAG, "mainService is null");
                return;
            }
            mainService.launchMainActivity(activity, fromTabId, null, tabId, catalogId);
        }

        /**
         * 类别跳转
         *
         * @param activity 活动
         * @param advertAction 广告动作对象
         * @return 结果数组
         */
        public static String[] jumpCategory(Activity activity, AdvertAction advertAction) {
            // CategoryJumpUtil.jump returns a code: 1 gives {"0", action}, 2 gives {"23", action},
            // and any other value gives an empty array with a warning. For example, a return of 2
            // for catalog "C9" yields {"23", "C9"}.
            CategoryFilterInfo categoryFilterInfo = new CategoryFilterInfo();
            categoryFilterInfo.setTabId(advertAction.getTabId());
            categoryFilterInfo.setCatalogId(advertAction.getAction());
            int code = CategoryJumpUtil.jump(activity, categoryFilterInfo);
            if (code == 1) {
                return new String[] {"0", advertAction.getAction()};
            } else if (code == 2) {
                return new String[] {"23", advertAction.getAction()};
            } else {
                AppLog2.w(TAG, "jumpCategory jump none");
                return new String[0];
            }
        }

        /**
         * 跳转排行榜
         *
         * @param activity 活动
         * @param advertReportParams 广告参数对象
         * @param advertAction 广告动作对象
         */
        public static void openRanking(Activity activity, AdvertReportParams advertReportParams, AdvertAction advertAction) {
            // Destination tab, catalog and ranking id come from the action, with the ranking id
            // taken from its column id. Source tab, catalog name and page position come from the
            // report params.
            RankingParams rankingParams = new RankingParams();
            rankingParams.setTabId(advertAction.getTabId());
            rankingParams.setTabName(advertReportParams.getTabName());
            rankingParams.setFromTabIdForRank(advertReportParams.getTabId());
            rankingParams.setFromTabPosForRank(advertReportParams.getTabPos());
            rankingParams.setCatalogId(advertAction.getAction());
            rankingParams.setCatalogName(advertReportParams.getCatalogName());
            rankingParams.setFromPagePos(advertReportParams.getFromPagePos());
            rankingParams.setRankingId(advertAction.getColumnId());

            // Source column fields are set only when the params carry a column. The position is
            // turned into text by concatenation, so position 3 becomes "3".
            if (advertReportParams.getColumn() != null) {
                rankingParams.setFromColumnId(advertReportParams.getColumn().getId());
                rankingParams.setFromColumnName(advertReportParams.getColumn().getTitle());
                rankingParams.setFromColumnPos("" + advertReportParams.getColumn().getPosition());
            }
            RankingActivity.launchRankingActivity(activity, rankingParams);
        }

        /**
         * Example: action "B1" with book type "2" opens the detail page at once from a brief info.
         * Action "B1" with a blank type first requests the detail data and opens the page from
         * BookDetailCallback. A blank action also takes the request path with that blank id.
         */
        public static void loadBookDetailForOrderOrPage(Activity activity, @NonNull AdvertReportParams advertReportParams,
                                                        @NonNull AdvertAction advertAction) {
            // 带有书籍类型时直接进入详情页，否则先请求详情数据
            if (StringUtils.isNotBlank(advertAction.getAction()) && StringUtils.isNotBlank(advertAction.getBookType())) {
                BookBriefInfo bookBriefInfo = new BookBriefInfo();
                bookBriefInfo.setBookId(advertAction.getAction());
                bookBriefInfo.setBookType(advertAction.getBookType());
                JumpToTargetDetailUtils.launchToDetailActivity(activity, new BookOpenParams(bookBriefInfo));
            } else {
                loadBookDetailPage(activity, advertReportParams.getFromView(), advertAction.getAction());
            }
        }

        /**
         * 加载书籍详情页
         *
         * @param activity 活动
         * @param view     当前view
         * @param bookId   书籍ID
         */
        public static void loadBookDetailPage(Activity activity, View view, String bookId) {
            // Only a LoadingView source gets an indicator; any other view, or null, just skips it.
            // BookDetailCallback clears the indicator on both success and error.
            if (view instanceof LoadingView) {
                ((LoadingView) view).addLoading(activity);
            }
            BookDetailPageHelper.loadBookDetailPage(bookId, new BookDetailCallback(activity, view, bookId));
        }

        /**
         * Same as loadBookDetailPage; OpenBookCallbackImpl.startToOrder calls it when opening a
         * book needs an order first.
         */
        public static void loadBookDetailForOrder(Activity activity, View view, String bookId) {
            loadBookDetailPage(activity, view, bookId);
        }

        /**
         * Copies only id, name, type and children lock. The lock text is parsed with 0 as the
         * fallback, so a missing or non-numeric lock becomes 0.
         */
        public static PlayerInfo toPlayerInfo(BookInfo bookInfo) {
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setBookId(bookInfo.getBookId());
            playerInfo.setBookName(bookInfo.getBookName());
            playerInfo.setChildrenLock(NumberUtils.parseInt(bookInfo.getChildrenLock(), 0));
            playerInfo.setBookType(bookInfo.getBookType());
            return playerInfo;
        }

        /**
         * Logged in: opens the recharge page, or logs and stops if the service is missing. Logged
         * out: registers a LoginCallback for this code before starting login, so a successful
         * login replays it through startJump.
         */
        public static void openRecharge(Activity activity, String advertAction, V023Event v023Event) {
            AppLog2.i(TAG, "openRechargeActivity");
            if (LoginManager3.getInstance().checkAccountState()) {
                IBookRechargeService iBookRechargeService = ComponentManager.getService(IBookRechargeService.class);
                if (iBookRechargeService == null) {
                    AppLog2.w(TAG, "IBookRechargeService is null");
                    return;
                }
                iBookRechargeService.launchBookRechargeActivity(activity);
                return;
            }

            LoginNotifierManager.getInstance()
                    .register(DispatchMode.MAIN, new LoginCallback(activity, advertAction, v023Event));
            LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
        }

        /**
         * The listen SDK opens the personal center page directly. Other builds open the main
         * activity on the "My" tab with no catalog ids. A missing IMainService returns silently.
         */
        public static void openPersonalCenter(Activity activity) {
            AppLog2.i(TAG, "openPersonalCenter");
            if (AppSignatureChecker.isListenSDK()) {
                IPersonalCenterService personalCenterService = ComponentManager
                        .getService(IPersonalCenterService.class);
                if (personalCenterService != null) {
                    personalCenterService.launchPersonalCenterActivity(activity);
                } else {
                    AppLog2.w(TAG, "openPersonalCenter service is null");
                }
            } else {
                IMainService mainService = ComponentManager.getService(IMainService.class);
                if (mainService == null) {
                    return;
                }
                mainService.launchMainActivity(activity, "My", null, null, null);
            }
        }

        /**
         * The service check comes before the login check, so with no service the user is never
         * asked to log in. When logged out and offline, a long network toast is shown and login is
         * not attempted. After login, "301" opens the personal center, "202" the personal
         * comments, and any other code does nothing.
         */
        public static void openPersonalCenterOrComments(Activity activity, String advertAction, V023Event v023Event) {
            // 如果Service为空，直接返回，无法跳转
            IPersonalCenterService service = ComponentManager.getService(IPersonalCenterService.class);
            if (service == null) {
                AppLog2.w(TAG, "IPersonalCenterService is null");
                return;
            }
            // 判断是否登陆
            if (!LoginManager3.getInstance().checkAccountState()) {
                // 网络不可用
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    ToastUtils.toastLongMsg(ResUtils.getString(AppContext2.getContext(), R.string.user_network_error));
                    return;
                }
                LoginNotifierManager.getInstance()
                        .register(DispatchMode.MAIN, new LoginCallback(activity, advertAction, v023Event));
                LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
                return;
            }
            if (StringUtils.isEqual(advertAction, "301")) {
                // 个人中心
                service.launchPersonalCenterActivity(activity);
            } else if (StringUtils.isEqual(advertAction, "202")) {
                // 我的书评
                service.launchPersonalComments(activity);
            }
        }

        /**
         * The launch flag is true when the country is China or newPeopleActivity is true. For the
         * shown callers it is true either way: "201" passes true, and "202" is only sent when the
         * country is already China.
         */
        public static void openUserNote(Activity activity, String advertAction, boolean newPeopleActivity,
                                         V023Event v023Event) {
            if (LoginManager3.getInstance().checkAccountState()) {
                IUserNoteService userNoteService = ComponentManager.getService(IUserNoteService.class);
                if (userNoteService == null) {
                    AppLog2.w(TAG, "IUserNoteService is null");
                    return;
                }
                userNoteService
                        .launchUserNoteActivity(activity, CountryManager.getInstance().isChina() || newPeopleActivity);
                return;
            }

            LoginNotifierManager.getInstance()
                    .register(DispatchMode.MAIN, new LoginCallback(activity, advertAction, v023Event));
            LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
        }

        /**
         * Branches on the custom config's VIP support flag: with VIP support it opens subscription
         * management with no login step, otherwise it falls back to openPersonalCenter.
         */
        public static void openSubscribeOrPersonalCenter(Activity activity) {
            if (ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
                openSubscribeManager(activity);
            } else {
                openPersonalCenter(activity);
            }
        }

        /**
         * Needs no login; a null IVipService is logged as an error and nothing opens.
         */
        public static void openSubscribeManager(Activity activity) {
            IVipService iVipService = ComponentManager.getService(IVipService.class);
            if (iVipService == null) {
                AppLog2.e(TAG, "openSubscribeManagerActivity, iVipService is null!");
                return;
            }
            iVipService.launchSubscribeManagerActivity(activity);
        }

        /**
         * VIP support sends the call through openMyVip, which may ask for login. Without VIP
         * support it opens the personal center, where the action and event are not used.
         */
        public static void openMyVipOrPersonalCenter(Activity activity, String advertAction, V023Event v023Event,
                                               AdvertReportParams advertReportParams) {
            if (ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
                openMyVip(activity, advertAction, v023Event, advertReportParams);
            } else {
                openPersonalCenter(activity);
            }
        }

        /**
         * The right id is empty unless the report params hold a Promotion as extra message. The
         * replay after login passes null params through startJump, so a replayed jump always opens
         * with an empty right id.
         */
        public static void openMyVip(Activity activity, String advertAction, V023Event v023Event,
                               AdvertReportParams advertReportParams) {
            IVipService iVipService = ComponentManager.getService(IVipService.class);
            if (LoginManager3.getInstance().checkAccountState()) {
                if (iVipService == null) {
                    AppLog2.w(TAG, "openMyVipActivity, iVipService is null!");
                    return;
                }

                String rightId = "";
                if (advertReportParams != null && advertReportParams.getExtraMsg() instanceof Promotion) {
                    rightId = ((Promotion) advertReportParams.getExtraMsg()).getRightId();
                }
                iVipService.launchMyVipActivity(activity, rightId);
                return;
            }
            LoginNotifierManager.getInstance()
                    .register(DispatchMode.MAIN, new LoginCallback(activity, advertAction, v023Event));
            LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
        }

        /**
         * The page flag is 1 on phone/pad builds and 2 otherwise; the third argument is always
         * false here. When logged out, the same login-then-replay pattern as the other account
         * pages is used.
         */
        public static void openOrderHistory(Activity activity, String advertAction, V023Event v023Event) {
            if (LoginManager3.getInstance().checkAccountState()) {
                IOrderHistoryService iOrderHistoryService = ComponentManager.getService(IOrderHistoryService.class);
                if (iOrderHistoryService == null) {
                    AppLog2.w(TAG, "IOrderHistoryService is null");
                    return;
                }
                iOrderHistoryService.launchOrderHistoryActivity(activity,
                    AppSignatureChecker.isPhonePadVersion() ? 1 : 2, false);
                return;
            }

            LoginNotifierManager.getInstance()
                .register(DispatchMode.MAIN, new LoginCallback(activity, advertAction, v023Event));
            LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
        }

        /**
         * Like openPersonalCenterOrComments: a missing service stops before any login, and logged
         * out plus offline shows a long toast instead of starting login. Once logged in, it
         * launches the card coupon page with 0.
         */
        public static void openCardCenter(Activity activity, String advertAction, V023Event v023Event) {
            IAccountService account = ComponentManager.getService(IAccountService.class);
            if (account == null) {
                AppLog2.w(TAG, "toCardCenter, service is null");
                return;
            }
            if (!LoginManager3.getInstance().checkAccountState()) {
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    ToastUtils.toastLongMsg(ResUtils.getString(AppContext2.getContext(), R.string.user_network_error));
                    return;
                }
                LoginNotifierManager.getInstance()
                        .register(DispatchMode.MAIN, new LoginCallback(activity, advertAction, v023Event));
                LoginManager3.getInstance().login(new LoginRequest.Builder().setActivity(activity).build());
                return;
            }
            account.launchUserCardCouponActivity(activity, 0);
        }

        /**
         * Passes straight through to jumpToBook. BookInfoCallback uses it after fetching the book
         * from the network.
         */
        public static void jumpToBookInfo(final Activity activity, final BookInfo bookInfo, final AdvertReportParams advertReportParams) {
            jumpToBook(activity, bookInfo, advertReportParams);
        }

        /**
         * 获取广告跳转动作，这里主要做相关的null判断
         *
         * @param advert 广告对象
         * @return 广告跳转动作
         */
        public static AdvertAction getAdvertAction(Advert advert) {
            // Only the first action in the list is used; later entries are ignored. A null advert
            // or an empty or null list returns null, and callers treat that as "no jump".
            if (advert == null) {
                AppLog2.e(TAG, "getAdvertAction advert is null.");
                return null;
            }
            List<AdvertAction> actionList = advert.getActionInfo();
            if (CollectionUtils.isEmpty(actionList)) {
                AppLog2.w(TAG, "getAdvertAction action list is empty return");
                return null;
            }
            return actionList.get(0);
        }

        /**
         * Entry point used when a login finishes. It passes null report params, so branches that
         * read them, such as openMyVip, must accept null.
         */
        public static void startJump(Activity activity, String advertAction, V023Event v023Event) {
            startJumpToLocal(activity, advertAction, v023Event, null);
        }

        /**
         * 本地跳转方法,跳转该应用内部模块页面使用
         *
         * @param activity 活动
         * @param advertAction 决策的动作
         * @param v023Event 埋点事件
         * @param advertReportParams 广告参数
         */
        public static void startJumpToLocal(Activity activity, String advertAction, V023Event v023Event,
                                            AdvertReportParams advertReportParams) {
            // 当前广告动作为空，直接返回，未做跳转
            if (StringUtils.isBlank(advertAction)) {
                AppLog2.w(TAG, "advertAction or starJump action is null return");
                return;
            }
            // A missing event is replaced with a local one so the branches below can set fields.
            // That event is never reported here, because no report step follows in this method.
            if (v023Event == null) {
                AppLog2.w(TAG, "v023Event is null, v023Event = new V023Event()");
                v023Event = new V023Event();
            }

            // Code "303" is handled before the platform split, so it opens the promotions list on
            // every build type.
            if (StringUtils.isEqual(advertAction, "303")) {
                v023Event.setToType("34");
                v023Event.setToID(advertAction);
                openCampaign(activity);
                return;
            }
            // The same code can mean different pages per build: under the listen SDK "301" opens
            // the personal center, while on phone/pad jumpToLocalByCode sends "301" to settings.
            boolean isListenSdk = AppSignatureChecker.isListenSDK();
            AppLog2.i(TAG, "startJumpToLocal isListenSdk " + isListenSdk);
            // 听书 SDK 场景
            if (isListenSdk) {
                switch (advertAction) {
                    case "301": // 个人中心
                    case "202": // 我的书评
                        v023Event.setToType("14");
                        v023Event.setToID(advertAction);
                        openPersonalCenterOrComments(activity, advertAction, v023Event);
                        break;
                    case "102": // 我的订单
                        // The event fields are set after the call, but the LoginCallback holds the
                        // same event object, so a later replay still sees them.
                        openOrderHistory(activity, advertAction, v023Event);
                        v023Event.setToType("16");
                        v023Event.setToID(advertAction);
                        break;
                    default: // 其他
                        startJumpToLocalOther(activity, advertAction, v023Event, advertReportParams);
                        break;
                }
                return;
            }
            // 手机或pad版本
            if (AppSignatureChecker.isPhonePadVersion()) {
                jumpToLocalByCode(activity, advertAction, v023Event, advertReportParams);
            } else {
                // Builds that are neither listen SDK nor phone/pad hand the code, a LoginCallback
                // and the event to IAliContentService. If that service is absent, nothing happens.
                IAliContentService iAliContentService = ComponentManager.getService(IAliContentService.class);
                if (iAliContentService != null) {
                    iAliContentService.startJumpToLocal(activity, advertAction, new LoginCallback(activity, advertAction, v023Event), v023Event);
                }
            }
        }

        /**
         * Fallback for the listen SDK: only "107" and "108" lead anywhere, and any other code is
         * logged and dropped. advertAction must be non-null because of the string switch;
         * startJumpToLocal guarantees that.
         */
        public static void startJumpToLocalOther(Activity activity, String advertAction, V023Event v023Event,
            AdvertReportParams advertReportParams) {
            switch (advertAction) {
                case "107": // 开通VIP
                    openMyVipOrPersonalCenter(activity, advertAction, v023Event, advertReportParams);
                    break;
                case "108": // 订阅续订管理
                    openSubscribeOrPersonalCenter(activity);
                    break;
                default:
                    AppLog2.w(TAG, "startJumpToLocal other type just break");
                    break;
            }
        }

        /**
         * Opens settings with no login check; a null ISettingsService is logged and the jump is
         * dropped.
         */
        public static void openSettings(Activity activity) {
            ISettingsService iSettingsService = ComponentManager.getService(ISettingsService.class);
            if (iSettingsService == null) {
                AppLog2.w(TAG, "ISettingsService is null");
                return;
            }
            iSettingsService.launchSettingsActivity(activity);
        }

        /**
         * 启动活动中心
         *
         * @param activity 活动
         */
        public static void openCampaign(Activity activity) {
            // Opens the promotions list without checking login, logging a warning when
            // ILampService is missing.
            AppLog2.i(TAG, "startJumpToCampaign");
            ILampService iLampService = ComponentManager.getService(ILampService.class);
            if (iLampService == null) {
                AppLog2.w(TAG, "ILampService is null");
                return;
            }
            iLampService.launchPromotionsListActivity(activity);
        }

        /**
         * 进入营销活动页面
         *
         * @param activity           活动
         * @param advertReportParams 广告参数
         * @param action             跳转信息
         * @param fromCampaign       为true时按活动ID打开，否则按链接打开
         */
        public static void openCampaignAbility(Activity activity, @NonNull AdvertReportParams advertReportParams,
                                               String action, boolean fromCampaign) {
            // Needs a column with a non-null item list; otherwise nothing opens and nothing is
            // logged beyond a warning. Templates "1000" and "1016" count as banners, which changes
            // both the default source type and which source fields are filled.
            ColumnCard column = advertReportParams.getColumn();
            if (column == null || column.getItems() == null) {
                AppLog2.w(TAG, "openAbility column is error or item is empty return");
                return;
            }
            ICampaignService campaignService = ComponentManager.getService(ICampaignService.class);
            if (campaignService == null) {
                AppLog2.e(TAG, "openAbility  service is null return");
                return;
            }
            String template = column.getTemplate();
            boolean isBanner = "1000".equals(template) || "1016".equals(template);
            PopupFromType v007FromType = advertReportParams.getV007FromType();
            ChannelInfo channelInfo = new ChannelInfo();
            // An explicit V007 source type on the params wins. Without one, banners report BANNER
            // and everything else reports OPERATE. The pop type is copied only when present.
            if (v007FromType == null) {
                v007FromType = isBanner ? PopupFromType.BANNER : PopupFromType.OPERATE;
            }
            channelInfo.setFromType(v007FromType.getFromType());
            PopType v007PopType = advertReportParams.getV007PopType();
            if (v007PopType != null) {
                channelInfo.setPopType(v007PopType.getPopType());
            }
            if (isBanner) {
                channelInfo.setFromCatalogId(advertReportParams.getCatalogId());
                // The content index is one-based: the item at list index 0 is reported as 1. An
                // item not found in the list gives -1, and the index is then left unset.
                int index = column.getItems().indexOf(advertReportParams.getItem());
                if (index >= 0) {
                    channelInfo.setFromContentIndex(index + 1);
                }
            } else {
                channelInfo.setFromColumnId(column.getId());
            }
            // true launches the campaign by the action used as an id, false launches it by the
            // action used as a URL. Type "11" passes false; type "2" passes true.
            if (fromCampaign) {
                campaignService.launcherCampaignActivity(activity, action, channelInfo);
            } else {
                campaignService.launcherCampaignByUrlActivity(activity, action, channelInfo);
            }
        }

        /**
         * Lookup order: the in-memory content cache first, then, when offline, the local book
         * store, otherwise a network BookInfoTask. Only the offline path can end with a
         * network-error toast when the local lookup finds nothing.
         */
        public static void jumpToBookById(Activity activity, String bookId, AdvertReportParams advertReportParams) {
            BookInfo bookInfo = ContentCacheManager.getInstance().getBookInfo(bookId);
            if (bookInfo != null) {
                jumpToBook(activity, bookInfo, advertReportParams);
                return;
            }
            // 无网络时查询本地书籍信息，否则请求网络
            if (!NetworkChangeMonitor.isNetworkConn()) {
                new GetLocalBookInfoTask(bookId, info -> {
                    if (info != null) {
                        jumpToBook(activity, info, advertReportParams);
                    } else {
                        ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                    }
                }).startTask();
            } else {
                new BookInfoTask(bookId, new BookInfoCallback(activity, advertReportParams)).startTask();
            }
        }

        /**
         * Opens the column-more page by id only, passing null as the second argument;
         * startJumpToTargetImpl type "16" uses it.
         */
        public static void openBookColumnMore(Activity activity, String columnId) {
            AppLog2.i(TAG, "advertToCatalogManagerActivity");
            IBookColumnService iBookColumnService = ComponentManager.getService(IBookColumnService.class);
            if (iBookColumnService == null) {
                AppLog2.w(TAG, "IBookColumnService is null");
                return;
            }
            iBookColumnService.launchBookColumnMoreActivity(activity, null, columnId);
        }

        /**
         * Both the campaign service and the action must be present. Otherwise an error is logged
         * and nothing opens. The caller supplies the channel info, unlike openCampaignAbility,
         * which builds its own.
         */
        public static void jumpCampaign(Context context, ChannelInfo channelInfo, AdvertAction advertAction) {
            ICampaignService iCampaignService = ComponentManager.getService(ICampaignService.class);
            if (iCampaignService != null && advertAction != null) {
                iCampaignService.launcherCampaignActivity(context, advertAction.getAction(), channelInfo);
                return;
            }
            AppLog2.e(TAG, "onNoviceEntrance iCampaignService or advertAction is null return");
        }

        /**
         * Always returns an empty array, even when a page was opened. Type "11" opens a campaign
         * by URL. Types "8" and "12" parse the action as a URI and start a VIEW intent through
         * ActivityUtils.safeStartActivity. Type "1" and unknown types only log. actionType must be
         * non-null because of the string switch.
         */
        public static String[] startJumpToTargetOther(Activity activity, @NonNull AdvertReportParams advertReportParams,
                                                      String actionType, String action, V023Event v023Event) {
            switch (actionType) {
                case "11":
                    v023Event.setToType("25");
                    v023Event.setToID(action);
                    openCampaignAbility(activity, advertReportParams, action, false);
                    break;
                case "8":
                case "12": // 三方APP和协议跳转
                    // An empty action skips the intent and leaves the event without a target, so
                    // startJumpToTarget will not report this click.
                    if (StringUtils.isEmpty(action)) {
                        AppLog2.w(TAG, "startJumpToTargetOther TYPE_3RD_APP or TYPE_JUMP_SCHEMA, action is empty");
                    } else {
                        v023Event.setToType("26");
                        v023Event.setToID(action);
                        ActivityUtils.safeStartActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(action)));
                    }
                    break;
                case "1":
                    AppLog2.i(TAG, "startJumpToTarget do nothing");
                    break;
                default:
                    AppLog2.w(TAG, "startJumpToTarget other type just break");
                    break;
            }
            return new String[0];
        }

        /**
         * Phone/pad handler for local page codes. Only "302" returns a non-empty result, {"64",
         * null}, whose id slot is null. startJumpToLocal ignores the return value.
         */
        public static String[] jumpToLocalByCode(Activity activity, String advertAction, V023Event v023Event,
                                                 AdvertReportParams advertReportParams) {
            switch (advertAction) {
                case "101":
                    openRecharge(activity, advertAction, v023Event);
                    break;
                case "102":
                    openOrderHistory(activity, advertAction, v023Event);
                    break;
                case "103":
                case "104":
                    openAccount(activity, advertAction, v023Event);
                    break;
                case "105":
                    openMyVipOrPersonalCenter(activity, advertAction, v023Event, advertReportParams);
                    break;
                case "201":
                    openUserNote(activity, advertAction, true, v023Event);
                    break;
                case "202":
                    // "202" does nothing outside China. Inside China it opens user notes;
                    // openUserNote still receives true as its flag, because that flag includes the
                    // country check.
                    if (CountryManager.getInstance().isChina()) {
                        openUserNote(activity, advertAction, false, v023Event);
                    }
                    break;
                case "301":
                    openSettings(activity);
                    break;
                case "302":
                    openDownloadWall(activity);
                    return new String[] {"64", null};
                case "106":
                    openCardCenter(activity, advertAction, v023Event);
                    break;
                case "304":
                    // Code "304" is passed as a fixed inner deep link to IOpenAbilityService, and
                    // nothing happens when that service is absent.
                    IOpenAbilityService iOpenAbilityService = ComponentManager.getService(IOpenAbilityService.class);
                    if (iOpenAbilityService != null) {
                        iOpenAbilityService.jumpFromInner(activity, "reader://reader.example/jumpto?pageId=304");
                    }
                    break;
                default:
                    jumpToLocalByCodeOther(activity, advertAction, v023Event, advertReportParams);
                    break;
            }
            return new String[0];
        }

        /**
         * Same "107" and "108" handling as startJumpToLocalOther, reached from the phone/pad
         * switch. Codes it does not list are logged with a warning.
         */
        public static void jumpToLocalByCodeOther(Activity activity, String advertAction, V023Event v023Event,
                                                  AdvertReportParams advertReportParams) {
            switch (advertAction) {
                case "107": // 开通VIP
                    openMyVipOrPersonalCenter(activity, advertAction, v023Event, advertReportParams);
                    break;
                case "108": // 订阅续订管理
                    openSubscribeOrPersonalCenter(activity);
                    break;
                default:
                    AppLog2.w(TAG, "startJumpToTargetOther2 other type just break");
                    break;
            }
        }

        /**
         * Receives the network book lookup started by jumpToBookById. The activity is held weakly,
         * so a pending request does not keep a closed screen in memory.
         */
        public static class BookInfoCallback implements BookInfoListener {
            public WeakReference<Activity> activityRef;

            public AdvertReportParams jumpInfo;

            public BookInfoCallback(Activity activity, AdvertReportParams advertReportParams) {
                this.activityRef = new WeakReference<>(activity);
                this.jumpInfo = advertReportParams;
            }

            /**
             * Error code "401027" shows the offline-book toast, "401105" the unavailable-in-region
             * toast, and every other code, null included, the generic no-data toast.
             */
            @Override
            public void onError(String errorCode) {
                AppLog2.e(TAG, "GetBookInfoCallback failed, ErrorCode: " + errorCode);

                if ("401027".equals(errorCode)) {
                    ToastUtils.toastShortMsg(R.string.overseas_hrwidget_book_is_offline);
                } else if ("401105".equals(errorCode)) {
                    ToastUtils.toastShortMsg(R.string.overseas_book_unavailable_this_region);
                } else {
                    ToastUtils.toastShortMsg(R.string.no_result_data_error);
                }
            }

            @Override
            public void onFinish(BookInfo bookInfo) {
                // With book data but a collected activity, the jump is silently dropped. Only
                // missing data shows the generic toast.
                if (bookInfo != null) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        jumpToBookInfo(activity, bookInfo, jumpInfo);
                    }
                    return;
                }

                ToastUtils.toastShortMsg(R.string.no_result_data_error);
            }
        }

        /**
         * Finishes loadBookDetailPage: each outcome first clears the loading indicator on the
         * source view, if it is still alive and is a LoadingView.
         */
        public static class BookDetailCallback implements BookDetailPageHelper.BookDetailCallback {
            public WeakReference<Activity> activityRef;

            public WeakReference<View> viewRef;

            public String bookId;

            public BookDetailCallback(Activity activity, View view, String bookId) {
                this.activityRef = new WeakReference<>(activity);
                this.viewRef = new WeakReference<>(view);
                this.bookId = bookId;
            }

            @Override
            public void onError(String errorCode) {
                View view = viewRef.get();
                if (view instanceof LoadingView) {
                    ((LoadingView) view).clearLoading();
                }

                // On error the detail page is still opened, but with only the book id, so the
                // detail screen must load the rest itself.
                Activity activity = activityRef.get();
                if (activity != null) {
                    BookBriefInfo bookBriefInfo = new BookBriefInfo();
                    bookBriefInfo.setBookId(bookId);
                    JumpToTargetDetailUtils.launchToDetailActivity(activity, new BookOpenParams(bookBriefInfo));
                }
                AppLog2.e(TAG, "BookDetailPageCallback onError, ErrorCode:" + errorCode);
            }

            @Override
            public void onSuccess(GetBookDetailPageEvent event, GetBookDetailPageResp resp) {
                View view = viewRef.get();
                if (view instanceof LoadingView) {
                    ((LoadingView) view).clearLoading();
                }

                Activity activity = activityRef.get();
                // A missing activity, response or book detail ends without a jump and without a
                // toast, only an info log.
                if (activity == null || resp == null || resp.getBookDetail() == null) {
                    AppLog2.i(TAG, "BookDetailPageCallback onSuccess, not jump");
                    return;
                }

                AppLog2.i(TAG, "BookDetailPageCallback onSuccess");
                BookOpenParams bookOpenParams = new BookOpenParams(resp.getBookDetail());
                JumpToTargetDetailUtils.launchToDetailActivity(activity, bookOpenParams);
            }
        }

        /**
         * Listener for jumpToBook's open request. Every callback clears the loading indicator
         * added there, so a stalled indicator can only come from a path that reports none of
         * these.
         */
        public static class OpenBookCallbackImpl implements OrderCallback {
            public WeakReference<Activity> activityRef;

            public WeakReference<View> viewRef;

            public OpenBookCallbackImpl(Activity activity, View view) {
                activityRef = new WeakReference<>(activity);
                viewRef = new WeakReference<>(view);
            }

            @Override
            public void onComplete() {
                AppLog2.i(TAG, "BookOpenCallback onComplete");
                View view = viewRef.get();
                if (view instanceof LoadingView) {
                    ((LoadingView) view).clearLoading();
                }
            }

            @Override
            public void onError(String errorCode) {
                View view = viewRef.get();
                if (view instanceof LoadingView) {
                    ((LoadingView) view).clearLoading();
                }

                AppLog2.e(TAG, "BookOpenCallback onError, ErrorCode:" + errorCode);
            }

            @Override
            public void onStartOpen() {
                View view = viewRef.get();
                if (view instanceof LoadingView) {
                    ((LoadingView) view).clearLoading();
                }
            }

            @Override
            public void onSuccess(Bundle bundle) {
                View view = viewRef.get();
                if (view instanceof LoadingView) {
                    ((LoadingView) view).clearLoading();
                }
                AppLog2.i(TAG, "BookOpenCallback onSuccess");
            }

            @Override
            public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
                // When the book needs ordering first, control moves to the detail page flow. A
                // collected activity skips both the detail request and the indicator clearing.
                AppLog2.i(TAG, "BookOpenCallback startToOrder");
                Activity activity = activityRef.get();
                if (activity != null) {
                    loadBookDetailForOrder(activity, viewRef.get(), bookInfo.getBookId());

                    View view = viewRef.get();
                    if (view instanceof LoadingView) {
                        ((LoadingView) view).clearLoading();
                    }
                }
            }
        }

        /**
         * One-shot listener for the login started by the account pages. The action code and event
         * are stored so the original jump can be repeated once the user is logged in.
         */
        public static class LoginCallback implements LoginCompleteCallback {
            public WeakReference<Activity> activityRef;

            public WeakReference<String> targetRef;

            public V023Event event;

            public LoginCallback(final Activity activity, final String advertAction, final V023Event v023Event) {
                activityRef = new WeakReference<>(activity);
                targetRef = new WeakReference<>(advertAction);
                event = v023Event;
            }

            @Override
            public void loginComplete(LoginResponse loginResponse) {
                // Unregistering first means this callback runs for exactly one login result and is
                // not triggered again by a later login elsewhere.
                LoginNotifierManager.getInstance().unregister(this);

                if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                    AppLog2.i(TAG, "login success");
                    Activity activity = activityRef.get();
                    String target = targetRef.get();
                    // Both the activity and the stored code must still be reachable through their
                    // weak references, or the replay is skipped. The replay goes through
                    // startJump, so it runs with null report params.
                    if (activity != null && target != null) {
                        startJump(activity, target, event);
                    }
                } else {
                    AppLog2.i(TAG, "login failed");
                }
            }
        }
}
