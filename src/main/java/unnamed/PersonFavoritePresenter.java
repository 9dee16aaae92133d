/*
 * Presents the user's favorite books in a swipeable list. The user can delete one book by swiping,
 * or many in a manager mode with multi-selection. Loads go through the favorite net service with
 * queryListener, whose results pass through updateFavoriteState to refreshRecyclerAdapter, which
 * replaces the adapter data; the emptiness and selection checks all read that adapter list.
 * Deletions need a connected network; they remove items locally, then ask the service to cancel
 * them. The constructor registers for account changes and checkAndGoLoginState may register a
 * login listener; onDestroy unregisters both.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IFavoriteNetService;
import com.huawei.reader.user.impl.favorite.adapter.FavoriteRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Presenter of the personal favorite list
 *
 */
public final class PersonFavoritePresenter extends BasePresenter3<BookCollectionContract.View2> implements
        BookCollectionContract.Presenter {
    private static final String TAG = "User_Favorite_PersonFavoritePresenter";

    /**
     * 账号退出或账号切换场景下的监听
     */
    public final LogoutRefreshCallback accountChangeListener = new LogoutRefreshCallback() {
        @Override
        public void onRefresh() {
            // do nothing
        }

        // Leaving manager mode clears the selection and turns swipe back on. The empty view is
        // then shown and any hint dialog closed; the adapter data itself is not cleared here.
        @Override
        public void onLogout() {
            gotoManagerMode(false);
            getView().showNoDataView();
            getView().dismissCustomHintDialog();
        }
    };

    public FavoriteRecyclerAdapter adapter;

    // 标记是否进入管理模式
    public boolean managerMode = false;

    /**
     * A hash set, so selection relies on FavoriteItem equality. Its size is compared with the list
     * size to decide "all selected".
     */
    public Set<FavoriteItem> selectedBooks;

    public PersonFavoritePresenter(@NonNull BookCollectionContract.View2 view) {
        super(view);           //设置界面
        // Registered for the presenter's lifetime and released in onDestroy.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN,
            accountChangeListener);
        selectedBooks = new HashSet<>();

        adapter = new FavoriteRecyclerAdapter(this, view.getContext());
        adapter.setOnItemClickListener(new BaseSwipeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.i(TAG, String.format(Locale.ROOT, "the %d item favorite info is deleted", position));
                // The swipe-delete button reports the row position, which is removed directly from
                // the adapter list.
                removeFavoriteAt(position);
                // Deleting the last item drops out of manager mode and shows the empty view.
                if (isBookDataEmpty()) {
                    gotoManagerMode(false);
                    getView().showNoDataView();
                }
            }
        });
    }

    @Override
    public boolean isManagerMode() {
        return managerMode;
    }

    @Override
    public void onItemSelectChange(FavoriteItem bookInfo, boolean isAdd) {
        // A null item changes no selection, but the empty check and title refresh still run.
        if (isAdd && bookInfo != null) {
            selectedBooks.add(bookInfo);
        } else if(bookInfo != null){
            selectedBooks.remove(bookInfo);
        }

        if (isBookDataEmpty()) {
            gotoManagerMode(false);
            getView().showNoDataView();
        }
        getView().updateTitleAndBottom();
    }

    @Override
    public void gotoManagerMode(boolean isManager) {
        // Leaving manager mode clears the selection; entering keeps it. Swipe is disabled while
        // managing so swipe-delete cannot compete with selection.
        if (!isManager) {
            selectedBooks.clear();
        }
        setSwipeEnabled(!isManager);
        managerMode = isManager;
        getView().setTitleStyleByManager();
    }

    @Override
    public boolean isBookDataEmpty() {
        if (CollectionUtils.isEmpty(adapter.getDataList())) {
            Logger.i(TAG, "isBookDataEmpty, getDataList isEmpty.");
            return true;
        }
        return false;
    }

    @Override
    public boolean isBookDataAllSelected() {
        if (adapter.getDataList() == null) {
            Logger.i(TAG, "isBookDataAllSelected, getDataList is null.");
            return false;
        }
        // Compares counts only: an empty list with an empty selection counts as all selected (0 ==
        // 0).
        return selectedBooks.size() == adapter.getDataList().size();
    }

    @Override
    public void intoAllSelectedMode() {
        // Acts as a toggle: a full selection is cleared, otherwise every listed item is selected.
        if (isBookDataAllSelected()) {
            selectedBooks.clear();
        } else {
            selectedBooks.addAll((adapter.getDataList()));
        }
        adapter.notifyDataSetChanged();
        getView().updateTitleAndBottom();
    }

    @Override
    public void getCollectionsWithCache() {
        // With no service available, nothing is requested.
        IFavoriteNetService service = ComponentManager.getService(IFavoriteNetService.class);
        if (service != null) {
            service.getCollectionsWithCache(queryListener);
        }
    }

    @Override
    public void getCollectionsForNext() {
        // The next page goes through the same queryListener as the cached load.
        getCollections(queryListener);
    }

    @Override
    public void getCollections(ResultSuccessListener listener) {
        // The loading view is shown before the service lookup.
        getView().showLoadingView();
        IFavoriteNetService service = ComponentManager.getService(IFavoriteNetService.class);
        if (service != null) {
            service.getCollections(listener);
        }
    }

    @Override
    public Set<FavoriteItem> getSelectFavoriteBookList() {
        return selectedBooks;
    }

    @Override
    public int getSelectCount() {
        return selectedBooks == null ? 0 : selectedBooks.size();
    }

    @Override
    public boolean checkNetState() {
        return NetworkChangeMonitor.isNetworkConn();
    }

    @Override
    public boolean isSelectBookInfo(FavoriteItem bookInfo) {
        // A null item is never reported as selected.
        if (bookInfo == null || getSelectFavoriteBookList() == null) {
            Logger.i(TAG, "isSelectBookInfo, detailInfo is null.");
            return false;
        }
        return getSelectFavoriteBookList().contains(bookInfo);
    }

    /**
     * 设置横滑是否可用
     *
     * @param enable 是否可用
     */
    private void setSwipeEnabled(boolean enable) {
        // 特殊处理，整个列表都设置了横滑标记。
        adapter.setSwipeEnable(enable);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除项目
     *
     */
    private void removeFavoriteAt(int position) {
        // Without network the item stays in the list and only a toast appears. With network the
        // list is updated locally before the service call is made.
        if (adapter.getDataList() != null && checkNetState()) {
            FavoriteItem item = adapter.getDataList().remove(position);
            adapter.notifyItemRemoved(position);
            cancelFavoriteBook(item);
        } else {
            ToastUtils.toastShortMsg(R.string.favorite_net_error_cancel);
        }
    }

    @Override
    public void cancelFavorites() {
        if (adapter.getDataList() != null && checkNetState()) {
            // A copy is taken because selectedBooks is cleared right after. removeAll matches
            // items by equality.
            List<FavoriteItem> books = new ArrayList<>(selectedBooks);
            adapter.getDataList().removeAll(books);
            adapter.notifyDataSetChanged();
            cancelFavoriteBooks(books);
            selectedBooks.clear();

            if (isBookDataEmpty()) {
                gotoManagerMode(false);
                getView().showNoDataView();
            }
            getView().updateTitleAndBottom();
        } else {
            ToastUtils.toastShortMsg(R.string.favorite_net_error_cancel);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the login listener even if checkAndGoLoginState never registered it.
        LoginNotifierManager.getInstance().unregister(loginListener);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(accountChangeListener);
    }

    /**
     * 删除一个收藏
     */
    private void cancelFavoriteBook(FavoriteItem favoriteItem) {
        IFavoriteNetService service = ComponentManager.getService(IFavoriteNetService.class);
        if (service != null) {
            service.cancelCollection(FavoriteUtils.build(favoriteItem));
        }
    }

    /**
     * 删除多个收藏
     */
    private void cancelFavoriteBooks(List<FavoriteItem> books) {
        IFavoriteNetService service = ComponentManager.getService(IFavoriteNetService.class);
        if (service != null) {
            service.cancelCollections(FavoriteUtils.build(books));
        }
    }

    private void refreshRecyclerAdapter(List<FavoriteItem> books) {
        // The data is stored even when the content view is missing, so later emptiness checks see
        // it.
        adapter.setDataList(books);

        RecyclerView contentView = getView().getContentView();
        if (contentView == null) {
            Logger.w(TAG, "refreshRecyclerAdapter: content view is null.");
            return;
        }

        // The first load attaches the adapter. Later loads only notify it.
        if (contentView.getAdapter() == null) {
            contentView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean checkAndGoLoginState(final Activity activity) {
        // When the account check fails, the login listener is registered and a login tagged
        // "FAVORITE_LOGIN_TAG" starts. The result arrives in loginListener, and this call returns
        // false.
        if (!LoginManager3.getInstance().checkAccountState()) {
            Logger.i(TAG, "checkAndGoLoginState, checkAccountState failed! ");
            LoginNotifierManager.getInstance().register(DispatchMode.MAIN, loginListener);
            LoginManager3.getInstance().login(
                    new LoginRequest.LoginRequestBuilder().setTag("FAVORITE_LOGIN_TAG").setActivity(activity).build());
            return false;
        }

        return true;
    }

    /**
     * Field initializers run before the constructor body, so this listener and queryListener
     * already exist when the constructor and later calls use them.
     */
    public final LoginCompleteCallback loginListener = new LoginCompleteCallback() {
        @Override
        public void loginComplete(LoginResponse response) {
            if (response == null) {
                return;
            }
            List<String> tags = response.getTags();
            // Logins started with other tags are ignored.
            if (!ListUtils2.contains(tags, "FAVORITE_LOGIN_TAG")) {
                Logger.i(TAG, "loginCallback loginComplete, response.getTags() not contains LOGIN_TAG. ");
                return;
            }
            getView().finishOrGetCollections(response.getResultCode());
        }
    };

    public final ResultFailedListener queryListener = new ResultFailedListener() {
        @Override
        public void onResultFailed(int errorCode, String errorMsg, List<FavoriteItem> favoriteList, int sumOfBook) {
            Logger.e(TAG, "onResultFailed ErrorCode:" + errorCode + "ErrorMsg:" + errorMsg);
            // A failure that still carries items is shown as a success with those items.
            CollectionResult collectionResult = CollectionResult.FAILED;
            if (!CollectionUtils.isEmpty(favoriteList)) {
                Logger.i(TAG, "queryListCallback  onResultFailed, favoriteList is not empty. ");
                collectionResult = CollectionResult.SUCCESS;
                updateFavoriteState(collectionResult, favoriteList);
                return;
            }

            // With no network the error view reports a network error, otherwise a plain failure.
            if (!checkNetState()) {
                collectionResult = CollectionResult.NET_ERROR;
            }

            // The error view appears only when no items are already displayed.
            if (CollectionUtils.isEmpty(adapter.getDataList())) {
                getView().showNetErrorView(collectionResult);
            }
        }

        @Override
        public void onResultSuccess(List<FavoriteItem> favoriteList, int sumOfBook, boolean cache) {
            CollectionResult resultCode = CollectionResult.SUCCESS;
            Logger.d(TAG, "favorite list size = " + CollectionUtils.getListSize(favoriteList));
            // Cached results map to SUCCESS_CACHE or SUCCESS_CACHE_EMPTY and fall to the default
            // branch below. Fresh empty results become SUCCESS_EMPTY.
            if (cache) {
                resultCode = CollectionUtils.isNotEmpty(favoriteList) ? CollectionResult.SUCCESS_CACHE
                        : CollectionResult.SUCCESS_CACHE_EMPTY;
            } else if (CollectionUtils.isEmpty(favoriteList)) {
                resultCode = CollectionResult.SUCCESS_EMPTY;
            }

            updateFavoriteState(resultCode, favoriteList);
        }
    };

    private void updateFavoriteState(CollectionResult result, @NonNull List<FavoriteItem> favoriteBookList) {
        // Only SUCCESS clears the first-load flag, and SUCCESS_EMPTY shows the empty view only
        // when nothing is already listed.
        switch (result) {
            case SUCCESS:
                getView().setFirstGetCollections(false);
                break;
            case SUCCESS_EMPTY:
                if (adapter == null
                        || CollectionUtils.isEmpty(adapter.getDataList())) {
                    getView().showNoDataView();
                }
                break;
            default:
                break;
        }
        // The list is replaced for every result, including empty ones.
        refreshRecyclerAdapter(favoriteBookList);
        getView().updateTitleAndBottom();
        if (CollectionUtils.isNotEmpty(adapter.getDataList())) {
            getView().hideHintView();
        }
    }
}
