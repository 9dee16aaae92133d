/*
 * Loads a book's latest comments, its comment count and its score, and pushes each result to the
 * bound view. setBookInfo must come first: it stores the book for the comment requests and hands
 * it to the ScoreHelper, and without it the load methods log and return. Comment and count
 * requests go through CommentRequester with listener callbacks, while score query and send results
 * arrive through the ScoreHelper listener. release unregisters that helper.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.base.BasePresenter;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookCommentsEvent;
import com.huawei.reader.http.event.QueryCommentCountEvent;
import com.huawei.reader.http.response.GetBookCommentsResp;
import com.huawei.reader.http.response.QueryCommentCountResp;

/**
 * DetailCommentPresenter
 */
public class DetailCommentPresenter extends BasePresenter<DetailCommentContract.DetailCommentView>
        implements DetailCommentContract.CommentPresenterContract
{
    /**
     * 图书信息
     */
    public BookInfo bookInfo;

    /**
     * 评分操作帮助类
     */
    public final ScoreHelper scoreHelper = new ScoreHelper(new ScoreHelper.ScoreListener()
    {
        // Query and send results both refresh the same score display, with the success flag and
        // score passed through unchanged.
        @Override
        public void onScoreQueryResult(final boolean isSuccess, final int score)
        {
            getView().refreshScoreData(isSuccess, score);
        }

        @Override
        public void onScoreSendResult(final boolean isSuccess, final int score)
        {
            getView().refreshScoreData(isSuccess, score);
        }
    });

    public DetailCommentPresenter(@NonNull DetailCommentContract.DetailCommentView view)
    {
        super(view);
    }

    @Override
    public void loadComments(int latestTotal)
    {
        if (bookInfo == null)
        {
            AppLog2.e("Hr_Content_BDetail_DetailCommentPresenter", "loadComments: bookInfo is null");
            return;
        }

        GetBookCommentsEvent getBookCommentsEvent = new GetBookCommentsEvent(bookInfo.getBookId());
        // The caller's latestTotal becomes the request limit, so passing the count from
        // loadCommentsNum asks for that many latest comments.
        getBookCommentsEvent.setLimit(latestTotal);
        getBookCommentsEvent.setCategory(GetBookCommentsEvent.CommentCategory.LATEST);

        CommentRequester.getComments(getBookCommentsEvent,
                new InnerEventListener<GetBookCommentsEvent, GetBookCommentsResp>()
                {
                    @Override
                    public void onComplete(GetBookCommentsEvent event, GetBookCommentsResp result)
                    {
                        // Hands the returned comment list to the view as is.
                        getView().refreshCommentsData(result.getComments());
                    }

                    @Override
                    public void onError(GetBookCommentsEvent event, String errCode, String errMsg)
                    {
                        AppLog2.w("Hr_Content_BDetail_DetailCommentPresenter",
                                "loadComments request comment failed");
                        // 如果网络不好，则提示网络错误，否则提示数据错误
                        if (!NetworkChangeMonitor.isNetworkConn())
                        {
                            getView().showCommentErrorView(ErrorKind.NETWORK_ERROR);
                        }
                        else
                        {
                            getView().showCommentErrorView(ErrorKind.DATA_ERROR);
                        }
                    }
                });
    }

    /**
     * 请求评论数量
     */
    @Override
    public void loadCommentsNum()
    {
        if (bookInfo == null)
        {
            AppLog2.e("Hr_Content_BDetail_DetailCommentPresenter", "loadCommentsNum: bookInfo is null");
            return;
        }

        QueryCommentCountEvent queryEvent = new QueryCommentCountEvent();
        queryEvent.setBookId(bookInfo.getBookId());

        CommentRequester.queryCommentCount(queryEvent, new CommentCountCallback());
    }

    /**
     * 评论数回调
     *
     */
    public class CommentCountCallback implements InnerEventListener<QueryCommentCountEvent,
            QueryCommentCountResp>
    {
        @Override
        public void onComplete(QueryCommentCountEvent event, QueryCommentCountResp resp)
        {
            // Shows the latest-comment total from the response as the count.
            getView().refreshCommentsNum(resp.getLatestTotal());
        }

        @Override
        public void onError(QueryCommentCountEvent event, String errCode, String errMsg)
        {
            AppLog2.e("Hr_Content_BDetail_DetailCommentPresenter",
                    "get comment num failed. ErrorCode: " + errCode + ", ErrorMsg:" + errMsg);
            // A failed count request is shown as zero comments rather than as an error view.
            getView().refreshCommentsNum(0);
        }
    }

    @Override
    public void queryLastedScore()
    {
        if (scoreHelper == null)
        {
            AppLog2.e("Hr_Content_BDetail_DetailCommentPresenter", "queryLastedScore: scoreOperationHelper is null");
            return;
        }

        scoreHelper.queryLastedScore();
    }

    @Override
    public void setBookInfo(BookInfo bookInfo)
    {
        // Both the presenter and the score helper keep the book, so later comment and score calls
        // target the same book.
        this.bookInfo = bookInfo;
        scoreHelper.setBookInfo(bookInfo);
    }

    @Override
    public void sendScore(int score)
    {
        if (scoreHelper == null)
        {
            AppLog2.e("Hr_Content_BDetail_DetailCommentPresenter", "sendScore: scoreOperationHelper is null");
            return;
        }
        // Sending a score needs an Activity, which is found from the view's context. When none is
        // found the score is dropped with a log.
        Activity activity = ActivityWindowUtils.findActivity(getView().getContext());
        if (activity == null)
        {
            AppLog2.e("Hr_Content_BDetail_DetailCommentPresenter", "sendScore: activity is null");
            return;
        }
        scoreHelper.sendScore(activity, score);
    }

    @Override
    public void release()
    {
        if (scoreHelper == null)
        {
            AppLog2.e("Hr_Content_BDetail_DetailCommentPresenter", "sendScore: scoreOperationHelper is null");
            return;
        }
        // Only the score helper is released here; comment requests already sent are not cancelled.
        scoreHelper.unregister();
    }
}
