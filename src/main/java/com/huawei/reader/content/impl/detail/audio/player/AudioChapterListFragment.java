/*
 * Bottom-sheet dialog that lists an audio book's chapters, loads them through
 * AudioChapterPresenter and keeps a play marker in step with the shared PlayerManager. newInstance
 * packs the book info, rights and free flags into arguments, which onCreate reads back.
 * onCreateView builds the list view and presenter, sizes the content and registers the presenter;
 * onDestroyView unregisters it. Presenter results arrive in onGetChapter or onDataError, which may
 * retry with a first-page request, and showChapterList then fills the view and scrolls toward
 * chapterId. Player callbacks move the marked row, and picking a row plays that chapter and closes
 * the sheet.
 */
package com.huawei.reader.content.impl.detail.audio.player;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.detail.audio.player.adapter.AudioChapterListAdapter;
import com.huawei.reader.content.impl.detail.audio.player.view.AudioChapterListView;
import com.huawei.reader.content.impl.detail.audio.player.view.FixHeightBottomSheetDialog;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ActivityLifecycleListener2;
import unnamed.AppLog2;
import unnamed.AudioBookUtils;
import unnamed.CastUtils;
import unnamed.ChapterCallbacks;
import unnamed.ChapterListListener;
import unnamed.AudioChapterPresenter;
import unnamed.ChapterUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FontUtils;
import unnamed.ImmersiveUtils;
import unnamed.MultiWindowUtils;
import unnamed.PlayerItemList;
import unnamed.PlayerManager;
import unnamed.ResUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioChapterListFragment extends BottomSheetDialogFragment implements ChapterListListener, ChapterCallbacks.ChapterListener {
    public AudioChapterListView chapterListView;
    public AudioChapterPresenter presenter;
    public Context context;
    /**
     * Start as empty objects and are overwritten in onCreate with the argument values; only
     * bookInfo is checked for null there.
     */
    public BookInfo bookInfo = new BookInfo();
    public UserBookRight userBookRight = new UserBookRight();
    public boolean isFreeBook;
    /**
     * Target chapter for scrolling. It is set from player load and switch notifications, and when
     * the playing chapter is not in the loaded list. It is cleared when the server answers with
     * code 401102.
     */
    public String chapterId;
    public View rootView;
    /**
     * Set by a range click and consumed by the next showChapterList, which then scrolls to
     * chapterId or to the top.
     */
    public boolean isRangeClicked;
    // Remaining retries when the requested chapter id turns out to be invalid
    public final AtomicInteger retryCount = new AtomicInteger(1);
    /**
     * Kept so that onDetach can dismiss a dialog that is still showing.
     */
    public FixHeightBottomSheetDialog dialog;
    /**
     * Recomputed in each onGetChapter and cleared once a scroll to chapterId succeeds.
     */
    public boolean needScrollToChapter;
    public boolean isVipFree;

    public class CancelClickListener extends SafeClickListener {
        public CancelClickListener() {
        }

        @Override
        public void onSafeClick(View view) {
            // Only the cancel button closes the sheet.
            if (view.getId() == R.id.btn_cancel) {
                AudioChapterListFragment.this.dismiss();
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        ImmersiveUtils.setDialogNavigationBarColor(getDialog());
    }

    @Override
    public void onNetworkError() {
        this.chapterListView.showNetworkErrorView();
    }

    @Override
    public void onPause(String chapterId) {
    }

    @Override
    public void onPlay(String chapterId) {
    }

    @Override
    public void onPlayerCacheAvailable(@NonNull PlayerItem playerItem, int percentage) {
    }

    @Override
    public void onPlayerLoadingStatus(boolean isLoading) {
    }

    /**
     * Finds the row for the item's chapter in the loaded list. A result of -1 means the chapter is
     * not loaded, and the update is dropped.
     */
    private void updateItemPlayStatus(PlayerItem playerItem, boolean isPlaying) {
        int playPositionForChapterId = ChapterUtils.getPlayPositionForChapterId(this.chapterListView.getChapterInfoList(), playerItem.getChapterId());
        if (playPositionForChapterId != -1) {
            this.chapterListView.getAdapter().updatePlayStatus(playPositionForChapterId, isPlaying);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for onCreateDialog and cleared in onDetach.
        this.context = context;
    }

    @Override
    public void onChaptersRangeClickChange() {
        this.isRangeClicked = true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The sheet is closed instead of resized, because its content height is computed only
        // once, in onCreateView.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "onCreate");
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the SheetDialog theme.
        setStyle(0, R.style.SheetDialog);
        setCancelable(true);
        SafeBundle safeBundle = new SafeBundle(getArguments());
        this.bookInfo = (BookInfo) CastUtils.cast(safeBundle.getSerializable("bookInfo"), BookInfo.class);
        this.userBookRight = (UserBookRight) CastUtils.cast(safeBundle.getSerializable("key_user_book_right"), UserBookRight.class);
        this.isFreeBook = safeBundle.getBoolean("key_free_book");
        this.isVipFree = safeBundle.getBoolean("key_vip_free");
        // A missing book closes the sheet; userBookRight and the flags are used as read.
        if (this.bookInfo == null) {
            AppLog2.w("Content_Audio_Play_AudioChapterListFragment", "onCreate speechInfo is null");
            dismiss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        // The fixed-height sheet is created here so that initContentHeight can reach it through
        // getDialog and call fixHeight.
        this.dialog = new FixHeightBottomSheetDialog(this.context, R.style.SheetDialog);
        return this.dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.content_audio_chapter_list, null);
        // The order matters: initView creates the list view and the presenter that
        // initContentHeight and register depend on. initView can already send a chapter request
        // through the presenter before register is called.
        initView(this.rootView);
        initContentHeight();
        this.presenter.register();
        return this.rootView;
    }

    @Override
    public void onDataError(String resultCode) {
        // Code 401102 drops the requested chapter and reloads the first 60 chapters in the current
        // sort order; any other code shows the failure state.
        if (StringUtils4.isEqual(resultCode, String.valueOf(401102))) {
            this.chapterId = null;
            this.presenter.getChapterList(0, 60, this.chapterListView.isSortAsc());
            return;
        }
        this.chapterListView.onFailed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        // Undoes the register in onCreateView before the base teardown runs.
        this.presenter.unregister();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes a dialog still showing at detach, and drops the context so the fragment no longer
        // holds it.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        this.context = null;
    }

    @Override
    public void onDownloadChapterList(List<ChapterInfo> list) {
        // Stores the downloaded chapters on the adapter. onGetChapter treats a non-empty local
        // list as a reason to set the range state and scroll even when the request failed.
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "onDownloadChapterList");
        ((AudioChapterListAdapter) this.chapterListView.getAdapter()).setLocalChapterList(list);
    }

    @Override
    public void onGetChapter(GetBookChaptersResp getBookChaptersResp, boolean isSuccess, String resultCode) {
        // An invalid chapter id falls back to loading the first page, limited by the retry counter
        if ((StringUtils4.isEqual(resultCode, String.valueOf(401102)) || StringUtils4.isEqual(resultCode, "404027")) && this.retryCount.getAndDecrement() > 0) {
            AppLog2.e("Content_Audio_Play_AudioChapterListFragment", "onGetChapter: chapterId invalid, retry get chapters");
            this.presenter.getChapterList(0, 30, this.chapterListView.isSortAsc());
            return;
        }
        // Reset so that the next invalid-id response again gets one retry.
        this.retryCount.set(1);
        // Set before the null and empty checks, so the flag is updated even when the response
        // carries no chapters.
        this.needScrollToChapter = isSuccess || CollectionUtils.isNotEmpty(((AudioChapterListAdapter) this.chapterListView.getAdapter()).getLocalChapterList());
        if (getBookChaptersResp == null) {
            AppLog2.e("Content_Audio_Play_AudioChapterListFragment", "onGetChapter: bookChaptersResp is null");
            return;
        }
        List<ChapterInfo> chapters = getBookChaptersResp.getChapters();
        if (CollectionUtils.isEmpty(chapters)) {
            AppLog2.e("Content_Audio_Play_AudioChapterListFragment", "onGetChapter: chapters is empty");
            return;
        }
        // The range state gets the chapter in this page that matches chapterId, plus whether local
        // chapters exist.
        if (isSuccess || CollectionUtils.isNotEmpty(((AudioChapterListAdapter) this.chapterListView.getAdapter()).getLocalChapterList())) {
            this.chapterListView.setRangeState(ChapterUtils.getTargetChapterInfo(chapters, this.chapterId), CollectionUtils.isNotEmpty(((AudioChapterListAdapter) this.chapterListView.getAdapter()).getLocalChapterList()));
        }
        // The next-page flag is compared with the value of the HAS_NEXT constant.
        showChapterList(chapters, getBookChaptersResp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext());
    }

    @Override
    public void onGetChapterList(BookInfo bookInfo, int offset, int pageSize, boolean isSortAsc) {
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "getChapterList offset:" + offset + ",pageSize:" + pageSize + ",isSortAsc:" + isSortAsc);
        this.presenter.getChapterList(offset, pageSize, isSortAsc);
    }

    @Override
    public void onItemClick(String chapterId) {
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "onItemClick chapterId:" + chapterId);
        // Looks the id up in the loaded list; an id that is not found is logged and the sheet
        // stays open.
        int playPositionForChapterId = ChapterUtils.getPlayPositionForChapterId(this.chapterListView.getChapterInfoList(), chapterId);
        if (playPositionForChapterId == -1) {
            AppLog2.e("Content_Audio_Play_AudioChapterListFragment", "onItemClick not found position");
            return;
        }
        // Playing the chosen chapter also closes the sheet.
        this.presenter.playChapter((ChapterInfo) this.chapterListView.getChapterInfoList().get(playPositionForChapterId));
        dismiss();
    }

    public void onOrientationChange() {
        ImmersiveUtils.setDialogNavigationBarColor(getDialog());
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "onPause");
    }

    @Override
    public void onPlayerCompleted(@NonNull PlayerItem playerItem) {
        updateItemPlayStatus(playerItem, false);
    }

    @Override
    public void onPlayerLoadSuccess(@NonNull PlayerItem playerItem) {
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "onPlayerLoadSuccess");
        // Remembers the chapter now loaded in the player, so later scrolls target it, and marks
        // its row as playing.
        this.chapterId = playerItem.getChapterId();
        int playPositionForChapterId = ChapterUtils.getPlayPositionForChapterId(this.chapterListView.getChapterInfoList(), this.chapterId);
        this.chapterListView.getAdapter().updatePlayStatus(playPositionForChapterId, true);
    }

    @Override
    public void onPlayerPause(PlayerItem playerItem) {
        updateItemPlayStatus(playerItem, false);
    }

    @Override
    public void onPlayerProgress(PlayerItem playerItem, int playTimes, int totalTime) {
        // Progress events arrive repeatedly, so the row is re-marked only when the adapter does
        // not already show its current position as playing.
        if (!this.chapterListView.getAdapter().isCurrentPositionIsPlay()) {
            updateItemPlayStatus(playerItem, true);
        }
    }

    @Override
    public void onPlayerResultCode(@NonNull PlayerItem playerItem, int resultCode) {
        updateItemPlayStatus(playerItem, false);
    }

    @Override
    public void onPlayerServiceClose() {
        // Clears the marker on whichever row the adapter currently marks; no player item is
        // needed.
        this.chapterListView.getAdapter().updatePlayStatus(this.chapterListView.getAdapter().getCurrentPlayPosition(), false);
    }

    @Override
    public void onPlayerSwitchNotify(@NonNull PlayerItem playerItem) {
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "onPlayerSwitchNotify");
        this.chapterId = playerItem.getChapterId();
        int playPositionForChapterId = ChapterUtils.getPlayPositionForChapterId(this.chapterListView.getChapterInfoList(), this.chapterId);
        // Skips the update when the chapter is not loaded or is already the marked row. The play
        // flag comes from the player's current state.
        if (playPositionForChapterId != -1 && this.chapterListView.getAdapter().getCurrentPlayPosition() != playPositionForChapterId) {
            this.chapterListView.getAdapter().updatePlayStatus(playPositionForChapterId, PlayerManager.getInstance().isPlaying());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a dialog there is no window to style, so the rest is skipped.
        if (getDialog() == null) {
            AppLog2.w("Content_Audio_Play_AudioChapterListFragment", "onResume getDialog is null");
            return;
        }
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "onResume");
        ImmersiveUtils.setDialogNavigationBarColor(getDialog());
        ImmersiveUtils.setStatusBarTranslucent(getDialog().getWindow());
        if (this.rootView != null) {
            // Horizontal padding follows the screen type of the host activity and is recomputed on
            // each resume; top and bottom padding are kept.
            int detailDistances = AudioBookUtils.getDetailDistances(ScreenUtils.getScreenType(getActivity()));
            this.rootView.setPadding(detailDistances, this.rootView.getPaddingTop(), detailDistances, this.rootView.getPaddingBottom());
        }
    }

    @Override
    public void onSortClick(boolean isSortAsc) {
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "sort isSortAsc:" + isSortAsc);
    }

    public void scrollToTop() {
        this.chapterListView.scrollToTop();
    }

    /**
     * This setter and the two below store the value for initView and forward it at once when the
     * list view already exists, so they work both before and after the view is created.
     */
    public void setFreeBook(boolean isFreeBook) {
        this.isFreeBook = isFreeBook;
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "setFreeBook");
        if (this.chapterListView != null) {
            this.chapterListView.setFreeBook(isFreeBook);
        }
    }

    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
        if (this.chapterListView != null) {
            this.chapterListView.setUserBookRight(userBookRight);
        }
    }

    public void setVipFree(boolean isVipFree) {
        this.isVipFree = isVipFree;
        if (this.chapterListView != null) {
            this.chapterListView.setVipFree(isVipFree);
        }
    }

    @Override
    public void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 activityLifecycleListener2) {
        // Calls the ChapterListener default implementation explicitly.
        ChapterCallbacks.ChapterListener.super.addLifecyclePresenter(activityLifecycleListener2);
    }

    /**
     * Does nothing when the list view has no content container.
     */
    private void initContentHeight() {
        if (this.chapterListView.getFlContent() != null) {
            ViewGroup.LayoutParams layoutParams = this.chapterListView.getFlContent().getLayoutParams();
            // In multi-window mode the height is 20% of the window height. Otherwise it is 70% of
            // the window height minus the float bar, chapter bar and padding dimensions. Example:
            // for a 2000 px window with dimensions of 56, 48 and 24 px, this gives 1400 - 128 =
            // 1272 px, or 400 px in multi-window mode.
            layoutParams.height = (int) (MultiWindowUtils.isInMultiWindowMode() ? ScreenUtils.getCurrentWindowHeight(getContext()) * 0.2f : (int) (ScreenUtils.getCurrentWindowHeight(getContext()) * 0.7d) - ResUtils.getDimension(R.dimen.content_float_bar_height) - ResUtils.getDimension(R.dimen.content_audio_detail_chapter_bar_size) - (int) ResUtils.getDimension(R.dimen.reader_padding_l));
            this.chapterListView.getFlContent().setLayoutParams(layoutParams);
            // The dialog fixes its height only after the new layout params are applied; the null
            // check covers getDialog not being a FixHeightBottomSheetDialog.
            FixHeightBottomSheetDialog fixHeightBottomSheetDialog = (FixHeightBottomSheetDialog) CastUtils.cast(getDialog(), FixHeightBottomSheetDialog.class);
            if (fixHeightBottomSheetDialog != null) {
                fixHeightBottomSheetDialog.fixHeight();
            }
        }
    }

    /**
     * Wires the cancel button and the list view, and creates the presenter with this fragment as
     * its listener. It then pushes the argument values into both and syncs the play marker, which
     * can start the first chapter request.
     */
    private void initView(View view) {
        Button button = (Button) ViewUtils.findViewById(view, R.id.btn_cancel);
        this.chapterListView = (AudioChapterListView) ViewUtils.findViewById(view, R.id.audioChapterListView);
        FontUtils.setHwChineseMediumFonts(button);
        button.setOnClickListener(new CancelClickListener());
        this.chapterListView.setOnChapterViewListener(this);
        this.presenter = new AudioChapterPresenter(this);
        this.presenter.setBookInfo(this.bookInfo);
        this.chapterListView.setBookInfo(this.bookInfo);
        this.chapterListView.setUserBookRight(this.userBookRight);
        this.chapterListView.setFreeBook(this.isFreeBook);
        this.chapterListView.setVipFree(this.isVipFree);
        updatePlayStatus();
    }

    /**
     * After the list is filled, a pending range click scrolls to chapterId, or to the top if
     * chapterId is not found, and is then cleared. A successful scroll also clears
     * needScrollToChapter, so the second block is skipped. Otherwise needScrollToChapter scrolls
     * only when chapterId is in the loaded list, and leaves the flag set when it is not.
     */
    private void showChapterList(List<ChapterInfo> chapters, boolean hasNextPage) {
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "onChapterList");
        this.chapterListView.setChapterList(chapters, hasNextPage);
        int playPositionForChapterId;
        if (this.isRangeClicked) {
            playPositionForChapterId = ChapterUtils.getPlayPositionForChapterId(this.chapterListView.getChapterInfoList(), this.chapterId);
            AppLog2.d("Content_Audio_Play_AudioChapterListFragment", "onChapterList: scroll to mChapterId = " + this.chapterId);
            if (playPositionForChapterId != -1) {
                this.chapterListView.scrollToChapter(playPositionForChapterId, this.chapterId);
                this.needScrollToChapter = false;
            } else {
                this.chapterListView.scrollToTop();
            }
            this.isRangeClicked = false;
        }
        if (this.needScrollToChapter) {
            playPositionForChapterId = ChapterUtils.getPlayPositionForChapterId(this.chapterListView.getChapterInfoList(), this.chapterId);
            AppLog2.d("Content_Audio_Play_AudioChapterListFragment", "onChapterList: scroll to mChapterId = " + this.chapterId);
            if (playPositionForChapterId != -1) {
                this.chapterListView.scrollToChapter(playPositionForChapterId, this.chapterId);
                this.needScrollToChapter = false;
            }
        }
    }

    /**
     * Returns true only when the player holds a play list whose book id equals this sheet's book
     * id. Any missing piece, including the list view's adapter, counts as a different book.
     */
    private boolean isSameBook() {
        PlayBookInfo playBookInfo;
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            AppLog2.e("Content_Audio_Play_AudioChapterListFragment", "isSameBook, playerItemList is null");
            return false;
        }
        playBookInfo = (PlayBookInfo) CastUtils.cast(playerItemList.getPlayBookInfo(), PlayBookInfo.class);
        if (playBookInfo == null || this.bookInfo == null || this.chapterListView.getAdapter() == null) {
            AppLog2.e("Content_Audio_Play_AudioChapterListFragment", "isSameBook, bookInfo or adapter is null");
            return false;
        }
        return StringUtils4.isEqual(this.bookInfo.getBookId(), playBookInfo.getBookId());
    }

    /**
     * For the book being played, marks and scrolls to the playing chapter if it is in the loaded
     * list; otherwise it remembers that chapter and asks the presenter for chapters by its id. For
     * any other book, it clears the marker with position -1 and requests the first 30 chapters.
     */
    private void updatePlayStatus() {
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "updatePlayStatus");
        if (this.chapterListView == null) {
            AppLog2.e("Content_Audio_Play_AudioChapterListFragment", "updatePlayStatus: audioChapterListView is null");
            return;
        }
        if (isSameBook()) {
            PlayerItem playerItem = (PlayerItem) PlayerManager.getInstance().getPlayerItem();
            if (playerItem == null) {
                AppLog2.w("Content_Audio_Play_AudioChapterListFragment", "updatePlayStatus playerItem is null");
                return;
            }
            AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "updatePlayStatus: is current book");
            int playPositionForChapterId = ChapterUtils.getPlayPositionForChapterId(this.chapterListView.getChapterInfoList(), playerItem.getChapterId());
            if (playPositionForChapterId != -1) {
                this.chapterListView.getAdapter().updatePlayStatus(playPositionForChapterId, PlayerManager.getInstance().isPlaying());
                this.chapterListView.scrollToChapter(playPositionForChapterId, playerItem.getChapterId());
            } else {
                this.chapterId = playerItem.getChapterId();
                this.presenter.getChapterById(this.chapterId, this.chapterListView.isSortAsc());
            }
        } else {
            this.chapterListView.getAdapter().updatePlayStatus(-1, false);
            this.presenter.getChapterList(0, 30, this.chapterListView.isSortAsc());
        }
    }

    /**
     * Values go into the arguments Bundle under the keys onCreate reads, because arguments survive
     * fragment re-creation and plain fields do not.
     */
    public static AudioChapterListFragment newInstance(BookInfo bookInfo, UserBookRight userBookRight, boolean isFreeBook, boolean isVipFree) {
        AppLog2.i("Content_Audio_Play_AudioChapterListFragment", "newInstance");
        AudioChapterListFragment audioChapterListFragment = new AudioChapterListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookInfo", bookInfo);
        bundle.putSerializable("key_user_book_right", userBookRight);
        bundle.putBoolean("key_free_book", isFreeBook);
        bundle.putBoolean("key_vip_free", isVipFree);
        audioChapterListFragment.setArguments(bundle);
        return audioChapterListFragment;
    }
}
