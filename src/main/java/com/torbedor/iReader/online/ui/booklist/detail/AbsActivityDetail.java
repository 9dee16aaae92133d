/*
 * Base activity for book list detail screens: onCreate runs initData, which calls the subclass's
 * initViews, builds the supplementary-books section, lets subclasses add a head view, wires clicks
 * and then loads books or shows the no-network view. Paging state (page, hasMore, loadedCount,
 * totalCount, loading) is shared by loadMoreListener, appendBooks and onBooksAdded. Each page
 * request adds books to bookAdapter until the list is exhausted, and then refreshReplenish fills
 * the supplementary section. Every click from this class goes through clickListener to the
 * subclass's handleClick. Adding books and sharing start from here and are checked against
 * bookListData.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.online.ui.booklist.ActivityBookListAddBook;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.general.ListLayoutView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookCommentParser;
import unnamed.BookDetail;
import unnamed.BookListApi;
import unnamed.BookListData;
import unnamed.BookListDetailAdapter;
import unnamed.BookUtils;
import unnamed.HttpEventListener2;
import unnamed.ReplenishListAdapter;
import unnamed.ShareWebCallback;

/**
 * 书单详情基类
 */
public abstract class AbsActivityDetail extends ActivityBase {
    public static final String KEY_CAN_SHARE = "canShare";
    public static final int REQUEST_CODE_ADD_BOOK = 1;
    public static final int REQUEST_CODE_EDIT = 2;

    public int replenishCount;

    /**
     * 书单内图书数量上限
     */
    public static final int MAX_BOOK_COUNT = 300;

    public ListLayoutView replenishListView;

    /**
     * 整个补充书籍部分的View
     */
    public View replenishView;
    /**
     * 补充书籍部分的小标题
     */
    public LinearLayout replenishTitleLl;

    /**
     * Null until detail data is assigned. openAddBook and shareBookList treat null as a load
     * failure and show the network error toast.
     */
    public BookListData bookListData;

    /**
     * 1-based page number sent with requestDetailBooksMore. appendBooks increments it after a page
     * reaches the adapter, and reload resets it to 1.
     */
    public int page = 1;

    public String bookListId;

    /**
     * Cleared when loadedCount reaches totalCount or when a page comes back empty. While it is
     * false, onLoadMore sends no request and onBooksAdded ignores further counts.
     */
    public boolean hasMore = true;

    /**
     * Running count of books added by paging, compared with totalCount in onBooksAdded.
     */
    public int loadedCount = 0;

    public int totalCount;

    /**
     * Set before a page request so that scroll events cannot start a second request for the same
     * page. The no-network and response callbacks clear it on the UI thread.
     */
    public boolean loading;

    /**
     * 列表的加载更多视图
     */
    public ViewLoadMore loadMoreListView;

    /**
     * Must be assigned before loadMoreListener fires, because onLoadMore calls it without a null
     * check.
     */
    public BookListApi bookListRequest;

    public BookListDetailAdapter bookAdapter;

    // 右边更多补充
    public RelativeLayout loadMoreLayout;
    public ReplenishListAdapter replenishAdapter;
    public View divideLine;

    /**
     * 内容为空时的view
     */
    public ViewCenterDrawableTV defaultTv;
    /**
     * 左边Title
     */
    public TextView leftTitleTv;
    /**
     * “最热”label
     */
    public TextView hotTv;
    public ViewCenterDrawableTV footerEmptyTv;
    public TextView nameTv;
    public TextView authorTv;
    public View noNetView;

