/*
 * Shows the detail of a single comment. launchCommentDetail puts the Comment and the book name
 * into the intent. initData reads them back, sets the title, builds the adapter and presenter, and
 * asks for the detail. The presenter answers through the CommentView callbacks, which show
 * loading, network-error or no-data states on emptyLayoutView, or hide it and hand the comment to
 * the adapter. The empty view's retry calls onRefresh, which repeats the request.
 */
package com.huawei.reader.content.impl.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.impl.detail.base.adapter.CommentDetailAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.BundleReader;
import unnamed.CastUtils;
import unnamed.CommentDetailPresenter;
import unnamed.CommentView;
import unnamed.FontUtils;
import unnamed.LogHelper;
import unnamed.StringUtil;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * A review details page
 */
public class CommentDetailActivity extends BaseSwipeBackActivity implements CommentView, EmptyLayoutView.RefreshListener {
    private static final String TAG = "Content_CommentDetailActivity";

    public CommentDetailPresenter presenter;

    public CommentDetailAdapter adapter;

    public EmptyLayoutView emptyLayoutView;

    public TitleBarView titleBar;

    public RecyclerView recyclerView;

    /**
     * 启动详细评论页面
     *
     * @param context    上下文
     * @param bookName   书名
     * @param commentBean 评论
     */
    public static void launchCommentDetail(Context context, String bookName, Comment commentBean) {
        if (context == null) {
            LogHelper.e(TAG, "launchCommentDetail, context is null!");
            return;
        }
        if (commentBean == null || StringUtil.isEmpty(commentBean.getCommentContentID())) {
            LogHelper.e(TAG, "launchCommentDetail, contentId is null!");
            return;
        }
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comment", commentBean);
        intent.putExtra("book_name", bookName);
        ActivityUtils.safeStartActivity(context, intent);
    }

    @Override
    public String getCurrentPageId() {
        return "14";
    }

    @Override
    public void initData() {
        super.initData();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        BundleReader extras = new BundleReader(safeIntent.getExtras());
        String string = extras.getString("book_name");
        // The title is set before the checks below, so it is applied even if the activity then
        // finishes; a missing name passes null.
        titleBar.setTitle(string);
        Comment commentBean = CastUtils.cast(extras.getSerializable("comment"), Comment.class);
        // A missing extra, or one that does not cast to Comment, closes the page.
        if (commentBean == null) {
            LogHelper.e(TAG, "comment is null!");
            finish();
            return;
        }
        String contentId = commentBean.getCommentContentID();
        if (StringUtil.isEmpty(contentId)) {
            LogHelper.e(TAG, "contentId is null!");
            finish();
            return;
        }
        adapter = new CommentDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Created after the adapter so that the detail request can hand its result to it.
        presenter = new CommentDetailPresenter(commentBean, this);
        presenter.getCommentDetail();
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.comment_detail_titlebarview);
        FontUtils.setHwChineseMediumFonts(titleBar.getTitleView());
        emptyLayoutView = findViewById(R.id.comment_detail_emptylayoutview);
        recyclerView = findViewById(R.id.comment_detail_recyclerview);
        // The empty view's retry button calls onRefresh below.
        emptyLayoutView.setNetworkRefreshListener(this);
        CurvedScreenUtils.offsetViewEdge(true, titleBar, recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_comment_detail);
    }

    @Override
    public void onRefresh() {
        LogHelper.i(TAG, "onRefresh!");
        // Null when initData finished early, and then a retry does nothing.
        if (presenter != null) {
            presenter.getCommentDetail();
        }
    }

    @Override
    public void refreshCommentInfo(Comment comment) {
        LogHelper.i(TAG, "refreshCommentInfo!");
        // A null comment or a missing adapter falls back to the no-data view (null reason).
        if (adapter == null || comment == null) {
            showErrorView(null);
            return;
        }

        ViewUtils.setVisibility(emptyLayoutView, false);
        adapter.setCommentsData(comment);
    }

    @Override
    public void showErrorView(String reason) {
        // A null or empty reason shows the no-data text; any other reason shows the generic error
        // text, and the reason itself is never displayed.
        if (StringUtil.isEmpty(reason)) {
            emptyLayoutView.showCustomLocalNoData(R.drawable.content_icon_comment_detail_nodata,
                    R.string.content_comment_detail_no_data);
        } else {
            emptyLayoutView.showCustomLocalNoData(R.drawable.content_icon_comment_detail_nodata,
                    R.string.content_comment_detail_get_data_error);
        }
        ViewUtils.setVisibility(emptyLayoutView, true);
    }

    @Override
    public void showLoadingView() {
        emptyLayoutView.showLoading();
        ViewUtils.setVisibility(emptyLayoutView, true);
    }

    @Override
    public void showNetworkView() {
        emptyLayoutView.showNetworkError();
        ViewUtils.setVisibility(emptyLayoutView, true);
    }
}
