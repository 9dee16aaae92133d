package com.huawei.reader.http.response;

/**
 * 查询自己的评论响应类
 */
public class QuerySelfCommentResp extends BaseCommentResp {
}
