/*
 * Looks up the user's right to one book and reports it through a ChapterListCallback.
 * queryUserRight stores the book and callback in the task's fields, checkParams validates them and
 * fills spBookId, and the query goes to the UserBookRightQuery singleton with a
 * BookRightResultListener. That listener reads the same fields when the result arrives, so calling
 * queryUserRight again before then changes which book and callback it uses. On success it posts an
 * Audio_order_book_right event before calling onSuccess, and results that arrive after
 * cancellation are dropped.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;

import java.util.Collections;

/**
 * book user right task
 */
public class BookRightTask extends BaseCancelableTask {
    private static final String TAG = "Content_Common_Play_BookRightTask";

    public BookInfo bookInfo;

    public ChapterListCallback<UserBookRight> userBookRightCallback;

    /**
     * Written only by checkParams from the book's SpBookID and passed to the query; when
     * validation stops before that step it keeps its previous value.
     */
    public String spBookId;

    /**
     * Checks run in a fixed order and only the first problem is logged; a book without an SpBookID
     * fails before spBookId is written, while a blank id is still stored before failing.
     */
    private boolean checkParams() {
        String errorMessage = null;

        if (userBookRightCallback == null) {
            errorMessage = "checkParams userBookRightCallBack is null";
        } else if (bookInfo == null) {
            errorMessage = "checkParams bookInfo is null";
        } else if (StringUtils.isBlank(bookInfo.getSpId())) {
            errorMessage = "checkParams spId is null";
        } else {
            SpBookID spBook = BookInfoOperateUtils.getSpBookID(bookInfo);
            if (spBook == null) {
                errorMessage = "checkParams spBookId is null";
            } else {
                spBookId = spBook.getSpBookId();
                if (StringUtils.isBlank(spBookId)) {
                    errorMessage = "checkParams getSpBookId is null";
                }
            }
        }

        if (errorMessage != null) {
            LogUtils.e(TAG, errorMessage);
            return false;
        }

        return true;
    }

    /**
     * query user right
     *
     * @param bookInfo bookInfo
     * @param userBookRightCallBack user right callback
     */
    public void queryUserRight(BookInfo bookInfo, ChapterListCallback<UserBookRight> userBookRightCallBack) {
        this.bookInfo = bookInfo;
        this.userBookRightCallback = userBookRightCallBack;
        // Invalid input reports the fixed code 40020600 to the callback when there is one; with a
        // null callback the call just returns.
        if (!checkParams()) {
            LogUtils.e(TAG, "queryUserRight checkParams false");
            if (userBookRightCallBack != null) {
                userBookRightCallBack.onFailed("40020600");
            }
            return;
        }

        // Outside the service country the call returns without any callback, so the caller never
        // gets a result.
        if (!CountryManager.getInstance().isInServiceCountry()) {
            LogUtils.w(TAG, "queryUserRight not service country");
            return;
        }

        LogUtils.i(TAG, "queryUserRight");

        UserBookRightQuery.getInstance().queryUserBookRight(bookInfo.getBookName(), bookInfo.getBookId(),
                StringUtils.trimAndToString(bookInfo.getSpId()), spBookId, bookInfo.getBookType(),
                new BookRightResultListener());
    }

    public class BookRightResultListener implements PurchaseCallback {
        @Override
        public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight, String errorCode) {
            // isCanceled comes from BaseCancelableTask; a canceled task neither notifies the
            // callback nor posts the event.
            if (isCanceled()) {
                LogUtils.w(TAG, "onUserBookRightResult isCanceled");
                return;
            }
            LogUtils.i(TAG, "onUserBookRightResult");
            // Only the string "0" counts as success; an error outside the service country is
            // dropped silently, as in queryUserRight.
            if (!StringUtils.isEqual("0", errorCode)) {
                if (!CountryManager.getInstance().isInServiceCountry()) {
                    LogUtils.w(TAG, "onUserBookRightResult not service country");
                    return;
                }
                LogUtils.e(TAG, "onUserBookRightResult errorCode:" + errorCode);
                userBookRightCallback.onFailed(errorCode);
                return;
            }

            if (userBookRight == null) {
                LogUtils.e(TAG, "onUserBookRightResult userBookRight is null");
                // errorCode can only be "0" here, because every other value returned above, so
                // onFailed receives "0".
                userBookRightCallback.onFailed(errorCode);
                return;
            }

            EventMessage eventMessage = new EventMessage().setAction("Audio_order_book_right");
            eventMessage.putExtra("userBookRight", userBookRight);
            // The extra is a one-element String array holding this book's id.
            eventMessage.putExtra("series_books_purchase_success",
                    Collections.singleton(bookInfo.getBookId()).toArray(new String[0]));
            // The event is posted before onSuccess, so its subscribers see it before the caller's
            // callback runs.
            DefaultHolder.getInstance().getPublisher().post(eventMessage);
            userBookRightCallback.onSuccess(userBookRight);
        }
    }
}
