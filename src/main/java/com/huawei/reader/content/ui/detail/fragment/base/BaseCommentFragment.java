/*
 * Shows a book's comments on the detail page: a comment count, a list of comments, and an empty or
 * error panel that takes the list's place. inflate and initViews bind the views. initData then
 * builds the BookCommentPresenter and the adapter, and finishes with initListener, which passes
 * this fragment to a BaseBookDetailActivity host through notifyBookInfo. setBookInfo stores the
 * book and asks the presenter for the list and the count. Results come back through the
 * BookCommentView callbacks, which switch between commentScrollView and emptyLayoutView. Writing a
 * comment or opening all comments goes through services found with ServiceLoader, and real-name
 * verification returns through onActivityResult and onResume.
 */
package com.huawei.reader.content.ui.detail.fragment.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.api.IBookCommentsService;
import com.huawei.reader.content.api.ICommentEditService;
import com.huawei.reader.common.comment.CommentsUtils;
import unnamed.CommentInfo;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.BookDetailCommentAdapter;
import com.huawei.reader.content.ui.detail.BaseBookDetailActivity;
import com.huawei.reader.content.impl.detail.base.view.SlideBottomListenerScrollView;
import com.huawei.reader.content.view.bookdetail.HeadSubTabViewPager;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddCommentCallback;
import unnamed.CommentCountFormatter;
import unnamed.BookCommentPresenter;
import unnamed.CommentSorter;
import unnamed.BookCommentView;
import unnamed.NetworkUtils2;
import unnamed.OnItemClickListener;
import unnamed.BaseBookDetailUI;
import unnamed.RealNameVerifyCallback;
import unnamed.RealNameVerifyHelper;
import unnamed.SafeClickListener;
import unnamed.ServiceLoader;
import unnamed.TextViewUtils;
import unnamed.ListUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 书籍详情页的评论Fragment
 */
public class BaseCommentFragment extends BaseFragment implements OnItemClickListener, BookCommentView {
    private static final String TAG = "Content_BaseCommentFragment";

    /**
     * 超过该数量的评论时显示“查看全部”
     */
    private static final int REPLY_LIMIT_SIZE = 5;

    public LinearLayout viewAllLayout;

    public HwTextView writeCommentView;

    public HwTextView viewAllCommentView;

    public HwTextView bookCommentView;

    public HwTextView numCommentView;

    public RecyclerView commentRecyclerView;

    public BookDetailCommentAdapter commentAdapter;

    public BookInfo bookInfo;

    /**
     * Holds the list exactly as the presenter delivered it; its size decides whether "view all" is
     * shown.
     */
    public List<Comment> comments;

    /**
     * The sorted list instance given to the adapter in initData, so refreshCommentsData refills
     * this same object rather than assigning a new one.
     */
    public List<Comment> commentList;

    public BookCommentPresenter commentPresenter;

    public SlideBottomListenerScrollView commentScrollView;

    public EmptyLayoutView emptyLayoutView;

    public BaseBookDetailUI bookDetailUI;

    public HeadSubTabViewPager headSubTabViewPager;

    /**
     * Given to RealNameVerifyHelper in onActivityResult; once its base showAddComment has run, it
     * opens the comment editor for this fragment.
     */
    public AddCommentCallback addCommentCallback = new AddCommentCallback() {
        @Override
        public void showAddComment(FragmentActivity activity) {
            super.showAddComment(activity);
            onAddCommentClicked(BaseCommentFragment.this);
        }
    };

    /**
     * The pager's top scroll height becomes the empty panel's bottom padding; if this is never
     * set, the padding is left untouched.
     */
    public void setHeadSubTabViewPager(HeadSubTabViewPager pager) {
        headSubTabViewPager = pager;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        initView(view);
    }

    /**
     * initListener asks the host for the book, which loads comments through the presenter that
     * initData creates, so it runs at the end of initData instead.
     */
    @Override
    public void setListeners(View view) {
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout_ attributes are not turned
        // into LayoutParams; the container argument is not used.
        return inflater.inflate(R.layout.content_fragment_audio_detail_comment, null);
    }

