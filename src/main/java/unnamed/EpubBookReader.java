/*
 * Reads a book through layoutCore and fetches missing chapters through ReadOrderDispatcher. A
 * chapter counts as present when its serialized file exists under PATH for the book id. Download
 * results go to the current activity's Handler, or to APP.sendMessage when there is none.
 * openPosition returns false until layoutCore is set; otherwise it fills bookProperty and
 * bookItem, inserts covers, applies read config and highlights, then opens at the saved position.
 * The chapter list is built once and cached, and embedded resources are streamed to HTTP-style
 * outputs.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/*
 * 阅读连载类库提供类
 */
public class EpubBookReader extends ChapterFooterBase {
    /**
     * Built on the first getChapterList call; while null, getChapterVs and getChapterPvs return 0.
     */
    public ChapterListManager chapterList;
    /**
     * Resource stream of the current writeStream request; replaced on each request and closed when
     * writing ends.
     */
    public InputStream mediaInput;
    /**
     * Last chapter queued by downloadChap4FreeOffline, -1 when none; only that chapter's
     * successful download shows the toast.
     */
    public int pendingChapter = -1;

    public EpubBookReader(String bookPath) {
        super(bookPath);
    }

    /**
     * Checks chapters autoCacheNum + 1 through that plus the cache count, inclusive: autoCacheNum
     * 4 and cache count 3 give chapters 5 to 8. A saved chapter only refreshes the bottom views
     * when the view is a BookBrowserFragment; a missing one is requested.
     */
    @Override
    public void downLoadChapByCache(BaseFragment view, int autoCacheNum) {
        if (bookProperty == null) {
            return;
        }
        int cIndex = autoCacheNum + 1;
        int eIndex = ReadOrderTaskManager.getInstance().getCacheChapNum() + cIndex;
        for (int i = cIndex; i <= eIndex; i++) {
            final String fname = PATH.getSerializedEpubChapPathName(bookProperty.getBookId(), i);
            if (FILE.isExist(fname)) {
                if (view instanceof BookBrowserFragment) {
                    BookBrowserFragment bb = (BookBrowserFragment) view;
                    bb.judgeShowBorrowBottom(i);
                    bb.showReadVipBottomView();
                }
            } else {
                final int chapter = i;
                ReadOrderDispatcher.getInstance().chapFee(view, bookProperty.getBookId(), i, new UpdateCallback() {
                    @Override
                    public void update(ObserverList observable, boolean success, Object object) {
                        if (sendChapterMessage(EpubBookReader.this, success, chapter)) {
                            return;
                        }
                        if (success) {
                            APP.sendMessage(90073, chapter);
                        } else {
                            APP.sendMessage(90072, bookProperty.getBookId(), chapter);
                        }
                    }
                }, true);
            }
        }
    }

    /**
     * Requests up to autoCacheNum missing chapters after selection, skipping saved ones and
     * stopping at the chapter count. With selection 10, autoCacheNum 2 and chapter 12 saved, it
     * requests 11 and 13, leaving pendingChapter at 13.
     */
    @Override
    public void downloadChap4FreeOffline(BaseFragment view, int selection, int autoCacheNum) {
        if (bookProperty == null) {
            return;
        }
        int chapterCount = getChapterCount();
        int count = 0;
        for (int i = selection + 1; count < autoCacheNum && i <= chapterCount; i++) {
            final String fname = PATH.getSerializedEpubChapPathName(bookProperty.getBookId(), i);
            if (!FILE.isExist(fname)) {
                count++;
                pendingChapter = i;
                final int chapter = i;
                ReadOrderDispatcher.getInstance().chapFee(view, bookProperty.getBookId(), i, new UpdateCallback() {
                    @Override
                    public void update(ObserverList observable, boolean success, Object object) {
                        if (sendChapterMessage(EpubBookReader.this, success, chapter)) {
                            return;
                        }
                        if (success) {
                            // Clearing pendingChapter after the toast keeps a later callback for
                            // the same chapter from showing it again.
                            if (chapter == getPendingChapter(EpubBookReader.this)) {
                                setPendingChapter(EpubBookReader.this, -1);
                                APP.showToast("章节已下载");
                            }
                            APP.sendMessage(90073, chapter);
                        } else {
                            APP.sendMessage(90072, bookProperty.getBookId(), chapter);
                        }
                    }
                }, true);
            }
        }
    }

