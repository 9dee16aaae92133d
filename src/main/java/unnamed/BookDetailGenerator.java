package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.detail.fragment.AnchorIntroFragment;
import com.huawei.reader.content.ui.detail.fragment.AudioChapterFragment;
import com.huawei.reader.content.ui.detail.fragment.AudioDetailCommentFragment;
import com.huawei.reader.content.ui.detail.fragment.AudioIntroFragment;
import com.huawei.reader.content.ui.detail.fragment.CartoonChapterFragment;
import com.huawei.reader.content.ui.detail.fragment.CartoonIntroFragment;
import com.huawei.reader.content.ui.detail.fragment.EBookChapterFragment;
import com.huawei.reader.content.ui.detail.fragment.EBookIntroFragment;
import com.huawei.reader.content.ui.detail.fragment.NarratorChapterFragment;
import com.huawei.reader.content.ui.detail.fragment.base.BaseChapterFragment;
import com.huawei.reader.content.ui.detail.fragment.base.BaseCommentFragment;
import com.huawei.reader.content.ui.detail.fragment.base.BaseDetailTopFragment;
import com.huawei.reader.content.ui.detail.fragment.base.BaseIntroFragment;
import com.huawei.reader.content.utils.AudioBookUtils;
import com.huawei.reader.content.view.bookdetail.AudioDetailBottomView;
import com.huawei.reader.content.view.bookdetail.BaseDetailBottomView;
import com.huawei.reader.content.view.bookdetail.EBookDetailBottomView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

/**
 * The parts of the book detail screen that depend on the book type (BookInfo.getBookType(): "1"
 * e-book, "2" audio book, "3" cartoon, "4" narrated/distributed audio): the header (its template is
 * the book type, see BookDetailProvider.getDetailTopView), the bottom bar, the three tabs, their
 * titles, and what the bar's centre button opens (the player for audio, the reader otherwise).
 */
public class BookDetailGenerator {
    private static final String TAG = "Content_BDetail_BookDetailGenerator";

    public static final String TYPE_EBOOK = "1";

    public static final String TYPE_AUDIO = "2";

    public static final String TYPE_CARTOON = "3";

    public static final String TYPE_NARRATOR = "4";

    public FragmentActivity activity;

    public BookInfo bookInfo;

    public BaseBookDetailUI detailUI;

    public String bookType;

    public BookDetailGenerator(@NonNull FragmentActivity activity, @NonNull BookInfo bookInfo,
            BaseBookDetailUI detailUI, @NonNull String bookType) {
        this.activity = activity;
        this.bookInfo = bookInfo;
        this.detailUI = detailUI;
        this.bookType = bookType;
    }

    /**
     * @return whether the detail screen can show a book of this type
     */
    public static boolean isSupported(String bookType) {
        return StringUtils.isEqual(bookType, TYPE_EBOOK) || StringUtils.isEqual(bookType, TYPE_AUDIO)
                || StringUtils.isEqual(bookType, TYPE_CARTOON) || StringUtils.isEqual(bookType, TYPE_NARRATOR);
    }

    private boolean isAudio() {
        return StringUtils.isEqual(bookType, TYPE_AUDIO) || StringUtils.isEqual(bookType, TYPE_NARRATOR);
    }

    public String bookType() {
        return bookType;
    }

    public BaseDetailTopFragment generateBaseDetailTopFragment() {
        return BaseDetailTopFragment.newInstance(bookType);
    }

    public BaseDetailBottomView generateBaseBottomView() {
        return isAudio() ? new AudioDetailBottomView(activity) : new EBookDetailBottomView(activity);
    }

    public BaseIntroFragment generateBaseDetailFragment() {
        switch (bookType) {
            case TYPE_AUDIO:
                return new AudioIntroFragment();
            case TYPE_NARRATOR:
                return new AnchorIntroFragment();
            case TYPE_CARTOON:
                return new CartoonIntroFragment();
            default:
                return new EBookIntroFragment();
        }
    }

    public BaseChapterFragment generateBaseDetailChapterFragment() {
        switch (bookType) {
            case TYPE_AUDIO:
                return new AudioChapterFragment();
            case TYPE_NARRATOR:
                return new NarratorChapterFragment();
            case TYPE_CARTOON:
                return new CartoonChapterFragment();
            default:
                return new EBookChapterFragment();
        }
    }

    public BaseCommentFragment generateBaseDetailCommentFragment() {
        return new AudioDetailCommentFragment();
    }

    public String generateLeftTag() {
        return ResourceUtils.getString(R.string.content_audio_detail_tab_title_detail);
    }

    public String generateCenterTag() {
        return ResourceUtils.getString(R.string.content_audio_detail_tab_title_chapter);
    }

    /**
     * The screen has shown the book: later calls of this generator work on it.
     */
    public void initDataSuccess() {
        BookInfo shown = detailUI == null ? null : detailUI.getBookInfo();
        if (shown != null) {
            bookInfo = shown;
        }
        Logger.i(TAG, "initDataSuccess, bookType: " + bookType);
    }

    /**
     * Opens the book where it starts: the player for audio books, the reader for the others.
     *
     * @param book the book
     * @param chapterInfo the chapter to start from, may be null (the book's own start)
     */
    public void goToDetailActivity(BookInfo book, ChapterInfo chapterInfo) {
        if (book == null) {
            Logger.w(TAG, "goToDetailActivity book is null");
            return;
        }
        if (isAudio()) {
            PlayerNavigator.launcherAudioPlayActivity(activity, AudioBookUtils.buildPlayerInfo(book, chapterInfo),
                    PlayerSource.BOOK_DETAIL.getWhere());
            return;
        }
        IBookDownloadLogicService service = ComponentManager.getService(IBookDownloadLogicService.class);
        if (service == null) {
            Logger.w(TAG, "goToDetailActivity IBookDownloadLogicService is null");
            return;
        }
        BookOpenRequest request = new BookOpenRequest();
        request.setBookId(book.getBookId());
        request.setBookName(book.getBookName());
        if (chapterInfo != null) {
            request.setChapterId(chapterInfo.getChapterId());
            request.setChapterIndex(chapterInfo.getChapterIndex());
            request.setChapterSerial(chapterInfo.getChapterSerial());
        }
        request.setFromTypeForAnalysis(V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
        request.setBookFileType(book.getBookFileType());
        request.setSingleEpub(book.getSingleEpub());
        request.setCategoryType(book.getCategoryType());
        request.setSum(book.getSum());
        service.openBook(activity, request, new OpenCallback());
    }

    /**
     * Outcome of opening the reader; an order it asks for goes to the screen's order button.
     */
    public class OpenCallback implements OrderCallback {
        @Override
        public void startToOrder(BookInfo book, ChapterInfo chapterInfo) {
            Logger.i(TAG, "open book needs an order");
            if (detailUI instanceof com.huawei.reader.content.ui.detail.BaseBookDetailActivity) {
                com.huawei.reader.content.ui.detail.BaseBookDetailActivity detail =
                        (com.huawei.reader.content.ui.detail.BaseBookDetailActivity) detailUI;
                if (detail.presenter != null) {
                    detail.presenter.doOrder(book);
                }
            }
        }

        @Override
        public void onStartOpen() {
            Logger.i(TAG, "open book start");
        }

        @Override
        public void onSuccess(Bundle bundle) {
            Logger.i(TAG, "open book success");
        }

        @Override
        public void onError(String retMessage) {
            Logger.w(TAG, "open book error: " + retMessage);
        }

        @Override
        public void onComplete() {
            Logger.i(TAG, "open book complete");
        }
    }
}
