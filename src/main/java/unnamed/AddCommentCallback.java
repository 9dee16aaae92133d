package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * The follow-up of the real-name check that comes before writing a comment: subclasses open the
 * comment editor in showAddComment (after calling super); the other outcomes are only logged.
 */
public class AddCommentCallback implements VerifyDialogCallback {
    private static final String TAG = "Content_AddCommentCallback";

    @Override
    public void showAddComment(FragmentActivity activity) {
        Logger.i(TAG, "showAddComment");
    }

    @Override
    public void hasShowVerifyDialog() {
        Logger.i(TAG, "has show goToVerifyDialog");
    }

    @Override
    public void onError() {
        Logger.w(TAG, "system busy, get real name info failed");
    }
}
