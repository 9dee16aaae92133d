/*
 * Callback for an identity check: told when its dialog has shown, asked to show the add-comment
 * dialog, or notified of errors.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

public interface VerifyDialogCallback {
    /**
     * 身份认证弹窗已展示
     */
    void hasShowVerifyDialog();

    /**
     * 显示添加评论弹窗
     *
     * @param activity activity
     */
    void showAddComment(FragmentActivity activity);

    /**
     * 异常回调
     */
    void onError();
}
