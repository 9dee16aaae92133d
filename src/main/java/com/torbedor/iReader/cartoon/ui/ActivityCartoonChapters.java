/*
 * Shows a cartoon's chapter list and its bookmarks as two pages of a ViewPager, switched by a tab
 * header. onCreate reads the cartoon id from the intent, builds both pages, then starts a
 * CartoonPaintListThread whose listener posts message codes that handleMessage routes into
 * onPaintListLoaded, which fills the chapter adapter, applies the saved order and scrolls to the
 * reading chapter. The order is a per-cartoon flag held by CartoonHelper; the toolbar sort view
 * and onToolMenuItemClick both flip it and reverse the adapter's list in place. Bookmarks come
 * from DBAdapter, and deleting one or all removes them locally and asks CloudSyncManager to delete
 * the cloud copies. Download events arrive through handleTaskEvent and refresh the matching
 * visible row and the unfinished-task badge.
 */
package com.torbedor.iReader.cartoon.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.huawei.ui.PagerSwitchHead;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.point.UIPointFrameLayout;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BookmarkAdapter;
import unnamed.CartoonChapterAdapter;
import unnamed.CartoonDownload;
import unnamed.CartoonPageInfo;
import unnamed.CartoonPaintDownloadData;
import unnamed.CartoonPaintListThread;
import unnamed.CartoonPaintListener;
import unnamed.CartoonUtil;
import unnamed.CloudBookHelper;
import unnamed.CloudSyncManager;
import unnamed.DownloadManager2;
import unnamed.FeeManager;
import unnamed.PaintChapterCache;
import unnamed.StringUtil;
import unnamed.TaskActivity;

public class ActivityCartoonChapters extends TaskActivity {

    public ZYViewPager viewPager;
    public PagerSwitchHead switchHead;
    public String cartoonId;
    public String bookName;
    /**
     * Chapter id taken from the intent; the chapter adapter uses it for the current row, and
     * scrollToReadingChapter uses it to find the row to scroll to.
     */
    public int readingChapterId;
    public ChapterPagerAdapter pagerAdapter;
    /**
     * Page views in pager order: index 0 is the chapter page, index 1 the bookmark page.
     */
    public ArrayList<View> pageViews;
    public FrameLayout chapterPageContainer;
    public ListView chapterListView;
    public CartoonChapterAdapter chapterAdapter;
    public FrameLayout markPageContainer;
    public ListView markListView;
    public BookmarkAdapter markAdapter;
    public List<BookMark> bookMarks;
    public int listPadding;
    public int pageIndex;
    /**
     * Only read in handleTaskEvent, where 0 allows visible rows to be refreshed from download
     * events.
     */
    public int refreshMode;
    public ImageView emptyIconView;
    public View headerView;
    public FrameLayout downloadIconContainer;
    public UIPointFrameLayout downloadPointLayout;
    public ImageView sortIcon;
    public View loadingView;
    /**
     * Maps thread states to message codes: 1 posts 910010, which handleMessage accepts without
     * action; 2 and 4 first re-init PaintChapterCache for this cartoon and then post 910009 or
     * 910008, both of which lead to onPaintListLoaded. Other states are ignored.
     */
    public CartoonPaintListener paintListListener = new CartoonPaintListener() {
        @Override
        public void onEventCartoonPaintList(int state, CartoonDownload data, String msg) {
            switch (state) {
                case 1:
                    APP.sendMessage(910010, data);
                    break;
                case 2:
                    PaintChapterCache.getInstance().init(cartoonId);
                    APP.sendMessage(910009, data);
                    break;
                case 4:
                    PaintChapterCache.getInstance().init(cartoonId);
                    APP.sendMessage(910008, data);
                    break;
                default:
                    break;
            }
        }
    };

