/*
 * Adds no members; everything comes from BaseCommentResp, which resolves from this package without
 * an import.
 */
package com.huawei.reader.http.response;

public class QueryUserBookCommentsResp extends BaseCommentResp {
}
