/*
 * Shows the downloaded-items screen. onViewCreated stacks its parts in one FrameLayout: a strip
 * for items still downloading, a manage bar, the downloaded list, a bottom delete bar and an empty
 * placeholder. The presenter pushes download state in through the public show/update methods, and
 * user actions go back to it through listeners wired in bindListeners. A multi-select mode is
 * switched by the toolbar edit icon, the manage bar's listener or the back key. The delete bar's
 * visibility is the shared flag that says whether the mode is on. Entering or leaving the mode
 * animates the checkboxes of visible rows and slides the delete bar, marking the presenter as
 * animating meanwhile; the list's scroll position is saved and replayed across state restores.
 */
package com.torbedor.iReader.batch.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.batch.adapter.DownloadedAdapter;
import com.torbedor.iReader.batch.adapter.DownloadingItemLayout;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.ui.view.DeleteView;
import com.torbedor.iReader.batch.ui.view.EmptyView;
import com.torbedor.iReader.batch.ui.view.ManageView;
import com.torbedor.iReader.batch.ui.view.ThreeStateCheckBox;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.List;

import unnamed.DownloadPresenter;
import unnamed.DownloadTracker;

/**
 * The presenter is created in the constructor, so it exists before any lifecycle callback and can
 * call back into the show/update methods below.
 */
public class DownloadFragment extends BaseFragment<DownloadPresenter> {
    public static final String TAG = DownloadFragment.class.getSimpleName();

    public FrameLayout mContentLayout;
    public ManageView mManageView;
    public DownloadingItemLayout mDownloadingView;
    public DeleteView mDeleteView;
    public RecyclerView mRv;
    public EmptyView mEmptyView;
    public ImageView mEditIcon;
    /**
     * Holds a DownloadedAdapter once the view is created; it is typed as the base adapter, so
     * onThemeChanged checks its type before calling updateView.
     */
    public RecyclerView.Adapter mAdapter;
    /**
     * List size captured when the delete bar's select-all is tapped; showDownloadedView compares
     * it with the size of the next list it receives to decide whether to clear the bar's
     * select-all state.
     */
    public int mSelectCount;