    // 删除所有书签
    private long clearBookMarksCloud(String id) {
        // Returns 0 for a blank id or an id with no local book, and the caller passes that 0 on to
        // deleteBookMarkByBookId.
        if (StringUtil.isEmpty(id)) {
            return 0;
        }
        // Integer.parseInt throws NumberFormatException if the id is not numeric, and nothing in
        // this method catches it.
        BookItem bookItem = DBAdapter.getInstance().queryBookID(Integer.parseInt(id));
        if (bookItem == null) {
            return 0;
        }
        ArrayList<String> ids = new ArrayList<String>();
        // One cloud key is built per local mark from the cartoon id and the mark's position; a
        // null query result counts as zero marks, and the clear-all request is then sent with an
        // empty key list.
        ArrayList<BookMark> items_a = DBAdapter.getInstance().queryBookMarksA(bookItem.mID);
        int count = items_a == null ? 0 : items_a.size();
        for (int i = 0; i < count; i++) {
            ids.add(CloudBookHelper.getMark_Uni(id, items_a.get(i).mPositon));
        }
        // 删除云端所有
        CloudSyncManager.getInstance().tryDeleteCloudClearALL(id, 1, ids);
        // The local book's database id is returned rather than the cartoon id, because the caller
        // deletes marks by book id.
        return bookItem.mID;
    }

    // 删除一条云端书签
    private void tryDeleteMarkCloud(String id, BookMark bookMark) {
        // Nothing is sent for a blank id, while the caller's local database delete still runs.
        if (StringUtil.isEmpty(id)) {
            return;
        }
        // The key is built the same way as in clearBookMarksCloud, so a single mark maps to the
        // same cloud key in both paths.
        String uniKey = CloudBookHelper.getMark_Uni(id, bookMark.mPositon);
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(uniKey);
        // 删除云端一条
        CloudSyncManager.getInstance().tryDeleteCloud(1, id, ids);
    }

    private void showClearMarksDialog(String msg) {
        // Confirm dialog for clearing all marks; only a footer event with index 11 clears them,
        // and any other index does nothing.
        APP.showDialog_custom(APP.getString(R.string.mark_clear), msg, R.array.alert_btn_d,
                new IDefaultFooterListener() {

                    @Override
                    public void onEvent(int index, Object obj) {
                        if (index == 11) {
                            // Cloud deletion is requested first, and it yields the local book id
                            // used for the database delete.
                            long id = clearBookMarksCloud(cartoonId);
                            // The in-memory list is emptied and the placeholder shown only when
                            // the database reports success; the adapter is refreshed either way.
                            if (DBAdapter.getInstance().deleteBookMarkByBookId(id)) {
                                bookMarks.clear();
                                buildEmptyMarkView();
                            }
                            markAdapter.changeDateAndNotifChange(bookMarks);
                        }
                    }
                }, true, null);
    }

    /**
     * Long-press menu for one bookmark. The LinkedHashMap keeps insertion order, so delete is
     * listed before clear, and the switch below matches on the same keys 1 and 2.
     */
    public void openListMarkContextMenu(final BookMark bookMark) {
        if (bookMark == null) {
            return;
        }
        Map<Integer, String> map = new LinkedHashMap<>();
        map.put(1, APP.getResources().getString(R.string.mark_delete));
        map.put(2, APP.getResources().getString(R.string.mark_clear));
        // Kept in the inherited field so the click listener can update and dismiss this same
        // dialog.
        mListDialogHelper = new ListDialogHelper(this, map);
        OnZYItemClickListener listener = new OnZYItemClickListener() {
            @Override
            public void onItemClick(ZYDialog zyDialog, AdapterView<?> parent, View view, int position, long id) {
                mListDialogHelper.updateView(position);
                mListDialogHelper.tryDimissAlertDialog();
                switch ((int) id) {
                    case 1:
                        // 删除云端、标签
                        tryDeleteMarkCloud(cartoonId, bookMark);
                        // Both the cloud request and the database delete use the BookMark passed
                        // in; the list is then re-read from the database rather than edited in
                        // memory, so it matches what was stored.
                        DBAdapter.getInstance().deleteBookMark(bookMark.mID);
                        // 标签列表
                        BookItem booItem = DBAdapter.getInstance().queryBookID(Integer.parseInt(cartoonId));
                        bookMarks = DBAdapter.getInstance().queryBookMarksA(booItem.mID);
                        // A null or empty re-read result swaps the mark list for the empty
                        // placeholder; the adapter still receives that result.
                        if (bookMarks == null || bookMarks.size() < 1) {
                            buildEmptyMarkView();
                        }
                        markAdapter.changeDateAndNotifChange(bookMarks);
                        break;
                    case 2:
                        showClearMarksDialog(APP.getString(R.string.tanks_tip_all_delete_mark));
                        break;
                }
            }
        };
        mListDialogHelper.buildDialogSys(this, listener).show();
    }

