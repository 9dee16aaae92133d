package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.event.GetUserCommentsEvent;
import com.huawei.reader.http.request.GetUserCommentsReq;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.http.response.GetUserCommentsResp;
import com.huawei.reader.user.impl.comments.adapter.MyCommentedBookAdapter;
import com.huawei.reader.utils.base.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The books the user commented on (UserCommentedBookFragment): asks the server for the books' ids a page at a
 * time, from the cursor of the last answer, then for the books' details, and hands the books to the adapter.
 * The page hears how it went through updateActivity: 1 books loaded and there may be more, 5 the server's
 * answer failed, 6 no more books.
 */
public class MyCommentedBookPresenter {
    private static final String TAG = "User_MyCommentedBookPresenter";

    private static final int QUERY_SUCCESS = 1;

    private static final int QUERY_DATA_EMPTY = 5;

    private static final int NO_MORE_DATA = 6;

    private static final int PAGE_SIZE = 20;

    private final WeakReference<ActivityUpdater> viewRef;

    private MyCommentedBookAdapter<?> adapter;

    private String cursor;

    public MyCommentedBookPresenter(ActivityUpdater view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void setAdapter(MyCommentedBookAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void releaseAdapter() {
        adapter = null;
    }

    /**
     * The first page (a refresh) starts again without a cursor; a load-more goes on from the last answer's.
     */
    public void queryComment(final boolean isLoadMore) {
        if (!isLoadMore) {
            cursor = null;
        }
        GetUserCommentsEvent event = new GetUserCommentsEvent();
        event.setCursor(cursor);
        event.setLimit(PAGE_SIZE);
        new GetUserCommentsReq(new BaseHttpCallBackListener<GetUserCommentsEvent, GetUserCommentsResp>() {
            @Override
            public void onComplete(GetUserCommentsEvent request, GetUserCommentsResp response) {
                cursor = response.getCursor();
                List<String> bookIds = response.getBookIds();
                if (CollectionUtils.isEmpty(bookIds)) {
                    showBooks(new ArrayList<BookInfo>(), new ArrayList<String>(), isLoadMore);
                    return;
                }
                queryBooks(bookIds, isLoadMore);
            }

            @Override
            public void onError(GetUserCommentsEvent request, String errorCode, String errorMsg) {
                Logger.e(TAG, "queryComment onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                notifyView(QUERY_DATA_EMPTY);
            }
        }).getUserComments(event);
    }

    /**
     * After the user deleted the last comment on a book (its id comes back from the book's comments page), the
     * book leaves the list.
     */
    public void dealPageData(String bookId) {
        if (adapter == null) {
            return;
        }
        int position = adapter.getAdapterBookIDs().indexOf(bookId);
        if (position < 0) {
            return;
        }
        adapter.getAdapterBookIDs().remove(position);
        adapter.removeItemData(position);
        if (adapter.getItemCount() == 0) {
            if (StringUtils4.isEmpty(cursor)) {
                notifyView(NO_MORE_DATA);
            } else {
                queryComment(false);
            }
        }
    }

    private void queryBooks(final List<String> bookIds, final boolean isLoadMore) {
        GetBookDetailEvent event = new GetBookDetailEvent();
        event.setBookIds(bookIds);
        new BookDetailRequest(new InnerEventListener<GetBookDetailEvent, GetBookDetailResp>() {
            @Override
            public void onComplete(GetBookDetailEvent request, GetBookDetailResp response) {
                // the books in the order of the comment list; a book the server no longer has is left out
                List<BookInfo> books = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                List<BookInfo> details = response.getBookInfo();
                for (String bookId : bookIds) {
                    for (BookInfo book : details == null ? new ArrayList<BookInfo>() : details) {
                        if (book != null && bookId.equals(book.getBookId())) {
                            books.add(book);
                            ids.add(bookId);
                            break;
                        }
                    }
                }
                showBooks(books, ids, isLoadMore);
            }

            @Override
            public void onError(GetBookDetailEvent request, String errorCode, String errorMsg) {
                Logger.e(TAG, "queryBooks onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                notifyView(QUERY_DATA_EMPTY);
            }
        }).getBookDetailAsync(event);
    }

    private void showBooks(final List<BookInfo> books, final List<String> bookIds, final boolean isLoadMore) {
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    if (isLoadMore) {
                        adapter.appendData(books, bookIds);
                    } else {
                        adapter.setData(books, bookIds);
                    }
                }
                notifyView(StringUtils4.isEmpty(cursor) || books.isEmpty() ? NO_MORE_DATA : QUERY_SUCCESS);
            }
        });
    }

    private void notifyView(final int status) {
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                ActivityUpdater view = viewRef.get();
                if (view != null) {
                    view.updateActivity(status);
                }
            }
        });
    }
}