    /**
     * 开启添加图书界面
     */
    public void openAddBook(int source, int resultId) {
        // Returns without opening anything when BookUtils.checkNetWork() reports true.
        if (BookUtils.checkNetWork()) {
            return;
        }
        if (bookListData == null) {
            APP.showToast(R.string.tip_net_error);
            return;
        }

        // isBookLimitReached shows its own toast, so this method just stops.
        if (isBookLimitReached()) {
            return;
        }

        Intent it = new Intent(AbsActivityDetail.this, ActivityBookListAddBook.class);
        int bookListIdL = 0;
        // A null or non-numeric bookListId makes parseInt throw. The error is logged and the id is
        // sent as 0.
        try {
            bookListIdL = Integer.parseInt(bookListId);
        } catch (Exception e) {
            LOG.e(e);
        }
        it.putExtra("BOOK_LIST_ID", bookListIdL);
        it.putExtra("FROM_SOURCE", source);
        it.putExtra("BOOK_LIST_NAME", bookListData.mBeanUpdate.mName);
        it.putExtra("BOOK_LIST_BOOK_COUNT", bookListData.mBeanUpdate.getTotalBookCount());
        // The caller's request code is passed through, so the result comes back to
        // onActivityResult with that code.
        startActivityForResult(it, resultId);
        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 添加图书是否达到上限
     */
    public boolean isBookLimitReached() {
        // Precondition: bookListData is non-null, as openAddBook checks first. The limit applies
        // only once mDetailBookList exists; for example, a total count of 300 returns true and 299
        // returns false.
        if (bookListData.mDetailBookList != null && bookListData.mBeanUpdate.getTotalBookCount() >= MAX_BOOK_COUNT) {
            APP.showToast(R.string.booklist_most_add_book_numbers);
            return true;
        }
        return false;
    }

    /**
     * Counts books from one loaded page. For example, with totalCount 45 and pages of 20, 20 and
     * 40 keep hasMore true, and 60 sets it false and runs refreshReplenish. The early return keeps
     * a finished list from refreshing the supplementary section again.
     */
    public void onBooksAdded(int counts) {
        if (!hasMore) {
            return;
        }
        loadedCount += counts;
        if (loadedCount < totalCount) {
            hasMore = true;
        } else {
            hasMore = false;
            // 头部补充加载完
            refreshReplenish();
        }
    }

    public void appendBooks(final ArrayList books) {
        // Posted to the handler so the adapter changes on its thread. page advances only when the
        // adapter exists, so without one the same page would be requested again.
        getHandler().post(new Runnable() {
            public void run() {
                if (bookAdapter != null) {
                    bookAdapter.addItems(books);
                    bookAdapter.notifyDataSetChanged();
                    page++;
                }
            }
        });
    }

    /**
     * 更新头部补充内容部分
     */
    public void refreshReplenish() {
        // Builds a new ReplenishListAdapter from the current data on every call. With no
        // supplementary books, only ActivityDetailEdit shows the empty view, and other subclasses
        // leave the section unchanged.
        if (bookListData != null) {
            if (bookListData.mReplenishBookList != null && bookListData.mReplenishBookList.size() > 0) {
                replenishAdapter =
                        new ReplenishListAdapter(AbsActivityDetail.this, bookListData.mReplenishBookList, bookListId,
                                bookListData.mBeanUpdate.mName, bookListData.mBeanUpdate.mCanAdd);
                replenishListView.setAdapter(replenishAdapter);
                replenishAdapter.notifyDataSetChanged();
                // 补充超过3条时显示查看全部
                if (bookListData.mBeanUpdate.mTotalRepNum > 3) {
                    loadMoreLayout = addLoadMoreFooter(replenishListView, bookListData.mBeanUpdate.mTotalRepNum);
                }
                // Once supplementary content is shown, the main list's footer is removed and the
                // empty view is hidden.
                loadMoreListView.removeFooter();
                defaultTv.setVisibility(View.GONE);
                loadMoreListView.setHasAddBooksFootView(true);

            } else {
                // 没有补充内容时显示默认视图
                if (this instanceof ActivityDetailEdit) {
                    loadMoreListView.removeFooter();
                    defaultTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Inflates the "view all" row, fills the format string with total through IMenu.file2ShelfHTML
     * and appends it to view at 45dp high. Taps reach handleClick, and the row is returned so the
     * caller can keep it.
     */
    public RelativeLayout addLoadMoreFooter(ViewGroup view, int total) {
        RelativeLayout loadMoreLayout =
                (RelativeLayout) (LayoutInflater.from(getApplicationContext())).inflate(
                        R.layout.booklist_detail_item_load_more, null);
        TextView clickLoadMore = (TextView) loadMoreLayout.findViewById(R.id.click_load_more_tv);
        String format = APP.getString(R.string.booklist_detail_load_more);
        clickLoadMore.setText(IMenu.file2ShelfHTML(format, total));
        view.addView(loadMoreLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dipToPixel2(
                APP.getAppContext(), 45)));
        loadMoreLayout.setOnClickListener(clickListener);
        return loadMoreLayout;
    }

    public abstract String getBookListType();

    public abstract void loadData();

    public void loadBooksOrShowNoNet() {
        // A network type of -1 is treated as offline.
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            // 无网络时显示无网络页面
            noNetView.setVisibility(View.VISIBLE);
            showNoNet();
        } else {
            loadData();
        }
    }

    /**
     * No-op hook called when offline, after noNetView has been made visible.
     */
    public void showNoNet() {}

    /**
     * Resets all paging state and then reruns the whole initData sequence, which finds the views
     * again and starts a fresh load.
     */
    public void reload() {
        page = 1;
        hasMore = true;
        loadedCount = 0;
        totalCount = 0;
        loading = false;
        initData();
    }

    /**
     * The order matters: initReplenishView sets loadMoreListView, defaultTv and noNetView, which
     * initHeaderView, setListener and the load callbacks use. Loading comes last so that every
     * view exists before a response arrives.
     */
    public final void initData() {
        initViews();
        initReplenishView();
        initHeaderView();
        setListener();
        loadBooksOrShowNoNet();
    }

    public abstract void initViews();

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 初始化补充列表
     */
    public void initReplenishView() {
        loadMoreListView = (ViewLoadMore) findViewById(R.id.listView_lv);
        // Inflated without a parent; this class does not attach replenishView to the screen
        // itself.
        replenishView = View.inflate(getApplicationContext(), R.layout.booklist_detail_replenish_part, null);
        rightContentIv = (ImageView) replenishView.findViewById(R.id.common_right_content_iv);
        replenishTitleLl = (LinearLayout) replenishView.findViewById(R.id.replenish_title_ll);
        replenishListView = (ListLayoutView) replenishView.findViewById(R.id.booklist_replenish_book_lv);
        leftTitleTv = (TextView) replenishView.findViewById(R.id.common_left_title_tv);
        hotTv = (TextView) replenishView.findViewById(R.id.hot_tv);
        divideLine = replenishView.findViewById(R.id.divide_line);

        // 补充书籍为空时显示的默认视图
        defaultTv = (ViewCenterDrawableTV) replenishView.findViewById(R.id.replenish_default_tv);
        // 设置标题
        leftTitleTv.setText(APP.getString(R.string.booklist_detail_repenish));

        noNetView = findViewById(R.id.booklist_channel_no_net);
        // The edit variant drops the title padding and shows the divider line.
        if (this instanceof ActivityDetailEdit) {
            replenishTitleLl.setPadding(0, 0, 0, 0);
            divideLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook for subclasses that build the list's head view; runs after initReplenishView (which sets
     * loadMoreListView) and before setListener. The base has no head view.
     */
    public void initHeaderView() {}

    public void setListener() {
        // A tap on the no-network view goes to handleClick like any other click.
        noNetView.setOnClickListener(clickListener);
    }

    /**
     * 分享
     */
    public void shareBookList() {
        // The share event is logged before any check, so attempts that are then rejected are still
        // recorded.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", bookListId);
        map.put("pos", "bklist");
        BEvent.event("share", map);
        if (BookUtils.checkNetWork()) {
            return;
        }
        // A status of "check" blocks sharing with a prompt, and a non-"public" mIsPublic blocks it
        // with a different toast.
        if (bookListData != null && "check".equalsIgnoreCase(bookListData.mStatus)) {
            APP.showToast(R.string.booklist_detail_share_prompt);
            return;
        }

        if (bookListData != null && !"public".equalsIgnoreCase(bookListData.mBeanUpdate.mIsPublic)) {
            APP.showToast(R.string.booklist_share_not_support);
            return;
        }

        // Sharing needs at least one book, because the first book's cover is the share image.
        if (bookListData != null && bookListData.mDetailBookList != null && bookListData.mDetailBookList.size() > 0) {
            BookDetail bookDetail = (BookDetail) bookListData.mDetailBookList.get(0);
            if (bookDetail != null) {
                // For example, an mId of 123 gives URL_BOOKLIST_SHARE followed by
                // "123&id=123&act=share".
                String target =
                        URL.URL_BOOKLIST_SHARE + bookListData.mBeanUpdate.mId + "&id=" + bookListData.mBeanUpdate.mId
                                + "&act=share";
                String urlAppend = URL.appendURLParam(target);
                JSONObject jsonObj =
                        BookUtils.createShareJson(APP.getString(R.string.my_booklist_my) + ":" + bookListData.mBeanUpdate.mName,
                                bookListData.mBeanUpdate.mDescription, urlAppend, bookDetail.mBookCoverUrl);
                Share.getInstance().shareWeb(this, jsonObj, new ShareWebCallback());
                return;
            } else {
                APP.showToast(APP.getString(R.string.booklist_detail_can_not_share));
            }
        } else if (bookListData == null) {
            APP.showToast(R.string.tip_net_error);
        } else if (bookListData != null && (bookListData.mDetailBookList == null || bookListData.mDetailBookList.size() == 0)) {
            APP.showToast(APP.getString(R.string.booklist_detail_can_not_share));
        }
    }

    /**
     * Receives every click routed through clickListener: the no-network view and the "view all"
     * row.
     */
    public abstract void handleClick(View view);

    public TextView countTv;
    public TextView timeTv;
    public TextView descTv;
    public TextView typeTv;
    public TextView statusTv;
    public TextView hotCountTv;
    public TextView userTv;
    // 书单评论条数
    public TextView commentNumTv;
    public TextView tagTv;
    public View replenishLine;
    // 右边Title
    public TextView rightTitleTv;
    public ImageView rightContentIv;

    /**
     * JSON key names for book list data. TOTAL and BOOKS_TOTAL are both "total".
     */
    public class BookListFields {
        public static final String UPDATE_TIME = "update_time";
        public static final String DESCRIPTION = "description";
        public static final String COMMENT_NUM = "comment_num";
        public static final String TOTAL = "total";
        public static final String USER_NICK = "user_nick";
        public static final String CAN_ADD = "can_add";
        /**
         * 创建时间
         */
        public static final String CREATE_TIME = "create_time";
        public static final String NAME = "name";
        public static final String IS_PUBLIC = "is_public";
        public static final String ID = "id";

        public static final String COUNT = "count";

        public static final String LIKE = "like";
        public static final String USER_LEVEL = "user_level";
        public static final String ADDITION_BOOKS = "addition_books";

        public static final String BOOKS_TOTAL = "total";
        public static final String BOOKS = "books";
        public static final String USER_NAME = "user_name";
        public static final String FAV_NUM = "fav_num";
        public static final String TAGS = "tags";
        public static final String TYPE = "type";
        public static final String LIKABLE = "likable";
        public static final String FAVORITE_ABLE = "favorite_able";
        public static final String AVATAR = "avatar";
        public static final String STATUS = "status";
    }

    /**
     * JSON key names for a single book entry.
     */
    public class BookFields {
        public static final String LIKABLE = "likable";
        public static final String DESCRIPTION = "description";
        public static final String COVER = "cover";
        public static final String IS_ISBN = "is_isbn";
        public static final String BOOK_TYPE = "book_type";
        public static final String FEE_UNIT = "fee_unit";
        public static final String NAME = "name";
        public static final String LIKE = "like";
        public static final String COPYRIGHT = "copyright";
        public static final String AUTHOR = "author";
        public static final String READABLE = "readable";
        public static final String ID = "id";
        public static final String IS_REMOVED = "is_removed";
        public static final String CAN_ADD_BOOKSHELF = "can_add_bookshelf";

    }

    /**
     * JSON key names for a comment entry.
     */
    public class CommentFields {
        public static final String NICK_NAME = "nick_name";
        public static final String COMMENT_ID = "cmnt_id";
        public static final String NAME = "name";
        public static final String BOOK_ID = "book_id";
        public static final String AUTHOR = "author";
        public static final String LIKE_NUM = "like_num";
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            handleClick(v);
        }
    };

    /**
     * 列表滑到底部时加载下一页图书
     */
    public ViewLoadMore.LoadMoreListener loadMoreListener = new ViewLoadMore.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            if (!hasMore) {
                return;
            }
            if (loading) {
                return;
            }
            loading = true;
            bookListRequest.requestDetailBooksMore(bookListId, page, getBookListType(), new HttpEventListener2() {

                @Override
                public void onHttpEvent(int msgType, Object obj) {
                    if (msgType == 0) {
                        // 没网
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreListView.setNoNet();
                                loading = false;
                            }
                        });
                    } else if (msgType == 5) {
                        if (obj == null) {
                            finishLoading();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject((String) obj);
                            JSONArray booksJson = new JSONArray();
                            // On "OK", an empty body array means every book has been loaded:
                            // hasMore is cleared and the supplementary section is shown.
                            if ("OK".equalsIgnoreCase(jsonObject.getString("msg"))) {
                                booksJson = jsonObject.getJSONArray("body");
                                if (booksJson != null) {
                                    if (booksJson.length() == 0) {
                                        // 图书加载完，开始显示补充内容
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hasMore = false;
                                                refreshReplenish();
                                                loading = false;
                                            }
                                        });
                                    } else {
                                        // A non-empty page is appended and then counted. If the
                                        // body parses to no books, loading is cleared and hasMore
                                        // stays true.
                                        final ArrayList books = BookCommentParser.parserBooks(booksJson);
                                        if (books != null && books.size() > 0) {
                                            appendBooks(books);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onBooksAdded(books.size());
                                                    loading = false;
                                                }
                                            });
                                        } else {
                                            finishLoading();
                                        }
                                    }
                                } else {
                                    finishLoading();
                                }
                            } else {
                                finishLoading();
                            }
                        } catch (Exception e) {
                            finishLoading();
                        }
                    }
                }
            });
        }
    };

    /**
     * Clears loading through runOnUiThread, as the other callback branches do.
     */
    private void finishLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // For request code 4355 with result data, commentCount replaces mCommentNum, and the old
        // value is kept when the extra is absent.
        if (requestCode == 4355 && data != null) {
            if (bookListData != null) {
                try {
                    // 评论修改
                    bookListData.mCommentNum = data.getIntExtra("commentCount", bookListData.mCommentNum);
                } catch (Throwable e) {
                    LOG.e(e);
                }
                // Only the edit variant shows the updated count in commentNumTv.
                if (this instanceof ActivityDetailEdit && commentNumTv != null) {
                    commentNumTv.setText(bookListData.mCommentNum + "");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs right after super.onCreate, so the findViewById calls in initReplenishView
        // depend on the content view that initViews sets up.
        initData();
    }
}
