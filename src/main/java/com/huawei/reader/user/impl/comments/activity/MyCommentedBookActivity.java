/*
 * Lists the books the user has commented on, with pull-to-refresh and load-more paging driven by a
 * presenter that holds this view weakly and is handed the adapter. initData wires up the list and
 * starts the first query; updateActivity, the view callback, sets the paging and empty states and
 * ends with setPullLoadMoreCompleted. Tapping a book opens MyBookCommentsActivity with request
 * code 1000, and an OK result carrying "comment_id" is passed to presenter.dealPageData. onDestroy
 * releases the adapter from the presenter and drops the presenter.
 */
package com.huawei.reader.user.impl.comments.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.comments.adapter.MyCommentedBookAdapter;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;

import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MyCommentedBookPresenter;
import unnamed.MyCommentedBookView;
import unnamed.NetworkUtils2;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * 我的评论页面
 */
public class MyCommentedBookActivity extends BaseAccountActivity
        implements MyCommentedBookView, PullLoadMoreRecycleLayout.PullLoadMoreListener {
    public MyCommentedBookAdapter adapter;

    public MyCommentedBookPresenter presenter;

    public PullLoadMoreRecycleLayout recycleView;

    public EmptyLayoutView emptyLayoutView;

    public TitleBarView titleBarView;

    /**
     * 更新我的评论界面
     */
    private void updateEmptyState(boolean isShowToast, String noNetworkMessage) {
        // With no rows, the custom no-comments view is shown. Otherwise paging stops and the empty
        // view hides, with a toast only when one is requested and the message is not empty.
        if ((adapter != null) && (adapter.getItemCount() == 0)) {
            adapter.notifyDataSetChanged();
            emptyLayoutView.setFirstTextSize(ResourceUtils.getDimension(
                    R.dimen.privacy_text_permission_size));
            emptyLayoutView.showCustomLocalNoData(
                    R.drawable.hrwidget_hr_comments_icon, R.string.user_book_comments_empty);
        } else {
            // Marks the list as having no more pages.
            recycleView.setHasMore(false);
            emptyLayoutView.hide();
            if (isShowToast && StringUtils.isNotEmpty(noNetworkMessage)) {
                ToastUtils.toastLongMsg(noNetworkMessage);
            }
        }
    }

    /**
     * 启动我的评论界面
     */
    public static void launchMyCommentsBookActivity(Context context) {
        if (context != null) {
            Logger.i("User_MyCommentedBookActivity", "launchMyCommentsBookActivity, launch to MyCommentedBookActivity");
            Intent intent = new Intent();
            intent.setClass(context, MyCommentedBookActivity.class);
            ActivityUtils.safeStartActivity(context, intent);
        } else {
            Logger.e("User_MyCommentedBookActivity", "launchMyCommentsBookActivity context is null");
        }
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new MyCommentedBookAdapter(this);
        // The presenter gets a weak reference to this view and, through setAdapter below, the
        // adapter itself.
        presenter = new MyCommentedBookPresenter(new WeakReference<MyCommentedBookView>(this));
        adapter.setListener(this);
        recycleView.setLinearLayout();
        // 设置adapter里的item是否有稳定的id。如果这个属性设置为true，则item的排列更新就不会造成闪烁。
        adapter.setHasStableIds(true);
        recycleView.setAdapter(adapter);
        recycleView.setOnPullLoadMoreListener(this);
        emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A retry from the error view makes the same non-paging query as onRefresh.
                presenter.queryComment(false);
            }
        });
        emptyLayoutView.showLoading();
        // Handed to the presenter before the first query.
        presenter.setAdapter(adapter);
        if (NetworkUtils2.isNetworkConn()) {
            presenter.queryComment(false);
        } else {
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void initView() {
        super.initView();
        emptyLayoutView = findViewById(R.id.user_comments_emptyview);
        recycleView = findViewById(R.id.user_comments_recycleview);
        titleBarView = findViewById(R.id.user_comments_books_title);
        titleBarView.setLeftImageTint(ResourceUtils.getColor(R.color.reader_b13_text_title));
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, recycleView);
        // Online but logged out: only a toast is shown, and nothing else changes here.
        if (NetworkUtils2.isNetworkConn() && !LoginManager.getInstance().checkAccountState()) {
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.reader_common_need_to_login));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1000 is the request code launchBookComments uses; MyBookCommentsActivity returns
            // this extra when its last comment is deleted.
            if (requestCode == 1000) {
                SafeIntent intent = new SafeIntent(data);
                String commentId = intent.getStringExtra("comment_id");
                if (StringUtils.isNotEmpty(commentId) && (presenter != null)) {
                    // An empty extra or a released presenter skips the update.
                    presenter.dealPageData(commentId);
                }
            }
        }
    }

    /**
     * 我的评论列表项
     */
    @Override
    public void onBookItemClick(String name, String bookId) {
        Logger.i("User_MyCommentedBookActivity", "onBookItemClick");
        // Launched for result from this activity so that onActivityResult can react to deletions
        // made there.
        MyBookCommentsActivity.launchBookComments(name, bookId, MyCommentedBookActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_comments_book);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the presenter makes later onLoadMore and onRefresh calls log an
        // error instead of querying.
        if (presenter != null) {
            presenter.releaseAdapter();
            presenter = null;
        }
    }

    @Override
    public void onLoadMore() {
        // An offline load-more only toasts and must still end the pull state itself, since no
        // query is made.
        if (NetworkUtils2.isNetworkConn()) {
            if (presenter != null) {
                // 取下一页数据
                presenter.queryComment(true);
            } else {
                Logger.e("User_MyCommentedBookActivity", "onLoadMore presenter is null");
            }
        } else {
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.user_network_error));
            // 更新页面展示
            if (recycleView != null) {
                recycleView.setPullLoadMoreCompleted();
            } else {
                Logger.e("User_MyCommentedBookActivity", "onLoadMore recyclerView is null");
            }
        }
    }

    @Override
    public void onRefresh() {
        // This also overrides the base account-change onRefresh, so an account refresh dispatched
        // to this activity reloads the list when online; offline it only toasts.
        if (NetworkUtils2.isNetworkConn()) {
            if (presenter != null) {
                // 重新加载数据
                presenter.queryComment(false);
            } else {
                Logger.e("User_MyCommentedBookActivity", "onRefresh presenter is null");
            }
        } else {
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.user_network_error));
        }
    }

    @Override
    public void scrollToTop() {
        // Replaces the base no-op so that a scroll-to-top request moves the list.
        if (recycleView != null) {
            recycleView.scrollToTop();
        }
    }

    @Override
    public void updateActivity(int status) {
        Logger.i("User_MyCommentedBookActivity", "updateActivity");
        // Without the list view nothing is updated, including the pull state.
        if (recycleView == null) {
            Logger.e("User_MyCommentedBookActivity", "recycleview is null, update activity fail");
            return;
        }
        // Status 1 re-enables paging and hides the empty view; 5 runs updateEmptyState with a
        // server-exception toast; 6 runs it silently; any other status only logs.
        if (status == 1) {
            Logger.i("User_MyCommentedBookActivity", "updateActivity QUERY_SUCCESS");
            recycleView.setHasMore(true);
            emptyLayoutView.hide();
        } else if (status == 5) {
            Logger.i("User_MyCommentedBookActivity", "updateActivity QUERY_DATA_EMPTY");
            updateEmptyState(true, ResourceUtils.getString(R.string.user_server_returns_exception));
        } else if (status == 6) {
            Logger.i("User_MyCommentedBookActivity", "updateActivity NO_MORE_DATA");
            updateEmptyState(false, null);
        } else {
            Logger.w("User_MyCommentedBookActivity", "status is not right");
        }
        // Ends the refresh or load-more animation for every status that reaches here.
        recycleView.setPullLoadMoreCompleted();
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }
}
