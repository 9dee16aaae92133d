package com.huawei.reader.content.api.push;

import androidx.annotation.NonNull;

/**
 * Receives push message counts per tab. tryHideHotDotWidget asks to remove the tab's hot dot.
 */
public interface IPushTabCallback {

    /**
     * 刷新推送消息回调
     *
     * @param count     消息数量
     * @param tabId     标签ID
     * @param bookId    书籍ID
     * @param title     标题
     */
    void onPushMsgRefresh(int count, @NonNull String tabId, @NonNull String bookId, @NonNull String title);

    /**
     * 尝试移除消息回调
     */
    void tryHideHotDotWidget();
}