    /**
     * Stops at the first chapter after selection that has no serialized file.
     */
    @Override
    public boolean hasNeedDownloadChaps(int selection) {
        if (bookProperty == null) {
            return false;
        }
        int chapterCount = getChapterCount();
        for (int i = selection + 1; i <= chapterCount; i++) {
            final String fname = PATH.getSerializedEpubChapPathName(bookProperty.getBookId(), i);
            if (!FILE.isExist(fname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first call syncs bookProperty so bookItem carries the book's id and name, then returns
     * the new manager's initial list, ignoring all. Later calls pass the current chapter count to
     * the cached manager.
     */
    @Override
    public ArrayList<ChapterItem> getChapterList(boolean all) {
        if (chapterList == null) {
            syncBookProperties();
            chapterList = new ChapterListManager(bookItem);
            return chapterList.init();
        } else {
            int count = getChapterCount();
            return chapterList.getChapters(all, count);
        }
    }

    public boolean getIsCompleted() {
        return chapterList.getIsCompleted();
    }

    /**
     * The server chapter-list version wins when positive; otherwise the local one is used.
     */
    @Override
    public int getChapterVs() {
        if (chapterList == null) {
            return 0;
        }
        return chapterList.mServerChapListVersion > 0 ? chapterList.mServerChapListVersion
                : chapterList.mLocalChapListVersion;
    }

    @Override
    public int getChapterPvs() {
        if (chapterList == null) {
            return 0;
        }
        return chapterList.mChapListPvs;
    }

    /**
     * With no layout core this reports false.
     */
    public boolean needDownloadChap(int chapterIndex) {
        if (layoutCore == null) {
            return false;
        }
        return !layoutCore.hasCatalogChapter(chapterIndex);
    }

    @Override
    public int getDefaultBookType() {
        return 24;
    }

    /**
     * Built once and reused. writeStream reads the resource from the URI's path query parameter
     * and answers 404 when it is missing or empty. Without a range (start below 0) it sends the
     * whole stream. It returns false in every case.
     */
    @Override
    public ResumableStream getMediaStream() {
        if (mediaStream == null) {
            mediaStream = new ResumableStream() {

                @Override
                public boolean isOpen() {
                    return layoutCore.isBookOpened();
                }

                @Override
                public boolean writeStream(OutputStream output, String uri, int start, int end) throws IOException {

                    Uri uriInstance = Uri.parse(uri);
                    String path = uriInstance.getQueryParameter("path");

                    if (path != null && !path.equals("")) {
                        String contentType = HttpResponses.getContentType(path);
                        byte[] data = new byte[1024 * 10];
                        int count = 0;
                        int len = 0;
                        mediaInput = layoutCore.createResStream(path);// 向底层获取流
                        try {
                        count = mediaInput.available();
                        // Range example: start 100, end 5000 and 3000 bytes available clamp end to
                        // 3000, so 2900 bytes are sent in reads of up to 10 KB.
                        if (start >= 0) {
                            mediaInput.skip(start);
                            end = end > count ? count : end;
                            count = end - start;// 这是本次请求需要读多少
                            HttpResponses.sendOkResponse(output, count, contentType, start, end, mediaInput.available());
                            while (count > 0) {
                                len = mediaInput.read(data);
                                output.write(data, 0, len);
                                count -= len;
                            }
                            output.flush();
                            output.close();
                        } else {
                            HttpResponses.sendOkResponse(output, mediaInput.available(), contentType);
                            while ((len = mediaInput.read(data)) > 0) {
                                output.write(data, 0, len);
                            }
                            output.flush();
                            output.close();
                        }
                        } finally {
                            mediaInput.close();
                        }
                    } else {
                        HttpResponses.send404Response(output, uri);
                    }
                    return false;
                }

                @Override
                public boolean acceptRange() {
                    return true;
                }
            };
        }

        return (ResumableStream) mediaStream;
    }

    /**
     * Properties are synced first so bookItem is filled before covers, config and highlights are
     * prepared; the layout core opens at the saved position only after all of them.
     */
    @Override
    public boolean openPosition() {
        if (layoutCore == null) {
            return false;
        }
        syncBookProperties();
        prepareBookData();
        prepareLayoutData();
        initHighlightTable();
        return layoutCore.openPosition(openBookPosition, openingFlag);
    }

    // 插入封面与版权信息章节, then the opened-book hook (as the other readers before opening)
    private void prepareBookData() {
        // Slots 1 and 2 both get the same page file from the cache dir.
        layoutCore.insertCover(1, PATH.getCacheDir() + "copyright.xhtml");
        layoutCore.insertCover(2, PATH.getCacheDir() + "copyright.xhtml");
        onBookOpened();
    }

    // 应用阅读配置到排版
    private void prepareLayoutData() {
        refreshReadConfig();
    }

    /**
     * Does nothing once bookProperty is set, so it runs once per book. The pending auto-subscribe
     * flag from FeeManager is applied only when it targets this book and differs, and only then is
     * FeeManager's pending id reset. bookItem is then saved to the database.
     */
    private void syncBookProperties() {
        if (layoutCore != null && bookProperty == null) {
            this.bookProperty = layoutCore.getBookProperty();
            if (bookProperty != null) {
                bookItem.mAuthor = bookProperty.getBookAuthor();
                bookItem.mName = bookProperty.getBookName();
                bookItem.mBookID = bookProperty.getBookId();
                bookItem.mType = bookProperty.getBookType();
                // 如果是该书籍 改变是否自动订阅标识
                if (bookItem.mBookID != 0 && bookItem.mBookID == FeeManager.getInstance().getAutoOrderBookID()) {
                    if (bookItem.mAutoOrder != (FeeManager.getInstance().isCurrAutoOrder() ? 1 : 0)) {
                        bookItem.mAutoOrder = FeeManager.getInstance().isCurrAutoOrder() ? 1 : 0;
                        FeeManager.getInstance().resetAutoOrderBookID();
                    }
                }
                fineBook = bookProperty.isFineBookNotFromEbk;
                layoutCore.setFineBook(fineBook);
                DBAdapter.getInstance().updateBook(bookItem);
            }
        }
    }

    /**
     * Clears the new-chapter counter before the base class saves the position.
     */
    @Override
    public void save(float curPagePos, float totalPagePos) {
        bookItem.mNewChapCount = 0;
        super.save(curPagePos, totalPagePos);
    }

    // 通过界面的 Handler 发送章节结果，成功发送返回 true
    private static boolean sendChapterMessage(EpubBookReader provider, boolean isSuc, int chapIndex) {
        WeakReference<ActivityBase> activityRef = provider.activityRef;
        // Returning false makes the caller fall back to APP.sendMessage.
        if (activityRef == null || activityRef.get() == null) {
            return false;
        }
        Handler handler = provider.activityRef.get().getHandler();
        if (handler == null) {
            return false;
        }
        // Success puts the chapter in obj; failure puts the book id in arg1 and the chapter in
        // arg2, the same values the fallback sends.
        Message msg = handler.obtainMessage();
        if (isSuc) {
            msg.what = 90073;
            msg.obj = chapIndex;
            handler.sendMessage(msg);
        } else {
            msg.what = 90072;
            msg.arg1 = provider.bookProperty.getBookId();
            msg.arg2 = chapIndex;
            handler.sendMessage(msg);
        }
        return true;
    }

    /**
     * Static accessors used by the anonymous callbacks; setPendingChapter returns the value it
     * stored.
     */
    private static int getPendingChapter(EpubBookReader provider) {
        return provider.pendingChapter;
    }

    private static int setPendingChapter(EpubBookReader provider, int chapter) {
        return provider.pendingChapter = chapter;
    }

}