    public DownloadFragment() {
        setPresenter(new DownloadPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentLayout = view.findViewById(R.id.fl_content);
        mDownloadingView = view.findViewById(R.id.rl_downloading_view);
        mDownloadingView.onThemeChanged(true);
        // FrameLayout draws later children on top, so the add order (manage bar, list, delete bar,
        // empty view) decides the overlap; the delete bar overlays the bottom of the list and the
        // empty view sits above everything.
        mManageView = new ManageView(getActivity());
        mManageView.setIsManageType(true);
        mManageView.onThemeChanged(true);
        mContentLayout.addView(mManageView);
        mAdapter = new DownloadedAdapter(getActivity(), mPresenter);
        mRv = new RecyclerView(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mRv.setLayoutParams(layoutParams);
        mRv.setAdapter(mAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Removing the item animator stops RecyclerView's default change animations when the
        // select-all handlers later call notifyDataSetChanged.
        mRv.setItemAnimator(null);
        // With clipping off, rows still draw into the bottom padding that toggleMode adds in
        // multi-select mode, while the padding lets the last rows scroll clear of the overlaying
        // delete bar.
        mRv.setClipToPadding(false);
        mContentLayout.addView(mRv);
        mDeleteView = new DeleteView(getActivity());
        // The delete bar has a fixed dimension height, and the same dimension is used as the slide
        // distance in both mode animations, so the bar moves fully below the bottom edge.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.download_delete_view_height));
        layoutParams1.gravity = Gravity.BOTTOM;
        mDeleteView.setLayoutParams(layoutParams1);
        mDeleteView.onThemeChanged(true);
        mDeleteView.showSelectView(true);
        // Starts hidden; from here on, a VISIBLE delete bar means multi-select mode is active.
        mDeleteView.setVisibility(View.GONE);
        mContentLayout.addView(mDeleteView);
        mEmptyView = new EmptyView(getActivity());
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setText(APP.getString(R.string.downloaded_empty));
        mEmptyView.onThemeChanged(true);
        mContentLayout.addView(mEmptyView);
        // In healthy mode only the container is hidden; every view is still built and listeners
        // still bound, so presenter callbacks find non-null fields.
        if (DBUtils.isHealthyMode()) {
            mContentLayout.setVisibility(View.GONE);
        }
        bindListeners();
    }

    public RecyclerView getRecyclerView() {
        return this.mRv;
    }

    @Override
    public int getNavigationBarColor() {
        return super.getNavigationBarColor();
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(getString(R.string.market_manage));
        Menu menu = new Menu<ImageView>() {
            @Override
            public ImageView getMenuView() {
                // mEditIcon stays null until the toolbar asks for this menu view;
                // showDownloadedView and showDownloadedEmptyView use it without a null check, so
                // the toolbar must be assembled before the presenter delivers data.
                mEditIcon = new ImageView(getActivity());
                mEditIcon.setLayoutParams(new ViewGroup.LayoutParams(
                        Util.dipToPixel2(48), ViewGroup.LayoutParams.WRAP_CONTENT));
                mEditIcon.setId(R.id.menu_download_book_id);
                mEditIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Hidden until updateEditIconVisibility or showDownloadedView finds at least one
                // downloaded item.
                mEditIcon.setVisibility(View.GONE);
                mEditIcon.setContentDescription(getString(R.string.cloud_batch_manage));
                Drawable p = getResources().getDrawable(R.drawable.title_bar_icon_edit);
                if (p != null) {
                    if (Util.isDarkMode()) {
                        // mutate() gives this icon its own drawable state, so the dark-mode colour
                        // filter does not leak into other users of the same drawable resource;
                        // onThemeChanged repeats this tint.
                        p.mutate().setColorFilter(getResources().getColor(R.color.color_E6000000), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        p.mutate().setColorFilter(null);
                    }
                }
                mEditIcon.setImageDrawable(p);
                mEditIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeated taps are dropped, so a second toggle cannot start while
                        // the 200 ms mode animations are still running.
                        if (Util.inQuickClick()) {
                            return;
                        }
                        toggleMode();
                    }
                });
                return mEditIcon;
            }
        };
        mToolbar.addMenu(menu);
    }

    @Override
    public boolean canRecyle() {
        return false;
    }

    /**
     * Reads the current mode from the delete bar's visibility. When the bar is visible it removes
     * the list's bottom padding and leaves the mode; otherwise it reserves ManageView.viewHeight
     * of bottom padding and enters the mode.
     */
    private void toggleMode() {
        if (mDeleteView != null) {
            if (mDeleteView.getVisibility() == View.VISIBLE) {
                mRv.setPadding(0, 0, 0, 0);
                // The delete bar stays visible until exitMultiMode's slide ends, so another toggle
                // during that 200 ms still takes this branch.
                exitMultiMode();
                ((DownloadedAdapter) mRv.getAdapter()).clearSelectCount();
            } else {
                mRv.setPadding(0, 0, 0, ManageView.viewHeight);
                enterMultiMode();
                // The tracker event fires only when the presenter's request type is 28.
                if (28 == ((DownloadPresenter) mPresenter).getReqType()) {
                    DownloadTracker.clickManage();
                }
            }
        }
    }

    private void exitMultiMode() {
        if (mRv == null) {
            return;
        }
        // 做动画
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        // With no rows laid out, both positions are RecyclerView.NO_POSITION (-1); the loop then
        // runs once with i = -1, findViewByPosition returns null and nothing is animated. Only
        // rows on screen are animated here.
        final int first = linearLayoutManager.findFirstVisibleItemPosition();
        final int last = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            View itemView = linearLayoutManager.findViewByPosition(i);
            if (itemView == null) {
                continue;
            }
            final int finalI = i;
            final ThreeStateCheckBox cbDownload = itemView.findViewById(R.id.cb_download);
            // Each visible checkbox shrinks to zero scale and fades to alpha 0 over 200 ms, all
            // three properties together.
            ObjectAnimator scaleCheckBoxX = ObjectAnimator.ofFloat(cbDownload, "scaleX", 1f, 0f);
            ObjectAnimator scaleCheckBoxY = ObjectAnimator.ofFloat(cbDownload, "scaleY", 1f, 0f);
            ObjectAnimator alphaCheckBox = ObjectAnimator.ofFloat(cbDownload, "alpha", 1f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleCheckBoxX, scaleCheckBoxY, alphaCheckBox);
            animatorSet.setDuration(200);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // All row sets start together with the same duration, so the presenter's
                    // animating flag is raised at the start and cleared at about the same moment
                    // by each set's end or cancel.
                    mPresenter.setTransAnimating(true);
                    // Only the first visible row's set switches the adapter out of multi-select
                    // mode, so multiModeOn runs once per exit; with rows 3 to 7 on screen, only
                    // row 3's start callback calls it.
                    if (finalI == first) {
                        ((DownloadedAdapter) mRv.getAdapter()).multiModeOn(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mPresenter.setTransAnimating(false);
                }


                @Override
                public void onAnimationCancel(Animator animation) {
                    mPresenter.setTransAnimating(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
        // Slides the delete bar down by its own height from where it is now; hideDeleteView runs
        // on both end and cancel, so an interrupted slide still leaves the bar GONE with its count
        // reset.
        ObjectAnimator deleteViewAlpha = ObjectAnimator.ofFloat(mDeleteView, "translationY", getResources().getDimensionPixelSize(R.dimen.download_delete_view_height));
        deleteViewAlpha.setDuration(200).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideDeleteView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hideDeleteView();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        deleteViewAlpha.start();
    }

    /**
     * Mirror of exitMultiMode: visible checkboxes grow and fade in after a 100 ms delay over 200
     * ms, and the delete bar slides up from below the bottom edge.
     */
    private void enterMultiMode() {
        if (mRv == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        final int first = linearLayoutManager.findFirstVisibleItemPosition();
        final int last = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            View itemView = linearLayoutManager.findViewByPosition(i);
            if (itemView == null) {
                continue;
            }
            final int finalI = i;
            final ThreeStateCheckBox cbDownload = itemView.findViewById(R.id.cb_download);
            cbDownload.setVisibility(View.VISIBLE);
            // The checkbox is made visible at alpha 0 so it does not show at full opacity during
            // the 100 ms start delay before the fade begins.
            cbDownload.setAlpha(0f);
            ObjectAnimator scaleCheckBoxX = ObjectAnimator.ofFloat(cbDownload, "scaleX", 0, 1f);
            ObjectAnimator scaleCheckBoxY = ObjectAnimator.ofFloat(cbDownload, "scaleY", 0, 1f);
            ObjectAnimator alphaCheckBox = ObjectAnimator.ofFloat(cbDownload, "alpha", 0, 1f);
            scaleCheckBoxX.setStartDelay(100);
            scaleCheckBoxY.setStartDelay(100);
            alphaCheckBox.setStartDelay(100);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleCheckBoxX, scaleCheckBoxY, alphaCheckBox);
            animatorSet.setDuration(200);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mPresenter.setTransAnimating(true);
                    // Because of the start delay, the adapter enters multi-select mode about 100
                    // ms after this method is called, and only through the first visible row's
                    // set.
                    if (finalI == first) {
                        ((DownloadedAdapter) mRv.getAdapter()).multiModeOn(true);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mPresenter.setTransAnimating(false);
                    // Ends and cancels both leave the checkbox VISIBLE, so an interrupted
                    // animation does not leave it hidden.
                    cbDownload.setVisibility(View.VISIBLE);
                }


                @Override
                public void onAnimationCancel(Animator animation) {
                    mPresenter.setTransAnimating(false);
                    cbDownload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();
        }
        // The bar is shown before its slide so the movement is visible; the navigation bar colour
        // is re-applied once the bar is on screen.
        mDeleteView.setVisibility(View.VISIBLE);
        changeNavigationBarColor(getNavigationBarColor());
        // Starts at an offset equal to the bar's height and ends at 0, so every entry begins from
        // fully below the bottom edge, whatever translation the previous exit left.
        ObjectAnimator deleteViewAlpha = ObjectAnimator.ofFloat(mDeleteView, "translationY", getResources().getDimensionPixelSize(R.dimen.download_delete_view_height), 0).setDuration(200);
        deleteViewAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDeleteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mDeleteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        deleteViewAlpha.start();
    }

    /**
     * Resets the delete count to 0 and hides the bar without animation; the translation left by
     * exitMultiMode is not undone here, because enterMultiMode always animates from that offset
     * back to 0.
     */
    private void hideDeleteView() {
        mDeleteView.setDeleteCount(0);
        mDeleteView.setVisibility(View.GONE);
        changeNavigationBarColor(getNavigationBarColor());
    }

    /**
     * Given to the manage bar in bindListeners; cancel and manage repeat toggleMode's two
     * branches, and cancel also resets the manage bar.
     */
    public final ManageView.ActionListener mManageListener = new ManageView.ActionListener() {

        @Override
        public void onCancelClicked() {
            mRv.setPadding(0, 0, 0, 0);
            exitMultiMode();
            ((DownloadedAdapter) mRv.getAdapter()).clearSelectCount();
            mManageView.reset();
        }

        @Override
        public void onManageClicked() {
            mRv.setPadding(0, 0, 0, ManageView.viewHeight);
            enterMultiMode();
            if (28 == ((DownloadPresenter) mPresenter).getReqType()) {
                DownloadTracker.clickManage();
            }
        }

        @Override
        public void onStartAllClicked() {

        }

        @Override
        public void onPauseAllClicked() {

        }

        @Override
        public void onSelectAllClicked(boolean isSelectAll) {
            final DownloadedAdapter downloadedAdapter = ((DownloadedAdapter) mRv.getAdapter());
            downloadedAdapter.selectAll(isSelectAll);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                View itemView = linearLayoutManager.findViewByPosition(i);
                if (itemView == null) {
                    continue;
                }
                ThreeStateCheckBox cbDownload = itemView.findViewById(R.id.cb_download);
                cbDownload.setCheckStatus(isSelectAll ? 1 : 0);
            }
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadedAdapter.notifyDataSetChanged();
                }
            }, 200);
        }

        @Override
        public void onClearAllClicked() {

        }
    };

