/*
 * Shows the detail of a single comment. launchCommentDetail puts the Comment and the book name
 * into the intent, and initData reads them back, sets the title and finishes when the comment or
 * its content id is missing. initData then attaches an adapter and asks the presenter for the
 * detail, which returns through refreshCommentInfo or one of the error, network or loading views.
 * The empty layout's retry calls onRefresh, which repeats the request. initData relies on initView
 * having already found titleBar and recyclerView.
 */
package com.huawei.reader.content.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.CommentDetailAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.Comment;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.CastUtils;
import unnamed.CommentDetailPresenter;
import unnamed.CommentDetailView;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 评论详情
 */
public class CommentDetailActivity extends BaseSwipeBackActivity
        implements CommentDetailView, EmptyLayoutView.RefreshListener {
    private static final String TAG = "Content_CommentDetailActivity";

    public TitleBarView titleBar;

    public EmptyLayoutView emptyLayoutView;

    public RecyclerView recyclerView;

    /**
     * Filled through refreshCommentInfo with the comment the presenter returns.
     */
    public CommentDetailAdapter detailAdapter;

    /**
     * Stays null when initData finishes early, which onRefresh checks for.
     */
    public CommentDetailPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_comment_detail);
    }

    @Override
    public void initData() {
        super.initData();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        SafeBundle safeBundle = new SafeBundle(safeIntent.getExtras());
        String bookName = safeBundle.getString("book_name");
        titleBar.setTitle(bookName);
        // A null result finishes the activity before the adapter or presenter exist.
        Comment comment = CastUtils.cast(safeBundle.getSerializable("comment"), Comment.class);
        if (comment == null) {
            Logger.e(TAG, "comment is null!");
            finish();
            return;
        }
        if (StringUtils.isEmpty(comment.getCommentContentID())) {
            Logger.e(TAG, "contentId is null!");
            finish();
            return;
        }
        // The adapter stays empty until refreshCommentInfo gives it the comment.
        detailAdapter = new CommentDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(detailAdapter);

        presenter = new CommentDetailPresenter(comment, this);
        presenter.getCommentDetail();
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.comment_detail_titlebarview);
        FontUtils.setHwChineseMediumFonts(titleBar.getTitleView());

        emptyLayoutView = findViewById(R.id.comment_detail_emptylayoutview);
        recyclerView = findViewById(R.id.comment_detail_recyclerview);
        // The activity is its own retry listener, so a retry tap leads to onRefresh.
        emptyLayoutView.setNetworkRefreshListener(this);

        // view自适应区域刘海区域
        CurvedScreenUtils.offsetViewEdge(true, titleBar, recyclerView);
    }

    @Override
    public void refreshCommentInfo(Comment comment) {
        Logger.i(TAG, "refreshCommentInfo!");
        // A null comment, or no adapter, shows the no-data state by passing a null message.
        if (detailAdapter == null || comment == null) {
            showErrorView(null);
            return;
        }
        // Hides the empty layout so the loaded detail becomes visible.
        ViewUtils.setVisibility(emptyLayoutView, false);
        detailAdapter.setCommentsData(comment);
    }

    @Override
    public void showErrorView(String errorMsg) {
        // The message text itself is never displayed: an empty message picks the no-data string
        // and any other picks the generic error string.
        if (StringUtils.isEmpty(errorMsg)) {
            emptyLayoutView.showCustomLocalNoData(R.drawable.content_icon_comment_detail_nodata,
                    R.string.content_comment_detail_no_data);
        } else {
            emptyLayoutView.showCustomLocalNoData(R.drawable.content_icon_comment_detail_nodata,
                    R.string.content_comment_detail_get_data_error);
        }
        ViewUtils.setVisibility(emptyLayoutView, true);
    }

    @Override
    public void showNetworkView() {
        emptyLayoutView.showNetworkError();
        ViewUtils.setVisibility(emptyLayoutView, true);
    }

    @Override
    public void showLoadingView() {
        emptyLayoutView.showLoading();
        ViewUtils.setVisibility(emptyLayoutView, true);
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public void onRefresh() {
        Logger.i(TAG, "onRefresh!");
        if (presenter != null) {
            presenter.getCommentDetail();
        }
    }

    /**
     * 启动评论详情页
     *
     * @param context 上下文
     * @param bookName 书名
     * @param comment 评论对象
     */
    public static void launchCommentDetail(Context context, String bookName, Comment comment) {
        if (context == null) {
            Logger.e(TAG, "launchCommentDetail, context is null!");
            return;
        }

        // Refuses to start when the comment or its content id is missing, the same checks initData
        // repeats on arrival.
        if (comment == null || StringUtils.isEmpty(comment.getCommentContentID())) {
            Logger.e(TAG, "launchCommentDetail, comment or contentId is null!");
            return;
        }

        Intent intent = new Intent(context, CommentDetailActivity.class);
        // The keys "comment" and "book_name" must match the ones initData reads.
        intent.putExtra("comment", comment);
        intent.putExtra("book_name", bookName);
        ActivityUtils.safeStartActivity(context, intent);
    }
}
