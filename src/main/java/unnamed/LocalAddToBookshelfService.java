/*
 * Serves bookshelf operations: membership checks, single and batch adds, deletion, moving an entry
 * to the front, and saving read progress and format quality. It can also start playback of a
 * book's first chapter. Most operations first query the shelf entry by book id, then act in the
 * asynchronous callback and hand the change to BookshelfDbManager. Deletion also records the
 * removed books in the deleted-books store. Results reach the caller's listener only after the
 * database or network answers, through small nested or anonymous callback classes.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.IPreviewRecordDBService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.BookshelfParams;
import com.huawei.reader.bookshelf.api.bean.DeletedBooksEntity;
import com.huawei.reader.bookshelf.api.bean.PreviewRecord;
import com.huawei.reader.bookshelf.api.callback.PreviewRecordDBCallback;
import com.huawei.reader.content.api.IBookChaptersService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.BookshelfCallbacks2.BookshelfEntityCallback;

/**
 * Local implementation of the bookshelf service, over the shelf database (BookshelfDbManager) and
 * LocalBookShelfUtil.
 */
public class LocalAddToBookshelfService implements IAddToBookshelfService {
    /**
     * The bound is inclusive: an elapsed time of exactly 500 ms still counts as a double click.
     */
    public static final long CLICK_INTERVAL_MS = 500L;

    public static final String SORT_ASC = "asc";

    public static final String TAG = "Bookshelf_Local_AddToBookshelfService";

    public String lastBookId;

    /**
     * Time of the previous isDoubleClick call on the elapsedRealtime clock. It starts at 0, so the
     * first call returns true only if the device has been up for at most 500 ms.
     */
    public long lastClickTime;

    // Requests only the first chapter of the book, in ascending order.
    private void fetchFirstChapter(BookInfo bookInfo, InnerEventListener listener) {
        // A null book logs and returns without calling the listener, so the caller's callback
        // never fires.
        if (bookInfo == null) {
            Logger.e(TAG, "bookInfo is null, getChapter fail");
            return;
        }
        GetBookChaptersEvent getBookAllChapterListEvent = new GetBookChaptersEvent();
        getBookAllChapterListEvent.setBookId(bookInfo.getBookId());
        getBookAllChapterListEvent.setSpId(bookInfo.getSpId());
        getBookAllChapterListEvent.setOffset(0);
        getBookAllChapterListEvent.setCount(1);
        getBookAllChapterListEvent.setSort("asc");
        IBookChaptersService chapterService = ComponentManager.getService(IBookChaptersService.class);
        // Without a registered chapter service the request is dropped and the listener is never
        // called.
        if (chapterService != null) {
            chapterService.getChapters(getBookAllChapterListEvent, listener);
        }
    }

    /**
     * Looks up the book's preview records and writes the first one back through insertOrUpdate,
     * with a PreviewDeleteRequest carrying the UPDATE action. If no record comes back, it only
     * logs.
     */
    public static void updatePreviewHistory(String bookId) {
        Logger.i(TAG, "updatePreviewHistory bookId:" + bookId);
        final IPreviewRecordDBService dbService = ComponentManager.getService(IPreviewRecordDBService.class);

        if (dbService == null) {
            Logger.e(TAG, "updatePreviewHistory iPreviewRecordDBService is null");
            return;
        }

        dbService.queryPreviewRecordByBookId(bookId, new PreviewRecordDBCallback() {

            @Override
            public void onFailed(String errorCode) {
                Logger.e(TAG, "queryPreviewRecordByBookId onFailed ErrorCode:" + errorCode);
            }

            @Override
            public void onSuccess(List<PreviewRecord> list) {
                Logger.i(TAG, "queryPreviewRecordByBookId onSuccess");
                PreviewRecord previewRecord = CollectionUtils.getListElement(list, 0);
                if (previewRecord == null) {
                    Logger.e(TAG, "queryPreviewRecordByBookId onSuccess previewRecord is null");
                    return;
                }
                dbService.insertOrUpdate(previewRecord,
                        new PreviewDeleteRequest(PreviewHistoryAction.UPDATE));
            }
        });
    }


    @Override
    public void isInBookShelf(BookInfo bookInfo, BookshelfCallbacks.BookshelfListCallback listener) {
       LocalBookShelfUtil.isInBookShelf(bookInfo, listener);
    }

    @Override
    public void queryBookshelfEntityIsInBookshelf(@NonNull String bookId, @NonNull final BookshelfCallbacks.BookshelfListCallback listener) {
        BookshelfDbManager.getInstance().queryBookshelfEntityIsInBookshelf(bookId, listener);
    }