    /**
     * Forwards one item's status, total, progress and speed to the downloading strip.
     */
    public void updateDownloadingStatus(String bookId, int status, int total, float progress, long speed) {
        mDownloadingView.updateDownloadingStatus(bookId, status, total, progress, speed);
    }

    public void showPauseOrErrorView() {
        mDownloadingView.showPauseOrErrorView();
    }

    /**
     * The downloading strip is hidden rather than filled with an empty state.
     */
    public void showIngEmptyView() {
        mDownloadingView.setVisibility(View.GONE);
    }

    /**
     * bookList must be non-null; an empty list hides the strip instead of binding it.
     */
    public void showDownloadingView(List<? extends DownloadData> bookList) {
        if (!bookList.isEmpty()) {
            mDownloadingView.setVisibility(View.VISIBLE);
            mDownloadingView.setData(bookList);
        } else {
            mDownloadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before onViewCreated has built the list; afterwards the adapter applies the
     * deletion.
     */
    public void notifyDeleteSuccess(boolean isAll, String ids) {
        if (mRv == null) {
            return;
        }
        ((DownloadedAdapter) mRv.getAdapter()).notifyDeleteSuccess(isAll, ids);
    }

    /**
     * Tears down multi-select at once without animation: manage bar reset, adapter mode off,
     * delete bar hidden with a zero count. The empty text then depends on whether the request type
     * is 28.
     */
    public void showDownloadedEmptyView() {
        mRv.setVisibility(View.GONE);
        mManageView.setVisibility(View.GONE);
        mEditIcon.setVisibility(View.GONE);
        mManageView.reset();
        ((DownloadedAdapter) mRv.getAdapter()).multiModeOn(false);
        hideDeleteView();
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setText(getString(28 == mPresenter.getReqType() ? R.string.downloaded_cartoon_empty : R.string.downloaded_empty));
    }

    /**
     * The delete count is set to the full list size when select-all is on, and then overwritten
     * below by the adapter's own count after updateDataSet.
     */
    public void showDownloadedView(List<? extends DownloadData> bookList, String storageInfo) {
        if (!bookList.isEmpty()) {
            mRv.setVisibility(View.VISIBLE);
            mManageView.setVisibility(View.GONE);
            mEditIcon.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // A refresh that arrives while the manage bar reports its mode on brings the delete
            // bar back, so multi-select survives a data reload.
            if (mManageView.isModeOn()) {
                mDeleteView.setVisibility(View.VISIBLE);
            }
            if (mDeleteView.getVisibility() == View.VISIBLE && mManageView.isSelectAll()) {
                mDeleteView.setDeleteCount(bookList.size());
            }
            DownloadedAdapter downloadedAdapter = (DownloadedAdapter) mRv.getAdapter();
            downloadedAdapter.updateDataSet(bookList, mManageView.isSelectAll());
            downloadedAdapter.notifyDataSetChanged();
            mDeleteView.setDeleteCount(downloadedAdapter.getDelCount());
            // Example: select-all tapped with 5 items gives mSelectCount 5; a reload with 4 items
            // makes 4 != 5, so the bar's select-all state is cleared.
            if (bookList.size() != mSelectCount) {
                mDeleteView.updateSelectStatus(false);
            }
            // The adapter's selection counter is cleared only after getDelCount has been copied to
            // the delete bar.
            downloadedAdapter.clearSelectCount();
            mManageView.setBookCountAndStorageSpace(bookList.size(), storageInfo, mPresenter.getReqType());
        } else {
            mRv.setVisibility(View.GONE);
            mManageView.setVisibility(View.GONE);
            mEditIcon.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            hideDeleteView();
        }
        // Runs on both branches and re-derives the icon from the adapter's item count, overriding
        // the VISIBLE set above if the adapter reports no items.
        updateEditIconVisibility();
    }

    /**
     * Null-safe, so it can run before the toolbar menu has built mEditIcon; the icon is shown only
     * when the list is visible and its adapter has at least one item.
     */
    private void updateEditIconVisibility() {
        if (mEditIcon != null) {
            if (mRv != null && mRv.getVisibility() == View.VISIBLE && mRv.getAdapter() != null && mRv.getAdapter().getItemCount() > 0) {
                mEditIcon.setVisibility(View.VISIBLE);
            } else {
                mEditIcon.setVisibility(View.GONE);
            }
        }
    }

    public void showLoadingView(boolean isShow) {
        if (isShow) {
            // A progress dialog with the deletion message covers the screen while the presenter
            // deletes.
            showProgressDialog(getString(R.string.message_delete_process));
        } else {
            hideProgressDialog();
        }
    }

    public void updateDownloadedSelectAll(boolean isSelectAll) {
        mManageView.selectAll(isSelectAll);
    }

    /**
     * A negative count leaves the bar's number unchanged but still updates the select-all state.
     * Example: with 3 items, delCount 3 marks both the manage bar and the delete bar as all
     * selected; delCount 2 or -1 marks them not selected.
     */
    public void updateDownloadedDelCount(int delCount) {
        if (delCount >= 0) {
            mDeleteView.setDeleteCount(delCount);
        }
        if (mAdapter != null) {
            mManageView.updateTvx(mAdapter.getItemCount() == delCount);
            mDeleteView.updateSelectStatus(mAdapter.getItemCount() == delCount);
        }
    }

    public void updateDownloadedDelCount() {
    }

    private void bindListeners() {
        // A tap on the downloading strip asks the presenter to open the downloading screen.
        mDownloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DownloadPresenter) mPresenter).jumpDownloadingFragment();
            }
        });
        mManageView.setActionListener(mManageListener);
        mDeleteView.getLayoutDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadedAdapter adapter = ((DownloadedAdapter) mRv.getAdapter());
                // The adapter's whole list, not a filtered selection, is passed to deleteBookList;
                // the tracker event fires only for request type 28.
                List downloadDataList = adapter.getList();
                mPresenter.deleteBookList(downloadDataList);
                if (28 == mPresenter.getReqType()) {
                    DownloadTracker.clickBatchDelete();
                }
            }
        });
        mDeleteView.setDeleteActionClickListener(new DeleteView.OnSelectAllListener() {
            @Override
            public void onSelectAllClicked(final boolean isSelected) {
                final DownloadedAdapter downloadedAdapter = ((DownloadedAdapter) mRv.getAdapter());
                List data = downloadedAdapter.getList();
                // Captures the list size before the selection changes; a null list counts as 0.
                mSelectCount = data != null ? data.size() : 0;
                downloadedAdapter.selectAll(isSelected);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                for (int i = first; i <= last; i++) {
                    View itemView = linearLayoutManager.findViewByPosition(i);
                    if (itemView == null) {
                        continue;
                    }
                    ThreeStateCheckBox cbDownload = itemView.findViewById(R.id.cb_download);
                    cbDownload.setCheckStatus(isSelected ? 1 : 0);
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadedAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });
    }

    @Override
    public boolean onBackPress() {
        // While the delete bar is visible, back leaves multi-select mode at once, without
        // animation, and returns true so the key is consumed; otherwise the base class handles it.
        if (mDeleteView != null && mDeleteView.getVisibility() == View.VISIBLE) {
            mManageView.toggleMode();
            mManageView.reset();
            ((DownloadedAdapter) mRv.getAdapter()).multiModeOn(false);
            mRv.setPadding(0, 0, 0, 0);
            ((DownloadedAdapter) mRv.getAdapter()).clearSelectCount();
            hideDeleteView();
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null bundle means there is no saved position, so nothing is scheduled.
        if (savedInstanceState == null) {
            return;
        }
        // Restores in two posted steps: at 100 ms it scrolls to the saved last visible position,
        // and at 200 ms it adds the saved pixel offset. Both steps are skipped if the list is
        // hidden by then; a missing key reads as 0 from Bundle.getInt.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRv != null && mRv.getVisibility() == View.VISIBLE) {
                    mRv.scrollToPosition(savedInstanceState.getInt("RecyclerView lastPosition"));
                }
            }
        }, 100);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRv != null && mRv.getVisibility() == View.VISIBLE) {
                    mRv.scrollBy(0, savedInstanceState.getInt("RecyclerView scrollY"));
                }
            }
        }, 200);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRv != null && mRv.getChildCount() != 0) {
            // Stores the difference between the list's bottom and its last child's bottom, for
            // example 1200 - 1150 = 50, together with the last visible position; nothing is stored
            // when the list has no children.
            outState.putInt("RecyclerView scrollY", mRv.getBottom() - mRv.getChildAt(mRv.getChildCount() - 1).getBottom());
            outState.putInt("RecyclerView lastPosition", ((LinearLayoutManager) mRv.getLayoutManager()).findLastVisibleItemPosition());
        }
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        super.onThemeChanged(isNightMode);
        if (mToolbar != null) {
            mToolbar.onThemeChanged(isNightMode);
        }
        if (mEmptyView != null) {
            mEmptyView.onThemeChanged(isNightMode);
        }
        if (mDeleteView != null) {
            mDeleteView.onThemeChanged(true);
        }
        if (mDownloadingView != null) {
            mDownloadingView.onThemeChanged(true);
        }
        if (mManageView != null) {
            mManageView.onThemeChanged(true);
        }
        if (mAdapter instanceof DownloadedAdapter) {
            ((DownloadedAdapter) mAdapter).updateView();
        }
        if (mEditIcon != null) {
            Drawable p = getResources().getDrawable(R.drawable.title_bar_icon_edit);
            if (p != null) {
                if (Util.isDarkMode()) {
                    p.mutate().setColorFilter(getResources().getColor(R.color.color_E6000000), PorterDuff.Mode.SRC_ATOP);
                } else {
                    p.mutate().setColorFilter(null);
                }
            }
            mEditIcon.setImageDrawable(p);
        }
    }
}
