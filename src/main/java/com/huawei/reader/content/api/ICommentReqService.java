package com.huawei.reader.content.api;

import com.huawei.reader.http.event.DelCommentEvent;
import com.huawei.reader.http.event.QueryCommentCountEvent;
import com.huawei.reader.http.event.QueryUserBookCommentsEvent;
import com.huawei.reader.http.response.DelCommentResp;
import com.huawei.reader.http.response.QueryCommentCountResp;
import com.huawei.reader.http.response.QueryUserBookCommentsResp;

import unnamed.BaseService;
import unnamed.InnerEventListener;

/**
 *
 * 评论请求数据的接口
 */
public interface ICommentReqService extends BaseService {
    /**
     * 查自己的评论
     *
     * @param event                  QueryUserBookCommentsEvent 查询用户书籍评论请求
     * @param interCQueryCommentResp 查询回调
     */
    void querySelfComment(QueryUserBookCommentsEvent event,
                            InnerEventListener<QueryUserBookCommentsEvent,
                                   QueryUserBookCommentsResp> interCQueryCommentResp);

    /**
     * 删除评论
     *
     * @param delCommentEvent            删除评论请求
     * @param delCommentRespInterCallback 删除评论接口回调接口
     */
    void delComment(DelCommentEvent delCommentEvent,
                      InnerEventListener<DelCommentEvent, DelCommentResp> delCommentRespInterCallback);

    /**
     * 查询书籍下评论数
     *
     * @param queryCommentCountEvent       请求的event
     * @param queryCommentCountRespCallback 查询的回调
     */
    void queryCommentCount(QueryCommentCountEvent queryCommentCountEvent,
                             InnerEventListener<QueryCommentCountEvent, QueryCommentCountResp> queryCommentCountRespCallback);
}
