/*
 * Shows the list of downloads in progress, with pause-all, start-all and clear-all controls, and
 * swaps the list for an empty view when nothing is downloading. User actions come from the
 * adapter, the start/pause view and the clear button. The fragment updates the adapter first and
 * then forwards each action to the DownloadingPresenter created in the constructor. The presenter
 * drives the screen back through showDownloadingView, showIngEmptyView, updateDownloadingStatus
 * and the other view methods. For request type 28, button clicks are also reported to
 * DownloadTracker, and scroll positions of pages in pageList are saved to the bundle and replayed
 * after restore in two delayed steps.
 */
package com.torbedor.iReader.batch.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.batch.adapter.DownloadingAdapter;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.ui.view.DeleteView;
import com.torbedor.iReader.batch.ui.view.EmptyView;
import com.torbedor.iReader.batch.ui.view.StartOrPauseView;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.List;

import unnamed.DownloadManageLayout;
import unnamed.DownloadTracker;
import unnamed.DownloadingPresenter;
import unnamed.DownloadingView;

public class DownloadingFragment extends BaseFragment<DownloadingPresenter> implements DownloadingView {
    public static final String TAG = DownloadFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public DownloadingAdapter adapter;

    public EmptyView emptyView;
    public DeleteView deleteView;

    public StartOrPauseView startPauseView;
    public FrameLayout contentLayout;

    public View divider;

    /**
     * Read only by state save and restore; while pageList is null, nothing about pages, not even
     * viewPagerIndex, is written to the bundle.
     */
    public List<DownloadManageLayout> pageList;
    public int viewPagerIndex;

