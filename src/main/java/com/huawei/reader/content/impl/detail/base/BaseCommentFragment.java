/*
 * Shows a book's comments inside its detail page: the book comes from the fragment arguments or
 * from setBookInfo, and initData builds the list and asks BookCommentPresenter for both the
 * comments and their count. The presenter reports back through the BookCommentView methods:
 * refreshCommentsData fills the list with at most five items, refreshCommentsNum updates the
 * count, and the show methods swap the scroll view for the empty layout. An event subscription
 * reloads both after a comment for the same book is submitted successfully. Writing a comment goes
 * either straight to the editor or through a real-name check first.
 */
package com.huawei.reader.content.impl.detail.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.api.IBookCommentsService;
import com.huawei.reader.content.api.ICommentEditService;
import com.huawei.reader.content.impl.detail.base.adapter.BookDetailCommentAdapter;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.detail.base.view.SlideBottomListenerScrollView;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioBookUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.AppSignatureChecker;
import unnamed.ActionRegistry;
import unnamed.BookDetailView;
import unnamed.BookCommentPresenter;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CommentCountFormatter;
import unnamed.CommentInfo;
import unnamed.BookCommentView;
import unnamed.ComponentManager;
import unnamed.DefaultHolder;
import unnamed.EventListener;
import unnamed.EventMessage;
import unnamed.GsonUtils;
import unnamed.NetworkChangeMonitor;
import unnamed.OnItemClickListener;
import unnamed.RealNameVerifyCallback;
import unnamed.RealNameVerifyHelper;
import unnamed.ResultCallback11;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.VerifyDialogCallback;
import com.huawei.reader.common.comment.CommentsUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍详情评论Fragment
 */
public class BaseCommentFragment extends BaseFragment implements EventListener, BookCommentView, OnItemClickListener {
    private static final String TAG = "Content_BaseCommentFragment";

    /**
     * 页面根视图
     */
    public View rootView;

    /**
     * Screen type recorded by the last updateLayoutPadding call; onMultiWindowModeChanged compares
     * against it so padding is only recomputed when the type actually changes.
     */
    public int screenType;
    public HwTextView commentCountView;
    public RecyclerView commentRecyclerView;
    public SlideBottomListenerScrollView scrollView;
    public HwTextView writeCommentView;
    public HwTextView viewAllView;

    public HwTextView bookCommentView;

    public EmptyLayoutView emptyLayoutView;
    public BookDetailCommentAdapter commentAdapter;
    /**
     * comments holds the full list from the presenter, while displayedComments is the list the
     * adapter was built with, so refreshCommentsData refills it in place instead of reassigning
     * it.
     */
    public List<Comment> comments;
    public List<Comment> displayedComments;
    public BookCommentPresenter commentPresenter;
    public BookInfo bookInfo;
    public ActionRegistry subscriber;
    /**
     * Optional listener that receives every count passed to refreshCommentsNum.
     */
    public ResultCallback11<Integer> commentCountCallback;
    /**
     * Cleared when a submit event triggers a reload and set again when refreshCommentsData
     * delivers the new list; while false, onItemClick ignores taps.
     */
    public boolean detailEnabled = true;

    /**
     * 设置书籍信息。
     *
     * @param bookInfo 书籍信息
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * 设置评论数更新回调
     *
     * @param callback 评论数回调方法
     */
    public void setNumUpdateCallBack(ResultCallback11<Integer> callback) {
        this.commentCountCallback = callback;
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before updateLayoutPadding, which skips the padding reset when
        // rootView is null.
        rootView = inflater.inflate(R.layout.content_fragment_audio_detail_comment, null);
        updateLayoutPadding();
        return rootView;
    }

