package com.huawei.reader.content.presenter.book;

import android.app.Activity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.BookshelfParams;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.BookInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BookShelfDialogUtils;
import unnamed.BookshelfCallbacks;
import unnamed.BookshelfCallbacks2;
import unnamed.ComponentManager;

/**
 * Bookshelf state of the book a player page shows, through the bookshelf service: whether it is on
 * the shelf, adding it, and the prompt to add it when the page is left. Results go back through
 * BookShelfView.showBookShelfStatus with the add result code of BookshelfHelper.showAddBookshelfToast
 * (0 added, 1 failed; -1 for a plain query, which shows no toast).
 */
public class BookShelfPresenter {
    private static final String TAG = "Content_BookShelfPresenter";

    private static final int RESULT_QUERY = -1;

    private static final int RESULT_ADD_SUCCESS = 0;

    private static final int RESULT_ADD_FAILURE = 1;

    /**
     * The prompt is asked for by an audio book page.
     */
    private static final String FROM_AUDIO_BOOK = "2";

    /**
     * Page that shows the shelf state.
     */
    public interface BookShelfView {
        void showBookShelfStatus(boolean isInBookShelf, int responseCode);
    }

    private final BookShelfView view;

    private boolean showing;

    private boolean offShelf;

    private boolean released;

    public BookShelfPresenter(BookShelfView view) {
        this.view = view;
    }

    private static IAddToBookshelfService getService() {
        return ComponentManager.getService(IAddToBookshelfService.class);
    }

    private void notifyView(boolean isInBookShelf, int responseCode) {
        if (!released && view != null) {
            view.showBookShelfStatus(isInBookShelf, responseCode);
        }
    }

    /**
     * Asks the shelf for the book; the answer goes to the view.
     */
    public void isInBookShelf(BookInfo bookInfo) {
        IAddToBookshelfService service = getService();
        if (bookInfo == null || service == null) {
            Logger.w(TAG, "isInBookShelf, no book or no bookshelf service");
            return;
        }
        offShelf = bookInfo.isOffShelf();
        service.isInBookShelf(bookInfo, new ShelfQueryCallback(result -> notifyView(result, RESULT_QUERY)));
    }

    public void refreshBookShelfStatus(BookInfo bookInfo) {
        isInBookShelf(bookInfo);
    }

    public void addToBookShelf(BookInfo bookInfo) {
        IAddToBookshelfService service = getService();
        if (bookInfo == null || service == null) {
            Logger.w(TAG, "addToBookShelf, no book or no bookshelf service");
            return;
        }
        service.addToBookShelf(new BookshelfParams(bookInfo, false, false, false,
            new BookshelfCallbacks2.BookshelfEntityCallback() {
                @Override
                public void onSuccess(BookshelfEntity entity) {
                    notifyView(true, RESULT_ADD_SUCCESS);
                }

                @Override
                public void onFailure(String message) {
                    Logger.w(TAG, "addToBookShelf failed: " + message);
                    notifyView(false, RESULT_ADD_FAILURE);
                }
            }, V011AndV016EventBase.EntryPoint.OTHER));
    }

    /**
     * Leaving the page: a book on the shelf closes it at once; otherwise the user is asked whether to
     * add the book first, and the page closes after the answer.
     */
    public void isInBookShelf(final WeakReference<? extends Activity> activityRef, final BookInfo bookInfo) {
        IAddToBookshelfService service = getService();
        if (bookInfo == null || service == null) {
            finish(activityRef);
            return;
        }
        offShelf = bookInfo.isOffShelf();
        service.isInBookShelf(bookInfo, new ShelfQueryCallback(isInShelf -> {
            Activity activity = activityRef == null ? null : activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            showing = !isInShelf;
            BookShelfDialogUtils.showBookShelfDialog(activity, isInShelf, null,
                R.drawable.hrwidget_default_cover_square, FROM_AUDIO_BOOK, isAdd -> {
                    showing = false;
                    if (Boolean.TRUE.equals(isAdd)) {
                        addToBookShelf(bookInfo);
                    }
                    finish(activityRef);
                });
        }));
    }

    private static void finish(WeakReference<? extends Activity> activityRef) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * @return whether the add prompt is up
     */
    public boolean isShow() {
        return showing;
    }

    /**
     * @return whether the last book asked about is off the shelf of the store
     */
    public boolean isOffShelf() {
        return offShelf;
    }

    /**
     * The prompt is a system dialog that lays itself out again on a configuration change; nothing
     * else here depends on the configuration.
     */
    public void onConfigChange() {
        Logger.i(TAG, "onConfigChange, prompt showing: " + showing);
    }

    /**
     * Answers that arrive after this reach the view no more.
     */
    public void release() {
        released = true;
    }

    private static final class ShelfQueryCallback implements BookshelfCallbacks.BookshelfListCallback {
        private final ResultHandler handler;

        ShelfQueryCallback(ResultHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onSuccess(List<BookshelfEntity> entities) {
            handler.onResult(entities != null && !entities.isEmpty());
        }

        @Override
        public void onFailure(String message) {
            Logger.w(TAG, "bookshelf query failed: " + message);
            handler.onResult(false);
        }
    }

    private interface ResultHandler {
        void onResult(boolean isInBookShelf);
    }
}
