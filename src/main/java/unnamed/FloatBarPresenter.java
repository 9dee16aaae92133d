/*
 * Presenter behind the playback float bar that offers to add the playing book to the bookshelf.
 * checkBookIsInBookShelf skips null input, speech books that are already opened and the listen SDK
 * inside the himovie app. It then asks BookshelfHelper asynchronously whether the book is shelved,
 * and only when the answer is null does it show the add dialog on the top FragmentActivity. The
 * dialog's callback captures the play progress when it is created and passes it on when the user
 * confirms.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.component.log.Logger;

public class FloatBarPresenter extends CommonPlayPresenter<ServiceContract.ServiceContractListener> {
    private static final String TAG = "Content_Common_Play_FloatBarPresenter";

    /**
     * Progress is fixed at construction, so it reflects playback when the dialog opened, not when
     * the user taps add.
     */
    public static class AddBookshelfCallback implements BookshelfAddDialog.Callback {
        public final BookshelfHelper shelfHelper = new BookshelfHelper();
        public int progress;
        public AddBookshelfCallback(CommonBookInfo commonBookInfo) {
            shelfHelper.setBookInfo(commonBookInfo);
            progress = calculatePlayProgress(commonBookInfo);
        }

        /**
         * Returns 0 when the book, player list or current item is missing; otherwise RateUtils
         * turns the chapter index, chapter count (getSum), start second and duration into an
         * integer total rate.
         */
        private int calculatePlayProgress(CommonBookInfo commonBookInfo) {
            Logger.i(TAG, "getPlayProgress");
            if (commonBookInfo == null) {
                Logger.e(TAG, "getPlayProgress playBookInfo is null");
                return 0;
            }
            PlayerItemList playerList =
                PlayerManager.getInstance().getPlayerItemList();
            if (playerList == null) {
                Logger.e(TAG, "getPlayProgress playerList is null");
                return 0;
            }
            PlayerItem currentPlayItem = playerList.getCurrentPlayItem();
            if (currentPlayItem == null) {
                Logger.e(TAG, "getPlayProgress currentPlayItem is null");
                return 0;
            }
            int chapterIndex = 0;
            if (currentPlayItem.getChapterIndex() != 0) {
                chapterIndex = currentPlayItem.getChapterIndex();
            }
            int totalRate = RateUtils.calcTotalRateToInt(chapterIndex,
                commonBookInfo.getSum(), currentPlayItem.getStartSec(), currentPlayItem.getDuration());
            Logger.i(TAG, "getPlayProgress totalRate:" + totalRate);
            return totalRate;
        }

        @Override
        public void addBookShelf() {
            // The completion lambda ignores the success flag and only shows a toast for the result
            // code.
            shelfHelper.addToBookShelf((isSuc, code) -> BookshelfHelper.showAddBookshelfToast(code),
                true, V011AndV016EventBase.EntryPoint.FLOAT_BAR, progress);
        }

        @Override
        public void notAddBookShelf() {
            Logger.i(TAG, "FloatBarAddBookshelfCallback, notAddBookShelf");
        }

        @Override
        public void onCancel() {
            Logger.i(TAG, "FloatBarAddBookshelfCallback, onCancel");
        }
    }

    // 检查书籍是否已在书架中，不在则弹出加入书架弹窗
    public void checkBookIsInBookShelf(CommonBookInfo commonBookInfo) {
        if (commonBookInfo == null) {
            Logger.e(TAG, "checkBookIsInBookShelf commonBookInfo is null");
            return;
        }
        // Only speech playback checks whether the book is already open; other source types go
        // straight to the shelf check.
        if (CommonPlayerProxy.getInstance().getCommonPlayerType() == PlaySourceType.SPEECH) {
            if (SpeechUtils.isBookOpened(commonBookInfo.getBookId())) {
                Logger.e(TAG, "checkBookIsInBookShelf this book is already opened");
                return;
            }
        }
        if (DeviceUtils.isListenSDK() && DeviceUtils.isHimovieApp()) {
            Logger.i(TAG, "checkBookIsInBookShelf is listenSDK,do not show book shelf dialog.");
            return;
        }
        BookshelfHelper shelfHelper = new BookshelfHelper();
        shelfHelper.setBookInfo(commonBookInfo);
        // isInBookShelf answers through the callback, so the dialog decision is made later, in
        // handleShelfCheck.
        shelfHelper.isInBookShelf(isInBookshelf -> handleShelfCheck(commonBookInfo, isInBookshelf));
    }

    private void handleShelfCheck(CommonBookInfo commonBookInfo, BookshelfEntity isInBookshelf) {
        // A null entity means the book is not on the shelf; any non-null entity counts as shelved.
        boolean isInBookShelf = isInBookshelf != null;
        Logger.i(TAG, "checkBookIsInBookShelf isInBookshelf is " + isInBookShelf);
        if (!isInBookShelf) {
            showAddShelfDialog(commonBookInfo);
        }
    }

    private void showAddShelfDialog(CommonBookInfo commonBookInfo) {
        Logger.i(TAG, "showAddShelfDialog");
        String bookCover = PictureUtils.getPosterUrl(commonBookInfo.getPicture(),false,false,false);
        // The cover URL gets an empty fallback before it goes into the view config.
        bookCover = StringUtils.trimNonNullStr(bookCover, "");
        // Nothing is shown unless BookshelfDialogHelper allows the dialog and the top activity
        // casts to a FragmentActivity.
        if (BookshelfDialogHelper.isShowAddBookshelfDialog()) {
            FragmentActivity fragmentActivity = CastUtils.cast(TraversalManager3.getInstance().getTopActivity(), FragmentActivity.class);
            if (fragmentActivity == null) {
                Logger.e(TAG, "showAddShelfDialog fragmentActivity is null");
                return;
            }
            ReaderViewConfig addBookConfig = new ReaderViewConfig(bookCover,
                    R.drawable.hrwidget_default_cover_square, false, false, commonBookInfo.getBookType());
            BookshelfAddDialog.show(fragmentActivity, addBookConfig, new AddBookshelfCallback(commonBookInfo));
        }
    }

    public FloatBarPresenter(ServiceContract.ServiceContractListener listener) {
        super(listener);
    }
}
