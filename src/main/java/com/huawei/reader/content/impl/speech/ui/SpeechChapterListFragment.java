/*
 * Bottom-sheet dialog that lists a book's chapters for speech playback and marks the chapter being
 * played. newInstance stores the playback session in ObjectContainer and passes its key, the
 * free-book flag and the user rights as arguments; onCreate reads them back and dismisses when no
 * session is found. onCreateView builds the list view and the presenter, copies the session's
 * chapters and sizes the content area. Each onGetChapterList call fetches the chapters, swaps them
 * into the session, resets the shared player and shows one page. Player callbacks map chapter ids
 * to positions in chapterInfos to switch play marks, and the presenter is registered only between
 * onResume and onPause.
 */
package com.huawei.reader.content.impl.speech.ui;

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
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.content.impl.detail.audio.player.view.FixHeightBottomSheetDialog;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.content.impl.speech.ui.view.SpeechChapterListView;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ChapterListListener;
import unnamed.ChapterLoader;
import unnamed.ChapterUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.SpeechCallbacks;
import unnamed.SpeechChapterListPresenter;
import unnamed.SpeechPlayerManager;
import unnamed.SpeechPlaybackSession;
import unnamed.InnerEventListener;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.AudioBookUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;
import unnamed.StringUtils;
import unnamed.ImmersiveUtils;
import unnamed.MultiWindowUtils;
import unnamed.CastUtils;

/**
 * 听书章节列表
 */
