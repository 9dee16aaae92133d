/*
 * Lists the current user's comments on one book and lets the user delete them, with paging driven
 * by a BookCommentsPresenter. The caller passes the BookInfo through ObjectContainer:
 * launchBookComments pushes it and sends only a long key, and initBookInfo reads it back from the
 * intent or a restored bundle. The presenter answers through the CommentDataListener methods:
 * initDataResult for the first page, updateCommentsActivity for later pages and
 * deleteCommentResult for deletions. When the last comment is deleted and no more pages exist, the
 * activity returns RESULT_OK to its caller and closes.
 */
package com.huawei.reader.user.impl.comments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.comments.adapter.MyBookCommentsAdapter;
import com.huawei.reader.user.impl.common.BaseUserBehaviorActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.CustomDialogBusiness;
import unnamed.BookEventUtil;
import unnamed.PadLayoutUtils;
import unnamed.NetworkChangeMonitor;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.CommentDataListener;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.StringUtils4;
import unnamed.BookCommentsPresenter;
import unnamed.AppSignatureChecker;
import unnamed.ActivityUtils2;

public class UserBookCommentsActivity extends BaseUserBehaviorActivity
        implements PullLoadMoreRecycleLayout.PullLoadMoreListener, MyBookCommentsAdapter.DeleteClickListener,
        CommentDataListener {
    /**
     * Looked up from ObjectContainer in onCreate and pushed again in onSaveInstanceState; initData
     * closes the screen if it is null.
     */
    public BookInfo bookInfo;

    /**
     * Created in initData with a WeakReference to this activity; the handlers that use it assume
     * initData already ran.
     */
    public BookCommentsPresenter bookCommentsPresenter;

    public TitleBarView titleBarView;

    public EmptyLayoutView emptyLayout;

    public PullLoadMoreRecycleLayout pullLoadLayout;

    public RecyclerView recyclerView;

    public MyBookCommentsAdapter commentsAdapter;

    public CustomHintDialog hintDialog;

    /**
     * Adapter position of the comment awaiting deletion; -1 until onDeleteClick stores one, and
     * read back in deleteCommentResult.
     */
    public int deletePosition = -1;

    /**
     * A restored bundle takes priority over the launching intent, so after recreation the key
     * pushed in onSaveInstanceState is used. A missing key falls back to 0L.
     */
    private void initBookInfo(Bundle bundle) {
        AppLog2.i("User_UserBookCommentsActivity", "initBookInfo");
        long containerKey;
        if (bundle != null) {
            AppLog2.i("User_UserBookCommentsActivity", "initBookInfo savedInstanceState != null");
            containerKey = new SafeBundle(bundle).getLong("book_info", 0L);
        } else {
            containerKey = getIntent().getLongExtra("book_info", 0L);
        }
        bookInfo = ObjectContainer.get(containerKey, BookInfo.class);
    }

    /**
     * Sets RESULT_OK (-1) with the given id under "comment_id" and finishes, handing control back
     * to the caller that started this screen for result.
     */
    private void returnCommentId(@NonNull String commentId) {
        Intent intent = new Intent();
        intent.putExtra("comment_id", commentId);
        setResult(-1, intent);
        finish();
    }

    private void showDeleteDialog(Comment comment) {
        // The instance is kept in hintDialog so the cancel, confirm and key callbacks can dismiss
        // the same dialog.
        CustomHintDialog customHintDialog = new CustomHintDialog(this, 1);
        hintDialog = customHintDialog;
        customHintDialog.setDesc(ResUtils.getString(R.string.user_comments_delete_desc), 17);
        hintDialog.setTitle("");
        hintDialog.setCheckListener(new CustomDialogBusiness.CheckListener() {
            @Override
            public void clickCancel() {
                hintDialog.dismiss();
            }

            @Override
            public void clickConfirm(Object data, boolean isChecked) {
                // With no network the deletion is not sent and the dialog stays open, so the user
                // can retry after reconnecting.
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    ToastUtils.toastShortMsg(ResUtils.getString(R.string.user_network_error));
                } else if (bookCommentsPresenter != null) {
                    bookCommentsPresenter.delCommentsInfo(comment);
                } else {
                    AppLog2.w("User_UserBookCommentsActivity", "displayDeleteDialog, bookCommentsPresenter is null!");
                }
            }
        });
        hintDialog.setSystemKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // 4 is the back key
                if (keyCode != 4) {
                    // Every key press is consumed, so keys other than back do nothing while the
                    // dialog is showing.
                    return true;
                }
                hintDialog.dismiss();
                return true;
            }
        });
        hintDialog.setConfirmTxt(ResUtils.getString(R.string.history_confirm));
        hintDialog.setCancelTxt(ResUtils.getString(R.string.cancel));
        hintDialog.show(this);
    }

    public static void launchBookComments(BookInfo info, Activity activity) {
        if (activity != null) {
            AppLog2.i("User_UserBookCommentsActivity", "launchBookComments, launch to UserBookCommentsActivity");
            Intent intent = new Intent();
            // Only a long key travels in the intent; the BookInfo object itself stays in
            // ObjectContainer for initBookInfo to fetch.
            intent.putExtra("book_info", ObjectContainer.push(info));
            intent.setClass(activity, UserBookCommentsActivity.class);
            // Started for result with request code 1000, which is how returnCommentId's result
            // reaches the caller.
            ActivityUtils2.safeStartActivityForResult(activity, intent, 1000);
            return;
        }
        AppLog2.e("User_UserBookCommentsActivity", "launch UserBookCommentsActivity activity is null");
    }

    @Override
    public void deleteCommentResult(boolean isSuccess) {
        // The adapter item is removed only after the server confirms the deletion, so a failed
        // request leaves the list unchanged.
        if (isSuccess) {
            BookEventUtil.reportCommentEvent(bookInfo, 1);
            commentsAdapter.removeItem(deletePosition);
            // Once the list is empty, a remaining page is fetched afresh from the start. Otherwise
            // the book id is passed back through returnCommentId and the screen closes.
            if (commentsAdapter.getCommentCount() == 0) {
                if (bookCommentsPresenter.hasMore()) {
                    bookCommentsPresenter.initDate(bookInfo.getBookId());
                } else {
                    returnCommentId(bookInfo.getBookId());
                }
            }
        } else {
            ToastUtils.toastShortMsg(ResUtils.getString(this, R.string.user_comments_del_fail));
        }
    }

    @Override
    public String getCurrentPageId() {
        return "14";
    }

    @Override
    public void initData() {
        super.initData();
        // Covers a failed lookup in initBookInfo. Nothing can be shown without a book, so the
        // activity finishes before touching the views or creating the presenter.
        if (bookInfo == null) {
            AppLog2.e("User_UserBookCommentsActivity", "initData bookInfo is null");
            finish();
            return;
        }
        if (StringUtils4.isNotEmpty(bookInfo.getBookName())) {
            // Single-line mode keeps a long book name to one title line.
            this.titleBarView.getTitleView().setSingleLine();
            this.titleBarView.setTitle(bookInfo.getBookName());
        } else {
            AppLog2.e("User_UserBookCommentsActivity", "initData bookName is empty");
        }
        this.bookCommentsPresenter = new BookCommentsPresenter(new WeakReference<>(this));
        // The first page is requested only when online; offline, the network-error view is shown
        // and its refresh listener retries later.
        if (NetworkChangeMonitor.isNetworkConn()) {
            this.emptyLayout.showLoading();
            this.bookCommentsPresenter.initDate(bookInfo.getBookId());
            return;
        }
        this.emptyLayout.showNetworkError();
    }

    @Override
    public void initDataResult(boolean isSuccess, List<Comment> list, int count) {
        if (isSuccess) {
            emptyLayout.hide();
            commentsAdapter.setData(list, bookInfo, count);
        } else {
            MyBookCommentsAdapter myBookCommentsAdapter = this.commentsAdapter;
            // A failure keeps already listed comments and only reports the error with a toast. The
            // "no comments" empty view appears only when the adapter exists and holds no items.
            if (myBookCommentsAdapter == null || myBookCommentsAdapter.getItemCount() != 0) {
                this.emptyLayout.hide();
                ToastUtils.toastLongMsg(ResUtils.getString(this, R.string.user_server_returns_exception));
            } else {
                this.emptyLayout.setFirstTextSize(
                        ResUtils.getDimension(this, R.dimen.privacy_text_permission_size));
                this.emptyLayout.showCustomLocalNoData(R.drawable.hrwidget_hr_comments_icon,
                        R.string.user_book_comments_empty);
            }
        }
        // Both the refresh and load-more indicators are stopped on every outcome, so neither
        // spinner is left running.
        this.pullLoadLayout.setRefreshComplete();
        this.pullLoadLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void initView() {
        // Must run before initData, which uses titleBarView and emptyLayout assigned here.
        super.initView();
        pullLoadLayout = (PullLoadMoreRecycleLayout) findViewById(R.id.user_book_comments_recycleview);
        this.titleBarView = (TitleBarView) findViewById(R.id.user_book_comments_titlebar);
        FontUtils.setHwChineseMediumFonts(this.titleBarView.getTitleView());
        this.emptyLayout = (EmptyLayoutView) findViewById(R.id.user_book_comments_emptyview);
        recyclerView = pullLoadLayout.getRecyclerView();
        commentsAdapter = new MyBookCommentsAdapter(this);
        commentsAdapter.setOnItemDeleteClickListener(this);
        recyclerView.setAdapter(commentsAdapter);
        pullLoadLayout.setLinearLayout();
        // Pull-to-refresh is turned off while loading at the bottom stays on, so onLoadMore is the
        // only paging trigger from the list.
        pullLoadLayout.setCanPullLoad(false);
        pullLoadLayout.setCanLoading(true);
        pullLoadLayout.setOnPullLoadMoreListener(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view,
                    @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Each item gets the same top gap of reader_margin_ms pixels and no side or bottom
                // offset.
                rect.set(0, ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_ms), 0, 0);
            }
        });
        CurvedScreenUtils.offsetViewEdge(true, this.titleBarView, this.pullLoadLayout);
        // The same layout update is repeated in onConfigurationChanged and
        // onMultiWindowModeChanged, so the list width follows screen size changes.
        PadLayoutUtils.updateViewLayoutByScreen(this, this.pullLoadLayout, -1, true);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        PadLayoutUtils.updateViewLayoutByScreen(this,
                ViewUtils.findViewById(this, R.id.user_book_comments_recycleview), -1, true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The book key is read before the bundle goes through removeSaveInstanceState and
        // super.onCreate, so the key is taken from the bundle as it arrived.
        initBookInfo(bundle);
        AppSignatureChecker.removeSaveInstanceState(bundle);
        super.onCreate(bundle);
        setContentView(R.layout.user_activity_book_comments);
    }

    @Override
    public void onDeleteClick(int position, Comment comment) {
        deletePosition = position;
        showDeleteDialog(comment);
    }

    @Override
    public void onLoadMore() {
        // With no pages left, the layout is told there is nothing more and the loading indicator
        // is stopped without a request. Offline, a toast is shown and the indicator is stopped.
        if (bookCommentsPresenter.hasMore()) {
            if (NetworkChangeMonitor.isNetworkConn()) {
                bookCommentsPresenter.loadMoreComment(bookInfo.getBookId());
            } else {
                ToastUtils.toastShortMsg(ResUtils.getString(this, R.string.user_network_error));
                pullLoadLayout.setPullLoadMoreCompleted();
            }
        } else {
            pullLoadLayout.setHasMore(false);
            pullLoadLayout.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        PadLayoutUtils.updateViewLayoutByScreen(this,
                ViewUtils.findViewById(this, R.id.user_book_comments_recycleview), -1, true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        AppLog2.i("User_UserBookCommentsActivity", "onSaveInstanceState");
        // A fresh ObjectContainer key is stored so that initBookInfo finds the same BookInfo after
        // the activity is recreated.
        bundle.putLong("book_info", ObjectContainer.push(bookInfo));
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setListener() {
        emptyLayout.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retries the first page directly, without a network check; success or failure
                // then arrives through initDataResult.
                bookCommentsPresenter.initDate(bookInfo.getBookId());
            }
        });
    }

    @Override
    public void updateCommentsActivity(boolean isSuccess, List<Comment> list) {
        AppLog2.i("User_UserBookCommentsActivity", "updateCommentsActivity isSuccess = " + isSuccess);
        // Later pages go through updateData. A failure mirrors initDataResult but stops only the
        // load-more indicator, because refreshing is disabled here.
        if (isSuccess) {
            commentsAdapter.updateData(list);
        } else {
            MyBookCommentsAdapter myBookCommentsAdapter = this.commentsAdapter;
            if (myBookCommentsAdapter == null || myBookCommentsAdapter.getItemCount() != 0) {
                this.emptyLayout.hide();
                ToastUtils.toastLongMsg(ResUtils.getString(R.string.user_server_returns_exception));
            } else {
                this.emptyLayout.setFirstTextSize(ResUtils.getDimension(R.dimen.privacy_text_permission_size));
                this.emptyLayout.showCustomLocalNoData(R.drawable.hrwidget_hr_comments_icon, R.string.user_book_comments_empty);
            }
        }
        this.pullLoadLayout.setPullLoadMoreCompleted();
    }
}