    @Override
    public void initData(View view) {
        Logger.d(TAG, "initData");
        // Relies on initView having bound commentRecyclerView and numCommentView, because both are
        // used below without null checks.
        comments = new ArrayList<>();
        commentList = new ArrayList<>();
        // Built before initListener runs at the end of this method, so setBookInfo can call
        // loadComments on it as soon as the host delivers the book.
        commentPresenter = new BookCommentPresenter(this);

        commentAdapter = new BookDetailCommentAdapter(getContext(), commentList, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.setAdapter(commentAdapter);

        // Shows a count of zero until loadCommentsNum reports back through refreshCommentsNum.
        numCommentView.setText(CommentCountFormatter.formatCommentPerson(0));
        initListener(view);
    }

    public void initView(View view) {
        numCommentView = ViewUtils.findViewById(view, R.id.tvNumComment);
        commentRecyclerView = ViewUtils.findViewById(view, R.id.recyclerView_detail_comment);
        // The list neither takes touch focus nor starts nested scrolls, so the enclosing
        // commentScrollView handles scrolling.
        commentRecyclerView.setFocusableInTouchMode(false);
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentScrollView = ViewUtils.findViewById(view, R.id.comment_nestedScrollView);
        commentScrollView.setSlideTipsVisible(false);
        viewAllLayout = ViewUtils.findViewById(view, R.id.ll_content_comment_view_all);
        writeCommentView = ViewUtils.findViewById(view, R.id.tvWriteComment);
        viewAllCommentView = ViewUtils.findViewById(view, R.id.tv_cotent_comment_view_all);
        bookCommentView = ViewUtils.findViewById(view, R.id.tvBookComment);
        emptyLayoutView = ViewUtils.findViewById(view, R.id.empty_layout_view_detail_comment);
        emptyLayoutView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "realName Login onActivityResult");
        // The verification result goes to the helper with addCommentCallback, both directly and
        // wrapped in a RealNameVerifyCallback; requestCode and resultCode are not checked here.
        RealNameVerifyHelper.getInstance().doVerifyOnActivityResult(getActivity(), requestCode, resultCode,
            addCommentCallback, new RealNameVerifyCallback(getActivity(), addCommentCallback));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reloads the fixed labels from resources so they follow the new configuration, for
        // example a new language.
        TextViewUtils.setText(viewAllCommentView, R.string.cotent_comment_view_all);
        TextViewUtils.setText(writeCommentView, R.string.cotent_comment_write);
        TextViewUtils.setText(bookCommentView, R.string.content_audio_detail_tab_title_comment);

        // Needs initData to have run, since commentPresenter is dereferenced without a check.
        refreshCommentsNum(commentPresenter.getCommentsNum());

        // Order of priority: no network beats a data error, which beats a zero count. For example,
        // offline with 3 comments shows the network error. If none applies, the current visibility
        // is kept.
        if (!NetworkUtils2.isNetworkConn()) {
            showNetworkErrorView();
        } else if (commentPresenter.isDataGetError()) {
            showDataGetErrorView();
        } else if (commentPresenter.getCommentsNum() == 0) {
            showNoDataView();
        }

        commentAdapter.notifyDataSetChanged();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemClick(int position) {
        // 跳转评论详情页面
        if (commentAdapter != null) {
            // Requires bookInfo to be set; setBookInfo does that before it starts the load that
            // fills the list.
            commentAdapter.goToDetail(bookInfo.getBookName(), position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the editor opens, so a later resume does not open it again.
        if (CommentsUtils.isFromVerified()) {
            CommentsUtils.setIsFromVerified(false);
            onAddCommentClicked(this);
        }
    }

    public void initListener(View view) {
        // 写评论
        writeCommentView.setOnClickListener(new WriteCommentClickListener());
        // 显示全部评论
        viewAllCommentView.setOnClickListener(new ViewAllCommentsClickListener());
        emptyLayoutView.setNetworkRefreshListener(new NetworkRefreshListener());
        // Only a BaseBookDetailActivity host is asked for the book; under any other host,
        // setBookInfo must be called directly or nothing loads.
        if (getActivity() instanceof BaseBookDetailActivity) {
            ((BaseBookDetailActivity) getActivity()).notifyBookInfo(this);
        }
    }

    @Override
    public void refreshCommentsData(List<Comment> comments) {
        this.comments = comments;
        commentList.clear();
        // The adapter shows the order that CommentSorter returns, not the raw order.
        commentList.addAll(CommentSorter.sortComment(this.comments));
        commentAdapter.notifyDataSetChanged();
        // The threshold uses the raw list's size: 7 comments show the "view all" row (7 > 5),
        // while exactly 5 hide it.
        if (ListUtils.getListSize(this.comments) <= REPLY_LIMIT_SIZE) {
            viewAllLayout.setVisibility(View.GONE);
        } else {
            viewAllLayout.setVisibility(View.VISIBLE);
            viewAllCommentView.setVisibility(View.VISIBLE);
        }

        if (ListUtils.isEmpty(commentList)) {
            showNoDataView();
        } else {
            showCommentList();
        }
    }

    @Override
    public void refreshCommentsNum(int count) {
        // Also passes the count to bookDetailUI when setBaseBookDetailUI has supplied one.
        numCommentView.setText(CommentCountFormatter.formatCommentPerson(count));
        if (bookDetailUI != null) {
            bookDetailUI.refreshCommentsNum(count);
        }
    }

    /**
     * 重置Scroll
     */
    public void resetScroll() {
        // Guarded because this can be called before initView has bound the scroll view.
        if (commentScrollView != null) {
            ViewUtils.scrollToOriginPosition(commentScrollView);
        }
    }

    @Override
    public void scrollToTop() {
    }

    public void setBaseBookDetailUI(BaseBookDetailUI callback) {
        this.bookDetailUI = callback;
    }

    /**
     * 请求评论数据
     * 
     * @param bookInfo
     *            bookInfo
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        // The list and the count are requested separately and may arrive in either order, through
        // refreshCommentsData and refreshCommentsNum.
        commentPresenter.loadComments(bookInfo.getBookId());
        commentPresenter.loadCommentsNum(bookInfo.getBookId());
    }

    /**
     * 显示评论列表
     */
    private void showCommentList() {
        commentScrollView.setVisibility(View.VISIBLE);
        emptyLayoutView.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkErrorView() {
        // Each error or empty state hides the list, fills the empty panel, then adjusts its
        // padding.
        commentScrollView.setVisibility(View.GONE);
        emptyLayoutView.showNetworkError();
        adjustEmptyViewPadding();
    }

    @Override
    public void showDataGetErrorView() {
        commentScrollView.setVisibility(View.GONE);
        emptyLayoutView.showDataGetError();
        adjustEmptyViewPadding();
    }

    @Override
    public void showNoDataView() {
        commentScrollView.setVisibility(View.GONE);
        emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_hr_comments_icon, R.string.user_comment_empty);
        adjustEmptyViewPadding();
    }

    /**
     * emptyLayoutView的底部padding与HeadSubTabViewPager的顶部滚动高度保持一致
     */
    private void adjustEmptyViewPadding() {
        if (headSubTabViewPager != null) {
            // Replaces all four paddings, so start, top and end become 0.
            emptyLayoutView.setPaddingRelative(0, 0, 0, headSubTabViewPager.getTopScrollHeight());
        }
    }

    private void launchCommentEdit() {
        // Does nothing when the edit service is not registered or the book has not arrived yet.
        ICommentEditService hiCommentEditService = ServiceLoader.getService(ICommentEditService.class);
        if (hiCommentEditService != null && bookInfo != null) {
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.setBookId(bookInfo.getBookId());
            commentInfo.setBookName(bookInfo.getBookName());
            hiCommentEditService.launchCommentEditActivity(getActivity(), commentInfo);
        }
    }

    /**
     * 网络错误重试监听
     */
    public class NetworkRefreshListener implements EmptyLayoutView.RefreshListener {
        @Override
        public void onRefresh() {
            // Before the book is known there is no id to retry with, so the refresh only logs.
            if (bookInfo == null) {
                Logger.e(TAG, "onRefresh ,bookInfo is null.");
                return;
            }
            // Retry reloads both the count and the list.
            commentPresenter.loadCommentsNum(bookInfo.getBookId());
            commentPresenter.loadComments(bookInfo.getBookId());
        }
    }

    /**
     * 写评论的监听器
     */
    public class WriteCommentClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            onAddCommentClicked(BaseCommentFragment.this);
        }
    }

    /**
     * Shared entry point for the write button, addCommentCallback and onResume; it opens the
     * editor for the given fragment.
     */
    public static void onAddCommentClicked(BaseCommentFragment bookDetailCommentView) {
        bookDetailCommentView.launchCommentEdit();
    }

    /**
     * 显示全部评论的监听器
     */
    public class ViewAllCommentsClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            // 跳转全部评论页面
            IBookCommentsService bookCommentsService =
                ServiceLoader.getService(IBookCommentsService.class);
            // Does nothing when the service is missing or the book is not known yet.
            if (bookCommentsService != null && bookInfo != null) {
                bookCommentsService.launchBookCommentsActivity(getContext(), bookInfo.getBookId());
            }
        }
    }
}
