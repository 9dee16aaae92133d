/*
 * Reports how a comment submission ends: cancelled with the unsent text, succeeded, or failed.
 */
package com.huawei.reader.content.callback;

public interface ICommentSubmitListener {
    /**
     * OnSubmitCancel.
     *
     * @param content content
     */
    void onSubmitCancel(String content);

    /**
     * OnSubmitSuccess.
     */
    void onSubmitSuccess();

    /**
     * OnSubmitFail.
     */
    void onSubmitFail();
}
