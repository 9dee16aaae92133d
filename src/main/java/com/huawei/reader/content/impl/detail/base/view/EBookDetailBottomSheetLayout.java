/*
 * Lower part of an e-book detail page: a RecyclerView whose ContentContainerAdapter holds
 * sub-adapters built from the page data, plus loading and empty-state views. When page data
 * arrives, the adapters are rebuilt and a DetailCommentPresenter fetches the comment count, latest
 * score and comments, reporting through the inner CommentUi. CommentUi then finds the matching
 * adapter in subAdapters and refreshes it. A subscriber registered in init reloads comments or the
 * score when an event names the shown book, and it is unregistered on detach. Error states also
 * store a message that makes isTouchable refuse touches.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.vlayout.ContentContainerAdapter;
import com.huawei.reader.common.vlayout.DefaultContentScreenHelperImpl;
import com.huawei.reader.content.impl.comment.adapter.CommentEditTitleAdapter;
import com.huawei.reader.content.impl.comment.adapter.CommentListAdapter;
import com.huawei.reader.content.impl.comment.adapter.CommentSendScoreAdapter;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionRegistry;
import unnamed.AppSignatureChecker;
import unnamed.AudioBookUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CommentsParams;
import unnamed.DetailAdapterUtils;
import unnamed.DetailCommentContract;
import unnamed.DetailCommentPresenter;
import unnamed.DefaultHolder;
import unnamed.ErrorKind;
import unnamed.EventMessageListener;
import unnamed.EventMessage;
import unnamed.ExposureUtil;
import unnamed.FromInfoParams;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkChangeMonitor;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 电子书详情页下半部分Ui
 */
public class EBookDetailBottomSheetLayout extends BookDetailBottomSheetLayout implements EventMessageListener {
    private static final String TAG = "Content_BDetail_EBookDetailBottomSheetLayout";

    /**
     * Holds the list content; refreshLayout makes it recompute its screen-dependent parameters.
     */
    public ContentContainerAdapter containerAdapter;

    public RecyclerView recyclerView;

    public EmptyLayoutView emptyLayoutView;

    public View loadingView;

    /**
     * Created in init and handed to the presenter when initCommentPresenter first builds it.
     */
    public CommentUi commentUi;

    /**
     * Built on the first page data that has a template, reused for later pages and released on
     * detach.
     */
    public DetailCommentPresenter commentPresenter;

    public CommentSendScoreAdapter.OnScoreSendListener scoreSendListener;

    public ActionRegistry subscriber;

    /**
     * The same adapters given to the container; CommentUi searches this list to refresh the
     * comment sections.
     */
    public List<DelegateAdapter.Adapter<?>> subAdapters = new ArrayList<>();

    /**
     * Null until page data arrives; events are ignored until then and afterwards are matched
     * against this book's ID.
     */
    public BookInfo bookInfo;

    /**
     * Non-blank while an error state covers the page; isTouchable shows it as a toast and returns
     * false.
     */
    public String touchBlockMessage;

    public EBookDetailBottomSheetLayout(Context context) {
        super(context);
    }

    public EBookDetailBottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The score listener is set again on each call, but always to the same presenter once that
     * presenter exists.
     */
    private void initCommentPresenter() {
        if (commentPresenter == null) {
            commentPresenter = new DetailCommentPresenter(getDetailCommentUI());
        }
        scoreSendListener = commentPresenter::sendScore;
    }

    /**
     * Issues the count, latest-score and comment-list requests; their results come back through
     * CommentUi.
     */
    private void loadCommentData() {
        if (commentPresenter != null) {
            commentPresenter.loadCommentsNum();
            commentPresenter.queryLastedScore();
            commentPresenter.loadComments(5);
        }
    }

    private void setCommentData(@NonNull BookDetailPageWrapper pageWrapper) {
        if (commentPresenter != null) {
            commentPresenter.setBookInfo(pageWrapper.getBookDetail());
        }
    }

    @NonNull
    public CommentUi getDetailCommentUI() {
        return commentUi;
    }

