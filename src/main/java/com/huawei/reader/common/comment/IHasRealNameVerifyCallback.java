/*
 * Callbacks for a real-name check: open the comment entry, report a failed request, or note the
 * dialog already appeared.
 */
package com.huawei.reader.common.comment;

import androidx.fragment.app.FragmentActivity;

public interface IHasRealNameVerifyCallback {
    /**
     * 有实名
     * @param activity Activity
     */
    void showAddComment(FragmentActivity activity);

    /**
     * 请求实名校验异常
     */
    void onError();

    /**
     * 已经弹过实名认证框，特殊处理弹窗逻辑使用
     */
    void hasShowVerifyDialog();
}