    /**
     * A missing intent or missing extras leave the earlier field values in place, so a call from
     * onNewIntent without extras keeps the previous cartoon; getInt yields 0 when readingChapterId
     * is absent.
     */
    private void readArguments(Intent intent) {
        try {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle != null) {
                cartoonId = bundle.getString("cartoonId");
                bookName = bundle.getString("bookName");
                readingChapterId = bundle.getInt("readingChapterId");
            }
        } catch (Throwable th) {
            LOG.e(th);
        }
    }

    @SuppressLint({"InflateParams", "RtlHardcoded"})
    private void initPages() {
        pagerAdapter = new ChapterPagerAdapter();
        pageViews = new ArrayList<View>();
        chapterPageContainer = new FrameLayout(getApplicationContext());
        chapterListView = new ListView(getApplicationContext());
        LayoutInflater inflater = LayoutInflater.from(this);
        loadingView = inflater.inflate(R.layout.loading_anim_layout, null);
        /* 设置样式。 */
        chapterListView.setCacheColorHint(0);
        chapterListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        chapterListView.setCacheColorHint(0);
        chapterListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        chapterListView.setVerticalScrollBarEnabled(false);
        chapterListView.setDivider(new ColorDrawable(Util.getColor(R.color.color_common_divider_line)));
        chapterListView.setDividerHeight(1);
        chapterListView.setVerticalScrollBarEnabled(false);
        chapterListView.setHorizontalScrollBarEnabled(false);
        chapterListView.setScrollingCacheEnabled(false);
        chapterListView.setFadingEdgeLength(0);
        chapterListView.setScrollbarFadingEnabled(false);
        chapterListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped chapter by the row's cartoon and paint id with 1 as the third
                // argument, records the click source with FeeManager, and closes this screen.
                CartoonPaintDownloadData paint = chapterAdapter.getItem(position);
                CartoonUtil.openCartoon(Integer.parseInt(paint.mCartoonId), paint.mPaintId, 1);
                FeeManager.getInstance().setPk("CLI_chapter_click", "chapList");
                finish();
            }
        });
        // The adapter receives readingChapterId at creation; onNewIntent changes it later through
        // setReadingChapterId.
        chapterAdapter = new CartoonChapterAdapter(getApplicationContext(), readingChapterId);
        chapterListView.setAdapter(chapterAdapter);
        downloadIconContainer = (FrameLayout) View.inflate(getApplicationContext(), R.layout.cartoon_chapter_download_icon, null);
        downloadPointLayout = downloadIconContainer.findViewById(R.id.point_down_num);
        sortIcon = downloadIconContainer.findViewById(R.id.iv_cartoon_chapter_sort);

        // The sort icon is tinted in dark mode and its filter cleared in light mode; mutate keeps
        // the filter from being shared with other users of the same drawable.
        if (sortIcon.getDrawable() != null) {
            sortIcon.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        // Pins the download button to the bottom-right corner of the chapter page.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        downloadIconContainer.setLayoutParams(params);
        downloadIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartoonUtil.openCartoonChapterDownload(cartoonId, "", 0);
                BEvent.event("dwnMenu_click");
            }
        });
        // Stays hidden until onPaintListLoaded receives a non-empty chapter list.
        downloadIconContainer.setVisibility(View.GONE);
        // Children are added as list, button, then loading view, so the loading overlay is drawn
        // on top of the list while it is visible.
        chapterPageContainer.addView(chapterListView);
        chapterPageContainer.addView(downloadIconContainer);
        chapterPageContainer.addView(loadingView);
        pageViews.add(chapterPageContainer);

        // Bookmarks are read once while the page is built; a cartoon with no local book gets a
        // null list and the empty placeholder.
        BookItem bookItem = DBAdapter.getInstance().queryBookID(Integer.parseInt(cartoonId));
        bookMarks = bookItem == null ? null : DBAdapter.getInstance().queryBookMarksA(bookItem.mID);
        markPageContainer = new FrameLayout(getApplicationContext());

        // The mark ListView and markAdapter are created only when marks exist at build time and
        // otherwise stay null; the context menu that uses markAdapter is reachable only from this
        // list's long press.
        if (bookMarks != null && bookMarks.size() > 0) {
            markListView = new ListView(getApplicationContext());
            markListView.setCacheColorHint(0);
            markListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            markListView.setVerticalScrollBarEnabled(false);
            markListView.setDivider(new ColorDrawable(Util.getColor(R.color.color_common_divider_line)));
            markListView.setDividerHeight(1);
            markListView.setVerticalScrollBarEnabled(false);
            markListView.setHorizontalScrollBarEnabled(false);
            markListView.setScrollingCacheEnabled(false);
            markListView.setFadingEdgeLength(0);
            markListView.setScrollbarFadingEnabled(false);
            markListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            markListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The mark is read from the row's tag under R.id.tag_key; rows without one are
                    // ignored.
                    BookMark mark = (BookMark) view.getTag(R.id.tag_key);
                    if (mark != null) {
                        // getReadPaint turns the stored position into two ints, passed as the
                        // second and third arguments of openCartoon.
                        int[] ids = CartoonUtil.getReadPaint(mark.mPositon);
                        CartoonUtil.openCartoon(Integer.parseInt(cartoonId), ids[0], ids[1]);
                        finish();
                    }
                }
            });
            markListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    BookMark mark = (BookMark) view.getTag(R.id.tag_key);
                    if (mark != null) {
                        openListMarkContextMenu(mark);
                    }
                    // Returns true even when the row has no mark, so every long press is consumed
                    // and no click follows it.
                    return true;
                }
            });
            markAdapter = new BookmarkAdapter(getApplicationContext(), cartoonId);
            markListView.setAdapter(markAdapter);
            markAdapter.changeDateAndNotifChange(bookMarks);
            markPageContainer.addView(markListView);
        } else {
            buildEmptyMarkView();
        }
        // Page order fixes the tab indexes: 0 is chapters and 1 is bookmarks, matching
        // getPageTitle and the sort-menu checks.
        pageViews.add(markPageContainer);
        // The adapter takes the pageViews list itself, so its count is two from here on.
        pagerAdapter.changeDataAndNotifyChanged(pageViews);
    }

    /**
     * Must run after initPages, which creates pagerAdapter.
     */
    private void setupPageListener() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int i) {
                // Swipes keep the sort menu and tab header in step with the pager; the sort menu
                // shows only on the chapter page.
                setSortMenuVisibility(i == 0); // 与viewPager的页面保持一致.
                switchHead.onClickTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void setSortMenuVisibility(boolean visible) {
        // Returns quietly before the toolbar or its menu exists, or when the sort view was never
        // added.
        if (mToolbar == null || mToolbar.getMenu() == null) {
            return;
        }
        View view = mToolbar.findViewById(R.id.menu_cartoon_sort_id);
        if (view == null) {
            return;
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Called from handleMessage for both success codes. The overlay is hidden first, and
     * showLoadError makes it visible again when there is nothing to show.
     */
    private void onPaintListLoaded(CartoonDownload data) {
        hideLoadingView();
        // The name from the loaded data replaces the intent's title only when present.
        if (data != null && data.mCartoonName != null) {
            mToolbar.setTitle(StringUtil.getBookNameNoQuotation(data.mCartoonName));
        }
        List<CartoonPaintDownloadData> list = data == null ? null : data.getPaints();
        // A null result, a null paint list and an empty list all take the error path with the
        // retry text.
        if (list == null || list.size() <= 0) {
            showLoadError();
        } else {
            // When the saved flag is true the fresh list is reversed before display, e.g. paints
            // 1,2,3 are shown as 3,2,1.
            if (CartoonHelper.getChaptersSort(cartoonId)) {
                // 倒序
                Collections.reverse(list);
            }
            chapterAdapter.notifyDataSetChanged(list);
            // The search runs after the reverse, so the index matches the displayed order.
            scrollToReadingChapter(list);
            downloadIconContainer.setVisibility(View.VISIBLE);
            // The badge shows the number of unfinished download tasks for this cartoon.
            downloadPointLayout.setPoint(DownloadManager2.getInstance().getNoneFinishTasks(cartoonId));
        }
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadError() {
        // Reuses the loading overlay as an error view: the spinner is hidden and the icon and text
        // are shown.
        loadingView.findViewById(R.id.layout_loading_container).setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.material_progressbar).setVisibility(View.GONE);
        ImageView iconView = loadingView.findViewById(R.id.loading_anim_image);
        TextView textView = loadingView.findViewById(R.id.loading_anim_txt);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.cartoon_chapter_error_prompt);
        String txt = getResources().getString(R.string.cartoon_chapter_load_error);
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        // Colors the text after the first comma, e.g. with a comma at index 8 in a 20-character
        // text, characters 9 to 19; with no comma indexOf gives -1, so the whole text is colored.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#e8554d")), txt.indexOf(',') + 1, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        textView.setVisibility(View.VISIBLE);
        // Tapping the text retries with the same options and listener as onCreate, switching the
        // overlay back to the spinner first.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingState();
                CartoonPaintListThread.CartoonPaintListOptions options = new CartoonPaintListThread.CartoonPaintListOptions(true, false, cartoonId);
                CartoonPaintListThread listThread = new CartoonPaintListThread(options);
                listThread.setCaroontPaintListListener(paintListListener);
                listThread.start();
            }
        });
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Spinner state: the overlay is visible while its message container is hidden.
     */
    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.layout_loading_container).setVisibility(View.GONE);
        loadingView.findViewById(R.id.material_progressbar).setVisibility(View.VISIBLE);
    }

    /**
     * Inflates a fresh copy of the loading layout on each call and replaces everything in the mark
     * page, so repeated calls do not stack placeholders, and any mark ListView there is removed.
     */
    private void buildEmptyMarkView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup ll_container = (ViewGroup) inflater.inflate(R.layout.loading_anim_layout, null);
        ll_container.findViewById(R.id.material_progressbar).setVisibility(View.GONE);
        ll_container.findViewById(R.id.loading_anim_image).setVisibility(View.GONE);
        ll_container.findViewById(R.id.layout_loading_container).setVisibility(View.VISIBLE);
        emptyIconView = (ImageView) ll_container.findViewById(R.id.empty_icon_image_id);
        // The empty icon gets the same dark-mode tint as the sort icon; onThemeChanged re-applies
        // it through the emptyIconView field.
        if (emptyIconView.getDrawable() != null) {
            emptyIconView.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        emptyIconView.setVisibility(View.VISIBLE);
        TextView loadingFailedText = (TextView) ll_container.findViewById(R.id.loading_anim_txt);
        emptyIconView.setImageResource(R.drawable.bookmarks_empty_icon);
        loadingFailedText.setText(R.string.tip_book_no_mark);
        markPageContainer.removeAllViews();
        markPageContainer.addView(ll_container);
    }

    @Override
    public void handleTaskEvent(CartoonPageInfo info) {
        if (info != null && refreshMode == 0) {
            int count = chapterListView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = chapterListView.getChildAt(i);
                CartoonPaintDownloadData paintData = (CartoonPaintDownloadData) view.getTag(R.id.tag_key);
                if (info.mPaintId == paintData.mPaintId && paintData.mCartoonId.equals(info.mCartoonId)) {
                    chapterAdapter.onRefresh(view, paintData, info.mDOWNLOAD_INFO);
                    break;
                }
            }
        }
        // The badge is updated on every event, whether or not a row matched.
        if (downloadPointLayout != null) {
            downloadPointLayout.setPoint(DownloadManager2.getInstance().getNoneFinishTasks(cartoonId));
        }
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setNavigationIconDefault();
        mToolbar.setTitle(StringUtil.getBookNameNoQuotation(bookName));

        // Read once when the menu is built to choose the first label; the click handler reads the
        // flag afresh on each tap.
        final boolean isSortASC = CartoonHelper.getChaptersSort(cartoonId);
        mToolbar.addMenu(new Menu<TextView>() {
            @Override
            public TextView getMenuView() {
                TextView chapterSortMenuView = new TextView(ActivityCartoonChapters.this);
                chapterSortMenuView.setId(R.id.menu_cartoon_sort_id);
                chapterSortMenuView.setGravity(Gravity.CENTER);
                chapterSortMenuView.setPadding(Util.dipToPixel2(16), 0, Util.dipToPixel2(16), 0);
                // A true flag selects the cartoon_chapter_sort label and a false one
                // cartoon_chapter_sort_r; the click handler keeps this pairing after flipping the
                // flag.
                chapterSortMenuView.setText(isSortASC ? APP.getString(R.string.cartoon_chapter_sort) : APP.getString(R.string.cartoon_chapter_sort_r));
                chapterSortMenuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no chapters loaded there is nothing to reorder, so the flag is left
                        // unchanged.
                        List<CartoonPaintDownloadData> list = chapterAdapter == null ? null : chapterAdapter.getPaints();
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        boolean isDesc = CartoonHelper.getChaptersSort(cartoonId);
                        // The flag is saved per cartoon before the reverse, so onPaintListLoaded
                        // applies the same order on the next load.
                        CartoonHelper.saveChaptersSort(cartoonId, !isDesc);
                        if (isDesc) {
                            chapterSortMenuView.setText(APP.getString(R.string.cartoon_chapter_sort_r));
                        } else {
                            chapterSortMenuView.setText(APP.getString(R.string.cartoon_chapter_sort));
                        }
                        if (list != null && list.size() > 0) {
                            // Reverses the adapter's own list in place instead of reloading, e.g.
                            // 1,2,3 becomes 3,2,1 and a second tap restores 1,2,3.
                            Collections.reverse(chapterAdapter.getPaints());
                            chapterAdapter.notifyDataSetChanged(chapterAdapter.getPaints());
                        }
                    }
                });
                return chapterSortMenuView;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is set right after super.finish, covering every exit path, including
        // chapter and mark taps.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for the three codes posted by paintListListener, where 910010 is accepted
        // and ignored; other codes go to the parent.
        boolean dealt = true;
        switch (msg.what) {
            case 910008:
            case 910009:
                onPaintListLoaded((CartoonDownload) msg.obj);
                break;
            case 910010:
                break;
            default:
                dealt = false;
                break;
        }
        return dealt ? dealt : super.handleMessage(msg);
    }

    /**
     * Order matters: arguments must be read before initPages parses cartoonId, and
     * setupPageListener needs the adapter initPages builds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_chapter_layout);
        headerView = findViewById(R.id.ll_header);
        headerView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
        viewPager = (ZYViewPager) findViewById(R.id.cart_down_view_pager);
        listPadding = Util.dipToPixel2(getApplicationContext(), 15);
        readArguments(getSafeIntent());
        if (TextUtils.isEmpty(cartoonId)) {
            finish(); // Illegal state, it will force exit.
            return;
        }
        initPages();
        setupPageListener();
        switchHead = (PagerSwitchHead) findViewById(R.id.download_chapter_switch);
        // The tab count comes from the pager adapter, which holds two pages at this point.
        switchHead.setmTitleNum(pagerAdapter.getCount());
        switchHead.setTitle(R.string.read_chap, R.string.read_mark);
        switchHead.setUnSelectedTabColor(ThemeManager.getInstance().getColor(R.color.sliding_tab_title_text_color));
        // Tab taps drive the pager, the reverse of the page listener, so either input keeps tabs,
        // pager and sort menu in step.
        switchHead.setListenerSwitchTab(new PagerSwitchHead.TabSwitchListener() {
            @Override
            public void onSwitchTab(final int index) {
                setSortMenuVisibility(index == 0);
                viewPager.setCurrentItem(index);
            }
        });
        // The spinner is shown before the thread starts; onPaintListLoaded hides it.
        showLoadingState();
        // 请求数据
        CartoonPaintListThread.CartoonPaintListOptions options = new CartoonPaintListThread.CartoonPaintListOptions(true, false, cartoonId);
        CartoonPaintListThread listThread = new CartoonPaintListThread(options);
        listThread.setCaroontPaintListListener(paintListListener);
        listThread.start();
    }

    /**
     * Reuses this screen for a new reading chapter: the current row is updated and the list
     * scrolls to it without reloading chapters.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readArguments(intent);
        if (chapterAdapter != null) {
            chapterAdapter.setReadingChapterId(readingChapterId);
            chapterAdapter.notifyDataSetChanged();
        }
        // 选中
        if (chapterListView != null) {
            // Scrolls to the row of the new readingChapterId with the same one-third offset as the
            // first load.
            scrollToReadingChapter(chapterAdapter == null ? null : chapterAdapter.getPaints());
        }
    }

    /**
     * Scrolls the chapter list to the row of readingChapterId in paints (the displayed order). If
     * the reading chapter is absent, or paints is null, the list scrolls to the first row. The row
     * is placed a third of the list height from the top, e.g. 300px down in a 900px list. Before
     * the first layout the measured height is 0, and the row lands at the top.
     */
    private void scrollToReadingChapter(List<CartoonPaintDownloadData> paints) {
        int position = 0;
        for (int i = 0; paints != null && i < paints.size(); i++) {
            if (readingChapterId == paints.get(i).mPaintId) {
                position = i;
                break;
            }
        }
        chapterListView.setSelectionFromTop(position, chapterListView.getMeasuredHeight() / 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes rows and the badge on return, e.g. after the download screen opened by the
        // download button.
        chapterAdapter.notifyDataSetChanged();
        if (downloadPointLayout != null) {
            downloadPointLayout.setPoint(DownloadManager2.getInstance().getNoneFinishTasks(cartoonId));
        }
    }

    /**
     * Re-applies the theme to views that are not rebuilt: header background, toolbar, tabs, the
     * two tinted icons and both list adapters.
     */
    @Override
    public void onThemeChanged(boolean isDarkMode) {
        super.onThemeChanged(isDarkMode);
        headerView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
        if (mToolbar != null) {
            mToolbar.onThemeChanged(isDarkMode);
        }

        if (switchHead != null) {
            switchHead.onThemeChanged(isDarkMode);
        }

        if (emptyIconView != null && emptyIconView.getDrawable() != null) {
            emptyIconView.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (markAdapter != null) {
            markAdapter.notifyDataSetChanged();
        }
        if (chapterAdapter != null) {
            chapterAdapter.notifyDataSetChanged();
        }
        if (sortIcon != null && sortIcon.getDrawable() != null) {
            sortIcon.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
    }

    /**
     * Same toggle as the sort view's click handler, for the menu-item path; it returns true in
     * every case, so the click always counts as handled.
     */
    @Override
    public boolean onToolMenuItemClick(MenuItem item) {
        List<CartoonPaintDownloadData> list = chapterAdapter == null ? null : chapterAdapter.getPaints();
        if (list == null || list.size() <= 0) {
            return true;
        }
        boolean isDesc = CartoonHelper.getChaptersSort(cartoonId);
        CartoonHelper.saveChaptersSort(cartoonId, !isDesc);
        if (isDesc) {
            item.setTitle(R.string.cartoon_chapter_sort_r);
        } else {
            item.setTitle(R.string.cartoon_chapter_sort);
        }
        if (list != null && list.size() > 0) {
            Collections.reverse(chapterAdapter.getPaints());
            chapterAdapter.notifyDataSetChanged(chapterAdapter.getPaints());
        }
        return true;
    }

    /**
     * Serves the fixed views from pageViews; pages are never recreated, only added to and removed
     * from the container.
     */
    public class ChapterPagerAdapter extends PagerAdapter {

        public List<View> pages;

        public void changeDataAndNotifyChanged(List<View> views) {
            this.pages = views;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero pages until changeDataAndNotifyChanged is called.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bounds check skips removal if the pages list has fewer entries than the position
            // asks for.
            if (position < pages.size()) {
                container.removeView(pages.get(position));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the page order set in initPages; any other index gets an empty title.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.read_chap);
                case 1:
                    return getResources().getString(R.string.read_mark);
                default:
                    return "";
            }
        }
    }

    /**
     * Looks up the sort view in the toolbar; page 0 shows and enables it, any other page disables
     * and hides it and records a bookmark_view event.
     */
    public void refreshRightMenu(int showPosition) {
        final View view = mToolbar.findViewById(R.id.menu_cartoon_sort_id);
        if (showPosition == 0) {
            view.setVisibility(View.VISIBLE);
            view.setEnabled(true);
            // Slides from one own width to the right back to rest over 300 ms, holding the end
            // position.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
        } else {
            // Mirror of the show animation, moving from rest to one width right; its end listener
            // also hides the view.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }
            });
            view.setEnabled(false);
            view.setVisibility(View.GONE);
            BEvent.event("bookmark_view");
        }

    }

}
