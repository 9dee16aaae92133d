package com.huawei.reader.bookshelf.api;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

import unnamed.BaseService;
import unnamed.BookOpenRequest;
import unnamed.BookshelfCallbacks.BookshelfListCallback;
import unnamed.LicenseCallback;
import unnamed.OrderCallback;

/**
 * opening epub books
 */
public interface IReaderOpenService extends BaseService {

    /**
     * Uri prefix for opening a local file in the reader
     */
    String SCHEME_HOST_HEAD_LOCAL = "hwread://com.huawei.hwread.dz/openfilebyreader?localpath=";

    /**
     * Fuzzy search
     *
     * @param bookId     - bookId
     * @param position   - position
     * @param finishTime - finishTime
     * @param callback   - callback
     */
    void fuzzySearch(Boolean bookId, String position, int finishTime, BookshelfListCallback callback);

    /**
     * Fuzzy search in the bookshelf
     *
     * @param bookName        - bookName
     * @param bookAuthor      - bookAuthor
     * @param bookSourceTypes - bookSourceTypes
     * @param offset          - offset
     * @param count           - count
     * @param callback        - callback
     */
    void fuzzySearchBookShelf(String bookName, String bookAuthor, List<String> bookSourceTypes, int offset,
        int count, BookshelfListCallback callback);

    /**
     * Newly open e-book
     */
    BookOpenRequest getLatestOpenEbook();

    /**
     * Open the latest reading book
     *
     * @param context  Context
     * @param bookOpenParam param for opening a book
     */
    void openLatestBook(Context context, OpenBookParam bookOpenParam);

    /**
     * Open the local e-book
     *
     * @param context       Context
     * @param bookOpenRequest book to open
     * @param callback      callback
     */
    void openLocalEBook(Context context, BookOpenRequest bookOpenRequest, OrderCallback callback);

    /**
     * Gets the license of the book
     *
     * @param bookId       bookId
     * @param chapterId    chapterId
     * @param isEBook      isEBook
     * @param drmInfo      DrmInfo
     * @param autoReadBook autoReadBook
     * @param callback     license fetching callback
     */
    void getLicense(String bookId, String chapterId, boolean isEBook, DrmInfo drmInfo,
        boolean autoReadBook, LicenseCallback callback);

    /**
     * Gets the license of the book
     *
     * @param bookId id of book to open
     * @param chapterId id of chapter to open
     * @param isEBook whether is ebook
     * @param autoReadBook whether is auto to read book
     * @param callback callback to returns get license callback
     */
    void getLicense(String bookId, String chapterId, boolean isEBook,
        boolean autoReadBook, LicenseCallback callback);

    /**
     * Gets the dom position
     *
     * @return DomPos
     */
    String getDomPos();

    /**
     * Get the chapterId to read
     *
     * @param bookOpenRequest bookInfo
     * @return positionChapterId
     */
    String getTargetChapterId(BookOpenRequest bookOpenRequest);

    /**
     * Get the bookId of the book being browsed
     *
     * @return bookId
     */
    String getBookBrowseBookId();

    /**
     * Get the chapter id of the position
     *
     * @param bookId bookId
     * @return positionChapterId
     */
    String getPositionChapterId(String bookId);

    /**
     * Get the cover resource id of a local book
     *
     * @param path path
     * @return getLocalBookCoverResId
     */
    int getLocalBookCoverResId(String path);

    /**
     * TTS Jump to a specified location
     *
     * @param conversion conversion
     */
    void jumpToTTSBookPosition(ChapterInfo conversion);

    /**
     * Open the TTS book position
     *
     * @param context   Context
     * @param chapterInfo ChapterInfo
     * @param bookInfo  BookInfo
     */
    void openTTSBookPosition(@NonNull Context context, ChapterInfo chapterInfo, BookInfo bookInfo);

    /**
     * Whether it is a reading interface
     *
     * @return isOpenReader
     */
    boolean isOpenReader();

    /**
     * Get the class of the novel reading fragment
     *
     * @return FragmentClass
     */
    Class<? extends Fragment> getFragmentClass();

    /**
     * Cancel the book operation
     *
     * @param bookId BookInfo
     */
    void cancelOpen(String bookId);

    /**
     * Uninstall the js patch
     */
    void unInstallJsPatch();

    /**
     * Close the reader without animation
     */
    void closeReaderWithoutAnim();

    /**
     * The novel reader exited the interface
     */
    void closeReader();

    /**
     * Close the TTS
     */
    void closeTTS();

    /**
     * Stop the TTS
     */
    void stopTTS();

    /**
     * Close the pdf if it exists
     */
    void closePdfIfExist();

    /**
     * Update the language and path of the bookshelf entry
     *
     * @param bookOpenRequest bookOpenRequest
     */
    void updateBookshelfLanguageAndPath(BookOpenRequest bookOpenRequest);

    /**
     * Show the float bar
     *
     * @param rootView     rootView
     * @param bookFloatBar bookFloatBar
     */
    void showFloatBar(FrameLayout rootView, View bookFloatBar);

    /**
     * Pause the TTS
     */
    void pauseTTS();

    /**
     * Open the local cartoon
     *
     * @param context Context
     */
    void openLocalECartoon(Context context);

    /**
     * Pre-parse the document
     *
     * @param uri filepath of book
     */
    void preParseDocument(Uri uri);

    /**
     * Open the local e-book
     *
     * @param uri localBookUri
     */
    void openLocalEBook(Uri uri);

    /**
     * Hide the reader progress dialog
     */
    void hideReaderProgressDialog();

    /**
     * Get the names of the activities that support the TTS float bar
     */
    List<String> getSupportTtsFloatBarActivityNames();

    /**
     * Get the class name of the book browser activity
     */
    String getBookBrowserActivityClassName();

    /**
     * Get the class name of the cartoon reader activity
     *
     * @return CartoonReaderActivity
     */
    String getCartoonReaderActivityClassName();

    /**
     * Convert bookshelfentity to ebookentity
     *
     * @param bookshelfEntity bookshelfEntity
     * @return eBookEntity
     */
    BookOpenRequest convertBookshelfEntityToEBookEntity(BookshelfEntity bookshelfEntity);
}
