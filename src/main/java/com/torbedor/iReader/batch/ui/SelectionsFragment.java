/*
 * Shows a grouped, expandable list of downloadable items for batch selection, with a bottom bar
 * holding a select-all control, selection counts, prices, storage needs and a buy-or-download
 * button. The constructor hands the fragment to a SelectionsPresenter, which pushes results in
 * through updateSelectionStatus. updateDataSet copies them into groups and selectedData, paginate
 * splits selectedData into pagedData, and notifyDataSetChanged redraws the adapter and then pulls
 * counts, prices and size back from the presenter into updateBottomBar. The adapter holds the same
 * groups and pagedData objects, so they are changed in place. Views are bound in onViewCreated,
 * which must run before any update touches them.
 */
package com.torbedor.iReader.batch.ui;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.model.DownloadGroupBean;
import com.torbedor.iReader.batch.ui.view.BubbleView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;
import java.util.List;

import unnamed.PushNotificationUtils;
import unnamed.SelectionsAdapter;
import unnamed.StorageUtil;
import unnamed.SelectionsPresenter;
import unnamed.StringUtil;
import unnamed.ScreenUtil;
import unnamed.DownloadTracker;

public class SelectionsFragment<T extends DownloadData> extends BaseFragment<SelectionsPresenter> {
    public static final String TAG = SelectionsFragment.class.getSimpleName();
    /**
     * Bundle keys written by onSaveInstanceState and read back by restoreScrollState; the two must
     * stay in sync.
     */
    public static final String KEY_LAST_POSITION = "lastPosition";
    public static final String KEY_SCROLL_Y = "scrollY";
    /**
     * Holds the Parcelable returned by the list's own onSaveInstanceState, restored before the
     * explicit position and offset are applied.
     */
    public static final String KEY_LIST_STATE = "p";
    /**
     * Set by updateBottomBar when the selection's size is at least the free space; onThemeChanged
     * reads it to keep the warning color after a theme switch.
     */
    public boolean outOfSpace = false;
    /**
     * Local toggle flipped on each select-all tap; refreshBottom may overwrite the icon and label
     * from the presenter's checked status afterwards.
     */
    public boolean allSelected;
    public List<DownloadData> selectedData = new ArrayList<>();
    /**
     * Page index to a slice of selectedData; with one page the entry is selectedData itself,
     * otherwise subList views backed by it.
     */
    public SparseArray<List<DownloadData>> pagedData = new SparseArray<>();//选择结果分页显示
    /**
     * Passed by reference to the adapter in onViewCreated, so it is only cleared and refilled,
     * never replaced.
     */
    public List<DownloadGroupBean> groups = new ArrayList<>();
    /**
     * Read from the "searchQuery" fragment argument in onViewCreated and exposed through
     * getSearchQuery; stays null when no argument is given.
     */
    public String searchQuery = null; // 搜索词
    public LinearLayout selectAllContainer;
    public ExpandableListView listView;
    public SelectionsAdapter adapter;

    public TextView buyForDownloadButton;
    public TextView selectAllText;
    public TextView selectionsCountText;
    public ImageView selectAllIcon;

    public TextView priceText;
    public TextView amountText;
    public TextView freeSpaceText;
    public BallProgressBar loadingView;
    public View loadingFailView;

    public RelativeLayout.LayoutParams listLayoutParams;
    public BubbleView bubbleView;
    public TextView failTipText;

    /**
     * The presenter is created here, before any view exists, so presenter calls that reach back
     * into view fields must wait for onViewCreated.
     */
    public SelectionsFragment() {
        setPresenter(new SelectionsPresenter(this));
    }

