package unnamed;

import com.huawei.hvi.ability.util.ActivityUtils;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.impl.comment.CommentEditActivity;
import com.huawei.reader.http.bean.BookInfo;

/**
 * Opens the comment edit page and holds its state (see {@link CommentHelper}); there is one such
 * state, shared with {@link ContentCommentHelper}.
 */
public abstract class CommentUtils extends CommentHelper {

    private static final String TAG = "Content_CommentUtils";

    /**
     * Hears the detail of the book that a comment is about.
     */
    public interface BookDetailCallback {
        void onSuccess(BookInfo bookInfo);

        void onFail(String errorCode, String errorMsg);
    }

    public static CommentUtils getInstance() {
        return ContentCommentHelper.getInstance();
    }

    /**
     * Opens the comment edit page for the book of params.
     */
    public static void toEditComment(FragmentActivity activity, CommentInfo params) {
        openEditPage(activity, params);
    }

    /**
     * A comment is written signed in (the page sends it with the account's token): signed out, sign-in is asked
     * first and the page opens once it succeeds.
     */
    static void openEditPage(Activity activity, CommentInfo params) {
        if (activity == null || params == null) {
            Logger.w(TAG, "toEditComment: activity or params is null");
            return;
        }
        if (!LoginManager3.getInstance().checkAccountState()) {
            Logger.i(TAG, "toEditComment: not signed in, sign-in first");
            LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(activity).build(),
                response -> {
                    if (response != null && LoginResponse.ResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
                        openEditPage(activity, params);
                    }
                });
            return;
        }
        getInstance().setCommentEditParams(params);
        ActivityUtils.safeStartActivity(activity, new Intent(activity, CommentEditActivity.class));
    }

    /**
     * Fetches the book's detail (cached when possible).
     */
    public static void getBookDetail(String bookId, @NonNull final BookDetailCallback callback) {
        new BookInfoTask(bookId, new BookInfoCallback() {
            @Override
            public void onSuccess(BookInfo bookInfo) {
                callback.onSuccess(bookInfo);
            }

            @Override
            public void onFail(String errorMessage) {
                callback.onFail(errorMessage, errorMessage);
            }
        }).startTask();
    }

    /**
     * Reports an operation on the comment of a book (1 cancel, 2 open, ...) with the book's detail.
     */
    @Override
    public void reportEvent(String bookId, final int eventType) {
        getBookDetail(bookId, new BookDetailCallback() {
            @Override
            public void onSuccess(BookInfo bookInfo) {
                BookEventUtil.reportCommentEvent(bookInfo, eventType);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                Logger.w(TAG, "reportEvent: no book detail, " + errorCode);
            }
        });
    }
}
