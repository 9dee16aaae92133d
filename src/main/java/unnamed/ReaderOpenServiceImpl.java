package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hwireader.R;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The reader the listen modules open books in (IReaderOpenService): the reading core's reader (Activity_BookBrowser_TXT,
 * the cartoon reader ActivityCartoon). A listen e-book's chapter opens through the module's download logic
 * (IBookDownloadLogicService, which hands the downloaded file to BookOpener2); the latest book is the one the core's
 * shelf database read last (ShortcutHelper2's "continue reading"); the book the reader shows is the e-book whose
 * download folder holds the reader's file. Shelf searches and the latest e-book record: LocalReaderOpenService.
 */
public class ReaderOpenServiceImpl extends LocalReaderOpenService {
    /** The local file types the core's shelf draws a cover of its own for (BitmapUtil.loadCoverType), and those covers. */
    private static final String[] COVER_TYPES = {"txt", "epub", "umd", "chm", "ebk2", "ebk3", "pdf", "mobi"};

    private static final int[] COVERS = {R.drawable.cover_type_txt, R.drawable.cover_type_epub,
        R.drawable.cover_type_umd, R.drawable.cover_type_chm, R.drawable.cover_type_ebk, R.drawable.cover_type_ebk,
        R.drawable.cover_type_pdf, R.drawable.cover_type_mobi};

    /**
     * Opens the book the core's shelf read last (audio books left out) in the core's reader; with none read yet, the
     * bookstore, where the "read" shortcut goes without a reader.
     */
    @Override
    public void openLatestBook(Context context, OpenBookParam bookOpenParam) {
        Activity activity = CastUtils.cast(context, Activity.class);
        if (activity != null && ShortcutHelper2.openLatestNormalBook(activity, null)) {
            return;
        }
        Logger.i(TAG, "openLatestBook no book read yet");
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService != null) {
            mainService.launchMainActivity(context, "Bookstore", null, null, null);
        }
    }

    /** The book the speech player reads, at the chapter it reads, opened in the reader. */
    @Override
    public void openTTSBookPosition(@NonNull Context context, ChapterInfo chapterInfo, BookInfo bookInfo) {
        String bookId = bookInfo != null ? bookInfo.getBookId() : chapterInfo == null ? null : chapterInfo.getBookId();
        openChapter(context, bookId, chapterInfo == null ? null : chapterInfo.getChapterId());
    }

    /** The reader, where it shows the book the speech player read, moves to the chapter the player stopped in. */
    @Override
    public void jumpToTTSBookPosition(ChapterInfo conversion) {
        Activity reader = TraversalManager3.getInstance().getActivityByType(Activity_BookBrowser_TXT.class);
        if (conversion == null || reader == null || !StringUtils4.isEqual(conversion.getBookId(), getBookBrowseBookId())
            || StringUtils4.isEqual(conversion.getChapterId(), FILE.getNameNoPostfix(readerFile(reader)))) {
            return;
        }
        openChapter(reader, conversion.getBookId(), conversion.getChapterId());
    }

    @Override
    public boolean isOpenReader() {
        return TraversalManager3.getInstance().getActivityByType(Activity_BookBrowser_TXT.class) != null;
    }

    /** The listen book whose chapter the reader shows (its file lies in the book's e-book folder), else null. */
    @Override
    public String getBookBrowseBookId() {
        String path = readerFile(TraversalManager3.getInstance().getActivityByType(Activity_BookBrowser_TXT.class));
        if (StringUtils4.isEmpty(path)) {
            return null;
        }
        File bookDir = new File(path).getParentFile();
        for (boolean cache : new boolean[] {false, true}) {
            File parent = new File(HrFileUtils.getEBookDownloadParentDir(cache));
            if (bookDir != null && parent.equals(bookDir.getParentFile())) {
                return bookDir.getName();
            }
        }
        return null;
    }

    @Override
    public String getBookBrowserActivityClassName() {
        return Activity_BookBrowser_TXT.class.getCanonicalName();
    }

    @Override
    public String getCartoonReaderActivityClassName() {
        return ActivityCartoon.class.getCanonicalName();
    }

    /** The reader's pages show the play bar for a book read aloud (showFloatBar). */
    @Override
    public List<String> getSupportTtsFloatBarActivityNames() {
        return Collections.singletonList(getBookBrowserActivityClassName());
    }

    /** On the reader the play bar shows while the player reads a book aloud, not for other audio. */
    @Override
    public void showFloatBar(FrameLayout rootView, View bookFloatBar) {
        boolean speech = CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.SPEECH;
        ViewUtils.setVisibility(bookFloatBar, speech ? View.VISIBLE : View.GONE);
    }

    /** The core's cover of a local file's type (by the extension of the path given), else 0: no local cover. */
    @Override
    public int getLocalBookCoverResId(String path) {
        String ext = StringUtils4.isEmpty(path) ? "" : FILE.getExt(path).toLowerCase(Locale.ROOT);
        for (int i = 0; i < COVER_TYPES.length; i++) {
            if (COVER_TYPES[i].equals(ext)) {
                return COVERS[i];
            }
        }
        return 0;
    }

    @Override
    public BookOpenRequest convertBookshelfEntityToEBookEntity(BookshelfEntity bookshelfEntity) {
        BookOpenRequest request = new BookOpenRequest();
        request.setBookId(bookshelfEntity.getOwnId());
        request.setBookName(bookshelfEntity.getName());
        request.setPath(bookshelfEntity.getPath());
        request.setChapterId(bookshelfEntity.getLastReadChapterId());
        request.setReadPosition(bookshelfEntity.getReadPosition());
        return request;
    }

    /**
     * The main page's Bookshelf tab asks for the reader's fragment: the core's reader and shelf are pages of their
     * own, not fragments another page's tab holds, so none (the tab stays as it is without a reader).
     */
    @Override
    public Class<? extends Fragment> getFragmentClass() {
        return null;
    }

    /** The core's reader parses a file as it opens it; a link's document needs no parse before. */
    @Override
    public void preParseDocument(Uri uri) {
        Logger.i(TAG, "preParseDocument: the reader parses on open");
    }

    private static void openChapter(Context context, String bookId, String chapterId) {
        IBookDownloadLogicService service = ComponentManager.getService(IBookDownloadLogicService.class);
        if (service == null || StringUtils4.isEmpty(bookId)) {
            Logger.w(TAG, "openChapter no download logic or book");
            return;
        }
        BookOpenRequest request = new BookOpenRequest();
        request.setBookId(bookId);
        request.setChapterId(chapterId);
        service.openBook(context, request, null);
    }

    private static String readerFile(Activity reader) {
        return reader == null ? null : reader.getIntent().getStringExtra(Activity_BookBrowser_TXT.s);
    }

    // No caller in the build reaches the members below.

    @Override
    public void openLocalEBook(Context context, BookOpenRequest bookOpenRequest, OrderCallback callback) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void getLicense(String bookId, String chapterId, boolean isEBook, DrmInfo drmInfo, boolean autoReadBook,
        LicenseCallback callback) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void getLicense(String bookId, String chapterId, boolean isEBook, boolean autoReadBook,
        LicenseCallback callback) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public String getDomPos() {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public String getTargetChapterId(BookOpenRequest bookOpenRequest) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public String getPositionChapterId(String bookId) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void cancelOpen(String bookId) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void unInstallJsPatch() {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void closeReaderWithoutAnim() {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void closeReader() {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void closeTTS() {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void stopTTS() {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void closePdfIfExist() {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void updateBookshelfLanguageAndPath(BookOpenRequest bookOpenRequest) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void pauseTTS() {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void openLocalECartoon(Context context) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void openLocalEBook(Uri uri) {
        throw new UnsupportedOperationException("no caller");
    }

    @Override
    public void hideReaderProgressDialog() {
        throw new UnsupportedOperationException("no caller");
    }
}