    /**
     * Wires the three tappable areas to the presenter; called from onViewCreated after every view
     * field it uses has been found.
     */
    private void bindClickListeners() {
        selectAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and label are switched at once from the local flag, before the
                // presenter applies the change to the data.
                allSelected = !allSelected;
                selectAllIcon.setImageResource(allSelected ? R.drawable.bookshelf_edit_select_all_selected : R.drawable.bookshelf_edit_select_all_normal);
                selectAllText.setText(allSelected ? R.string.public_cancel_select_all : R.string.public_select_all);
                mPresenter.checkAll(0, allSelected);
                // Tracking is sent only when the presenter's request type is 28.
                if (28 == mPresenter.getReqType()) {
                    DownloadTracker.clickSelectAll(mPresenter.getBookId(), allSelected);
                }
                mPresenter.checkAll(0, allSelected);
            }
        });

        buyForDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that come too soon after the previous one, so a double tap cannot
                // start the purchase twice.
                if (Util.inQuickClick()) {
                    return;
                }
                // The purchase and download only start inside the callback, after the permission
                // request has been handled.
                PermissionUtils.requestPermissionAsync(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.clickBuyAndDownload();
                        if (28 == mPresenter.getReqType()) {
                            // The tracking event is chosen by the button's current label, which
                            // updateBottomBar sets to either the buy label or the plain download
                            // label; any other label sends nothing.
                            String text = buyForDownloadButton.getText().toString();
                            if (!StringUtil.isEmptyNull(text)) {
                                if (text.equals(getString(R.string.warn_download_and_buy))) {
                                    DownloadTracker.clickBuy(mPresenter.getBookId());
                                } else if (text.equals(getString(R.string.download))) {
                                    DownloadTracker.clickDownload(mPresenter.getBookId());
                                }
                            }
                        }
                    }
                });
            }
        });
        loadingFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure view retries the whole load through the presenter.
                mPresenter.loadData();
            }
        });
    }

    @Override
    public void onThemeChanged(boolean themeChanged) {
        super.onThemeChanged(themeChanged);
        if (selectAllIcon != null) {
            // In dark mode the icon is tinted with a fixed light color; in light mode the filter
            // is removed by passing null.
            selectAllIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (selectAllText != null) {
            selectAllText.setTextColor(Util.getColor(com.apm.applog.R.color.black));
        }
        if (failTipText != null) {
            // Index 1 of getCompoundDrawables is the drawable above the text.
            Drawable drawable = failTipText.getCompoundDrawables()[1];
            if (drawable != null) {
                drawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            }
        }
        //toolbar
        if (mToolbar != null) {
            mToolbar.onThemeChanged(themeChanged);
            mToolbar.setBackgroundColor(Util.getColor(com.apm.applog.R.color.white));
        }
        //expandlistview
        if (listView != null && adapter != null) {
            // Redrawing makes the adapter rebuild its rows, so row views pick up the new theme
            // colors.
            adapter.notifyDataSetChanged();
        }
        if (freeSpaceText != null) {
            if (outOfSpace) {
                // Same fixed warning color that updateBottomBar uses for the out-of-space case.
                freeSpaceText.setTextColor(0xFFCD2325);
            } else {
                freeSpaceText.setTextColor(Util.getColor(R.color.color_text_FF_000000));
            }
        }

        if (bubbleView != null) {
            bubbleView.onThemeChanged(themeChanged);
        }
    }

    @Override
    public void assembleToolbar() {
        // Title comes from the presenter; the menu view is built lazily by the toolbar through
        // getMenuView, which is where bubbleView gets assigned.
        mToolbar.setTitle(mPresenter.getTitle());
        mToolbar.setNavigationIconDefault();
        mToolbar.addMenuWithParams(new Menu<BubbleView>() {
            @Override
            public BubbleView getMenuView() {
                // bubbleView stays null until the toolbar asks for this view, so updateBubbleCount
                // and onThemeChanged check it for null.
                bubbleView = new BubbleView(getActivity());
                bubbleView.setContentDescription(getString(R.string.market_manage));
                bubbleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the download screen; the tracking call after it runs only for
                        // request type 28.
                        mPresenter.jumpDownloadFragment();
                        if (28 == mPresenter.getReqType()) {
                            DownloadTracker.clickDownloadBubble(mPresenter.getBookId());
                        }
                    }
                });
                return bubbleView;
            }
        });
    }

    @Override
    public int getNavigationBarColor() {
        return Util.getColor(com.apm.applog.R.color.white);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_selections, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(Util.getColor(com.apm.applog.R.color.white));
        }

        listView = view.findViewById(R.id.expand_list_view);
        // The adapter receives the fragment's own groups and pagedData objects, so later in-place
        // updates reach it without a new adapter.
        adapter = new SelectionsAdapter<>(getActivity(), groups, pagedData);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Handling expand and collapse here and returning true consumes the click, so the
                // list's default group handling does not run; expansion is done without animation.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition, false);
                }
                return true;
            }
        });
        listView.setAdapter(adapter);
        // Pushes the list below the title bar, plus the status bar when the fragment runs
        // immersive, so the first rows are not hidden under the toolbar.
        int offset = PluginRely.getDimen(R.dimen.titlebar_height);
        if (getIsImmersive()) {
            offset += PluginRely.getStatusBarHeight();
        }
        listLayoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        listLayoutParams.topMargin = offset;
        listView.setLayoutParams(listLayoutParams);

        selectAllContainer = view.findViewById(R.id.ll_select_all_container);
        selectAllIcon = view.findViewById(R.id.iv_select_all);
        selectAllIcon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);

        selectAllText = view.findViewById(R.id.tv_select_all);
        HWRely.setHwChineseMediumFonts(selectAllText);
        selectAllText.setTextColor(Util.getColor(com.apm.applog.R.color.black));

        selectionsCountText = view.findViewById(R.id.tv_selections_count);

        buyForDownloadButton = view.findViewById(R.id.tv_selections_buy_for_download);
        HWRely.setHwChineseMediumFonts(buyForDownloadButton);
        priceText = view.findViewById(R.id.tv_price);

        amountText = view.findViewById(R.id.tv_amount);
        freeSpaceText = view.findViewById(R.id.tv_selections_free_space);

        // getTextSize returns pixels; when the amount text is larger than 32 px, for example 36
        // px, all four bottom-bar texts are forced to 12 dip so they still fit.
        if (amountText.getTextSize() > 32) {
            ((TextView) view.findViewById(R.id.tv_selected)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            freeSpaceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            selectionsCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }

        loadingView = view.findViewById(R.id.selection_loading_view);
        loadingView.setMaxRadius(Util.dipToPixel(getActivity(), 7));
        loadingView.setMinRadius(Util.dipToPixel(getActivity(), 3));
        loadingView.setmDistance(Util.dipToPixel(getActivity(), 10));

        loadingFailView = view.findViewById(R.id.selections_loading_fail);

        failTipText = loadingFailView.findViewById(R.id.detail_fail_tip);
        Drawable drawable = failTipText.getCompoundDrawables()[1];
        if (drawable != null) {
            drawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        View netSettingButton = loadingFailView.findViewById(R.id.hw_online_error_btn_setting);
        HwPadHelper.buildSetNetBt(netSettingButton);
        // The settings button is shown and wired only when Device.getNetType() returns -1;
        // otherwise it keeps its layout visibility.
        if (netSettingButton != null && -1 == Device.getNetType()) {
            netSettingButton.setVisibility(View.VISIBLE);
            netSettingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PushNotificationUtils.goSystemNetSetting(getContext());
                }
            });
        }
        buyForDownloadButton.setBackgroundResource(R.drawable.select_btn_selector);
        bindClickListeners();
        // Starts the bottom bar in its empty state: nothing selected, download button disabled at
        // 0.3 alpha, free space shown.
        updateBottomBar(0, 0, 0, 0, 0);
        // Sizing runs after the views are bound because it reads the layout params of the button
        // and of the select-all container.
        setBuyForDownloadBtnWidth();
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchQuery = bundle.getString("searchQuery", null);
        }
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        restoreScrollState(bundle);
    }

    /**
     * 回复 list 滚动到的位置
     *
     * @param bundle 行为可以看  onSaveInstanceState 方法 /onViewStateRestored方法
     */
    private void restoreScrollState(@Nullable final Bundle bundle) {
        // With no saved state, such as a first launch, the list keeps its default position.
        if (bundle == null) {
            return;
        }
        if (getView() == null || listView == null) {
            return;
        }
        Parcelable listState = bundle.getParcelable(KEY_LIST_STATE);
        if (listState != null) {
            listView.onRestoreInstanceState(listState);
        }
        // The position and pixel offset are applied 200 ms later through the handler, after the
        // list's own restored state, so the explicit values are the last ones set.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelectionFromTop(bundle.getInt(KEY_LAST_POSITION),
                        bundle.getInt(KEY_SCROLL_Y));
            }
        }, 200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when the view is gone, so a later restore finds no keys and falls back
        // to position 0 and offset 0.
        if (getView() == null || listView == null) {
            return;
        }
        Parcelable state = listView.onSaveInstanceState();
        //设置position, top offset定位list
        int position = listView.getFirstVisiblePosition();
        View firstChild = listView.getChildAt(0);
        int top = 0;
        if (firstChild != null) {
            // Offset is measured inside the padding so setSelectionFromTop puts the row back at
            // the same pixel spot; a first child at top 40 with padding 16 saves 24.
            top = firstChild.getTop() - listView.getPaddingTop();
        }
        outState.putInt(KEY_SCROLL_Y, top);
        outState.putInt(KEY_LAST_POSITION, position);
        outState.putParcelable(KEY_LIST_STATE, state);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Width and margin depend on the screen width, so they are recomputed whenever the
        // configuration changes.
        setBuyForDownloadBtnWidth();
    }

    /**
     * 屏幕尺寸变化时候设置适配大小
     */
    public void setBuyForDownloadBtnWidth() {
        double buyBtnLp = 0;
        double selectLp = 0;
        double rate = 0;
        //200dp
        int standard = Util.dipToPixel2(200);
        // Raw display width in pixels; only screen status types 5 and 6 are resized, any other
        // type returns and leaves the layout unchanged.
        int params = ScreenUtil.getDisplayMetricsWidthRawly(true);
        if (ScreenUtil.getCurrScreenStatusType() == 5) {//pad
            rate = 0.345;
        } else if (ScreenUtil.getCurrScreenStatusType() == 6) {
            rate = 0.333;
        } else {
            return;
        }
        // The button takes a fixed share of the width; at 1600 px and type 5 it becomes 1600 ×
        // 0.345 = 552 px.
        buyBtnLp = params * rate;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buyForDownloadButton.getLayoutParams();
        layoutParams.width = (int) (buyBtnLp);
        buyForDownloadButton.setLayoutParams(layoutParams);
        //减去间距
        standard = Util.dipToPixel2(90);
        // Half the space left beside the button minus a 90 dp gap, then halved again, becomes the
        // select-all margin; at 1600 px with 90 dp = 180 px: (1600 − 552) / 2 − 180 = 344, halved
        // to 172 px. The first division is integer division.
        selectLp = (params - (int) buyBtnLp) / 2 - standard;
        selectLp = selectLp / 2;
        ViewGroup.MarginLayoutParams selectLayoutParmas = (ViewGroup.MarginLayoutParams) selectAllContainer.getLayoutParams();
        selectLayoutParmas.rightMargin = (int) (selectLp);
        selectAllContainer.setLayoutParams(selectLayoutParmas);
    }

    /**
     * 更新通过Presnter 传入的批量选择结果
     */
    public void updateSelectionStatus(List<DownloadGroupBean> allData, List<T> allSelectData) {
        // Entry point the presenter uses; it only forwards to updateDataSet.
        updateDataSet(allData, allSelectData);
    }

    /**
     * 更新ListView 以及分页后的数据
     */
    public void updateDataSet(List<DownloadGroupBean> allData, List<T> allSelectData) {
        // Null or empty input returns before anything is cleared, so the previous list and bottom
        // bar stay as they were.
        if (allData == null || allData.isEmpty()) {
            return;
        }
        if (allSelectData == null || allSelectData.size() == 0) {
            return;
        }
        // Lists are cleared and refilled rather than replaced because the adapter holds these same
        // objects.
        groups.clear();
        groups.addAll(allData);

        selectedData.clear();
        selectedData.addAll(allSelectData);

        // Pages are rebuilt from selectedData before the redraw so the adapter and the bottom bar
        // see matching data.
        paginate(selectedData);
        notifyDataSetChanged();
    }

    /**
     * 分页算法
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Splits the selection into pages of PAGE_SIZE items keyed 0, 1, 2 and so on; an empty or null
     * list leaves the old pages untouched.
     */
    private void paginate(List<DownloadData> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        int size = data.size();
        int pageCount = 1; // 共分页数量
        // 一页以内的全部在同一页;
        if (size <= PAGE_SIZE) {
            pageCount = 1;
        } else {
            // 计算分页
            pageCount = size / PAGE_SIZE + (size % PAGE_SIZE == 0 ? 0 : 1);
        }
        // 清除以前已分割的页面
        if (pagedData == null) {
            pagedData = new SparseArray<>();
        } else {
            pagedData.clear();
        }

        // A single page stores the list itself rather than a sublist.
        if (pageCount == 1) {
            pagedData.put(0, data);
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            int pageStart = PAGE_SIZE * i + 1;
            // pageStart is 1-based, hence the − 1; for 65 items the slices are [0, 30), [30, 60)
            // and [60, 65), the last cut short by Math.min.
            List<DownloadData> d = data.subList(pageStart - 1, (Math.min(size, pageStart + PAGE_SIZE - 1)));
            pagedData.put(i, d);
        }
    }

    public void notifyDataSetChanged() {
        // Redraws the list first, then refreshes the bottom bar from the presenter; assumes
        // onViewCreated has created the adapter.
        adapter.notifyDataSetChanged();
        refreshBottom();
    }

    public void refreshBottom() {
        updateSelectAllButton(mPresenter.getCheckedStatus());
        // Array layout read here: index 0 selected count, 1 total count, 2 free price, 3 buy
        // price; storage size comes from a separate presenter call.
        final int[] result = mPresenter.getHotFixSelectCount();
        final int selectCount = result[0];
        final int totalCount = result[1];
        final int freePrice = result[2];
        final int buyPrice = result[3];
        final long fileSize = mPresenter.getSelectionStorage();
        updateBottomBar(selectCount, totalCount, freePrice, buyPrice, fileSize);
    }

    /**
     * Same refresh as notifyDataSetChanged, but does nothing when the adapter is not created yet.
     */
    public void refreshCurrTab() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            refreshBottom();
        }
    }

    /**
     * Null views are skipped; when isHtml is true the text is parsed as HTML markup before being
     * set.
     */
    private void setTextMaybeHtml(TextView textView, String text, boolean isHtml) {
        if (textView == null) {
            return;
        }
        CharSequence finalText = text;
        if (isHtml) {
            finalText = Html.fromHtml(text);
        }
        textView.setText(finalText);
    }

    public void updateBubbleCount(int count) {
        // Ignored while the fragment is stopped or before the toolbar has created the bubble.
        if (isStoped()) {
            return;
        }
        if (bubbleView == null) {
            return;
        }
        bubbleView.setBubbleCount(count);
    }

    /**
     * 更新按钮
     */
    public void updateSelectAllButton(int checkStatus) {
        // Status 0 shows the select-all state, 1 the cancel state, 2 the disabled icon with the
        // select-all label; any other value leaves the views unchanged.
        switch (checkStatus) {
            case 0:
                if (selectAllIcon != null) {
                    selectAllIcon.setImageResource(R.drawable.bookshelf_edit_select_all_normal);
                }
                if (selectAllText != null) {
                    selectAllText.setText(R.string.public_select_all);
                }
                break;
            case 1:
                if (selectAllIcon != null) {
                    selectAllIcon.setImageDrawable(Util.getDrawable(R.drawable.bookshelf_edit_select_all_selected));
                }
                if (selectAllText != null) {
                    selectAllText.setText(R.string.public_cancel_select_all);
                }
                break;
            case 2:
                if (selectAllIcon != null) {
                    selectAllIcon.setImageResource(R.drawable.icon_disabled);
                }
                if (selectAllText != null) {
                    selectAllText.setText(R.string.public_select_all);
                }
                break;
        }
    }

    /**
     * A network error takes priority: the failure view replaces both list and spinner, whatever
     * isLoading is. Uses bubbleView directly, so the toolbar menu must exist before this is
     * called.
     */
    public void showLoadingView(boolean isLoading, boolean isNetError) {
        if (isNetError) {
            loadingFailView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            updateSelectAllButton(2);
            bubbleView.setEnabled(true);
        } else {
            loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            listView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            loadingFailView.setVisibility(View.GONE);
            // While loading, select-all and the bubble are disabled so no selection or navigation
            // starts on partial data.
            selectAllContainer.setEnabled(!isLoading);
            bubbleView.setEnabled(!isLoading);
        }
    }

    /**
     * 更新底部选择情况
     */
    public void updateBottomBar(int selectCount, final int totalCount, int freePrice, int buyPrice, long fileSize) {
        // Free space is read and formatted before the null check, but nothing is shown or changed
        // unless the views are bound.
        String priceString;
        String amountSpaceSting = "";
        long freeSpaceSize = StorageUtil.getFastStorageFreeSpaceSize();
        String freeSpaceString = StorageUtil.readableFileSize(freeSpaceSize);
        String selectFileSpaceString = StorageUtil.readableFileSize(fileSize);
        if (freeSpaceText == null) {
            return;
        }
        freeSpaceText.setVisibility(View.VISIBLE);
        // Equality counts as out of space, so a 0-byte selection with 0 bytes free is still
        // flagged.
        if (fileSize >= freeSpaceSize) { // 可用空间不足
            outOfSpace = true;
            String format = getString(R.string.warn_out_of_space);
            amountSpaceSting = String.format(format, selectFileSpaceString, freeSpaceString);
            freeSpaceText.setTextColor(0xFFCD2325);
            freeSpaceText.setText(amountSpaceSting);
        } else {
            outOfSpace = false;
            String format = getString(R.string.warn_storage_space);
            amountSpaceSting = String.format(format, selectFileSpaceString, freeSpaceString);
            freeSpaceText.setText(amountSpaceSting);
            freeSpaceText.setTextColor(Util.getColor(R.color.color_text_FF_000000));
        }

        if (buyForDownloadButton == null) {
            return;
        }
        buyForDownloadButton.setAlpha(1.0f);
        buyForDownloadButton.setEnabled(true);
        // Three cases in order: a positive total count shows the buy label, otherwise a positive
        // selected count shows download, otherwise the button is disabled at 0.3 alpha. Request
        // type 28 selects its own strings in each case.
        if (totalCount > 0) {
            String countString;
            if (28 == mPresenter.getReqType()) {
                countString = String.format(getString(R.string.warn_download_selection_count_not_asset_cartoon), selectCount, totalCount);
            } else {
                countString = String.format(getString(R.string.warn_download_selection_count_not_asset), selectCount, totalCount);
            }
            buyForDownloadButton.setText(getString(R.string.warn_download_and_buy));
            selectionsCountText.setText(Html.fromHtml(countString));
            // Prices are shown as the number followed by a fixed text suffix, for example 120
            // becomes "120" plus the suffix.
            priceText.setText(freePrice + "阅饼");
            amountText.setText(buyPrice + "阅饼");
        } else if (selectCount > 0) {
            if (28 == mPresenter.getReqType()) {
                priceString = String.format(getString(R.string.warn_download_selection_count_cartoon), selectCount);
            } else {
                priceString = String.format(getString(R.string.warn_download_selection_count), selectCount);
            }
            setTextMaybeHtml(buyForDownloadButton, getString(R.string.download), false);
            setTextMaybeHtml(selectionsCountText, priceString, true);
            setTextMaybeHtml(priceText, freePrice + "阅饼", false);
            setTextMaybeHtml(amountText, buyPrice + "阅饼", false);
        } else { // 未选择
            if (28 == mPresenter.getReqType()) {
                priceString = getString(R.string.warn_download_selection_zero_cartoon);
            } else {
                priceString = getString(R.string.warn_download_selection_zero);
            }
            setTextMaybeHtml(buyForDownloadButton, getString(R.string.download), false);
            buyForDownloadButton.setAlpha(0.3f);
            buyForDownloadButton.setEnabled(false);
            setTextMaybeHtml(selectionsCountText, priceString, false);
            // With nothing selected the first price is forced to 0, while the second still shows
            // buyPrice.
            setTextMaybeHtml(priceText, "0阅饼", false);
            setTextMaybeHtml(amountText, buyPrice + "阅饼", false);
        }
        // Lack of space overrides every case above, resetting the label to download and disabling
        // the button.
        if (outOfSpace) {
            buyForDownloadButton.setText(getString(R.string.download));
            buyForDownloadButton.setAlpha(0.3f);
            buyForDownloadButton.setEnabled(false);
        }
    }

    /**
     * 当前正在下载或者已经下载完成，不点击
     */
    public void onTaskAlreadyExist() {
        // Same disabled look as the out-of-space case, applied directly without recomputing the
        // bottom bar; a later updateBottomBar call will enable the button again.
        buyForDownloadButton.setText(getString(R.string.download));
        buyForDownloadButton.setAlpha(0.3f);
        buyForDownloadButton.setEnabled(false);
    }

    @Override
    public String getSearchQuery() {
        return searchQuery;
    }
}
