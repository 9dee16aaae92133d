/*
 * Shows a book's comments as a paged list, with a star bar for the reader's own score and a button
 * that opens the comment editor. onCreate sets the layout and subscribes to comment-submit events.
 * initView finds the views, and initData reads the content id, builds the presenter and adapter
 * and starts the first load. initData uses pullLoadMoreLayout from initView, so it relies on
 * initView having run first. The presenter answers through the AllCommentsView callbacks, which
 * swap emptyLayoutView between loading, error and no-data states and fill or extend the list.
 * bookInfo stays null until refreshBookView supplies it, and every path into the editor passes
 * that field along.
 */
package com.huawei.reader.content.impl.comment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.detail.base.adapter.AllCommentAdapter;
import com.huawei.reader.content.impl.detail.base.adapter.BookDetailCommentAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.AllCommentsPresenter;
import unnamed.AllCommentsView;
import unnamed.AppSignatureChecker;
import unnamed.BundleReader;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ContentCommentHelper;
import unnamed.EventMessage;
import unnamed.EventMessageReceiver;
import unnamed.EventSubscriber;
import unnamed.FontUtils;
import unnamed.ContentUtils;
import unnamed.DefaultHolder;
import unnamed.LogHelper;
import unnamed.NetworkChangeMonitor;
import unnamed.OnItemClickListener;
import unnamed.RealNameVerifyHelper;
import unnamed.VerifyDialogCallback;
import com.huawei.reader.common.comment.CommentsUtils;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.ResUtils2;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.SafeClickListener;

/**
 * 展示作品全部评论页面
 */
public class AllCommentsActivity extends BaseSwipeBackActivity implements EventMessageReceiver, AllCommentsView, PullLoadMoreRecycleLayout.PullLoadMoreListener {
    private static final String TAG = "Content_AllCommentsActivity";

    public PullLoadMoreRecycleLayout pullLoadMoreLayout;

    public EmptyLayoutView emptyLayoutView;

    /**
     * Empty until refreshBookView sets it; each item click passes the current value to the
     * adapter.
     */
    public String bookName = "";

    public AllCommentsPresenter presenter;

    public BookDetailCommentAdapter commentAdapter;

    /**
     * Null until refreshBookView runs, and then a copy holding only id and name; comment-submit
     * events are ignored while it is null.
     */
    public BookInfo bookInfo;

    public HwButton editButton;

    public CommentRatingBarView ratingBar;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public EventSubscriber subscriber;

