/*
 * Shows the user's cloud shelf as a paged list so books can be picked for one book list, then
 * sends the picks to the server in a single batch. Row taps only toggle book ids in addedBookIds
 * and adjust bookCount; nothing is sent until the toolbar menu is tapped or the screen finishes,
 * when submitAddedBooks hands the ids to SearchBookManager through AddBookCallback. When opened
 * with FROM_DETAIL, a tap instead returns that book to the caller as a result intent. pageIndex,
 * loading and the list footer together drive paging: onCreate sets pageIndex to 1, and init
 * attaches the footer before the first request because showLoading uses the footer's views.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.DrawableCover;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AudioPlayEntryUtils;
import unnamed.BitmapUtil;
import unnamed.BookListNavigator;
import unnamed.CloudBook;
import unnamed.CloudSyncManager;
import unnamed.DownloadInfo5;
import unnamed.DownloadTaskManager6;
import unnamed.ListResultListener;
import unnamed.SearchBookManager;
import unnamed.StringUtil;

public class ActivityBookListAddBook extends ActivityBase {
    /**
     * Values of the FROM_SOURCE extra. FROM_DETAIL makes row taps return the chosen book. All
     * three detail values make finish() submit and close with a slide animation instead of opening
     * the book list detail page.
     */
    public static final int FROM_SOURCE_DEFAULT = -1;
    public static final int FROM_DETAIL = 1;
    public static final int FROM_DETAIL_EDIT = 2;
    public static final int FROM_DETAIL_SELF = 3;
    /** 上一个页面  1书单详情2编辑3自己的 */
    private int fromSource = FROM_SOURCE_DEFAULT;

    /**
     * 书单id
     */
    public static final String BOOK_LIST_ID = "BOOK_LIST_ID";
    /**
     * 书单名称
     */
    public static final String BOOK_LIST_NAME = "BOOK_LIST_NAME";
    /**
     * 书单中书籍数量
     */
    public static final String BOOK_LIST_BOOK_COUNT = "BOOK_LIST_BOOK_COUNT";
    /**
     * 信息携带数据源
     */
    public static final String FROM_SOURCE = "FROM_SOURCE";
    /**
     * 书名字段
     */
    public static final String KEY_BOOK_NAME = "bookName";
    /**
     * 书id字段
     */
    public static final String KEY_BOOK_ID = "bookId";
    /**
     * 作者字段
     */
    public static final String KEY_BOOK_AUTHOR = "bookAuthor";
    /**
     * 封面地址字段
     */
    public static final String KEY_COVER_URL = "coverUrl";
    /**
     * intent里bundle字段
     */
    public static final String KEY_BUNDLE = "bundle";
    /**
     * 搜索视图
     */
    private BookListSearchBookFrameLayout searchFrame;
    /**
     * Container of the cloud shelf list, hidden while the search frame is shown.
     */
    private View cloudView;
    /**
     * 云书架书籍列表
     */
    private ArrayList<CloudBook> cloudBooks = new ArrayList<CloudBook>();
    /**
     * Binds cloudBooks to rows; the footer row is not counted in getCount.
     */
    private BaseAdapter adapter;
    private ListView listView;
    private LinearLayout footerView;
    /**
     * emptyView is only shown when the first page comes back empty, which switches the screen into
     * search mode.
     */
    TextView emptyView, rightContentView, searchTextView;
    LinearLayout reconnectView;


    /**
     * 已经添加的书籍id
     */
    ArrayList<String> addedBookIds = new ArrayList<>();
    /**
     * Read from the intent or from saved state; 0 makes onCreate call finish().
     */
    private int bookListId;
    /**
     * Number of books the list holds, counting local adds and removals, checked against the
     * 300-book limit on each add.
     */
    private int bookCount;
    private String bookListName = "";
    /**
     * Next page to request from the cloud shelf. It only advances after a page is appended, so a
     * retry asks for the same page again.
     */
    private int pageIndex;
    /**
     * Stops the scroll listener from starting a second request while one is in flight; both
     * request callbacks clear it.
     */
    private boolean loading = false;

    /**
     * Set when the cloud shelf is empty, so back then finishes the screen instead of just hiding
     * the search frame.
     */
    private boolean searchMode = false;

    /**
     * Lets finish() tell a user-initiated close (back, or after a successful submit) from any
     * other finish call.
     */
    private boolean pendingFinish = false;
    private PlayTrendsView menuView;
    /**
     * The reconnect view is only visible after a failed load; tapping it requests the page that
     * failed.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (v == reconnectView) {
                loadNextPage();
            }
        }
    };
    /**
     * 初始化列表：添加footer，绑定adapter，点击添加或删除书，
     * 并在listView 绑定 onScroll 实现加载更多
     */
    private void init() {
        // 加footer
        setupFooter();
        // adapter 用于主界面
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return cloudBooks.size();
            }

            @Override
            public Object getItem(int arg0) {
                // Returns null past the last book, e.g. when the tapped position is the footer
                // row, so callers must check for null.
                if (arg0 >= cloudBooks.size()) {
                    return null;
                }
                return (CloudBook) cloudBooks.get(arg0);
            }

            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater;
                if (convertView == null) {
                    inflater = LayoutInflater.from(ActivityBookListAddBook.this);
                    convertView = inflater.inflate(R.layout.book_list__clound_book_item_view, parent, false);
                }
                // Reapplied on every bind so a theme change followed by notifyDataSetChanged
                // restyles recycled rows.
                convertView.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_item_background));

                CloudBook book = (CloudBook) getItem(position);
                if (book == null) {
                    return convertView;
                }

                View bookRoot = convertView.findViewById(R.id.book_list__clound_book_item_view__book_root);
                bookRoot.setVisibility(View.VISIBLE);

                ImageView icon = (ImageView) convertView.findViewById(R.id.book_list__clound_book_item_view__book_icon);

                DrawableCover iv;
                // The quote-stripped book name names the cached cover file and is also the title
                // shown in the row.
                String mCoverPath = PATH.getBookNameNoQuotation(book.bookName);
                String coverPath = PATH.getCoverDir() + mCoverPath + ".jpg";

                // The default cover's size becomes the target size for both the cache lookup and
                // the download.
                Bitmap mDefCover = VolleyLoader.getInstance().get(ActivityBookListAddBook.this,
                        Util.isDarkMode() ? R.drawable.cover_default_new_night : R.drawable.default_cover);

                int width = mDefCover.getWidth();
                int height = mDefCover.getHeight();

                Bitmap cover = VolleyLoader.getInstance().getCachedBitmap(coverPath, width, height);

                // A recycled row keeps its DrawableCover, so only the cover path and bitmap change
                // per bind.
                if (icon.getDrawable() != null && icon.getDrawable() instanceof DrawableCover) {
                    iv = (DrawableCover) (icon.getDrawable());
                } else {
                    iv = new DrawableCover(ActivityBookListAddBook.this, null, mDefCover, null,
                            book.bookType);
                    icon.setImageDrawable(iv);
                }

                // Set before any request so the callbacks can compare cache keys and ignore
                // responses meant for an earlier book shown in this recycled row.
                iv.mCoverPath = coverPath;

                // No usable cached bitmap: show the default animation and fetch the cover by
                // bookId. A book with an empty id keeps the default image.
                if (BitmapUtil.isRecycle(cover)) {
                    iv.resetAnim(icon);
                    String coverId = book.bookId;
                    if (!StringUtil.isEmpty(coverId)) {
                        String coverUrl = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + coverId);
                        VolleyLoader.getInstance().get(coverUrl, iv.mCoverPath, new ImageListener() {
                                    @Override
                                    public void onErrorResponse(ErrorVolley arg0) {
                                        // Only falls back to the default cover if the row still
                                        // shows the book whose download failed.
                                        if (arg0 != null && arg0.mCacheKey.equals(iv.mCoverPath)) {
                                            Bitmap mDefCover = VolleyLoader.getInstance().get(
                                                    ActivityBookListAddBook.this,
                                                    Util.isDarkMode() ? R.drawable.cover_default_new_night
                                                            : R.drawable.book_cover_default);
                                            iv.resetDefaultBitmap(mDefCover);
                                            iv.invalidateSelf();
                                        }
                                    }

                                    @Override
                                    public void onResponse(ImageContainer response, boolean isImmediate) {
                                        // A recycled bitmap is ignored; a live one is applied only
                                        // if the cache key still matches this row.
                                        if (BitmapUtil.isRecycle(response.mBitmap)) {
                                            return;
                                        }
                                        if (response.mCacheKey.equals(iv.mCoverPath)) {
                                            iv.setCoverAnim(response.mBitmap, icon);
                                            iv.invalidateSelf();
                                        }
                                    }
                                }, width, height);
                    }
                } else {
                    // Cached cover found, so it is drawn at once with no network request.
                    iv.setCover(cover);
                    iv.invalidateSelf();
                }

                TextView bookNameTv = (TextView) bookRoot.findViewById(R.id.book_list__clound_book_item_view__book_name);
                bookNameTv.setTextColor(Util.getColor(R.color.color_common_text_primary));
                bookNameTv.setText(mCoverPath);
                TextView authorTv = (TextView) bookRoot.findViewById(R.id.book_list__clound_book_item_view__author);
                authorTv.setTextColor(Util.getColor(R.color.color_ff333333));
                authorTv.setText(book.author);

                TextView tvadd;
                TextView tvremove;

                tvadd = (TextView) convertView.findViewById(R.id.book_list__clound_book_item_view__add);
                tvremove = (TextView) convertView.findViewById(R.id.book_list__clound_book_item_view__delete);
                // Coming from the detail page a tap returns the book, so neither toggle button is
                // shown.
                if (isFromDetail()) {
                    tvadd.setVisibility(View.GONE);
                    tvremove.setVisibility(View.GONE);
                } else {
                    //搜索书单适配暗夜
                    tvadd.setBackgroundDrawable(Util.getDrawable(R.drawable.shape_cloud_button_blue_selector));
                    tvadd.setTextColor(Util.getColor(R.color.color_common_text_primary));
                    tvremove.setBackgroundDrawable(Util.getDrawable(R.drawable.shape_cloud_button_blue_selector));
                    tvremove.setTextColor(Util.getColor(R.color.color_common_text_primary));

                    // Button state mirrors membership in addedBookIds: remove is shown once a book
                    // has been picked, add otherwise.
                    if (hasAdd2BookList(book.bookId)) {
                        tvadd.setVisibility(View.GONE);
                        tvremove.setVisibility(View.VISIBLE);
                    } else {
                        tvadd.setVisibility(View.VISIBLE);
                        tvremove.setVisibility(View.GONE);
                    }
                }
                View view = convertView.findViewById(R.id.search_result_clound_book_item_view__splite);
                view.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_divide_line));
                // The divider is hidden on the last book row only.
                view.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                return convertView;
            }
        };

        listView.setAdapter(adapter);
        // A tap either returns the book to the detail page or toggles it in addedBookIds. Null
        // books (footer row) are skipped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 未添加的书在书单书籍数量达到300本时，返回 无法再加入提示
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CloudBook book = (CloudBook) adapter.getItem(position);

                // 点进详情 返回
                if (book != null && checkAndDealWithFormDetail(book.bookName, book.bookId, book.author, "")) {
                    return;
                }

                if (book != null) {
                    // Adding is refused at the limit while removing is still allowed; e.g. with
                    // bookCount 300 an unpicked book shows the toast, but a picked one can be
                    // removed, dropping the count to 299.
                    if (!hasAdd2BookList(book.bookId) && bookCount >= 300) {
                        APP.showToast(APP.getString(R.string.booklist_most_add_book_numbers));
                        return;
                    }
                }

                View addView = view.findViewById(R.id.book_list__clound_book_item_view__add);
                View deleteView = view.findViewById(R.id.book_list__clound_book_item_view__delete);

                if (book != null) {
                    if (hasAdd2BookList(book.bookId)) {
                        // The event marks removal with tg 0 and addition with tg 1; page 2 is the
                        // same value the submit event uses when the search frame is hidden.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("tg", "0");
                        map.put("page", "2");
                        BEvent.event("bookPlus_search", map);

                        deleteBook(book.bookId);
                        bookCount--;

                        // The tapped row's buttons are switched in place instead of rebinding the
                        // whole list.
                        addView.setVisibility(View.VISIBLE);
                        deleteView.setVisibility(View.GONE);
                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("tg", "1");
                        map.put("page", "2");
                        BEvent.event("bookPlus_search", map);

                        addBook(book.bookId);
                        bookCount++;

                        addView.setVisibility(View.GONE);
                        deleteView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 清除云书架
        cloudBooks.clear();
        // 加载云书架
        loadNextPage();

        // The listener is handed to APP.setPauseOnScrollListener, which wraps it for the list.
        APP.setPauseOnScrollListener(listView, new AbsListView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracts one for the zero-based index and one more for the footer row. E.g.
                // first 0 and 10 visible rows (9 books plus footer) gives 8, which equals
                // adapter.getCount() - 1 for 9 books.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
            }

            /**
             * 滚到底部并停止滚动时加载下一页
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LOG.I("LOG", "onScrollStateChanged:" + scrollState);
                // Loads only when scrolling has stopped on the last book, the footer is still
                // attached (more pages remain), no load is running and no failed load awaits a
                // manual retry.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount() - 1
                        && listView.getFooterViewsCount() > 0
                        && !loading && reconnectView.getVisibility() == View.GONE) {
                    loading = true;
                    loadNextPage();
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void setupFooter() {
        // Keeps a second init from stacking another footer.
        if (listView.getFooterViewsCount() > 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = (LinearLayout) inflater.inflate(R.layout.cloud_note_book_footer, null);
        reconnectView = (LinearLayout) footerView.findViewById(R.id.reConnection);
        footerContentView = (LinearLayout) footerView.findViewById(R.id.ll_content);
        // mutate() keeps the tint off other users of the same drawable; dark mode applies a dark
        // tint, otherwise any filter is cleared.
        if (footerContentView.getBackground() != null) {
            footerContentView.getBackground().mutate().setColorFilter(Util.isDarkMode() ?
                    new PorterDuffColorFilter(getResources().getColor(R.color.color_FF1A1A1A), PorterDuff.Mode.SRC_ATOP) : null);
        }
        listView.addFooterView(footerView);
        reconnectView.setOnClickListener(retryClickListener);
    }

    private LinearLayout footerContentView;

    /**
     * Used when the cloud shelf has no books: the list is hidden and the search input gets focus
     * with the keyboard.
     */
    private void showSearchMode() {
        searchMode = true;
        cloudView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        searchFrame.setVisibility(View.VISIBLE);
        UiUtil.requestVirtualKeyboard(this, searchFrame.getInputView());
    }

    /**
     * 处理从书单详情进入书单搜索的返回
     */
    private void returnSelectedBook(String bookName, String bookId, String bookAuthor, String coverUrl) {
        Intent intent = new Intent();
        intent.putExtra(KEY_BOOK_NAME, bookName);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_BOOK_AUTHOR, bookAuthor);
        intent.putExtra(KEY_COVER_URL, coverUrl);
        setResult(1, intent);

        finish();
    }

    /**
     * showLoading runs at once on the calling thread, while the callbacks reach the UI through
     * handler posts in onPageLoaded and showReconnect.
     */
    private void loadNextPage() {
        // 加载分页
        showLoading();
        CloudSyncManager.getInstance().loadCloudShelf(new ListResultListener<CloudBook>() {
            @Override
            public void onError(String msg) {
                // pageIndex is left unchanged, so the reconnect tap requests the same page again.
                loading = false;
                APP.showToast(R.string.tip_net_error);
                showReconnect();
                APP.hideProgressDialog();
            }

            @Override
            public void onFinish(int timestamp, List<CloudBook> list, int page, int size) {
                // page is treated as the last page number and compared with pageIndex.
                onPageLoaded(list, page, size);
                loading = false;
                APP.hideProgressDialog();
            }
        }, pageIndex);
    }

    /**
     * 将加载到的一页数据填入列表
     */
    private void onPageLoaded(final List<CloudBook> books, final int page, final int total) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Switches to search mode only when nothing has been loaded at all; an empty later
                // page just appends nothing.
                if ((books == null || books.isEmpty()) && adapter.getCount() == 0) {
                    showSearchMode();
                    return;
                }

                //判断云书架book是否已下载或者正在下载
                int length = books == null ? 0 : books.size();
                for (int i=0; i < length; i++) {
                    CloudBook book = books.get(i);
                    String filePath = book.getFilePath();
                    if (FILE.isExist(filePath)) {
                        book.downloadStatus = 4;
                    } else {
                        DownloadInfo5 downloadInfo = DownloadTaskManager6.getInstance().getDownloadInfo(filePath);
                        if (downloadInfo != null && downloadInfo.downloadStatus == 1) {
                            book.downloadStatus = 1;
                        }
                    }
                }

                // Once the page just loaded is the last one, the footer is removed, which also
                // stops scroll loading. E.g. pageIndex 3 with page 3 removes it.
                if (pageIndex >= page) {
                    removeFooter();
                }
                if (books != null) {
                    for (CloudBook book : books) {
                        cloudBooks.add(book);
                    }
                }

                adapter.notifyDataSetChanged();
                // Advanced only after the books are appended, so the next request asks for the
                // following page.
                pageIndex++;
            }
        });
    }

    /**
     * Posted because it is called from the load callback; swaps the loading indicator for the
     * reconnect view.
     */
    private void showReconnect() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                footerView.findViewById(R.id.loadMore).setVisibility(View.GONE);
                reconnectView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Restores the loading indicator and hides reconnect, which also lets scroll loading run
     * again.
     */
    private void showLoading() {
        footerView.findViewById(R.id.loadMore).setVisibility(View.VISIBLE);
        reconnectView.setVisibility(View.GONE);
    }

    /**
     * Linear scan keeps the list free of duplicates; bookId must be non-null since equals is
     * called on it.
     */
    private void addBookIdLocally(String bookId) {
        for (String id : addedBookIds) {
            if (bookId.equals(id)) {
                return;
            }
        }
        addedBookIds.add(bookId);
    }

    /**
     * With no picks, success is reported at once with no dialog or request. Otherwise the ids are
     * sent with a progress dialog, and AddBookCallback hides it, clears the ids on success and
     * forwards the result.
     */
    private void submitAddedBooks(final SearchBookManager.AddBookListener l) {
        ArrayList<String> addIds = addedBookIds;
        if (addIds == null || addIds.size() == 0) {
            if (l != null) {
                l.onAddBookSuccess();
            }
            return;
        }
        // Copies the pending ids into the array form the add request takes.
        final String[] ids = new String[addIds.size()];
        Iterator<String> ite = addIds.iterator();
        int i = 0;
        while (ite.hasNext()) {
            ids[i] = ite.next();
            i++;
        }


        APP.showProgressDialog(getResources().getString(R.string.bksh_dialog_processing));

        SearchBookManager.getInstance().addBookToBookList(bookListId, ids, new AddBookCallback(this, l));
    }

    /**
     * Removes only the first match and breaks at once, so the for-each iterator is not advanced
     * after the list changes.
     */
    private void removeAddedBookId(String bookId) {
        for (String id : addedBookIds) {
            if (bookId.equals(id)) {
                addedBookIds.remove(id);
                break;
            }
        }
    }

    /**
     * 所有页加载完后去掉加载更多的footer
     */
    private void removeFooter() {
        // Guarded because removal can be reached more than once after the last page.
        if (listView.getFooterViewsCount() != 0) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Sets a result only if something was submitted and the caller was the edit or own-list detail
     * page; other sources leave the result untouched.
     */
    private void setResultForMode(boolean hasChanged) {
        if (hasChanged && fromSource == FROM_DETAIL_EDIT) {
            // 返回刷新编辑态
            setResult(4358);
        }
        if (hasChanged && fromSource == FROM_DETAIL_SELF) {
            // 刷新自己的书单
            setResult(4359);
        }
    }

    /**
     * If the search frame was opened from the search bar, back only closes it and returns to the
     * cloud list. Otherwise the close counts as user-initiated and goes through finish().
     */
    private void handleBack() {
        if (searchFrame.getVisibility() == View.VISIBLE && !searchMode) {
            UiUtil.hideVirtualKeyboard(this, searchFrame.getInputView());
            searchFrame.setVisibility(View.GONE);
            cloudView.setVisibility(View.VISIBLE);
            return;
        }
        pendingFinish = true;
        finish();
    }

    public boolean hasAddedBooks() {
        return addedBookIds != null && addedBookIds.size() > 0;
    }

    /**
     * Only records the id locally; it is sent with the next submit.
     */
    public void addBook(String bookId) {
        addBookIdLocally(bookId);
    }

    /**
     * menuView is assigned inside getMenuView, so it stays null until addMenuWithParams asks the
     * menu for its view.
     */
    @Override
    public void assembleToolbar() {
        //标题
        mToolbar.setTitle(bookListName);
        //返回按钮
        mToolbar.setNavigationIcon(R.drawable.titlebar_navi_back_icon);
        //右侧菜单按钮
        Menu menu = new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                menuView = new PlayTrendsView(ActivityBookListAddBook.this);
                menuView.setViewCustom(getResources().getDimensionPixelSize(R.dimen.audio_play_trend_long), getResources()
                        .getDimensionPixelSize(R.dimen.audio_play_trend_itempad), getResources()
                        .getDimensionPixelSize(R.dimen.audio_play_trend_item_width_bookshelf));
                menuView.setApplyTheme(false);

                int pad = (int) getResources().getDimension(R.dimen.play_icon_padding);
                menuView.setPadding(pad, pad, pad, pad);
                return menuView;
            }
        };
        mToolbar.addMenuWithParams(menu);
        AudioPlayEntryUtils.addView(menuView);

        if (isFromDetail()) {
        }
    }

    /*
     * 解决上个页面是书单详情的问题
     */
    public boolean checkAndDealWithFormDetail(String bookName, String bookId, String bookAuthor, String coverUrl) {
        if (isFromDetail()) {
            returnSelectedBook(bookName, bookId, bookAuthor, coverUrl);
            return true;
        }
        return false;

    }

    /**
     * Only drops the id from the pending picks; books already on the server are not touched.
     */
    public void deleteBook(String bookId) {
        removeAddedBookId(bookId);
    }

    /**
     * A user-initiated close from any other source submits first and then, on success or on error
     * (after a toast), closes and opens the detail page for bookListId. Every other case submits
     * without waiting and closes at once, e.g. the finish() in onCreate when bookListId is 0.
     */
    @Override
    public void finish() {
        if (!pendingFinish || isFromDetail() || isFromDetailEdit() || isFromDetailSelf()) {
            finishWithTransition();
        } else {
            submitAddedBooks(new SearchBookManager.AddBookListener() {

                @Override
                public void onAddBookSuccess() {
                    ActivityBookListAddBook.super.finish();
                    BookListNavigator.startActivityBookListDetail(ActivityBookListAddBook.this, bookListId + "");

                }

                @Override
                public void onAddBookError(int code, String msg) {
                    APP.showToast(msg);
                    ActivityBookListAddBook.super.finish();
                    BookListNavigator.startActivityBookListDetail(ActivityBookListAddBook.this, bookListId + "");
                }
            });
        }
    }

    /**
     * Submits with no listener, so a failure just clears the pending ids via AddBookErrorRunnable;
     * the screen closes without waiting for the reply.
     */
    private void finishWithTransition() {
        submitAddedBooks(null);
        super.finish();
        //进行页面跳转的动画
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Linear scan over pending picks; bookId must be non-null.
     */
    public boolean hasAdd2BookList(String bookId) {
        for (String id : addedBookIds) {
            if (bookId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public boolean isFromDetail() {
        return fromSource == FROM_DETAIL;
    }

    public boolean isFromDetailEdit() {
        return fromSource == FROM_DETAIL_EDIT;
    }

    public boolean isFromDetailSelf() {
        return fromSource == FROM_DETAIL_SELF;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Intent extras are read first; saved state then overrides only the list id. Any failure while
     * reading is logged, and setup goes on with the defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getSafeIntent();
        try {
            if (intent != null) {
                bookListId = intent.getIntExtra(BOOK_LIST_ID, 0);
                bookListName = intent.getStringExtra(BOOK_LIST_NAME);
                bookCount = intent.getIntExtra(BOOK_LIST_BOOK_COUNT, 0);
                fromSource = intent.getIntExtra(FROM_SOURCE, FROM_SOURCE_DEFAULT);
                bookListName = intent.getStringExtra(BOOK_LIST_NAME);

            }
            if (savedInstanceState != null) {
                // 恢复奔溃
                bookListId = savedInstanceState.getInt(BOOK_LIST_ID);
            }
        } catch (Throwable e) {
            LOG.e(e);
        }

        // The method goes on to set up the layout after this finish() call.
        if (bookListId == 0) {
            finish();
        }

        setContentView(R.layout.book_list__add_book_view);
        cloudView = (View) findViewById(R.id.book_list__add_book_view__cloud);
        searchFrame = (BookListSearchBookFrameLayout) findViewById(R.id.book_list__add_book_view__search);
        // The search frame gets the list id and this activity before any search happens.
        searchFrame.onCreate(bookListId, this);
        // The total count is passed only when the intent supplied one.
        if (bookCount != 0) {
            searchFrame.setBookListTotalCount(bookCount);
        }

        listView = (ListView) findViewById(R.id.book_list__add_book_view__cloud_book_list);
        emptyView = (TextView) findViewById(R.id.book_list__add_book_view__empty);

        // Index 1 is the top compound drawable; it is tinted white in dark mode, otherwise its
        // filter is cleared.
        if(emptyView.getCompoundDrawables()[1] != null){
            emptyView.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ?
                    new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }

        // 设置标题文字
        ((TextView) findViewById(R.id.common_left_title_tv)).setText(R.string.book_list__cloud_book_shelf__title);
        rightContentView = (TextView) findViewById(R.id.common_right_content_tv);
        rightContentView.setVisibility(View.GONE);
        View searchView = (View) findViewById(R.id.book_list__add_book_view__input_view);

        searchTextView = (TextView)findViewById(R.id.booklist_addbook_search_tv);
        // Index 0 is the left compound drawable, tinted the same way as the empty view's icon.
        if(searchTextView.getCompoundDrawables()[0] != null){
            searchTextView.getCompoundDrawables()[0].mutate().setColorFilter(Util.isDarkMode() ?
                    new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }

        ImageView searchIcon = (ImageView)findViewById(R.id.booklist_addbook_search_icon);
        Drawable searchIconDrawable = APP.getResources().getDrawable(R.drawable.title_bar_icon_search);
        // The search icon gets a fixed gray tint whatever the theme.
        searchIconDrawable = Util.getTintDrawable(searchIconDrawable, ColorStateList.valueOf(Color.parseColor("#4a4a4a")));
        searchIcon.setImageDrawable(searchIconDrawable);
        // Opening search from the bar leaves searchMode false, so back returns to the cloud list.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFrame.setVisibility(View.VISIBLE);
                cloudView.setVisibility(View.GONE);
                UiUtil.requestVirtualKeyboard(ActivityBookListAddBook.this, searchFrame.getInputView());
            }
        });
        // 重置页数为1
        pageIndex = 1;
        // Must follow the view lookups above, since init uses listView and the footer.
        init();
    }

    @Override
    public void onNavigationClick(View v) {
        handleBack();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Saves the id and name, though onCreate restores only the id.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(BOOK_LIST_ID, bookListId);
        outState.putString(BOOK_LIST_NAME, bookListName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-applies the same tints as setup and rebinds rows so they pick up the new theme colors.
     */
    @Override
    public void onThemeChanged(boolean isSlide) {
        super.onThemeChanged(isSlide);
        if(emptyView != null && emptyView.getCompoundDrawables()[1] != null){
            emptyView.getCompoundDrawables()[1].mutate().setColorFilter(Util.isDarkMode() ?
                    new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        if(searchFrame != null){
            searchFrame.onThemeChanged(isSlide);
        }
        if(searchTextView != null && searchTextView.getCompoundDrawables()[0] != null){
            searchTextView.getCompoundDrawables()[0].mutate().setColorFilter(Util.isDarkMode() ?
                    new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN) : null);
        }
        if(footerContentView!= null && footerContentView.getBackground() != null){
            footerContentView.getBackground().mutate().setColorFilter(Util.isDarkMode() ?
                    new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_1A1A1A), PorterDuff.Mode.SRC_ATOP) : null);
        }

    }

    /**
     * The submit event counts pending picks and uses page 1 while the search frame is visible, 2
     * otherwise.
     */
    @Override
    public boolean onToolMenuItemClick(final MenuItem item) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("num", addedBookIds.size() + "");
        if (searchFrame.getVisibility() == View.VISIBLE) {
            map.put("page", "1");
        } else {
            map.put("page", "2");
        }
        BEvent.event("bookPlus_submit", map);

        // Captured before submitting, because a successful add clears addedBookIds before the
        // listener runs.
        final boolean hasChanged = hasAddedBooks();
        submitAddedBooks(new SearchBookManager.AddBookListener() {

            @Override
            public void onAddBookSuccess() {
                // After success the ids are already cleared, so the submit inside finish() reports
                // success at once and nothing is sent twice.
                setResultForMode(hasChanged);
                pendingFinish = true;
                finish();
            }

            @Override
            public void onAddBookError(int arg0, String arg1) {
                // On failure the screen stays open and the picks stay pending for another try.
                APP.showToast(arg1);
            }
        });
        return super.onToolMenuItemClick(item);
    }
}
