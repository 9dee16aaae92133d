/*
 * Bridges the favorites ("collection") API to the favorites task and cache managers and keeps them
 * in step with the account. Construction registers the instance for login notifications, with
 * every topic accepted, and for account-change dispatch; a successful login starts a favorites
 * sync and logout clears them. Add and cancel requests wrap each BookInfo in a FavoriteItem, pass
 * it to FavoriteTaskManager, then report a book event. Queries ask the task manager for the range
 * 0 to 100.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.dispatch.IDispatchControl;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.user.api.IFavoriteNetService;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class FavoriteNetService implements LogoutRefreshCallback, LoginCompleteCallback, IFavoriteNetService {

    public static final String TAG = "User_Favorite_FavoriteNetService";

    /**
     * 不过滤任何分发Topic
     */
    public static class AcceptAllDispatchControl implements IDispatchControl {
        @Override
        public boolean accept(List<String> triggerTopics) {
            return true;
        }
    }

    public FavoriteNetService() {
        Logger.i(TAG, "FavoriteNetService is create");
        // Registration in the constructor means each instance listens for login results with no
        // topic filtering, and separately for account-change events, both in MAIN mode.
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, this, new AcceptAllDispatchControl());
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN, this);
    }

    @Override
    public boolean isFavorite(String bookId) {
        // When the account check passes and the version manager's isSyncData flag is set, a list
        // sync is started and false is returned for this call without reading the cache; otherwise
        // the cache answers, even when the account check fails.
        boolean isSyncData = FavoriteVersionManager.getInstance().isSyncData();
        if (LoginManager3.getInstance().checkAccountState() && isSyncData) {
            Logger.i(TAG, "favorites is not sync, start sync favorites now");
            FavoriteTaskManager.getInstance().syncFavoriteList();
            return false;
        }
        return FavoriteCacheManager.getInstance().isFavorite(bookId);
    }

    @Override
    public boolean isFavoriteWithoutSync(String bookId) {
        // Unlike isFavorite, this never starts a sync, and it returns false whenever the account
        // check fails instead of reading the cache.
        if (!LoginManager3.getInstance().checkAccountState()) {
            return false;
        }
        return FavoriteCacheManager.getInstance().isFavorite(bookId);
    }

    @Override
    public void addCollection(BookInfo bookInfo) {
        if (bookInfo != null) {
            // The added item is marked detail-available, which cancelCollection does not set; a
            // null bookInfo is only logged, with nothing queued and no event reported.
            FavoriteItem favoriteItem = new FavoriteItem();
            favoriteItem.setBookInfo(bookInfo);
            favoriteItem.setFavorite(FavoriteUtils.build(bookInfo));
            favoriteItem.setDetailAvailable(true);
            FavoriteTaskManager.getInstance().addFavorite(favoriteItem);
            // 添加收藏
            BookEventUtil.reportEvent(bookInfo, ServiceInterfaceType.COLLECT_CONTENT.getIfType(), InterfaceType.COLLECT_CONTENT.getIfType());
        } else {
            Logger.e(TAG, "addCollection bookInfo is null");
        }
    }

    @Override
    public void cancelCollection(BookInfo bookInfo) {
        if (bookInfo != null) {
            FavoriteItem favoriteItem = new FavoriteItem();
            favoriteItem.setBookInfo(bookInfo);
            favoriteItem.setFavorite(FavoriteUtils.build(bookInfo));
            FavoriteTaskManager.getInstance().cancelFavorite(favoriteItem);
            // 取消收藏
            BookEventUtil.reportEvent(bookInfo, ServiceInterfaceType.CANCEL_COLLECT.getIfType(), InterfaceType.CANCEL_COLLECT.getIfType());
        } else {
            Logger.e(TAG, "cancelCollection bookInfo is null");
        }
    }

    @Override
    public void cancelCollections(List<BookInfo> bookInfoList) {
        // A null or empty list returns with no cancellation and no event. Null entries are skipped
        // when building items, so a list of only nulls still calls cancelFavorites with an empty
        // list, and the batch event is reported with the full input list.
        if (CollectionUtils.isEmpty(bookInfoList)) {
            Logger.w(TAG, "bookInfos is empty.");
            return;
        }
        List<FavoriteItem> favoriteItemList = new ArrayList<>();
        for (BookInfo bookInfo : bookInfoList) {
            if (bookInfo != null) {
                FavoriteItem favoriteItem = new FavoriteItem();
                favoriteItem.setBookInfo(bookInfo);
                favoriteItem.setFavorite(FavoriteUtils.build(bookInfo));
                favoriteItemList.add(favoriteItem);
            }
        }
        FavoriteTaskManager.getInstance().cancelFavorites(favoriteItemList);
        // 批量取消收藏
        BookEventUtil.reportBatchEvent(bookInfoList, ServiceInterfaceType.CANCEL_COLLECT.getIfType(), InterfaceType.CANCEL_COLLECT.getIfType(),
                V011AndV016EventBase.EntryPoint.OTHER);
    }

    @Override
    public void getCollections(ResultSuccessListener resultSuccessListener) {
        // Asks for favorites with details using arguments 0 and 100 and reports the query; the
        // cached variant below uses the same range and reports nothing.
        FavoriteTaskManager.getInstance().queryFavoritesWithDetail(0, 100, resultSuccessListener, true);
        QueryEventReporter.reportQueryCollections();
    }

    @Override
    public void getCollectionsWithCache(ResultSuccessListener resultSuccessListener) {
        FavoriteTaskManager.getInstance().queryFavoritesWithCache(0, 100, resultSuccessListener);
    }

    /**
     * 登录回调
     *
     * @param loginResponse 登录结果
     */
    @Override
    public void loginComplete(LoginResponse loginResponse) {
        // Responses carrying the intercept tag (logged as a retry) are ignored entirely. Otherwise
        // only a result code equal to SUCCEED's starts the sync and, when
        // AppSignatureChecker.isListenSDK() holds, a BeInfoLoader request; other codes are just
        // logged.
        if (ListUtils2.containsUnique(loginResponse.getTags(), "RESPONSE_INTERCEPT_LOGIN_TAG")) {
            Logger.i(TAG, "loginComplete from retry");
            return;
        }
        Logger.i(TAG, "response is state = " + loginResponse.getResultCode());
        if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
            FavoriteTaskManager.getInstance().syncFavoriteList();
            if (AppSignatureChecker.isListenSDK()) {
                BeInfoLoader.getInstance().requestBeInfo(null);
            }
        }
    }

    @Override
    public void onLogout() {
        Logger.i(TAG, "onLogOut");
        // Logout empties the favorites held by the task manager; onRefresh below only logs.
        FavoriteTaskManager.getInstance().clearFavorites();
    }

    @Override
    public void onRefresh() {
        Logger.i(TAG, "onRefresh");
    }
}