public class SpeechChapterListFragment extends BottomSheetDialogFragment implements ChapterListListener,
        SpeechCallbacks.SpeechChapterCallback {

    private static final String TAG = "Content_Speech_Play_SpeechChapterListFragment";

    /**
     * Argument key for the long ObjectContainer key of the session, not for the session object
     * itself.
     */
    private static final String SPEECH_INFO = "speech_info_key";

    private static final String KEY_FREE_BOOK = "key_free_book";

    private static final String KEY_USER_BOOK_RIGHT = "key_user_book_right";

    /**
     * Slice length used by showChapterPage. The pageSize argument only decides between showing
     * everything (-1) and paging; the slice size is always this value.
     */
    private static final int PAGE_SIZE = 30;

    public SpeechChapterListView chapterListView;

    public SpeechChapterListPresenter playController;

    public Context context;

    public List<SpeechChapterInfo> chapterInfos;

    public boolean freeBook;

    public UserBookRight userBookRight;

    /**
     * This default instance is replaced in onCreate by the object from ObjectContainer, which can
     * be null.
     */
    public SpeechPlaybackSession speechInfo = new SpeechPlaybackSession();

    /**
     * Kept so that onResume can reapply horizontal padding; it stays null when onCreateView
     * returns early.
     */
    public View rootView;

    /**
     * 构造方法
     */
    public SpeechChapterListFragment() {}

    /**
     * 实例化SpeechChapterListFragment
     *
     * @param speechInfo     听书章节对象
     * @param freeBook       是否是免费书
     * @param userBookRight  用户书籍权益
     * @return SpeechChapterListFragment
     */
    public static SpeechChapterListFragment newInstance(SpeechPlaybackSession speechInfo, boolean freeBook,
                                                        UserBookRight userBookRight) {
        Logger.i(TAG, "newInstance");
        SpeechChapterListFragment fragment = new SpeechChapterListFragment();
        Bundle bundle = new Bundle();
        // Only the long key returned by ObjectContainer goes into the bundle; onCreate reads the
        // session back with the same key and uses 0 when the key is absent.
        bundle.putLong(SPEECH_INFO, ObjectContainer.push(speechInfo));
        bundle.putBoolean(KEY_FREE_BOOK, freeBook);
        bundle.putSerializable(KEY_USER_BOOK_RIGHT, userBookRight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Logger.i(TAG, "onAttach");
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");
        // The style has to be set here, before onCreateDialog builds the dialog, which uses the
        // same sheet style.
        setStyle(STYLE_NORMAL, R.style.SheetDialog);
        setCancelable(true);
        SafeBundle bundle = new SafeBundle(getArguments());
        speechInfo = ObjectContainer.get(bundle.getLong(SPEECH_INFO, 0L), SpeechPlaybackSession.class);
        freeBook = bundle.getBoolean(KEY_FREE_BOOK);
        userBookRight = CastUtils.cast(bundle.getSerializable(KEY_USER_BOOK_RIGHT), UserBookRight.class);
        // With no session the sheet is dismissed, and onCreateView then returns null, so no views
        // are bound to a missing session.
        if (speechInfo == null) {
            Logger.w(TAG, "onCreate speechInfo is null");
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the context saved in onAttach.
        FixHeightBottomSheetDialog dialog = new FixHeightBottomSheetDialog(context, R.style.SheetDialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (speechInfo == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.content_speech_chapter_list, null);
        initViews(rootView);
        // Runs after initViews because it reads the content container of chapterListView.
        adjustContentHeight();
        return rootView;
    }

    /**
     * Wires the cancel button and the list listener, creates the presenter on the session, and
     * hands the book, rights, free flag and session to the list view. The current chapter is
     * marked before onRefresh starts loading.
     */
    private void initViews(View rootView) {
        Button btnCancel = ViewUtils.findViewById(rootView, R.id.btn_cancel);
        chapterListView = ViewUtils.findViewById(rootView, R.id.speechChapterListView);
        FontUtils.setHwChineseMediumFonts(btnCancel);
        btnCancel.setOnClickListener(new CancelClickListener());
        chapterListView.setOnChapterViewListener(this);
        playController = new SpeechChapterListPresenter(this, speechInfo);
        chapterInfos = new ArrayList<>();
        // chapterInfos starts as a copy of the session items at open time and is replaced when a
        // chapter fetch succeeds; all chapter id to position lookups below run against it.
        chapterInfos.addAll(speechInfo.getPlayerItems());
        chapterListView.setBookInfo(speechInfo.getPlayBookInfo());
        chapterListView.setUserBookRight(userBookRight);
        chapterListView.setFreeBook(freeBook);
        chapterListView.setSpeechInfo(speechInfo);
        refreshPlayStatus();
        chapterListView.onRefresh();
    }

    /**
     * In multi-window mode the list gets 20% of the window height. Otherwise it gets 70% of the
     * display height minus the float bar, chapter bar and padding dimensions; for a 2000 px
     * display that is 1400 px before the subtractions. The inner cast truncates the 70% value
     * before the float dimensions are subtracted, and the outer cast truncates the result.
     */
    private void adjustContentHeight() {
        if (chapterListView.getFlContent() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = chapterListView.getFlContent().getLayoutParams();
        int tempHeight = 0;
        if (MultiWindowUtils.isInMultiWindowMode()) {
            tempHeight = (int) (ScreenUtils.getMultiWindowHeight() * 0.2f);
        } else {
            tempHeight = (int) ((int) (ScreenUtils.getDisplayHeight() * 0.7) - ResUtils
                    .getDimension(R.dimen.content_float_bar_height) - ResUtils
                    .getDimension(R.dimen.content_audio_detail_chapter_bar_size) - (int) ResUtils
                    .getDimension(R.dimen.reader_padding_l));
        }
        layoutParams.height = tempHeight;
        chapterListView.getFlContent().setLayoutParams(layoutParams);
        // fixHeight is called only when a FixHeightBottomSheetDialog is present, which makes the
        // dialog take the new content height.
        FixHeightBottomSheetDialog dialog = CastUtils.cast(getDialog(), FixHeightBottomSheetDialog.class);
        if (dialog != null) {
            dialog.fixHeight();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        // Returning here also skips presenter registration, so no player callbacks arrive while
        // there is no dialog.
        if (getDialog() == null) {
            Logger.w(TAG, "onResume getDialog is null");
            return;
        }
        ImmersiveUtils.setDialogNavigationBarColor(getDialog());
        ImmersiveUtils.setStatusBarTranslucent(getDialog().getWindow());
        if (rootView != null) {
            // The side padding depends on the screen type; top and bottom padding are kept.
            int padding = AudioBookUtils.getDetailDistances(ScreenUtils.getScreenType(getActivity()));
            rootView.setPadding(padding, rootView.getPaddingTop(), padding, rootView.getPaddingBottom());
        }
        if (playController != null) {
            // Paired with unregister in onPause, so callbacks reach the list only while the sheet
            // is resumed.
            playController.register();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playController != null) {
            playController.unregister();
        }
        Logger.i(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
    }

    @Override
    public void onGetChapterList(BookInfo bookInfo, int startPosition, int count, boolean isAsc) {
        Logger.i(TAG, "getChapterList offset:" + startPosition + ",pageSize:" + count + ",isSortAsc:" + isAsc);
        // The offset, count and order are kept for building the page after the fetch; the fetch
        // itself always requests the book's full chapter list.
        requestChapters(bookInfo.getBookId(), bookInfo.getSpId(), startPosition, count, isAsc);
    }

    private void requestChapters(String bookId, String spId, final int offset, final int pageSize, final boolean isSortAsc) {
        InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> listener =
                new InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>() {
            @Override
            public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp response) {
                // Each returned chapter is wrapped in a new SpeechChapterInfo, so every new item
                // starts with duration 0 and start position -1.
                if (response != null && CollectionUtils.isNotEmpty(response.getChapters())) {
                    List<SpeechChapterInfo> speechChapterInfos = new ArrayList<>();
                    int duration = 0;
                    for (int i = 0; i < response.getChapters().size(); i++) {
                        SpeechChapterInfo speechChapterInfo = new SpeechChapterInfo();
                        speechChapterInfo.setChapterInfo(response.getChapters().get(i));
                        speechChapterInfos.add(speechChapterInfo);
                    }
                    // The current item's duration is read before the swap, because the item found
                    // after setPlayerItems comes from the new list; a duration of 0 is not copied.
                    SpeechChapterInfo speechChapter = speechInfo.getCurrentPlayItem();
                    if (speechChapter != null) {
                        duration = speechChapter.getDuration();
                    }
                    speechInfo.setPlayerItems(speechChapterInfos);
                    chapterInfos = new ArrayList<>(speechChapterInfos);
                    SpeechChapterInfo currentspeechChapter = speechInfo.getCurrentPlayItem();
                    if (duration != 0 && currentspeechChapter != null) {
                        currentspeechChapter.setDuration(duration);
                    }
                    // Passes the updated session to the shared player manager so playback works on
                    // the same chapter objects the list shows.
                    SpeechPlayerManager.getInstance().resetPlayer(speechInfo);
                    showChapterPage(speechChapterInfos, offset, pageSize, isSortAsc);
                } else {
                    // An empty or null response falls back to the last known chapters.
                    showChapterPage(chapterInfos, offset, pageSize, isSortAsc);
                }
            }

            @Override
            public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "getChapters onError  + errCode :  " + errorCode
                        + " ,errorMsg : " + errorMsg);
                // On error the page is built from the last known chapters.
                showChapterPage(chapterInfos, offset, pageSize, isSortAsc);
            }
        };

        ChapterLoader.getAllChapters(bookId, spId, -1, listener);
    }

    /**
     * Reverses a copy for descending order, then shows either every chapter or one slice of
     * PAGE_SIZE items. With 75 chapters, offset 30 shows items 30 to 59 and allows loading more;
     * offset 60 gives 60 + 30 = 90 > 75, so it shows items 60 to 74 and stops paging; offset 75
     * only hides the loading view. In descending order offset 0 shows the last 30 chapters, newest
     * first.
     */
    private void showChapterPage(@NonNull List<SpeechChapterInfo> chapters, int offset, int pageSize,
                                 boolean isSortAsc) {
        List<SpeechChapterInfo> showChapterInfos = new ArrayList<>(chapters);
        if (!isSortAsc) {
            Collections.reverse(showChapterInfos);
        }
        // 表示入口 查询全部数据
        if (pageSize == -1) {
            // false tells the list view that no more pages follow.
            chapterListView.setChapterList(showChapterInfos, false);
            return;
        }

        boolean needLoadMore = true;
        // chapters and showChapterInfos have the same size, so this bound holds for the reversed
        // copy too.
        if (offset >= chapters.size()) {
            Logger.w(TAG, "getChapterList offset IndexOutOfBounds");
            chapterListView.hideLoadingView();
            return;
        }
        int end;
        if (offset + PAGE_SIZE > chapters.size()) {
            end = chapters.size();
            needLoadMore = false;
        } else {
            end = offset + PAGE_SIZE;
            needLoadMore = true;
        }
        chapterListView.setChapterList(showChapterInfos.subList(offset, end), needLoadMore);
    }

    /**
     * Plays the clicked chapter through the presenter and closes the sheet; an id not found in
     * chapterInfos is logged, and the sheet stays open.
     */
    @Override
    public void onItemClick(String chapterId) {
        int position = ChapterUtils.getPlayPositionForChapterId(chapterInfos, chapterId);
        if (position == -1) {
            Logger.e(TAG, "onItemClick not found position");
            return;
        }
        playController.playChapter(chapterInfos.get(position));
        dismiss();
    }

    @Override
    public void onSortClick(boolean isSortAsc) {}

    @Override
    public void onPlay(String chapterId) {}

    @Override
    public void onPause(String chapterId) {}

    @Override
    public void onPlayerPause(SpeechChapterInfo speechChapterInfo) {
        Logger.i(TAG, "onPlayerPause");
        updateChapterPlayStatus(speechChapterInfo, false);
    }

    /**
     * Marks the chapter as playing only when the adapter's current position is not already
     * playing, so progress ticks do not repeat the same update.
     */
    @Override
    public void onPlayerProgress(SpeechChapterInfo speechChapterInfo, int progress, int duration) {
        if (!chapterListView.getAdapter().isCurrentPositionIsPlay()) {
            updateChapterPlayStatus(speechChapterInfo, true);
        }
    }

    @Override
    public void onPlayerCompleted(@NonNull SpeechChapterInfo speechChapterInfo) {
        updateChapterPlayStatus(speechChapterInfo, false);
    }

    /**
     * Clears the play mark at the new chapter's position when it differs from the adapter's
     * current play position; onPlayerLoadSuccess later sets the current position to playing.
     */
    @Override
    public void onPlayerSwitchNotify(@NonNull SpeechChapterInfo speechChapterInfo) {
        Logger.i(TAG, "onPlayerSwitchNotify");
        int position = ChapterUtils.getPlayPositionForChapterId(chapterInfos, speechChapterInfo.getChapterId());
        if (position != -1 && chapterListView.getAdapter().getCurrentPlayPosition() != position) {
            chapterListView.getAdapter().updatePlayStatus(position, false);
        }
    }

    @Override
    public void onPlayerLoadingStatus(boolean status) {
    }

    @Override
    public void onPlayerResultCode(@NonNull SpeechChapterInfo speechChapterInfo, int resultCode) {
        // Any result code clears the play mark for that chapter.
        updateChapterPlayStatus(speechChapterInfo, false);
    }

    @Override
    public void onPlayerCacheAvailable(@NonNull SpeechChapterInfo speechChapterInfo, int cachedDuration) {
    }

    @Override
    public void onPlayerLoadSuccess(@NonNull SpeechChapterInfo speechChapterInfo) {
        Logger.i(TAG, "onPlayerLoadSuccess");
        chapterListView.getAdapter()
                .updatePlayStatus(chapterListView.getAdapter().getCurrentPlayPosition(), true);
    }

    @Override
    public void onPlayerServiceClose() {
        // Clears the play mark at the adapter's current position once the player service closes.
        chapterListView.getAdapter()
                .updatePlayStatus(chapterListView.getAdapter().getCurrentPlayPosition(), false);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        ImmersiveUtils.setDialogNavigationBarColor(getDialog());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change closes the sheet, so the heights from adjustContentHeight are
        // never recomputed for a new screen.
        dismiss();
    }

    /**
     * 设置是否是免费书
     *
     * @param freeBook 是否是免费书
     */
    public void setFreeBook(boolean freeBook) {
        Logger.i(TAG, "setFreeBook");
        this.freeBook = freeBook;
        chapterListView.setFreeBook(freeBook);
    }

    /**
     * 设置用户书籍权益
     *
     * @param userBookRight 用户书籍权益
     */
    public void setUserBookRight(UserBookRight userBookRight) {
        Logger.i(TAG, "setUserBookRight");
        this.userBookRight = userBookRight;
        chapterListView.setUserBookRight(userBookRight);
    }

    /**
     * Chapters that are not in chapterInfos are ignored.
     */
    private void updateChapterPlayStatus(SpeechChapterInfo speechInfo, boolean isPlay) {
        int position = ChapterUtils.getPlayPositionForChapterId(chapterInfos, speechInfo.getChapterId());
        if (position != -1) {
            chapterListView.getAdapter().updatePlayStatus(position, isPlay);
        }
    }

    /**
     * Marks and scrolls to the player's current chapter only when the player manager's session
     * belongs to the same book. The position is looked up in the manager's own item list, not in
     * chapterInfos, and the mark follows the manager's isPlaying state.
     */
    private void refreshPlayStatus() {
        Logger.i(TAG, "updatePlayStatus");
        SpeechPlaybackSession playerItemList = SpeechPlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            Logger.w(TAG, "updatePlayStatus, speechInfo is null");
            return;
        }
        SpeechChapterInfo speechChapterInfo = playerItemList.getCurrentPlayItem();
        if (speechChapterInfo == null) {
            Logger.w(TAG, "updatePlayStatus, speechChapterInfo is null");
            return;
        }
        if (StringUtils.isEqual(playerItemList.getBookId(), speechInfo.getBookId())) {
            int posisiton = ChapterUtils
                    .getPlayPositionForChapterId(playerItemList.getPlayerItems(), speechChapterInfo.getChapterId());
            if (posisiton >= 0) {
                chapterListView.getAdapter().updatePlayStatus(posisiton, SpeechPlayerManager.getInstance().isPlaying());
                chapterListView.scrollToChapter(posisiton, speechChapterInfo.getChapterId());
            }
        }
    }

    /**
     * Dismisses the sheet only for clicks on the cancel button, with repeated taps handled by
     * SafeClickListener.
     */
    public class CancelClickListener extends SafeClickListener {

        @Override
        public void onSafeClick(View view) {
            if (view.getId() == R.id.btn_cancel) {
                dismiss();
            }
        }
    }
}