    public DownloadingFragment() {
        super();
        // The presenter is set here so that mPresenter already exists when onViewCreated builds
        // the adapter around it.
        setPresenter(new DownloadingPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content is pushed below the title bar, plus the status bar in immersive mode; for
        // example, a 48px title bar and a 24px status bar give a 72px top margin.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.general_titlebar_height);
        if (getIsImmersive()) {
            dimensionPixelSize += PluginRely.getStatusBarHeight();
        }
        contentLayout = view.findViewById(R.id.fl_content);
        // These new params replace whatever params the layout file gave fl_content, so only the
        // top margin set below applies.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = dimensionPixelSize;
        contentLayout.setLayoutParams(layoutParams);

        startPauseView = view.findViewById(R.id.start_pause_view);
        divider = view.findViewById(R.id.downloading_divider);

        adapter = new DownloadingAdapter<>(mPresenter);
        adapter.setListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setClipToPadding(false);
        // Leaves 53dp of scroll space below the last row, and clipToPadding false lets rows draw
        // into that padding while scrolling.
        recyclerView.setPadding(0, 0, 0, Util.dipToPixel2(53));
        // With no item animator, the frequent updateDataSet calls redraw rows without the default
        // change animation.
        recyclerView.setItemAnimator(null);

        // The empty view is built in code and added to fl_content; it stays gone until a list
        // turns out empty.
        emptyView = new EmptyView(getActivity());
        emptyView.setVisibility(View.GONE);
        emptyView.setText(APP.getString(R.string.downloading_cartoon_empty));
        contentLayout.addView(emptyView);

        deleteView = view.findViewById(R.id.downloading_delete_view);
        deleteView.setType(1);

        startPauseView.onThemeChanged(true);
        deleteView.onThemeChanged(true);
        emptyView.onThemeChanged(true);
        divider.setBackgroundColor(Util.getColor(R.color.color_divider_OD_000000));

        // Listeners are bound last, once every view they touch has been found.
        bindListeners();
    }

    private void bindListeners() {
        startPauseView.setActionListener(actionListener);

        deleteView.getLayoutDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearAllClicked();
            }
        });
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(getString(R.string.download_text_downloading));
    }

    @Override
    public boolean onBackPress() {
        return super.onBackPress();
    }

    @Override
    public int getNavigationBarColor() {
        return CONSTANT.NAVIGATION_BAR_COLOR_LIGHT;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void onClearAllClicked() {
        // request type 28 is the cartoon download list
        if (28 == mPresenter.getReqType()) {
            DownloadTracker.clickClear();
        }
        IDefaultFooterListener alertButtonListener = new IDefaultFooterListener() {
            @Override
            public void onEvent(int event, Object data) {
                Boolean ok;
                // Event 12 returns at once, and any event other than 11 leaves the tasks
                // untouched.
                if (event == 12) {
                    return;
                }
                // 11 confirms clearing all tasks
                ok = event == 11;
                // The adapter rows are removed first, then the presenter clears the running tasks.
                if (ok) {
                    ((DownloadingAdapter) getRecyclerView().getAdapter()).clearAllTask();
                    ((DownloadingPresenter) mPresenter).clearAllRunningTask();
                }
            }
        };
        // The clear only happens in the dialog callback above, so nothing is removed until the
        // user answers.
        APP.showDialog(APP.getString(R.string.ask_tital), APP.getString(R.string.warn_download_clear_all), R.array.alert_btn_clear, alertButtonListener, null);
    }

    @Override
    public void onClickDownload(DownloadData data) {
        mPresenter.onClickDownload(data);
    }

    /**
     * The row leaves the adapter immediately, before the presenter clears the task itself.
     */
    @Override
    public void onClearDownload(DownloadData data) {
        ((DownloadingAdapter) recyclerView.getAdapter()).clearTask(data);
        mPresenter.onClearDownload(data);
    }

    public void updateDownloadingStatus(String downloadId, int status, int percent, int downloadSpeed) {
        // Progress updates are dropped while the list is hidden, for example when the empty view
        // is showing.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        ((DownloadingAdapter) recyclerView.getAdapter()).updateDataSet(downloadId, status, percent, downloadSpeed);
    }

    public void updatePauseOrStartButton(boolean status) {
        try {
            // Any exception from the toggle is logged under TAG and not rethrown.
            startPauseView.togglePauseOrStartAllButton(status);
        } catch (Exception e) {
            LOG.E(TAG, "updatePauseOrStartButton " + e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter can be null if the configuration changes before onViewCreated has run.
        if (adapter != null) {
            adapter.updateView();
        }
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        super.onThemeChanged(isDark);
        // Each view may still be null if the theme changes before onViewCreated, hence the
        // separate checks.
        if (mToolbar != null) {
            mToolbar.onThemeChanged(isDark);
        }
        if (emptyView != null) {
            emptyView.onThemeChanged(isDark);
        }
        if (deleteView != null) {
            deleteView.onThemeChanged(isDark);
        }
        if (startPauseView != null) {
            startPauseView.onThemeChanged(isDark);
        }
        if (divider != null) {
            // The divider re-reads the same color resource, so the current theme's value is picked
            // up.
            divider.setBackgroundColor(Util.getColor(R.color.color_divider_OD_000000));
        }
        if (adapter != null) {
            adapter.updateView();
        }
    }

    public void showDownloadingView(List<? extends DownloadData> downloadList) {
        // A non-empty list shows the list, the controls and the divider; an empty one shows only
        // the empty view and leaves deleteView as it was.
        if (!downloadList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            startPauseView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.updateDataSet(downloadList);
        } else {
            recyclerView.setVisibility(View.GONE);
            startPauseView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the empty branch of showDownloadingView, this also hides deleteView, resets the text
     * by request type and sets the light navigation bar color.
     */
    public void showIngEmptyView() {
        recyclerView.setVisibility(View.GONE);
        startPauseView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getString(28 == mPresenter.getReqType() ? R.string.downloading_cartoon_empty : R.string.downloading_empty));
        deleteView.setVisibility(View.GONE);
        changeNavigationBarColor(CONSTANT.NAVIGATION_BAR_COLOR_LIGHT);
    }

    public void showLoadingView(boolean isShow) {
        if (isShow) {
            // Shows a blocking progress dialog with the delete-in-progress message until it is
            // called again with false.
            showProgressDialog(getString(R.string.message_delete_process));
        } else {
            hideProgressDialog();
        }
    }

    public final StartOrPauseView.StartOrPauseListener actionListener = new StartOrPauseView.StartOrPauseListener() {
        @Override
        public void onPauseAllClicked() {
            if (28 == mPresenter.getReqType()) {
                DownloadTracker.clickPause();
            }
            // The manager's stop flag is set before the presenter pauses the tasks, so the flag is
            // already set when the pause runs.
            BatchDownloaderManager.instance().setStopAll(true);
            ((DownloadingPresenter) mPresenter).onPauseAllClicked();
        }

        @Override
        public void onStartAllClicked() {
            if (28 == mPresenter.getReqType()) {
                DownloadTracker.clickStart();
            }
            // The stop flag is cleared before the presenter restarts the tasks.
            BatchDownloaderManager.instance().setStopAll(false);
            mPresenter.onStartAllClicked();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pageList != null) {
            for (int i = 0; i < pageList.size(); i++) {
                RecyclerView recyclerView = pageList.get(i).getRecyclerView();
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    // The offset is the gap between the list's bottom and its last child's bottom;
                    // for example, a list bottom of 1200 and a last child bottom of 1150 store 50.
                    int offsetY = recyclerView.getBottom() - recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom();
                    // Keys carry the page index, so page 0 writes "RecyclerView0ScrollY" and
                    // "RecyclerView0lastPosition"; pages with no children write nothing.
                    outState.putInt("RecyclerView" + String.valueOf(i) + "ScrollY", offsetY);
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    outState.putInt("RecyclerView" + String.valueOf(i) + "lastPosition", lastVisibleItemPosition);
                }
            }
            outState.putInt("viewpager", viewPagerIndex);
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Without pages there is nothing to restore, so the bundle is not read.
        if (pageList == null || pageList.isEmpty()) {
            return;
        }
        // If the bundle has no "viewpager" key, the current index is kept.
        viewPagerIndex = savedInstanceState.getInt("viewpager", viewPagerIndex);
        // The first pass, after 100ms, scrolls each visible page's list to its saved last visible
        // position; a missing key gives position 0.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageList == null) {
                    return;
                }
                for (int i = 0; i < pageList.size(); i++) {
                    DownloadManageLayout layout = pageList.get(i);
                    if (layout == null) continue;
                    RecyclerView recyclerView = layout.getRecyclerView();
                    if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                        int lastPosition = savedInstanceState.getInt("RecyclerView" + String.valueOf(i) + "lastPosition");
                        recyclerView.scrollToPosition(lastPosition);
                    }
                }
            }
        }, 100);

        // The second pass, at 200ms, runs after the first and shifts each visible list by its
        // saved offset to bring back the pixel position within the row.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageList == null) {
                    return;
                }
                for (int i = 0; i < pageList.size(); i++) {
                    DownloadManageLayout layout = pageList.get(i);
                    if (layout == null) continue;
                    RecyclerView recyclerView = layout.getRecyclerView();
                    if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                        int offsetY = savedInstanceState.getInt("RecyclerView" + String.valueOf(i) + "ScrollY");
                        recyclerView.scrollBy(0, offsetY);
                    }
                }
            }
        }, 200);
    }
}
