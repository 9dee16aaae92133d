/*
 * Shows the user's cloud shelf as three ViewPager pages: cloud books, purchased albums and
 * reserved books. Each page is a ListView with its own adapter, and data is loaded by
 * CloudPresenter. The presenter answers through the bind methods, which drop any reply whose
 * request id no longer matches the page's field. A long press starts a multi-select edit mode,
 * built as a top bar and a bottom bar added to rootLayout; the adapters report selection counts
 * back through checkListener. The toolbar opens a search field that searches on every keystroke,
 * and a sort dialog that stores a value per tab and asks the presenter to reload. Downloads report
 * progress through downloadListener and handler messages that update the visible rows; opening a
 * book runs a cover animation that finishOpenAnim reverses when onActivityResult sees request code
 * 4.
 */
package com.torbedor.iReader.cloud3.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.component.ui.resource.IdentifierUtil;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.DrawableCover;
import com.torbedor.iReader.ui.view.booklibrary.SlidingCenterTabStrip;
import com.torbedor.iReader.ui.view.widget.FixedImageView;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.widget.CloudBookDialogLayout;
import com.torbedor.iReader.widget.HwEditBottomLayout;
import com.torbedor.iReader.widget.SmoothProgressArc;
import com.torbedor.iReader.zyvd.util.VideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import unnamed.BookListResult;
import unnamed.BookOpener;
import unnamed.BookShelfTaskManager;
import unnamed.BookItem2;
import unnamed.CartoonHeadUtil;
import unnamed.CloudBook;
import unnamed.CloudBookManager;
import unnamed.CloudBookParser;
import unnamed.CloudPresenter;
import unnamed.BookShelfDao2;
import unnamed.CoverDrawable;
import unnamed.DownloadInfo5;
import unnamed.DownloadNotifier;
import unnamed.DownloadTaskManager6;
import unnamed.EventStatusListener;
import unnamed.ShelfDeleteHelper;
import unnamed.ViewAnimations;

public class CloudFragment extends BaseFragment<CloudPresenter> {

    public static final String TAG = "CloudFragment";
    /**
     * Argument key read in initViews to pick the starting page; a missing key, or no arguments at
     * all, leaves the pager on page 0.
     */
    public static final String VIEWPAGER_POSITION_TAG = "viewpager_position_tag";// bundle

    /**
     * These indices follow the order in which initPageViews adds the pages, so getCurrentTab,
     * scrollToTop and the page-switching helpers can all use them directly.
     */
    public static final int TAB_CLOUD_BOOK = 0;
    public static final int TAB_ALBUM = 1;
    public static final int TAB_RESERVE = 2;

    /**
     * Filter and sort values share this numbering. getCurNotInBookShelf returns SORT_ALL_BOOKS (3)
     * for the cloud tab and SORT_NOT_ON_SHELF (2) for the album tab; in onMenuOpened those are the
     * indices of each tab's "非书架" entry.
     */
    public static final int SORT_BY_TIME = 0;
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_NOT_ON_SHELF = 2;
    public static final int SORT_ALL_BOOKS = 3;

    public static final int FILTER_ALL = 0;

    public static final int STATE_SELECTED = 1;
    public static final int STATE_DONE = 2;

    /**
     * Preference key that the reserve header's close button sets to true. Once it is true,
     * initPageViews never inflates the header and bindReserveBookList never shows it.
     */
    public static final String RESERVE_HEADER_SHOW_TAG = "reserve_header_show_tag";


    /**
     * Cleared by openBook3 when a cover animation starts and set again in onResume. While it is
     * false, statusChangeListener ignores row taps, so a second tap during the opening animation
     * does nothing.
     */
    public boolean canTapItem = true;

