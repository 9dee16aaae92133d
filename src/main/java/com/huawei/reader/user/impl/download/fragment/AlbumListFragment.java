/*
 * Shows the download management list of albums. A banner counts ongoing downloads and opens
 * AlbumDownLoadActivity when tapped, and tapping an album opens AlbumChapterListActivity for it.
 * AlbumListPresenter is created in initData. It loads the data and calls back through the
 * AlbumListView and DownloadProgressListener methods to switch between the list, the empty view
 * and the banner. Edit mode detaches the swipe touch listener and hides the banner, and leaving it
 * reattaches swipe and reloads the title. onResume refreshes the title and the rows each time the
 * page returns.
 */
package com.huawei.reader.user.impl.download.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.view.SwipeItemLayout;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.download.activity.AlbumChapterListActivity;
import com.huawei.reader.user.impl.download.activity.AlbumDownLoadActivity;
import com.huawei.reader.user.impl.download.adapter.AlbumListAdapter;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.view.DownLoadChapterBottomView;

import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.user.impl.download.logic.AlbumListPresenter;
import unnamed.AlbumListView;
import unnamed.BasePresenter;
import unnamed.DownloadProgressListener;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 下载专辑列表页
 */
public class AlbumListFragment extends DownLoadBaseFragment implements AlbumListAdapter.ItemJumpListener,
        DownloadProgressListener, AlbumListView, DownLoadChapterBottomView.Callback2 {
    private static final String TAG = "User_AlbumListFragment";

    public ViewGroup promptGroup;

    public TextView promptText;

    public ViewGroup listGroup;

    public EmptyLayoutView emptyView;

    public SwipeItemLayout.OnSwipeItemTouchListener swipeItemTouchListener;

    public AlbumListPresenter albumListPresenter;

    /**
     * Tracks whether swipeItemTouchListener is attached to recyclerView, so edit-mode toggling
     * never adds it twice or removes it when it is absent.
     */
    public boolean hasSwipe = false;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_download_manage, container, false);
    }

    @Override
    public void initViews(View view) {
        promptGroup = view.findViewById(R.id.download_manage_promptgroup);
        promptText = view.findViewById(R.id.download_manage_prompt);
        listGroup = view.findViewById(R.id.download_manage_listgroup);
        recyclerView = view.findViewById(R.id.download_manage_list);
        emptyView = view.findViewById(R.id.download_manage_empty);
        emptyView.showCustomLocalNoData(R.drawable.user_icon_download, R.string.download_empty);
        bottomView = view.findViewById(R.id.download_manage_bottomview);
        titleBarView = view.findViewById(R.id.download_manage_title);
        titleBarView.setTitle(getString(R.string.download_manage));

        bottomView.setCallBack(this);
        // Tapping the banner opens the album download task screen, started safely from this
        // fragment's context.
        promptGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.safeStartActivity(getContext(),
                        new Intent(getActivity(), AlbumDownLoadActivity.class));
            }
        });

        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
        CurvedScreenUtils.offsetViewEdge(false, recyclerView);
        CurvedScreenUtils.offsetViewEdge(true, promptGroup);
        titleBarView.setLeftImageTint(ResourceUtils.getColor(R.color.user_download_text_title));
        titleBarView.setRightImageTint(ResourceUtils.getColor(R.color.user_download_text_title));
    }

    @Override
    public void initData(View view) {
        albumListPresenter = new AlbumListPresenter(this);
        albumListPresenter.prepareListener();

        // The swipe listener is attached only when the list view was found. Otherwise hasSwipe
        // stays false, and onEnterEditMode checks the view again before adding it.
        swipeItemTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getActivity());
        if (recyclerView != null) {
            albumListPresenter.setRecyclerAdapter(this, recyclerView, this, this);
            recyclerView.addOnItemTouchListener(swipeItemTouchListener);
            hasSwipe = true;
        }
        albumListPresenter.loadData();
    }

    /**
     * Ignored in edit mode, so the banner stays hidden while selecting. goingNum picks the plural
     * form and also fills the placeholder; for example, 1 and 3 select different English forms,
     * each showing its number.
     */
    @Override
    public void onDownloadGoing(int goingNum) {
        if (albumListPresenter != null && !albumListPresenter.isInEditMode()) {
            ViewUtils.setVisibility(promptGroup, View.VISIBLE);
            TextViewUtils.setText(promptText,
                    ResourceUtils.getQuantityString(R.plurals.download_going_count,
                            goingNum, goingNum));
        }
    }

    @Override
    public void onHideDownloadView() {
        ViewUtils.setVisibility(promptGroup, View.GONE);
    }

    @Override
    public void onItemCountSelectChanged(boolean isEditMode, int itemCount, boolean isSelectAll) {
        super.onItemCountChanged(isEditMode, itemCount, isSelectAll);
    }

    /**
     * Entering edit mode removes the swipe listener so rows cannot be swiped open while selecting,
     * and hides the banner. Leaving reattaches swipe, clears select-all, shows the edit icon only
     * when there are albums, and asks the presenter for the title again.
     */
    @Override
    public void onEnterEditMode(boolean isEditMode, int downLoadAlbumNum) {
        ViewUtils.setVisibility(bottomView, isEditMode ? View.VISIBLE : View.GONE);
        if (isEditMode) {
            if (hasSwipe) {
                if (recyclerView != null) {
                    recyclerView.removeOnItemTouchListener(swipeItemTouchListener);
                    hasSwipe = false;
                }
            }

            titleBarView.setLeftImageRes(R.drawable.user_ic_close);
            titleBarView.setLeftIconOnClickListener(exitEditListener);
            titleBarView.setTitle(getString(R.string.user_select_noe));
            titleBarView.setRightIconVisibility(View.INVISIBLE);
            ViewUtils.setVisibility(promptGroup, View.GONE);
        } else {
            if (!hasSwipe) {
                if (recyclerView != null) {
                    recyclerView.addOnItemTouchListener(swipeItemTouchListener);
                    hasSwipe = true;
                }
            }

            bottomView.setAllSelectViewStatus(false);
            titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBarView.setLeftIconOnClickListener(finishListener);
            titleBarView.setRightIconVisibility(downLoadAlbumNum == 0 ? View.INVISIBLE : View.VISIBLE);
            updateTitleBar();
            // The list group is re-shown only for a positive count; zero leaves it as it was.
            if (downLoadAlbumNum > 0) {
                ViewUtils.setVisibility(listGroup, View.VISIBLE);
            }
            if (albumListPresenter != null) {
                albumListPresenter.loadTitle();
            }
        }
    }

    /**
     * Unlike the album download screen, an empty list keeps this page open. The empty view is
     * shown, and the edit icon is hidden and its click listener removed.
     */
    @Override
    public void onHideRecycleList() {
        // 无下载专辑
        ViewUtils.setVisibility(listGroup, View.GONE);
        if (emptyView != null) {
            emptyView.showCustomLocalNoData(R.drawable.user_icon_download, R.string.download_empty);
        }
        titleBarView.setRightIconOnClickListener(null);
        titleBarView.setRightIconVisibility(View.INVISIBLE);
    }

    /**
     * The edit icon shows only outside edit mode with at least one album. For example,
     * downLoadAlbumNum 0 with isEditMode false makes it invisible, and onHideRecycleList then
     * swaps the list for the empty view.
     */
    @Override
    public void onShowRecycleList(int downLoadAlbumNum, boolean isEditMode) {
        if (emptyView != null) {
            emptyView.hide();
        }
        ViewUtils.setVisibility(listGroup, View.VISIBLE);
        titleBarView.setRightIconOnClickListener(enterEditListener);
        titleBarView.setRightIconVisibility(isEditMode || (downLoadAlbumNum <= 0) ? View.INVISIBLE : View.VISIBLE);
        if (isEditMode) {
            titleBarView.setTitle(getString(R.string.user_select_noe));
        } else if (downLoadAlbumNum == 0) {
            onHideRecycleList();
        }
    }

    @Override
    public void onShowNetWorkChangedDialog(int action, @Nullable DownLoadChapter downLoadChapter, long totalSize) {
        // 该方法无需处理
    }

    @Override
    public void onSelectAll(boolean isSelectAll) {
        bottomView.setAllSelectViewStatus(isSelectAll);
    }

    /**
     * Runs each time the page returns to the foreground, so the title and rows are redrawn after
     * coming back from the screens this fragment opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (albumListPresenter != null) {
            // 返回页面时刷新一次列表
            albumListPresenter.loadTitle();
            albumListPresenter.getAdapter().notifyDataSetChanged();
        } else {
            Logger.e(TAG, "onResume albumListPresenter is null");
        }
    }

    /**
     * A null album only logs. Otherwise the album id goes under ALBUMID and the album name under
     * downLoadTitle before the chapter list screen is started.
     */
    @Override
    public void onItemJumpSubTab(DownLoadAlbum downLoadAlbum) {
        if (downLoadAlbum == null) {
            Logger.e(TAG, "onItemJumpSubTab DownLoadAlbum is null");
            return;
        }
        Logger.i(TAG, "launch AlbumChapterListActivity");
        Intent intent = new Intent(getActivity(), AlbumChapterListActivity.class);
        intent.putExtra("ALBUMID", downLoadAlbum.getAlbumId());
        intent.putExtra("downLoadTitle", downLoadAlbum.getAlbumName());
        ActivityUtils.safeStartActivity(getContext(), intent);
    }

    @Override
    public BasePresenter getBasePresenter() {
        return albumListPresenter;
    }

    @Override
    public void updateTitleBar() {
        titleBarView.setTitle(getString(R.string.download_manage));
    }
}
