/*
 * Shows the downloaded chapters of one audio album and lets the user play them or manage them in
 * batches. initViews binds the title bar, list, empty view and bottom bar. setListeners then reads
 * the album id and title from the launching intent and builds an AlbumChapterListPresenter, which
 * loads the data and drives the adapter. The presenter reports back through the callbacks here:
 * onShowRecycleList updates the count and title bar, onEnterEditMode switches the title bar and
 * bottom bar between browse and edit states, and onItemJumpPage opens the player. Layout is
 * re-applied on configuration and multi-window changes.
 */
package com.huawei.reader.user.impl.download;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.download.adapter.AlbumChapterAdapter;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.utils.handler.LiveDataHandler;

import unnamed.PadLayoutUtils;
import unnamed.ComponentManager;
import unnamed.RecycleListListener;
import unnamed.PlayerSource;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ToastUtils;
import unnamed.DownloadViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;
import unnamed.AlbumChapterListPresenter;
import unnamed.FileUtils;
import unnamed.BasePresenter4;

/**
 * 音频专辑下载页面
 */
public class AlbumChapterListFragment extends DownLoadBaseFragment
        implements AlbumChapterAdapter.OnItemJumpListener, RecycleListListener {
    private static final String TAG = "User_AlbumChapterListFragment";

    public AlbumChapterListPresenter chapterPresenter;

    public ViewGroup albumGroup;

    public TextView albumTotalText;

    public RecyclerView albumList;

    public EmptyLayoutView emptyLayout;
    /**
     * Album title taken from the intent; refreshTitle puts it back when edit mode ends.
     */
    public String title = "";

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_download_albumlist, container, false);
    }

    @Override
    public void setListeners(View view) {
        // Falls back to "-1" only when the fragment has no activity; otherwise the intent extra is
        // used as is.
        String bookId = String.valueOf(-1);
        Activity activity = getActivity();
        if (activity != null) {
            SafeIntent safeIntent = new SafeIntent(activity.getIntent());
            bookId = safeIntent.getStringExtra("ALBUMID");
            title = safeIntent.getStringExtra("downLoadTitle");
            // titleBar must already be assigned by initViews, as must albumList and bottomView
            // used below.
            titleBar.setTitle(title);
        }

        // Both listeners are obtained through LiveDataHandler, keyed on this fragment and TAG,
        // instead of passing this directly to the presenter.
        RecycleListListener recycleListListener =
                LiveDataHandler.get(this, RecycleListListener.class, TAG, this);

        AlbumChapterAdapter.OnItemJumpListener onItemJumpListener = LiveDataHandler.get(this,
                AlbumChapterAdapter.OnItemJumpListener.class, TAG, this);

        // The presenter is prepared and attached to the list first, and only then asked to load.
        chapterPresenter = new AlbumChapterListPresenter(this, bookId);
        chapterPresenter.prepareListener();
        chapterPresenter.setRecyclerAdapter(this, albumList, onItemJumpListener, recycleListListener);
        chapterPresenter.loadData();
        // The bottom bar reports its actions back to this fragment.
        bottomView.setCallback(this);
    }

    @Override
    public void initViews(View rootView) {
        titleBar = rootView.findViewById(R.id.download_manage_title);
        albumGroup = rootView.findViewById(R.id.download_manage_albumgroup);
        albumTotalText = rootView.findViewById(R.id.download_manage_albumtotal);
        albumList = rootView.findViewById(R.id.download_manage_albumlist);
        emptyLayout = rootView.findViewById(R.id.download_manage_empty);
        bottomView = rootView.findViewById(R.id.download_manage_bottomview);

        FontUtils.setHwChineseMediumFonts(albumTotalText);
        // Hidden at start; onShowRecycleList fills its text but does not change its visibility.
        ViewUtils.setVisibility(albumTotalText, View.GONE);

        CurvedScreenUtils.offsetViewEdge(true, titleBar);
        CurvedScreenUtils.offsetViewEdge(false, albumList);
        // 平板适配
        PadLayoutUtils.updateViewLayoutByScreen(getActivity(),
                ViewUtils.findViewById(rootView, R.id.download_manage_albumgroup), ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        titleBar.setLeftImageTint(ResUtils.getColor(R.color.user_download_text_title));

        // 设置talkback读出的描述
        titleBar.getRightImageView().setContentDescription(ResUtils.getString(R.string.user_book_comments_edit));
    }

    private void refreshLayoutByScreen() {
        PadLayoutUtils.updateViewLayoutByScreen(getActivity(),
                ViewUtils.findViewById(getView(), R.id.download_manage_albumgroup), ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        if (albumList != null && albumList.getAdapter() != null) {
            // Rebinds every item so rows pick up the width set just above.
            albumList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayoutByScreen();
    }

    @Override
    public void onEnterEditMode(boolean isEditMode, int selectCount) {
        // Entering edit mode shows the bottom bar, makes back exit edit mode instead of closing,
        // and hides the edit icon. Leaving it clears select-all, makes back finish the page, and
        // shows the edit icon only when selectCount is non-zero.
        ViewUtils.setVisibility(bottomView, isEditMode ? View.VISIBLE : View.GONE);
        if (isEditMode) {
            titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBar.setLeftIconOnClickListener(exitEditListener);

            titleBar.setTitle(getString(R.string.user_select_noe));
            titleBar.setRightIconVisibility(View.INVISIBLE);
        } else {
            bottomView.setAllSelectViewStatus(false);
            titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBar.setLeftIconOnClickListener(finishListener);

            titleBar.setRightIconVisibility(selectCount == 0 ? View.INVISIBLE : View.VISIBLE);
            refreshTitle();
        }
    }

    @Override
    public void onHideRecycleList() {
        finish();
    }

    @Override
    public void onItemCountSelectChanged(boolean isAllSelect, int itemCount, boolean hasItemSelect) {
        // Forwards to the base class's onItemCountChanged under a different callback name.
        super.onItemCountChanged(isAllSelect, itemCount, hasItemSelect);
    }

    @Override
    public void onItemJumpPage(DownLoadChapter chapter) {
        // A missing file has its record removed through the presenter and triggers a toast instead
        // of opening the player; with no presenter it simply returns.
        if (!FileUtils.isFileExists(chapter.getChapterFilePath())) {
            if (chapterPresenter != null) {
                chapterPresenter.deleteUnExistFile(chapter);
                ToastUtils.toastShortMsg(R.string.player_toast_filenotfound_error);
            }
            return;
        }
        IAudioBookDetailService bookDetailService = ComponentManager.getService(IAudioBookDetailService.class);
        // Nothing happens if the detail service isn't registered.
        if (bookDetailService != null) {
            Logger.i(TAG, "launch AudioPlayerActivity");
            bookDetailService.launchAudioPlayActivity(getContext(),
                    DownloadViewUtils.downLoadPlayerInfo(chapter), PlayerSource.BOOK_DOWNLOAD.getWhere());
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isOnMultiWindow) {
        super.onMultiWindowModeChanged(isOnMultiWindow);
        refreshLayoutByScreen();
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        bottomView.setAllSelectViewStatus(isSelectAll);
    }

    @Override
    public void onShowNetWorkChangedDialog(int type, @Nullable DownLoadChapter clickChapter, long fileSize,
                                           boolean isEditMode) {
    }

    @Override
    public void onShowRecycleList(int size, boolean isEditMode) {
        // Each report from the presenter hides the empty view and shows the list area.
        if (emptyLayout != null) {
            emptyLayout.hide();
        }

        ViewUtils.setVisibility(albumGroup, View.VISIBLE);
        if (titleBar != null) {
            titleBar.setRightIconOnClickListener(enterEditListener);
            titleBar.setRightIconVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);

            // The count text and title are only updated when the title bar exists.
            TextViewUtils.setText(albumTotalText,
                    ResUtils.getQuantityString(R.plurals.download_number_count1, size, size));
            if (isEditMode) {
                titleBar.setTitle(getString(R.string.user_select_noe));
            } else if (size == 0) {
                onHideRecycleList();
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (albumList != null) {
            if (chapterPresenter != null) {
                int size = chapterPresenter.getTotalSize();
                // Skips scrolling when the presenter reports no items.
                if (size > 0) {
                    albumList.smoothScrollToPosition(0);
                }
            }
        }
    }

    @Override
    public BasePresenter4 getEditController() {
        // Hands the presenter out as the edit controller.
        return chapterPresenter;
    }

    @Override
    public void refreshTitle() {
        titleBar.setTitle(title);
    }
}
