package com.huawei.reader.content.api;

import android.content.Context;

import com.huawei.reader.http.bean.Comment;

import unnamed.BaseService;

/**
 * Launches comment pages. The detail page takes both the comment id and the Comment object.
 */
public interface IBookCommentsService extends BaseService {
    /**
     * 启动书籍评论页面
     * @param context 当前页面context
     * @param bookId  bookId
     */
    void launchBookCommentsActivity(Context context, String bookId);

    /**
     * 启动评论详情页面
     * @param context context
     * @param commentId commentId
     * @param comment comment
     */
    void launchCommentDetailActivity(Context context, String commentId, Comment comment);
}