    @Override
    public void updateSingleBook(@NonNull BookshelfEntity bookshelfEntity) {
        Logger.i(TAG, "updateSingleBook");
        // Passes a null listener and false as the last flag, while the overload below passes the
        // caller's listener and true.
        BookshelfDbManager.getInstance().updateBookshelfEntity(bookshelfEntity, null,
                false);
    }

    @Override
    public void updateSingleBook(@NonNull BookshelfEntity bookshelfEntity,
        BookshelfEntityCallback listener) {
        Logger.i(TAG, "updateSingleBook");
        BookshelfDbManager.getInstance().updateBookshelfEntity(bookshelfEntity, listener, true);
    }

    public void playFirstChapter(BookInfo bookInfo, PlayInfoTask.PlayInfoListener playInfoListener) {
        // Two asynchronous steps: fetch the first chapter, then ChapterFetchCallback starts a
        // PlayInfoTask for it. Every outcome reaches playInfoListener from that callback.
        fetchFirstChapter(bookInfo, new ChapterFetchCallback(bookInfo, playInfoListener));
    }

    @Override
    public void deleteSingleBook(BookInfo bookInfo, BookshelfCallbacks.BookshelfListCallback listener) {
        if (bookInfo == null) {
            Logger.e(TAG, "deleteBook fail，bookInfo is null");
            return;
        }
        // Deletion goes through a membership query first. DeleteBookCallback then deletes
        // whichever entries the query returns and passes the listener along.
        isInBookShelf(bookInfo, new DeleteBookCallback(listener));
    }

    public void startMainActivityToBookShelf() {
        Logger.i(TAG, "startMainActivityToBookShelf open book with use open ability");
    }