    /**
     * Reapplies theme colours to every view that may currently exist. Most views are null-checked
     * because the edit bars and the reserve header exist only at some times. For each icon, a dark
     * theme tints a mutated copy with SRC_ATOP and a light theme clears the filter. Because of
     * mutate(), the tint does not spread to other users of the same drawable resource.
     */
    @Override
    public void onThemeChanged(boolean isChange) {
        super.onThemeChanged(isChange);
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
        }
        updateNoResultBackground();
        if (mToolbar != null) {
            mToolbar.onThemeChanged(isChange);
            mToolbar.setRightMenuColorFilter(ThemeManager.getInstance().getColor(
                    R.color.item_h1_text_color));
        }
        if (headerView != null) {
            headerView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
        }
        // A gradient window theme leaves the search bar transparent (colour 0) so the gradient
        // shows through; other themes get a solid fill.
        if (!ThemeManager.getInstance().getBoolean(R.bool.theme_window_background_gradient)) {
            searchLayout.setBackgroundColor(ThemeManager.getInstance().getColor(
                    R.color.color_F1F3F5));
        } else {
            searchLayout.setBackgroundColor(0);
        }
        // Keeps the search bar hidden below Jelly Bean, the same rule initSearchViews applies at
        // creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            searchLayout.setVisibility(View.INVISIBLE);
        }
        if (searchEdit != null) {
            searchEdit.setTextColor(ThemeManager.getInstance().getColor(
                    R.color.color_common_text_primary));
            searchEdit.setHintTextColor(ThemeManager.getInstance().getColor(
                    R.color.digest_color_61000000));
        }
        if (searchClearView != null) {
            closeDrawable = ThemeManager.getInstance().getDrawable(R.drawable.close_inside);
            if (ThemeManager.getInstance().isDarkTheme()) {
                closeDrawable.mutate().setColorFilter(
                        ThemeManager.getInstance().getColor(R.color.item_h1_text_color),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                closeDrawable.mutate().setColorFilter(null);
            }
            searchClearView.setImageDrawable(closeDrawable);
        }
        if (searchIconView != null) {
            searchDrawable = ThemeManager.getInstance().getDrawable(R.drawable.search_inside);
            if (ThemeManager.getInstance().isDarkTheme()) {
                searchDrawable.mutate().setColorFilter(
                        ThemeManager.getInstance().getColor(R.color.item_h1_text_color),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                searchDrawable.mutate().setColorFilter(null);
            }
            searchIconView.setImageDrawable(searchDrawable);
        }
        // 取消预约关闭按钮改变
        if (reserveCloseView != null) {
            Drawable closeReserve = ThemeManager.getInstance().getDrawable(R.drawable.reserve_header_close);
            if (ThemeManager.getInstance().isDarkTheme()) {
                closeReserve.mutate().setColorFilter(
                        ThemeManager.getInstance().getColor(R.color.item_h1_text_color),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                closeReserve.mutate().setColorFilter(null);
            }
            reserveCloseView.setImageDrawable(closeReserve);
        }

        // The edit-mode views exist only between a long press and the end of exitEditMode, so each
        // one is null-checked before it is recoloured.
        if(editBottomLayout != null){
            editBottomLayout.onThemeChanged(isChange);
        }
        if(editTopView != null){
            editTopView.setBackgroundDrawable(ThemeUtil.getToolbarBackground());
        }
        if(editTitleView != null){
            editTitleView.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        }
        if(editCancelView != null){
            Drawable navDrawable = ThemeManager.getInstance().getDrawable(
                    R.drawable.general_title_close);
            if (ThemeManager.getInstance().isDarkTheme()) {
                navDrawable.mutate().setColorFilter(
                        ThemeManager.getInstance().getColor(R.color.item_h2_text_color),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                navDrawable.mutate().setColorFilter(null);
            }
            editCancelView.setImageDrawable(navDrawable);
        }
        if(sortDialogHelper != null){
            sortDialogHelper.onThemeChanged(isChange);
        }

        // Rebinding every adapter makes the rows already on screen draw again, so they use the new
        // theme instead of keeping the old colours.
        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();
        }
        if(cloudBookAdapter != null){
            cloudBookAdapter.notifyDataSetChanged();
        }
        if(reserveAdapter != null){
            reserveAdapter.notifyDataSetChanged();
        }
        if(albumAdapter != null){
            albumAdapter.notifyDataSetChanged();
        }
        // 预约头部被关闭后不再创建
        if (reserveHeaderText != null && reserveHeaderDivider != null) {
            if(Util.isDarkMode()){
                reserveHeaderText.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
                reserveHeaderDivider.setBackgroundColor(getResources().getColor(R.color.color_0DFFFFFF));
            }else {
                reserveHeaderText.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
                reserveHeaderDivider.setBackgroundResource(R.color.color_0D000000);
            }
        }
    }

    /**
     * Toolbar menu views, looked up by the ids that assembleToolbar assigns. showSearchMode slides
     * the sort icon 60dp to the right and hides the search icon; hideSearchLayout reverses both.
     */
    public View sortMenuView;
    public View searchMenuView;
    public View searchLayout;

    public EditText searchEdit;
    public Drawable closeDrawable;
    public Drawable searchDrawable;
    public ImageView searchClearView;
    public ImageView searchIconView;
    /**
     * Set only in showSoftKeyboard; until the keyboard has been shown once, hideSoftKeyboard does
     * nothing.
     */
    public InputMethodManager inputMethodManager;

    public RelativeLayout rootLayout;

    public View headerView;
    public ZYViewPager viewPager;
    public View cloudBookView;
    public ListView cloudBookListView;
    public View albumView;
    public ListView albumListView;
    public View reserveView;
    public ListView reserveListView;

    /**
     * One adapter per page. getCurrentTabAdapter selects among them by the pager's current item,
     * and edit mode locks the pager so that choice cannot change mid-selection.
     */
    public AdapterCloudBook cloudBookAdapter;
    public AdapterReserveBook reserveAdapter;
    public AdapterBuyedAlbum albumAdapter;
    /**
     * Reserve header views, created only when the header has not been closed before. The close
     * button detaches the header but keeps these fields, so onThemeChanged still recolours it.
     */
    public View reserveHeaderView;
    public TextView reserveHeaderText;
    public View reserveHeaderDivider;
    public ImageView reserveCloseView;

    public SlidingCenterTabStrip tabStrip;
    public CloudAdapterViewPager pagerAdapter;

    // 当前排序方式
    public int sortCloudBook;
    /**
     * Each field holds the item id last chosen in onMenuOpened for that tab. All three start at 0,
     * the first entry of each tab's menu.
     */
    public int sortAlbum;
    public int sortReserve;

    //进入详情页面对应的item
    public BookItem2 pendingOpenItem;


    /**
     * Adapters report the outcome of adding the selected books to the shelf through this callback;
     * the action code decides what the fragment refreshes.
     */
    public interface AddBookShelfListener {
        void onAddBookShelfEvent(int action);
    }

    /**
     * Action 1 hides the progress dialog and posts a refresh of the in-shelf flags. Action 2 also
     * shows a success toast, refreshes the flags at once and posts exitEditMode. Any other action
     * changes nothing.
     */
    public AddBookShelfListener addShelfListener = new AddBookShelfListener() {
        @Override
        public void onAddBookShelfEvent(int action) {
            if (action == 1) {
                APP.hideProgressDialog();
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentTabAdapter().updateInBookShelf();
                        getCurrentTabAdapter().notifyDataSetChanged();
                    }
                });

            } else if (action == 2) {
                APP.hideProgressDialog();
                APP.showToast(R.string.cloud_add_bookshelf_success);
                getCurrentTabAdapter().updateInBookShelf();
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        exitEditMode(getCurrentTabAdapter());
                    }
                });
            }
        }
    };

    /**
     * Shared by the slide-in in longClickListener and the slide-out in exitEditMode, so both bars
     * move at the same speed in each direction.
     */
    public static final long ANIM_DURATION = 200L;
    /**
     * Enters edit mode. It marks the pressed row selected, locks the pager and hides the tabs,
     * builds the top and bottom bars and adds them to rootLayout. It then slides both bars in and
     * pads the list after the animation so the bottom bar does not cover the last rows.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            hideSoftKeyboard();
            final AdapterCloudBookBase adapter = getCurrentTabAdapter();
            if (adapter.disableLongClick) {
                // 编辑模式下禁用long click
                return false;
            }
            // disableLongClick also serves as the "in edit mode" flag: onBackPress checks it, and
            // exitEditMode clears it.
            adapter.disableLongClick = true;

            // The row's tag is cast to BookItem2, so every adapter that uses this listener must
            // tag its long-clickable views with one.
            BookItem2 cloudBook = (BookItem2) v.getTag();
            cloudBook.mSelect = true;

            // The counts are bumped here for the first item only; every later change arrives
            // through checkListener.onCheckCountChange.
            adapter.mSelectedCount++;
            adapter.mSelectedInShelfCount += cloudBook.mIsInBookShelf ? 1 : 0;
            adapter.notifyDataSetChanged();

            doWithChangeEditMode(true);

            // A fresh top bar is inflated on each entry, because exitEditMode removes it and nulls
            // these fields.
            editTopView = View.inflate(getActivity(), R.layout.cloud_edit_top_layout, null);
            editTitleView = (TextView) editTopView
                    .findViewById(R.id.cloud_edit_title);
            UiUtil.setHwChineseMediumFonts(editTitleView);


            editCancelView = (ImageView)editTopView.findViewById(R.id.cloud_edit_cancle);
            Drawable navDrawable = ThemeManager.getInstance().getDrawable(
                    R.drawable.general_title_close);
            if (ThemeManager.getInstance().isDarkTheme()) {
                navDrawable.mutate().setColorFilter(
                        ThemeManager.getInstance().getColor(R.color.item_h2_text_color),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                navDrawable.mutate().setColorFilter(null);
            }
            editCancelView.setImageDrawable(navDrawable);
            editCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitEditMode(adapter);
                }
            });

            editTopView.setBackgroundDrawable(ThemeUtil.getToolbarBackground());

            // An empty click listener makes the bar clickable, so taps on it are consumed instead
            // of reaching the header underneath.
            editTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The bar spans the header minus the status bar and tab strip, placed below the status
            // bar. For example, a 300px header with a 72px status bar and a 120px strip gives a
            // 108px bar at topMargin 72. The tab strip was set GONE just before this, but its
            // height is still the value from the last layout.
            final int statusBarHeight = getIsImmersive() ? Util.getStatusBarHeight() : 0;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, //
                    headerView.getHeight() - statusBarHeight - tabStrip.getHeight());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = statusBarHeight;

            rootLayout.addView(editTopView, layoutParams);

            int bottomHeight = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_bar_height);
            RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    bottomHeight);
            bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // selectedCount still holds whatever checkListener reported last. The
            // notifyCheckCountChanged call at the end of this method brings it up to date through
            // updateEditBottom.
            editBottomLayout = new HwEditBottomLayout(APP.getAppContext());
            editBottomLayout.setCenterText(
                    IMenu.file2ShelfHTML(APP.getString(R.string.cloud_add_book), selectedCount).toString());

            // Albums cannot be deleted from here and reserved books cannot be added to the shelf,
            // so the matching button is removed for those tabs.
            if(getCurrentTab() == TAB_ALBUM){
                editBottomLayout.setDeleteGone();
            }else if(getCurrentTab() == TAB_RESERVE){
                editBottomLayout.setCenterGone();
            }
            rootLayout.addView(editBottomLayout, bottomLp);



            changeNavigationBarColor(CONSTANT.NAVIGATION_BAR_COLOR_DARK);

            // The top bar drops in from one header height above its place and the bottom bar rises
            // by its own height, both over ANIM_DURATION.
            ViewAnimations.translateView(editTopView, 0.0f,1.0f, -headerView.getHeight(), 0.0f, ANIM_DURATION,
                    null);
            ViewAnimations.translateView(editBottomLayout, 0.0f,1.0f, bottomHeight, 0.0f, ANIM_DURATION,
                    new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The padding is set in a post after the slide finishes, so
                            // editBottomLayout already has its measured height.
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    getCurrentTabListView().setPadding(0, 0, 0, editBottomLayout.getHeight());
                                }
                            });

                        }
                    });

            // The center button adds the selection to the shelf and the delete button removes it.
            // The select button toggles between all and none. Each action reports a click event
            // with the tab title and a 1-based tab position.
            editBottomLayout.setBottomClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v == editBottomLayout.getCenterTv()){
                        adapter.onCloudFragmentEvent(addShelfListener); // 添加到书架
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("page_type","my_book");
                        data.put("page_name","我的书籍");
                        data.put("page_key", "");
                        data.put("cli_res_type", "join_bookshelf");
                        data.put("block_type","tab");
                        data.put("block_name",pagerAdapter.getPageTitle(getCurrentTab()).toString());
                        data.put("block_id", "");
                        data.put("block_pos",String.valueOf((getCurrentTab()+1)));

                        BEvent.clickEvent(data, true, null);

                    } else if (v == editBottomLayout.getDeleteTv()){
                        adapter.deleteSelectedBooks();
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("page_type","my_book");
                        data.put("page_name","我的书籍");
                        data.put("page_key", "");
                        data.put("cli_res_type", "delete");
                        data.put("block_type","tab");
                        data.put("block_name",pagerAdapter.getPageTitle(getCurrentTab()).toString());
                        data.put("block_id", "");
                        data.put("block_pos",String.valueOf((getCurrentTab()+1)));

                        BEvent.clickEvent(data, true, null);

                    } else if(v == editBottomLayout.getSelectTv()){
                        // If every row is already selected, the button clears the selection;
                        // otherwise the in-shelf flags are refreshed first and then all rows are
                        // selected. For example, with 5 rows and 5 selected, it clears.
                        if(adapter.getCount() == selectedCount){
                            adapter.clearSelectedState();
                        } else {
                            adapter.updateInBookShelf();
                            adapter.selectedAll();
                            Map<String, String> data = new HashMap<String, String>();
                            data.put("page_type","my_book");
                            data.put("page_name","我的书籍");
                            data.put("page_key", "");
                            data.put("cli_res_type", "select_all");
                            data.put("block_type","tab");
                            data.put("block_name",pagerAdapter.getPageTitle(getCurrentTab()).toString() );
                            data.put("block_id", "");
                            data.put("block_pos",String.valueOf((getCurrentTab()+1)));

                            BEvent.clickEvent(data, true, null);
                        }
                    }

                }
            });

            adapter.notifyCheckCountChanged();
            Map<String, String> data = new HashMap<String, String>();
            data.put("page_type","my_book");
            data.put("page_name","我的书籍");
            data.put("page_key", "");
            data.put("cli_res_type", "bulk_edit");
            data.put("cli_res_name",cloudBook.getBookName());
            data.put("cli_res_id", cloudBook.getBookId());
            // String.valueOf on a missing position tag yields "null", so the event still gets a
            // value.
            data.put("cli_res_pos",String.valueOf(v.getTag(R.id.cloud_item_position)));
            data.put("block_type","tab");
            data.put("block_name",pagerAdapter.getPageTitle(getCurrentTab()).toString());
            data.put("block_id", "");
            data.put("block_pos",String.valueOf((getCurrentTab()+1)));
            BEvent.clickEvent(data, true, null);

            return true;
        }
    };

    /**
     * While editing, swiping is disabled and the tab strip is gone, so the current tab, and with
     * it getCurrentTabAdapter, stays the one the selection belongs to.
     */
    public void doWithChangeEditMode(boolean change) {
        viewPager.setCanScroll(!change);
        tabStrip.setVisibility(change ? View.GONE : View.VISIBLE);
    }

    public View editTopView;
    public TextView editTitleView;
    public ImageView editCancelView;
    public HwEditBottomLayout editBottomLayout;

    public ListDialogHelper sortDialogHelper;

    /**
     * Shared by the cloud and album footers; it reacts only to the download button's id.
     */
    public View.OnClickListener footerDownloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_cloud_book_footer_download) {
                // 点击一键添加到书架
                startDownloadToShelf();
            }
        }
    };

    /**
     * Before asking, it stops on a quick repeat tap, on no network (net type -1) or while a shelf
     * task is already running. Off Wi-Fi, when the manager asks for it, the dialog becomes a
     * mobile-data warning; otherwise it is a plain confirmation. Both dialogs start the task for
     * the captured tab when confirmed.
     */
    private void startDownloadToShelf() {
        if (PluginRely.inQuickClick()) {
            return;
        }
        if (-1 == PluginRely.getNetType()) {
            PluginRely.showToast(getString(R.string.tip_net_error));
            return;
        }
        if(BookShelfTaskManager.getInstance().isDownLoading()){
            PluginRely.showToast(APP.getString(R.string.bookshelf_sync_restore_ing));
            return;
        }

        // The tab is captured before the dialog opens, so the task runs for the page the user
        // tapped on even if the pager moves while the dialog is up.
        final int cPageInt = getCurrentTab();

        String tips = getString(R.string.cloud_down_book_to_shelf_confirm_tips);
        if (!VideoUtils.isWifiConnected(getActivity().getApplicationContext()) && BookShelfTaskManager.getInstance().needShowMobileNetworkTip()) {
            // 流量下载提示
            String dialogContent = getString(R.string.cloud_down_book_to_shelf_network_not_wifi_tops);
            if(cPageInt == TAB_ALBUM){
                dialogContent = getString(R.string.cloud_down_book_to_shelf_album_network_not_wifi_tops);
            }
            ThirdUserAssetHelper.showDialog(getString(R.string.cloud_down_book_to_shelf_network_not_wifi),
                    dialogContent,
                    getString(R.string.btn_cancel),
                    getString(R.string.cloud_down_book_to_shelf_confirm_bt),
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int fromType, Object objData) {
                            // A footer event of type 12 ends here without starting anything; any
                            // other type counts as confirmation.
                            if (fromType == 12) {
                                return;
                            }
                            // 点击确定继续下载
                            BookShelfTaskManager.getInstance().addMobileNetworkTipsCount();
                            startDownloadTask(cPageInt);

                        }
                    });
        } else {
            if(cPageInt == TAB_ALBUM){
                tips = getString(R.string.cloud_down_book_to_shelf_album_confirm_tips);
            }
            ThirdUserAssetHelper.showDialog(
                    "",
                    tips,
                    getString(R.string.btn_cancel),
                    getString(R.string.cloud_down_book_to_shelf_confirm_bt),
                    new IDefaultFooterListener() {
                        @Override
                        public void onEvent(int fromType, Object objData) {
                            if (fromType == 12) {
                                return;
                            }
                            // 点击确定任务后台启动
                            LOG.D(TAG,"确认一键下载后：鸿蒙卡片查询数据库按id查询，其他按最近阅读时间查询");
                            // This preference flag is set only on the Wi-Fi path; the mobile-data
                            // path starts the same task without it.
                            SPHelperTemp.getInstance().setBoolean("cloud_book_downlad",true);
                            startDownloadTask(cPageInt);

                        }
                    });
        }


    }

    /**
     * Starts the batch download for the cloud or album page; the reserve page and an empty list
     * return without showing anything. A progress dialog stays up while the task runs. Cancel
     * dismisses it and cancels all tasks; back dismisses it and moves progress to a notification.
     */
    private void startDownloadTask(final int page) {

        if (page == TAB_RESERVE) {
            return;
        }

        // The adapter's own mDataList is handed to the task manager as it is, so what gets
        // downloaded is the list currently on screen.
        List dataList = null;
        if (page == TAB_CLOUD_BOOK) {
            dataList = cloudBookAdapter.mDataList;
        } else if (page == TAB_ALBUM) {
            dataList = albumAdapter.mDataList;
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        ActivityBase activity = (ActivityBase) getActivity();
        final AlertDialogController controller = activity
                .getAlertDialogController();
        controller.setKeepOpen(true);
        final CloudBookDialogLayout dialogLayout = new CloudBookDialogLayout(getActivity());

        // 设置标题
        String title = getString(R.string.cloud_down_book_to_shelf_downloading);
        if (page == TAB_ALBUM) {
            title = getString(R.string.cloud_down_book_to_shelf_album_downloading);
        }

        dialogLayout.setTitle(title).setButton(
                getString(R.string.cloud_down_book_to_shelf_downloading_back));

        dialogLayout.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.dismiss();

                // 取消后台任务
                BookShelfTaskManager.getInstance().cancelAllTask();
            }
        });

        // title is reassigned above, so it is not effectively final; this final copy lets the
        // back-click listener use it.
        final String b = title;
        dialogLayout.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.dismiss();
                // 后台继续任务,展示通知栏
                DownloadNotifier.getInstance().showNotification(b, getString(R.string.cloud_down_book_to_shelf_downloading_cancel), dialogLayout.getProgress());

            }
        });

        // 显示以上的内容
        controller.showDialogCustomLayout(activity, dialogLayout);

        // Paired with endUpload in onCloudBookFinish, which runs when the task manager reports
        // completion.
        ShelfDeleteHelper.startUpload();
        // 启动后台任务
        BookShelfTaskManager.getInstance().startTask(dataList,
                new BookShelfTaskManager.DownloadCallback() {

                    @Override
                    public void onCloudBookFinish(int type, int eachCount) {
                        // 结束 使当前dialog消失
                        ShelfDeleteHelper.endUpload();
                        if (controller.isShowing()) {
                            controller.dismiss();
                        }

                        // Only an album batch refreshes the current tab here. Cloud book rows are
                        // updated one by one through downloadListener, which is also passed to
                        // startTask.
                        if (type == BookShelfTaskManager.SourceType.ALBUM_BOOK.ordinal()) {
                            getCurrentTabAdapter().updateInBookShelf();
                            getCurrentTabAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCloudBookProgress(int progress) {

                        if (dialogLayout != null) {
                            // 设置图书的进度
                            dialogLayout.setProgress(progress);
                        }
                    }
                }, downloadListener, page);


    }

    /**
     * Leaves edit mode. If the top bar is on screen, the teardown waits for its slide-out and then
     * runs in a post. The teardown removes both bars, restores the light navigation bar, drops the
     * list padding, re-enables long clicks, rebinds, unlocks the pager and clears the selection.
     * The bottom bar slides out at the same time but is only removed by that teardown.
     */
    private void exitEditMode(final AdapterCloudBookBase adapter) {
        if (editTopView != null && editTopView.isShown()) {
            ViewAnimations.translateView(editTopView, 1.0f,0.0f, 0.0f, -headerView.getHeight(), ANIM_DURATION,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    BookSHUtil.removeView(editTopView);
                                    editTopView = null;
                                    editTitleView = null;
                                    editCancelView = null;
                                    BookSHUtil.removeView(editBottomLayout);
                                    editBottomLayout = null;
                                    changeNavigationBarColor(CONSTANT.NAVIGATION_BAR_COLOR_LIGHT);

                                    getCurrentTabListView().setPadding(0, 0, 0, 0);
                                    adapter.disableLongClick = false;
                                    adapter.notifyDataSetChanged();
                                    doWithChangeEditMode(false);
                                    adapter.clearSelectedState();


                                }
                            });
                        }
                    });
        } else {
            adapter.disableLongClick = false;
            adapter.notifyDataSetChanged();
            doWithChangeEditMode(false);
            adapter.clearSelectedState();
        }

        // The bottom bar slides down by its own height. Removing it and nulling the field wait for
        // the top bar's animation callback.
        if (editBottomLayout != null && editBottomLayout.isShown()) {
            ViewAnimations.translateView(editBottomLayout, 1.0f,0.0f, 0.0f, editBottomLayout.getHeight(), ANIM_DURATION,
                    null);
        }
    }

    /**
     * Reverses showSearchMode. The field shrinks toward its right edge, the sort icon slides back
     * and the layout fades out. After 300ms, the length of the longest animation, the text is
     * cleared and the layout hidden. Clearing the text fires afterTextChanged, so performSearch
     * runs with an empty key and the lists return unfiltered.
     */
    private void hideSearchLayout() {
        if (searchLayout != null && searchLayout.isShown()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(searchEdit, "scaleX", 1f, 0f);
            //从右上角开始
            searchEdit.setPivotX(searchEdit.getWidth());
            searchEdit.setPivotY(0);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();

            // The sort icon slides back from 60 dp to its resting place.
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(sortMenuView, "translationX", Util.dipToPixel(getContext(), 60), 0f);
            translateAnimator.setDuration(240);
            translateAnimator.start();

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(searchLayout, "alpha", 1f, 0f);
            alphaAnimator.setDuration(300);
            alphaAnimator.start();


            // The search icon comes back at once, while the search bar is still fading out.
            searchMenuView.setVisibility(View.VISIBLE);

            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(searchEdit.getText())){
                        searchEdit.setText("");
                    }
                    searchLayout.setVisibility(View.GONE);
                    hideSoftKeyboard();
                }
            }, 300);

        }
    }

    /**
     * Opens the search bar. Before the first layout the field's width is 0, so the pivot falls
     * back to the display width minus 106dp; for example, 1080px at density 3 gives 1080 - 318 =
     * 762. The search icon is hidden after 200ms, and the keyboard opens after 300ms, once the
     * field has grown.
     */
    private void showSearchMode() {
        searchLayout.setVisibility(View.VISIBLE);
        int searchWidth = searchEdit.getWidth() <= 0 ? DeviceInfor.DisplayWidth() - Util.dipToPixel(getContext(), 106) : searchEdit.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(searchEdit, "scaleX", 0f, 1f);
        //从右上角开始
        searchEdit.setPivotX(searchWidth);
        searchEdit.setPivotY(0);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(sortMenuView, "translationX", 0f, Util.dipToPixel(getContext(), 60));
        translateAnimator.setDuration(330);
        translateAnimator.start();


        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(searchLayout, "alpha", 0f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.start();


        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchMenuView.setVisibility(View.INVISIBLE);
            }
        }, 200);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 300);
        Map<String, String> data = new HashMap<String, String>();
        data.put("page_type","my_book");
        data.put("page_name","我的书籍");
        data.put("page_key", "");
        data.put("cli_res_type", "search");
        BEvent.clickEvent(data, true, null);
    }

    /**
     * The field must be focusable and focused before showSoftInput, or the keyboard has no target.
     * The manager is kept so hideSoftKeyboard can close it later.
     */
    public void showSoftKeyboard() {
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEdit, 0);
    }

    /**
     * Focus is cleared only when the field is visible and focused, so a hidden field is left
     * untouched.
     */
    public void hideSoftKeyboard() {
        if (inputMethodManager != null && searchEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            if (searchEdit.getVisibility() == View.VISIBLE && searchEdit.isFocused()) {
                searchEdit.clearFocus();
            }
        }
    }

    /**
     * All three lists go back to the top because the search results replace their rows. The
     * presenter call is posted, so it runs after the current text-change callback returns; the key
     * is trimmed, so "  abc " searches "abc".
     */
    private void performSearch(final String key) {
        scrollToTop(0);
        scrollToTop(1);
        scrollToTop(2);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                mPresenter.search(key.trim());
            }
        });

    }

    /**
     * Pages 0 to 2 match the TAB_ constants; other values, and lists not yet built, are ignored.
     */
    public void scrollToTop(int page) {
        if (page == 0) {
            if (cloudBookListView != null) {
                cloudBookListView.setSelection(0);
            }
        } else if (page == 1) {
            if (albumListView != null) {
                albumListView.setSelection(0);
            }
        } else if (page == 2) {
            if (reserveListView != null) {
                reserveListView.setSelection(0);
            }
        }
    }

    /**
     * Builds all three pages from the same layout, wiring each adapter to the shared long-click
     * and check listeners. Only the cloud page gets statusChangeListener and the arc-style loader;
     * the other two start with the plain progress bar. The album and reserve adapters receive the
     * presenter directly.
     */
    private void initPageViews() {
        ArrayList<View> pageViews = new ArrayList<View>();
        // cloud book tab - default selected page
        cloudBookView = View.inflate(getActivity(), R.layout.cloudbook_list_album, null);
        cloudBookView.findViewById(R.id.cloud_data_loading).setVisibility(View.VISIBLE);
        SmoothProgressArc cloudArc = (SmoothProgressArc) cloudBookView.findViewById(R.id.cloud_data_progress);
        LOG.E(TAG,"initPageView ");
        // The arc starts at a random 95–99% so it looks nearly done while the first request runs;
        // bindCloudBookList later drives it to 100%.
        cloudArc.setProgress(randomRatio());
        cloudBookListView = (ListView) cloudBookView.findViewById(R.id.list);

        cloudBookAdapter = new AdapterCloudBook(getActivity());
        cloudBookAdapter.setICloudDownBook(statusChangeListener);
        cloudBookAdapter.setLongClickListener(longClickListener);
        cloudBookAdapter.setCheckListener(checkListener);
        cloudBookListView.setAdapter(cloudBookAdapter);
        TextView cloudFooterShelf = (TextView) cloudBookView.findViewById(R.id.bt_cloud_book_footer_download);
        cloudFooterShelf.setOnClickListener(footerDownloadListener);
        UiUtil.setHwChineseMediumFonts(cloudFooterShelf);
        // buyed album tab
        albumView = View.inflate(getActivity(), R.layout.cloudbook_list_album, null);
        albumView.findViewById(R.id.loading_progressBar).setVisibility(View.VISIBLE);
        albumListView = (ListView) albumView.findViewById(R.id.list);
        albumAdapter = new AdapterBuyedAlbum(getActivity());
        albumAdapter.setLongClickListener(longClickListener);
        albumAdapter.setCheckListener(checkListener);
        albumAdapter.setPresenter(mPresenter);
        albumListView.setAdapter(albumAdapter);
        TextView albumFooterShelf = (TextView) albumView.findViewById(R.id.bt_cloud_book_footer_download);
        albumFooterShelf.setOnClickListener(footerDownloadListener);
        UiUtil.setHwChineseMediumFonts(albumFooterShelf);
        // reserve tab
        reserveView = View.inflate(getActivity(), R.layout.cloudbook_list_album, null);
        reserveView.findViewById(R.id.loading_progressBar).setVisibility(View.VISIBLE);
        reserveListView = (ListView) reserveView.findViewById(R.id.list);

        reserveAdapter = new AdapterReserveBook(getActivity());
        reserveAdapter.setLongClickListener(longClickListener);
        reserveAdapter.setCheckListener(checkListener);
        reserveAdapter.setPresenter(mPresenter);

        // A stored true means the header was closed earlier, so it is skipped.
        Boolean isShowHeader = SPHelper.getInstance().getBoolean(RESERVE_HEADER_SHOW_TAG, false);
        if(!isShowHeader){
            reserveHeaderView = View.inflate(getContext(), R.layout.cloud_reserve_header, null);
            reserveHeaderView.setVisibility(View.GONE);
            reserveHeaderText = (TextView) reserveHeaderView.findViewById(R.id.header_text);
            reserveHeaderDivider = reserveHeaderView.findViewById(R.id.header_divider);
            reserveCloseView = (ImageView) reserveHeaderView.findViewById(R.id.header_close);
            if(Util.isDarkMode()){
                reserveHeaderText.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
                reserveHeaderDivider.setBackgroundResource(R.color.color_0DFFFFFF);
            }else {
                reserveHeaderText.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
                reserveHeaderDivider.setBackgroundColor(getResources().getColor(R.color.color_0D000000));
            }
            Drawable navDrawable = ThemeManager.getInstance().getDrawable(R.drawable.reserve_header_close);
            if (ThemeManager.getInstance().isDarkTheme()) {
                navDrawable.mutate().setColorFilter(
                        ThemeManager.getInstance().getColor(R.color.item_h1_text_color),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                navDrawable.mutate().setColorFilter(null);
            }
            reserveCloseView.setImageDrawable(navDrawable);
            // Closing persists the choice, detaches the header and rebinds. The header fields are
            // kept, so later theme changes can still recolour the detached view.
            reserveCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPHelper.getInstance().setBoolean(RESERVE_HEADER_SHOW_TAG, true);
                    reserveListView.removeHeaderView(reserveHeaderView);
                    reserveAdapter.notifyDataSetChanged();
                }
            });
            // The header is added before setAdapter, which ListView requires on older platforms.
            reserveListView.addHeaderView(reserveHeaderView);
        }
        reserveListView.setAdapter(reserveAdapter);

        // Fast-scroll failures are only logged, so page setup continues without fast scroll.
        try {
            cloudBookListView.setFastScrollEnabled(true);
            albumListView.setFastScrollEnabled(true);
            reserveListView.setFastScrollEnabled(true);
        } catch (Exception e) {
            LOG.e(e);
        }
        pageViews.add(cloudBookView);
        pageViews.add(albumView);
        pageViews.add(reserveView);
        pagerAdapter = new CloudAdapterViewPager(pageViews);
        // A limit of 3 keeps all three pages alive, so the bind methods can update a page that is
        // not on screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        //  设置pager 背景色
        updateNoResultBackground();

        tabStrip.setDelegatePageListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any swipe between pages closes the keyboard.
                hideSoftKeyboard();
            }

            @Override
            public void onPageSelected(int position) {
                // Announces the newly selected tab title, followed by "已选中", for accessibility
                // services.
                rootLayout.announceForAccessibility(pagerAdapter.getPageTitle(position) + ",已选中");
            }
        });


        //tab栏的点击监听
        tabStrip.setDelegateTabClickListener(new SlidingCenterTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Reports the tab click with a 1-based position, then switches pages with a smooth
                // scroll only when the tapped tab is not already current.
                Map<String, String> data = new HashMap<String, String>();
                data.put("page_type","my_book");
                data.put("page_name","我的书籍");
                data.put("page_key", "");
                data.put("cli_res_type", "tab");
                data.put("cli_res_name",pagerAdapter.getPageTitle(position).toString());
                data.put("cli_res_id", "");
                data.put("cli_res_pos", String.valueOf((position+1)));
                BEvent.clickEvent(data, true, null);

                if (viewPager != null && viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position, true);
                }
            }
        });

    }

    /**
     * Sets the theme's sub-background on each page's empty-result view. It does nothing until
     * initPageViews has created pagerAdapter, which can happen when onThemeChanged runs first.
     */
    private void updateNoResultBackground() {
        // 设置pager 背景色
        if (pagerAdapter != null && pagerAdapter.getViewList() != null) {
            View view;
            for (int pageIndex = 0; pageIndex < pagerAdapter.getViewList().size(); pageIndex++) {
                view = pagerAdapter.getViewList().get(pageIndex);
                final View noResultView = view.findViewById(R.id.llNotResult);
                if (noResultView != null) {
                    noResultView.setBackgroundColor(IdentifierUtil.getColor("colorSubBackground"));
                }
            }
        }
    }


    /**
     * An unexpected tab index falls back to the cloud page, the same fallback as
     * getCurrentTabAdapter and getCurrentTabListView.
     */
    public View getCurrentRootView() {
        int tab = getCurrentTab();
        if (tab == 0) {
            return cloudBookView;
        } else if (tab == 1) {
            return albumView;
        } else if (tab == 2) {
            return reserveView;
        }

        return cloudBookView;
    }

    /**
     * The sort and search menu views are found by the ids assembleToolbar gives them. This method
     * also attaches scroll listeners to the lists, so it must run after initPageViews, as
     * initViews does.
     */
    private void initSearchViews() {
        // mToolbar 中的 菜单项（切换到搜索、切换到排序）
        sortMenuView = mToolbar.findViewById(R.id.menu_cloud_sort_id);
        searchMenuView = mToolbar.findViewById(R.id.menu_cloud_search_id);

        searchLayout = findViewById(R.id.search_layout);
        // 4.1 以下隐藏搜索栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            searchLayout.setVisibility(View.INVISIBLE);
        }

        if (!ThemeManager.getInstance().getBoolean(R.bool.theme_window_background_gradient)) {
            searchLayout.setBackgroundColor(ThemeManager.getInstance().getColor(
                    R.color.color_F1F3F5));
        } else {
            searchLayout.setBackgroundColor(0);
        }

        // An empty click listener makes the search bar consume taps, so they do not reach the list
        // behind it.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchEdit = (EditText) findViewById(R.id.search_edit_id);
        // Any failure while tinting the cursor, including a Throwable, is logged and leaves the
        // default cursor.
        try {
            Util.setCursorColor(searchEdit,
                    ThemeManager.getInstance().getColor(R.color.theme_red_font_color));
        } catch (Throwable e) {
            LOG.e(e);
        }
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only closes the keyboard; searching has already happened on every
                // text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text. Every change, including one
                // that empties the field, runs performSearch.
                String key = (s == null) ? null : s.toString();
                if (key == null || key.length() == 0) {
                    searchClearView.setVisibility(View.INVISIBLE);
                } else {
                    searchClearView.setVisibility(View.VISIBLE);
                }
                performSearch(key);
            }
        });

        setScrollListener(cloudBookListView);
        setScrollListener(albumListView);
        setScrollListener(reserveListView);

        searchClearView = (ImageView) findViewById(R.id.search_clear_btn);
        // The button starts GONE; afterTextChanged later switches it between VISIBLE and
        // INVISIBLE, so after the first edit it keeps its space in the layout.
        searchClearView.setVisibility(View.GONE);
        searchClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        closeDrawable = ThemeManager.getInstance().getDrawable(
                R.drawable.close_inside);
        if (ThemeManager.getInstance().isDarkTheme()) {
            closeDrawable.mutate().setColorFilter(
                    ThemeManager.getInstance().getColor(R.color.item_h2_text_color),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            closeDrawable.mutate().setColorFilter(null);
        }
        searchClearView.setImageDrawable(closeDrawable);

        searchDrawable = ThemeManager.getInstance().getDrawable(
                R.drawable.search_inside);
        if (ThemeManager.getInstance().isDarkTheme()) {
            searchDrawable.mutate().setColorFilter(
                    ThemeManager.getInstance().getColor(R.color.item_h2_text_color),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            searchDrawable.mutate().setColorFilter(null);
        }
        searchIconView = (ImageView) findViewById(R.id.iv_search);
        searchIconView.setImageDrawable(searchDrawable);

        // Content descriptions let accessibility services name the sort, search and clear icons.
        Util.setContentDesc(sortMenuView, "筛选条件");
        Util.setContentDesc(searchMenuView, "搜索");
        Util.setContentDesc(searchClearView, "搜索清除");
    }

    /**
     * Registered through APP.setPauseOnScrollListener. A touch scroll or a fling closes the
     * keyboard; the idle state changes nothing.
     */
    private void setScrollListener(ListView listView) {
        APP.setPauseOnScrollListener(listView, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    hideSoftKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * A null root, or a page without the footer container, is ignored.
     */
    private void setFooterVisibility(View rootView, int viewVisible) {
        if (rootView == null) {
            return;
        }
        View footRoot = rootView.findViewById(R.id.fl_cloud_book_footer_download_root);
        if (footRoot != null) {
            footRoot.setVisibility(viewVisible);
        }
    }

    /**
     * Order matters here. The pages are built before initSearchViews attaches scroll listeners to
     * their lists. The starting page from the arguments is applied last, after the pager has its
     * adapter.
     */
    private void initViews() {
        headerView = findViewById(R.id.ll_header);

        rootLayout = (RelativeLayout) findViewById(R.id.cloud_root);
        viewPager = (ZYViewPager) findViewById(R.id.cart_down_view_pager);
        tabStrip = (SlidingCenterTabStrip) findViewById(R.id.sliding_tabs);
        tabStrip.bindType(1);

        /*********** 重设样式 begin **************/
        // tab 字体颜色
        tabStrip.onThemeChanged(true);
        // bookshelftopbar
        headerView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
        /********** 重设样式 end *******************/

        initPageViews();
        initSearchViews();

        if (getArguments() != null) {
            int pageInt = getArguments().getInt(VIEWPAGER_POSITION_TAG, 0); // 第0页
            viewPager.setCurrentItem(pageInt);
        }

    }

    /**
     * Callbacks from the adapters. A finished removal always leaves edit mode; count changes are
     * cached in fields and refresh the bottom bar.
     */
    public AdapterCloudBookBase.CheckListener checkListener = new AdapterCloudBookBase.CheckListener() {

        @Override
        public void onRemoveDone(boolean result) {
            exitEditMode(getCurrentTabAdapter());
            if (result) {
                showLoadingResult(getCurrentTab(), getCurrentRootView(), true, result);
            }

        }

        @Override
        public void onHideSoftKeyboard(View v) {
            hideSoftKeyboard();
        }

        @Override
        public void onCheckCountChange(int seleCount, int seleInBookCount) {
            // Caching the counts lets updateEditBottom, and the bottom bar built on the next long
            // press, use them without asking the adapter.
            selectedCount = seleCount;
            selectedInShelfCount = seleInBookCount;
            updateEditBottom();
        }
    };


    public int selectedCount;
    public int selectedInShelfCount;

    /**
     * With no selection, both action buttons are disabled and the label shows 0. Otherwise "add"
     * is enabled only when some selected book is not yet on the shelf: 3 selected with 3 on the
     * shelf stays disabled, 3 with 1 is enabled. The select button reads "cancel all" only when
     * every row is selected; an empty list always shows "select all".
     */
    private void updateEditBottom() {
        if(editBottomLayout != null){
            if(selectedCount == 0){
                editBottomLayout.setCenterText(IMenu.file2ShelfHTML(APP.getString(R.string.cloud_add_book),0).toString());
                editBottomLayout.getDeleteTv().setEnabled(false);
                editBottomLayout.getCenterTv().setEnabled(false);
                editBottomLayout.getDeleteTv().setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_disable));
            } else {
                editBottomLayout.getDeleteTv().setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
                editBottomLayout.setCenterText(IMenu.file2ShelfHTML(APP.getString(R.string.cloud_add_book),selectedCount).toString());
                editBottomLayout.getCenterTv().setEnabled(selectedCount > selectedInShelfCount);
                editBottomLayout.getDeleteTv().setEnabled(true);
            }

            int count = getCurrentTabAdapter() == null ? 0 :  getCurrentTabAdapter().getCount();
            if(count > 0){
                boolean change = (selectedCount == count);
                if(change){
                    editBottomLayout.setSelectText(APP.getString(R.string.public_cancel_select_all));
                    editBottomLayout.getSelectTv().setSelected(true);
                } else {
                    editBottomLayout.setSelectText(APP.getString(R.string.public_select_all));
                    editBottomLayout.getSelectTv().setSelected(false);
                }
            } else {
                editBottomLayout.setSelectText(APP.getString(R.string.public_select_all));
                editBottomLayout.getSelectTv().setSelected(false);
            }

        }
    }

    /**
     * Set to 3dp in onViewCreated; the animation starts this far inside the cover's edge, and its
     * width and height are shrunk by it.
     */
    public int pixelMargin;
    /**
     * Saved when the opening animation starts, so finishOpenAnim can close the book back onto the
     * same cover.
     */
    public Point openBookPoint = new Point();
    public OpenBookView openBookView = null;

    /**
     * Converts the cover's window position to fragment coordinates by subtracting the status bar
     * when the activity draws under it. For example, y=500 with a 72px bar and a 9px margin starts
     * the book at y=437. The animation runs only when the cover carries a live source bitmap and
     * the app is not in multi-window mode. Otherwise the book opens at once with the same argument
     * 4 that onActivityResult checks before finishOpenAnim.
     */
    public void startOpenBookViewOpenAnim(ImageView coverImage, CloudBook cloudBook) {
        // 开启动画
        int[] point = new int[2];
        coverImage.getLocationInWindow(point);
        boolean isTrans = ((ActivityBase) getActivity()).isTransparentStatusBarAble(); // 是否含statusbar
        int statusBarHeight = isTrans ? 0 : Util.getStatusBarHeight();
        point[1] = point[1] - statusBarHeight;

        openBookPoint.x = point[0] + pixelMargin;
        openBookPoint.y = point[1] + pixelMargin;

        float firstX = point[0] + pixelMargin;
        float firstY = point[1] + pixelMargin;
        if (coverImage != null && coverImage.getDrawable() != null && ((DrawableCover) coverImage.getDrawable()).getCoverDrawable() != null
                && ((CoverDrawable) ((DrawableCover) coverImage.getDrawable()).getCoverDrawable()).getSourceBitmap() != null
                && !((CoverDrawable) ((DrawableCover) coverImage.getDrawable()).getCoverDrawable()).getSourceBitmap().isRecycled() && !APP.isInMultiWindowMode) {
            Bitmap currentBitmap = ((CoverDrawable) ((DrawableCover) coverImage.getDrawable()).getCoverDrawable()).getSourceBitmap();
            // The animation view is created once, added full-size to the fragment root and reused
            // for later openings.
            if (openBookView == null) {
                openBookView = new OpenBookView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                ((ViewGroup) getView()).addView(openBookView, lp);
            }
            openBookView.startAnim(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    BookOpener.startOpenAnimEnd(cloudBook, getActivity(), 4); // 显示动画结束

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            }, currentBitmap, coverImage.getWidth() - pixelMargin * 2, coverImage.getHeight() - pixelMargin * 3, firstX, firstY,
                    cloudBook.getFilePath());

        } else {
            BookOpener.startOpenAnimEnd(cloudBook, getActivity(), 4); // 当不支持打开动画时，直接走详情界面动画及回调逻辑
        }
    }

    /**
     * Does nothing if no opening animation ever ran. Otherwise it plays the closing animation back
     * to the saved point at the shelf cover size and frees the view's cache when it ends.
     */
    private void finishOpenAnim() {
        if (openBookView == null) {
            return;
        }

        openBookView.setFirstPoint(openBookPoint);
        openBookView.endAnim(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                openBookView.clearCache();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        }, null, BookImageView.contentWidth - pixelMargin * 2, BookImageView.contentHeight - pixelMargin * 3, null);
    }

    /**
     * Animates only for cartoon resources or books whose file exists; that path also marks the
     * book on the shelf and blocks further taps. Separately, with cloud filter 2 the book is held
     * for an asset check in onResume. A read event is reported in every case.
     */
    private void openBook3(CloudBook cloudBook, ImageView coverImage) {
        if (CartoonHeadUtil.isResCartoon(cloudBook.mResType) || FILE.isExist(cloudBook.getFilePath())) {
            canTapItem = false;
            cloudBook.mIsInBookShelf = true;
            startOpenBookViewOpenAnim(coverImage, cloudBook);
        }
        if (sortCloudBook == 2) {
            pendingOpenItem = cloudBook;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("page_type","my_book");
        data.put("page_name","我的书籍");
        data.put("page_key", "");
        data.put("cli_res_type", "read");
        data.put("cli_res_name",cloudBook.getBookName());
        data.put("cli_res_id", cloudBook.getBookId());
        data.put("cli_res_pos",String.valueOf(coverImage.getTag(R.id.cloud_item_position)));
        data.put("block_type","tab");
        data.put("block_name",pagerAdapter.getPageTitle(getCurrentTab()).toString());
        data.put("block_id", "");
        data.put("block_pos",String.valueOf((getCurrentTab()+1)));
        BEvent.clickEvent(data, true, null);
    }


    /**
     * Handles a tap on a cloud row's status button. The cover view is found three parents up, so
     * it depends on the row layout's nesting. Cartoons either open, when already on the shelf, or
     * get a shelf record inserted. Other books branch on mDownStatus: 1 does nothing, 4 opens or
     * downloads again, and any other value starts a download.
     */
    public EventStatusListener<View> statusChangeListener = new EventStatusListener<View>() {

        @Override
        public void onEventChangeStatus(View v) {
            if (!canTapItem) {
                return;
            }
            final CloudBook cloudBook = (CloudBook) v.getTag();
            final ImageView coverImage = (ImageView) ((View) v.getParent().getParent().getParent()).findViewById(R.id.cloudBookCover);
            if (CartoonHeadUtil.isResCartoon(cloudBook.mResType)) {
                if (cloudBook.mIsInBookShelf) {
                    openBook3(cloudBook, coverImage);
                } else {
                    BookItem book = new BookItem();
                    book.mBookID = cloudBook.mBookId;
                    book.mName = cloudBook.getBookName();
                    // A random UUID gives the new shelf record a unique file value; the cover path
                    // is built from the book name under the cover directory.
                    book.mFile = UUID.randomUUID().toString();
                    book.mCoverPath = PATH.getCoverDir() + book.mName + ".jpg";
                    book.mType = 28;
                    DBAdapter.getInstance().insertBook(book);
                    cloudBook.mIsInBookShelf = true;
                    // 如果当前筛选为非书架 则删除该元素
                    if (sortCloudBook == 3) {
                        cloudBookAdapter.removeItem(cloudBook);
                    }
                }
                return;
            }

            // default is written before case 4 but still covers every status except 1 and 4, since
            // Java matches case 4 explicitly.
            int downState = cloudBook.mDownStatus;
            switch (downState) {
                case 1:
                    break;
                default:
                    CloudBookParser.downloadBook(cloudBook, getHandler(), coverImage, downloadListener);
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("page_type","my_book");
                    data.put("page_name","我的书籍");
                    data.put("page_key", "");
                    data.put("cli_res_type", "join_bookshelf");
                    data.put("cli_res_name",cloudBook.getBookName());
                    data.put("cli_res_id", cloudBook.getBookId());
                    data.put("cli_res_pos",String.valueOf(v.getTag(R.id.cloud_item_position)));
                    data.put("block_type","tab");
                    data.put("block_name","书籍");
                    data.put("block_id", "");
                    data.put("block_pos","1");
                    BEvent.clickEvent(data, true, null);
                    break;
                case 4:
                    // A book is treated as a trial when its resource type is 0; for other EPUB
                    // files the file's own property decides. A trial, a book not on the shelf, or
                    // a missing file is downloaded again rather than opened.
                    boolean isTrail = cloudBook.mResType == 0;
                    if (!isTrail && cloudBook.getFilePath().endsWith(".epub")) {
                        Book_Property bookProperty = LayoutCore.getFileBookProperty(cloudBook.getFilePath());
                        if (bookProperty != null) {
                            isTrail = bookProperty.isZYEpubTrail();
                        }
                    }
                    if (cloudBook.mIsInBookShelf && !isTrail && FILE.isExist(cloudBook.getFilePath())) {
                        openBook3(cloudBook, coverImage);
                    } else {
                        CloudBookParser.downloadBook(cloudBook, getHandler(), coverImage, downloadListener);
                        Map<String, String> d = new HashMap<String, String>();
                        d.put("page_type","my_book");
                        d.put("page_name","我的书籍");
                        d.put("page_key", "");
                        d.put("cli_res_type", "join_bookshelf");
                        d.put("cli_res_name",cloudBook.getBookName());
                        d.put("cli_res_id", cloudBook.getBookId());
                        d.put("cli_res_pos",String.valueOf(v.getTag(R.id.cloud_item_position)));
                        d.put("block_type","tab");
                        d.put("block_name","书籍");
                        d.put("block_id", "");
                        d.put("block_pos","1");
                        BEvent.clickEvent(d, true, null);
                    }
                    break;
            }
        }
    };

    /**
     * Scans only the rows currently on screen, matching the first whose path contains filePath. It
     * marks that book as status 4 and on the shelf and refreshes its status text. Books whose rows
     * are off screen are not touched here.
     */
    public void updateAdapter(String filePath, boolean isFinish) {
        ListView listView = cloudBookListView;
        AdapterCloudBookBase adapter = listView == null ? null : (AdapterCloudBookBase) listView
                .getAdapter();
        if (adapter == null) {
            return;
        }
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = listView.getChildAt(i);
            CloudBook cloudBook = (CloudBook) view.getTag();
            if (cloudBook == null || !cloudBook.getFilePath().contains(filePath)) {
                continue;
            }
            cloudBook.mDownStatus = 4;
            cloudBook.mIsInBookShelf = true;
            AdapterCloudBookBase.BookViewHolder2 holder = (AdapterCloudBookBase.BookViewHolder2) view.getTag(R.id.tag_key);
            if (holder != null) {
                adapter.onChangeStatus(holder.statusText, cloudBook);
            }
            adapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Scans the visible rows for an exact path match. Serial EPUBs become status 4 when finished
     * and 1 otherwise. Other books become 4, unless the download is unfinished and the task
     * manager has an entry, in which case they take its status. On the cloud tab, with the filter
     * equal to getCurNotInBookShelf (3), the row is removed instead of updated.
     */
    public void onDownloadBook(String filePath, boolean isFinish) {
        ListView listView = cloudBookListView;
        AdapterCloudBookBase adapter = listView == null ? null : (AdapterCloudBookBase) listView
                .getAdapter();
        if (adapter == null) {
            return;
        }
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = listView.getChildAt(i);
            CloudBook cloudBook = (CloudBook) view.getTag();
            if (cloudBook == null || !cloudBook.getFilePath().equals(filePath)) {
                continue;
            }
            if (cloudBook.isEpubSerial()) {
                cloudBook.mDownStatus = isFinish ? 4 : 1;
            } else {
                DownloadInfo5 downloadInfo = DownloadTaskManager6.getInstance().getDownloadInfo(filePath);
                cloudBook.mDownStatus = 4;
                if (!isFinish && downloadInfo != null) {
                    cloudBook.mDownStatus = downloadInfo.downloadStatus;
                }
            }
            AdapterCloudBookBase.BookViewHolder2 holder = (AdapterCloudBookBase.BookViewHolder2) view.getTag(R.id.tag_key);
            if (holder != null) {
                // 当前筛选为非书架时，入架后移除该条目
                if (getCurrentTab() == 0 && sortCloudBook == getCurNotInBookShelf()) {
                    adapter.removeItem(cloudBook);
                } else {
                    adapter.onChangeStatus(holder.statusText, cloudBook);
                }
            }
            break;
        }
    }

    /**
     * Download callbacks from CloudBookParser. A success passes hasSdcard through as the isFinish
     * flag of onDownloadBook; openBook marks the visible row done before opening the book.
     */
    public CloudBookParser.DownloadListener2 downloadListener = new CloudBookParser.DownloadListener2() {

        @Override
        public void onDownloadSuccess(String filePath, boolean hasSdcard) {
            onDownloadBook(filePath, hasSdcard);
        }

        @Override
        public void updateCloudAdapter(int position, String coverPath) {
        }

        @Override
        public void updateCloudAdapter(int position, CloudBook progressDownLoadMsg) {

        }

        @Override
        public void openBook(CloudBook cloudBook, ImageView coverImage) {
            updateAdapter(cloudBook.getFilePath(), true);
            openBook3(cloudBook, coverImage);
        }
    };

    /**
     * Deletes the cloud record and reloads with the current page index and the cloud filter; any
     * exception is logged and the list is left as it was.
     */
    private void deleteCloudBook2(String key) {
        try {
            CloudBookManager.getInstance().deleteCloudBook(key);
            // 按当前排序刷新列表
            mPresenter.onClickSort(viewPager.getCurrentItem(), sortCloudBook);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * The presenter is attached at construction, so mPresenter already exists when onViewCreated
     * calls initViews and loadData.
     */
    public CloudFragment() {
        setPresenter(new CloudPresenter(this));
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base call runs for its side effects only. The layout is inflated with a null parent,
        // which is why the InflateParams lint warning is suppressed.
        super.onCreateView(inflater, container, savedInstanceState);
        Map<String, String> data = new HashMap<String, String>();
        data.put("page_type","my_book");
        data.put("page_name","我的书籍");
        data.put("page_key", "");
        data.put("cli_res_type", "show");
        BEvent.showEvent(data, true, null);

        return inflater.inflate(R.layout.cloud_browser_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The margin is computed before initViews, and loadData runs last because the bind
        // callbacks it triggers write into the views built here.
        pixelMargin = Util.dipToPixel(APP.getAppContext(), 3);
        initViews();
        mPresenter.loadData();
    }

    @Override
    public boolean isUseToolbar() {
        return true;
    }


    /**
     * Handles the messages this fragment acts on and passes every other one to the base class.
     * Messages 124, 122 and 920001 carry a file path for onDownloadBook, with the finished flag
     * false, true or arg1 == 1 respectively. Message 70000 deletes the keyed cloud book, using ""
     * when no key is given.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandle = false;
        switch (msg.what) {
            case 124: {
                isHandle = true;
                onDownloadBook((String) msg.obj, false);
                break;
            }
            case 70000: { // 删除云图书
                isHandle = true;
                String key = msg.obj == null ? "" : (String) msg.obj;
                deleteCloudBook2(key);
                break;
            }
            case 122: {
                isHandle = true;
                onDownloadBook((String) msg.obj, true);
                break;
            }
            case 920001: {
                isHandle = true;
                onDownloadBook((String) msg.obj, msg.arg1 == 1);
                break;
            }
            case 920016: {// 订阅后更新本地缓存

                isHandle = true;

                Object object = msg.obj;
                // Both branches sit inside the BookItem2 check, so only BookItem2 instances reach either
                // one. CloudBook is tested first.
                if (object != null && object instanceof BookItem2) {
                    if (object instanceof CloudBook) {
                        final CloudBook book = (CloudBook) object;
                        if (sortCloudBook == 2) { // 当前筛选为未购买, 则删除当前item
                            cloudBookAdapter.removeItem(book);
                        }
                        List<CloudBook> items = new ArrayList<>();
                        // The book is flagged as an asset before being written, as a one-item
                        // list, to the local shelf table.
                        book.mIsAsset = 1;
                        items.add(book);
                        BookShelfDao2.getInstance().insertOrUpdateCloudBooks(items);
                    } else if (object instanceof BookListResult.BookListItem) {
                        final BookListResult.BookListItem bookListItem = (BookListResult.BookListItem) object;
                        // 预约书籍 模拟订阅后刷新页面数据效果
                        bookListItem.subscribeTip = "";
                        bookListItem.subscribeStatus = "";
                        reserveAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
        if (!isHandle) {
            return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Before the pager exists this reports page 0, so callers never need to check for a missing
     * pager.
     */
    public int getCurrentTab() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * Adds two 48dp icon menus, sort first and then search, whose ids are what initSearchViews
     * looks up. The search icon ignores quick repeat taps; the sort icon opens the dialog on every
     * tap.
     */
    @Override
    public void assembleToolbar() {
        Menu searchMenu = new Menu<ImageView>() {

            @Override
            public ImageView getMenuView() {
                ImageView menuSearchIcon = new ImageView(getActivity());
                ViewGroup.LayoutParams searchParams = new ViewGroup.LayoutParams(Util.dipToPixel2(getActivity(), 48),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                menuSearchIcon.setLayoutParams(searchParams);
                menuSearchIcon.setId(R.id.menu_cloud_search_id);
                menuSearchIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                menuSearchIcon.setImageResource(R.drawable.title_bar_icon_search);
                menuSearchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util.inQuickClick()) {
                            return;
                        }
                        // 启动搜索框
                        BEvent.event("cldshelf_search");
                        showSearchMode();
                    }
                });
                return menuSearchIcon;
            }
        };

        Menu sortMenu = new Menu<ImageView>() {
            @Override
            public ImageView getMenuView() {
                ImageView menuSortIcon = new ImageView(getActivity());
                menuSortIcon.setId(R.id.menu_cloud_sort_id);
                ViewGroup.LayoutParams sortParams = new ViewGroup.LayoutParams(Util.dipToPixel2(getActivity(), 48),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                menuSortIcon.setLayoutParams(sortParams);
                menuSortIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                menuSortIcon.setImageResource(R.drawable.sort_icon);
                menuSortIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuOpened();
                    }
                });
                return menuSortIcon;
            }
        };

        mToolbar.setNavigationIconMutate(R.drawable.titlebar_navi_back_icon);
        mToolbar.addMenu(sortMenu); // 排序
        mToolbar.addMenu(searchMenu); // 搜索
        mToolbar.setTitle(R.string.cloud_shelf);
        mToolbar.setTitleColor(ThemeManager.getInstance().getColorStateList(R.color.color_common_text_primary));

    }

    /**
     * An unexpected tab index falls back to the cloud adapter.
     */
    public AdapterCloudBookBase getCurrentTabAdapter() {
        int tab = getCurrentTab();
        if (tab == 0) {
            return cloudBookAdapter;
        } else if (tab == 1) {
            return albumAdapter;
        } else if (tab == 2) {
            return reserveAdapter;
        }
        return cloudBookAdapter;
    }

    public ListView getCurrentTabListView() {
        int tab = getCurrentTab();
        if (tab == 0) {
            return cloudBookListView;
        } else if (tab == 1) {
            return albumListView;
        } else if (tab == 2) {
            return reserveListView;
        }
        return cloudBookListView;
    }

    /**
     * Returns the filter index that means "not on the shelf" for the current tab: 3 on the cloud
     * tab and 2 on the album tab. The reserve menu has no such entry, so it returns 0.
     */
    public int getCurNotInBookShelf() {
        if(viewPager.getCurrentItem() == TAB_CLOUD_BOOK){
            return SORT_ALL_BOOKS;
        }else if(viewPager.getCurrentItem() == TAB_ALBUM){
            return SORT_NOT_ON_SHELF;
        }
        return FILTER_ALL;
    }

    public int getSortTypeCloudBook() {
        return sortCloudBook;
    }

    public int getSortTypeAlbum() {
        return sortAlbum;
    }

    public int getSortTypeReserve() {
        return sortReserve;
    }


    /**
     * Turns the current tab's stored value back into the label its menu showed and reports it; a
     * value with no label is sent as an empty name.
     */
    private void reportSelectEvent() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("page_type", "my_book");
        data.put("page_name", "我的书籍");
        data.put("page_key", "");
        data.put("cli_res_type", "select_item");
        String res_name = "";
        int currentPageInt = viewPager.getCurrentItem();
        switch (currentPageInt) {
            case TAB_CLOUD_BOOK:
                int type = sortCloudBook;
                switch (type) {
                    case 0:
                        res_name = "全部";
                        break;
                    case 1:
                        res_name = "已购买";
                        break;
                    case 2:
                        res_name = "未购买";
                        break;
                    case 3:
                        res_name = "非书架";
                        break;
                }
                break;
            case TAB_ALBUM:
                int type2 = getSortTypeAlbum();
                switch (type2) {
                    case 0:
                        res_name = "按时间排序";
                        break;
                    case 1:
                        res_name = "按名称排序";
                        break;
                    case 2:
                        res_name = "非书架";
                        break;
                }
                break;
            case TAB_RESERVE:
                int type3 = getSortTypeReserve();
                switch (type3) {
                    case 0:
                        res_name = "全部";
                        break;
                    case 1:
                        res_name = "已上架";
                        break;
                    case 2:
                        res_name = "未上架";
                        break;

                }
                break;


        }

        data.put("cli_res_name", res_name);
        data.put("cli_res_id","");
        data.put("cli_res_pos","");
        data.put("block_type","tab");
        data.put("block_name", pagerAdapter.getPageTitle(getCurrentTab()).toString());
        data.put("block_id", "");
        data.put("block_pos", getCurrentTab()+1+"");
        BEvent.clickEvent(data, true, null);
    }

    /**
     * Mirrors the click handlers of the toolbar's own menu views; unknown ids go to the base
     * class.
     */
    @Override
    public boolean onToolMenuItemClick(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
        switch (menuId) {
            case R.id.menu_cloud_search_id: {
                if (Util.inQuickClick()) {
                    return true;
                }
                BEvent.event("cldshelf_search");
                // 启动搜索框
                showSearchMode();
                return true;
            }
            case R.id.menu_cloud_sort_id: {
                onMenuOpened();
                return true;
            }
        }
        return super.onToolMenuItemClick(menuItem);
    }

    /**
     * Builds the current tab's options in key order, with the stored value marked as selected.
     * Only the album tab gets the "排序方式" title; the other two use "筛选条件". A pick closes the dialog
     * and stores the item id as the tab's new value. It then asks the presenter to reload with it
     * and reports the choice.
     */
    @Override
    @SuppressLint("RtlHardcoded")
    public boolean onMenuOpened() {

        Map<Integer, String> items = new LinkedHashMap<Integer, String>();
        int tag=0;
        int selectedIdx = 0;
        int currentPageInt = viewPager.getCurrentItem();
        switch (currentPageInt) {
            case TAB_CLOUD_BOOK:
                selectedIdx = sortCloudBook;
                items.put(0, "全部");
                items.put(1, "已购买");
                items.put(2, "未购买");
                items.put(3, "非书架");

                break;
            case TAB_ALBUM:
                tag=1;
                selectedIdx = getSortTypeAlbum();
                items.put(0, "按时间排序");
                items.put(1, "按书名排序");
                items.put(2, "非书架");
                break;
            case TAB_RESERVE:

                selectedIdx = getSortTypeReserve();
                items.put(0, "全部");
                items.put(1, "已上架");
                items.put(2, "未上架");
                break;
        }

        // A new helper is built on each opening and kept in a field so onThemeChanged can recolour
        // a dialog that is showing.
        sortDialogHelper = new ListDialogHelper(items);
        sortDialogHelper.setStyle(1);
        sortDialogHelper.setSelectPosition(selectedIdx);
        sortDialogHelper.buildDialogSysWithTitle(getActivity(), new OnZYItemClickListener() {

            @Override
            public void onItemClick(ZYDialog dialog, AdapterView<?> parent, View view,
                                    int position, long id) {

                sortDialogHelper.updateView(position);
                sortDialogHelper.tryDimissAlertDialog();

                int idValue = (int) id; // 当前排序方式

                int page2 = viewPager.getCurrentItem();
                switch (page2) {
                    case TAB_CLOUD_BOOK:
                        sortCloudBook = idValue;
                        break;
                    case TAB_ALBUM:
                        sortAlbum = idValue;
                        break;
                    case TAB_RESERVE:
                        sortReserve = idValue;
                        break;
                }

                mPresenter.onClickSort(viewPager.getCurrentItem(), idValue);

                reportSelectEvent();
            }
        }, tag==1? "排序方式" : "筛选条件").show();

        Map<String, String> data = new HashMap<String, String>();
        data.put("page_type","my_book");
        data.put("page_name","我的书籍");
        data.put("page_key", "");
        data.put("cli_res_type", "select");
        data.put("block_type","tab");
        data.put("block_name", pagerAdapter.getPageTitle(getCurrentTab()).toString());
        data.put("block_id", "");
        data.put("block_pos", getCurrentTab()+1+"");
        BEvent.clickEvent(data, true, null);

        return true;
    }

    /**
     * While the search bar is visible, the navigation icon closes search instead of leaving the
     * screen.
     */
    @Override
    public void onNavigationClick(View v) {
        if (searchLayout != null && searchLayout.isShown()) {
            hideSearchLayout();
        } else
            super.onNavigationClick(v);
    }

    /**
     * Back is handled in priority order. It is swallowed while the opening animation is visible,
     * then it leaves edit mode, then it closes search. Only after that does it reach the base
     * class.
     */
    @Override
    public boolean onBackPress() {
        if(openBookView != null && openBookView.isShown()){
            return true;
        }
        if (getCurrentTabAdapter().disableLongClick) {
            exitEditMode(getCurrentTabAdapter()); // 含anim
            return true;
        }
        if (searchLayout != null && searchLayout.isShown()) {
            hideSearchLayout();
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public boolean canRecyle() {
        return false;
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before the base teardown, while searchEdit still has its window
        // token.
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Taps are re-enabled on every return. A book held by openBook3 is checked exactly once
        // and then cleared.
        canTapItem = true;
        super.onResume();
        if (pendingOpenItem != null) {
            mPresenter.checkBookAsset(pendingOpenItem);
            pendingOpenItem = null;
        }
    }

    /**
     * Shows the cloud book list. On success, if the loading arc is still visible and below 100%,
     * the result waits until the arc reaches 1.0. Otherwise the list is shown at once. A failure
     * shows the error state without touching the adapter.
     */
    public void bindCloudBookList(final Cursor cursor, final List list, final boolean success, final int reqId) {

        LOG.E("cloudfragment_log","bindCloudBookList : isSuccess : " + success +
                " , list size : " + (list != null ? list.size() : 0));
        boolean isEmpty = list == null || list.size() == 0;
        // A response whose request id is stale is dropped, whether or not it carries books.
        if (reqId != cloudBookRequestId) {
            return;
        }
        LOG.E(TAG,"bindCloudBookList - isSuccess : " + success + " , isEmpty : " + isEmpty);
        if (success) {

            View cloudBookLoading = cloudBookView.findViewById(R.id.cloud_data_loading);
            final SmoothProgressArc cloudArc = (SmoothProgressArc) cloudBookLoading.findViewById(R.id.cloud_data_progress);
            if (cloudBookLoading.getVisibility() == View.VISIBLE && !(cloudArc.getProgress() >= 1.0f) ) {
                final boolean empty = isEmpty;
                LOG.E(TAG,"bindCloudBookList - else ");
                // The listener is registered before the arc is pushed to 1.0 so the completion is
                // not missed. It removes itself on completion, so later progress changes cannot
                // rebind the list.
                cloudArc.setProgressChangeListener(new SmoothProgressArc.ProgressChangeListener() {
                    @Override
                    public void onProgressChange(float progress) {
                        LOG.E(TAG,"onProgressChange : " + progress);
                        if (progress >= 1.0f) {
                            cloudArc.setProgressChangeListener(null);
                            showLoadingResult(0, cloudBookView, success, empty);
                            cloudBookAdapter.setData(list);
                        }
                    }
                });
                cloudArc.setProgress(1.0f);
            } else {
                LOG.E(TAG,"bindCloudBookList - if ");
                showLoadingResult(0, cloudBookView, success, isEmpty);
                cloudBookAdapter.setData(list);
            }
        } else {
            showLoadingResult(0, cloudBookView, success, isEmpty);
        }
    }

    /**
     * Drops stale replies. Data is set only for a successful non-empty list; an empty success
     * keeps the old rows, but showLoadingResult hides the list and shows the empty view.
     */
    public void bindBuyedAlbumList(final List<BookItem2> list, final boolean success, final boolean isfromCache, final int reqId) {
        boolean isEmpty = list == null || list.isEmpty();
        if (reqId != albumRequestId) {
            return;
        }

        showLoadingResult(1, albumView, success, isEmpty);
        if (success && list != null && list.size() > 0) {
            albumAdapter.setData(list);
        }
    }

    /**
     * Drops a reply whose id is not the current reserve request, then shares the binding with the
     * overload below.
     */
    public void bindReserveBookList(final BookListResult result, boolean success, final int reqId) {
        if(reqId != reserveRequestId){
            return;
        }
        bindReserveBookList(result, success);
    }

    /**
     * The header is made visible only when the server sent a tip message, the header was never
     * closed and its views exist.
     */
    public void bindReserveBookList(final BookListResult result, boolean success) {
        boolean isEmpty = (result == null || result.mBookList == null || result.mBookList.size() == 0);
        showLoadingResult(2 , reserveView, success, isEmpty);
        if (success && result != null && result.mBookList != null) {
            // 头部显示逻辑
            final boolean isShowed = SPHelper.getInstance().getBoolean(RESERVE_HEADER_SHOW_TAG, false);
            if(!TextUtils.isEmpty(result.mTipMessage) && !isShowed && reserveHeaderView != null && reserveHeaderText != null){
                reserveHeaderView.setVisibility(View.VISIBLE);
                reserveHeaderText.setText(result.mTipMessage);
            }
            reserveAdapter.setData(result.mBookList);
        }
    }

    /**
     * An unknown page falls back to the cloud page. The progress bar is started only if it is not
     * already visible, so repeat calls do not restart its animation. The list, error and empty
     * views and the arc loader are all hidden.
     */
    public void showLoading(int page) {
        View view = cloudBookView;
        if(page == 0){
            view = cloudBookView;
        }else if(page == 1){
            view = albumView;
        }else if(page == 2){
            view = reserveView;
        }
        if(view == null){
            return;
        }
        final MaterialProgressBar progressBar = (MaterialProgressBar) view.findViewById(R.id.loading_progressBar);

        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startProgressAnim();
        }
        view.findViewById(R.id.error).setVisibility(View.GONE);
        view.findViewById(R.id.list).setVisibility(View.GONE);
        view.findViewById(R.id.llNotResult).setVisibility(View.GONE);
        view.findViewById(R.id.cloud_data_loading).setVisibility(View.GONE);
    }

    /**
     * Switches a page to its result state. The footer is hidden on the reserve page and on empty
     * results. On success, the page shows either the list or an empty view, and the empty view is
     * search-specific while a non-blank query is typed. On failure, the page shows an error area
     * whose click listener retries once and then removes itself.
     */
    private void showLoadingResult(final int index, final View itemView, boolean success, final boolean isEmpty) {
        if(index == 2 || isEmpty){
            setFooterVisibility(itemView, View.GONE);
        } else {
            setFooterVisibility(itemView, View.VISIBLE);
        }
        MaterialProgressBar progressBar = (MaterialProgressBar) itemView.findViewById(R.id.loading_progressBar);
        final View cloudDataLoading = itemView.findViewById(R.id.cloud_data_loading);
        cloudDataLoading.setVisibility(View.GONE);
        if (success) {
            final ListView listView = (ListView) itemView.findViewById(R.id.list);
            itemView.findViewById(R.id.error).setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (!isEmpty) {
                listView.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.llNotResult).setVisibility(View.GONE);

            } else {
                listView.setVisibility(View.GONE);
                // 显示空页面
                final View nobook = itemView.findViewById(R.id.llNotResult);
                FixedImageView tipView = ((FixedImageView) nobook.findViewById(R.id.fiv_tip));
                Drawable drawable = ThemeManager.getInstance().getDrawable(R.drawable.tip_no_book);
                if (ThemeManager.getInstance().isDarkTheme()) {
                    drawable.mutate().setColorFilter(
                            ThemeManager.getInstance().getColor(R.color.item_h2_text_color),
                            PorterDuff.Mode.SRC_ATOP);
                } else {
                    drawable.mutate().setColorFilter(null);
                }
                tipView.setImageDrawable(drawable);
                nobook.setVisibility(View.VISIBLE);


                if(searchLayout.getVisibility() == View.VISIBLE &&  searchEdit.getText() != null && searchEdit.getText().toString().trim().length() > 0){
                    nobook.findViewById(R.id.llNotResult_init).setVisibility(View.GONE);
                    nobook.findViewById(R.id.llNotResult_search).setVisibility(View.VISIBLE);
                    String text = searchEdit.getText().toString().trim();
                    // The trimmed query fills the string's placeholder; typing " abc " shows the
                    // message with "abc".
                    String prompt = String.format(APP.getString(R.string.search_no_data), text);
                    ((TextView)nobook.findViewById(R.id.tv_prompt)).setText(prompt);
                    nobook.findViewById(R.id.bt_search_to_bookcity).setVisibility(View.VISIBLE);
                    nobook.findViewById(R.id.bt_search_to_bookcity).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPresenter.onClickNoSearchResult(searchEdit.getText().toString().trim());
                        }
                    });
                }else{

                    nobook.findViewById(R.id.llNotResult_init).setVisibility(View.VISIBLE);
                    nobook.findViewById(R.id.llNotResult_search).setVisibility(View.GONE);

                }

            }
            // On success the retry listener is dropped, so tapping the hidden error area can no
            // longer start a load.
            itemView.findViewById(R.id.error_content).setOnClickListener(null);
        } else {
            LOG.E(TAG,"refreshUi index : " + index);
            if(index == 0){
                SmoothProgressArc cloudArc = (SmoothProgressArc) cloudDataLoading.findViewById(R.id.cloud_data_progress);
                // A failed cloud load resets the arc to 0, so a retry animates from the start
                // again.
                cloudArc.setProgress(0.0f, false);
            }
            itemView.findViewById(R.id.list).setVisibility(View.GONE);
            itemView.findViewById(R.id.llNotResult).setVisibility(View.GONE);
            itemView.findViewById(R.id.error).setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // retry to load
            itemView.findViewById(R.id.error_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network, net type -1, the retry only shows a toast and keeps its
                    // listener, so the user can tap again later.
                    if (DeviceInfor.getNetTypeImmediately(APP.getAppContext()) == -1) {
                        APP.showToast(R.string.share_note_network_disconnect_tips);
                    } else {
                        itemView.findViewById(R.id.error).setVisibility(View.GONE);
                        LOG.E(TAG,"onClick index : " + index);

                        if(index == 0){
                            cloudDataLoading.setVisibility(View.VISIBLE);
                            SmoothProgressArc cloudArc = (SmoothProgressArc) cloudDataLoading.findViewById(R.id.cloud_data_progress);
                            LOG.E(TAG,"onClick");
                            // The cloud page restarts its arc at a random 95–99%; the other pages
                            // restart their progress bars.
                            cloudArc.setProgress(randomRatio());
                            EventMapData data = new EventMapData();
                            data.page_type = "my_book";
                            data.page_name = "我的书籍";
                            data.page_key = "";
                            data.cli_res_type = "load";
                            HashMap<String, String> ext = new HashMap<>();
                            ext.put("status","unload");
                            data.ext = ext;
                            Util.clickEvent(data);
                        }else{
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.startProgressAnim();
                        }

                        if(itemView == albumView){
                            mPresenter.loadBookClubBuyed(false);
                        }else if(itemView == cloudBookView){
                            mPresenter.loadCloudBook();
                        }else if(itemView == reserveView){
                            mPresenter.loadReserveBook();
                        }


                        // The listener removes itself after one retry, so a double tap cannot
                        // start two loads.
                        itemView.findViewById(R.id.error_content).setOnClickListener(null);
                    }
                }
            });
        }
    }

    /**
     * The bind methods drop any reply whose id differs from these values. All three start at 0,
     * and this class only reads them.
     */
    public int albumRequestId = 0;
    public int cloudBookRequestId = 0;
    public int reserveRequestId = 0;

    /**
     * Only a fully visible search bar counts; the INVISIBLE bar on old platforms is not search
     * mode.
     */
    public boolean isInSearchMode() {
        return searchLayout.getVisibility() == View.VISIBLE;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) { // 云架书籍
            finishOpenAnim();
        }
    }

    /**
     * nextInt(5) gives 0 to 4, plus 95 gives 95 to 99, and dividing by 100 gives 0.95 to 0.99.
     */
    private float randomRatio() {
        int random = new Random().nextInt(5) + 95;
        return random / 100.f;
    }

    // 首次进入云书架时展示长按引导蒙层
    private void showLongClickGuide() {
        // Runs only on the cloud tab and only until the flag is set. The flag is written before
        // the overlay is built, so the guide appears once.
        if (getCurrentTab() == 0 && !SPHelperTemp.getInstance().getBoolean("guideNew14", false)) {
            SPHelperTemp.getInstance().setBoolean("guideNew14", true);
            final RelativeLayout guideLayout = new RelativeLayout(getActivity());
            int itemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.cloud_item_book_height);
            View topMask = new View(getActivity());
            topMask.setBackgroundColor(0x99000000);
            guideLayout.addView(topMask, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    headerView.getHeight()));
            View bottomMask = new View(getActivity());
            bottomMask.setBackgroundColor(0x99000000);
            RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The two masks leave the header's height plus one item row undimmed at the top, so
            // the first row stays visible.
            maskParams.topMargin = headerView.getHeight() + itemHeight;
            guideLayout.addView(bottomMask, maskParams);
            ImageView guideImage = new ImageView(getActivity());
            guideImage.setId(View.generateViewId());
            guideImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            guideImage.setImageResource(R.drawable.cloud_long_click);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dipToPixel2(getActivity(), 96));
            // The 96dp image is centred on the first row's bottom edge: its top sits half its
            // height above the header plus item height.
            imageParams.topMargin = headerView.getHeight() + itemHeight - imageParams.height / 2;
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            guideLayout.addView(guideImage, imageParams);
            TextView guideText = new TextView(getActivity());
            guideText.setTextSize(16.0f);
            guideText.setGravity(Gravity.CENTER);
            guideText.setTextColor(getResources().getColor(R.color.color_fffcfcfc));
            guideText.setText(getActivity().getString(R.string.cloud_guide_long_click));
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.BELOW, guideImage.getId());
            textParams.topMargin = Util.dipToPixel2(getActivity(), 16);
            guideLayout.addView(guideText, textParams);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(guideLayout, layoutParams);
            // A single tap anywhere on the overlay removes it.
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootLayout.removeView(guideLayout);
                }
            });
        }
    }
}
