/*
 * Drives a wish-list view for a third-party book through a chain of async requests.
 * getThirdBookDetail loads the book, and when the response holds the requested bookId it shows the
 * book. It then checks whether that book is already wished and loads operation columns. The first
 * column's id goes into columnId, which fetchColumnBooks uses to load up to ten recommended books
 * into bookList. addWishList sends a new wish stamped with synced UTC time, showing and dismissing
 * a loading state around the request.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.RecommendColumn;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.ThirdBookInfo;
import com.huawei.reader.http.bean.Wish;
import com.huawei.reader.http.event.AddWishEvent;
import com.huawei.reader.http.event.GetColumnBookListEvent;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.event.GetThirdBookDetailEvent;
import com.huawei.reader.http.event.GetWishListEvent;
import com.huawei.reader.http.response.AddWishResp;
import com.huawei.reader.http.response.GetColumnBookListResp;
import com.huawei.reader.http.response.GetOPColumnsResp;
import com.huawei.reader.http.response.GetThirdBookDetailResp;
import com.huawei.reader.http.response.GetWishListResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class ThirdBookWishPresenter extends BasePresenter3<WishListContract.View2> {
    private static final String TAG = "Content_Search_ThirdBookWishPresenter";

    /**
     * Serves both as the count sent with the column book request and as the cap on bookList.
     */
    private static final int RECOMMEND_BOOK_MAX_SIZE = 10;

    /**
     * GetOPColumnsCallBackListener writes this before calling fetchColumnBooks; it stays null
     * until a column loads.
     */
    public String columnId;

    /**
     * Nothing in this class changes it, so every column book request starts at offset 0.
     */
    public int offset = 0;

    /**
     * Passed to refreshComplete as the same list object, so a later successful load clears and
     * refills the list the view was given.
     */
    public List<SimpleItem> bookList = new ArrayList<>();

    public ThirdBookWishPresenter(@NonNull WishListContract.View2 view) {
        super(view);
    }

    /**
     * Requests the detail of a third-party book.
     *
     */
    public void getThirdBookDetail(String bookId) {
        ThirdBookDetailRequest req = new ThirdBookDetailRequest(new RequestCallback<GetThirdBookDetailEvent, GetThirdBookDetailResp>() {
            @Override
            public void onComplete(GetThirdBookDetailEvent event, GetThirdBookDetailResp result) {
                boolean hasThirdBookDetail = false;
                // A null list, or one with no matching id, ends in showDataGetError; entries for
                // other ids are skipped.
                List<ThirdBookInfo> thirdBookInfos = result.getThirdBookInfos();
                if (thirdBookInfos != null) {
                    for (ThirdBookInfo thirdBookInfo : thirdBookInfos) {
                        if (StringUtils.isEqual(thirdBookInfo.getBookId(), bookId)){
                            getView().refreshThirdBookDetailInfo(thirdBookInfo);
                            // Both follow-up requests are sent only after a matching book has been
                            // shown.
                            getWishList(bookId);
                            getOpColumnsData();
                            hasThirdBookDetail = true;
                            break;
                        }
                    }
                }
                if (!hasThirdBookDetail) {
                    getView().showDataGetError();
                }
            }

            @Override
            public void onError(GetThirdBookDetailEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "getThirdBookDetail onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                getView().showDataGetError();
            }
        }, true);
        req.getThirdBookDetailAsync(bookId);
    }

    /**
     * Callback for the operation columns request.
     */
    public class GetOPColumnsCallBackListener implements RequestCallback<GetOPColumnsEvent, GetOPColumnsResp> {
        @Override
        public void onComplete(GetOPColumnsEvent event, GetOPColumnsResp result) {
            Logger.i(TAG, "GetOPColumnsCallBackListener onComplete");
            // Only the first column is used; an empty list, a null first column or null content
            // shows the load failure, and no book request is sent.
            if (CollectionUtils.isEmpty(result.getColumns()) || result.getColumns().get(0) == null ||
                    result.getColumns().get(0).getContent() == null) {
                getView().loadOPColumnsFail();
                return;
            }
            Column column = result.getColumns().get(0);
            columnId = column.getColumnId();
            RecommendColumn recommendColumn =
                    new RecommendColumn(column.getColumnId(), column.getColumnName(), column.getTemplate(),
                            column.getAlgId(), column.getExperiment());
            getView().refreshSimpleColumn(recommendColumn);
            // columnId must be set above before this call, because fetchColumnBooks reads the
            // field.
            fetchColumnBooks();
        }

        @Override
        public void onError(GetOPColumnsEvent event, String errorCode, String errorMsg) {
            // Column request errors are only logged; unlike an empty result, they do not notify
            // the view.
            Logger.e(TAG, "GetOPColumnsCallBackListener onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        }
    }

    /**
     * request operation columns
     */
    public void getOpColumnsData() {
        GetOPColumnsEvent event = new GetOPColumnsEvent();
        // Asks for ten columns of operation type 0 with keyword 14; only the first column returned
        // is used.
        event.setOpType(0);
        event.setCount(10);
        event.setColumnKeyWord(14);
        GetOPColumnsRequest request = new GetOPColumnsRequest(new GetOPColumnsCallBackListener());
        request.getOPColumnsAsync(event);
    }

    private void fetchColumnBooks() {
        GetColumnBookListEvent event = new GetColumnBookListEvent();
        event.setColumnId(columnId);
        event.setOffset(offset);
        event.setCount(RECOMMEND_BOOK_MAX_SIZE);
        GetColumnBookListRequest request = new GetColumnBookListRequest(new ColumnBooksCallback());
        request.getColumnBookListAsync(event);
    }

    public class ColumnBooksCallback implements RequestCallback<GetColumnBookListEvent, GetColumnBookListResp> {
        @Override
        public void onComplete(GetColumnBookListEvent event, GetColumnBookListResp result) {
            // An empty response leaves the previous bookList in place, because the clear below is
            // not reached.
            if (CollectionUtils.isEmpty(result.getContent())) {
                getView().emptyRecommendBooks();
                return;
            }
            // 清空旧数据
            bookList.clear();
            for (Content content : result.getContent()) {
                // Only type-1 contents are converted to book items; null contents and other types
                // are skipped.
                if (content != null && content.getType() == 1) {
                    SimpleItem bookInfo = BookItemConverter.contentSwitchSimpleItem(content.getBook());
                    Column column = content.getColumn();
                    if (column != null) {
                        bookInfo.setExperiment(column.getExperiment());
                    }
                    bookInfo.setAlgId(content.getAlgId());
                    bookList.add(bookInfo);
                    // Stops at ten items even when the response holds more; e.g. 15 type-1
                    // contents give a list of 10.
                    if (bookList.size() >= RECOMMEND_BOOK_MAX_SIZE) {
                        break;
                    }
                }
            }
            // If the type filter skips every content, the list is empty after the clear, and that
            // also counts as no recommendations.
            if (CollectionUtils.isEmpty(bookList)) {
                getView().emptyRecommendBooks();
                return;
            }
            getView().refreshComplete(bookList);
        }

        @Override
        public void onError(GetColumnBookListEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "GetColumnBookListListener onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            // A book list error uses the same view callback as a failed column load.
            getView().loadOPColumnsFail();
        }
    }

    public void addWishList(String contentId, String contentName) {
        // With no connection, a toast is shown and no loading state is entered, so no
        // dismissLoading is needed.
        if (!NetworkUtils2.isNetworkConn()) {
            Logger.w(TAG, "addWishList no network!");
            ToastUtils.toastShortMsg(com.huawei.reader.listen.R.string.no_network_toast);
            return;
        }

        getView().showLoading();
        AddWishEvent event = new AddWishEvent();
        Wish wish = new Wish();
        wish.setContentId(contentId);
        wish.setContentName(contentName);
        // The insert time comes from the server-synced UTC clock rather than the device clock.
        wish.setInsertTime(ServerTimeManager.getInstance().getSyncedCurrentUtcTime());
        event.setWish(wish);
        AddWishRequest request = new AddWishRequest(new AddWishCallback());
        request.addWish(event);
    }

    public class AddWishCallback implements RequestCallback<AddWishEvent, AddWishResp> {
        @Override
        public void onComplete(AddWishEvent event, AddWishResp result) {
            // Loading is dismissed on both success and error, after the result has been reported.
            getView().addWishListSuccess();
            getView().dismissLoading();
        }

        @Override
        public void onError(AddWishEvent event, String errorCode, String errorMsg) {
            Logger.e(TAG, "AddWishCallBackListener onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            getView().addWishListFailure(errorCode);
            getView().dismissLoading();
        }
    }

    public void getWishList(final String contentId) {
        WishListRequest wishListRequest = new WishListRequest(new RequestCallback<GetWishListEvent, GetWishListResp>() {
            @Override
            public void onComplete(GetWishListEvent event, GetWishListResp result) {
                // The view hears only of a match for contentId; no match, a null list or an error
                // produce no view call.
                List<Wish> wishlist = result.getWishList();
                if (wishlist != null) {
                    for (Wish wishItem : wishlist) {
                        if (StringUtils.isEqual(wishItem.getContentId(), contentId)) {
                            getView().addedWishListSuccess();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(GetWishListEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "getWishList onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            }
        });
        // The query covers this single content id only.
        GetWishListEvent event = new GetWishListEvent();
        List<String> contentIdList = new ArrayList<>();
        contentIdList.add(contentId);
        event.setContentIdList(contentIdList);
        wishListRequest.getWishList(event);
    }
}
