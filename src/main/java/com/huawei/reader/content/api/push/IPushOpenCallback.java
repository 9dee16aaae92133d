package com.huawei.reader.content.api.push;

/**
 * 推送点击回调
 *
 */
public interface IPushOpenCallback {
    /**
     * 点击推送后回调
     *
     * @param bookId    书籍ID
     * @param title     标题
     */
    void onPushOpen(String bookId, String title);
}
