/*
 * Fetches book details for a list of book IDs and, by default, adds the returned books to the
 * bookshelf. addBooksToBookshelf hands the IDs and a batch size of 32 to
 * DownloadBatchUtils.operateSplitListSet. For each list that its lambda receives, it submits a
 * BookDetailTask to ThreadPoolUtil. Each task starts an asynchronous BookDetailRequest with itself
 * as the listener, and onComplete or onError passes the result to the task's callback. When the
 * caller gives no callback, a default one forwards the books to addBookInfoToShelf, which sends
 * them to the bookshelf service.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.BookshelfParams;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.response.GetBookDetailResp;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 封装添加书籍到书架的功能
 *
 */
public class AddBookListHelper {
    /**
     * 添加书籍到书架
     *
     * @param bookIdList 书籍Id列表
     */
    public static void addBooksToBookshelf(List<String> bookIdList, final ResultCallback11<List<BookInfo>> callBack,
                                           final V011AndV016EventBase.EntryPoint entryPoint) {
        DownloadBatchUtils.operateSplitListSet(bookIdList, 32, list -> {
            // With no caller callback, each batch's details go straight to the shelf with the
            // given entryPoint. A failed request reaches this callback as null, so
            // addBookInfoToShelf receives null as well as empty lists.
            if (callBack == null) {
                // 默认添加书架处理
                ThreadPoolUtil.submit(new BookDetailTask(list, new ResultCallback11<List<BookInfo>>() {
                    @Override
                    public void callback(List<BookInfo> bookInfos) {
                        addBookInfoToShelf(bookInfos, entryPoint);
                    }
                }));
            } else {
                // Every batch's task shares this one callBack, so it can be invoked once per task
                // rather than once for the whole ID list.
                ThreadPoolUtil.submit(new BookDetailTask(list, callBack));
            }
        });
    }

    /**
     * Sends the books to the IAddToBookshelfService found through ComponentManager. An empty list
     * or a missing service only logs and returns, and the caller is never told.
     */
    public static void addBookInfoToShelf(List<BookInfo> bookInfos, V011AndV016EventBase.EntryPoint entryPoint) {
        if (ListUtils.isEmpty(bookInfos)) {
            Logger.w("User_AddBookListHelper", "addBookInfoToShelf bookInfos is empty");
            return;
        }

        IAddToBookshelfService iAddToBookshelfService =
            ComponentManager.getService(IAddToBookshelfService.class);

        if (iAddToBookshelfService == null) {
            Logger.e("User_AddBookListHelper", "addBookInfoToShelf iAddToBookshelfService is null");
            return;
        }

        BookshelfParams bookshelfParams = new BookshelfParams(bookInfos, true, false, entryPoint);
        bookshelfParams.setBookshelfEntityListCallback(new BookshelfCallbacks.BookshelfListCallback() {
            @Override
            public void onSuccess(List<BookshelfEntity> bookshelfEntityList) {
                Logger.i("User_AddBookListHelper", "addBookInfoToShelf onSuccess bookshelfEntityList.size:" +
                    ListUtils.getListSize(bookshelfEntityList));
            }

            @Override
            public void onFailure(String errorCode) {
                Logger.e("User_AddBookListHelper", "addBookInfoToShelf onFailure ErrorCode:" + errorCode);
            }
        });
        // The outcome arrives only through the callback set above, and that callback only logs it.
        iAddToBookshelfService.batchAddToBookshelf(bookshelfParams);
    }

    /**
     * 查询书籍详情的http任务, 任务执行结束后做callBack回调处理
     */
    public static class BookDetailTask implements InnerEventListener<GetBookDetailEvent, GetBookDetailResp>,
        Runnable {
        /**
         * Receives exactly one result per request: the detail list from onComplete, or null from
         * onError. run refuses to start when this is null.
         */
        public final ResultCallback11<List<BookInfo>> callback;
        public List<String> bookIds;

        public BookDetailTask(List<String> bookIds, ResultCallback11<List<BookInfo>> callBack) {
            this.bookIds = bookIds;
            this.callback = callBack;
        }

        @Override
        public void onError(GetBookDetailEvent event, String errorCode, String errorMsg) {
            Logger.e("User_AddBookListHelper", "GetBookInfoListTask onError, getBookDetail error," + " ErrorCode: " +
                errorCode + ", ErrorMsg: " + errorMsg);
            // Passes null, not an empty list, so callbacks must treat null as a failure.
            callback.callback(null);
        }

        @Override
        public void onComplete(GetBookDetailEvent event, GetBookDetailResp response) {
            if (response == null) {
                // Routes a null response through onError with an empty error code, so the callback
                // still fires once, with null.
                onError(event, "", "queryBookNoteInfo onComplete resp is null");
                return;
            }

            List<BookInfo> bookDetails = response.getBookInfo();
            // On success the callback never sees null, only a possibly empty list.
            callback.callback(ListUtils.getNonNullList(bookDetails));
        }

        @Override
        public void run() {
            // A null ID list counts as empty, so no request is sent and the callback is never
            // invoked.
            List<String> bookIdList = ListUtils.getNonNullList(bookIds);
            if (ListUtils.isEmpty(bookIdList)) {
                Logger.e("User_AddBookListHelper", "bookList is empty return !");
                return;
            }

            if (callback == null) {
                Logger.w("User_AddBookListHelper", "callback is null");
                return;
            }

            GetBookDetailEvent bookDetailEvent = new GetBookDetailEvent();
            bookDetailEvent.setBookIds(bookIdList);

            // Passing this makes the task its own listener, which ties the request's result to
            // onComplete and onError above.
            BookDetailRequest taskGetBookDetail = new BookDetailRequest(this);
            taskGetBookDetail.getBookDetailAsync(bookDetailEvent);
        }
    }
}
