/*
 * Fetches book details for favorite items in batches and, once every request has answered,
 * attaches those details to favoriteList and hands it to syncData. queryDetails drains
 * originalList into batches, counts each outgoing request in pendingRequests and sends it through
 * BookDetailRequest with a DetailCallback. Each callback runs under lock: it decrements the count,
 * records details, absent books or failed ids, and calls trySyncData, which acts only when the
 * count is zero. pendingRequests, bookDetails, failedBookIds and the error fields are the state
 * these callbacks share.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Favorite;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class FavoriteDetailQueryTask extends BaseDetailQueryTask {

    /**
     * Guards pendingRequests, bookDetails and failedBookIds, which the reply callbacks update and
     * which trySyncData reads while the callback still holds it.
     */
    public final Object lock = new Object();
    /**
     * Set only by onError; once true, a later non-zero retcode in onComplete no longer overwrites
     * errorCode and errorMessage.
     */
    public boolean failed;
    // bookId -> bookInfo
    public Map<String, BookInfo> bookDetails = new HashMap<>();
    /**
     * Ids of every batch that failed; trySyncData marks matching items unavailable and leaves
     * their BookInfo untouched.
     */
    public List<String> failedBookIds = new ArrayList<>();
    /**
     * Requests sent and not yet answered; the reply that brings it back to zero triggers the sync.
     */
    public int pendingRequests = 0;

    public FavoriteDetailQueryTask(ResultListener2 listener, List<FavoriteItem> items) {
        super(listener, items);
    }

    @Override
    public int getQueryType() {
        return 0;
    }

    public int getBatchSize() {
        // takeBatch subtracts one from this, so each request carries at most 31 ids.
        return 32;
    }

    @Override
    public String getTaskName() {
        return "User_Favorite_BookFavorDetailQueryTask";
    }

    /**
     * Counts one request per call and recurses until originalList is empty, then sends it, so every
     * request is counted before any is sent. Items with no favorite leave the queue without being
     * requested. A batch that yields no ids sends nothing and adds no pending count.
     */
    @Override
    public void queryDetails() {

        List<String> bookIds = new ArrayList<>();
        GetBookDetailEvent event = null;

        // takeBatch also removes the taken items from originalList, which is what ends the
        // recursion once the list is empty.
        List<FavoriteItem> items = takeBatch();

        AppLog2.i("User_Favorite_BookFavorDetailQueryTask", "sendRequest size is " + items.size());

        for (FavoriteItem data : items) {
            if (data == null) {
                continue;
            }

            Favorite favorite = data.getFavorite();
            if (favorite == null) {
                continue;
            }

            bookIds.add(favorite.getContentId());
        }

        if (!CollectionUtils.isEmpty(bookIds)) {
            AppLog2.i("User_Favorite_BookFavorDetailQueryTask", "request sina book and size is " + bookIds.size());

            event = new GetBookDetailEvent();
            event.setBookIds(bookIds);
            incrementPending();
        }

        if (originalList.size() > 0) {
            queryDetails();
        }

        // Sending happens as the recursion unwinds, so the last batch goes out first: 70 items
        // give batches of 31, 31 and 8, pendingRequests reaches 3, then the 8-id request is sent,
        // then the two 31-id ones.
        if (event != null) {
            BookDetailRequest request = new BookDetailRequest(new DetailCallback());
            request.getBookDetailAsync(event);
        }
    }

    private void incrementPending() {
        synchronized (lock) {
            pendingRequests++;
        }
    }

    private List<FavoriteItem> takeBatch() {
        // With a batch size of 32 the loop stops after 31 items; from 70 items it takes 31 and
        // leaves 39.
        int maxSize = getBatchSize() - 1;
        List<FavoriteItem> items = new ArrayList<>();
        for (FavoriteItem data : originalList) {
            items.add(data);
            if (items.size() >= maxSize) {
                break;
            }
        }
        // removeAll drops every element equal to a taken one, so a duplicate further down
        // originalList leaves with this batch.
        originalList.removeAll(items);
        return items;
    }

    /**
     * Handles the reply to one batch request; both paths hold lock for the whole update so the
     * count and the shared collections change together.
     */
    public class DetailCallback implements InnerEventListener<GetBookDetailEvent, GetBookDetailResp> {

        @Override
        public void onComplete(GetBookDetailEvent event, GetBookDetailResp resp) {
            synchronized (lock) {
                // Decremented before trySyncData at the end, so the reply that answers the last
                // outstanding request sees zero.
                pendingRequests--;

                int errorCode = resp.getRetCode();
                if (errorCode != 0) {
                    // This retcode is logged as books not existing; their ids map to null instead
                    // of being counted as failures.
                    if (String.valueOf(errorCode).equals("306001")) {
                        List<String> bookIds = event.getBookIds();
                        if (CollectionUtils.isNotEmpty(bookIds)) {
                            AppLog2.i("User_Favorite_BookFavorDetailQueryTask", "book not exist,and the size is " + bookIds.size());
                            for (String bookId : bookIds) {
                                bookDetails.put(bookId, null);
                            }
                        }
                    } else {
                        // Only 900000 is looked up as itself; every other code is looked up as -3.
                        String errorMessage = ErrorCodes4.getErrMsg(900000 == errorCode ? errorCode : -3);
                        AppLog2.e("User_Favorite_BookFavorDetailQueryTask",
                                "onError, get book detail failed, ErrorCode: " + errorCode
                                        + ", ErrorMsg: " + errorMessage + ",server:" + event.getInterfaceEnum());

                        hasFailed = true;
                        if (!failed) {
                            // Qualified because the local errorCode shadows the field; the latest
                            // retcode error is kept unless onError has already run.
                            FavoriteDetailQueryTask.this.errorCode = errorCode;
                            FavoriteDetailQueryTask.this.errorMessage = errorMessage;
                        }

                        List<String> bookIds = event.getBookIds();
                        if (CollectionUtils.isNotEmpty(bookIds)) {
                            failedBookIds.addAll(bookIds);
                        }
                    }
                } else {
                    // A null list is treated as empty, so ids missing from the reply stay absent
                    // from bookDetails and their items get a null BookInfo.
                    List<BookInfo> bookList = resp.getBookInfo();
                    if (bookList == null) {
                        bookList = new ArrayList<>();
                    }
                    AppLog2.i("User_Favorite_BookFavorDetailQueryTask", "onComplete, get book detail success,"
                            + " book list size is " + bookList.size());
                    for (BookInfo sinaBook : bookList) {
                        // Entries without an id are skipped since the id is the map key.
                        if (sinaBook == null || sinaBook.getBookId() == null) {
                            continue;
                        }
                        bookDetails.put(sinaBook.getBookId(), sinaBook);
                    }
                }
                trySyncData();
            }
        }

        @Override
        public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
            synchronized (lock) {
                pendingRequests--;

                AppLog2.e("User_Favorite_BookFavorDetailQueryTask",
                        "onError, get book detail failed, ErrorCode: " + errorCode
                                + ", ErrorMsg: " + errorMsg + ",server:" + event.getInterfaceEnum());

                failed = true;
                hasFailed = true;
                // The parameter named errorCode shadows the field, hence the qualified name; the
                // string code is converted with -1 passed as the default.
                FavoriteDetailQueryTask.this.errorCode = FloatUtils.parseInt(errorCode, -1);
                errorMessage = errorMsg;
                List<String> bookIds = event.getBookIds();
                if (CollectionUtils.isNotEmpty(bookIds)) {
                    failedBookIds.addAll(bookIds);
                }
                trySyncData();
            }
        }
    }

    /**
     * Called only from the callbacks, while lock is held.
     */
    private void trySyncData() {
        if (pendingRequests != 0) {
            AppLog2.i("User_Favorite_BookFavorDetailQueryTask", "tryStartSyncData, " + "some request is running, "
                    + "the request count is " + pendingRequests);
            return;
        }

        AppLog2.i("User_Favorite_BookFavorDetailQueryTask", "book failed list :" + failedBookIds);
        List<String> cacheFavorKeys = FavoriteCacheManager.getInstance().getCacheFavoriteKeys();
        // 本地缓存中已删除的收藏从同步数据中移除
        List<FavoriteItem> removeItems = new ArrayList<>();
        // Items whose id is no longer among the cached favorite keys are dropped; failed ids
        // become unavailable; the rest receive their BookInfo, which may be null, and are marked
        // available.
        for (FavoriteItem item : favoriteList) {
            if (!cacheFavorKeys.contains(item.getBookId())) {
                AppLog2.w("User_Favorite_BookFavorDetailQueryTask", "the favorite data has been deleted, need to remove");
                removeItems.add(item);
                continue;
            }

            boolean isAvailable = true;
            if (failedBookIds.contains(item.getBookId())) {
                isAvailable = false;
            } else {
                BookInfo bookInfo = bookDetails.get(item.getBookId());
                item.setBookInfo(bookInfo);
            }
            item.setDetailAvailable(isAvailable);
        }

        // Removal happens after the loop because removing inside a for-each over favoriteList
        // would throw ConcurrentModificationException.
        favoriteList.removeAll(removeItems);
        AppLog2.i("User_Favorite_BookFavorDetailQueryTask", "all requests has handled, start sync data,"
                + " data size is " + favoriteList.size());

        syncData();
    }
}