    @Override
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.content_view_ebook_shelf, this, true);
        setBackgroundResource(R.drawable.content_head_sub_tab_while_bg);
        emptyLayoutView = findViewById(R.id.empty_layout_view);
        emptyLayoutView.setNestedScrollingEnabled(false);
        loadingView = findViewById(R.id.v_loading);
        loadingView.setBackgroundResource(R.drawable.content_head_sub_tab_while_bg);
        recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        // Exposure source from the base class; when it is null, no exposure tracking is set up.
        ExposureUtil.VisibilitySource visibilitySource = getVisibilitySource();
        commentUi = new CommentUi();
        containerAdapter = new ContentContainerAdapter(context, layoutManager, visibilitySource);
        // With a visibility source, the list is attached for exposure tracking and every scroll
        // tells the source to check visibility again.
        if (visibilitySource != null) {
            visibilitySource.attachTargetView(recyclerView, null, null);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    visibilitySource.onParentScroll();
                }
            });
        }
        containerAdapter.setContentScreenHelper(new EbookDetailScreenHelper(getContext()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(containerAdapter);
        // Subscribes to the two actions handled in onEventMessageReceive, which matches them by
        // the same strings, so both places must use identical values.
        subscriber = DefaultHolder.getInstance().getSubscriber(this);
        subscriber.addAction("event_comment_submit_result_action");
        subscriber.addAction("EVENT_ACTION_SCORE_SEND");
        subscriber.register();
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the presenter and stops the event delivery registered in init.
        super.onDetachedFromWindow();
        if (commentPresenter != null) {
            commentPresenter.release();
        }
        if (subscriber != null) {
            subscriber.unregister();
        }
    }

    @Override
    public void showLoading() {
        // Clears any block message so touches work again while loading.
        touchBlockMessage = null;
        ViewUtils.setVisibility(emptyLayoutView, false);
        ViewUtils.setVisibility(loadingView, true);
    }

    @Override
    public void showNetworkError() {
        // Unlike the other error states, this leaves touchBlockMessage as it was, so it does not
        // itself block touches.
        emptyLayoutView.showNetworkError();
        ViewUtils.setVisibility(loadingView, false);
    }

    @Override
    public void showDataGetError() {
        // The error text is kept so later touches are refused with this message.
        touchBlockMessage = ResUtils.getString(R.string.no_result_data_error);
        emptyLayoutView.showDataGetError();
        ViewUtils.setVisibility(loadingView, false);
    }

    @Override
    public void showDataRegionUnavailable() {
        touchBlockMessage = ResUtils.getString(R.string.overseas_book_unavailable_this_region);
        emptyLayoutView.showDataRegionUnavailable();
        ViewUtils.setVisibility(loadingView, false);
    }

    @Override
    public void showOffline() {
        touchBlockMessage = ResUtils.getString(R.string.overseas_hrwidget_book_is_offline);
        emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_img_empty_noinfo,
            R.string.overseas_hrwidget_book_is_offline);
        ViewUtils.setVisibility(loadingView, false);
    }

    @Override
    public boolean isTouchable() {
        // Example: after showOffline, the offline text appears as a toast and false is returned;
        // after showLoading or hideLoading, it returns true.
        if (StringUtils.isNotBlank(touchBlockMessage)) {
            ToastUtils.toastShortMsg(touchBlockMessage);
            return false;
        }
        return true;
    }

    @Override
    public void hideLoading() {
        touchBlockMessage = null;
        ViewUtils.setVisibility(emptyLayoutView, false);
        ViewUtils.setVisibility(loadingView, false);
    }

    @Override
    public void refreshLayout() {
        containerAdapter.notifyScreenParamsChanged();
    }

    @Override
    public void setEmptyLayoutViewPaddingBottom(int navigationBarHeight) {
        // Padding is reset only when the bottom value differs, which avoids a needless layout
        // request.
        if (emptyLayoutView != null && emptyLayoutView.getPaddingBottom() != navigationBarHeight) {
            emptyLayoutView.setPadding(emptyLayoutView.getPaddingLeft(), emptyLayoutView.getPaddingTop(),
                emptyLayoutView.getPaddingRight(), navigationBarHeight);
        }
    }

    @Override
    public void setNetworkRefreshListener(EmptyLayoutView.RefreshListener refreshListener) {
        emptyLayoutView.setNetworkRefreshListener(refreshListener);
    }

    @Override
    public void onReceiveDetailPageData(FromInfoParams fromInfoParams, @NonNull BookDetailPageWrapper pageWrapper) {
        // Old adapters are removed first, so with no template the list stays empty.
        containerAdapter.clear();
        BookBriefInfo.TemplateType template = getTemplate();
        // Stored even when there is no template, so later events still match this book.
        bookInfo = pageWrapper.getBookDetail();
        if (template != null) {
            // Presenter and score listener are ready before the adapters are built, so the score
            // adapter can receive the listener.
            initCommentPresenter();
            commentUi.setBookDetail(pageWrapper.getBookDetail());
            List<DelegateAdapter.Adapter<?>> delegateAdapterList = new ArrayList<>();
            DetailAdapterUtils.fillContentDetailSubAdapter(fromInfoParams, template, delegateAdapterList, pageWrapper,
                getVisibilitySource());
            // The score adapter, if the template produced one, sends scores through the presenter.
            CommentSendScoreAdapter scoreAdapter = DetailAdapterUtils.getCommentSendScoreAdapter(delegateAdapterList);
            if (scoreAdapter != null) {
                scoreAdapter.setOnScoreSendListener(scoreSendListener);
            }
            // subAdapters is replaced before comment data loads, so CommentUi callbacks reach the
            // current adapters.
            subAdapters.clear();
            subAdapters.addAll(delegateAdapterList);
            containerAdapter.setAdapterList(delegateAdapterList);

            // The presenter receives the book before the three requests are issued.
            setCommentData(pageWrapper);
            loadCommentData();
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (bookInfo == null) {
            Logger.e(TAG, "onEventMessageReceive: book info is null");
            return;
        }

        // Only events carrying the shown book's ID count. A comment submit reloads all comment
        // data only when its result extra is 1; a missing extra falls back to 2, which does not
        // reload.
        if (StringUtils.isEqual("event_comment_submit_result_action", eventMessage.getAction())
                && StringUtils.isEqual(eventMessage.getStringExtra("event_comment_submit_book_id_key"),
                bookInfo.getBookId())) {
            int result = eventMessage.getIntExtra("event_comment_submit_result_key", 2);
            if (1 == result) {
                loadCommentData();
            }
        } else if (StringUtils.isEqual("EVENT_ACTION_SCORE_SEND", eventMessage.getAction())
                && StringUtils.isEqual(eventMessage.getStringExtra("EVENT_EXTRA_BOOK_ID"), bookInfo.getBookId())) {
            // A score sent for this book re-queries only the latest score.
            if (commentPresenter != null) {
                commentPresenter.queryLastedScore();
            }
        }
    }

    /**
     * 电子书详情屏幕参数配置
     */
    public static class EbookDetailScreenHelper extends DefaultContentScreenHelperImpl {
        public EbookDetailScreenHelper(Context context) {
            super(context);
        }

        @Override
        public int getEdgePadding() {
            // Chooses padding by device: the e-ink build uses the extra-large padding, screen type
            // 2 uses a detail distance, and everything else uses the large padding.
            if (AppSignatureChecker.isEinkVersion()) {
                return ResUtils.getDimensionPixelSize(getContext(),
                    com.huawei.reader.hrcommon.R.dimen.reader_padding_xl);
            }
            if (getScreenType() == 2) {
                return AudioBookUtils.getDetailDistances(2);
            }
            return ResUtils.getDimensionPixelSize(getContext(), com.huawei.reader.hrcommon.R.dimen.reader_padding_l);
        }
    }

    /**
     * 评论区Ui
     */
    public class CommentUi implements DetailCommentContract.DetailCommentView {
        /**
         * 书籍信息，用于更新评论区
         */
        public BookInfo bookInfo;

        /**
         * 设置书籍信息
         *
         * @param bookDetail 书籍信息对象
         */
        public void setBookDetail(BookInfo bookDetail) {
            this.bookInfo = bookDetail;
        }

        @Override
        public Context getContext() {
            return EBookDetailBottomSheetLayout.this.getContext();
        }

        @Override
        public void refreshCommentsNum(int number) {
            // Each refresh finds its adapter in subAdapters through DetailAdapterUtils and does
            // nothing if none is found.
            CommentEditTitleAdapter titleAdapter = DetailAdapterUtils.getCommentEditTitleAdapter(subAdapters);
            if (titleAdapter != null) {
                titleAdapter.refreshData(number);
            }
        }

        @Override
        public void refreshScoreData(boolean hasScored, int score) {
            CommentSendScoreAdapter scoreAdapter = DetailAdapterUtils.getCommentSendScoreAdapter(subAdapters);
            if (scoreAdapter != null) {
                scoreAdapter.refreshData(hasScored, score);
            }
        }

        @Override
        public void refreshCommentsData(List<Comment> comments) {
            // Data type 4 is used for an empty or null list and 3 otherwise; the list itself is
            // passed as given.
            CommentsParams commentsParams = new CommentsParams();
            commentsParams.setBookInfo(bookInfo);
            commentsParams.setCommentDataType(
                CollectionUtils.isEmpty(comments) ? 4 : 3);
            commentsParams.setCommentList(comments);
            CommentListAdapter commentAdapter = DetailAdapterUtils.getCommentListAdapter(subAdapters);
            if (commentAdapter != null) {
                commentAdapter.refreshCommentsParams(commentsParams);
            }
        }

        @Override
        public void showCommentErrorView(ErrorKind error) {
            // Skipped before a book is set, since the params carry the book.
            if (bookInfo == null) {
                Logger.e(TAG, "showCommentErrorView: bookInfo is null");
                return;
            }
            CommentsParams commentsParams = new CommentsParams();
            commentsParams.setBookInfo(bookInfo);
            // The data type depends on connectivity: 2 when a network is connected and 1 when not.
            commentsParams.setCommentDataType(NetworkChangeMonitor.isNetworkConn() ? 2 : 1);
            CommentListAdapter commentAdapter = DetailAdapterUtils.getCommentListAdapter(subAdapters);
            if (commentAdapter != null) {
                commentAdapter.refreshCommentsParams(commentsParams);
            }
        }
    }
}
