/*
 * Checks whether the user has ordered every chapter of a book and hands the pay status to a
 * callback. queryAllChaptersStatus validates its inputs with checkParams, then asks
 * BookOrderUtil.isAllOrdered using the book's bookId and spId. The lambda routes the answer to
 * dispatchResult, which wraps it together with the user right in a BookPayStatusInfo.
 */
package unnamed;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.hvi.ability.component.log.Logger;

public class ChapterRightTask extends BaseCancelableTask {

    private void dispatchResult(ChapterListCallback<BookPayStatusInfo> bookRightCallback, UserBookRight userBookRight,
            BookDetailPageWrapper.PayStatus payStatus) {
        // Cancellation is checked when the result arrives, not when the query starts, so a task
        // canceled in the meantime never calls the callback.
        if (isCanceled()) {
            Logger.w("Content_Common_Play_ChapterRightTask", "queryAllChaptersStatus cancel");
        } else {
            Logger.i("Content_Common_Play_ChapterRightTask", "isAllOrdered callback");
            bookRightCallback.onSuccess(new BookPayStatusInfo(payStatus, userBookRight));
        }
    }

    /**
     * Checks run in order (callback, bookInfo, userBookRight, bookId, spId) and stop at the first
     * failure. A blank bookId or spId counts as missing.
     */
    private boolean checkParams(BookInfo bookInfo, UserBookRight userBookRight,
                                ChapterListCallback<BookPayStatusInfo> bookRightCallback) {
        if (bookRightCallback == null) {
            Logger.e("Content_Common_Play_ChapterRightTask", "checkParams bookRightStatusCallBack is null");
            return false;
        }

        if (bookInfo == null) {
            Logger.e("Content_Common_Play_ChapterRightTask", "checkParams bookInfo is null");
            return false;
        }

        if (userBookRight == null) {
            Logger.e("Content_Common_Play_ChapterRightTask", "checkParams userBookRight is null");
            return false;
        }

        if (StringUtils.isBlank(bookInfo.getBookId())) {
            Logger.e("Content_Common_Play_ChapterRightTask", "checkParams bookId is null");
            return false;
        }

        if (StringUtils.isBlank(bookInfo.getSpId())) {
            Logger.e("Content_Common_Play_ChapterRightTask", "checkParams spId is null");
            return false;
        }

        return true;
    }

    public void queryAllChaptersStatus(BookInfo bookInfo, UserBookRight userBookRight, ChapterListCallback<BookPayStatusInfo> bookRightCallback) {
        // Invalid input is only logged; the callback is not told, so the caller gets no response
        // at all.
        if (!checkParams(bookInfo, userBookRight, bookRightCallback)) {
            Logger.e("Content_Common_Play_ChapterRightTask", "queryAllChaptersStatus params false");
            return;
        }
        Logger.i("Content_Common_Play_ChapterRightTask", "queryAllChaptersStatus");
        BookOrderUtil.isAllOrdered(bookInfo.getBookId(), bookInfo.getSpId(), userBookRight, payStatus -> dispatchResult(bookRightCallback, userBookRight, payStatus));
    }
}