    public final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int id) {
            // Null if a click comes before initData has built the adapter, or after initData
            // returned early.
            if (commentAdapter != null) {
                commentAdapter.goToDetail(bookName, id);
            }
        }
    };

    /**
     * The score is on a scale twice as fine as the stars and is halved here; e.g. 7 becomes 3.5
     * stars. When isSuccess is false the bar keeps its current value.
     */
    private void updateScoreStar(boolean isSuccess, int score) {
        if (isSuccess) {
            ratingBar.setStar((score) * 1.0f / 2);
        }
    }

    /**
     * Gives each view the generic horizontal padding as its left and right margin; views whose
     * layout params cast to null are skipped untouched.
     */
    private void applyHorizontalMargins(View... views) {
        int genericPaddingOrMargin = ContentUtils.getGenericPaddingOrMargin(this);
        for (View view : views) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    CastUtils.cast(view.getLayoutParams(), ViewGroup.MarginLayoutParams.class);
            if (marginLayoutParams != null) {
                marginLayoutParams.leftMargin = genericPaddingOrMargin;
                marginLayoutParams.rightMargin = genericPaddingOrMargin;
                // Setting the params again asks the view for a new layout pass, which applies the
                // new margins.
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Called from initView and onConfigurationChanged, so the edit button's width is recomputed
     * after each configuration change.
     */
    private void adjustEditButtonWidth() {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                CastUtils.cast(editButton.getLayoutParams(), ViewGroup.MarginLayoutParams.class);
        if (marginLayoutParams != null) {
            marginLayoutParams.width = ContentUtils.getOneButtonWidth();
            editButton.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * The empty view's retry does a full reload, including book info, not just a list refresh.
     */
    private void onEmptyViewRefresh() {
        LogHelper.i(TAG, "emptyLayoutView, onRefresh!");
        showLoadingViewAndRefresh();
    }

    private void onEditClick(View view) {
        ContentCommentHelper.toEditComment(this, bookInfo);
    }

    @Override
    public void disableMoreView() {
        // The presenter can call back before initView has set the field, so each of these toggles
        // checks for null.
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(false);
        }
    }

    @Override
    public void dismissMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void enableMoreView() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setHasMore(true);
        }
    }

    @Override
    public String getCurrentPageId() {
        // Same page id as CommentDetailActivity reports.
        return "14";
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public boolean hasContent() {
        // False when initData returned before creating the adapter, and also when the list has no
        // items.
        return commentAdapter != null && commentAdapter.getItemCount() > 0;
    }

    @Override
    public void initData() {
        super.initData();

        SafeIntent safeIntent = new SafeIntent(getIntent());
        String string = new BundleReader(safeIntent.getExtras()).getString("content_id");
        // Without a content id nothing can be queried, so the activity closes before presenter or
        // adapter exist.
        if (StringUtil.isEmpty(string)) {
            LogHelper.e(TAG, "contentId is null!");
            finish();
            return;
        }

        presenter = new AllCommentsPresenter(this, string);
        List<Comment> arrayList = new ArrayList<>();
        // Starts with an empty list; showAllCommentsList replaces its contents and
        // showAllCommentsListMore appends to them.
        commentAdapter = new AllCommentAdapter(this, arrayList, itemClickListener);
        pullLoadMoreLayout.setAdapter(commentAdapter);
        showLoadingViewAndRefresh();
    }

    @Override
    public void initView() {
        super.initView();
        FontUtils.setHwChineseMediumFonts(((TitleBarView) findViewById(R.id.all_comments_titlebarview)).getTitleView());
        emptyLayoutView = findViewById(R.id.all_comments_emptylayoutview);
        pullLoadMoreLayout = findViewById(R.id.all_comments_pullloadmorerecyclelayout);
        pullLoadMoreLayout.setLinearLayout();
        editButton = findViewById(R.id.all_comments_to_edit);

        ratingBar = findViewById(R.id.content_comment_touch_ratingbar);

        CurvedScreenUtils.offsetViewEdge(true, findViewById(R.id.all_comments_container));

        // Captured as finals for the item decoration below, so they are read once here rather than
        // on every layout.
        final int horizontalMargin = ContentUtils.getGenericPaddingOrMargin(AllCommentsActivity.this);
        final int ROW_MARGIN = (int) ResUtils2.getDimension(AllCommentsActivity.this, R.dimen.reader_margin_ms);

        applyHorizontalMargins(findViewById(R.id.all_comments_score_area));
        adjustEditButtonWidth();

        // Spacing per row: the first row gets side margins only, middle rows add ROW_MARGIN / 2 on
        // top, and the last row adds it on top and bottom. For example, ROW_MARGIN 25 gives 12 by
        // integer division. A single-item list matches position 0 first and so gets no bottom gap.
        pullLoadMoreLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.set(horizontalMargin, 0, horizontalMargin, 0);
                } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
                    outRect.set(horizontalMargin, ROW_MARGIN / 2, horizontalMargin, ROW_MARGIN / 2);
                } else {
                    outRect.set(horizontalMargin, ROW_MARGIN / 2, horizontalMargin, 0);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result intent passed to super is wrapped; the branches below never read the
        // result data.
        super.onActivityResult(requestCode, resultCode, new SafeIntent(data));
        LogHelper.i(TAG, "AllCommentsActivity onActivityResult.");
        // On the phone/pad variant only request code 10004, logged as the nickname return, reopens
        // the editor. Every other variant hands the result to the real-name verification helper
        // with fresh callbacks.
        if (AppSignatureChecker.isPhonePadVersion()) {
            if (requestCode == 10004) {
                LogHelper.i(TAG, "set nick name back.");
                ContentCommentHelper.toEditComment(this, bookInfo);
            }
        } else {
            RealNameVerifyHelper.getInstance().doVerifyOnActivityResult(this, requestCode, resultCode,
                new RealNameVerifyCallback(), new unnamed.RealNameVerifyCallback(this, new RealNameVerifyCallback()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Repeats the margin and width setup from initView so it matches the new configuration.
        applyHorizontalMargins(findViewById(R.id.all_comments_score_area));
        adjustEditButtonWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_all_comments);

        // contentLayout comes from the base activity and exists once setContentView has run.
        contentLayout.setBackgroundColor(ResUtils2.getColor(this, R.color.content_comment_edit_dialog_bg));
        subscriber = DefaultHolder.getInstance().getSubscriber(this);
        // The only action subscribed here; its events arrive in onEventMessageReceive.
        subscriber.addAction("event_comment_submit_result_action");
        subscriber.register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed.
        subscriber.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (StringUtil.isEqual("event_comment_submit_result_action", eventMessage.getAction()) && bookInfo != null) {
            String stringExtra = eventMessage.getStringExtra("event_comment_submit_book_id_key");
            // Acts only for this book and only when the result value is 1; a missing result
            // defaults to 2 and is ignored. The list is then refreshed and the score queried
            // again.
            if (StringUtil.isEqual(stringExtra, bookInfo.getBookId()) &&
                1 == eventMessage.getIntExtra("event_comment_submit_result_key", 2) &&
                presenter != null) {
                onRefresh();
                presenter.queryLastedScore();
            }
        }
    }

    @Override
    public void onLoadMore() {
        LogHelper.i(TAG, "onLoadMore!");
        // Without a network the pull-up spinner is stopped, or it would keep spinning with no
        // request behind it.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            pullLoadMoreLayout.setPullLoadMoreCompleted();
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            return;
        }
        // Skips the request while a load is already running, so pages are not fetched twice.
        if (presenter.getLoadStatus()) {
            LogHelper.i(TAG, "getComments is loading.");
            return;
        }

        // true asks for the next page, whereas onRefresh passes false to reload from the start.
        presenter.getAllComments(true);
    }

    @Override
    public void onRefresh() {
        LogHelper.i(TAG, "onRefresh!");
        if (!NetworkChangeMonitor.isNetworkConn()) {
            LogHelper.w(TAG, "onRefresh. No internet!");
            stopRefreshState();
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            return;
        }
        presenter.getCommentsCount();
        presenter.getAllComments(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the editor opens, so a later resume does not open it again.
        if (CommentsUtils.isFromVerified()) {
            CommentsUtils.setIsFromVerified(false);
            ContentCommentHelper.toEditComment(this, bookInfo);
        }
    }

    @Override
    public void onScoreQueryResult(boolean isSuccess, int score) {
        updateScoreStar(isSuccess, score);
    }

    @Override
    public void onScoreSendResult(boolean isSuccess, int score) {
        LogHelper.i(TAG, "onScoreSendResult: " + isSuccess);
        updateScoreStar(isSuccess, score);
    }

    @Override
    public void refreshBookView(BookInfo bookInfo) {
        if (bookInfo == null) {
            LogHelper.w(TAG, "refreshBookView, bookInfo is null!");
            return;
        }
        bookName = bookInfo.getBookName();
        this.bookInfo = new BookInfo();
        this.bookInfo.setBookId(bookInfo.getBookId());
        this.bookInfo.setBookName(bookName);
    }

    @Override
    public void refreshCommentsNumber(int count) {

    }

    @Override
    public void scrollToTop() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.scrollToTop();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        pullLoadMoreLayout.setOnPullLoadMoreListener(this);
        emptyLayoutView.setNetworkRefreshListener(() -> AllCommentsActivity.this.onEmptyViewRefresh());
        ViewUtils.setSafeClickListener(editButton, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                AllCommentsActivity.this.onEditClick(view);
            }
        });

        // A tap does not move the stars itself; the bar changes only when onScoreSendResult
        // reports success.
        ratingBar.setNeedSetStarWhenClick(false);
        ratingBar.setOnRatingChangeListener(rating -> {
            AllCommentsActivity.this.sendScore(rating);
        });
    }

    /**
     * Inverse of updateScoreStar: the star rating is doubled and truncated, so 3.5 sends 7 and 3.7
     * (7.4) also sends 7.
     */
    private void sendScore(float rating) {
        presenter.sendScore((int) (rating * 2));
    }

    @Override
    public void showAllCommentsList(List<Comment> list) {
        // An empty page or a missing adapter shows the no-comments view instead of clearing the
        // list.
        if (CollectionUtils.isEmpty(list) || commentAdapter == null) {
            LogHelper.w(TAG, "showAllCommentsList, empty!");
            showEmptyView();
            return;
        }
        ViewUtils.setVisibility(emptyLayoutView, View.GONE);
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
        // Ends the pull-down spinner only on this path, once there are comments to show.
        stopRefreshState();
        commentAdapter.setComments(list);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAllCommentsListMore(List<Comment> list) {
        // The list is made visible even when the extra page is empty; in that case the items
        // already shown stay as they are.
        ViewUtils.setVisibility(emptyLayoutView, View.GONE);
        ViewUtils.setVisibility(pullLoadMoreLayout, View.VISIBLE);
        if (CollectionUtils.isEmpty(list) || commentAdapter == null) {
            LogHelper.w(TAG, "showAllCommentsListMore, empty!");
            return;
        }

        commentAdapter.addCommentsMore(list);
        commentAdapter.notifyDataSetChanged();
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
    public void showLoadingView() {
        ViewUtils.setVisibility(emptyLayoutView, View.VISIBLE);
        if (emptyLayoutView != null) {
            emptyLayoutView.showLoading();
        }
    }

    @Override
    public void showLoadingViewAndRefresh() {
        LogHelper.i(TAG, "showLoadingViewAndRefresh!");
        if (!NetworkChangeMonitor.isNetworkConn()) {
            LogHelper.w(TAG, "showLoadingViewAndRefresh. No network!");
            showNetErrorView();
            return;
        }
        showLoadingView();
        presenter.getBookInfo();
        presenter.getCommentsCount();
        presenter.getAllComments(false);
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
            // Server errors reuse the generic local no-data view.
            emptyLayoutView.showLocalNoData();
        }
    }

    @Override
    public void stopRefreshState() {
        if (pullLoadMoreLayout != null) {
            pullLoadMoreLayout.setRefreshComplete();
        }
    }

    /**
     * 启动全部评论页面
     *
     * @param context   上下文
     * @param contentId 内容ID
     */
    public static void launchAllCommentsActivity(Context context, String contentId) {
        // Rejects a null context or an empty id; the id goes under "content_id", the key initData
        // reads.
        if (context == null) {
            LogHelper.e(TAG, "launchAllCommentsActivity, context is null!");
            return;
        }
        if (StringUtil.isEmpty(contentId)) {
            LogHelper.e(TAG, "launchAllCommentsActivity, contentId is null!");
            return;
        }
        Intent intent = new Intent(context, AllCommentsActivity.class);
        intent.putExtra("content_id", contentId);
        ActivityUtils.safeStartActivity(context, intent);
    }

    /**
     * 实名认证接口
     */
    public class RealNameVerifyCallback implements VerifyDialogCallback {

        @Override
        public void hasShowVerifyDialog() {
            LogHelper.i(TAG, "has show goToVerifyDialog");
        }

        @Override
        public void onError() {
            LogHelper.w(TAG, "system busy, get real name info failed");
        }

        @Override
        public void showAddComment(FragmentActivity fragmentActivity) {
            LogHelper.i(TAG, "showAddComment");
            ContentCommentHelper.toEditComment(AllCommentsActivity.this, bookInfo);
        }
    }
}
