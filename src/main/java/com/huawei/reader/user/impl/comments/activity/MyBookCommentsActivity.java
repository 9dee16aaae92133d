/*
 * Shows the user's own comments on one book, identified by the book name and ID passed from the
 * commented-books list, and lets each comment be edited or deleted. initData builds the adapter
 * and a presenter holding this view weakly, then asks the presenter for the book's comments;
 * results come back through updateCommentsActivity and openEditCommentActivity. Tapping an item
 * records its position in selectedPosition and opens a popup whose edit and delete entries route
 * back through onClick, so that field must be set before either action runs. When the last comment
 * is deleted, the activity finishes with an OK result for the list screen.
 */
package com.huawei.reader.user.impl.comments.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.api.ICommentEditService;
import com.huawei.reader.content.api.IRealNameVerifyService;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.comments.adapter.MyBookCommentsAdapter;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BaseCustomDialog;
import unnamed.BookCommentsPresenter;
import unnamed.BookCommentsView;
import unnamed.CommentSubmitListener;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.RealNameVerifyListener;
import unnamed.ResourceUtils;
import unnamed.ServiceLoader;
import unnamed.StringUtils;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/** 我的--某一本书的评论管理页 */
public class MyBookCommentsActivity extends BaseAccountActivity
        implements View.OnClickListener, BookCommentsView {
    /**
     * Created in initData with a weak reference to this view; onClick, the delete confirm and the
     * real-name callback check it for null, while the retry listener and the edit callback call it
     * directly.
     */
    public BookCommentsPresenter presenter;

    public RecyclerView recyclerView;

    public MyBookCommentsAdapter adapter;

    public EmptyLayoutView emptyLayoutView;

    /**
     * 点击项对应的位置
     */
    public int selectedPosition = -1;

    /**
     * Rebuilt on each delete request by showDeleteDialog; the dialog's listeners read this field
     * rather than a local.
     */
    public CustomHintDialog hintDialog;

    /**
     * Null when no popup is open: dismissPopView clears it, and onConfigurationChanged uses it to
     * decide whether to reopen the menu.
     */
    public PopupWindow popupWindow;

    /**
     * Kept so onConfigurationChanged can reopen the popup at the same icon.
     */
    public ImageView anchorView;

    public TitleBarView titleBarView;

    /**
     * pop从指定的位置弹出
     */
    private void showPopView(@NonNull ImageView view) {
        // The icon switches to its closed-state drawable while the menu is open;
        // PopupDismissListener switches it back.
        anchorView = view;
        anchorView.setBackground(ResourceUtils.getDrawable(R.drawable.user_icon_comment_expand_close));

        View layout = LayoutInflater.from(this).inflate(R.layout.user_item_view_popwindow, null);
        TextView tvEdit = ViewUtils.findViewById(layout, R.id.user_comments_edit);
        // Both menu entries report to this activity's onClick, which tells them apart by view ID.
        tvEdit.setOnClickListener(this);
        TextView tvDelete = ViewUtils.findViewById(layout, R.id.user_comments_delete);
        tvDelete.setOnClickListener(this);

        // Only one popup exists at a time; an open one is dismissed first, which also runs its
        // dismiss listener on its own anchor.
        if (popupWindow != null) {
            dismissPopView();
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // The listener holds the anchor itself rather than reading anchorView, so it restores the
        // icon the popup was opened from even if anchorView has changed since.
        PopupDismissListener popupDismissListener = new PopupDismissListener(view);
        popupWindow.setOnDismissListener(popupDismissListener);
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Static, so it keeps no reference to the activity, only to the anchor view.
     */
    public static class PopupDismissListener implements PopupWindow.OnDismissListener {
        public ImageView mAnchor;

        public PopupDismissListener(ImageView anchor) {
            mAnchor = anchor;
        }

        @Override
        public void onDismiss() {
            if (mAnchor != null) {
                mAnchor.setBackground(ResourceUtils.getDrawable(R.drawable.user_icon_comment_expand_show));
            }
        }
    }

    /**
     * Sets the OK result and closes; MyCommentedBookActivity reads the "comment_id" extra when the
     * request code is 1000.
     */
    private void finishWithCommentId(@NonNull String commentId) {
        Intent intent = new Intent();
        intent.putExtra("comment_id", commentId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 打开图书评论页(评论列表页跳转)
     */
    public static void launchBookComments(String bookName, String bookId,
                                          MyCommentedBookActivity activity) {
        if (activity != null) {
            Logger.i("User_MyBookCommentsActivity", "launchBookComments, launch to MyBookCommentsActivity");
            Intent intent = new Intent();
            intent.putExtra("bookName", bookName);
            intent.putExtra("bookId", bookId);
            intent.setClass(activity, MyBookCommentsActivity.class);
            // Request code 1000 is the value MyCommentedBookActivity.onActivityResult checks
            // before reading the returned extra.
            ActivityUtils.safeStartActivityForResult(activity, intent, 1000);
        } else {
            Logger.e("User_MyBookCommentsActivity", "launchBookComments commentedBookActivity is null");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Wraps the launch intent before reading extras; both extras come from launchBookComments.
        SafeIntent intent = new SafeIntent(getIntent());
        String name = intent.getStringExtra("bookName");
        String bookId = intent.getStringExtra("bookId");
        if (StringUtils.isNotEmpty(name)) {
            titleBarView.setTitle(name);
        } else {
            Logger.e("User_MyBookCommentsActivity", "initData bookName is empty");
        }
        emptyLayoutView.showLoading();
        // The retry listener captures this bookId and reads presenter only when invoked, by which
        // point presenter has been assigned below.
        emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getBookCommentsInfo(bookId);
            }
        });
        adapter = new MyBookCommentsAdapter(this);
        adapter.setItemClickListener(this);
        // A weak reference does not by itself keep the activity reachable from the presenter.
        presenter = new BookCommentsPresenter(new WeakReference<BookCommentsView>(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Without a connection no request is made, and the empty view offers a network retry that
        // runs the same query.
        if (NetworkUtils2.isNetworkConn()) {
            presenter.getBookCommentsInfo(bookId);
        } else {
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.user_book_comments_recycleview);
        titleBarView = findViewById(R.id.user_book_comments_titlebar);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        emptyLayoutView = findViewById(R.id.user_book_comments_emptyview);
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, recyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the real-name service;
        // RealNameVerifyCallback.showAddComment then re-runs the edit for selectedPosition.
        IRealNameVerifyService realNameVerifyService =
                ServiceLoader.getService(IRealNameVerifyService.class);
        if (realNameVerifyService != null) {
            realNameVerifyService.doVerifyOnActivityResult(this, requestCode, resultCode, new
                    RealNameVerifyCallback());
        } else {
            Logger.e("User_MyBookCommentsActivity", "onActivityResult realNameVerifyService is null");
        }
    }

    /**
     * 图书评论点击项
     */
    @Override
    public void onBookCommentItemClick(int position, ImageView bookCommentImg) {
        // Recorded before the popup opens. Edit, delete and the real-name callback all act on this
        // position, and it is not cleared afterwards.
        selectedPosition = position;
        showPopView(bookCommentImg);
    }

    @Override
    public void onClick(View v) {
        // The presenter is created in initData; until then both menu entries are ignored.
        if (this.presenter == null) {
            Logger.w("User_MyBookCommentsActivity", "presenter is null , deal fail");
            return;
        }
        // Menu entries are told apart by view ID, and each action is followed by dismissPopView.
        if (v.getId() == R.id.user_comments_edit) {
            Logger.i("User_MyBookCommentsActivity", "onClick type is edit");
            presenter.editCommentsInfo(selectedPosition);
            dismissPopView();
        } else if (v.getId() == R.id.user_comments_delete) {
            Logger.i("User_MyBookCommentsActivity", "onClick type is delete");
            // Deletion waits for confirmation in the dialog; the presenter is only called from its
            // confirm button.
            showDeleteDialog();
            dismissPopView();
        } else {
            Logger.w("User_MyBookCommentsActivity", "can not deal view id");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, an open popup is rebuilt 100 ms later on the same anchor
        // through showPopView, which dismisses the old one first.
        if ((popupWindow != null) && popupWindow.isShowing()) {
            if (anchorView != null) {
                anchorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopView(anchorView);
                    }
                }, 100);
            } else {
                Logger.e("User_MyBookCommentsActivity", "onConfigurationChanged displayPopView is null");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs on the saved state before super.onCreate receives it.
        ListenSdkUtils.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_book_comments);
    }

    @Override
    public void openEditCommentActivity(Comment comment) {
        Logger.i("User_MyBookCommentsActivity", "openEditCommentActivity");
        ICommentEditService commentService = ServiceLoader.getService(ICommentEditService.class);
        // Nothing happens when the comment or the edit service is missing.
        if (comment != null && commentService != null) {
            commentService.launchCommentEditDialog(this, comment, new CommentEditCallback(comment));
        }
    }

    @Override
    public void updateCommentsActivity(int status, int position, List<Comment> comments) {
        Logger.i("User_MyBookCommentsActivity", "updateCommentsActivity");
        // Status 3 removes the row at position; if no rows remain, the activity finishes with the
        // removed item's book ID as the "comment_id" extra. Status 4 only shows a deletion-failed
        // toast.
        if (status == 3) {
            // Read before removeItem, since the row at position is gone afterwards.
            String bookId = adapter.getDeleteItemBookId(position);
            adapter.removeItem(position);
            if (adapter.getItemCount() == 0) {
                finishWithCommentId(bookId);
            }
        } else if (status == 4) {
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.user_comments_del_fail));
        } else if (status == 5) {
            // Status 5 with no rows shows the custom no-comments view; with rows, or with no
            // adapter, it hides the empty view and toasts a server-exception message.
            if (adapter != null && adapter.getItemCount() == 0) {
                adapter.notifyDataSetChanged();
                emptyLayoutView.setFirstTextSize(ResourceUtils.getDimension(
                        R.dimen.privacy_text_permission_size));
                emptyLayoutView.showCustomLocalNoData(
                        R.drawable.hrwidget_hr_comments_icon, R.string.user_book_comments_empty);
            } else {
                emptyLayoutView.hide();
                ToastUtils.toastLongMsg(ResourceUtils.getString(R.string.user_server_returns_exception));
            }
        } else if (status == 1) {
            // Status 1 replaces the list only when comments is non-empty; any other status just
            // hides the empty view.
            emptyLayoutView.hide();
            if (CollectionUtils.isNotEmpty(comments)) {
                adapter.setBookCommentsData(comments);
            }
        } else {
            emptyLayoutView.hide();
        }
    }

    private void showDeleteDialog() {
        // Each call builds a new dialog and replaces hintDialog.
        hintDialog = new CustomHintDialog(this, 1);
        hintDialog.setDesc(ResourceUtils.getString(R.string.user_comments_del_desc), Gravity.CENTER);
        hintDialog.setTitle("");
        hintDialog.setCheckListener(new BaseCustomDialog.CheckListener() {
            @Override
            public void clickCancel() {
                hintDialog.dismiss();
            }

            @Override
            public void clickConfirm(Object text, boolean isCheck) {
                // The confirm button checks the network first and, when offline, only toasts
                // without calling the presenter.
                if (!NetworkUtils2.isNetworkConn()) {
                    ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.user_network_error));
                    return;
                }
                if (presenter != null) {
                    // Deletes the comment at the position recorded by onBookCommentItemClick.
                    presenter.delCommentsInfo(selectedPosition);
                } else {
                    Logger.w("User_MyBookCommentsActivity",
                            "displayDeleteDialog, bookCommentsPresenter is null!");
                }
            }
        });
        hintDialog.setSystemKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hintDialog.dismiss();
                }
                // Returning true consumes every key; only Back dismisses the dialog.
                return true;
            }
        });

        hintDialog.setConfirmTxt(ResourceUtils.getString(R.string.history_confirm));
        hintDialog.setCancelTxt(ResourceUtils.getString(R.string.cancel));

        hintDialog.show(this);
    }

    private void dismissPopView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the field marks that no popup is open, which onConfigurationChanged and
            // showPopView rely on.
            popupWindow = null;
        }
    }

    /**
     * An inner, non-static class so its callbacks can reach presenter; it keeps the edited comment
     * for the reload.
     */
    public class CommentEditCallback implements CommentSubmitListener {
        public Comment comment;

        public CommentEditCallback(Comment comment) {
            this.comment = comment;
        }

        /**
         * Reloads by passing the edited comment's getCommentContentID to getBookCommentsInfo, the
         * same call initData makes with the book ID.
         */
        @Override
        public void onSubmitSuccess() {
            // 修改成功需刷新当前页
            presenter.getBookCommentsInfo(comment.getCommentContentID());
        }

        @Override
        public void onSubmitFail() {
            Logger.w("User_MyBookCommentsActivity", "edit error");
        }

        @Override
        public void onSubmitCancel(String title) {
            Logger.d("User_MyBookCommentsActivity", "edit cancel");
        }
    }

    /**
     * Receives the outcome of the real-name check run in onActivityResult; only showAddComment
     * acts, and the others just log.
     */
    public class RealNameVerifyCallback implements RealNameVerifyListener {
        public RealNameVerifyCallback() {
        }

        @Override
        public void onError() {
            Logger.w("User_MyBookCommentsActivity", "system busy, get real name info failed");
        }

        @Override
        public void hasShowVerifyDialog() {
            Logger.i("User_MyBookCommentsActivity", "has show goToVerifyDialog");
        }

        @Override
        public void showAddComment(FragmentActivity bookCommentsActivity) {
            // Re-runs the edit request for the row last recorded in selectedPosition.
            if (presenter != null) {
                presenter.editCommentsInfo(selectedPosition);
            } else {
                Logger.e("User_MyBookCommentsActivity", "HasRealNameVerify showAddComment bookCommentsPresenter is null");
            }
        }
    }
}