    @Override
    public void initViews(View view) {
        commentCountView = (HwTextView) ViewUtils.findViewById(view, R.id.tvNumComment);
        commentRecyclerView = (RecyclerView) ViewUtils.findViewById(view, R.id.recyclerView_detail_comment);
        commentRecyclerView.setFocusableInTouchMode(false);
        commentRecyclerView.setNestedScrollingEnabled(true);

        scrollView = (SlideBottomListenerScrollView) ViewUtils.findViewById(view, R.id.comment_nestedScrollView);
        // The bottom-slide tips of this scroll view are hidden for the comment tab.
        scrollView.setSlideTipsVisible(false);
        writeCommentView = (HwTextView) ViewUtils.findViewById(view, R.id.tvWriteComment);
        viewAllView = (HwTextView) ViewUtils.findViewById(view, R.id.tv_cotent_comment_view_all);
        bookCommentView = (HwTextView) ViewUtils.findViewById(view, R.id.tvBookComment);
        emptyLayoutView = (EmptyLayoutView) ViewUtils.findViewById(view, R.id.empty_layout_view_detail_comment);
        // Nested scrolling is turned off on the empty layout, while the comment list has it
        // enabled.
        emptyLayoutView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData(View view) {
        Logger.d(TAG, "initData");
        // Both lists must exist before the adapter is created, because the adapter keeps the
        // displayedComments instance.
        comments = new ArrayList<>();
        displayedComments = new ArrayList<>();
        commentPresenter = new BookCommentPresenter(this);
        commentAdapter = new BookDetailCommentAdapter(getContext(), displayedComments, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.setAdapter(commentAdapter);
        // Shows a zero count until the presenter reports the real number.
        commentCountView.setText(CommentCountFormatter.formatCommentPerson(0));

        // Without a book, nothing is requested, so bookInfo must be set in onCreate or through
        // setBookInfo before initData runs.
        if (bookInfo != null) {
            commentPresenter.loadComments(bookInfo.getBookId());
            commentPresenter.loadCommentsNum(bookInfo.getBookId());
        }
    }

    @Override
    public void setListeners(View view) {
        writeCommentView.setOnClickListener(new WriteCommentClickListener());
        viewAllView.setOnClickListener(new ViewAllClickListener());
        emptyLayoutView.setNetworkRefreshListener(new NetworkRetryListener());

        // Listens only for the submit-result action; the subscription is released in onDestroy.
        subscriber = DefaultHolder.getInstance().getSubscriber(this);
        subscriber.addAction("event_comment_submit_result_action");
        subscriber.register();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "bookDetail comment set nickName to return.");
        // On the phone/pad version, only request code 10004 reopens the editor directly. Otherwise
        // the result goes to the real-name helper, where both callbacks lead back to
        // CommentVerifyCallback.
        if (AppSignatureChecker.isPhonePadVersion()) {
            if (requestCode == 10004) {
                Logger.i(TAG, "set nick name ok.");
                launchWriteComment();
            }
        } else {
            RealNameVerifyHelper.getInstance().doVerifyOnActivityResult(getActivity(), requestCode, resultCode, new CommentVerifyCallback(),
                new RealNameVerifyCallback(getActivity(), new CommentVerifyCallback()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Texts are set again so that string resources resolve under the new configuration.
        TextViewUtils.setText(viewAllView, R.string.cotent_comment_view_all);
        TextViewUtils.setText(writeCommentView, R.string.cotent_comment_write);
        TextViewUtils.setText(bookCommentView, R.string.content_audio_detail_tab_title_comment);
        refreshCommentsNum(commentPresenter.getCommentsNum());
        // Checks run in priority order: no network, then a presenter data error, then a zero
        // count. If none applies, the current view stays as it is.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            showNetworkErrorView();
        } else if (commentPresenter.isDataGetError()) {
            showDataGetErrorView();
        } else if (commentPresenter.getCommentsNum() == 0) {
            showNoDataView();
        }
        commentAdapter.notifyDataSetChanged();
        super.onConfigurationChanged(newConfig);
        updateLayoutPadding();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument "FragmentDetailData" carries a BookDetailPageWrapper as JSON; when the
            // wrapper comes back null, bookInfo is left unchanged.
            BookDetailPageWrapper wrapper =
                    GsonUtils.fromJson(bundle.getString("FragmentDetailData"), BookDetailPageWrapper.class);
            if (wrapper != null) {
                setBookInfo(wrapper.getBookDetail());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriber != null) {
            subscriber.unregister();
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage message) {
        // A reload needs three matches: the action, the same book id, and a result extra of 1. The
        // default 2 means a message without that extra never reloads.
        if (StringUtils.isEqual("event_comment_submit_result_action", message.getAction()) && bookInfo != null && StringUtils
                .isEqual(message.getStringExtra("event_comment_submit_book_id_key"), bookInfo.getBookId())
                && 1 == message.getIntExtra("event_comment_submit_result_key", 2)) {
            // Item taps stay blocked until refreshCommentsData restores the flag.
            detailEnabled = false;
            if (commentPresenter != null) {
                commentPresenter.loadComments(bookInfo.getBookId());
                commentPresenter.loadCommentsNum(bookInfo.getBookId());
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        if (bookInfo == null) {
            Logger.e(TAG, "onItemClick ,bookInfo is null.");
            return;
        }
        if (detailEnabled && commentAdapter != null) {
            commentAdapter.goToDetail(bookInfo.getBookName(), position);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Padding is only redone if the screen type differs from the one recorded in screenType.
        if (screenType != ScreenUtils.getScreenType(getActivity())) {
            updateLayoutPadding();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is a one-shot flag: it is cleared before launching, so a later resume does not
        // reopen the editor.
        if (CommentsUtils.isFromVerified()) {
            CommentsUtils.setIsFromVerified(false);
            launchWriteComment();
        }
    }

    @Override
    public void refreshCommentsData(List<Comment> comments) {
        this.comments = comments;
        displayedComments.clear();

        // At most five comments are shown here. For example, with 8 comments the first 5 are
        // displayed and "view all" becomes visible; with 5 or fewer, all of them are shown and the
        // link is hidden.
        int sizeNum = 5;
        if (CollectionUtils.getListSize(comments) <= sizeNum) {
            displayedComments.addAll(comments);
        } else {
            displayedComments.addAll(CollectionUtils.getSubList(comments, 0, sizeNum));
        }
        commentAdapter.notifyDataSetChanged();
        detailEnabled = true;
        if (CollectionUtils.getListSize(comments) <= sizeNum) {
            // INVISIBLE hides the link but keeps its space in the layout.
            viewAllView.setVisibility(View.INVISIBLE);
        } else {
            viewAllView.setVisibility(View.VISIBLE);
        }
        // An empty result switches to the no-data view instead of showing an empty list.
        if (CollectionUtils.isEmpty(displayedComments)) {
            showNoDataView();
        } else {
            showContentView();
        }
    }

    @Override
    public void refreshCommentsNum(int commentsNumber) {
        // The label and the external callback always receive the same number.
        commentCountView.setText(CommentCountFormatter.formatCommentPerson(commentsNumber));
        if (commentCountCallback != null) {
            commentCountCallback.callback(commentsNumber);
        }
    }

    @Override
    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void showDataGetErrorView() {
        // Each error view hides the scroll view and shows the empty layout; only showContentView
        // reverses this.
        scrollView.setVisibility(View.GONE);
        emptyLayoutView.showDataGetError();
        updateEmptyLayoutPadding();
    }

    @Override
    public void showNetworkErrorView() {
        scrollView.setVisibility(View.GONE);
        emptyLayoutView.showNetworkError();
        updateEmptyLayoutPadding();
    }

    @Override
    public void showNoDataView() {
        scrollView.setVisibility(View.GONE);
        emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_hr_comments_icon, R.string.user_comment_empty);
        updateEmptyLayoutPadding();
    }

    /**
     * Only the book id and name are passed to the editor. If no ICommentEditService is registered,
     * nothing opens.
     */
    private void launchWriteComment() {
        if (bookInfo == null) {
            Logger.e(TAG, "toWriteComment ,bookInfo is null.");
            return;
        }
        ICommentEditService commentEditService = ComponentManager.getService(ICommentEditService.class);
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setBookId(bookInfo.getBookId());
        commentInfo.setBookName(bookInfo.getBookName());
        if (commentEditService != null) {
            commentEditService.launchCommentEditActivity(getActivity(), commentInfo);
        }
    }

    private void showContentView() {
        scrollView.setVisibility(View.VISIBLE);
        emptyLayoutView.setVisibility(View.GONE);
    }

    private void updateEmptyLayoutPadding() {
        if (getActivity() instanceof BookDetailView) {
            // When the host activity is a BookDetailView, the empty layout gets bottom padding
            // equal to that activity's top scroll height. Other hosts leave the padding untouched.
            emptyLayoutView.setPaddingRelative(0, 0, 0, ((BookDetailView) getActivity()).getTopScrollHeight());
        }
    }

    private void updateLayoutPadding() {
        // The screen type is recorded even when rootView is still null, so later comparisons use
        // the latest value.
        screenType = ScreenUtils.getScreenType(getActivity());
        if (rootView != null) {
            // The detail distances for this screen type are applied as padding on the root view.
            AudioBookUtils.resetLayoutPadding(rootView, AudioBookUtils.getDetailDistances(screenType));
        }
    }

    /**
     * Receives the outcome of the real-name check. showAddComment opens the editor, and the other
     * two methods only log.
     */
    public class CommentVerifyCallback implements VerifyDialogCallback {
        @Override
        public void showAddComment(FragmentActivity activity) {
            Logger.i(TAG, "showAddComment");
            startWriteComment(BaseCommentFragment.this);
        }

        @Override
        public void hasShowVerifyDialog() {
            Logger.i(TAG, "has show goToVerifyDialog");
        }

        @Override
        public void onError() {
            Logger.w(TAG, "system busy, get real name info failed");
        }
    }

    /**
     * Shared entry point for the verify callback and the write button, both of which end in
     * launchWriteComment.
     */
    private static void startWriteComment(final BaseCommentFragment baseCommentFragment) {
        baseCommentFragment.launchWriteComment();
    }

    /**
     * Opens the editor directly, without a real-name check.
     */
    public class WriteCommentClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View view) {
            startWriteComment(BaseCommentFragment.this);
        }
    }

    public class ViewAllClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View view) {
            // Opens the full comment list for this book only when the service exists and a book is
            // set.
            IBookCommentsService bookCommentsService = ComponentManager.getService(IBookCommentsService.class);
            if (bookCommentsService != null && bookInfo != null) {
                bookCommentsService.launchBookCommentsActivity(getContext(), bookInfo.getBookId());
            }
        }
    }

    public class NetworkRetryListener implements EmptyLayoutView.RefreshListener {
        @Override
        public void onRefresh() {
            if (bookInfo == null) {
                Logger.e(TAG, "onRefresh ,bookInfo is null.");
                return;
            }
            // The retry requests both the count and the list again, and their results come back
            // through refreshCommentsNum and refreshCommentsData.
            commentPresenter.loadCommentsNum(bookInfo.getBookId());
            commentPresenter.loadComments(bookInfo.getBookId());
        }
    }
}
