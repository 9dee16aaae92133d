/*
 * Lists the downloaded albums, with a prompt bar that counts downloads in progress and opens
 * AlbumDownLoadActivity, an edit mode for multi-selection, and swipe gestures on rows.
 * setListeners creates the AlbumListPresenter, gives it the RecyclerView with this fragment as its
 * callbacks, and starts loading. The presenter replies through onShowRecycleList,
 * onHideRecycleList, onDownloadGoing and onEnterEditMode. Tapping an album routes book type "1" to
 * BookOpenHelper behind a 600 ms double-tap guard; any other type opens AlbumChapterListActivity.
 * The swipe listener is attached outside edit mode and detached inside it.
 */
package com.huawei.reader.user.impl.download;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.SwipeItemLayout;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.download.adapter.AlbumListAdapter;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.logic.AlbumListPresenter;
import com.huawei.reader.user.impl.download.view.DownLoadChapterBottomView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.BackPressHandler;
import unnamed.BasePresenter4;
import unnamed.BookOpenHelper;
import unnamed.DownloadViewListener;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PadLayoutUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AlbumListFragment extends DownLoadBaseFragment
        implements AlbumListAdapter.ItemJumpListener, DownloadViewListener, BackPressHandler,
        DownLoadChapterBottomView.Callback2 {
    private static final String TAG = "User_AlbumListFragment";

    public TextView promptTextView;

    /**
     * Elapsed-realtime stamp of the last accepted tap. It is static, so every instance of this
     * fragment shares it, and only isFastClick reads or writes it.
     */
    public static long lastClickTime;

    public ViewGroup listGroup;

    public RecyclerView recyclerView;

    public EmptyLayoutView emptyLayoutView;

    public AlbumListPresenter presenter;

    public HwProgressBar loadingProgressBar;

    public ViewGroup emptyPromptGroup;

    /**
     * Row swipe handler created in setListeners. swipeListenerAttached records whether it is
     * currently on recyclerView, so it is never added twice or removed while absent.
     */
    public SwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;

    public boolean swipeListenerAttached = false;

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.user_fragment_download_manage, viewGroup, false);
    }

    @Override
    public void setListeners(View view) {
        presenter = new AlbumListPresenter(this, getActivity());
        presenter.prepareListener();

        swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getActivity());
        // Adapter setup and swipe attachment both need the list view. Without it the flag stays
        // false, and onEnterEditMode skips every add and remove.
        if (recyclerView != null) {
            presenter.setRecyclerAdapter(this, recyclerView, this, this);
            recyclerView.addOnItemTouchListener(swipeTouchListener);
            swipeListenerAttached = true;
        }

        // The spinner stays up until onShowRecycleList or onHideRecycleList hides it.
        ViewUtils.setVisibility(loadingProgressBar, View.VISIBLE);
        presenter.loadData();
    }

    @Override
    public void initViews(View view) {
        emptyPromptGroup = view.findViewById(R.id.download_manage_promptgroup);
        promptTextView = view.findViewById(R.id.download_manage_prompt);
        listGroup = view.findViewById(R.id.download_manage_listgroup);
        recyclerView = view.findViewById(R.id.download_manage_list);
        emptyLayoutView = view.findViewById(R.id.download_manage_empty);
        bottomView = view.findViewById(R.id.download_manage_bottomview);
        titleBar = view.findViewById(R.id.download_manage_title);
        titleBar.setTitle(getString(R.string.download_manage));

        bottomView.setCallback(this);
        loadingProgressBar = view.findViewById(R.id.download_loading_view);
        // Tapping the in-progress prompt opens the active downloads page.
        emptyPromptGroup.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityUtils.safeStartActivity(getContext(), new Intent(getContext(), AlbumDownLoadActivity.class));
            }
        });
        CurvedScreenUtils.offsetViewEdge(true, titleBar);
        CurvedScreenUtils.offsetViewEdge(false, recyclerView);
        CurvedScreenUtils.offsetViewEdge(true, emptyPromptGroup);

        // Applies the screen-dependent layout to the whole container; refreshLayout repeats this
        // after rotation and multi-window changes.
        PadLayoutUtils.updateViewLayoutByScreen(getActivity(),
                ViewUtils.findViewById(view, R.id.download_manage_container),
                -1, true);

        titleBar.setLeftImageTint(ResUtils.getColor(R.color.user_download_text_title));
        titleBar.getRightImageView().setContentDescription(ResUtils.getString(R.string.user_book_comments_edit));
        // 取消 RecyclerView 的条目动画
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshLayout();
    }

    @Override
    public void onDestroy() {
        // After base teardown, releases the shared BookOpenHelper and cancels the presenter's
        // pending download-count query.
        super.onDestroy();
        BookOpenHelper.getInstance().release();
        if (presenter != null) {
            presenter.cancelQueryDownloadCount();
        }
    }

    @Override
    public void onDownloadGoing(int goingCount) {
        // Ignored in edit mode, where onEnterEditMode keeps the bar hidden. Otherwise the bar is
        // shown and goingCount both picks the plural form and fills the number; 3, for example,
        // gives the form for three with 3 inserted.
        if (presenter != null && !presenter.isInEditMode()) {
            ViewUtils.setVisibility(emptyPromptGroup, View.VISIBLE);

            FontUtils.setHwChineseMediumFonts(promptTextView);
            TextViewUtils.setText(promptTextView,
                    ResUtils.getQuantityString(R.plurals.download_going_count, goingCount, goingCount));
        }
    }

    @Override
    public void onEnterEditMode(boolean isEditMode, int itemCount) {
        Logger.i(TAG, "onEnterEditMode isEdit:" + isEditMode);
        ViewUtils.setVisibility(bottomView, isEditMode ? View.VISIBLE : View.GONE);
        if (isEditMode) {
            if (swipeListenerAttached && recyclerView != null) {
                recyclerView.removeOnItemTouchListener(swipeTouchListener);
                swipeListenerAttached = false;
            }
            titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBar.setLeftIconOnClickListener(exitEditListener);
            titleBar.setTitle(getString(R.string.user_select_noe));
            titleBar.setRightIconVisibility(View.INVISIBLE);

            ViewUtils.setVisibility(emptyPromptGroup, View.GONE);
        } else {
            if (!swipeListenerAttached && recyclerView != null) {
                recyclerView.addOnItemTouchListener(swipeTouchListener);
                swipeListenerAttached = true;
            }
            bottomView.setAllSelectViewStatus(false);
            titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBar.setLeftIconOnClickListener(finishListener);
            titleBar.setRightIconVisibility(itemCount != 0 ? View.VISIBLE : View.INVISIBLE);
            refreshTitle();

            if (itemCount > 0) {
                ViewUtils.setVisibility(listGroup, View.VISIBLE);
            }
            if (presenter != null) {
                presenter.loadTitle();
            }
        }
    }

    @Override
    public void onHideDownloadView() {
        ViewUtils.setVisibility(emptyPromptGroup, View.GONE);
    }

    @Override
    public void onHideRecycleList() {
        ViewUtils.setVisibility(loadingProgressBar, View.GONE);
        ViewUtils.setVisibility(listGroup, View.GONE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showCustomLocalNoData(R.drawable.user_icon_download, R.string.download_empty);
        }
        titleBar.setRightIconOnClickListener(null);
        titleBar.setRightIconVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemCountSelectChanged(boolean isSelect, int itemCount, boolean isAllSelect) {
        super.onItemCountChanged(isSelect, itemCount, isAllSelect);
    }

    @Override
    public void onItemJumpSubTab(DownLoadAlbum album) {
        Logger.i(TAG, "onItemJumpSubTab");
        if (album == null) {
            Logger.e(TAG, "onItemJumpSubTab album is null");
            return;
        }

        if ("1".equals(album.getBookType())) {
            openEBook2(album);
        } else {
            final Intent intent = new Intent(getActivity(), AlbumChapterListActivity.class);
            intent.putExtra("ALBUMID", album.getAlbumId());
            intent.putExtra("downLoadTitle", album.getAlbumName());
            ActivityUtils.safeStartActivity(getContext(), intent);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        refreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.loadTitle();
            presenter.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        bottomView.setAllSelectViewStatus(isSelectAll);
    }

    /**
     * Does nothing on this page, so requests for the mobile-network prompt are dropped.
     */
    @Override
    public void onShowNetWorkChangedDialog(int showDialogReason, @Nullable DownLoadChapter item, long itemCount,
            boolean isOnlyOne) {
    }

    @Override
    public void onShowRecycleList(int itemCount, boolean isEditMode) {
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
        }
        ViewUtils.setVisibility(loadingProgressBar, View.GONE);
        ViewUtils.setVisibility(listGroup, View.VISIBLE);

        titleBar.setRightIconOnClickListener(enterEditListener);
        titleBar.setRightIconVisibility(isEditMode || itemCount <= 0 ? View.INVISIBLE : View.VISIBLE);
        if (isEditMode) {
            titleBar.setTitle(getString(R.string.user_select_noe));
        } else if (itemCount == 0) {
            onHideRecycleList();
        }
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the adapter exists and holds at least one row.
        if (recyclerView != null && presenter != null) {
            if (presenter.getAdapter() == null) {
                return;
            }
            if (presenter.getAdapter().getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public BasePresenter4 getEditController() {
        return presenter;
    }

    /**
     * Returns true when the last accepted tap was 600 ms ago or less. Example: after an accepted
     * tap at 10000 ms, a tap at 10400 gives 400 <= 600 and is rejected, leaving the stamp at
     * 10000. A later tap at 10700 gives 700, is accepted and stores 10700. Rejected taps never
     * move the stamp.
     */
    public static boolean isFastClick() {
        long currentClickTime = SystemClock.elapsedRealtime();
        if (currentClickTime - lastClickTime <= 600) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    private void openEBook2(DownLoadAlbum album) {
        // Double taps within the isFastClick window are dropped; otherwise BookOpenHelper opens
        // the album with the presenter passed along.
        if (isFastClick()) {
            Logger.w(TAG, "openEBook too quickly!");
            return;
        }
        BookOpenHelper.getInstance().openEBook(getContext(), presenter, album);
    }

    /**
     * 屏幕翻转刷新
     */
    private void refreshLayout() {
        // Uses getView() to reapply the same container layout as initViews, then rebinds all rows
        // when an adapter is set.
        PadLayoutUtils.updateViewLayoutByScreen(getActivity(),
                ViewUtils.findViewById(getView(), R.id.download_manage_container),
                -1, true);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void refreshTitle() {
        // Edit-mode exit restores this fixed resource title; there is no stored title field.
        titleBar.setTitle(getString(R.string.download_manage));
    }

}
