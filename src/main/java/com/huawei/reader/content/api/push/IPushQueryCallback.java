package com.huawei.reader.content.api.push;

import androidx.annotation.NonNull;

/**
 * 推荐消息查询回调
 *
 */
public interface IPushQueryCallback {
    /**
     * 查询成功回调
     *
     * @param count     消息数量
     * @param bookId    书籍ID
     * @param contentId 节点ID
     * @param title     标题
     * @param summary   简介
     */
    void onQuerySuccess(int count, @NonNull String bookId, String contentId, @NonNull String title,
            @NonNull String summary);

    /**
     * 查询失败回调
     */
    void onQueryFail();
}