    @Override
    public void updateReadProgress(@NonNull String bookId, @NonNull String spId, String localProgress,
        @NonNull BookshelfEntityCallback bookshelfEntityCallback) {
        // Only an entry of type "2" is touched. Other types, an empty result or a failed query
        // leave bookshelfEntityCallback uncalled.
        queryBookshelfEntityIsInBookshelf(bookId, new BookshelfCallbacks.BookshelfListCallback() {
            @Override
            public void onFailure(String errorCode) {
                Logger.e(TAG, "There is no book, ErrorCode: " + errorCode);
            }

            @Override
            public void onSuccess(List<BookshelfEntity> list) {
                if (!CollectionUtils.isEmpty(list)) {
                    BookshelfEntity bookshelfEntity = list.get(0);
                    if (bookshelfEntity != null) {
                        String type = bookshelfEntity.getType();
                        if (StringUtils4.isEqual("2", type)) {
                            // A null progress skips saving the progress and the cloud upload, but
                            // the entry is still moved to the front.
                            if (localProgress != null) {
                                bookshelfEntity.setReadProgress(localProgress);
                                bookshelfEntity
                                        .setUpdateMark(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime());
                                CloudBookshelfSync.uploadCloudBookshelf(bookshelfEntity);
                            }
                            LocalAddToBookshelfService.this
                                    .updateBookshelfEntityToFirst(bookshelfEntity, bookshelfEntityCallback);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void addToBookShelf(BookshelfParams bookshelfParams) {
        LocalBookShelfUtil.addBookShelf(bookshelfParams);
    }

    /**
     * Adds the books one by one; the list callback hears the entries once every book is answered, or the first
     * failure.
     */
    @Override
    public void batchAddToBookshelf(BookshelfParams bookshelfParams) {
        List<BookInfo> books = bookshelfParams == null ? null : bookshelfParams.getBookInfoList();
        if (CollectionUtils.isEmpty(books)) {
            Logger.e(TAG, "batchAddToBookshelf no books");
            return;
        }
        BookshelfCallbacks2.BookshelfListCallback listCallback = bookshelfParams.getBookshelfEntityListCallback();
        // Collects the entries reported by the per-book callbacks. Every read and write happens
        // under a lock on this list.
        List<BookshelfEntity> added = new java.util.ArrayList<>();
        // Flips on the first failure, so listCallback hears onFailure once and later failures only
        // log.
        AtomicBoolean failed = new AtomicBoolean();
        for (BookInfo book : books) {
            // Each book gets its own BookshelfParams, with the batch's auth, toast and fromType
            // values and its own callback.
            LocalBookShelfUtil.addBookShelf(new BookshelfParams(book, false, bookshelfParams.isHasAuth(),
                bookshelfParams.isNeedToast(), new BookshelfEntityCallback() {
                    @Override
                    public void onSuccess(BookshelfEntity entity) {
                        synchronized (added) {
                            added.add(entity);
                            // Success fires when the number of added entries equals the book
                            // count, e.g. 3 books report after the third success. A failed book
                            // keeps the count below the total, so after any failure only onFailure
                            // is delivered.
                            if (added.size() == books.size() && listCallback != null) {
                                listCallback.onSuccess(added);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        Logger.e(TAG, "batchAddToBookshelf failed, ErrorCode: " + errorCode);
                        if (!failed.compareAndSet(false, true)) {
                            return;
                        }
                        if (listCallback != null) {
                            listCallback.onFailure(errorCode);
                        }
                    }
                }, bookshelfParams.getFromType()));
        }
    }

    @Override
    public void tryOpenBook(@NonNull String bookId, @NonNull String chapterId, @NonNull BookshelfCallbacks.BookshelfListCallback listener) {
    }

    /**
     * Stores the book's format quality on its shelf entry; a book not on the shelf is left alone.
     */
    @Override
    public void updateBookFormatQuality(String bookId, int formatQuality) {
        queryBookshelfEntityIsInBookshelf(bookId, new BookshelfCallbacks.BookshelfListCallback() {
            @Override
            public void onFailure(String errorCode) {
                Logger.e(TAG, "updateBookFormatQuality, no book, ErrorCode: " + errorCode);
            }

            @Override
            public void onSuccess(List<BookshelfEntity> list) {
                // Only the first returned entry is changed, and it is saved through
                // updateSingleBook with no listener.
                BookshelfEntity entity = CollectionUtils.getListElement(list, 0);
                if (entity != null) {
                    entity.setFormatQuality(formatQuality);
                    updateSingleBook(entity);
                }
            }
        });
    }

    @Override
    public void updateBookshelfEntityToFirst(@NonNull String bookId,
        BookshelfEntityCallback listener) {
        Logger.i(TAG, "updateBookshelfEntityToFirst bookId:" + bookId);
        // This form passes false, so a book missing from the shelf leaves its preview history
        // alone.
        queryBookshelfEntityIsInBookshelf(bookId, new BookshelfEntityCallbackImpl(bookId, false, listener));
    }

    @Override
    public void updateBookshelfEntityToFirst(@NonNull BookshelfEntity bookshelfEntity,
        BookshelfEntityCallback listener) {
        BookshelfDbManager.getInstance().updateBookshelfEntityToFirst(bookshelfEntity, listener);
    }

    @Override
    public void updateBookshelfEntityToFirst(@NonNull String bookId, boolean isUpdatePreHis,
        BookshelfEntityCallback listener) {
        Logger.i(TAG, "updateBookshelfEntityToFirst bookId:" + bookId + ",isUpdatePreHis:" + isUpdatePreHis);
        // With isUpdatePreHis true, a book not on the shelf gets its preview record refreshed
        // instead.
        queryBookshelfEntityIsInBookshelf(bookId, new BookshelfEntityCallbackImpl(bookId, isUpdatePreHis, listener));
    }

    /**
     * Turns the first-chapter reply into a play-info request. Each outcome of the chapter request
     * ends at playCallback, either through PlayInfoTask or through onFailed.
     */
    public static class ChapterFetchCallback implements InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> {
        public BookInfo bookInfo;

        public PlayInfoTask.PlayInfoListener playCallback;

        public ChapterFetchCallback(BookInfo bookInfo, PlayInfoTask.PlayInfoListener playInfoListener) {
            this.bookInfo = bookInfo;
            this.playCallback = playInfoListener;
        }

        @Override
        public void onComplete(GetBookChaptersEvent getBookChaptersEvent, GetBookChaptersResp getBookChaptersResp) {
            GetPlayInfoEvent getPlayInfoEvent = new GetPlayInfoEvent();
            getPlayInfoEvent.setBookId(this.bookInfo.getBookId());
            getPlayInfoEvent.setSpId(this.bookInfo.getSpId());
            ChapterInfo firstChapter = CollectionUtils.getListElement(getBookChaptersResp.getChapters(), 0);
            // An empty chapter list is reported as a failure with a null code, and no play-info
            // request is made.
            if (firstChapter == null) {
                Logger.e(LocalAddToBookshelfService.TAG, "GetBookChaptersEvent no chapters");
                this.playCallback.onFailed(null, null);
                return;
            }
            getPlayInfoEvent.setChapterId(firstChapter.getChapterId());
            getPlayInfoEvent.setBookName(this.bookInfo.getBookName());
            new PlayInfoTask(getPlayInfoEvent, this.playCallback).startTask();
        }

        @Override
        public void onError(GetBookChaptersEvent getBookChaptersEvent, String errCode, String errorMsg) {
            Logger.e(LocalAddToBookshelfService.TAG, "GetBookChaptersEvent errCode: " + errCode);
            // Only 401027 is remapped, to 404002. The code 404033 and every other code reach
            // onFailed unchanged.
            if (String.valueOf(401027).equals(errCode)) {
                this.playCallback.onFailed(null, "404002");
            } else if (StringUtils4.isEqual(String.valueOf(404033), errCode)) {
                this.playCallback.onFailed(null, String.valueOf(404033));
            } else {
                this.playCallback.onFailed(null, errCode);
            }
        }
    }

    /**
     * Receives the membership query result for deleteSingleBook and deletes the entries it
     * contains.
     */
    public static class DeleteBookCallback implements BookshelfCallbacks.BookshelfListCallback {
        public BookshelfCallbacks.BookshelfListCallback callback;

        public DeleteBookCallback(BookshelfCallbacks.BookshelfListCallback listener) {
            this.callback = listener;
        }

        @Override
        public void onFailure(String errorCode) {
            // The caller's listener hears the failure before it is logged, and nothing is deleted.
            if (this.callback != null) {
                this.callback.onFailure(errorCode);
            }
            Logger.e(TAG, "There is no book, errorCode: " + errorCode);
        }

        @Override
        public void onSuccess(List<BookshelfEntity> list) {
            // The caller's listener gets the delete result from BookshelfDbManager. The same list
            // is then converted and stored as deleted books, with no callback for that write.
            BookshelfDbManager.getInstance().deleteBookshelfEntityList(list, this.callback,
                    true);
            List<DeletedBooksEntity> deleteBooks = BookshelfDataUtils.convertToDeleteBook(list);
            DeletedBooksManager.getInstance().insertOrUpdateDeletedBooksEntityList(deleteBooks,
                    null);
        }
    }

    /**
     * Handles the shelf lookup behind the book-id forms of updateBookshelfEntityToFirst. An entry
     * that is found is marked read and moved to the front; otherwise preview history may be
     * refreshed.
     */
    public static class BookshelfEntityCallbackImpl implements BookshelfCallbacks.BookshelfListCallback {
        public String bookId;

        public boolean isUpdatePreHis;

        public BookshelfEntityCallback updateCallback;

        public BookshelfEntityCallbackImpl(String bookId, boolean isUpdatePreHis, BookshelfEntityCallback listener) {
            this.bookId = bookId;
            this.isUpdatePreHis = isUpdatePreHis;
            this.updateCallback = listener;
        }

        @Override
        public void onFailure(String errorCode) {
            // A failed lookup only logs, and updateCallback is not called.
            Logger.e(TAG, "BookshelfEntityCallbackImpl onFailure ErrorCode:" + errorCode);
        }

        @Override
        public void onSuccess(List<BookshelfEntity> list) {
            BookshelfEntity bookshelfEntity = CollectionUtils.getListElement(list, 0);
            if (bookshelfEntity == null) {
                Logger.i(TAG,
                        "BookshelfEntityCallbackImpl onSuccess book not inBookshelf isUpdatePreHis:" + this.isUpdatePreHis);
                // A book not on the shelf refreshes preview history only when isUpdatePreHis is
                // set. Either way updateCallback is not called.
                if (this.isUpdatePreHis) {
                    LocalAddToBookshelfService.updatePreviewHistory(this.bookId);
                    return;
                }
                return;
            }
            Logger.i(TAG, "BookshelfEntityCallbackImpl onSuccess book inBookshelf updateToFirst");
            // Before the move to the front, the entry is marked read and its update and read times
            // are stamped with the current UTC time.
            bookshelfEntity.setUpdateTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
            bookshelfEntity.setHasRead(BookshelfConstants.INTEGER_ONE);
            bookshelfEntity.setReadTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
            BookshelfDbManager.getInstance().updateBookshelfEntityToFirst(bookshelfEntity, this.updateCallback);
        }
    }

    // True when called again within 500 ms of the previous call.
    public boolean isDoubleClick() {
        // elapsedRealtime counts from boot, so changes to the wall clock do not affect the
        // interval.
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - this.lastClickTime;
        // The timestamp updates on every call, including a double click, so calls spaced 400 ms
        // apart keep returning true.
        this.lastClickTime = now;
        return (elapsed <= CLICK_INTERVAL_MS);
    }
}
