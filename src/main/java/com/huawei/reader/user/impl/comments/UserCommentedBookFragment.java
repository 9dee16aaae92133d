/*
 * Lists the books the user has commented on in a pull-to-refresh list, with an empty or
 * network-error placeholder laid over it. initViews finds the two views, and setListeners then
 * builds the adapter and a MyCommentedBookPresenter, hands the adapter to the presenter and, when
 * online, starts the first query. A refresh asks the presenter for a fresh page and a load-more
 * asks for the next page. The presenter answers through updateActivity with a status code, which
 * switches the placeholder and closes both loading indicators. A tapped book opens its comments,
 * and a comment id that comes back in a result is passed to the presenter.
 */
package com.huawei.reader.user.impl.comments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.comments.adapter.MyCommentedBookAdapter;
import com.huawei.secure.android.common.intent.SafeIntent;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.BookItemClickListener;
import unnamed.MyCommentedBookPresenter;
import unnamed.NetworkChangeMonitor;
import unnamed.PadLayoutUtils;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtils;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;

/**
 * User commented book fragment.
 * 已评论书籍
 */
public class UserCommentedBookFragment extends BaseFragment
        implements PullLoadMoreRecycleLayout.PullLoadMoreListener, BookItemClickListener {
    private static final String TAG = "User_UserCommentedBookFragment";

    /**
     * Placeholder shown over the list for the loading, network-error and no-data states.
     */
    private EmptyLayoutView emptyLayoutView;
    private PullLoadMoreRecycleLayout recycleLayout;
    private MyCommentedBookAdapter<BookItemClickListener> adapter;
    private MyCommentedBookPresenter presenter;

    /**
     * 设置emptyview和Toast显示
     *
     * @param needToast 是否需要显示Toast
     * @param toastStr  toast内容
     */
    private void showEmptyOrToast(boolean needToast, String toastStr) {
        // Both views come from initViews, and findViewById may have returned null for either one,
        // so the method stops here in that case.
        if (recycleLayout == null || emptyLayoutView == null) {
            Logger.e(TAG, "recycleview or emptyLayoutView is null, return");
            return;
        }
        // An adapter with no items gets the no-comments placeholder; a null adapter falls to the
        // else branch and is handled like a list that has rows.
        if (adapter != null && adapter.getItemCount() == 0) {
            adapter.notifyDataSetChanged();
            emptyLayoutView.setFirstTextSize(ResUtils.getDimension(R.dimen.privacy_text_permission_size));
            emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_hr_comments_icon, R.string.user_book_comments_empty);
        } else {
            // The list already has rows, so paging is switched off and the placeholder is hidden.
            // A toast appears only when one is asked for and its text is not empty.
            recycleLayout.setHasMore(false);
            emptyLayoutView.hide();
            if (needToast && StringUtils.isNotEmpty(toastStr)) {
                ToastUtils.toastLongMsg(toastStr);
            }
        }
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_activity_oversea_comments_book, container, false);
    }

    @Override
    public void initData(View parentView) {

    }

    @Override
    public void initViews(View view) {
        emptyLayoutView = view.findViewById(R.id.user_oversea_comments_emptyview);
        recycleLayout = view.findViewById(R.id.user_oversea_comments_recycleview);
        CurvedScreenUtils.offsetViewEdge(true, recycleLayout);

        // When the device is online but the account state check fails, the user is asked to log
        // in; offline the prompt is skipped. Loading still goes ahead in setListeners either way.
        if (NetworkChangeMonitor.isNetworkConn() && !LoginManager.getInstance().checkAccountState()) {
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.reader_common_need_to_login));
        }
        // The same call runs again in onMultiWindowModeChanged and onConfigurationChanged, so the
        // list layout is reapplied whenever the screen changes.
        PadLayoutUtils.updateViewLayoutByScreen(getActivity(), recycleLayout, -1, true);
    }

    @Override
    public void setListeners(View parentView) {
        // Depends on initViews having run first: without recycleLayout the adapter is never
        // attached, and without emptyLayoutView no first query is sent.
        adapter = new MyCommentedBookAdapter<>(getActivity());
        presenter = new MyCommentedBookPresenter(this);
        adapter.setListener(this);
        adapter.setHasStableIds(true);
        // The presenter fills this adapter directly; releaseAdapter in onDestroy undoes this link.
        presenter.setAdapter(adapter);

        if (recycleLayout != null) {
            recycleLayout.setLinearLayout();
            recycleLayout.setAdapter(adapter);
            recycleLayout.setOnPullLoadMoreListener(this);
        }

        if (emptyLayoutView != null) {
            // The placeholder's retry action repeats the first-page query.
            emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
                @Override
                public void onRefresh() {
                    getPresenter().queryComment(false);
                }
            });

            // The loading state stays until updateActivity hides or replaces it. Offline, the
            // network-error view replaces it at once and no query is sent.
            emptyLayoutView.showLoading();
            if (NetworkChangeMonitor.isNetworkConn()) {
                presenter.queryComment(false);
            } else {
                emptyLayoutView.showNetworkError();
            }
        }
    }

    @Override
    public void onRefresh() {
        // queryComment(false) reloads from the first page, while onLoadMore passes true to fetch
        // the next page.
        if (NetworkChangeMonitor.isNetworkConn()) {
            if (getPresenter() != null) {
                // 网络状态：联网
                getPresenter().queryComment(false);
            }
        } else {
            // Offline, the refresh indicator is stopped 50 ms later on the main thread rather than
            // inside this callback, and a network-error toast is shown.
            ThreadPoolUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recycleLayout != null) {
                        recycleLayout.setRefreshComplete();
                    }
                }
            }, 50L);
            // 网络状态：未联网刷新时弹出错误提示
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.user_network_error));
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkChangeMonitor.isNetworkConn()) {
            if (getPresenter() != null) {
                // 网络状态：联网
                getPresenter().queryComment(true);
            }
        } else {
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.user_network_error));
            // Offline, the load-more indicator is ended at once, without the delay that onRefresh
            // uses.
            if (recycleLayout != null) {
                // 网络状态：未联网
                recycleLayout.setPullLoadMoreCompleted();
            }
        }
    }

    @Override
    public void updateActivity(int status) {
        Logger.i(TAG, "updateActivity");
        if (recycleLayout == null || emptyLayoutView == null) {
            Logger.e(TAG, "recycleview or emptyLayoutView is null, return");
            return;
        }
        // Status 1 (logged as QUERY_SUCCESS) turns paging back on and hides the placeholder.
        // Status 5 shows the empty state or a server-error toast, status 6 does the same without a
        // toast, and any other value only logs a warning.
        if (status == 1) {
            Logger.i(TAG, "updateActivity QUERY_SUCCESS");
            recycleLayout.setHasMore(true);
            emptyLayoutView.hide();
        } else if (status == 5) {
            Logger.i(TAG, "updateActivity QUERY_DATA_EMPTY");
            showEmptyOrToast(true, ResUtils.getString(R.string.user_server_returns_exception));
        } else if (status == 6) {
            Logger.i(TAG, "updateActivity NO_MORE_DATA");
            showEmptyOrToast(false, null);
        } else {
            Logger.w(TAG, "status is not right");
        }
        // Both indicators are closed for every status, because this one callback answers both
        // refresh and load-more.
        recycleLayout.setRefreshComplete();
        recycleLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void onBookItemClick(BookInfo bookInfo) {
        if (bookInfo != null) {
            // 跳转到评论
            UserBookCommentsActivity.launchBookComments(bookInfo, getActivity());
        } else {
            Logger.w(TAG, "onBookItemClick bookInfo is null");
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        PadLayoutUtils.updateViewLayoutByScreen(getActivity(), recycleLayout, -1, true);
    }

    @Override
    public void scrollToTop() {
        // There is nothing to scroll when the list view or adapter is missing or the list is
        // empty.
        if (recycleLayout == null || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        // 默认滑动到第一个
        recycleLayout.scrollToTop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        PadLayoutUtils.updateViewLayoutByScreen(getActivity(), recycleLayout, -1, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1000 is handled. UserCommentsActivity forwards
        // results here when this tab is the selected one.
        if (resultCode != Activity.RESULT_OK || requestCode != 1000) {
            return;
        }

        // The result data is wrapped before the comment_id extra is read; a missing or empty id
        // leaves the list unchanged.
        SafeIntent intent = new SafeIntent(data);
        String commentId = intent.getStringExtra("comment_id");
        if (StringUtils.isNotEmpty(commentId) && getPresenter() != null) {
            getPresenter().dealPageData(commentId);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter link is released before super.onDestroy. Once presenter is null,
        // getPresenter returns null, so onRefresh, onLoadMore and onActivityResult skip their
        // presenter calls.
        if (presenter != null) {
            presenter.releaseAdapter();
            presenter = null;
        }
        super.onDestroy();
    }

    private MyCommentedBookPresenter getPresenter() {
        return presenter;
    }
}
