/*
 * Shows every comment on one book in a pull-to-refresh, load-more list, with a fixed top bar that
 * fades in on scroll and a fixed comment input bar. initData reads "content_id", creates the
 * presenter and an empty adapter, and adds an in-list header and footer copy of the top and bottom
 * views. It then calls showLoadingViewAndRefresh, which asks the presenter for book info, comment
 * count and the first page. The presenter answers through the AllCommentsView callbacks, such as
 * refreshBookView, showAllCommentsList and the error views. initData relies on bottomView and
 * pullLoadMoreLayout already being found by initView.
 */
package com.huawei.reader.content.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.BookDetailCommentAdapter;
import com.huawei.reader.content.ui.comment.view.AllCommentsBottomView;
import com.huawei.reader.content.ui.comment.view.AllCommentsTopView;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.HeaderAndFooterRecyclerView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddCommentListener;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AllCommentsPresenter;
import unnamed.AllCommentsView;
import unnamed.CommentSubmitListener;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.OnItemClickListener;
import unnamed.ResourceUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.StringUtils;
import unnamed.TimeFormatUtils;
import unnamed.ToastUtils;
import unnamed.VerifyCallback;
import unnamed.VerifyManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 所有评论
 */
public class AllCommentsActivity extends BaseSwipeBackActivity
        implements AllCommentsView, PullLoadMoreRecycleLayout.PullLoadMoreListener {
    private static final String TAG = "Content_AllCommentsActivity";

    /**
     * Hosts the comment list; the header and footer are attached only when its recycler view is a
     * HeaderAndFooterRecyclerView.
     */
    public PullLoadMoreRecycleLayout pullLoadMoreLayout;

    public EmptyLayoutView emptyLayoutView;

    public BookDetailCommentAdapter commentAdapter;

    public AllCommentsPresenter presenter;

    /**
     * Fixed overlay copy of the book header, found in initView; it starts fully transparent and
     * its alpha follows the scroll distance up to scrollThreshold.
     */
    public AllCommentsTopView topView;

    /**
     * In-list copy of the book header, created once in initData; its height minus topView's height
     * gives scrollThreshold.
     */
    public AllCommentsTopView headerView;

    /**
     * Fixed input bar from the layout; it receives the content id and submit callbacks, and hides
     * whenever the list moves vertically.
     */
    public AllCommentsBottomView bottomView;

    /**
     * Footer copy of the input bar, kept INVISIBLE (still taking space) while bottomView shows and
     * GONE while bottomView is hidden.
     */
    public AllCommentsBottomView footerBottomView;

    /**
     * 标题性栏开始改变背景颜色的阀值
     */
    public int scrollThreshold = -1;

    /**
     * Filled by refreshBookView and handed to the adapter when an item opens its detail page.
     */
    public String bookName = "";

    /**
     * True while the scroll is within the threshold; past it, alpha is set to 1 once and the flag
     * is cleared, so repeated scroll events skip setAlpha until the list returns within range.
     */
    public boolean isTopAlphaFull = true;

    /**
     * 跳转到撰写评论页
     */
    public AddCommentListener addCommentListener = new AddCommentListener() {
        @Override
        public void showAddComment(FragmentActivity activity) {
            super.showAddComment(activity);
            if (bottomView != null) {
                bottomView.toWriteComment();
            }
        }
    };

    /**
     * 回调事件，点击Item
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (commentAdapter != null) {
                // 点击item，跳转到详情页
                commentAdapter.goToDetail(bookName, position);
            }
        }
    };

    /**
     * 回调事件，提交评论
     */
    public CommentSubmitListener submitListener = new CommentSubmitListener() {
        @Override
        public void onSubmitSuccess() {
            Logger.d(TAG, "onSubmitSuccess!");
            onRefresh();
        }

        @Override
        public void onSubmitFail() {
            Logger.w(TAG, "onSubmitFail!");
        }

        @Override
        public void onSubmitCancel(String comment) {
            Logger.d(TAG, "onSubmitCancel!");
            if (bottomView != null) {
                bottomView.setUnsentContent(comment);
            }
        }
    };

    /**
     * Drives both the top bar fade and the swap between the fixed input bar and its footer copy.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 重新计算阀值
            computeTopThreshold();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                setBottomViewsVisibility(true);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any vertical movement (dy not 0) hides the fixed bar; a callback with dy 0 shows it
            // again.
            setBottomViewsVisibility(dy == 0);
            updateTopViewAlpha();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setBaseColor(R.color.reader_status_bar_color, R.color.content_all_comment_bottom_bg_color);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_all_comments);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing or empty content_id finishes the activity before any presenter or adapter is
        // created.
        SafeBundle bundle = new SafeBundle(new SafeIntent(getIntent()).getExtras());
        String contentId = bundle.getString("content_id");
        if (StringUtils.isEmpty(contentId)) {
            Logger.e(TAG, "contentId is null!");
            finish();
            return;
        }

        bottomView.setContentId(contentId);
        presenter = new AllCommentsPresenter(this, contentId);
        // The adapter starts empty; showAllCommentsList replaces its data once the presenter
        // answers.
        List<Comment> comments = new ArrayList<>();
        // 评论适配器
        commentAdapter = new BookDetailCommentAdapter(this, comments, itemClickListener);

        pullLoadMoreLayout.setAdapter(commentAdapter);

        // Guards against adding a second header and footer if initData runs again.
        if (headerView == null) {
            headerView = new AllCommentsTopView(this);
            headerView.setIsScroll(false);

            footerBottomView = new AllCommentsBottomView(this);
            if (pullLoadMoreLayout.getRecyclerView() instanceof HeaderAndFooterRecyclerView) {
                HeaderAndFooterRecyclerView headerAndFooterRecyclerView = (HeaderAndFooterRecyclerView)
                        pullLoadMoreLayout.getRecyclerView();
                headerAndFooterRecyclerView.addHeaderView(headerView);
                headerAndFooterRecyclerView.addFooterView(footerBottomView);
            }
            // INVISIBLE keeps the footer's space in the list while the fixed bottomView is shown.
            ViewUtils.setVisibility(footerBottomView, View.INVISIBLE);
        }

        showLoadingViewAndRefresh();
    }

    @Override
    public void initView() {
        super.initView();
        TitleBarView titleBarView = findViewById(R.id.all_comments_titlebarview);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());

        emptyLayoutView = findViewById(R.id.all_comments_emptylayoutview);

        pullLoadMoreLayout = findViewById(R.id.all_comments_pullloadmorerecyclelayout);
        pullLoadMoreLayout.setLinearLayout();

        topView = findViewById(R.id.all_comments_topview);
        topView.setIsScroll(true);
        topView.setBackgroundColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
        // 初始是透明色
        topView.setAlpha(0f);
        topView.setClickable(true);

        bottomView = findViewById(R.id.all_comments_bottomview);

        // view自适应区域刘海区域
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, findViewById(R.id.all_comments_container));
    }

    @Override
    public void setListener() {
        super.setListener();
        pullLoadMoreLayout.setOnPullLoadMoreListener(this);
        bottomView.setSubmitListener(submitListener);
        // Retrying from the empty layout repeats the full first load, including book info.
        emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                Logger.i(TAG, "emptyLayoutView, onRefresh!");
                showLoadingViewAndRefresh();
            }
        });

        if (pullLoadMoreLayout.getRecyclerView() != null) {
            pullLoadMoreLayout.getRecyclerView().addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to VerifyManager with addCommentListener so the add-comment flow can
        // continue after verification.
        VerifyManager.getInstance().doVerifyOnActivityResult(this, requestCode, resultCode, addCommentListener,
                new VerifyCallback(this, addCommentListener));
    }

    @Override
    public void refreshBookView(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.w(TAG, "refreshBookView, bookInfo is null!");
            return;
        }

        bookName = bookInfo.getBookName();

        // Forces a new threshold from the updated header height on the next scroll state change.
        scrollThreshold = -1;

        if (topView != null) {
            topView.setBookData(bookInfo);
        }
        if (headerView != null) {
            headerView.setBookData(bookInfo);
        }
    }

    @Override
    public void refreshCommentsNumber(int commentsNumber) {
        if (headerView != null) {
            headerView.refreshCommentsNumber(commentsNumber);
        }
    }

    @Override
    public void showAllCommentsList(List<Comment> comments) {
        // A null or empty first page, or a missing adapter, shows the empty state instead of the
        // list.
        if (ListUtils.isEmpty(comments) || commentAdapter == null) {
            Logger.w(TAG, "showAllCommentsList, empty!");
            showEmptyView();
            return;
        }

        ViewUtils.setVisibility(emptyLayoutView, View.GONE);
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);

        stopRefreshState();
        commentAdapter.setComments(comments);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAllCommentsListMore(List<Comment> comments) {
        // For a further page the list stays visible; an empty page is only logged and adds
        // nothing.
        ViewUtils.setVisibility(emptyLayoutView, View.GONE);
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);

        if (ListUtils.isEmpty(comments) || commentAdapter == null) {
            Logger.w(TAG, "showAllCommentsListMore, empty!");
            return;
        }

        // Appends to the existing comments rather than replacing them.
        commentAdapter.addCommentsMore(comments);
        commentAdapter.notifyDataSetChanged();
    }

    private void setBottomViewsVisibility(boolean isShow) {
        if (isShow) {
            ViewUtils.setVisibility(bottomView, true);
            ViewUtils.setVisibility(footerBottomView, View.INVISIBLE);
        } else {
            ViewUtils.setVisibility(bottomView, false);
            ViewUtils.setVisibility(footerBottomView, View.GONE);
        }
    }

    @Override
    public boolean hasContent() {
        // True only when the adapter exists and reports at least one item.
        return commentAdapter != null && commentAdapter.getItemCount() > 0;
    }

    @Override
    public void scrollToTop() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.scrollToTop();
        }
    }

    @Override
    public void stopRefreshState() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setRefreshComplete();
        }
    }

    @Override
    public void showLoadingView() {
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showLoading();
        }
    }

    @Override
    public void showNetErrorView() {
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void showServerErrorView() {
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showLocalNoData();
        }
    }

    @Override
    public void showEmptyView() {
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showCustomLocalNoData(R.drawable.content_icon_comment_detail_nodata,
                    R.string.user_comment_empty);
        }
    }

    @Override
    public void onLoadMore() {
        Logger.i(TAG, "onLoadMore!");
        // Without a network, the load-more indicator is closed and a toast is shown, with no
        // request.
        if (!NetworkUtils2.isNetworkConn()) {
            pullLoadMoreLayout.setPullLoadMoreCompleted();
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            return;
        }

        // Skips the request while the presenter reports a load already running, so pages are not
        // fetched twice.
        if (presenter.getLoadStatus()) {
            Logger.i(TAG, "getComments is loading.");
            return;
        }

        // true asks for the next page, which arrives through showAllCommentsListMore.
        presenter.getAllComments(true);
    }

    @Override
    public void onRefresh() {
        Logger.i(TAG, "onRefresh!");
        // Without a network, the pull indicator is stopped and a toast is shown, with no request.
        if (!NetworkUtils2.isNetworkConn()) {
            Logger.w(TAG, "onRefresh. No internet!");
            stopRefreshState();
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            return;
        }

        // Unlike showLoadingViewAndRefresh, this reloads only the count and first page, not book
        // info.
        presenter.getCommentsCount();
        presenter.getAllComments(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The verified flag is consumed once: it is cleared before the writer opens, so later
        // resumes don't reopen it.
        if (bottomView != null && TimeFormatUtils.isFromVerified()) {
            TimeFormatUtils.setIsFromVerified(false);
            bottomView.toWriteComment();
        }
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public void showLoadingViewAndRefresh() {
        Logger.i(TAG, "showLoadingViewAndRefresh!");
        // Without a network, the error view is shown and none of the three requests is made.
        if (!NetworkUtils2.isNetworkConn()) {
            Logger.w(TAG, "showLoadingViewAndRefresh. No network!");
            showNetErrorView();
            return;
        }

        showLoadingView();

        presenter.getBookInfo();
        presenter.getCommentsCount();
        presenter.getAllComments(false);
    }

    /**
     * Only computes while the value is negative. Example: a 600 px header and a 150 px top view
     * give a threshold of 450.
     */
    private void computeTopThreshold() {
        if (scrollThreshold < 0 && topView != null && headerView != null) {
            scrollThreshold = headerView.getHeight() - topView.getHeight();
        }
    }

    /**
     * Example with threshold 450: a scroll of 225 gives alpha 0.5, and a scroll of 500 sets alpha
     * to 1. A threshold of 0 or less, meaning not computed or a header no taller than the top
     * view, leaves alpha unchanged.
     */
    private void updateTopViewAlpha() {
        if (scrollThreshold <= 0) {
            return;
        }

        int scollY = getScrollYDistance();
        if (scollY <= scrollThreshold) {
            isTopAlphaFull = true;
            float value = (float) scollY / scrollThreshold;
            topView.setAlpha(value);
        } else if (isTopAlphaFull) {
            topView.setAlpha(1.0f);
            isTopAlphaFull = false;
        }
    }

    /**
     * 统计滑动的距离
     *
     * @return 滑动的距离
     */
    private int getScrollYDistance() {
        if (pullLoadMoreLayout == null || pullLoadMoreLayout.getRecyclerView() == null) {
            Logger.w(TAG, "getScollYDistance, no recyclerview!");
            return 0;
        }

        if (pullLoadMoreLayout.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) pullLoadMoreLayout.getRecyclerView().getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(position);
            if (firstVisiableChildView == null) {
                Logger.w(TAG, "firstVisiableChildView is null!");
                return 0;
            }
            int itemHeight = firstVisiableChildView.getHeight();
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
        return 0;
    }

    @Override
    public void dismissMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void disableMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(false);
        }
    }

    @Override
    public void enableMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(true);
        }
    }

    /**
     * 启动全部评论页
     *
     * @param context 上下文
     * @param contentId 书籍id
     */
    public static void launchAllCommentsActivity(Context context, String contentId) {
        if (context == null) {
            Logger.e(TAG, "launchAllCommentsActivity, context is null!");
            return;
        }

        if (StringUtils.isEmpty(contentId)) {
            Logger.e(TAG, "launchAllCommentsActivity, contentId is null!");
            return;
        }

        Intent intent = new Intent(context, AllCommentsActivity.class);
        intent.putExtra("content_id", contentId);
        ActivityUtils.safeStartActivity(context, intent);
    }
}
